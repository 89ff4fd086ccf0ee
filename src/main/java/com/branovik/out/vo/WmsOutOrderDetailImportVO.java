/*
 * Holds one row of an order-detail spreadsheet import, with every column kept as text and matched
 * to its field by the easypoi header name. Each hand-written setter strips apostrophes before
 * storing the value, and the allocated-quantity setter also strips double quotes. Lombok's @Data
 * supplies getters, equals, hashCode and toString, and does not generate a setter where one is
 * written here, so the cleaning setters are the ones the class exposes.
 */
package com.branovik.out.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;
import com.branovik.base.util.StringUtil;

import lombok.Data;
import lombok.ToString;

import java.io.Serializable;

@Data
@ToString

@I18nModelProperty(value = "WmsOutOrderDetailImportVO", title = " 订单明细导入")
public class WmsOutOrderDetailImportVO implements Serializable {
    /**
     * Fixed at 1L; Java serialization compares it when reading back a stored instance.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Each header name starts with an apostrophe. easypoi matches columns by this name, so the
     * sheet header must carry the same apostrophe.
     */
    @Excel(name = "'仓库编码")
    private String warehouseCode;

    @Excel(name = "'零件编码")
    private String partCode;

    @Excel(name = "'订单编码")
    private String orderCode;

    @Excel(name = "'经销商编码")
    private String dealerCode;

    @Excel(name = "'经销商名称")
    private String dealerName;

    @Excel(name = "'库位")
    private String location;

    /**
     * Quantities are held as String, so non-numeric cell text is stored as it comes, apart from
     * the quote removal.
     */
    @Excel(name = "'订货数")
    private String orderQty;

    @Excel(name = "'分配数")
    private String allocatedQty;

    @Excel(name = "'订单类型")
    private String orderType;

    /**
     * This column is mapped like the others, so a matching header fills it and setProductName
     * strips its apostrophes.
     */
    @Excel(name = "'品名（中文）不导入")
    private String productName;

    /**
     * Every apostrophe is removed from a non-empty value. Null and empty input are stored as
     * given. For example, "'W01" becomes "W01".
     */
    public void setWarehouseCode(String warehouseCode) {
        if (StringUtil.isNotEmpty(warehouseCode)){
            warehouseCode = warehouseCode.replace("'","");
        }
        this.warehouseCode = warehouseCode;
    }

    /**
     * Same rule as setWarehouseCode, shared by the code, name, location and type setters: "'P-100"
     * becomes "P-100", while null or "" is kept as given.
     */
    public void setPartCode(String partCode) {
        if (StringUtil.isNotEmpty(partCode)){
            partCode = partCode.replace("'","");
        }
        this.partCode = partCode;
    }

    public void setOrderCode(String orderCode) {
        if (StringUtil.isNotEmpty(orderCode)){
            orderCode = orderCode.replace("'","");
        }
        this.orderCode = orderCode;
    }

    public void setDealerCode(String dealerCode) {
        if (StringUtil.isNotEmpty(dealerCode)){
            dealerCode = dealerCode.replace("'","");
        }
        this.dealerCode = dealerCode;
    }

    public void setDealerName(String dealerName) {
        if (StringUtil.isNotEmpty(dealerName)){
            dealerName = dealerName.replace("'","");
        }
        this.dealerName = dealerName;
    }

    public void setLocation(String location) {
        if (StringUtil.isNotEmpty(location)){
            location = location.replace("'","");
        }
        this.location = location;
    }

    /**
     * Only null is skipped here. The quantity stays text, so "'12" becomes "12" and no number
     * check happens in this class.
     */
    public void setOrderQty(String orderQty) {
        if (orderQty != null){
            orderQty = orderQty.replace("'","");
        }
        this.orderQty = orderQty;
    }

    public void setAllocatedQty(String allocatedQty) {
        if (allocatedQty != null){
            // Double quotes go first, then apostrophes, so a cell holding 5 in double quotes and
            // led by an apostrophe ends up as 5; an empty string passes through both calls
            // unchanged.
            allocatedQty = allocatedQty.replace("\"","").replace("'","");
        }
        this.allocatedQty = allocatedQty;
    }

    public void setOrderType(String orderType) {
        if (StringUtil.isNotEmpty(orderType)){
            orderType = orderType.replace("'","");
        }
        this.orderType = orderType;
    }

    public void setProductName(String productName) {
        if (StringUtil.isNotEmpty(productName)){
            productName = productName.replace("'","");
        }
        this.productName = productName;
    }
}
