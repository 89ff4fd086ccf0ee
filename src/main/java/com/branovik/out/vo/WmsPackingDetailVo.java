/*
 * Holds one outbound order's packing view: order header fields, receiver and transport details,
 * status values and the list of cartons packed for it. Jackson writes each field through its
 * Lombok getter under the name given in @JsonProperty, and reads it back through the matching
 * hand-written setter. Each setter stores the value without checks and returns this. equals,
 * hashCode and toString walk the same fields in declaration order through the getters, so the
 * three stay consistent only while each is kept in step with the field list. No static or shared
 * state is kept, and each instance is a plain mutable container.
 */
package com.branovik.out.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.out.enums.WmsOutOrderStockStatusDict;
import com.branovik.out.model.WmsCarton;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

/**
 * @description: 复合装箱明细
 */
@ApiModel("复合装箱明细")
public class WmsPackingDetailVo implements Serializable {


    /**
     * Outbound order view holding the packing detail and its cartons. Every field has a Lombok
     * getter and a setter that returns this, so calls can be chained, as in new
     * WmsPackingDetailVo().setId(a).setOutType(b). The setters, equals, hashCode and toString each
     * list the fields by hand. A new field must be added to all four, or equality and logging will
     * silently ignore it.
     */
    @Getter
    @ApiModelProperty("单据编号")
    @JsonProperty("id")
    private String id;

    /**
     * Free text per its API description, with no enum behind it here. Any string is accepted, and
     * equals compares it case-sensitively, so "Sale" and "sale" make two objects unequal.
     */
    @Getter
    @ApiModelProperty("出库类型(如:销售出库)")
    @JsonProperty("outType")
    private String outType;

    /**
     * The API description names 1 and 0, but the boxed type also allows null and any other int.
     * equals treats null and 0 as different values.
     */
    @Getter
    @ApiModelProperty("优先级(1优先/0正常)")
    @JsonProperty("priority")
    private Integer priority;

    /**
     * Kept apart from id and compared on its own, so two objects with the same id but different
     * external numbers are not equal.
     */
    @Getter
    @ApiModelProperty("外部单号")
    @JsonProperty("externalNo")
    private String externalNo;

    /**
     * Stored as text, so "2" and "02" are different floors to equals and hashCode.
     */
    @Getter
    @ApiModelProperty("出库楼层")
    @JsonProperty("outFloor")
    private String outFloor;

    /**
     * Nothing here ties this code to shipLocationName. Setting one leaves the other unchanged, so
     * both must be set to keep them in step.
     */
    @Getter
    @ApiModelProperty("发运库位编码")
    @JsonProperty("shipLocation")
    private String shipLocation;

    @Getter
    @ApiModelProperty("发运库位名称")
    @JsonProperty("shipLocationName")
    private String shipLocationName;

    /**
     * Per its API description, for a sales outbound this holds a branch warehouse id instead of a
     * partner id. The id, code and name fields are set independently, and nothing here checks that
     * they describe the same party.
     */
    @Getter
    @ApiModelProperty("收货单位(合作伙伴ID)采购单位ID(如果是销售出库的时候，该字段为分仓ID)")
    @JsonProperty("receivePartnerId")
    private String receivePartnerId;

    @Getter
    @ApiModelProperty("收货单位(合作伙伴ID)采购单位ID(如果是销售出库的时候，该字段为分仓ID,机油养护品==》通讯录中的合作伙伴)")
    @JsonProperty("receivePartnerCode")
    private String receivePartnerCode;

    @Getter
    @ApiModelProperty("收货单位(合作伙伴名称)采购单位名称(如果是销售出库的时候，该字段为分仓名称,机油养护品==》通讯录中的合作伙伴)")
    @JsonProperty("receivePartnerName")
    private String receivePartnerName;

    /**
     * Receiver, contact info and address are free text with no format check. An empty string is
     * stored and compared as is, and equals treats it as different from null.
     */
    @Getter
    @ApiModelProperty("收货人")
    @JsonProperty("receiver")
    private String receiver;


    @Getter
    @ApiModelProperty("联系方式")
    @JsonProperty("contactInfo")
    private String contactInfo;

    @Getter
    @ApiModelProperty("收货地址")
    @JsonProperty("receiveAddress")
    private String receiveAddress;

