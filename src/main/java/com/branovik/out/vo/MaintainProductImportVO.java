/*
 * Holds one spreadsheet row of shop, receiver, order and product data. EasyPOI fills it during
 * import by matching each @Excel name to a column's header text, and Swagger also describes the
 * bean.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.time.LocalDateTime;

@I18nModelProperty(value = "MaintainProductImportVO", title = "养护品导入VO")
@Data
@ToString
public class MaintainProductImportVO implements Serializable {
    @Excel(name = "店代码")
    private String shopCode;
    @Excel(name = "店名称")
    private String shopName;

    @Excel(name = "收货地址")
    private String receiverAddress;
    @Excel(name = "收货人")
    private String receiver;
    @Excel(name = "收货人电话")
    private String receiverPhone;
    @Excel(name = "订单编号")
    private String orderNo;
    /**
     * Text cells must follow the year-month-day hours:minutes:seconds pattern to be parsed into
     * the LocalDateTime.
     */
    @Excel(name = "订单日期", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime orderDate;
    @Excel(name = "产品编码")
    private String goodsCode;
    @Excel(name = "产品名称")
    private String goodsName;
    @Excel(name = "单位")
    private String unit;
    /**
     * The type is boxed, so an empty quantity cell can stay null instead of becoming 0.
     */
    @Excel(name = "订货数量")
    private Integer orderQty;
    @Excel(name = "箱规")
    private String boxRule;
    @Excel(name = "品牌")
    private String brand;
    @ApiModelProperty("首选仓库编码")
    private String primaryWhCode;
    @ApiModelProperty("首选仓库名称")
    private String primaryWhName;
    @ApiModelProperty("发送仓库编码")
    private String shippingWhCode;
    @ApiModelProperty("发送仓库名称")
    private String shippingWhName;
}
