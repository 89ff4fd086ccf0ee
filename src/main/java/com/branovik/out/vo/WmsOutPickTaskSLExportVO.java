/*
 * Row type for exporting pick-task detail lines to Excel with EasyPOI. Only fields carrying @Excel
 * become columns, placed by orderNum, and replace lists turn stored codes into display labels.
 * Fields with only @ApiModelProperty travel with the object but are not exported. Lombok @Data
 * supplies the accessors.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@I18nModelProperty(value = "WmsOutPickTaskSLExportVO", title = "拣货任务明细表")
@Data
public class WmsOutPickTaskSLExportVO implements Serializable {
    private static final long serialVersionUID = 1L;
    @Excel(name = "出库单号", width = 20, orderNum = "0")
    private String orderId;

    @ApiModelProperty(value = "外部单号")
    @Excel(name = "外部单号", width = 20, orderNum = "0")
    private String externalNo;

    @Excel(name = "物料编码", width = 20, orderNum = "3")
    private String goodsCode;

    @Excel(name = "物料名称", width = 20, orderNum = "4")
    private String goodsName;

    /**
     * Defaults to zero, so a freshly built row holds 0 rather than null.
     */
    @Excel(name = "数量", width = 5, orderNum = "6")
    private BigDecimal qty = BigDecimal.ZERO;


    @ApiModelProperty(value = "已分配数量")
    private BigDecimal assignedNum = BigDecimal.ZERO;

    /**
     * Each replace entry is "label_value": a stored orderStatus of "picking" is written to the
     * sheet as 拣货中.
     */
    @Excel(name = "单据状态", replace = {"草稿_draft",
            "待拣货_pendingPickup",
            "拣货中_picking",
            "拣货完成_picked",
            "已出库_outbound"},
            width = 20, orderNum = "2")
    private String orderStatus;

    @Excel(name = "拣货单号", width = 20, orderNum = "1")
    private String id;

    @Excel(name = "行号", width = 5, orderNum = "5")
    private Integer lineNum;

    @Excel(name = "出库批次", width = 20, orderNum = "7")
    private String outBatch;

    @Excel(name = "发运库位", width = 20, orderNum = "8")
    private String shipLocation;

    @Excel(name = "出库库位", width = 20, orderNum = "9")
    private String outLocation;

    @Excel(name = "容器编码", width = 20, orderNum = "10")
    private String containerCode;

    /**
     * No format is given here, unlike pickTime, so this cell's text follows the library's default
     * rendering.
     */
    @Excel(name = "创建时间", width = 23, orderNum = "11")
    private LocalDateTime createTime;


    /**
     * Codes 2 and 20 both map to 调拨出库, so either code exports as the same label. A code outside
     * this list has no label to map to.
     */
    @Excel(name = "出库类型", replace = {"销售出库_1",
            "调拨出库_2",
            "其他出库_9",
            "调拨出库_20",
            "养护品出库_21",
            "机油出库_22"},
            width = 20, orderNum = "12")
    private String outType;

    @Excel(name = "拣货人", width = 20, orderNum = "13")
    private String picker;

    /**
     * The format pattern sets how the timestamp is written into the cell.
     */
    @Excel(name = "拣货时间", width = 23, orderNum = "14", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime pickTime;

    @ApiModelProperty(value = "已拣货数量")
    private BigDecimal pickedNum = BigDecimal.ZERO;

    @ApiModelProperty(value = "已发货数量")
    @Deprecated
    private BigDecimal shippedNum = BigDecimal.ZERO;

    @ApiModelProperty(value = "订单紧急程度(1优先/0正常)")
    private Integer priority;

    @ApiModelProperty(value = "收货单位(合作伙伴名称)")
    private String receivePartnerName;

    @ApiModelProperty(value = "实际出库编码")
    private String realLocationCode;

    @ApiModelProperty(value = "出库单号明细id")
    private String orderDetailId;

    @ApiModelProperty(value = "拣货单号废弃")
    @Deprecated
    private String pickNo;


    @ApiModelProperty(value = "区域类型0盘点区1平库区2立库区")
    private String regionType;

    @ApiModelProperty(value = "货主名称")
    private String ownerName;


    @ApiModelProperty(value = "项目名称")
    private String projectName;

}
