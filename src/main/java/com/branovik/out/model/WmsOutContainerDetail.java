/*
 * MyBatis-Plus entity for one row of WMS_OUT_CONTAINER_DETAIL, an empty-container outbound detail,
 * with each field bound to a column by @TableField and to a JSON key by @JsonProperty. The id is
 * the primary key and is assigned by MyBatis-Plus on insert when left null (IdType.ASSIGN_ID). The
 * outOrderNo column is marked for filling on insert and is updated only when non-null, and
 * @SequenceNumber names outOrderNo as its field. The class passes itself as the type argument to
 * WmsAutoFillModel, and pkVal hands the id back to that model so row-level calls can find the
 * record.
 */
package com.branovik.out.model;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.annotation.SequenceNumber;
import com.branovik.base.entity.WmsAutoFillModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * <p>
 * WmsOutContainerDetail对象
 * 空容器出库明细
 * </p>
 */
@TableName("WMS_OUT_CONTAINER_DETAIL")
@ApiModel(value = "WmsOutContainerDetail对象", description = "空容器出库明细")
@SequenceNumber(alias = "RQCKSerialNumber", fieldName = "outOrderNo")
public class WmsOutContainerDetail extends WmsAutoFillModel<WmsOutContainerDetail> {

    /**
     * Fixed at 1 so serialized instances stay compatible while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;
    // 草稿状态
    public final static String STATUS_DRAFT = "draft";
    // 完成状态
    public final static String STATUS_COMPLETE = "complete";

    /**
     * 主键
     */
    @TableId(value = "ID_",type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "主键")
    @JsonProperty("id")
    private String id;

    /**
     * 货主id
     */
    @TableField("OWNER_ID_")
    @ApiModelProperty(value = "货主id")
    @JsonProperty("ownerId")
    private String ownerId;

    /**
     * 容器类型（托盘:STP；料箱:BTP）
     */
    @TableField("TYPE_")
    @ApiModelProperty(value = "容器类型（托盘:STP；料箱:BTP）")
    @JsonProperty("type")
    private String type;

    /**
     * 容器编码
     */
    @TableField("CONTAINER_CODE_")
    @ApiModelProperty(value = "容器编码")
    @JsonProperty("containerCode")
    private String containerCode;

    /**
     * 容器名称
     */
    @TableField("CONTAINER_NAME_")
    @ApiModelProperty(value = "容器名称")
    @JsonProperty("containerName")
    private String containerName;

    /**
     * 库存数量
     */
    @TableField("STOCK_QTY_")
    @ApiModelProperty(value = "库存数量")
    @JsonProperty("stockQty")
    private Long stockQty;

    /**
     * 立库出口
     */
    @TableField("LK_OUT_MODE_")
    @ApiModelProperty(value = "立库出口")
    @JsonProperty("lkOutMode")
    private String lkOutMode;

    /**
     * 库位编码
     */
    @TableField("LOCATION_CODE_")
    @ApiModelProperty(value = "库位编码")
    @JsonProperty("locationCode")
    private String locationCode;

    /**
     * 单据编号
     */
    @ApiModelProperty(value = "单据编号")
    @JsonProperty("outOrderNo")
    @TableField(value = "OUT_ORDER_NO_", updateStrategy = FieldStrategy.NOT_NULL, fill = FieldFill.INSERT)
    private String outOrderNo;

    /**
     * 库存ID
     */
    @TableField("STOCK_ID_")
    @ApiModelProperty(value = "库存ID")
    @JsonProperty("stockId")
    private String stockId;

    /**
     * 出库单ID
     */
    @TableField("OUT_ID_")
    @ApiModelProperty(value = "出库单ID")
    @JsonProperty("outId")
    private String outId;

    /**
     * 状态
     */
    @TableField("STATUS_")
    @ApiModelProperty(value = "状态")
    @JsonProperty("status")
    private String status;

    public String getId() {
        return id;
    }

    /**
     * Leaving this null before an insert lets ASSIGN_ID generate the key; setting it keeps the
     * given value.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getType() {
        return type;
    }

    /**
     * The column comment lists STP for pallet and BTP for bin, but any string is accepted here.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getContainerCode() {
        return containerCode;
    }

    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public Long getStockQty() {
        return stockQty;
    }

    /**
     * Boxed Long, so null means no quantity was set rather than zero.
     */
    public void setStockQty(Long stockQty) {
        this.stockQty = stockQty;
    }

    public String getLkOutMode() {
        return lkOutMode;
    }

    public void setLkOutMode(String lkOutMode) {
        this.lkOutMode = lkOutMode;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    /**
     * Because the column uses the NOT_NULL update strategy, passing null here leaves the stored
     * order number unchanged on update, while an insert gets its value from the fill step.
     */
    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public String getStockId() {
        return stockId;
    }

    /**
     * Holds the id of the stock record this detail draws from; nothing here checks that it exists.
     */
    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getOutId() {
        return outId;
    }

    /**
     * Holds the outbound order id that groups detail rows under one order.
     */
    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Meant to carry STATUS_DRAFT or STATUS_COMPLETE, though the setter accepts any string.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * MyBatis-Plus Model calls this to find the primary key for row-level operations such as
     * update or delete by id; it returns null until an id is set or generated.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }

    @Override
    public String toString() {
        // Joins each field as name=value inside braces, printing "null" for unset fields.
        return "WmsOutContainerDetail{" +
                "id=" + id +
                ", ownerId=" + ownerId +
                ", type=" + type +
                ", containerCode=" + containerCode +
                ", containerName=" + containerName +
                ", stockQty=" + stockQty +
                ", lkOutMode=" + lkOutMode +
                ", locationCode=" + locationCode +
                ", outOrderNo=" + outOrderNo +
                ", stockId=" + stockId +
                ", outId=" + outId +
                "}";
    }
}
