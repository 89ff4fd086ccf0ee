/*
 * Holds one shipping-mode configuration record as a plain bean that MyBatis-Plus maps column by
 * column through the TableId and TableField annotations. Each of the fifteen String fields has a
 * getter and a setter that returns the same instance. equals, hashCode and toString read the
 * fields through the getters rather than directly. equals and hashCode cover the same fifteen
 * fields in the same order. The class declares no constructor, so its fields are filled through
 * the setters or by the mapper.
 */
package com.branovik.out.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.entity.AutoFillModelExtend;

import io.swagger.annotations.ApiModelProperty;

/**
 * Maps one row of WMS_EXPRESS_CONFIG: a shipping mode with its carrier, API endpoint and settings,
 * monthly account card and label template. Per the TRANSPORT_TYPE dictionary, transportType is 1
 * or 2. Every column is a String, and nothing here checks that a value is filled in or well
 * formed.
 */
@TableName("WMS_EXPRESS_CONFIG")
public class WmsExpressConfig extends AutoFillModelExtend<WmsExpressConfig>{

	/**
	 * Kept at 1, so serialized instances still deserialize after field changes unless this value
	 * is raised.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@TableId("ID_")
	@ApiModelProperty(value = "主键")
	private String id;


	/**
	 * 发运类型，1-物流，2-快递，字典：TRANSPORT_TYPE
	 */
	@TableField("TRANSPORT_TYPE_")
	@ApiModelProperty(value = "发运类型，1-物流，2-快递，字典：TRANSPORT_TYPE")
	private String transportType;


	/**
	 * 发运公司编码
	 */
	@TableField("TRANSPORT_COMPANY_CODE_")
	@ApiModelProperty(value = "发运公司编码")
	private String transportCompanyCode;


	/**
	 * 发运公司名称
	 */
	@TableField("TRANSPORT_COMPANY_NAME_")
	@ApiModelProperty(value = "发运公司名称")
	private String transportCompanyName;


	/**
	 * 发运内容
	 */
	@TableField("EXPRESS_CONTENT_CODE_")
	@ApiModelProperty(value = "发运内容")
	private String expressContentCode;


	/**
	 * API接口地址
	 */
	@TableField("API_URL_")
	@ApiModelProperty(value = "API接口地址")
	private String apiUrl;


	/**
	 * API配置1
	 */
	@TableField("API_ATTRIBUTE_1_")
	@ApiModelProperty(value = "API配置1")
	private String apiAttribute1;


	/**
	 * API配置2
	 */
	@TableField("API_ATTRIBUTE_2_")
	@ApiModelProperty(value = "API配置2")
	private String apiAttribute2;


	/**
	 * API配置3
	 */
	@TableField("API_ATTRIBUTE_3_")
	@ApiModelProperty(value = "API配置3")
	private String apiAttribute3;


	/**
	 * API配置4
	 */
	@TableField("API_ATTRIBUTE_4_")
	@ApiModelProperty(value = "API配置4")
	private String apiAttribute4;


	/**
	 * API配置5
	 */
	@TableField("API_ATTRIBUTE_5_")
	@ApiModelProperty(value = "API配置5")
	private String apiAttribute5;


	/**
	 * API配置6
	 */
	@TableField("API_ATTRIBUTE_6_")
	@ApiModelProperty(value = "API配置6")
	private String apiAttribute6;


	/**
	 * 月结卡号
	 */
	@TableField("MONTHLY_CARD_")
	@ApiModelProperty(value = "月结卡号")
	private String monthlyCard;


	/**
	 * 面单打印模板编码
	 */
	@TableField("TEMPLATE_CODE_")
	@ApiModelProperty(value = "面单打印模板编码")
	private String templateCode;


	/**
	 * 备注
	 */
	@TableField("REMARK_")
	@ApiModelProperty(value = "备注")
	private String remark;

	

	/**
	 * Returns the value mapped to the ID_ key column as stored, with no default substituted when
	 * it is null.
	 */
	public String getId() {
		return id;
	}

	/**
	 * The dictionary codes are held as text, so callers must compare with a string such as "2".
	 * Comparing against the number 2 never matches.
	 */
	public String getTransportType() {
		return transportType;
	}

	public String getTransportCompanyCode() {
		return transportCompanyCode;
	}

	public String getTransportCompanyName() {
		return transportCompanyName;
	}

