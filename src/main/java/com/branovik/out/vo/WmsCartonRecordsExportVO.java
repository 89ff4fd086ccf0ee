/*
 * Describes one row of the packing-records sheet written by EasyPoi. orderNum sets the column
 * order from 1 to 10, and width sets the column width; fields without a width use EasyPoi's
 * default.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * A carton of the packing records export.
 */
@Data
public class WmsCartonRecordsExportVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @Excel(name = "外部单号", orderNum = "1", width = 20)
    private String externalNo;
    @Excel(name = "箱号", orderNum = "2", width = 20)
    private String cartonNo;
    @Excel(name = "箱条码", orderNum = "3", width = 20)
    private String cartonCode;
    @Excel(name = "包装编码", orderNum = "4", width = 15)
    private String consumableCode;
    /**
     * BigDecimal keeps the quantity, weight and volume exact, with no binary rounding.
     */
    @Excel(name = "装箱数量", orderNum = "5")
    private BigDecimal qty;
    @Excel(name = "总毛重", orderNum = "6")
    private BigDecimal totalWeight;
    @Excel(name = "总体积", orderNum = "7")
    private BigDecimal totalVolume;
    @Excel(name = "快递类型", orderNum = "8")
    private String expressType;
    @Excel(name = "快递单号", orderNum = "9", width = 20)
    private String logisticCode;
    /**
     * Written as year-month-day hour:minute:second text in the cell.
     */
    @Excel(name = "关箱时间", orderNum = "10", width = 20, format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime closedTime;
}
