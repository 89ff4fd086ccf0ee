/*
 * Defines one spreadsheet row for container outbound records, using EasyPOI @Excel annotations to
 * set each column's header, width, position and cell formatting, while the Jackson and Swagger
 * annotations expose the same fields to JSON and API docs.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.annotation.I18nModelProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@ApiModel(value = "WmsOutContainer对象", description = "容器出库")
@Data
@I18nModelProperty(value = "WmsOutContainer", title = "容器出库",newV = "true")
public class WmsOutContainerExcelVO{
    /**
     * The replace list maps a stored code to its label in the cell, so a type of "1" appears as
     * 料框.
     */
    @ApiModelProperty(value = "容器类型")
    @JsonProperty("type")
	@Excel(name = "容器类型",replace = {"托盘_0","料框_1","循环箱_2"},width = 20,orderNum = "2")
    private String type;

    /**
     * The orderNum values place the columns as container code, order number, type, warehouse name,
     * quantity, creator and creation time, numbered 0 to 6.
     */
    @ApiModelProperty(value = "容器编码")
    @JsonProperty("containerCode")
	@Excel(name = "容器编码",width = 20,orderNum = "0")
    private String containerCode;

    @ApiModelProperty(value = "数量")
    @JsonProperty("stackQty")
    @Excel(name = "数量",width = 20,orderNum = "4")
    private Long stackQty;

    /**
     * This field and locationCode set no orderNum, so their column position is not fixed by this
     * class.
     */
    @ApiModelProperty(value = "立库出口")
    @JsonProperty("lkOutMode")
    @Excel(name = "立库出口",width = 20)
    private String lkOutMode;

    @ApiModelProperty(value = "库位编码")
    @JsonProperty("locationCode")
    @Excel(name = "库位编码",width = 20)
    private String locationCode;

    @ApiModelProperty(value = "出库单号")
    @JsonProperty("outOrderNo")
    @Excel(name = "出库单号",width = 20,orderNum = "1")
    private String outOrderNo;

    @ApiModelProperty("仓库名称")
    @Excel(name = "仓库名称",width = 20,orderNum = "3")
    @JsonProperty("whcenterName")
    private String whcenterName;


    /**
     * 创建时间
     */
    @Excel(name = "创建时间",width = 20,orderNum = "6", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createTime;

    /**
     * 创建人名称
     */
    @Excel(name = "创建人",width = 20,orderNum = "5")
    private String creatorName;
}
