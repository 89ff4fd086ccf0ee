/*
 * Carries one special-goods record as a plain serializable data object: goods identity, state,
 * type, order-unit and delivery-unit quantities, a total quantity and order and owner references.
 * Lombok generates chained setters, getters, equals, hashCode and toString.
 */
package com.branovik.out.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WmsSpecialGoodsOpenDto implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    @Schema(description = "主键")
    private String id;
    /**
     * 备注
     */
    @Schema(description = "备注")
    private String remark;
    /**
     * 状态,0,1
     */
    @Schema(description = "状态,0,1")
    private Integer state;
    /**
     * 货物编号
     */
    @Schema(description = "货物编号")
    private String goodsCode;
    /**
     * 货物名称
     */
    @Schema(description = "货物名称")
    private String goodsName;
    /**
     * 货物ID
     */
    @Schema(description = "货物ID")
    private String goodsId;
    /**
     * 类型（字典：机油-oil）
     */
    @Schema(description = "类型（字典：机油-oil）")
    private String type;
    /**
     * 开单规格数量
     */
    @Schema(description = "开单规格数量")
    private BigDecimal orderUnitQty;
    /**
     * 开单规格单位
     */
    @Schema(description = "开单规格单位")
    private String orderUnit;
    /**
     * 发货规格数量
     */
    @Schema(description = "发货规格数量")
    private BigDecimal deliveryUnitQty;
    /**
     * 发货规格单位
     */
    @Schema(description = "发货规格单位")
    private String deliveryUnit;
    /**
     * 数量总计
     */
    private BigDecimal totalQty;
    /**
     * These two fields and totalQty have no Schema annotation, so they get no description in the
     * generated API docs.
     */
    private String orderId;
    private String ownerCode;

}
