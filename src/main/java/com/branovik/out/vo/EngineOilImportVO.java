/*
 * Holds one spreadsheet row read by EasyPoi, which matches each @Excel field to the column
 * carrying that header name. The last three fields have no @Excel, so the file never fills them
 * and later steps must set them.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * A row of an engine-oil order import.
 */
@Data
@I18nModelProperty(value = "EngineOilImportVO", title = "机油导入VO")
public class EngineOilImportVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @Excel(name = "店代码")
    private String shopCode;
    @Excel(name = "收货地址")
    private String receiverAddress;
    @Excel(name = "收货人")
    private String receiver;
    @Excel(name = "收货人电话")
    private String receiverPhone;
    @Excel(name = "订单编号")
    private String orderNo;
    /**
     * The cell must follow year-month-day hour:minute:second for EasyPoi to parse it into a
     * LocalDateTime.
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
     * Boxed Integer, so a row may carry no quantity at all.
     */
    @Excel(name = "订货数量")
    private Integer orderQty;
    @Excel(name = "发货仓代码")
    private String shippingWhCode;
    private String primaryWhCode;
    private String primaryWhName;
    private String outOrderNo;
}
