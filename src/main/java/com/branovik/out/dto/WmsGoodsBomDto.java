/*
 * Describes one bill-of-materials line in a warehouse: a component goods item with its quantity
 * and unit, placed under a parent goods item and an upper-level item, each given by id and also by
 * code. Schema descriptions feed the OpenAPI documentation, and Lombok's chained setters return
 * this.
 */
package com.branovik.out.dto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@Accessors(chain = true)
public class WmsGoodsBomDto  implements Serializable {

    private static final long serialVersionUID=1L;

    @Schema(description = "主键")
    private String id;

    @Schema(description = "仓库id")
    private String whcenterId;

    @Schema(description = "物料ID")
    private String parentGoodsId;

    @Schema(description = "组件物料ID")
    private String goodsId;

    @Schema(description = "组件上级物料ID")
    private String upperGoodsId;

    @Schema(description = "单位")
    private String measure;

    /**
     * BigDecimal keeps the component quantity exact, so fractional amounts are stored without
     * floating-point rounding.
     */
    @Schema(description = "子数量")
    private BigDecimal qty;

    @Schema(description = "备注")
    private String remark;

    @Schema(description = "成品编码")
    private String parentGoodsCode;

    @Schema(description = "成品名称")
    private String parentGoodsName;

    @Schema(description = "组件编码")
    private String goodsCode;

    @Schema(description = "组件名称")
    private String goodsName;

    @Schema(description = "组件上级编码")
    private String upperGoodsCode;
}
