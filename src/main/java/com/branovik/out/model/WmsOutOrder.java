/*
 * Holds one outbound order as a persistence entity mapped to table WMS_OUT_ORDER, with each field
 * bound to its column through MyBatis-Plus and to a fixed JSON name through Jackson. Swagger
 * annotations describe each field for API docs. Lombok supplies the accessors, toString and
 * equals/hashCode. The sequence-number annotations link the WMS_OUT_ORDER alias to outOrderNo.
 * pkVal hands the id to the parent class as the primary key value.
 */
package com.branovik.out.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.annotation.SequenceNumber;
import com.branovik.base.annotation.SequenceNumbers;
import com.branovik.base.entity.WmsAutoFillModel;
import com.branovik.out.enums.WmsOutOrderStockStatusDict;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Because callSuper is true, equals and hashCode compare the superclass's fields as well as those
 * declared here. Two orders with equal local fields but different inherited values are therefore
 * not equal.
 */
@Setter
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
@TableName("WMS_OUT_ORDER")
@ApiModel(value = "WmsOutOrder对象", description = "出库单管理表")
@SequenceNumber(alias = "WMS_OUT_ORDER")
@SequenceNumbers(sequenceNumbers = {@SequenceNumber(alias = "WMS_OUT_ORDER",fieldName = "outOrderNo")})
public class WmsOutOrder extends WmsAutoFillModel<WmsOutOrder> {

    // Fixed at 1 so serialized instances stay compatible across recompiles for as long as the
    // value is left unchanged.
    private static final long serialVersionUID = 1L;

    // ASSIGN_UUID makes MyBatis-Plus fill this String key with a generated UUID on insert when it
    // is unset. An id that is already set is kept.
    @ApiModelProperty("单据编号")
    @TableId(value = "ID_", type = IdType.ASSIGN_UUID)
    @JsonProperty("id")
    private String id;

    @ApiModelProperty("出库类型(如:销售出库)")
    @TableField("OUT_TYPE_")
    @JsonProperty("outType")
    private String outType;

    // Per its description, 1 means priority and 0 means normal. Being an Integer, it can also be
    // null when never set.
    @ApiModelProperty("优先级(1优先/0正常)")
    @TableField("PRIORITY_")
    @JsonProperty("priority")
    private Integer priority;

    @ApiModelProperty("外部单号")
    @TableField("EXTERNAL_NO_")
    @JsonProperty("externalNo")
    private String externalNo;

    @ApiModelProperty("出库楼层")
    @TableField("OUT_FLOOR_")
    @JsonProperty("outFloor")
    private String outFloor;

    @ApiModelProperty("发运库位编码")
    @TableField("SHIP_LOCATION_")
    @JsonProperty("shipLocation")
    private String shipLocation;

    @ApiModelProperty("发运库位名称")
    @TableField("SHIP_LOCATION_NAME_")
    @JsonProperty("shipLocationName")
    private String shipLocationName;

    @ApiModelProperty("收货单位(合作伙伴ID)采购单位ID(如果是销售出库的时候，该字段为分仓ID)")
    @TableField("RECEIVE_PARTNER_ID_")
    @JsonProperty("receivePartnerId")
    private String receivePartnerId;


    @ApiModelProperty("收货单位(合作伙伴ID)采购单位ID(如果是销售出库的时候，该字段为分仓ID,机油养护品==》通讯录中的合作伙伴)")
    @TableField("RECEIVE_PARTNER_CODE_")
    @JsonProperty("receivePartnerCode")
    private String receivePartnerCode;

    @ApiModelProperty("收货单位(合作伙伴名称)采购单位名称(如果是销售出库的时候，该字段为分仓名称,机油养护品==》通讯录中的合作伙伴)")
    @TableField("RECEIVE_PARTNER_NAME_")
    @JsonProperty("receivePartnerName")
    private String receivePartnerName;

    @ApiModelProperty("收货人")
    @TableField("RECEIVER_")
    @JsonProperty("receiver")
    private String receiver;

    @ApiModelProperty("联系方式")
    @TableField("CONTACT_INFO_")
    @JsonProperty("contactInfo")
    private String contactInfo;

    @ApiModelProperty("收货地址")
    @TableField("RECEIVE_ADDRESS_")
    @JsonProperty("receiveAddress")
    private String receiveAddress;

    @ApiModelProperty("单据状态(草稿、待拣货、已出库、拣货中、拣货完成)")
    @TableField("ORDER_STATUS_")
    @JsonProperty("orderStatus")
    private String orderStatus;

    // New instances, including ones Jackson builds from a body that omits stockStatus, start at
    // the NORMAL code. An explicit null in JSON or a setter call still overwrites it.
    @ApiModelProperty("库存状态(正常、缺货)")
    @TableField("STOCK_STATUS_")
    @JsonProperty("stockStatus")
    private String stockStatus = WmsOutOrderStockStatusDict.NORMAL.getCode();

