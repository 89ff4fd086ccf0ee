/*
 * Maps one line item of an outbound order to the WMS_OUT_ORDER_DETAIL table through MyBatis-Plus,
 * and to JSON through Jackson under the names given on each field. Lombok's @Data generates the
 * accessors, and @EqualsAndHashCode(callSuper = true) makes equality also depend on the fields
 * inherited from WmsAutoFillModel. Fields marked exist = false live only in memory and JSON and
 * are never read from or written to the table. The quantity fields follow a line from ordered
 * through allocated, picked, packed and shipped.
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
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * @Description: WmsOutOrderDetail实体类
 */
@TableName("WMS_OUT_ORDER_DETAIL")
@ApiModel(value = "WmsOutOrderDetail对象", description = "出库单明细表")
@Data
@EqualsAndHashCode(callSuper = true)
public class WmsOutOrderDetail extends WmsAutoFillModel<WmsOutOrderDetail> {
    /**
     * Fixed so that serialized instances stay compatible after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With IdType.ASSIGN_ID, MyBatis-Plus generates this key on insert when it is still null, so
     * callers normally leave it unset.
     */
    @ApiModelProperty(value = "主键",name = "id")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    /**
     * Only the parent order's ID is stored; the parent object itself goes in wmsOutOrder, which is
     * not a column.
     */
    @ApiModelProperty("关联出库单ID")
    @TableField("ORDER_ID_")
    @JsonProperty("orderId")
    private String orderId;

    @ApiModelProperty(value = "物料ID",name = "goodsId")
    @TableField("GOODS_ID_")
    @JsonProperty("goodsId")
    private String goodsId;

    @ApiModelProperty(value = "物料编码",name = "goodsCode")
    @TableField("GOODS_CODE_")
    @JsonProperty("goodsCode")
    private String goodsCode;

    @ApiModelProperty(value = "物料名称",name = "goodsName")
    @TableField("GOODS_NAME_")
    @JsonProperty("goodsName")
    private String goodsName;

    @ApiModelProperty(value = "货物状态",name = "goodsState")
    @TableField("GOODS_STATE_")
    @JsonProperty("goodsState")
    private String goodsState;

    @ApiModelProperty(value = "行号",name = "lineNum")
    @TableField("LINE_NUM_")
    @JsonProperty("lineNum")
    private Integer lineNum;

    @ApiModelProperty(value = "规格",name = "spec")
    @TableField("SPEC_")
    @JsonProperty("spec")
    private String spec;

    @ApiModelProperty(value = "单位",name = "unit")
    @TableField("UNIT_")
    @JsonProperty("unit")
    private String unit;

    @ApiModelProperty("指定批次")
    @TableField("SPECIFY_BATCH_")
    @JsonProperty("specifyBatch")
    private String specifyBatch;

    @ApiModelProperty(value = "指定库位",name = "specifyLocation")
    @TableField("SPECIFY_LOCATION_")
    @JsonProperty("specifyLocation")
    private String specifyLocation;

    @ApiModelProperty(value = "指定容器",name = "specifyContainer")
    @TableField("SPECIFY_CONTAINER_")
    @JsonProperty("specifyContainer")
    private String specifyContainer;

    /**
     * Unlike the progress quantities below, this has no default, so it stays null until set.
     */
    @ApiModelProperty(value = "订单数量",name = "orderQty")
    @TableField("ORDER_QTY_")
    @JsonProperty("orderQty")
    private BigDecimal orderQty;

    /**
     * Starts at BigDecimal.ZERO so a new line can be added to with BigDecimal.add without a null
     * check; pickedQty, outboundQty, packageQty and packedQty start the same way.
     */
    @ApiModelProperty("已分配数量")
    @TableField("ALLOCATED_QTY_")
    @JsonProperty("allocatedQty")
    private BigDecimal allocatedQty = BigDecimal.ZERO;

    @ApiModelProperty("已拣货数量")
    @TableField("PICKED_QTY_")
    @JsonProperty("pickedQty")
    private BigDecimal pickedQty = BigDecimal.ZERO;

    @ApiModelProperty("已出库数量")
    @TableField("OUTBOUND_QTY_")
    @JsonProperty("outboundQty")
    private BigDecimal outboundQty = BigDecimal.ZERO;

    @ApiModelProperty("备注")
    @TableField("REMARK_")
    @JsonProperty("remark")
    private String remark;

