/*
 * Maps one row of an out-order import sheet. EasyPoi matches each column by its header name, so
 * the column order in the file does not matter.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;

import lombok.Data;

import java.io.Serializable;

/**
 * A row of an out-order import: one line, with the order it belongs to.
 */
@Data
@I18nModelProperty(value = "WmsOutOrderImportVO", title = "出库单导入VO")
public class WmsOutOrderImportVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @Excel(name = "项目编码")
    private String projectCode;
    @Excel(name = "货主编码")
    private String ownerCode;
    @Excel(name = "供应商编码")
    private String supplierCode;
    @Excel(name = "外部单号")
    private String extendOrderNo;
    @Excel(name = "收货单位编码")
    private String parternCode;
    @Excel(name = "出库类型")
    private String outType;
    @Excel(name = "物料编码")
    private String goodsCode;
    @Excel(name = "物料名称")
    private String goodsName;
    /**
     * Read as text rather than a number, so the cell's content arrives unparsed and the caller
     * must convert it.
     */
    @Excel(name = "订单数量")
    private String orderQty;
    @Excel(name = "批次")
    private String batchNo;
}
