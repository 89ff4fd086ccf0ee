/*
 * Holds one carton-detail row, a single goods line packed into a carton, mapped by MyBatis-Plus
 * onto table WMS_CARTON_DETAIL through its TableName, TableId and TableField annotations.
 * Seventeen fields are stored columns covering carton, wave, order line, goods, quantity, weight,
 * volume, location and batch. Seven fields are marked exist = false, so MyBatis-Plus leaves them
 * out of generated SQL and they only carry planning and packing figures filled in by other code.
 * Setters return this so a row can be built in one chained expression, and equals, hashCode and
 * toString all cover every one of the 24 fields.
 */
package com.branovik.out.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.entity.WmsAutoFillModel;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * <pre>
 * 描述：出库_箱明细表实体对象
 * </pre>
 */
@TableName("WMS_CARTON_DETAIL")
public class WmsCartonDetail extends WmsAutoFillModel<WmsCartonDetail> {
    /**
     * Fixed at 1 so the serialized form stays readable by any build that keeps this same value,
     * since the parent model type is parameterised for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key column ID_, held as a String; MyBatis-Plus uses this field for by-id selects,
     * updates and deletes on this table.
     */
    @TableId("ID_")
    @ApiModelProperty(value = "装箱明细ID")
    private String id;

    /**
     * Links the detail row to its carton by id, while cartonNo below carries the carton's number,
     * so a row can be grouped by either value.
     */
    @TableField("CARTON_ID_")
    @ApiModelProperty(value = "箱ID")
    private String cartonId;

    @TableField("CARTON_NO_")
    @ApiModelProperty(value = "箱号")
    private String cartonNo;

    /**
     * Unlike the other reference ids in this class, the wave id is a Long rather than a String, so
     * callers comparing it with String ids must convert explicitly.
     */
    @TableField("WAVE_ID_")
    @ApiModelProperty(value = "")
    private Long waveId;

    @TableField("WAVE_CODE_")
    @ApiModelProperty(value = "")
    private String waveCode;

    /**
     * Order id and order detail id together tie this packed line back to the outbound order line
     * it fulfils; several carton rows may point at the same order detail.
     */
    @TableField("ORDER_ID_")
    @ApiModelProperty(value = "出库订单ID")
    private String orderId;

    @TableField("ORDER_DETAIL_ID_")
    @ApiModelProperty(value = "出库订单明细ID")
    private String orderDetailId;

    /**
     * Goods id, name and code are all stored on the row, so the carton detail can be shown or
     * printed without joining back to the goods table.
     */
    @TableField("GOODS_ID_")
    @ApiModelProperty(value = "物料ID")
    private String goodsId;

    @TableField("GOODS_NAME_")
    @ApiModelProperty(value = "物料名称")
    private String goodsName;


    @TableField("GOODS_CODE_")
    @ApiModelProperty(value = "物料编码")
    private String goodsCode;

    @TableField("UNIT_")
    @ApiModelProperty(value = "单位")
    private String unit;

    /**
     * Packed quantity for this row as a BigDecimal; because BigDecimal equality depends on scale,
     * 5 and 5.00 make two rows unequal in equals below.
     */
    @TableField("QTY_")
    @ApiModelProperty(value = "数量")
    private BigDecimal qty;

    @TableField("WEIGHT_")
    @ApiModelProperty(value = "重量")
    private BigDecimal weight;

    @TableField("NETWEIGHT_")
    @ApiModelProperty(value = "净重")
    private BigDecimal netweight;

    @TableField("VOLUME_")
    @ApiModelProperty(value = "体积")
    private BigDecimal volume;

    @TableField("LOCATION_CODE_")
    @ApiModelProperty(value = "拣货库位")
    private String locationCode;

    /**
     * Batch is stored as a BigDecimal in column SPECIFY_BATCH_, so a batch value must be numeric
     * to be held here.
     */
    @TableField("SPECIFY_BATCH_")
    @ApiModelProperty(value = "批次")
    private BigDecimal specifyBatch;

    /**
     * This and the six fields after it are not table columns; they stay null after a plain
     * MyBatis-Plus load unless a query or service fills them in.
     */
    @ApiModelProperty(value = "计划数量/订单需求数")
    @TableField(exist = false)
    private BigDecimal orderQty;

