/*
 * Maps one row of WMS_OUT_ORDER_SPECS to a MyBatis-Plus entity with JSON keys and Swagger labels.
 * Each row holds a spec and a suite count as BigDecimal for a combination of project, warehouse,
 * owner and goods code. The class only stores values through plain getters and setters, reports id
 * as its primary key and prints all eight fields in toString.
 */
package com.branovik.out.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.AutoFillModelExtend;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 出库单装箱规则
 * </p>
 */
@TableName("WMS_OUT_ORDER_SPECS")
@ApiModel(value = "WmsOutOrderSpecs对象", description = "出库单装箱规则")
public class WmsOutOrderSpecs extends AutoFillModelExtend<WmsOutOrderSpecs> {

    /**
     * Fixed serial version for Java serialization of this entity.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;
    /**
     * 项目id
     */
    @ApiModelProperty(value = "项目id")
    @TableField("PROJECT_ID_")
    @JsonProperty("projectId")
    private String projectId;
    /**
     * 仓库id
     */
    @ApiModelProperty(value = "仓库id")
    @TableField("WHCENTER_ID_")
    @JsonProperty("whcenterId")
    private String whcenterId;
    /**
     * 货主id
     */
    @ApiModelProperty(value = "货主id")
    @TableField("OWNER_ID_")
    @JsonProperty("ownerId")
    private String ownerId;
    /**
     * 物料编码
     */
    @ApiModelProperty(value = "物料编码")
    @TableField("GOODS_CODE_")
    @JsonProperty("goodsCode")
    private String goodsCode;
    /**
     * 物料名称
     */
    @ApiModelProperty(value = "物料名称")
    @TableField("GOODS_NAME_")
    @JsonProperty("goodsName")
    private String goodsName;
    /**
     * 装箱规格
     */
    @ApiModelProperty(value = "装箱规格")
    @TableField("SPEC_")
    @JsonProperty("spec")
    private BigDecimal spec;
    /**
     * 套数
     */
    @ApiModelProperty(value = "套数")
    @TableField("SUITE_")
    @JsonProperty("suite")
    private BigDecimal suite;



    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(final String projectId) {
        this.projectId = projectId;
    }

    public String getWhcenterId() {
        return whcenterId;
    }

    public void setWhcenterId(final String whcenterId) {
        this.whcenterId = whcenterId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(final String ownerId) {
        this.ownerId = ownerId;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(final String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(final String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * spec and suite are BigDecimal, so fractional values are kept exactly. BigDecimal.equals
     * counts scale, so 2.0 and 2.00 are unequal, while compareTo treats them as equal.
     */
    public BigDecimal getSpec() {
        return spec;
    }

    public void setSpec(BigDecimal spec) {
        this.spec = spec;
    }

    public BigDecimal getSuite() {
        return suite;
    }

    public void setSuite(BigDecimal suite) {
        this.suite = suite;
    }

    /**
     * Returns id as the key for the ID_ column. With IdType.ASSIGN_ID, MyBatis-Plus fills it on
     * insert when it is null.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }

    /**
     * Prints all eight declared fields. BigDecimal values use their own toString, so a spec of
     * 12.50 prints as 12.50 with its scale kept.
     */
    @Override
    public String toString() {
        return "WmsOutOrderSpecs{" +
                "id=" + id +
                ", projectId=" + projectId +
                ", whcenterId=" + whcenterId +
                ", ownerId=" + ownerId +
                ", goodsCode=" + goodsCode +
                ", goodsName=" + goodsName +
                ", spec=" + spec +
                ", suite=" + suite +
                "}";
    }
}