	public String getExpressContentCode() {
		return expressContentCode;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	/**
	 * The six attribute slots are opaque strings with no parsing here. What each slot means for a
	 * given carrier is not defined in this class.
	 */
	public String getApiAttribute1() {
		return apiAttribute1;
	}

	public String getApiAttribute2() {
		return apiAttribute2;
	}

	public String getApiAttribute3() {
		return apiAttribute3;
	}

	public String getApiAttribute4() {
		return apiAttribute4;
	}

	public String getApiAttribute5() {
		return apiAttribute5;
	}

	public String getApiAttribute6() {
		return apiAttribute6;
	}

	/**
	 * Returned as stored. The same value is also written out by toString.
	 */
	public String getMonthlyCard() {
		return monthlyCard;
	}

	/**
	 * Returns the label template code as stored. Nothing here checks that the code exists
	 * anywhere.
	 */
	public String getTemplateCode() {
		return templateCode;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Setters return this so calls can be chained. They store the value as given, with no trimming
	 * or validation.
	 */
	public WmsExpressConfig setId(String id) {
		// id is part of equals and hashCode, so assigning a new key after the object is in a
		// hash-based collection strands it there like any other field change.
		this.id = id;
		// Returning this lets a record be built in one expression, for example new
		// WmsExpressConfig().setTransportType("2").setTemplateCode(code).
		return this;
	}

	public WmsExpressConfig setTransportType(String transportType) {
		// The value is stored as given, so a code outside the dictionary, or null, is accepted at
		// this point.
		this.transportType = transportType;
		return this;
	}

	public WmsExpressConfig setTransportCompanyCode(String transportCompanyCode) {
		this.transportCompanyCode = transportCompanyCode;
		return this;
	}

	public WmsExpressConfig setTransportCompanyName(String transportCompanyName) {
		this.transportCompanyName = transportCompanyName;
		return this;
	}

	public WmsExpressConfig setExpressContentCode(String expressContentCode) {
		this.expressContentCode = expressContentCode;
		return this;
	}

	public WmsExpressConfig setApiUrl(String apiUrl) {
		// The URL is kept as a raw string and never parsed or checked for format in this class.
		this.apiUrl = apiUrl;
		return this;
	}

	public WmsExpressConfig setApiAttribute1(String apiAttribute1) {
		this.apiAttribute1 = apiAttribute1;
		return this;
	}

	public WmsExpressConfig setApiAttribute2(String apiAttribute2) {
		this.apiAttribute2 = apiAttribute2;
		return this;
	}

	public WmsExpressConfig setApiAttribute3(String apiAttribute3) {
		this.apiAttribute3 = apiAttribute3;
		return this;
	}

	public WmsExpressConfig setApiAttribute4(String apiAttribute4) {
		this.apiAttribute4 = apiAttribute4;
		return this;
	}

	public WmsExpressConfig setApiAttribute5(String apiAttribute5) {
		this.apiAttribute5 = apiAttribute5;
		return this;
	}

	public WmsExpressConfig setApiAttribute6(String apiAttribute6) {
		this.apiAttribute6 = apiAttribute6;
		return this;
	}

	public WmsExpressConfig setMonthlyCard(String monthlyCard) {
		// Stored without masking. toString prints it unchanged.
		this.monthlyCard = monthlyCard;
		return this;
	}

	public WmsExpressConfig setTemplateCode(String templateCode) {
		this.templateCode = templateCode;
		return this;
	}

	public WmsExpressConfig setRemark(String remark) {
		this.remark = remark;
		return this;
	}

	/**
	 * Compares the fifteen fields declared here, and two nulls count as equal. It never calls
	 * super.equals, so state inherited from AutoFillModelExtend plays no part. Every field is
	 * mutable: changing one after the object is stored in a HashSet or used as a HashMap key
	 * leaves it unreachable there.
	 */
	@Override
    public boolean equals(final Object o) {
        // The identity shortcut returns true at once, without reading any field.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false instead of throwing. It is
        // also false for any unrelated type.
        if (!(o instanceof WmsExpressConfig)) return false;
        // The cast cannot fail here, because the instanceof check above has already passed.
        final WmsExpressConfig other = (WmsExpressConfig) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to refuse plain WmsExpressConfig instances.
        if (!other.canEqual(this)) return false;
        // Values are read through the getters, so a subclass that overrides a getter changes what
        // is compared.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Null-safe check: null matches only null, and otherwise String.equals decides. The same
        // pattern repeats for every field below.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            // Returns at the first mismatch. The order of the checks affects only how many fields
            // are read, never the result.
            return false;
        }
        final Object this$transportType = this.getTransportType();
        final Object other$transportType = other.getTransportType();
        // transportType is compared as text, so "1" and " 1" count as different.
        if (this$transportType == null ? other$transportType != null : !this$transportType.equals(other$transportType)) {
            return false;
        }
        final Object this$transportCompanyCode = this.getTransportCompanyCode();
        final Object other$transportCompanyCode = other.getTransportCompanyCode();
        if (this$transportCompanyCode == null ? other$transportCompanyCode != null : !this$transportCompanyCode.equals(other$transportCompanyCode)) {
            return false;
        }
        final Object this$transportCompanyName = this.getTransportCompanyName();
        final Object other$transportCompanyName = other.getTransportCompanyName();
        if (this$transportCompanyName == null ? other$transportCompanyName != null : !this$transportCompanyName.equals(other$transportCompanyName)) {
            return false;
        }
        final Object this$expressContentCode = this.getExpressContentCode();
        final Object other$expressContentCode = other.getExpressContentCode();
        if (this$expressContentCode == null ? other$expressContentCode != null : !this$expressContentCode.equals(other$expressContentCode)) {
            return false;
        }
        final Object this$apiUrl = this.getApiUrl();
        final Object other$apiUrl = other.getApiUrl();
        if (this$apiUrl == null ? other$apiUrl != null : !this$apiUrl.equals(other$apiUrl)) {
            return false;
        }
        final Object this$apiAttribute1 = this.getApiAttribute1();
        final Object other$apiAttribute1 = other.getApiAttribute1();
        // Each API attribute slot is compared only with the slot of the same number. The same
        // value held in slot 1 on one object and slot 2 on the other does not match.
        if (this$apiAttribute1 == null ? other$apiAttribute1 != null : !this$apiAttribute1.equals(other$apiAttribute1)) {
            return false;
        }
        final Object this$apiAttribute2 = this.getApiAttribute2();
        final Object other$apiAttribute2 = other.getApiAttribute2();
        if (this$apiAttribute2 == null ? other$apiAttribute2 != null : !this$apiAttribute2.equals(other$apiAttribute2)) {
            return false;
        }
        final Object this$apiAttribute3 = this.getApiAttribute3();
        final Object other$apiAttribute3 = other.getApiAttribute3();
        if (this$apiAttribute3 == null ? other$apiAttribute3 != null : !this$apiAttribute3.equals(other$apiAttribute3)) {
            return false;
        }
        final Object this$apiAttribute4 = this.getApiAttribute4();
        final Object other$apiAttribute4 = other.getApiAttribute4();
        if (this$apiAttribute4 == null ? other$apiAttribute4 != null : !this$apiAttribute4.equals(other$apiAttribute4)) {
            return false;
        }
        final Object this$apiAttribute5 = this.getApiAttribute5();
        final Object other$apiAttribute5 = other.getApiAttribute5();
        if (this$apiAttribute5 == null ? other$apiAttribute5 != null : !this$apiAttribute5.equals(other$apiAttribute5)) {
            return false;
        }
        final Object this$apiAttribute6 = this.getApiAttribute6();
        final Object other$apiAttribute6 = other.getApiAttribute6();
        if (this$apiAttribute6 == null ? other$apiAttribute6 != null : !this$apiAttribute6.equals(other$apiAttribute6)) {
            return false;
        }
        final Object this$monthlyCard = this.getMonthlyCard();
        final Object other$monthlyCard = other.getMonthlyCard();
        if (this$monthlyCard == null ? other$monthlyCard != null : !this$monthlyCard.equals(other$monthlyCard)) {
            return false;
        }
        final Object this$templateCode = this.getTemplateCode();
        final Object other$templateCode = other.getTemplateCode();
        if (this$templateCode == null ? other$templateCode != null : !this$templateCode.equals(other$templateCode)) {
            return false;
        }
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        // Two configs that differ only in remark, one holding "a" and the other null, are unequal.
        // They are rejected here, at the last check.
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) {
            return false;
        }
        // Reached only when all fifteen null-safe checks have passed.
        return true;
    }

