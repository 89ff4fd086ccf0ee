/*
 * Row model for exporting outbound orders to Excel with EasyPOI, with getters and setters
 * generated by Lombok. Fields annotated with @Excel become sheet columns placed by orderNum, from
 * 0 to 15. Fields carrying only @ApiModelProperty are not written to the sheet and just describe
 * the API model.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;
import com.branovik.out.enums.WhOutTypeDict;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 出库单管理表
 * </p>
 */
@I18nModelProperty(value = "WmsOutOrderExportYHPVO", title = "出库单管理表")
@Data
public class WmsOutOrderExportYHPVO implements Serializable {
    @Excel(name = "出库单号", width = 20, orderNum = "0")
    private String id;
    @Excel(name = "出库仓库", width = 20, orderNum = "1")
    private String warehouseName;
    @Excel(name = "外部单号", width = 20, orderNum = "2")
    private String externalNo;
    @Excel(name = "接收单位/收货仓库", width = 25, orderNum = "3")
    private String receivePartnerName;
    /**
     * The stored type code is turned into display text through WhOutTypeDict when written.
     */
    @Excel(name = "出库类型", enumDictClass = WhOutTypeDict.class, width = 20, orderNum = "4")
    private String outType;
    /**
     * Each replace entry is "label_value": a stored status such as "picking" is written as "拣货中",
     * and the six entries cover draft through signed.
     */
    @Excel(name = "单据状态", replace = {"草稿_draft", "待拣货_pendingPickup", "拣货中_picking", "拣货完成_picked", "已出库_outbound", "已签收_signed"}, width = 20, orderNum = "5")
    private String orderStatus;
    @Excel(name = "货主", width = 20, orderNum = "6")
    private String ownerName;
    @Excel(name = "项目", width = 20, orderNum = "7")
    private String projectName;
    @Excel(name = "省份", width = 10, orderNum = "8")
    private String province;
    @Excel(name = "城市", width = 10, orderNum = "9")
    private String city;
    @Excel(name = "收货地址", width = 20, orderNum = "10")
    private String receiveAddress;
    /**
     * LocalDateTime values are written as text in this pattern, down to seconds; createTime and
     * completeTime use the same pattern.
     */
    @Excel(name = "下单时间", width = 23, format = "yyyy-MM-dd HH:mm:ss", orderNum = "11")
    private LocalDateTime orderTime;
    @Excel(name = "下单人", width = 20, orderNum = "12")
    private String creatorName;
    @Excel(name = "创建时间", width = 23, format = "yyyy-MM-dd HH:mm:ss", orderNum = "13")
    private LocalDateTime createTime;
    @Excel(name = "出库完成时间", width = 23, format = "yyyy-MM-dd HH:mm:ss", orderNum = "14")
    private LocalDateTime completeTime;
    @Excel(name = "备注", width = 20, orderNum = "15")
    private String remark;
    @ApiModelProperty("预计交付时间")
    private LocalDateTime expectedDeliveryTime;
    @ApiModelProperty("优先级(1优先/0正常)")
    private Integer priority;
    @ApiModelProperty("出库口（出库楼层）")
    private String outFloor;
    @ApiModelProperty("发运库位")
    private String shipLocation;
    @ApiModelProperty("收货单位(合作伙伴ID)")
    private String receivePartnerId;
    @ApiModelProperty("收货人")
    private String receiver;
    @ApiModelProperty("联系方式")
    private String contactInfo;
    @ApiModelProperty("更新时间")
    private LocalDateTime updateTime;
    @ApiModelProperty("更新者名称")
    private String updaterName;
}
