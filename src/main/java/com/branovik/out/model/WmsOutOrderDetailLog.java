/*
 * Maps one row of the WMS_OUT_ORDER_DETAIL_LOG table to a MyBatis-Plus entity that is also bound
 * to JSON and labelled for Swagger. Each field has three mappings that must stay matched: the
 * column in @TableField or @TableId, the JSON key in @JsonProperty on both the field and its
 * setter, and the API label. A row holds an outbound order detail with its ordered and allocated
 * quantities, plus owner, project, goods, location, container and file data. Equality and hashing
 * use all 25 fields declared here and read them through their getters. toString prints a shorter
 * subset of those fields.
 */
package com.branovik.out.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.WmsAutoFillModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * <p>
 * 出库单明细缺货日志表
 * </p>
 */
@TableName("WMS_OUT_ORDER_DETAIL_LOG")
@ApiModel(value = "WmsOutOrderDetailLog对象", description = "出库单明细缺货日志表")
public class WmsOutOrderDetailLog extends WmsAutoFillModel<WmsOutOrderDetailLog> {

    /**
     * Kept at 1L, so serialized instances still load while fields change in compatible ways.
     * Changing this value makes streams serialized earlier fail to deserialize.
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
     * 关联出库单ID
     */
	@ApiModelProperty(value = "关联出库单ID")
      @TableField("ORDER_ID_")
    @JsonProperty("orderId")
    private String orderId;
    /**
     * 出库明细ID
     */
	@ApiModelProperty(value = "出库明细ID")
      @TableField("DETAIL_ID_")
    @JsonProperty("detailId")
    private String detailId;
    /**
     * 订单数量
     */
	@ApiModelProperty(value = "订单数量")
      @TableField("ORDER_QTY_")
    @JsonProperty("orderQty")
    private Long orderQty;
    /**
     * 已分配数量
     */
	@ApiModelProperty(value = "已分配数量")
      @TableField("ALLOCATED_QTY_")
    @JsonProperty("allocatedQty")
    private Long allocatedQty;
    /**
     * 备注
     */
	@ApiModelProperty(value = "备注")
      @TableField("REMARK_")
    @JsonProperty("remark")
    private String remark;

    /**
     * Project key stored in PROJECT_ID_. Like every field here it is a plain String with no format
     * check, so any value, null included, is written as given.
     */
    @ApiModelProperty( value = "项目id")
    @TableField(value = "PROJECT_ID_")
    @JsonProperty("projectId")
    private String projectId;

    /**
     * Display name of the creator, saved in CREATOR_NAME_. No logic in this class fills it, so it
     * holds whatever a caller or the JSON input sets.
     */
    @ApiModelProperty(value = "创建者名称")
    @TableField(value = "CREATOR_NAME_")
    @JsonProperty("creatorName")
    private String creatorName;

    /**
     * Updater display name in UPDATER_NAME_, set the same way as creatorName. It also counts in
     * equals and hashCode, so two logs that differ only by updater are unequal.
     */
    @ApiModelProperty(value = "更新者名称")
    @TableField(value = "UPDATER_NAME_")
    @JsonProperty("updaterName")
    private String updaterName;

    /**
     * ownerId and ownerName are separate columns on the row, so this class stores the name as
     * given and never derives it from the id.
     */
    @ApiModelProperty(value = "货主id")
    @TableField(value = "OWNER_ID_")
    @JsonProperty("ownerId")
    private String ownerId;

    /**
     * Goods state is kept as a free String, and this class enforces no set of allowed values.
     */
    @ApiModelProperty(value = "货物状态")
    @TableField(value = "GOODS_STATE_")
    @JsonProperty("goodsState")
    private String goodsState;

    @ApiModelProperty(value = "货主名称")
    @TableField(value = "OWNER_NAME_")
    @JsonProperty("ownerName")
    private String ownerName;

    @ApiModelProperty(value = "项目名称")
    @TableField(value = "PROJECT_NAME_")
    @JsonProperty("projectName")
    private String projectName;

