package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;
import com.branovik.out.enums.OutPriorityDict;
import com.branovik.out.enums.OutTypeDict;
import com.branovik.out.enums.WmsOutOrderStatusDict;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 出库单管理表
 * </p>
 *
 */
@I18nModelProperty(value = "WmsOutOrderExportVO", title = "出库单管理表")
@Data
public class WmsOutOrderExportVO implements Serializable {
    /** 出库单号 */
    @Excel(name = "出库单号", width = 20, orderNum = "0")
    private String id;

    /** 采购单位(合作伙伴名称) */
    @Excel(name = "采购单位", width = 20, orderNum = "1")
    private String receivePartnerName;

    /** 外部单号 */
    @Excel(name = "外部单号", width = 20, orderNum = "2")
    private String externalNo;

    /** 优先级 */
    @Excel(name = "优先级", width = 20, orderNum = "3", enumDictClass = OutPriorityDict.class)
    private String priority;

    /** 出库类型 */
    @Excel(name = "出库类型", enumDictClass = OutTypeDict.class, width = 20, orderNum = "4")
    private String outType;

    /** 出库口（出库楼层） */
    @ApiModelProperty(value = "出库口（出库楼层）")
    private String outFloor;

    /** 发运库位 */
    @ApiModelProperty(value = "发运库位")
    private String shipLocation;

    /** 收货单位(合作伙伴ID) */
    @ApiModelProperty(value = "收货单位(合作伙伴ID)")
    private String receivePartnerId;

    /** 收货人 */
    @ApiModelProperty(value = "收货人")
    private String receiver;

    /** 联系方式 */
    @ApiModelProperty(value = "联系方式")
    private String contactInfo;

    /** 收货地址 */
    @ApiModelProperty(value = "收货地址")
    private String receiveAddress;

    /** 单据状态 */
    @Excel(name = "单据状态", enumDictClass = WmsOutOrderStatusDict.class, width = 20, orderNum = "5")
    private String orderStatus;

    /** 备注 */
    @ApiModelProperty(value = "备注")
    private String remark;

    /** 更新时间 */
    @ApiModelProperty(value = "更新时间")
    private LocalDateTime updateTime;

    /** 更新者名称 */
    @ApiModelProperty(value = "更新者名称")
    private String updaterName;

    /** 货主名称 */
    @Excel(name = "货主", width = 20, orderNum = "3")
    private String ownerName;

    /** 项目 */
    @Excel(name = "项目", width = 20, orderNum = "4")
    private String projectName;

    /** 下单时间 */
    @Excel(name = "下单时间", width = 23, format = "yyyy-MM-dd HH:mm:ss", orderNum = "6")
    private LocalDateTime orderTime;

    /** 下单人 */
    @Excel(name = "下单人", width = 20, orderNum = "7")
    private String creatorName;

    /** 预计交付时间 */
    @ApiModelProperty(value = "预计交付时间")
    private LocalDateTime expectedDeliveryTime;

    /** 出库完成时间 */
    @Excel(name = "出库完成时间", width = 23, format = "yyyy-MM-dd HH:mm:ss", orderNum = "8")
    private LocalDateTime completeTime;
}
