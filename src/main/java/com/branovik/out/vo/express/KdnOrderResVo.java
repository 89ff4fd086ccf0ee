/*
 * Holds the reply to an express-delivery order request, bound from JSON whose capitalized keys are
 * mapped onto lower-camel fields by @JsonProperty. Jackson builds it through the Lombok
 * no-argument constructor and fills it with the setters that @Data generates, and the nested
 * OrderDto receives the object found under the "Order" key. Every field is a reference type, so
 * any key absent from the reply leaves that field null.
 */
package com.branovik.out.vo.express;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDate;

/**
 * <pre> 
 * Description：  快递鸟下单返回参数
 <pre>
 */
@Data
@NoArgsConstructor
public class KdnOrderResVo implements Serializable {

    /**
     * Fixed serialization version, so instances stay compatible across builds as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "用户ID")
    @JsonProperty("EBusinessID")
    private String eBusinessID;

    /**
     * Nested object under "Order"; null when the reply carries no order block.
     */
    @ApiModelProperty(value = "订单信息")
    @JsonProperty("Order")
    private OrderDto order;

    /**
     * Boxed Boolean rather than boolean, so a missing "Success" key reads as null instead of
     * false; callers must check for null before unboxing.
     */
    @ApiModelProperty(value = "成功与否(true/false)")
    @JsonProperty("Success")
    private Boolean success;

    @ApiModelProperty(value = "签回单单号")
    @JsonProperty("SignWaybillCode")
    private String signWaybillCode;

    @ApiModelProperty(value = "返回编码")
    @JsonProperty("ResultCode")
    private String resultCode;

    @ApiModelProperty(value = "失败原因")
    @JsonProperty("Reason")
    private String reason;

    @ApiModelProperty(value = "唯一标识")
    @JsonProperty("UniquerRequestNumber")
    private String uniquerRequestNumber;

    @ApiModelProperty(value = "面单打印模板内容(html格式)")
    @JsonProperty("PrintTemplate")
    private String printTemplate;

    /**
     * Parsed as a calendar date only, using the pattern yyyy-MM-dd, so a value with a time part or
     * another layout fails to bind.
     */
    @ApiModelProperty(value = "订单预计到货时间yyyy-mm-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @JsonProperty("EstimatedDeliveryTime")
    private LocalDate estimatedDeliveryTime;

    /**
     * Boxed Long so an absent count stays null rather than zero.
     */
    @ApiModelProperty(value = "子单数量")
    @JsonProperty("SubCount")
    private Long subCount;

    /**
     * Kept as one raw string; any splitting into separate numbers is left to the caller.
     */
    @ApiModelProperty(value = "子单单号")
    @JsonProperty("SubOrders")
    private String subOrders;

    @ApiModelProperty(value = "子单模板内容(html格式)")
    @JsonProperty("SubPrintTemplates")
    private String subPrintTemplates;

    @ApiModelProperty(value = "签回单模板内容(html格式)")
    @JsonProperty("SignBillPrintTemplate")
    private String signBillPrintTemplate;

    @ApiModelProperty(value = "收件人安全电话")
    @JsonProperty("ReceiverSafePhone")
    private String receiverSafePhone;

    @ApiModelProperty(value = "收件人安全电话")
    @JsonProperty("SenderSafePhone")
    private String senderSafePhone;

    @ApiModelProperty(value = "拨号页面网址(转换成二维码可扫描拨号)")
    @JsonProperty("DialPage")
    private String dialPage;

    /**
     * Typed as Object, so Jackson binds whatever JSON arrives here as generic maps, lists or
     * scalars without a fixed shape.
     */
    @ApiModelProperty(value = "轨迹日志")
    @JsonProperty("Traces")
    private Object traces;

    /**
     * Top-level tracking number, stored apart from the one inside OrderDto; the two are not
     * reconciled here.
     */
    @ApiModelProperty(value = "快递单号")
    @JsonProperty("LogisticCode")
    private String logisticCode;

    @ApiModelProperty(value = "快递公司编码 详细编码参考《快递鸟接口支持快递公司编码.xlsx》")
    @JsonProperty("ShipperCode")
    private String shipperCode;

    /**
     * Routing and sorting codes for a single order, bound from the "Order" object with the same
     * key-to-field mapping as the outer class.
     */
    @Data
    @NoArgsConstructor
    public static class OrderDto {

        @ApiModelProperty(value = "订单编号")
        @JsonProperty("OrderCode")
        private String orderCode;

        @ApiModelProperty(value = "快递公司编码")
        @JsonProperty("ShipperCode")
        private String shipperCode;

        @ApiModelProperty(value = "快递单号")
        @JsonProperty("LogisticCode")
        private String logisticCode;

        @ApiModelProperty(value = "大头笔")
        @JsonProperty("MarkDestination")
        private String markDestination;

        @ApiModelProperty(value = "始发地区域编码")
        @JsonProperty("OriginCode")
        private String originCode;

        @ApiModelProperty(value = "始发地/始发网点")
        @JsonProperty("OriginName")
        private String originName;

        @ApiModelProperty(value = "目的地区域编码")
        @JsonProperty("DestinatioCode")
        private String destinatioCode;

        @ApiModelProperty(value = "目的地/到达网点")
        @JsonProperty("DestinatioName")
        private String destinatioName;

        @ApiModelProperty(value = "分拣编码")
        @JsonProperty("SortingCode")
        private String sortingCode;

        @ApiModelProperty(value = "集包编码")
        @JsonProperty("PackageCode")
        private String packageCode;

        @ApiModelProperty(value = "集包地")
        @JsonProperty("PackageName")
        private String packageName;

        @ApiModelProperty(value = "目的地分类")
        @JsonProperty("DestinationAllocationCentre")
        private String destinationAllocationCentre;

    }

}