    /**
     * Unlike stockStatus, this starts as null, so a new object has no order status until a setter
     * or JSON input supplies one.
     */
    @Getter
    @ApiModelProperty("单据状态(草稿、待拣货、已出库、拣货中、拣货完成)")
    @JsonProperty("orderStatus")
    private String orderStatus;

    /**
     * Starts as the NORMAL code of WmsOutOrderStockStatusDict, so a new object reports normal
     * stock until told otherwise. When JSON input leaves the property out, this default stays.
     * When the input sends null explicitly, the setter runs and the field becomes null.
     */
    @Getter
    @ApiModelProperty("库存状态(正常、缺货)")
    @JsonProperty("stockStatus")
    private String stockStatus=WmsOutOrderStockStatusDict.NORMAL.getCode();

    /**
     * Null on a new object and filled in only by a setter or JSON input. Nothing here derives it
     * from orderStatus.
     */
    @Getter
    @ApiModelProperty("出库完成时间")
    @JsonProperty("completeTime")
    private LocalDateTime completeTime;

    @Getter
    @ApiModelProperty("备注")
    @JsonProperty("remark")
    private String remark;

    /**
     * Null until set. Nothing here refreshes it when a setter changes another field.
     */
    @Getter
    @ApiModelProperty("更新时间")
    @JsonProperty("updateTime")
    private LocalDateTime updateTime;

    /**
     * Holds a display name, not an id, and equals matches it only as exact text.
     */
    @Getter
    @ApiModelProperty("创建者名称")
    @JsonProperty("creatorName")
    private String creatorName;

    @Getter
    @ApiModelProperty("更新者名称")
    @JsonProperty("updaterName")
    private String updaterName;

    @Getter
    @ApiModelProperty("货主名称")
    @JsonProperty("ownerName")
    private String ownerName;

    /**
     * Owner code and name are independent fields, so changing the code does not refresh the name.
     */
    @Getter
    @ApiModelProperty("货主编码")
    @JsonProperty("ownerCode")
    private String ownerCode;

    /**
     * Only the warehouse name is carried here, with no warehouse code beside it.
     */
    @Getter
    @ApiModelProperty("仓库名称")
    @JsonProperty("warehouseName")
    private String warehouseName;

    @Getter
    @ApiModelProperty("项目名称")
    @JsonProperty("projectName")
    private String projectName;

    /**
     * Order time and expected delivery time are separate values, and nothing here checks that
     * delivery comes after the order.
     */
    @Getter
    @ApiModelProperty("订单时间")
    @JsonProperty("orderTime")
    private LocalDateTime orderTime;

    @Getter
    @ApiModelProperty("预计交付时间")
    @JsonProperty("expectedDeliveryTime")
    private LocalDateTime expectedDeliveryTime;

    /**
     * Nothing checks that the city lies in the province; both are free text.
     */
    @Getter
    @ApiModelProperty("省份")
    @JsonProperty("province")
    private String province;

    @Getter
    @ApiModelProperty("城市")
    @JsonProperty("city")
    private String city;
    /**
     * Held as a String, so the type codes are compared as text. The value "1" matches only the
     * string "1", never a number.
     */
    @Getter
    @ApiModelProperty("运输类型，1-快递，2-物流")
    @JsonProperty("transportType")
    private String transportType;

    /**
     * Set independently of transportType, so switching the type does not clear or change the
     * company.
     */
    @Getter
    @ApiModelProperty("物流公司")
    @JsonProperty("transportCompany")
    private String transportCompany;


