/*
 * Carries the criteria of a stock query as a serializable bean. Lombok generates getters, setters,
 * equals, hashCode and toString, and Jackson skips unknown JSON properties instead of failing.
 * Three Boolean flags start with defaults, and every other field starts null.
 */
package com.branovik.out.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Chained accessors make each setter return this, so a query can be built in one expression such
 * as new WmsStockQueryOpenDto().setGoodsId(id).setOrderQty(qty).
 */
@Data
@Accessors(chain = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WmsStockQueryOpenDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
     * 项目id
     */
    @Schema(description = "项目id")
    private String projectId;

    /**
     * 物料ID
     */
    private String goodsId;

    /**
     * 物料状态
     */
    private String goodsState;

    /**
     * 库位编码
     */
    private String locationCode;

    /**
     * 批次编码
     */
    private String ownerBathNo;

    /**
     * 容器编码
     */
    private String containerCode;

	/**
	 * 计划需求数量
	 */
	private BigDecimal orderQty;

	/**
     * 策略
     */
    private String strategy;

    /**
     * 策略
     */
    private String strategy2;

    /**
     * 严格模式
     */
    private Boolean strictMode = true;

    /**
     * Defaults to false, but as a Boolean it can still be set to null, so readers must handle that
     * case.
     */
    private Boolean onlyCheckStock = false;

    private String excludeLocationId;

	/**
	 * 子库存
	 */
	@Schema(description = "子库存")
	private String subInventory;

	/**
	 * 供应商id
	 */
	private String supplierId;

	/**
	 * 是否需要质量检查
	 */
	private Boolean qualityRequired = false;

}
