/*
 * Maps one row of WMS_OUT_PICK_TASK, a pick-task line, to an entity that MyBatis-Plus persists,
 * Jackson serializes under the explicit JSON names, and Swagger documents. Each persisted line
 * ties a stock record, an outbound order and its detail line to goods, locations, a container and
 * a picker. The four quantity fields start at BigDecimal.ZERO rather than null, so arithmetic on a
 * fresh instance never meets a null operand. State starts as the UNEXECUTED code of
 * OutPickTaskStateDict. Fields marked exist = false are not table columns: MyBatis-Plus neither
 * selects nor writes them, so they carry values only in memory and JSON. Lombok generates the
 * accessors, and equality includes the superclass's fields.
 */
package com.branovik.out.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.annotation.SequenceNumber;
import com.branovik.base.entity.WmsAutoFillModel;
import com.branovik.out.enums.OutPickTaskStateDict;
import com.branovik.store.model.WmsStock;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <pre>
 * 描述：WmsOutPickTask对象 拣货任务明细表
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("WMS_OUT_PICK_TASK")
@ApiModel(value = "WmsOutPickTask对象", description = "拣货任务明细表")
@SequenceNumber(alias = "WMS_OUT_PICK_TASK")
public class WmsOutPickTask extends WmsAutoFillModel<WmsOutPickTask> {
    /**
     * A fixed serialization version id; changing it makes previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 拣货单号
     */
    @ApiModelProperty("拣货单号")
    @TableId(value = "ID_", type = IdType.ASSIGN_UUID)
    @JsonProperty("id")
    private String id;

    /**
     * 库存id
     */
    @ApiModelProperty("库存id,用于解锁库存")
    @TableField("STOCK_ID_")
    @JsonProperty("stockId")
    private String stockId;

    /**
     * 实际出库编码
     */
    @ApiModelProperty("实际出库编码")
    @TableField("REAL_LOCATION_CODE_")
    @JsonProperty("realLocationCode")
    private String realLocationCode;

    /**
     * 出库单号
     */
    @ApiModelProperty("出库单号")
    @TableField("ORDER_ID_")
    @JsonProperty("orderId")
    private String orderId;

    /**
     * 出库单号明细id
     */
    @ApiModelProperty("出库单号明细id")
    @TableField("ORDER_DETAIL_ID_")
    @JsonProperty("orderDetailId")
    private String orderDetailId;

    /**
     * 物料ID
     */
    @ApiModelProperty("物料ID")
    @TableField("GOODS_ID_")
    @JsonProperty("goodsId")
    private String goodsId;

    /**
     * 物料编码
     */
    @ApiModelProperty("物料编码")
    @TableField("GOODS_CODE_")
    @JsonProperty("goodsCode")
    private String goodsCode;

    /**
     * 物料状态
     */
    @ApiModelProperty("物料状态")
    @TableField("GOODS_STATE_")
    @JsonProperty("goodsState")
    private String goodsState;

    /**
     * 物料名称
     */
    @ApiModelProperty("物料名称")
    @TableField("GOODS_NAME_")
    @JsonProperty("goodsName")
    private String goodsName;

    /**
     * 行号
     */
    @ApiModelProperty("行号")
    @TableField("LINE_NUM_")
    @JsonProperty("lineNum")
    private Integer lineNum;

    /**
     * 单位
     */
    @ApiModelProperty(value = "单位", name = "unit")
    @TableField("UNIT_")
    @JsonProperty("unit")
    private String unit;

    /**
     * 订单需求数量
     */
    @ApiModelProperty("订单需求数量")
    @TableField("QTY_")
    @JsonProperty("qty")
    private BigDecimal qty = BigDecimal.ZERO;

    /**
     * 已分配数量
     */
    @ApiModelProperty("已分配数量")
    @TableField("ASSIGNED_NUM_")
    @JsonProperty("assignedNum")
    private BigDecimal assignedNum = BigDecimal.ZERO;

