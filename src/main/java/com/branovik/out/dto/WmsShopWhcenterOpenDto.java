/*
 * Carries one shop's warehouse-assignment data as a plain serializable data object: the shop, its
 * preferred sub-warehouse (code, name and id), location, contact and a delivery-time figure.
 * Lombok generates all accessors, equals, hashCode and toString from the fields.
 */
package com.branovik.out.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Setters return this because of chain = true, so calls can be chained; equals and hashCode
 * compare only the fields declared here.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
public class WmsShopWhcenterOpenDto implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    @Schema(description = "主键")
    private String id;
    /**
     * 仓库id
     */
    @Schema(description = "仓库id")
    private String whcenterId;
    /**
     * 创建者
     */
    @Schema(description = "创建者名称")
    private String creatorName;
    /**
     * 更新者
     */
    @Schema(description = "更新者名称")
    private String updaterName;

    @Schema(description = "店代码")
    private String shopCode;
    @Schema(description = "店名")
    private String shopName;

    /**
     * The preferred sub-warehouse code, name and id are separate fields and are not kept in step
     * by this class.
     */
    @Schema(description = "首选分仓编码")
    private String primaryWhCode;
    @Schema(description = "首选分仓名称")
    private String primaryWhName;
    @Schema(description = "省份")
    private String province;
    @Schema(description = "城市")
    private String city;
    @Schema(description = "第一联系人")
    private String primaryContact;
    @Schema(description = "联系电话")
    private String contactNumber;
    @Schema(description = "地址")
    private String address;
    @Schema(description = "广州直发时效")
    private BigDecimal directDeliveryTime;
    @Schema(description = "首选分仓id")
    private String primaryWhId;
}