    /**
     * Only this time field has a fixed pattern, and it writes whole seconds. A time of
     * 08:30:15.250 goes out as 08:30:15, and the .250 is lost. On input the text must match the
     * pattern, with a space between date and time. The other LocalDateTime fields follow the
     * mapper's global settings, so one payload can hold two different time formats.
     */
    @Getter
    @ApiModelProperty("装箱完成时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonProperty("packedFinishedTime")
    private LocalDateTime packedFinishedTime;

    @Getter
    @ApiModelProperty(value ="箱信息")
    private List<WmsCarton> cartons;

    @JsonProperty("id")
    public WmsPackingDetailVo setId(String id) {
        // No validation is done: null or blank ids are stored as given, and the previous value is
        // overwritten.
        this.id = id;
        return this;
    }

    @JsonProperty("outType")
    public WmsPackingDetailVo setOutType(String outType) {
        this.outType = outType;
        return this;
    }

    /**
     * No range check is done: 5 or -1 is stored as is, and null clears the value.
     */
    @JsonProperty("priority")
    public WmsPackingDetailVo setPriority(Integer priority) {
        this.priority = priority;
        return this;
    }

    @JsonProperty("externalNo")
    public WmsPackingDetailVo setExternalNo(String externalNo) {
        this.externalNo = externalNo;
        return this;
    }

    @JsonProperty("outFloor")
    public WmsPackingDetailVo setOutFloor(String outFloor) {
        this.outFloor = outFloor;
        return this;
    }

    @JsonProperty("shipLocation")
    public WmsPackingDetailVo setShipLocation(String shipLocation) {
        this.shipLocation = shipLocation;
        return this;
    }

    @JsonProperty("shipLocationName")
    public WmsPackingDetailVo setShipLocationName(String shipLocationName) {
        this.shipLocationName = shipLocationName;
        return this;
    }

    @JsonProperty("receivePartnerId")
    public WmsPackingDetailVo setReceivePartnerId(String receivePartnerId) {
        this.receivePartnerId = receivePartnerId;
        return this;
    }


    @JsonProperty("receivePartnerCode")
    public WmsPackingDetailVo setReceivePartnerCode(String receivePartnerCode) {
        this.receivePartnerCode = receivePartnerCode;
        return this;
    }

    @JsonProperty("receivePartnerName")
    public WmsPackingDetailVo setReceivePartnerName(String receivePartnerName) {
        this.receivePartnerName = receivePartnerName;
        return this;
    }

    @JsonProperty("receiver")
    public WmsPackingDetailVo setReceiver(String receiver) {
        this.receiver = receiver;
        return this;
    }

    @JsonProperty("contactInfo")
    public WmsPackingDetailVo setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
        return this;
    }

