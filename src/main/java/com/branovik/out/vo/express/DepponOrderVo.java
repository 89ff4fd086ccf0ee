/*
 * Holds an order sent to Deppon and converts the shared courier request types into Deppon's SDK
 * types. transPeopleInfo copies a KdnOrderReqVo address into a TransPeopleInfo for either the
 * sender or the receiver. transPackageInfo turns one commodity into a PackageInfo. Neither method
 * reads or sets this object's fields, so the caller must store the results itself.
 */
package com.branovik.out.vo.express;

import com.deppon.dop.module.sdk.shared.domain.order.TransPeopleInfo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An order sent to Deppon.
 */
@Data
public class DepponOrderVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String logisticID;
    private String custOrderNo;
    private Integer needTraceInfo;
    private String companyCode;
    private String orderType;
    private String transportType;
    private String customerCode;
    private TransPeopleInfo sender;
    private TransPeopleInfo receiver;
    private PackageInfo packageInfo;
    private String gmtCommit;
    private String payType;

    /**
     * Copies tel into phone and expAreaName into county; postCode is not copied. A null address
     * throws NullPointerException.
     */
    public TransPeopleInfo transPeopleInfo(KdnOrderReqVo.AddressDto address) {
        TransPeopleInfo people = new TransPeopleInfo();
        people.setName(address.getName());
        people.setMobile(address.getMobile());
        people.setPhone(address.getTel());
        people.setCompanyName(address.getCompany());
        people.setProvince(address.getProvinceName());
        people.setCity(address.getCityName());
        people.setCounty(address.getExpAreaName());
        people.setAddress(address.getAddress());
        return people;
    }

    /**
     * Takes a single commodity, so the caller chooses which one of the request to pass.
     * deliveryType is always "2", whatever the input.
     */
    public PackageInfo transPackageInfo(KdnOrderReqVo.CommodityDto commodity) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.setCargoName(commodity.getGoodsName());
        packageInfo.setTotalNumber(commodity.getGoodsQuantity());
        packageInfo.setTotalWeight(commodity.getGoodsWeight());
        packageInfo.setDeliveryType("2");
        return packageInfo;
    }

    /** The goods of the order. */
    @Data
    public static class PackageInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String cargoName;
        private Integer totalNumber;
        private BigDecimal totalWeight;
        private String deliveryType;
    }
}