    /**
     * A subclass that adds compared fields should override this, so mixed comparisons return false
     * in both directions.
     */
    protected boolean canEqual(final Object other) {
        // True for any WmsExpressConfig instance, subclasses included, and false for null, because
        // instanceof rejects null.
        return other instanceof WmsExpressConfig;
    }

    /**
     * Must hash exactly the fields that equals compares, or equal objects would land in different
     * buckets. Each null field adds 43. With all fields null, the first step gives 1*59+43 = 102
     * and the second gives 102*59+43 = 6061. On later steps int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        // 59 is the multiplier for each step. Each field's contribution is scaled by a different
        // power of 59 depending on its position.
        final int PRIME = 59;
        // Starting at 1 rather than 0 keeps the first field's contribution multiplied by 59 like
        // the rest.
        int result = 1;
        final Object $id = this.getId();
        // String.hashCode depends only on content, so equal strings add equal amounts. That keeps
        // hashCode consistent with the String.equals checks in equals.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $transportType = this.getTransportType();
        result = result * PRIME + ($transportType == null ? 43 : $transportType.hashCode());
        final Object $transportCompanyCode = this.getTransportCompanyCode();
        // Because each position gets its own weight, swapping the values of transportCompanyCode
        // and transportCompanyName changes the hash.
        result = result * PRIME + ($transportCompanyCode == null ? 43 : $transportCompanyCode.hashCode());
        final Object $transportCompanyName = this.getTransportCompanyName();
        result = result * PRIME + ($transportCompanyName == null ? 43 : $transportCompanyName.hashCode());
        final Object $expressContentCode = this.getExpressContentCode();
        result = result * PRIME + ($expressContentCode == null ? 43 : $expressContentCode.hashCode());
        final Object $apiUrl = this.getApiUrl();
        result = result * PRIME + ($apiUrl == null ? 43 : $apiUrl.hashCode());
        final Object $apiAttribute1 = this.getApiAttribute1();
        result = result * PRIME + ($apiAttribute1 == null ? 43 : $apiAttribute1.hashCode());
        final Object $apiAttribute2 = this.getApiAttribute2();
        result = result * PRIME + ($apiAttribute2 == null ? 43 : $apiAttribute2.hashCode());
        final Object $apiAttribute3 = this.getApiAttribute3();
        result = result * PRIME + ($apiAttribute3 == null ? 43 : $apiAttribute3.hashCode());
        final Object $apiAttribute4 = this.getApiAttribute4();
        result = result * PRIME + ($apiAttribute4 == null ? 43 : $apiAttribute4.hashCode());
        final Object $apiAttribute5 = this.getApiAttribute5();
        result = result * PRIME + ($apiAttribute5 == null ? 43 : $apiAttribute5.hashCode());
        final Object $apiAttribute6 = this.getApiAttribute6();
        result = result * PRIME + ($apiAttribute6 == null ? 43 : $apiAttribute6.hashCode());
        final Object $monthlyCard = this.getMonthlyCard();
        result = result * PRIME + ($monthlyCard == null ? 43 : $monthlyCard.hashCode());
        final Object $templateCode = this.getTemplateCode();
        result = result * PRIME + ($templateCode == null ? 43 : $templateCode.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        // The result depends only on the fifteen field values. Unequal objects may still share a
        // hash, but equal objects always produce the same one.
        return result;
    }

    /**
     * Prints every field, including apiUrl, the six API attributes and monthlyCard, so any log of
     * this object carries those values.
     */
    @Override
    public String toString() {
        // String concatenation writes a null field as the text null. A field holding the
        // four-character string "null" therefore prints the same as one that is null.
        return "WmsExpressConfig(id=" + this.getId() + ", transportType=" + this.getTransportType() + ", transportCompanyCode=" + this.getTransportCompanyCode() + ", transportCompanyName=" + this.getTransportCompanyName() + ", expressContentCode=" + this.getExpressContentCode() + ", apiUrl=" + this.getApiUrl() + ", apiAttribute1=" + this.getApiAttribute1() + ", apiAttribute2=" + this.getApiAttribute2() + ", apiAttribute3=" + this.getApiAttribute3() + ", apiAttribute4=" + this.getApiAttribute4() + ", apiAttribute5=" + this.getApiAttribute5() + ", apiAttribute6=" + this.getApiAttribute6() + ", monthlyCard=" + this.getMonthlyCard() + ", templateCode=" + this.getTemplateCode() + ", remark=" + this.getRemark() + ")";
    }
}
