/*
 * Holds one row of an outbound order detail spreadsheet import. EasyPoi matches each sheet header
 * to an @Excel name and fills that field. needMerge=false on every column means no merged-cell
 * handling. Lombok @Data supplies the accessors.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 *  出库单数据导入的VO
 */
@Data
@I18nModelProperty(value = "WmsOutOrderDetailImportVO2", title = "出库单数据导入")
public class WmsOutOrderDetailImportVO2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private String goodsId;

    /**
     * 物料编码
     */
    @Excel(name = "物料编码", width = 20,needMerge = false)
    private String goodsCode;

    /**
     * 物料名字
     */
    @Excel(name = "物料名称", width = 20,needMerge = false)
    private String goodsName;

    /**
     * 物品行号
     */
    @Excel(name = "行号", width = 20,needMerge = false)
    private Integer lineNum;

    /**
     * These columns are matched only by their Chinese header text, so a template header renamed
     * here or in the sheet leaves the field null.
     */
    @Excel(name = "规格", width = 20,needMerge = false)
    private String spec;

    @Excel(name = "单位", width = 20,needMerge = false)
    private String unit;

    @Excel(name = "货物状态", width = 20,needMerge = false)
    private String goodsState;

    @Excel(name = "指定批次", width = 20,needMerge = false)
    private String specifyBatch;

    @Excel(name = "指定库位", width = 20,needMerge = false)
    private String specifyLocation;

    @Excel(name = "指定容器", width = 20,needMerge = false)
    private String specifyContainer;

    //订单数量
    @Excel(name = "订单数量", width = 20,needMerge = false)
    private BigDecimal orderQty;

}