    /**
     * 已拣货数量
     */
    @ApiModelProperty("已拣货数量")
    @TableField("PICKED_NUM_")
    @JsonProperty("pickedNum")
    private BigDecimal pickedNum = BigDecimal.ZERO;

    /**
     * 已发货数量
     */
    @ApiModelProperty("已发货数量")
    @TableField("SHIPPED_NUM_")
    @JsonProperty("shippedNum")
    @Deprecated
    private BigDecimal shippedNum = BigDecimal.ZERO;


    /**
     * 出库批次
     */
    @ApiModelProperty("出库批次")
    @TableField("OUT_BATCH_")
    @JsonProperty("outBatch")
    private String outBatch;

    /**
     * 发运库位
     */
    @ApiModelProperty("发运库位")
    @TableField("SHIP_LOCATION_")
    @JsonProperty("shipLocation")
    private String shipLocation;

    /**
     * 发运库位名称
     */
    @ApiModelProperty("发运库位名称")
    @TableField("SHIP_LOCATION_NAME_")
    @JsonProperty("shipLocationName")
    private String shipLocationName;

    /**
     * 出库库位ID
     */
    @ApiModelProperty("出库库位ID")
    @TableField("OUT_LOCATION_ID_")
    @JsonProperty("outLocationId")
    private String outLocationId;

    /**
     * 出库库位
     */
    @ApiModelProperty("出库库位")
    @TableField("OUT_LOCATION_")
    @JsonProperty("outLocation")
    private String outLocation;
    /**
     * 出库库位名称
     */
    @ApiModelProperty("出库库位名称")
    @TableField("OUT_LOCATION_NAME_")
    @JsonProperty("outLocationName")
    private String outLocationName;

    /**
     * 容器编码
     */
    @ApiModelProperty("容器编码")
    @TableField("CONTAINER_CODE_")
    @JsonProperty("containerCode")
    private String containerCode;
    /**
     * 拣货人名称
     */
    @ApiModelProperty("拣货人名称")
    @TableField("PICKER_")
    @JsonProperty("picker")
    private String picker;
    /**
     * 拣货人ID
     */
    @ApiModelProperty("拣货人ID")
    @TableField("PICKER_ID_")
    @JsonProperty("pickerId")
    private String pickerId;

    /**
     * 拣货时间,拣货状态
     */
    @ApiModelProperty("拣货时间,拣货状态")
    @TableField("PICK_TIME_")
    @JsonProperty("pickTime")
    private LocalDateTime pickTime;

    /**
     * 区域类型0盘点区1平库区2立库区
     */
    @ApiModelProperty("区域类型0盘点区1平库区2立库区")
    @TableField("REGION_TYPE_")
    @JsonProperty("regionType")
    private Integer regionType;

    /**
     * 仓库名称
     */
    @ApiModelProperty("仓库名称")
    @TableField("WAREHOUSE_NAME_")
    @JsonProperty("warehouseName")
    private String warehouseName;

    /**
     * 货主名称
     */
    @ApiModelProperty("货主名称")
    @TableField("OWNER_NAME_")
    @JsonProperty("ownerName")
    private String ownerName;


    /**
     * 项目名称
     */
    @ApiModelProperty("项目名称")
    @TableField("PROJECT_NAME_")
    @JsonProperty("projectName")
    private String projectName;

    /**
     * 单包装数量
     */
    @ApiModelProperty("单包装数量")
    @TableField("PACKAGE_QTY_")
    @JsonProperty("packageQty")
    private BigDecimal packageQty;

    /**
     * 货主编码
     */
    @ApiModelProperty("货主编码")
    @TableField("OWNER_CODE_")
    @JsonProperty("ownerCode")
    private String ownerCode;

