/*
 * Describes one line of the sheet that goes with the printed ship-out notes. EasyPoi writes all
 * sixteen @Excel fields as columns under their header names, ordered by orderNum from 1 to 16.
 * With @Accessors(chain = true), each setter returns the object, so a line can be built in one
 * chained expression.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * A line of the spreadsheet that goes with the ship-out notes.
 */
@Data
@Accessors(chain = true)
public class WmsOutOrderDetailExportVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The dates are plain Strings, so they are written exactly as given, with no date format
     * applied.
     */
    @Excel(name = "订单日期", orderNum = "1", width = 15)
    private String orderDate;
    @Excel(name = "出库日期", orderNum = "2", width = 15)
    private String outDate;
    @Excel(name = "发货单号", orderNum = "3", width = 20)
    private String invoiceNo;
    @Excel(name = "店代码", orderNum = "4", width = 15)
    private String shopCode;
    @Excel(name = "店名称", orderNum = "5", width = 20)
    private String shopName;
    @Excel(name = "产品编码", orderNum = "6", width = 15)
    private String goodsCode;
    @Excel(name = "产品名称", orderNum = "7", width = 20)
    private String goodsName;
    /**
     * Boxes, sets and bottles are separate columns, and nothing here derives one count from
     * another.
     */
    @Excel(name = "箱数", orderNum = "8")
    private Integer boxNum;
    @Excel(name = "套数", orderNum = "9")
    private Integer setNum;
    @Excel(name = "瓶数", orderNum = "10")
    private Integer bottleNum;
    @Excel(name = "收货人", orderNum = "11")
    private String receiver;
    @Excel(name = "联系电话", orderNum = "12", width = 15)
    private String phone;
    @Excel(name = "收货地址", orderNum = "13", width = 30)
    private String address;
    @Excel(name = "目的地", orderNum = "14")
    private String destination;
    @Excel(name = "出库仓库", orderNum = "15", width = 15)
    private String warehouse;
    @Excel(name = "运单号", orderNum = "16", width = 20)
    private String waybillNo;
}