    /**
     * Goods ID, code and name are three independent columns, and nothing in this class keeps them
     * consistent with one another.
     */
    @ApiModelProperty(value = "物料ID")
    @TableField(value = "GOODS_ID_")
    @JsonProperty("goodsId")
    private String goodsId;
    /**
     * 物料名称
     */
    @ApiModelProperty(value = "物料名称")
    @TableField(value = "GOODS_NAME_")
    @JsonProperty("goodsName")
    private String goodsName;

    @ApiModelProperty(value = "物料编码")
    @TableField(value = "GOODS_CODE_")
    @JsonProperty("goodsCode")
    private String goodsCode;

    /**
     * Operation type is a String in column TYPE_, exposed in JSON under the key type. No allowed
     * values are checked here.
     */
    @ApiModelProperty(value = "操作类型")
    @TableField(value = "TYPE_")
    @JsonProperty("type")
    private String type;

    /**
     * File name is saved with the log in FILE_NAME_. It is the last field that toString prints.
     */
    @ApiModelProperty(value = "文件名")
    @TableField(value = "FILE_NAME_")
    @JsonProperty("fileName")
    private String fileName;

    /**
     * equals and hashCode compare warehouseName and every field after it down to externalNo, but
     * toString leaves them out.
     */
    @ApiModelProperty(value = "仓库名称")
    @TableField(value = "WAREHOUSE_NAME_")
    @JsonProperty("warehouseName")
    private String warehouseName;

    /**
     * Owner batch number is stored as free text in OWNER_BATCH_NO_.
     */
    @ApiModelProperty(value = "货主批次号")
    @TableField(value = "OWNER_BATCH_NO_")
    @JsonProperty("ownerBatchNo")
    private String ownerBatchNo;

    /**
     * Location ID and location code are stored side by side. equals compares both, so a log with
     * the same ID but a different code counts as different.
     */
    @ApiModelProperty(value = "所在库位id")
    @TableField(value = "LOCATION_ID_")
    @JsonProperty("locationId")
    private String locationId;

    @ApiModelProperty(value = "所在库位编号")
    @TableField(value = "LOCATION_CODE_")
    @JsonProperty("locationCode")
    private String locationCode;

    /**
     * Container number is stored in LPN_NO_ and exposed in JSON as lpnNo.
     */
    @ApiModelProperty(value = "容器编号")
    @TableField(value = "LPN_NO_")
    @JsonProperty("lpnNo")
    private String lpnNo;

    /**
     * 单位
     */
    @ApiModelProperty(value = "单位")
    @TableField(value = "MEASURE_")
    @JsonProperty("measure")
    private String measure;

    /**
     * 外部单号
     */
    @ApiModelProperty(value = "外部单号")
    @TableField(value = "EXTERNAL_NO_")
    @JsonProperty("externalNo")
    private String externalNo;

    @Override
    protected Serializable pkVal() {
        return this.id;
    }

    /**
     * Builds the text from id through fileName in declaration order. String concatenation prints
     * null fields as the word null, and fields declared after fileName are not shown.
     */
    @Override
    public String toString() {
        return "WmsOutOrderDetailLog{" +
        "id=" + id +
        ", orderId=" + orderId +
        ", detailId=" + detailId +
        ", orderQty=" + orderQty +
        ", allocatedQty=" + allocatedQty +
        ", remark=" + remark +
                ", projectId=" + projectId +
                ", creatorName=" + creatorName +
                ", updaterName=" + updaterName +
                ", ownerId=" + ownerId +
                ", goodsState=" + goodsState +
                ", ownerName=" + ownerName +
                ", projectName=" + projectName +
                ", goodsId=" + goodsId +
                ", goodsName=" + goodsName +
                ", goodsCode=" + goodsCode +
                ", type=" + type +
                ", fileName=" + fileName +
              "}";
    }

    /**
     * Getters return the stored reference as is. equals and hashCode read values through these
     * getters rather than the fields, so a subclass that overrides a getter changes how instances
     * compare.
     */
    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDetailId() {
        return detailId;
    }

    /**
     * Quantities are boxed Long, so orderQty or allocatedQty may be null. Unboxing a null value
     * for arithmetic throws NullPointerException, so callers must check first.
     */
    public Long getOrderQty() {
        return orderQty;
    }

    public Long getAllocatedQty() {
        return allocatedQty;
    }