    @JsonProperty("receiveAddress")
    public WmsPackingDetailVo setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
        return this;
    }

    @JsonProperty("orderStatus")
    public WmsPackingDetailVo setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    /**
     * Any string is accepted, not just codes from WmsOutOrderStockStatusDict. Passing null
     * replaces the NORMAL default for good, and nothing restores it later.
     */
    @JsonProperty("stockStatus")
    public WmsPackingDetailVo setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
        return this;
    }

    /**
     * Setting the completion time does not touch orderStatus, and setting orderStatus does not
     * fill this in. Callers must keep the two consistent.
     */
    @JsonProperty("completeTime")
    public WmsPackingDetailVo setCompleteTime(LocalDateTime completeTime) {
        this.completeTime = completeTime;
        return this;
    }

    @JsonProperty("remark")
    public WmsPackingDetailVo setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    @JsonProperty("updateTime")
    public WmsPackingDetailVo setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    @JsonProperty("creatorName")
    public WmsPackingDetailVo setCreatorName(String creatorName) {
        this.creatorName = creatorName;
        return this;
    }

    @JsonProperty("updaterName")
    public WmsPackingDetailVo setUpdaterName(String updaterName) {
        this.updaterName = updaterName;
        return this;
    }

    @JsonProperty("ownerName")
    public WmsPackingDetailVo setOwnerName(String ownerName) {
        this.ownerName = ownerName;
        return this;
    }

    @JsonProperty("ownerCode")
    public WmsPackingDetailVo setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
        return this;
    }

    @JsonProperty("warehouseName")
    public WmsPackingDetailVo setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
        return this;
    }

    @JsonProperty("projectName")
    public WmsPackingDetailVo setProjectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    @JsonProperty("orderTime")
    public WmsPackingDetailVo setOrderTime(LocalDateTime orderTime) {
        this.orderTime = orderTime;
        return this;
    }

    @JsonProperty("expectedDeliveryTime")
    public WmsPackingDetailVo setExpectedDeliveryTime(LocalDateTime expectedDeliveryTime) {
        this.expectedDeliveryTime = expectedDeliveryTime;
        return this;
    }

    @JsonProperty("province")
    public WmsPackingDetailVo setProvince(String province) {
        this.province = province;
        return this;
    }

    @JsonProperty("city")
    public WmsPackingDetailVo setCity(String city) {
        this.city = city;
        return this;
    }

    /**
     * The value is not checked against the 1 and 2 codes in the API description, so "3" or an
     * empty string is stored as given.
     */
    @JsonProperty("transportType")
    public WmsPackingDetailVo setTransportType(String transportType) {
        this.transportType = transportType;
        return this;
    }

    @JsonProperty("transportCompany")
    public WmsPackingDetailVo setTransportCompany(String transportCompany) {
        this.transportCompany = transportCompany;
        return this;
    }

    /**
     * Keeps whatever precision the caller passes, fractions of a second included. Only Jackson's
     * output drops them, so an object read back from its own JSON can differ from the one written.
     */
    @JsonProperty("packedFinishedTime")
    public WmsPackingDetailVo setPackedFinishedTime(LocalDateTime packedFinishedTime) {
        this.packedFinishedTime = packedFinishedTime;
        return this;
    }

    /**
     * Stores the caller's list itself rather than a copy. Later changes to that list show through
     * this object and change its equals and hashCode results.
     */
    public WmsPackingDetailVo setCartons(List<WmsCarton> cartons) {
        this.cartons = cartons;
        return this;
    }

    /**
     * Value equality over every field, including cartons. Each pair is compared null-safely, so
     * two nulls count as equal, while null against a value does not. Fields are read through the
     * getters, so a subclass that overrides a getter changes the outcome. The checks stop at the
     * first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference is equal at once, which also skips every getter call below.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(o instanceof WmsPackingDetailVo)) return false;
        // The cast cannot fail here, because the instanceof check above has already passed.
        final WmsPackingDetailVo other = (WmsPackingDetailVo) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual
        // can then refuse equality with a plain instance, which keeps a.equals(b) and b.equals(a)
        // in agreement.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Each comparison follows this pattern: if this side is null the other must be null too,
        // and otherwise the value's own equals decides. id is checked first, so a differing id
        // returns false before any other getter runs.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$outType = this.getOutType();
        final Object other$outType = other.getOutType();
        if (this$outType == null ? other$outType != null : !this$outType.equals(other$outType)) return false;
        final Object this$priority = this.getPriority();
        final Object other$priority = other.getPriority();
        // Integer.equals compares values, so two separate Integer objects that both hold 1 match.
        if (this$priority == null ? other$priority != null : !this$priority.equals(other$priority)) return false;
        final Object this$externalNo = this.getExternalNo();
        final Object other$externalNo = other.getExternalNo();
        if (this$externalNo == null ? other$externalNo != null : !this$externalNo.equals(other$externalNo))
            return false;
        final Object this$outFloor = this.getOutFloor();
        final Object other$outFloor = other.getOutFloor();
        if (this$outFloor == null ? other$outFloor != null : !this$outFloor.equals(other$outFloor)) return false;
        final Object this$shipLocation = this.getShipLocation();
        final Object other$shipLocation = other.getShipLocation();
        if (this$shipLocation == null ? other$shipLocation != null : !this$shipLocation.equals(other$shipLocation))
            return false;
        final Object this$shipLocationName = this.getShipLocationName();
        final Object other$shipLocationName = other.getShipLocationName();
        if (this$shipLocationName == null ? other$shipLocationName != null : !this$shipLocationName.equals(other$shipLocationName))
            return false;
        final Object this$receivePartnerId = this.getReceivePartnerId();
        final Object other$receivePartnerId = other.getReceivePartnerId();
        if (this$receivePartnerId == null ? other$receivePartnerId != null : !this$receivePartnerId.equals(other$receivePartnerId))
            return false;
        final Object this$receivePartnerCode = this.getReceivePartnerCode();
        final Object other$receivePartnerCode = other.getReceivePartnerCode();
        if (this$receivePartnerCode == null ? other$receivePartnerCode != null : !this$receivePartnerCode.equals(other$receivePartnerCode))
            return false;
        final Object this$receivePartnerName = this.getReceivePartnerName();
        final Object other$receivePartnerName = other.getReceivePartnerName();
        if (this$receivePartnerName == null ? other$receivePartnerName != null : !this$receivePartnerName.equals(other$receivePartnerName))
            return false;
        final Object this$receiver = this.getReceiver();
        final Object other$receiver = other.getReceiver();
        if (this$receiver == null ? other$receiver != null : !this$receiver.equals(other$receiver)) return false;
        final Object this$contactInfo = this.getContactInfo();
        final Object other$contactInfo = other.getContactInfo();
        if (this$contactInfo == null ? other$contactInfo != null : !this$contactInfo.equals(other$contactInfo))
            return false;
        final Object this$receiveAddress = this.getReceiveAddress();
        final Object other$receiveAddress = other.getReceiveAddress();
        if (this$receiveAddress == null ? other$receiveAddress != null : !this$receiveAddress.equals(other$receiveAddress))
            return false;
        final Object this$orderStatus = this.getOrderStatus();
        final Object other$orderStatus = other.getOrderStatus();
        if (this$orderStatus == null ? other$orderStatus != null : !this$orderStatus.equals(other$orderStatus))
            return false;
        final Object this$stockStatus = this.getStockStatus();
        final Object other$stockStatus = other.getStockStatus();
        // Two fresh objects both carry the NORMAL default here, so this check passes for them even
        // though no stock status was ever set.
        if (this$stockStatus == null ? other$stockStatus != null : !this$stockStatus.equals(other$stockStatus))
            return false;
        final Object this$completeTime = this.getCompleteTime();
        final Object other$completeTime = other.getCompleteTime();
        // LocalDateTime.equals compares down to the nanosecond, so times one millisecond apart are
        // unequal.
        if (this$completeTime == null ? other$completeTime != null : !this$completeTime.equals(other$completeTime))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        final Object this$creatorName = this.getCreatorName();
        final Object other$creatorName = other.getCreatorName();
        if (this$creatorName == null ? other$creatorName != null : !this$creatorName.equals(other$creatorName))
            return false;
        final Object this$updaterName = this.getUpdaterName();
        final Object other$updaterName = other.getUpdaterName();
        if (this$updaterName == null ? other$updaterName != null : !this$updaterName.equals(other$updaterName))
            return false;
        final Object this$ownerName = this.getOwnerName();
        final Object other$ownerName = other.getOwnerName();
        if (this$ownerName == null ? other$ownerName != null : !this$ownerName.equals(other$ownerName)) return false;
        final Object this$ownerCode = this.getOwnerCode();
        final Object other$ownerCode = other.getOwnerCode();
        if (this$ownerCode == null ? other$ownerCode != null : !this$ownerCode.equals(other$ownerCode)) return false;
        final Object this$warehouseName = this.getWarehouseName();
        final Object other$warehouseName = other.getWarehouseName();
        if (this$warehouseName == null ? other$warehouseName != null : !this$warehouseName.equals(other$warehouseName))
            return false;
        final Object this$projectName = this.getProjectName();
        final Object other$projectName = other.getProjectName();
        if (this$projectName == null ? other$projectName != null : !this$projectName.equals(other$projectName))
            return false;
        final Object this$orderTime = this.getOrderTime();
        final Object other$orderTime = other.getOrderTime();
        if (this$orderTime == null ? other$orderTime != null : !this$orderTime.equals(other$orderTime)) return false;
        final Object this$expectedDeliveryTime = this.getExpectedDeliveryTime();
        final Object other$expectedDeliveryTime = other.getExpectedDeliveryTime();
        if (this$expectedDeliveryTime == null ? other$expectedDeliveryTime != null : !this$expectedDeliveryTime.equals(other$expectedDeliveryTime))
            return false;
        final Object this$province = this.getProvince();
        final Object other$province = other.getProvince();
        if (this$province == null ? other$province != null : !this$province.equals(other$province)) return false;
        final Object this$city = this.getCity();
        final Object other$city = other.getCity();
        if (this$city == null ? other$city != null : !this$city.equals(other$city)) return false;
        final Object this$transportType = this.getTransportType();
        final Object other$transportType = other.getTransportType();
        if (this$transportType == null ? other$transportType != null : !this$transportType.equals(other$transportType))
            return false;
        final Object this$transportCompany = this.getTransportCompany();
        final Object other$transportCompany = other.getTransportCompany();
        if (this$transportCompany == null ? other$transportCompany != null : !this$transportCompany.equals(other$transportCompany))
            return false;
        final Object this$packedFinishedTime = this.getPackedFinishedTime();
        final Object other$packedFinishedTime = other.getPackedFinishedTime();
        // After a JSON round trip this field loses its fraction of a second: 08:30:15.250 comes
        // back as 08:30:15. The comparison then fails here even when every earlier field matches.
        if (this$packedFinishedTime == null ? other$packedFinishedTime != null : !this$packedFinishedTime.equals(other$packedFinishedTime))
            return false;
        final Object this$cartons = this.getCartons();
        final Object other$cartons = other.getCartons();
        // List.equals compares element by element in order, using WmsCarton's equals. The same
        // cartons in another order are unequal, and an empty list does not equal null.
        if (this$cartons == null ? other$cartons != null : !this$cartons.equals(other$cartons)) return false;
        // Reached only when every field, cartons included, has matched.
        return true;
    }

    /**
     * A subclass that adds its own fields to equals should override this to require its own type.
     * Otherwise a base instance could report equality with it.
     */
    protected boolean canEqual(final Object other) {
        // Returns true for this class and for any subclass that does not override it.
        return other instanceof WmsPackingDetailVo;
    }

    /**
     * Must cover exactly the fields that equals compares, so that equal objects always hash alike.
     * Each step computes result * 59 + h, where h is the field's hash code, or 43 when the field
     * is null. Starting from 1, a null id gives 1 * 59 + 43 = 102, and a following null outType
     * gives 102 * 59 + 43 = 6061. Int overflow simply wraps around. The hash changes whenever any
     * field changes, including the cartons list. An instance mutated while held in a HashSet or
     * used as a HashMap key can no longer be found there.
     */
    @Override
    public int hashCode() {
        // The same multiplier is applied at every step, so earlier fields end up weighted by
        // higher powers of 59. Swapping the values of two fields generally changes the result.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // A null field still adds 43 rather than 0, so a null in one position does not vanish from
        // the hash.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $outType = this.getOutType();
        result = result * PRIME + ($outType == null ? 43 : $outType.hashCode());
        final Object $priority = this.getPriority();
        // Integer's hash is its value, so priority 1 adds 1, 0 adds 0 and null adds 43 at this
        // step.
        result = result * PRIME + ($priority == null ? 43 : $priority.hashCode());
        final Object $externalNo = this.getExternalNo();
        result = result * PRIME + ($externalNo == null ? 43 : $externalNo.hashCode());
        final Object $outFloor = this.getOutFloor();
        result = result * PRIME + ($outFloor == null ? 43 : $outFloor.hashCode());
        final Object $shipLocation = this.getShipLocation();
        result = result * PRIME + ($shipLocation == null ? 43 : $shipLocation.hashCode());
        final Object $shipLocationName = this.getShipLocationName();
        result = result * PRIME + ($shipLocationName == null ? 43 : $shipLocationName.hashCode());
        final Object $receivePartnerId = this.getReceivePartnerId();
        result = result * PRIME + ($receivePartnerId == null ? 43 : $receivePartnerId.hashCode());
        final Object $receivePartnerCode = this.getReceivePartnerCode();
        result = result * PRIME + ($receivePartnerCode == null ? 43 : $receivePartnerCode.hashCode());
        final Object $receivePartnerName = this.getReceivePartnerName();
        result = result * PRIME + ($receivePartnerName == null ? 43 : $receivePartnerName.hashCode());
        final Object $receiver = this.getReceiver();
        result = result * PRIME + ($receiver == null ? 43 : $receiver.hashCode());
        final Object $contactInfo = this.getContactInfo();
        result = result * PRIME + ($contactInfo == null ? 43 : $contactInfo.hashCode());
        final Object $receiveAddress = this.getReceiveAddress();
        result = result * PRIME + ($receiveAddress == null ? 43 : $receiveAddress.hashCode());
        final Object $orderStatus = this.getOrderStatus();
        result = result * PRIME + ($orderStatus == null ? 43 : $orderStatus.hashCode());
        final Object $stockStatus = this.getStockStatus();
        // stockStatus is not null by default, so its code's hash feeds in here even on an object
        // where no setter has been called.
        result = result * PRIME + ($stockStatus == null ? 43 : $stockStatus.hashCode());
        final Object $completeTime = this.getCompleteTime();
        result = result * PRIME + ($completeTime == null ? 43 : $completeTime.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $creatorName = this.getCreatorName();
        result = result * PRIME + ($creatorName == null ? 43 : $creatorName.hashCode());
        final Object $updaterName = this.getUpdaterName();
        result = result * PRIME + ($updaterName == null ? 43 : $updaterName.hashCode());
        final Object $ownerName = this.getOwnerName();
        result = result * PRIME + ($ownerName == null ? 43 : $ownerName.hashCode());
        final Object $ownerCode = this.getOwnerCode();
        result = result * PRIME + ($ownerCode == null ? 43 : $ownerCode.hashCode());
        final Object $warehouseName = this.getWarehouseName();
        result = result * PRIME + ($warehouseName == null ? 43 : $warehouseName.hashCode());
        final Object $projectName = this.getProjectName();
        result = result * PRIME + ($projectName == null ? 43 : $projectName.hashCode());
        final Object $orderTime = this.getOrderTime();
        result = result * PRIME + ($orderTime == null ? 43 : $orderTime.hashCode());
        final Object $expectedDeliveryTime = this.getExpectedDeliveryTime();
        result = result * PRIME + ($expectedDeliveryTime == null ? 43 : $expectedDeliveryTime.hashCode());
        final Object $province = this.getProvince();
        result = result * PRIME + ($province == null ? 43 : $province.hashCode());
        final Object $city = this.getCity();
        result = result * PRIME + ($city == null ? 43 : $city.hashCode());
        final Object $transportType = this.getTransportType();
        // A String's hash is computed from its characters, so transport type "1" adds 49 and "2"
        // adds 50 here.
        result = result * PRIME + ($transportType == null ? 43 : $transportType.hashCode());
        final Object $transportCompany = this.getTransportCompany();
        result = result * PRIME + ($transportCompany == null ? 43 : $transportCompany.hashCode());
        final Object $packedFinishedTime = this.getPackedFinishedTime();
        result = result * PRIME + ($packedFinishedTime == null ? 43 : $packedFinishedTime.hashCode());
        // An empty list hashes to 1 and a null list adds 43, so the two give different results
        // here, as equals also requires.
        final Object $cartons = this.getCartons();
        // The list's hash is built from its elements' hashes, so the cost grows with the number of
        // cartons.
        result = result * PRIME + ($cartons == null ? 43 : $cartons.hashCode());
        // The value is recomputed on every call rather than cached, so it always reflects the
        // current fields.
        return result;
    }

    /**
     * Prints every field in declaration order, including receiver, contact info and address.
     * Anything that logs this object writes those values out as well. The cartons appear through
     * the list's own toString.
     */
    public String toString() {
        // String concatenation prints a null field as the word null. LocalDateTime values appear
        // through their own toString, in ISO form with a T between date and time and any fraction
        // of a second kept, so packedFinishedTime reads differently here than in JSON output.
        return "WmsPackingDetailVo(id=" + this.getId() + ", outType=" + this.getOutType() + ", priority=" + this.getPriority() + ", externalNo=" + this.getExternalNo() + ", outFloor=" + this.getOutFloor() + ", shipLocation=" + this.getShipLocation() + ", shipLocationName=" + this.getShipLocationName() + ", receivePartnerId=" + this.getReceivePartnerId() + ", receivePartnerCode=" + this.getReceivePartnerCode() + ", receivePartnerName=" + this.getReceivePartnerName() + ", receiver=" + this.getReceiver() + ", contactInfo=" + this.getContactInfo() + ", receiveAddress=" + this.getReceiveAddress() + ", orderStatus=" + this.getOrderStatus() + ", stockStatus=" + this.getStockStatus() + ", completeTime=" + this.getCompleteTime() + ", remark=" + this.getRemark() + ", updateTime=" + this.getUpdateTime() + ", creatorName=" + this.getCreatorName() + ", updaterName=" + this.getUpdaterName() + ", ownerName=" + this.getOwnerName() + ", ownerCode=" + this.getOwnerCode() + ", warehouseName=" + this.getWarehouseName() + ", projectName=" + this.getProjectName() + ", orderTime=" + this.getOrderTime() + ", expectedDeliveryTime=" + this.getExpectedDeliveryTime() + ", province=" + this.getProvince() + ", city=" + this.getCity() + ", transportType=" + this.getTransportType() + ", transportCompany=" + this.getTransportCompany() + ", packedFinishedTime=" + this.getPackedFinishedTime() + ", cartons=" + this.getCartons() + ")";
    }
}
