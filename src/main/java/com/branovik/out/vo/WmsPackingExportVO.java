/*
 * Holds one outbound order's packing and shipment details as a flat row for EasyPOI spreadsheet
 * export. Each annotated field becomes one column, and its @Excel settings give that column's
 * header, width and position. Callers fill an instance through the chained setters, and the
 * exporter reads the values back when it writes the row. Lombok generates equals, hashCode and
 * toString over all seventeen fields, so two rows holding the same values compare equal.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.out.enums.OutTypeDict;
import com.branovik.out.enums.TransportTypeDict;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.enums.WmsOutOrderStockStatusDict;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.time.LocalDateTime;

/**
 * 发货装箱信息
 */
@EqualsAndHashCode
@ToString
public class WmsPackingExportVO {

    /**
     * orderNum fixes the column position. The fields run from 0 to 16 without gaps, so the order
     * number lands in the leftmost column and the remark in the rightmost.
     */
    @Excel(name = "出库单号", width = 20,orderNum = "0")
    private String id;
    @Excel(name = "采购单位", width = 20,orderNum = "1")
    private String receivePartnerName;
    @Excel(name = "外部单号", width = 20,orderNum = "2")
    private String externalNo;
    /**
     * The replace pairs are written as label_value. On export, a stored "1" is shown as 紧急
     * (urgent) and a stored "0" as 正常 (normal), so this field must hold the raw code string and
     * not the label.
     */
    @Excel(name = "优先级", width = 20, orderNum = "3",replace = { "紧急_1","正常_0" } )
    private String priority;
    /**
     * This column, like order status, stock status and transport type, turns stored codes into
     * display text through the named dictionary enum class. The mapping therefore lives in that
     * class, not in a fixed replace list here.
     */
    @Excel(name = "出库类型", enumDictClass = OutTypeDict.class,width = 20, orderNum = "4")
    private String outType;
    @Excel(name = "单据状态", enumDictClass = WmsOutOrderStatusDict.class,width = 20,orderNum = "5")
    private String orderStatus;
    @Excel(name = "库存状态", enumDictClass = WmsOutOrderStockStatusDict.class,width = 20,orderNum = "6")
    private String stockStatus;
    @Excel(name = "货主", width = 20, orderNum = "7")
    private String ownerName;
    @Excel(name = "项目", width = 20,orderNum = "8")
    private String projectName;
    /**
     * The format pattern renders the timestamp as 19 characters (four-digit year, then month, day,
     * hours, minutes and seconds). Width 23 instead of 20 leaves room for that text. The same
     * pattern and width apply to the other three time columns.
     */
    @Excel(name = "下单时间", width = 23, format = "yyyy-MM-dd HH:mm:ss",orderNum = "9")
    private LocalDateTime orderTime;
    @Excel(name = "下单人", width = 20,orderNum = "10")
    private String creatorName;
    @Excel(name = "预计交付时间", width = 23, format = "yyyy-MM-dd HH:mm:ss",orderNum = "11")
    private LocalDateTime expectedDeliveryTime;
    @Excel(name = "装箱完成时间", width = 23, format = "yyyy-MM-dd HH:mm:ss",orderNum = "12")
    private LocalDateTime packedFinishedTime;
    @Excel(name = "出库完成时间",  width = 23, format = "yyyy-MM-dd HH:mm:ss",orderNum = "13")
    private LocalDateTime completeTime;
    @Excel(name = "发运类型", enumDictClass = TransportTypeDict.class,width = 20,orderNum = "14")
    private String transportType;
    @Excel(name = "发运公司", width = 20,orderNum = "15")
    private String transportCompany;
    @Excel(name = "备注", width = 20,orderNum = "16")
    private String remark;



    /**
     * Plain getters that return the stored value unchanged, including null. EasyPOI reads each
     * column's value through the matching getter, so renaming a field without its getter can leave
     * its column empty.
     */
    public String getId() {
        return this.id;
    }

    public String getReceivePartnerName() {
        return this.receivePartnerName;
    }

    public String getExternalNo() {
        return this.externalNo;
    }

    public String getPriority() {
        return this.priority;
    }

    public String getOutType() {
        return this.outType;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getStockStatus() {
        return this.stockStatus;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public LocalDateTime getOrderTime() {
        return this.orderTime;
    }

    public String getCreatorName() {
        return this.creatorName;
    }

    public LocalDateTime getExpectedDeliveryTime() {
        return this.expectedDeliveryTime;
    }

    public LocalDateTime getPackedFinishedTime() {
        return this.packedFinishedTime;
    }

    public LocalDateTime getCompleteTime() {
        return this.completeTime;
    }

    public String getTransportType() {
        return this.transportType;
    }

    public String getTransportCompany() {
        return this.transportCompany;
    }

    public String getRemark() {
        return this.remark;
    }

    /**
     * Each setter stores its argument as given, null included, and returns this instead of void. A
     * row can therefore be built in one chained expression, for example new
     * WmsPackingExportVO().setId(id).setPriority("1"), which exports with priority shown as
     * urgent.
     */
    public WmsPackingExportVO setId(String id) {
        this.id = id;
        return this;
    }
    public WmsPackingExportVO setReceivePartnerName(String receivePartnerName) {
        this.receivePartnerName = receivePartnerName;
        return this;
    }
    public WmsPackingExportVO setExternalNo(String externalNo) {
        this.externalNo = externalNo;
        return this;
    }
    public WmsPackingExportVO setPriority(String priority) {
        this.priority = priority;
        return this;
    }
    public WmsPackingExportVO setOutType(String outType) {
        this.outType = outType;
        return this;
    }
    public WmsPackingExportVO setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }
    public WmsPackingExportVO setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
        return this;
    }
    public WmsPackingExportVO setOwnerName(String ownerName) {
        this.ownerName = ownerName;
        return this;
    }
    public WmsPackingExportVO setProjectName(String projectName) {
        this.projectName = projectName;
        return this;
    }
    public WmsPackingExportVO setOrderTime(LocalDateTime orderTime) {
        this.orderTime = orderTime;
        return this;
    }
    public WmsPackingExportVO setCreatorName(String creatorName) {
        this.creatorName = creatorName;
        return this;
    }
    public WmsPackingExportVO setExpectedDeliveryTime(LocalDateTime expectedDeliveryTime) {
        this.expectedDeliveryTime = expectedDeliveryTime;
        return this;
    }
    public WmsPackingExportVO setPackedFinishedTime(LocalDateTime packedFinishedTime) {
        this.packedFinishedTime = packedFinishedTime;
        return this;
    }
    public WmsPackingExportVO setCompleteTime(LocalDateTime completeTime) {
        this.completeTime = completeTime;
        return this;
    }
    public WmsPackingExportVO setTransportType(String transportType) {
        this.transportType = transportType;
        return this;
    }
    public WmsPackingExportVO setTransportCompany(String transportCompany) {
        this.transportCompany = transportCompany;
        return this;
    }
    /**
     * Remark is the last setter and fills the last column. Like the other setters, it does no
     * trimming, length check or validation before the value reaches the sheet.
     */
    public WmsPackingExportVO setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}