    @ApiModelProperty("创建者id")
    @TableField("CREATE_BY_")
    @JsonProperty("createBy")
    private String createBy;

    @ApiModelProperty("更新者id")
    @TableField("UPDATE_BY_")
    @JsonProperty("updateBy")
    private String updateBy;

    @ApiModelProperty("创建组织id")
    @TableField("CREATE_ORG_ID_")
    @JsonProperty("createOrgId")
    private String createOrgId;

    @ApiModelProperty("创建时间")
    @TableField("CREATE_TIME_")
    @JsonProperty("createTime")
    private LocalDateTime createTime;

    @ApiModelProperty("更新时间")
    @TableField("UPDATE_TIME_")
    @JsonProperty("updateTime")
    private LocalDateTime updateTime;

    @ApiModelProperty("项目id")
    @TableField("PROJECT_ID_")
    @JsonProperty("projectId")
    private String projectId;

    /**
     * Not a column (exist = false), so a value set here is lost when the row is saved and
     * reloaded.
     */
    @ApiModelProperty("仓库id")
    @TableField(exist = false)
    @JsonProperty("whcenterId")
    private String whcenterId;
    @ApiModelProperty("创建者名称")
    @TableField("CREATOR_NAME_")
    @JsonProperty("creatorName")
    private String creatorName;

    @ApiModelProperty("更新者名称")
    @TableField("UPDATER_NAME_")
    @JsonProperty("updaterName")
    private String updaterName;

    @ApiModelProperty("货主id")
    @TableField("OWNER_ID_")
    @JsonProperty("ownerId")
    private String ownerId;

    @ApiModelProperty("货主名称")
    @TableField("OWNER_NAME_")
    @JsonProperty("ownerName")
    private String ownerName;

    @ApiModelProperty("项目名称")
    @TableField("PROJECT_NAME_")
    @JsonProperty("projectName")
    private String projectName;
    @ApiModelProperty("单包数量")
    @TableField("PACKAGE_QTY_")
    @JsonProperty("packageQty")
    private BigDecimal packageQty = BigDecimal.ZERO;
    @ApiModelProperty("已装箱数量")
    @TableField("PACKED_QTY_")
    @JsonProperty("packedQty")
    private BigDecimal packedQty = BigDecimal.ZERO;
    @ApiModelProperty("状态")
    @TableField("STATUS_")
    private String status;

    @ApiModelProperty("子库存")
    @TableField("SUB_INVENTORY_")
    @JsonProperty("subInventory")
    private String subInventory;

    @ApiModelProperty("供应商ID")
    @TableField("SUPPLIER_ID_")
    @JsonProperty("supplierId")
    private String supplierId;

    @ApiModelProperty("供应商编码")
    @TableField("SUPPLIER_CODE_")
    @JsonProperty("supplierCode")
    private String supplierCode;

    @ApiModelProperty("供应商名称")
    @TableField("SUPPLIER_NAME_")
    @JsonProperty("supplierName")
    private String supplierName;

    /**
     * Defaults to 0, the first code in its description, so a new line counts as not delayed until
     * changed.
     */
    @TableField("IS_DELAY_")
    @ApiModelProperty("是否延交，0-不延交，1-部分延交，2-整行延交")
    private Integer isDelay = 0;

    /**
     * RET_STATE_: 0 until the line is pushed.
     */
    @TableField("RET_STATE_")
    @ApiModelProperty("是否推送ERP（保留字段）")
    private Boolean retState;

    /**
     * The exist = false flag keeps MyBatis-Plus from mapping this to a column, so it is present
     * only when code or a JSON body sets it.
     */
    @ApiModelProperty("出库单主表")
    @TableField(exist  = false)
    @JsonProperty("wmsOutOrder")
    private WmsOutOrder wmsOutOrder;

    @ApiModelProperty("剩余可装箱数量")
    @TableField(exist = false)
    private Integer subplusPackQty;
    /**
     * Jackson and MyBatis-Plus create instances through this no-argument constructor, then fill
     * fields through the Lombok setters.
     */
    public WmsOutOrderDetail() {
    }
    /**
     * Tells the inherited model code which value is this row's primary key.
     */
    @Override
    protected Serializable pkVal() {
        // Returns the raw id, which stays null until a caller sets it or an insert assigns one.
        return this.id;
    }


}
