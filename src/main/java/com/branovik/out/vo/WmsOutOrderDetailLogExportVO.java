/*
 * Carries one outbound-detail shortage-log row for spreadsheet export. EasyPoi writes the @Excel
 * fields as columns ordered by orderNum 0 to 13. The later fields carry only MyBatis-Plus column
 * names, JSON names and Swagger text. shortQty is never read from its field, because the
 * hand-written getter derives it from orderQty and allocatedQty.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.annotation.I18nModelProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * VO类
 * 出库单明细缺货日志表
 * </p>
 *
 */
@Data
@I18nModelProperty(value = "WmsOutOrderDetailLogExportVO", title = "出库单明细缺货日志表")
public class WmsOutOrderDetailLogExportVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 出库单ID
     */
    @Excel(name = "出库单号", width = 20, orderNum = "0")
    private String orderId;

    /**
     * 外部单号
     */
    @Excel(name = "外部单号", width = 25, orderNum = "1")
    private String externalNo;

    /**
     * 物料名称
     */
    @Excel(name = "物料名称", width = 35, orderNum = "2")
    private String goodsName;

    /**
     * 物料编码
     */
    @Excel(name = "物料编码", width = 30, orderNum = "3")
    private String goodsCode;

    /**
     * 所在库位
     */
    @Excel(name = "库位", width = 20, orderNum = "4")
    private String locationCode;

    /**
     * 容器
     */
    @Excel(name = "容器", width = 20, orderNum = "5")
    private String lpnNo;

    /**
     * 货主批次号
     */
    @Excel(name = "批次", width = 20, orderNum = "6")
    private String ownerBatchNo;

    /**
     * 订单数量
     */
    @JsonProperty("orderQty")
    @Excel(name = "订单数量", width = 20, orderNum = "7")
    private Long orderQty;

    /**
     * 已分配数量
     */
    @Excel(name = "分配数量", width = 20, orderNum = "8")
    private Long allocatedQty;

    /**
     * 缺货数量
     * 用orderQty-allocatedQty
     */
    @Excel(name = "缺货数量", width = 20, orderNum = "9")
    private Long shortQty;

    /**
     * This replaces the getter Lombok would generate, while the Lombok setter for shortQty still
     * exists but has no effect here. For example, orderQty 10 and allocatedQty 7 give 3, and
     * orderQty null with allocatedQty 4 gives -4.
     */
    public Long getShortQty(){
        // A null in either counts as 0. The result is negative when allocatedQty exceeds orderQty.
        return ObjectUtil.defaultIfNull(this.orderQty, 0L)-ObjectUtil.defaultIfNull(this.allocatedQty, 0L);
    }

    /**
     * 文件名称
     */
    @Excel(name = "附件名称", width = 35, orderNum = "10")
    private String fileName;

    /**
     * 货主名称
     */
    @Excel(name = "货主", width = 35, orderNum = "11")
    private String ownerName;

    /**
     * 项目名称
     */
    @Excel(name = "项目", width = 25, orderNum = "12")
    private String projectName;

    /**
     * 生成日期
     */
    @Excel(name = "生成日期", width = 25, orderNum = "13", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createTime;

    @ApiModelProperty(value="所在库位id")
    @TableField("LOCATION_ID_")
    @JsonProperty("locationId")
    private String locationId;

    @ApiModelProperty(value="备注")
    @TableField("REMARK_")
    @JsonProperty("remark")
    private String remark;

    /**
     * Unlike the import row's goods state column, this value is kept out of the export.
     */
    @ApiModelProperty(value="货物状态")
    @TableField("GOODS_STATE_")
    @JsonProperty("goodsState")
    private String goodsState;

    @ApiModelProperty(value="操作类型")
    @TableField("TYPE_")
    @JsonProperty("type")
    private String type;

    @ApiModelProperty(value="仓库名称")
    @TableField("WAREHOUSE_NAME_")
    @JsonProperty("warehouseName")
    private String warehouseName;

    /**
     * measure is not exported either, so the sheet has no unit column even though this row holds
     * one.
     */
    @ApiModelProperty(value="单位")
    @TableField("MEASURE_")
    @JsonProperty("measure")
    private String measure;
}
