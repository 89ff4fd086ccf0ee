/*
 * Holds one row of a customer-facing outbound order detail spreadsheet for EasyPoi export, where
 * each @Excel annotation sets a column's header text and width. Lombok generates accessors, and
 * its chained setters return the row so one expression can fill it.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WmsOutOrderDetailCustomerExportVO {
    /**
     * Primitive int, so an unset value exports as 0, not a blank cell; boxNum, setNum and
     * bottleNum behave the same way.
     */
    @Excel(name = "序号", width = 10)
    int index;

    /**
     * Dates are plain strings, so the cell shows whatever text the caller formatted.
     */
    @Excel(name = "发货日期", width = 20)
    String outDate;

    @Excel(name = "批次号", width = 40)
    String batchNo;

    @Excel(name = "门店代码", width = 20)
    String shopCode;

    @Excel(name = "门店名称", width = 20)
    String shopName;

    @Excel(name = "订单号", width = 25)
    String orderNo;

    @Excel(name = "订单日期", width = 20)
    String orderDate;

    @Excel(name = "零件号", width = 20)
    String goodsCode;

    @Excel(name = "零件名称", width = 35)
    String goodsName;

    @Excel(name = "箱数", width = 10)
    int boxNum;

    @Excel(name = "套数", width = 10)
    int setNum;

    @Excel(name = "电话", width = 20)
    String phone;

    @Excel(name = "收件人", width = 20)
    String receiver;

    @Excel(name = "地址", width = 35)
    String address;

    @Excel(name = "分仓", width = 20)
    String warehouse;

    @Excel(name = "运单号", width = 20)
    String waybillNo;

    @Excel(name = "运输到店", width = 10)
    String transportToStore;

    @Excel(name = "实际到店", width = 10)
    String actualArrival;

    @Excel(name = "出库瓶数", width = 10)
    int bottleNum;

    @Excel(name = "备注", width = 20)
    String remark;
}
