/*
 * Holds one imported shipping row for an outbound order: carrier type and company, sales and
 * pick-list numbers, receiver details and region, customer short name, amount and settlement
 * method. Lombok generates accessors and a no-argument constructor, and setters return the object
 * for chaining.
 */
package com.branovik.out.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

@Data
@Accessors(chain = true)
public class WmsOrderExpressImportVO {

    @ApiModelProperty("快递类型")
    private String transportType;

    @ApiModelProperty("快递公司")
    private String transportCompany;

    @ApiModelProperty("销售订单号")
    private String saleOrderNo;

    @ApiModelProperty("挑库单号")
    private String externalNo;

    @ApiModelProperty("地址")
    private String receiveAddress;

    @ApiModelProperty("姓名")
    private String receiver;

    @ApiModelProperty("联系电话")
    private String contactInfo;

    @ApiModelProperty("客户简称")
    private String shortName;

    /**
     * BigDecimal keeps decimal money values exact.
     */
    @ApiModelProperty("金额")
    private BigDecimal amount;

    @ApiModelProperty("结算方式")
    private String settleType;

    @ApiModelProperty("省份")
    private String province;

    @ApiModelProperty("城市")
    private String city;

    @ApiModelProperty("区县")
    private String county;
}