    @ApiModelProperty(value = "已分配数量")
    @TableField(exist = false)
    private BigDecimal allocatedQty;

    @ApiModelProperty(value = "已拣货数量")
    @TableField(exist = false)
    private BigDecimal pickedQty;

    @ApiModelProperty(value = "订单已装箱数量")
    @TableField(exist = false)
    private BigDecimal packedQty;

    /**
     * Total already packed for the current batch, kept apart from packedQty, which counts packing
     * for the whole order.
     */
    @ApiModelProperty(value = "当前批次装箱总数量")
    @TableField(exist = false)
    private BigDecimal batchPackedQty;

    /**
     * Delay flag with three codes: 0 no delay, 1 part of the line delayed, 2 the whole line
     * delayed.
     */
    @ApiModelProperty(value = "是否延交，0-不延交，1-部分延交，2-整行延交")
    @TableField(exist = false)
    private Integer isDelay;

    /**
     * Remaining quantity that may still be packed, held as an Integer while the other quantity
     * figures are BigDecimal, so arithmetic combining them needs a conversion.
     */
    @ApiModelProperty(value = "剩余可装箱数量")
    @TableField(exist = false)
    private Integer subplusPackQty;

    /**
     * Getters return the stored reference as is; a BigDecimal result is immutable, so callers
     * cannot change the row through it.
     */
    public String getId() {
        return this.id;
    }

    public String getCartonId() {
        return this.cartonId;
    }

    public String getCartonNo() {
        return this.cartonNo;
    }

    public Long getWaveId() {
        return this.waveId;
    }

    public String getWaveCode() {
        return this.waveCode;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getOrderDetailId() {
        return this.orderDetailId;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getGoodsCode() {
        return this.goodsCode;
    }

    public String getUnit() {
        return this.unit;
    }

    public BigDecimal getQty() {
        return this.qty;
    }

    public BigDecimal getWeight() {
        return this.weight;
    }

    public BigDecimal getNetweight() {
        return this.netweight;
    }

    public BigDecimal getVolume() {
        return this.volume;
    }

    public String getLocationCode() {
        return this.locationCode;
    }

    public BigDecimal getSpecifyBatch() {
        return this.specifyBatch;
    }

    public BigDecimal getOrderQty() {
        return this.orderQty;
    }

    public BigDecimal getAllocatedQty() {
        return this.allocatedQty;
    }

    public BigDecimal getPickedQty() {
        return this.pickedQty;
    }

    public BigDecimal getPackedQty() {
        return this.packedQty;
    }

    public BigDecimal getBatchPackedQty() {
        return this.batchPackedQty;
    }

    public Integer getIsDelay() {
        return this.isDelay;
    }

    public Integer getSubplusPackQty() {
        return this.subplusPackQty;
    }

    /**
     * Setters assign the value as given, null included, and return this, which lets a row be
     * filled by chaining such as new WmsCartonDetail().setCartonId(c).setQty(q).
     */
    public WmsCartonDetail setId(String id) {
        this.id = id;
        return this;
    }

    public WmsCartonDetail setCartonId(String cartonId) {
        this.cartonId = cartonId;
        return this;
    }

    public WmsCartonDetail setCartonNo(String cartonNo) {
        this.cartonNo = cartonNo;
        return this;
    }

    public WmsCartonDetail setWaveId(Long waveId) {
        this.waveId = waveId;
        return this;
    }

    public WmsCartonDetail setWaveCode(String waveCode) {
        this.waveCode = waveCode;
        return this;
    }

    public WmsCartonDetail setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public WmsCartonDetail setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
        return this;
    }

    public WmsCartonDetail setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public WmsCartonDetail setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public WmsCartonDetail setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
        return this;
    }

    public WmsCartonDetail setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public WmsCartonDetail setQty(BigDecimal qty) {
        this.qty = qty;
        return this;
    }

    public WmsCartonDetail setWeight(BigDecimal weight) {
        this.weight = weight;
        return this;
    }

    public WmsCartonDetail setNetweight(BigDecimal netweight) {
        this.netweight = netweight;
        return this;
    }

    public WmsCartonDetail setVolume(BigDecimal volume) {
        this.volume = volume;
        return this;
    }

