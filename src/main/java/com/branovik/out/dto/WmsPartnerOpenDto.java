/*
 * Holds a partner record as returned by an outward-facing interface, with an id, project, code,
 * name, contact, address and role data. Lombok generates the getters, setters, equals, hashCode
 * and toString, and chained accessors make each setter return this, so values can be set in one
 * expression. Jackson skips unknown JSON properties instead of failing when reading it. The role
 * and status flags are Strings meant to hold "1" or "0", except isWarehouse, which is an int that
 * starts at 0 and so reads as "no" unless set.
 */
package com.branovik.out.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * 外部|对外接口-合作伙伴 对外返回的Dto
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Accessors(chain = true)
public class WmsPartnerOpenDto implements Serializable {
    /**
     * A fixed version id for Java serialization. Streams written before a compatible field change
     * still deserialize while it stays the same. Changing it makes older streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @Schema(description = "主键")
    private String id;

    /**
     * 项目id
     */
    @Schema(description = "项目id")
    private String projectId;

    /**
     * 合作伙伴编码
     */
    @Schema(description = "合作伙伴编码")
    private String partnerCode;

    /**
     * 合作伙伴名称
     */
    @Schema(description = "合作伙伴名称")
    private String partnerName;

    /**
     * 是否货主(1:是,0:否)
     */
    @Schema(description = "是否货主(1:是,0:否)")
    private String isOwner;

    /**
     * 是否供应商(1:是,0:否)
     */
    @Schema(description = "是否供应商(1:是,0:否)")
    private String isSupplier;

    /**
     * 是否客户(1:是,0:否)
     */
    @Schema(description = "是否客户(1:是,0:否)")
    private String isCustomer;

    /**
     * 是否承运商(1:是,0:否)
     */
    @Schema(description = "是否承运商(1:是,0:否)")
    private String isCarrier;

    /**
     * 状态(1:启用,0:禁用)
     */
    @Schema(description = "状态(1:启用,0:禁用)")
    private String status;

    /**
     * 联系人
     */
    @Schema(description = "联系人")
    private String contactPerson;

    /**
     * 联系人账号
     */
    @Schema(description = "联系人账号")
    private String contactAccount;

    /**
     * 联系方式
     */
    @Schema(description = "联系方式")
    private String contactInfo;

    /**
     * 详细地址
     */
    @Schema(description = "详细地址")
    private String detailAddress;

    /**
     * 备注
     */
    @Schema(description = "备注")
    private String remark;

    /**
     * 是否仓库货主(1:是,0:否)
     */
    @Schema(description = "是否仓库货主(1:是,0:否)")
    private int isWarehouse = 0;

    /**
     * 托运方
     */
    @Schema(description = "托运方")
    private String shipperName;

    /**
     * 承运方
     */
    @Schema(description = "承运方")
    private String carrierName;

    /**
     * 仓库中心ID，关联WMS_WHCENTER表的ID_
     */
    @Schema(description = "仓库中心ID，关联WMS_WHCENTER表的ID_")
    private String whcenterId;

    /**
     * 类型
     */
    @Schema(description = "类型")
    private String partnerType;

}
