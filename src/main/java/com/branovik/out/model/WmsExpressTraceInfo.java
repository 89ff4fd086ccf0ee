/*
 * Maps one row of table WMS_EXPRESS_TRACE_INFO to a MyBatis-Plus entity holding an express
 * waybill's code, express type, state, fee and trace text, all as strings, plus a string id. Each
 * setter returns the same object, so updates can be chained, for example new
 * WmsExpressTraceInfo().setWayBillCode(code).setState(state). equals, hashCode and toString read
 * every field through its getter. equals and hashCode use the same six fields, so two objects that
 * are equal always share a hash code.
 */
package com.branovik.out.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.entity.AutoFillModelExtend;

import io.swagger.annotations.ApiModelProperty;

@TableName("WMS_EXPRESS_TRACE_INFO")
public class WmsExpressTraceInfo extends AutoFillModelExtend<WmsExpressTraceInfo>{

    /**
     * Fixed at 1 so serialized instances keep the same class version identifier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID主键
     */
    @TableId("ID_")
    @ApiModelProperty(value = "ID主键")
    private String id;

    /**
     * 运单号
     */
    @TableField("WAY_BILL_CODE_")
    @ApiModelProperty(value = "运单号")
    private String wayBillCode;

    /**
     * 快递类型
     */
    @TableField("EXPRESS_TYPE_")
    @ApiModelProperty(value = "快递类型")
    private String expressType;

    /**
     * 物流状态
     */
    @TableField("STATE_")
    @ApiModelProperty(value = "物流状态")
    private String state;

    /**
     * 运费
     */
    @TableField("WAYBILL_FEE_")
    @ApiModelProperty(value = "运费")
    private String waybillFee;

    /**
     * 跟踪信息
     */
    @TableField("TRACE_TEXT_")
    @ApiModelProperty(value = "跟踪信息")
    private String traceText;

    public String getId() {
        return id;
    }

    public String getWayBillCode() {
        return wayBillCode;
    }

    public String getExpressType() {
        return expressType;
    }

    public String getState() {
        return state;
    }

    public String getWaybillFee() {
        return waybillFee;
    }

    public String getTraceText() {
        return traceText;
    }

    /**
     * Returning this instead of void lets several setters run in one expression.
     */
    public WmsExpressTraceInfo setId(String id) {
        this.id = id;
        return this;
    }

    public WmsExpressTraceInfo setWayBillCode(String wayBillCode) {
        this.wayBillCode = wayBillCode;
        return this;
    }

    public WmsExpressTraceInfo setExpressType(String expressType) {
        this.expressType = expressType;
        return this;
    }

    public WmsExpressTraceInfo setState(String state) {
        this.state = state;
        return this;
    }

    public WmsExpressTraceInfo setWaybillFee(String waybillFee) {
        this.waybillFee = waybillFee;
        return this;
    }

    public WmsExpressTraceInfo setTraceText(String traceText) {
        this.traceText = traceText;
        return this;
    }

    /**
     * Compares the six fields declared here in declaration order and returns false on the first
     * mismatch; fields declared in AutoFillModelExtend are not compared.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WmsExpressTraceInfo)) return false;
        final WmsExpressTraceInfo other = (WmsExpressTraceInfo) o;
        // Asks the other object whether it accepts this one, so a subclass that narrows canEqual
        // makes equality fail in both directions and keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Null-safe check: two nulls count as equal, while a null on only one side returns false.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$wayBillCode = this.getWayBillCode();
        final Object other$wayBillCode = other.getWayBillCode();
        if (this$wayBillCode == null ? other$wayBillCode != null : !this$wayBillCode.equals(other$wayBillCode)) {
            return false;
        }
        final Object this$expressType = this.getExpressType();
        final Object other$expressType = other.getExpressType();
        if (this$expressType == null ? other$expressType != null : !this$expressType.equals(other$expressType)) {
            return false;
        }
        final Object this$state = this.getState();
        final Object other$state = other.getState();
        if (this$state == null ? other$state != null : !this$state.equals(other$state)) {
            return false;
        }
        final Object this$waybillFee = this.getWaybillFee();
        final Object other$waybillFee = other.getWaybillFee();
        if (this$waybillFee == null ? other$waybillFee != null : !this$waybillFee.equals(other$waybillFee)) {
            return false;
        }
        final Object this$traceText = this.getTraceText();
        final Object other$traceText = other.getTraceText();
        if (this$traceText == null ? other$traceText != null : !this$traceText.equals(other$traceText)) {
            return false;
        }
        return true;
    }

    /**
     * Subclasses that add their own state can override this to reject plain WmsExpressTraceInfo
     * instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof WmsExpressTraceInfo;
    }

    @Override
    public int hashCode() {
        // Starts from 1 and, for each field in turn, multiplies by 59 and adds the field's hash,
        // or 43 for null; with all fields null the first step gives 1*59+43=102 and the second
        // 102*59+43=6061.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $wayBillCode = this.getWayBillCode();
        result = result * PRIME + ($wayBillCode == null ? 43 : $wayBillCode.hashCode());
        final Object $expressType = this.getExpressType();
        result = result * PRIME + ($expressType == null ? 43 : $expressType.hashCode());
        final Object $state = this.getState();
        result = result * PRIME + ($state == null ? 43 : $state.hashCode());
        final Object $waybillFee = this.getWaybillFee();
        result = result * PRIME + ($waybillFee == null ? 43 : $waybillFee.hashCode());
        final Object $traceText = this.getTraceText();
        result = result * PRIME + ($traceText == null ? 43 : $traceText.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all six fields, including the full trace text, with nulls shown as "null".
        return "WmsExpressTraceInfo(id=" + this.getId() + ", wayBillCode=" + this.getWayBillCode() + ", expressType=" + this.getExpressType() + ", state=" + this.getState() + ", waybillFee=" + this.getWaybillFee() + ", traceText=" + this.getTraceText() + ")";
    }
}
