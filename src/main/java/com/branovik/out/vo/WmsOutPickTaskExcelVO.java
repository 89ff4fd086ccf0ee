/*
 * Row model for importing and exporting pick task details through EasyPOI. Fields with @Excel
 * become sheet columns placed by their orderNum, while fields with only @ApiModelProperty are held
 * on the row but are not mapped to a column by these annotations. Lombok @Data supplies the
 * accessors that the mapping and callers use.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;
import com.branovik.out.enums.WmsOutOrderStatusDict;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
* 拣货任务明细表 Excel导入导出VO
*/
@Data
@I18nModelProperty(value = "WmsOutPickTaskExcelVO", title = "拣货任务明细表")
public class WmsOutPickTaskExcelVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * orderNum decides column position, not declaration order, so this column (0) comes before id
     * (1) and orderStatus (2).
     */
    @Excel(name = "出库单号", width = 20, orderNum = "0")
    private String orderId;

    /**
     * The cell goes through the dictionary class WmsOutOrderStatusDict instead of holding the raw
     * status code.
     */
    @Excel(name = "单据状态", enumDictClass = WmsOutOrderStatusDict.class, width = 20, orderNum = "2")
    private String orderStatus;

    @Excel(name = "拣货单号", width = 20, orderNum = "1")
    private String id;

    @Excel(name = "物料编码", width = 20, orderNum = "3")
    private String goodsCode;

    @Excel(name = "物料名称", width = 20, orderNum = "4")
    private String goodsName;

    @Excel(name = "行号", width = 10, orderNum = "5")
    private Integer lineNum;

    /**
     * The quantity fields start at zero, so a newly built row never holds a null quantity.
     */
    @Excel(name = "数量", width = 10, orderNum = "6")
    private BigDecimal qty = BigDecimal.ZERO;

    @Excel(name = "已分配数量", width = 20, orderNum = "7")
    private BigDecimal assignedNum = BigDecimal.ZERO;

    @Excel(name = "已拣货数量", width = 20, orderNum = "8")
    private BigDecimal pickedNum = BigDecimal.ZERO;

    @Excel(name = "出库批次", width = 20, orderNum = "9")
    private String outBatch;

    @Excel(name = "发运库位", width = 20, orderNum = "10")
    private String shipLocation;

    @Excel(name = "出库库位", width = 20, orderNum = "11")
    private String outLocation;

    @Excel(name = "容器编码", width = 20, orderNum = "12")
    private String containerCode;

    /**
     * The pattern writes the time with a 24-hour clock down to seconds.
     */
    @Excel(name = "创建时间", width = 23, orderNum = "13", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createTime;

    /**
     * Each replace entry is "label_code": on export a stored "20" is shown as 分仓调拨, and on import
     * that label is turned back into "20".
     */
    @Excel(name = "出库类型", replace = {"销售出库_1","调拨出库_2","其他出库_9",
                                         "分仓调拨_20","养护品出库_21","机油出库_22"}, width = 20, orderNum = "14")
    private String outType;

    @Excel(name = "拣货人", width = 20, orderNum = "15")
    private String picker;

    @Excel(name = "拣货时间", width = 23, orderNum = "16", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime pickTime;

    /** 已发货数量 */
    @ApiModelProperty("已发货数量")
    @Deprecated
    private BigDecimal shippedNum = BigDecimal.ZERO;

    @ApiModelProperty("外部单号")
    private String externalNo;

    /**
     * 订单紧急程度
     */
    @ApiModelProperty("订单紧急程度(1优先/0正常)")
    private Integer priority;

    @ApiModelProperty("收货单位(合作伙伴名称)")
    private String receivePartnerName;

    @ApiModelProperty("实际出库编码")
    private String realLocationCode;

    @ApiModelProperty("出库单号明细id")
    private String orderDetailId;

    @ApiModelProperty("拣货单号废弃")
    @Deprecated
    private String pickNo;

    /**
     * The region is kept as a digit string, not an integer.
     */
    @ApiModelProperty("区域类型0盘点区1平库区2立库区")
    private String regionType;

    @ApiModelProperty("货主名称")
    private String ownerName;

    @ApiModelProperty("项目名称")
    private String projectName;

}