    public WmsCartonDetail setLocationCode(String locationCode) {
        this.locationCode = locationCode;
        return this;
    }

    public WmsCartonDetail setSpecifyBatch(BigDecimal specifyBatch) {
        this.specifyBatch = specifyBatch;
        return this;
    }

    public WmsCartonDetail setOrderQty(BigDecimal orderQty) {
        this.orderQty = orderQty;
        return this;
    }

    public WmsCartonDetail setAllocatedQty(BigDecimal allocatedQty) {
        this.allocatedQty = allocatedQty;
        return this;
    }

    public WmsCartonDetail setPickedQty(BigDecimal pickedQty) {
        this.pickedQty = pickedQty;
        return this;
    }

    public WmsCartonDetail setPackedQty(BigDecimal packedQty) {
        this.packedQty = packedQty;
        return this;
    }

    public WmsCartonDetail setBatchPackedQty(BigDecimal batchPackedQty) {
        this.batchPackedQty = batchPackedQty;
        return this;
    }

    public WmsCartonDetail setIsDelay(Integer isDelay) {
        this.isDelay = isDelay;
        return this;
    }

    public WmsCartonDetail setSubplusPackQty(Integer subplusPackQty) {
        this.subplusPackQty = subplusPackQty;
        return this;
    }

    /**
     * Two rows are equal only when all 24 fields match, the non-persistent ones too; any fields
     * declared in WmsAutoFillModel are not compared, because super.equals is never called.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        // The instanceof test also rejects null, so equals(null) returns false without throwing.
        if (!(o instanceof WmsCartonDetail)) return false;
        final WmsCartonDetail other = (WmsCartonDetail) o;
        // Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
        // canEqual to accept only its own type will reject a plain WmsCartonDetail here.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Null-safe comparison used for every field: two nulls match, one null against a value
        // does not match, otherwise the field's own equals decides.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$cartonId = this.getCartonId();
        final Object other$cartonId = other.getCartonId();
        if (this$cartonId == null ? other$cartonId != null : !this$cartonId.equals(other$cartonId)) return false;
        final Object this$cartonNo = this.getCartonNo();
        final Object other$cartonNo = other.getCartonNo();
        if (this$cartonNo == null ? other$cartonNo != null : !this$cartonNo.equals(other$cartonNo)) return false;
        final Object this$waveId = this.getWaveId();
        final Object other$waveId = other.getWaveId();
        if (this$waveId == null ? other$waveId != null : !this$waveId.equals(other$waveId)) return false;
        final Object this$waveCode = this.getWaveCode();
        final Object other$waveCode = other.getWaveCode();
        if (this$waveCode == null ? other$waveCode != null : !this$waveCode.equals(other$waveCode)) return false;
        final Object this$orderId = this.getOrderId();
        final Object other$orderId = other.getOrderId();
        if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) return false;
        final Object this$orderDetailId = this.getOrderDetailId();
        final Object other$orderDetailId = other.getOrderDetailId();
        if (this$orderDetailId == null ? other$orderDetailId != null : !this$orderDetailId.equals(other$orderDetailId))
            return false;
        final Object this$goodsId = this.getGoodsId();
        final Object other$goodsId = other.getGoodsId();
        if (this$goodsId == null ? other$goodsId != null : !this$goodsId.equals(other$goodsId)) return false;
        final Object this$goodsName = this.getGoodsName();
        final Object other$goodsName = other.getGoodsName();
        if (this$goodsName == null ? other$goodsName != null : !this$goodsName.equals(other$goodsName)) return false;
        final Object this$goodsCode = this.getGoodsCode();
        final Object other$goodsCode = other.getGoodsCode();
        if (this$goodsCode == null ? other$goodsCode != null : !this$goodsCode.equals(other$goodsCode)) return false;
        final Object this$unit = this.getUnit();
        final Object other$unit = other.getUnit();
        if (this$unit == null ? other$unit != null : !this$unit.equals(other$unit)) return false;
        final Object this$qty = this.getQty();
        final Object other$qty = other.getQty();
        // BigDecimal.equals compares scale as well as value, so qty 1.0 against qty 1.00 ends
        // equality here even though the amounts are the same.
        if (this$qty == null ? other$qty != null : !this$qty.equals(other$qty)) return false;
        final Object this$weight = this.getWeight();
        final Object other$weight = other.getWeight();
        if (this$weight == null ? other$weight != null : !this$weight.equals(other$weight)) return false;
        final Object this$netweight = this.getNetweight();
        final Object other$netweight = other.getNetweight();
        if (this$netweight == null ? other$netweight != null : !this$netweight.equals(other$netweight)) return false;
        final Object this$volume = this.getVolume();
        final Object other$volume = other.getVolume();
        if (this$volume == null ? other$volume != null : !this$volume.equals(other$volume)) return false;
        final Object this$locationCode = this.getLocationCode();
        final Object other$locationCode = other.getLocationCode();
        if (this$locationCode == null ? other$locationCode != null : !this$locationCode.equals(other$locationCode))
            return false;
        final Object this$specifyBatch = this.getSpecifyBatch();
        final Object other$specifyBatch = other.getSpecifyBatch();
        if (this$specifyBatch == null ? other$specifyBatch != null : !this$specifyBatch.equals(other$specifyBatch))
            return false;
        // From here the non-column fields are compared, so two rows loaded from the same database
        // record can differ once a caller sets orderQty or packedQty on only one of them.
        final Object this$orderQty = this.getOrderQty();
        final Object other$orderQty = other.getOrderQty();
        if (this$orderQty == null ? other$orderQty != null : !this$orderQty.equals(other$orderQty)) return false;
        final Object this$allocatedQty = this.getAllocatedQty();
        final Object other$allocatedQty = other.getAllocatedQty();
        if (this$allocatedQty == null ? other$allocatedQty != null : !this$allocatedQty.equals(other$allocatedQty))
            return false;
        final Object this$pickedQty = this.getPickedQty();
        final Object other$pickedQty = other.getPickedQty();
        if (this$pickedQty == null ? other$pickedQty != null : !this$pickedQty.equals(other$pickedQty)) return false;
        final Object this$packedQty = this.getPackedQty();
        final Object other$packedQty = other.getPackedQty();
        if (this$packedQty == null ? other$packedQty != null : !this$packedQty.equals(other$packedQty)) return false;
        final Object this$batchPackedQty = this.getBatchPackedQty();
        final Object other$batchPackedQty = other.getBatchPackedQty();
        if (this$batchPackedQty == null ? other$batchPackedQty != null : !this$batchPackedQty.equals(other$batchPackedQty))
            return false;
        final Object this$isDelay = this.getIsDelay();
        final Object other$isDelay = other.getIsDelay();
        if (this$isDelay == null ? other$isDelay != null : !this$isDelay.equals(other$isDelay)) return false;
        final Object this$subplusPackQty = this.getSubplusPackQty();
        final Object other$subplusPackQty = other.getSubplusPackQty();
        if (this$subplusPackQty == null ? other$subplusPackQty != null : !this$subplusPackQty.equals(other$subplusPackQty))
            return false;
        // Reached only when every field above matched.
        return true;
    }

    /**
     * Overridable hook that equals calls on the other object; a subclass adding its own fields
     * should override it so it is not equal to a bare WmsCartonDetail.
     */
    protected boolean canEqual(Object other) {
        return other instanceof WmsCartonDetail;
    }