    /**
     * 状态
     */
    @ApiModelProperty("状态")
    @TableField("STATE_")
    @JsonProperty("state")
    private String state = OutPickTaskStateDict.UNEXECUTED.getCode();

    /**
     * 指定批次
     */
    @ApiModelProperty("指定批次")
    @TableField("SPECIFY_BATCH_")
    @JsonProperty("specifyBatch")
    private String specifyBatch;

    /**
     * 外部单号
     */
    @ApiModelProperty("外部单号")
    @JsonProperty("externalNo")
    @TableField(exist = false)
    private String externalNo;

    /**
     * 订单紧急程度(1优先/0正常)
     */
    @ApiModelProperty("订单紧急程度(1优先/0正常)")
    @JsonProperty("priority")
    @TableField(exist = false)
    private Integer priority;

    /**
     * 收货单位(合作伙伴名称)
     */
    @ApiModelProperty("收货单位(合作伙伴名称)")
    @JsonProperty("receivePartnerName")
    @TableField(exist = false)
    private String receivePartnerName;

    /**
     * 单据状态(草稿、待拣货、已出库、拣货中、拣货完成)
     */
    @ApiModelProperty("单据状态(草稿、待拣货、已出库、拣货中、拣货完成)")
    @JsonProperty("orderStatus")
    @TableField(exist = false)
    private String orderStatus;

    /**
     * 出库类型(如:销售出库)
     */
    @ApiModelProperty("出库类型(如:销售出库)")
    @JsonProperty("outType")
    @TableField(exist = false)
    private String outType;
    /**
     * 出库口（出库楼层）出库点位
     */
    @ApiModelProperty("出库口（出库楼层）出库点位")
    @JsonProperty("outFloor")
    @TableField(exist = false)
    private String outFloor;
    /**
     * 出库口（出库楼层）出库点位名称
     */
    @ApiModelProperty("出库口（出库楼层）出库点位名称")
    @JsonProperty("outFloorName")
    @TableField(exist = false)
    private String outFloorName;

    /**
     * Original stock quantity. Like every field from here down, it is not mapped to a column, so
     * it is empty after a plain load from the table and is never written back. It is held as a
     * Long, unlike the BigDecimal quantities above, so a fractional stock amount cannot be stored
     * here.
     */
    @ApiModelProperty("原库存")
    @JsonProperty("totalQty")
    @TableField(exist = false)
    private Long totalQty;

    /**
     * Available stock quantity, also a Long and also absent from the table. A caller comparing it
     * with qty or assignedNum must convert between Long and BigDecimal.
     */
    @ApiModelProperty("可用库存")
    @JsonProperty("usageQty")
    @TableField(exist = false)
    private Long usageQty;

    /**
     * Full stock record attached for display or processing. It serializes as a nested JSON object
     * under wmsStock and is never persisted with this row, so stockId is the only stock link
     * stored in the table.
     */
    @ApiModelProperty("库存信息")
    @JsonProperty("wmsStock")
    @TableField(exist = false)
    private WmsStock wmsStock;

    /**
     * WMS task number carried only in memory and JSON. There is no column for it, so it does not
     * survive a save and reload of this entity.
     */
    @ApiModelProperty("wms任务号")
    @JsonProperty("wmsTaskCode")
    @TableField(exist = false)
    private String wmsTaskCode;

    /**
     * Location attribute text, also not persisted. The annotation order here differs from the
     * fields above but has no effect on the mapping.
     */
    @ApiModelProperty("库位属性")
    @TableField(exist = false)
    @JsonProperty("locationAttributes")
    private String locationAttributes;


    /**
     * Supplies the primary key to the superclass's record-level operations, which locate this row
     * by the returned value.
     */
    @Override
    protected Serializable pkVal() {
        // With IdType.ASSIGN_UUID, MyBatis-Plus generates a UUID string for id on insert when it
        // is null. Before the first insert, therefore, this can return null, and key-based
        // operations have no row to target.
        return this.id;
    }
}