    @ApiModelProperty("出库完成时间")
    @TableField("COMPLETE_TIME_")
    @JsonProperty("completeTime")
    private LocalDateTime completeTime;

    @ApiModelProperty("备注")
    @TableField("REMARK_")
    @JsonProperty("remark")
    private String remark;

    @ApiModelProperty("更新时间")
    @TableField("UPDATE_TIME_")
    @JsonProperty("updateTime")
    private LocalDateTime updateTime;


    @ApiModelProperty("创建者名称")
    @TableField("CREATOR_NAME_")
    @JsonProperty("creatorName")
    private String creatorName;

    @ApiModelProperty("更新者名称")
    @TableField("UPDATER_NAME_")
    @JsonProperty("updaterName")
    private String updaterName;

    @ApiModelProperty("货主名称")
    @TableField("OWNER_NAME_")
    @JsonProperty("ownerName")
    private String ownerName;

    @ApiModelProperty("货主编码")
    @TableField("OWNER_CODE_")
    @JsonProperty("ownerCode")
    private String ownerCode;

    @ApiModelProperty("仓库名称")
    @TableField("WAREHOUSE_NAME_")
    @JsonProperty("warehouseName")
    private String warehouseName;

    @ApiModelProperty("项目名称")
    @TableField("PROJECT_NAME_")
    @JsonProperty("projectName")
    private String projectName;

    @ApiModelProperty("订单时间")
    @TableField("ORDER_TIME_")
    @JsonProperty("orderTime")
    private LocalDateTime orderTime;

    @ApiModelProperty("预计交付时间")
    @TableField("EXPECTED_DELIVERY_TIME_")
    @JsonProperty("expectedDeliveryTime")
    private LocalDateTime expectedDeliveryTime;

    @ApiModelProperty("省份")
    @TableField("PROVINCE_")
    @JsonProperty("province")
    private String province;

    @ApiModelProperty("城市")
    @TableField("CITY_")
    @JsonProperty("city")
    private String city;

    @ApiModelProperty("打单类型")
    @TableField("ORDER_TYPE_")
    @JsonProperty("orderType")
    private String orderType;

    // This is the field the class-level SequenceNumbers entry names through fieldName, under the
    // WMS_OUT_ORDER alias.
    @ApiModelProperty("出库单号")
    @TableField("OUT_ORDER_NO_")
    @JsonProperty("outOrderNo")
    private String outOrderNo;

    @ApiModelProperty("县/区")
    @TableField("COUNTY_")
    @JsonProperty("county")
    private String county;

    /*-------------快递、物流的承运商-------------*/
    @ApiModelProperty(value = "快递类型",notes = "1-快递，2-物流")
    @TableField("TRANSPORT_TYPE_")
    @JsonProperty("transportType")
    private String transportType;

    @ApiModelProperty(value = "快递公司")
    @TableField("TRANSPORT_COMPANY_")
    @JsonProperty("transportCompany")
    private String transportCompany;


    // Only this time field carries a JsonFormat, so it is written and read as text in the
    // yyyy-MM-dd HH:mm:ss pattern. The other LocalDateTime fields use the object mapper's default
    // format.
    @ApiModelProperty("装箱完成时间")
    @TableField("PACKED_FINISHED_TIME_")
    @JsonProperty("packedFinishedTime")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime packedFinishedTime;

    @TableField("SALE_ORDER_NO_")
    @ApiModelProperty(value = "销售订单号")
    @JsonProperty("saleOrderNo")
    private String saleOrderNo;

    // BigDecimal keeps the decimal value exact; for example, 0.1 plus 0.2 gives 0.3 rather than a
    // binary rounding result.
    @TableField("AMOUNT_")
    @ApiModelProperty(value = "金额")
    @JsonProperty("amount")
    private BigDecimal amount;

    @TableField("SETTLE_TYPE_")
    @ApiModelProperty(value = "结算类型")
    @JsonProperty("settleType")
    private String settleType;

    @TableField("SHORT_NAME_")
    @ApiModelProperty(value = "客户简称")
    @JsonProperty("shortName")
    private String shortName;

    @ApiModelProperty("子库存")
    @TableField("SUB_INVENTORY_")
    @JsonProperty("subInventory")
    private String subInventory;

    // exist = false keeps this field out of the table mapping, so MyBatis-Plus neither reads nor
    // writes it. Without a JsonProperty, its JSON name comes from the Lombok getter, getIsDelay,
    // which gives isDelay.
    @TableField(exist = false)
    private Integer isDelay;

    // Returns the same id the TableId annotation marks. It is null until an id is set or assigned
    // on insert.
    @Override
    protected Serializable pkVal() {
        return this.id;
    }

}
