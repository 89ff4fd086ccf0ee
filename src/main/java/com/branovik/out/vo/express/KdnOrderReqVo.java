package com.branovik.out.vo.express;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * A courier order as the couriers' handlers take it: the parcel (carton), who sends, who receives,
 * and the waybills already given.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class KdnOrderReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** the carton's id */
    private String orderCode;
    /** "oil" for an oil parcel, else empty */
    private String bestType;
    private String parentOrderCode;
    /** whether the parcel is one more of an order that has a waybill */
    private boolean subOrder;
    private String shipperCode;
    private String shipperName;
    private Integer payType;
    private String expType;
    private Integer quantity;
    private List<CommodityDto> commodity;
    private AddressDto receiver;
    private AddressDto sender;
    private Integer isReturnSignBill;
    private Object addService;
    private String startDate;
    private String endDate;
    private String paymentMethod;
    private String logisticCode;
    private List<ChildrenOrderInfo> childrenOrders;
    private BigDecimal weight;

    /** A person and address. */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class AddressDto implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private String mobile;
        private String tel;
        private String company;
        private String provinceName;
        private String cityName;
        private String expAreaName;
        private String address;
        private String postCode;
    }

    /** What a parcel holds. */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class CommodityDto implements Serializable {

        private static final long serialVersionUID = 1L;

        private String goodsName;
        private Integer goodsQuantity;
        private BigDecimal goodsWeight;
    }

    /** A waybill of the order: 1 the first (master), 2 one more. */
    @Data
    @Accessors(chain = true)
    public static class ChildrenOrderInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private Integer waybillType;
        private String waybillNo;
        private String boxNo;
        private BigDecimal weight;
    }
}