    /**
     * Folds all 24 fields, in declaration order, into one int, so it stays consistent with equals:
     * rows equal under equals give the same hash.
     */
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the field's hash, or 43 when the
        // field is null; with id and cartonId both null, result goes 1 to 102 to 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $cartonId = this.getCartonId();
        result = result * PRIME + ($cartonId == null ? 43 : $cartonId.hashCode());
        final Object $cartonNo = this.getCartonNo();
        result = result * PRIME + ($cartonNo == null ? 43 : $cartonNo.hashCode());
        final Object $waveId = this.getWaveId();
        result = result * PRIME + ($waveId == null ? 43 : $waveId.hashCode());
        final Object $waveCode = this.getWaveCode();
        result = result * PRIME + ($waveCode == null ? 43 : $waveCode.hashCode());
        final Object $orderId = this.getOrderId();
        result = result * PRIME + ($orderId == null ? 43 : $orderId.hashCode());
        final Object $orderDetailId = this.getOrderDetailId();
        result = result * PRIME + ($orderDetailId == null ? 43 : $orderDetailId.hashCode());
        final Object $goodsId = this.getGoodsId();
        result = result * PRIME + ($goodsId == null ? 43 : $goodsId.hashCode());
        final Object $goodsName = this.getGoodsName();
        result = result * PRIME + ($goodsName == null ? 43 : $goodsName.hashCode());
        final Object $goodsCode = this.getGoodsCode();
        result = result * PRIME + ($goodsCode == null ? 43 : $goodsCode.hashCode());
        final Object $unit = this.getUnit();
        result = result * PRIME + ($unit == null ? 43 : $unit.hashCode());
        final Object $qty = this.getQty();
        // BigDecimal.hashCode depends on scale too, matching equals, so 1.0 and 1.00 give
        // different hashes here.
        result = result * PRIME + ($qty == null ? 43 : $qty.hashCode());
        final Object $weight = this.getWeight();
        result = result * PRIME + ($weight == null ? 43 : $weight.hashCode());
        final Object $netweight = this.getNetweight();
        result = result * PRIME + ($netweight == null ? 43 : $netweight.hashCode());
        final Object $volume = this.getVolume();
        result = result * PRIME + ($volume == null ? 43 : $volume.hashCode());
        final Object $locationCode = this.getLocationCode();
        result = result * PRIME + ($locationCode == null ? 43 : $locationCode.hashCode());
        final Object $specifyBatch = this.getSpecifyBatch();
        result = result * PRIME + ($specifyBatch == null ? 43 : $specifyBatch.hashCode());
        final Object $orderQty = this.getOrderQty();
        result = result * PRIME + ($orderQty == null ? 43 : $orderQty.hashCode());
        final Object $allocatedQty = this.getAllocatedQty();
        result = result * PRIME + ($allocatedQty == null ? 43 : $allocatedQty.hashCode());
        final Object $pickedQty = this.getPickedQty();
        result = result * PRIME + ($pickedQty == null ? 43 : $pickedQty.hashCode());
        final Object $packedQty = this.getPackedQty();
        result = result * PRIME + ($packedQty == null ? 43 : $packedQty.hashCode());
        final Object $batchPackedQty = this.getBatchPackedQty();
        result = result * PRIME + ($batchPackedQty == null ? 43 : $batchPackedQty.hashCode());
        final Object $isDelay = this.getIsDelay();
        result = result * PRIME + ($isDelay == null ? 43 : $isDelay.hashCode());
        final Object $subplusPackQty = this.getSubplusPackQty();
        result = result * PRIME + ($subplusPackQty == null ? 43 : $subplusPackQty.hashCode());
        // Int overflow during the multiplications wraps around silently, so the result may be
        // negative; only equality of hashes carries meaning.
        return result;
    }

    /**
     * Lists every field by name in declaration order; null fields print as the text null, and the
     * parent model's fields are not included.
     */
    public String toString() {
        return "WmsCartonDetail(id=" + this.getId() + ", cartonId=" + this.getCartonId() + ", cartonNo=" + this.getCartonNo() + ", waveId=" + this.getWaveId() + ", waveCode=" + this.getWaveCode() + ", orderId=" + this.getOrderId() + ", orderDetailId=" + this.getOrderDetailId() + ", goodsId=" + this.getGoodsId() + ", goodsName=" + this.getGoodsName() + ", goodsCode=" + this.getGoodsCode() + ", unit=" + this.getUnit() + ", qty=" + this.getQty() + ", weight=" + this.getWeight() + ", netweight=" + this.getNetweight() + ", volume=" + this.getVolume() + ", locationCode=" + this.getLocationCode() + ", specifyBatch=" + this.getSpecifyBatch() + ", orderQty=" + this.getOrderQty() + ", allocatedQty=" + this.getAllocatedQty() + ", pickedQty=" + this.getPickedQty() + ", packedQty=" + this.getPackedQty() + ", batchPackedQty=" + this.getBatchPackedQty() + ", isDelay=" + this.getIsDelay() + ", subplusPackQty=" + this.getSubplusPackQty() + ")";
    }
}