    public String getRemark() {
        return remark;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getUpdaterName() {
        return updaterName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getGoodsState() {
        return goodsState;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getOwnerBatchNo() {
        return ownerBatchNo;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getLpnNo() {
        return lpnNo;
    }

    public String getMeasure() {
        return measure;
    }

    public String getExternalNo() {
        return externalNo;
    }

    @JsonProperty("id")
    public void setId(final String id) {
        this.id = id;
    }

    @JsonProperty("orderId")
    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    @JsonProperty("detailId")
    public void setDetailId(final String detailId) {
        this.detailId = detailId;
    }

    /**
     * Nothing here ties orderQty to allocatedQty. For example, orderQty 10 with allocatedQty 12 is
     * stored unchanged.
     */
    @JsonProperty("orderQty")
    public void setOrderQty(final Long orderQty) {
        this.orderQty = orderQty;
    }

    @JsonProperty("allocatedQty")
    public void setAllocatedQty(final Long allocatedQty) {
        this.allocatedQty = allocatedQty;
    }

    @JsonProperty("remark")
    public void setRemark(final String remark) {
        this.remark = remark;
    }

    @JsonProperty("projectId")
    public void setProjectId(final String projectId) {
        this.projectId = projectId;
    }

    @JsonProperty("creatorName")
    public void setCreatorName(final String creatorName) {
        this.creatorName = creatorName;
    }

    @JsonProperty("updaterName")
    public void setUpdaterName(final String updaterName) {
        this.updaterName = updaterName;
    }

    @JsonProperty("ownerId")
    public void setOwnerId(final String ownerId) {
        this.ownerId = ownerId;
    }

    @JsonProperty("goodsState")
    public void setGoodsState(final String goodsState) {
        this.goodsState = goodsState;
    }

    @JsonProperty("ownerName")
    public void setOwnerName(final String ownerName) {
        this.ownerName = ownerName;
    }

    @JsonProperty("projectName")
    public void setProjectName(final String projectName) {
        this.projectName = projectName;
    }

    @JsonProperty("goodsId")
    public void setGoodsId(final String goodsId) {
        this.goodsId = goodsId;
    }

    @JsonProperty("goodsName")
    public void setGoodsName(final String goodsName) {
        this.goodsName = goodsName;
    }

    @JsonProperty("goodsCode")
    public void setGoodsCode(final String goodsCode) {
        this.goodsCode = goodsCode;
    }

    @JsonProperty("type")
    public void setType(final String type) {
        this.type = type;
    }

    @JsonProperty("fileName")
    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    @JsonProperty("warehouseName")
    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    @JsonProperty("ownerBatchNo")
    public void setOwnerBatchNo(String ownerBatchNo) {
        this.ownerBatchNo = ownerBatchNo;
    }

    @JsonProperty("locationId")
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    @JsonProperty("locationCode")
    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    @JsonProperty("lpnNo")
    public void setLpnNo(String lpnNo) {
        this.lpnNo = lpnNo;
    }

    @JsonProperty("measure")
    public void setMeasure(String measure) {
        this.measure = measure;
    }

    @JsonProperty("externalNo")
    public void setExternalNo(String externalNo) {
        this.externalNo = externalNo;
    }

    /**
     * Compares the 25 fields declared here one at a time and returns false at the first
     * difference. super.equals is never called, so fields inherited from the superclass play no
     * part.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false before any field check.
        if (!(o instanceof WmsOutOrderDetailLog)) return false;
        WmsOutOrderDetailLog other = (WmsOutOrderDetailLog) o;
        // equals calls canEqual on the other object, so a subclass that overrides it can refuse
        // equality with this class and keep equals symmetric both ways.
        if (!other.canEqual(this)) return false;
        Object this$id = getId();
        Object other$id = other.getId();
        // Every field uses this null-safe pattern: two nulls match, a single null does not, and
        // otherwise equals decides. For example, ids null and null pass, while null and "A" fail.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Object this$orderId = getOrderId();
        Object other$orderId = other.getOrderId();
        if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) return false;
        Object this$detailId = getDetailId();
        Object other$detailId = other.getDetailId();
        if (this$detailId == null ? other$detailId != null : !this$detailId.equals(other$detailId)) return false;
        Object this$orderQty = getOrderQty();
        Object other$orderQty = other.getOrderQty();
        if (this$orderQty == null ? other$orderQty != null : !this$orderQty.equals(other$orderQty)) return false;
        Object this$allocatedQty = getAllocatedQty();
        Object other$allocatedQty = other.getAllocatedQty();
        // Long.equals compares values, so two distinct Long objects that both hold 5 are equal
        // even outside the small cached range.
        if (this$allocatedQty == null ? other$allocatedQty != null : !this$allocatedQty.equals(other$allocatedQty))
            return false;
        Object this$remark = getRemark();
        Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        Object this$projectId = getProjectId();
        Object other$projectId = other.getProjectId();
        if (this$projectId == null ? other$projectId != null : !this$projectId.equals(other$projectId)) return false;
        Object this$creatorName = getCreatorName();
        Object other$creatorName = other.getCreatorName();
        if (this$creatorName == null ? other$creatorName != null : !this$creatorName.equals(other$creatorName))
            return false;
        Object this$updaterName = getUpdaterName();
        Object other$updaterName = other.getUpdaterName();
        if (this$updaterName == null ? other$updaterName != null : !this$updaterName.equals(other$updaterName))
            return false;
        Object this$ownerId = getOwnerId();
        Object other$ownerId = other.getOwnerId();
        if (this$ownerId == null ? other$ownerId != null : !this$ownerId.equals(other$ownerId)) return false;
        Object this$goodsState = getGoodsState();
        Object other$goodsState = other.getGoodsState();
        if (this$goodsState == null ? other$goodsState != null : !this$goodsState.equals(other$goodsState))
            return false;
        Object this$ownerName = getOwnerName();
        Object other$ownerName = other.getOwnerName();
        if (this$ownerName == null ? other$ownerName != null : !this$ownerName.equals(other$ownerName)) return false;
        Object this$projectName = getProjectName();
        Object other$projectName = other.getProjectName();
        if (this$projectName == null ? other$projectName != null : !this$projectName.equals(other$projectName))
            return false;
        Object this$goodsId = getGoodsId();
        Object other$goodsId = other.getGoodsId();
        if (this$goodsId == null ? other$goodsId != null : !this$goodsId.equals(other$goodsId)) return false;
        Object this$goodsName = getGoodsName();
        Object other$goodsName = other.getGoodsName();
        if (this$goodsName == null ? other$goodsName != null : !this$goodsName.equals(other$goodsName)) return false;
        Object this$goodsCode = getGoodsCode();
        Object other$goodsCode = other.getGoodsCode();
        if (this$goodsCode == null ? other$goodsCode != null : !this$goodsCode.equals(other$goodsCode)) return false;
        Object this$type = getType();
        Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        Object this$fileName = getFileName();
        Object other$fileName = other.getFileName();
        if (this$fileName == null ? other$fileName != null : !this$fileName.equals(other$fileName)) return false;
        Object this$warehouseName = getWarehouseName();
        Object other$warehouseName = other.getWarehouseName();
        if (this$warehouseName == null ? other$warehouseName != null : !this$warehouseName.equals(other$warehouseName))
            return false;
        Object this$ownerBatchNo = getOwnerBatchNo();
        Object other$ownerBatchNo = other.getOwnerBatchNo();
        if (this$ownerBatchNo == null ? other$ownerBatchNo != null : !this$ownerBatchNo.equals(other$ownerBatchNo))
            return false;
        Object this$locationId = getLocationId();
        Object other$locationId = other.getLocationId();
        if (this$locationId == null ? other$locationId != null : !this$locationId.equals(other$locationId))
            return false;
        Object this$locationCode = getLocationCode();
        Object other$locationCode = other.getLocationCode();
        if (this$locationCode == null ? other$locationCode != null : !this$locationCode.equals(other$locationCode))
            return false;
        Object this$lpnNo = getLpnNo();
        Object other$lpnNo = other.getLpnNo();
        if (this$lpnNo == null ? other$lpnNo != null : !this$lpnNo.equals(other$lpnNo)) return false;
        Object this$measure = getMeasure();
        Object other$measure = other.getMeasure();
        if (this$measure == null ? other$measure != null : !this$measure.equals(other$measure)) return false;
        Object this$externalNo = getExternalNo();
        Object other$externalNo = other.getExternalNo();
        if (this$externalNo == null ? other$externalNo != null : !this$externalNo.equals(other$externalNo))
            return false;
        // Reached only when all 25 fields matched.
        return true;
    }

    /**
     * Returns true for this class and any subclass. Because equals calls it on the other object, a
     * subclass that overrides it can decline to be equal to a plain WmsOutOrderDetailLog.
     */
    protected boolean canEqual(Object other) {
        return other instanceof WmsOutOrderDetailLog;
    }

    /**
     * Folds the same 25 fields as equals, in the same order, so equal objects always get the same
     * hash. Any change to the field list in one of the two methods needs the same change in the
     * other.
     */
    @Override
    public int hashCode() {
        // At each step the running result is multiplied by 59 and the field's hash is added, or 43
        // when the field is null.
        final int PRIME = 59;
        int result = 1;
        Object $id = getId();
        // Worked start: with id null, result becomes 1*59+43 = 102. If orderId is also null, it
        // becomes 102*59+43 = 6061. Later steps overflow int and wrap around, which leaves the
        // hash usable.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $orderId = getOrderId();
        result = result * PRIME + ($orderId == null ? 43 : $orderId.hashCode());
        Object $detailId = getDetailId();
        result = result * PRIME + ($detailId == null ? 43 : $detailId.hashCode());
        Object $orderQty = getOrderQty();
        result = result * PRIME + ($orderQty == null ? 43 : $orderQty.hashCode());
        Object $allocatedQty = getAllocatedQty();
        result = result * PRIME + ($allocatedQty == null ? 43 : $allocatedQty.hashCode());
        Object $remark = getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        Object $projectId = getProjectId();
        result = result * PRIME + ($projectId == null ? 43 : $projectId.hashCode());
        Object $creatorName = getCreatorName();
        result = result * PRIME + ($creatorName == null ? 43 : $creatorName.hashCode());
        Object $updaterName = getUpdaterName();
        result = result * PRIME + ($updaterName == null ? 43 : $updaterName.hashCode());
        Object $ownerId = getOwnerId();
        result = result * PRIME + ($ownerId == null ? 43 : $ownerId.hashCode());
        Object $goodsState = getGoodsState();
        result = result * PRIME + ($goodsState == null ? 43 : $goodsState.hashCode());
        Object $ownerName = getOwnerName();
        result = result * PRIME + ($ownerName == null ? 43 : $ownerName.hashCode());
        Object $projectName = getProjectName();
        result = result * PRIME + ($projectName == null ? 43 : $projectName.hashCode());
        Object $goodsId = getGoodsId();
        result = result * PRIME + ($goodsId == null ? 43 : $goodsId.hashCode());
        Object $goodsName = getGoodsName();
        result = result * PRIME + ($goodsName == null ? 43 : $goodsName.hashCode());
        Object $goodsCode = getGoodsCode();
        result = result * PRIME + ($goodsCode == null ? 43 : $goodsCode.hashCode());
        Object $type = getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        Object $fileName = getFileName();
        result = result * PRIME + ($fileName == null ? 43 : $fileName.hashCode());
        Object $warehouseName = getWarehouseName();
        result = result * PRIME + ($warehouseName == null ? 43 : $warehouseName.hashCode());
        Object $ownerBatchNo = getOwnerBatchNo();
        result = result * PRIME + ($ownerBatchNo == null ? 43 : $ownerBatchNo.hashCode());
        Object $locationId = getLocationId();
        result = result * PRIME + ($locationId == null ? 43 : $locationId.hashCode());
        Object $locationCode = getLocationCode();
        result = result * PRIME + ($locationCode == null ? 43 : $locationCode.hashCode());
        Object $lpnNo = getLpnNo();
        result = result * PRIME + ($lpnNo == null ? 43 : $lpnNo.hashCode());
        Object $measure = getMeasure();
        result = result * PRIME + ($measure == null ? 43 : $measure.hashCode());
        Object $externalNo = getExternalNo();
        result = result * PRIME + ($externalNo == null ? 43 : $externalNo.hashCode());
        // After wrap-around the result can be any int, negative values included.
        return result;
    }
}
