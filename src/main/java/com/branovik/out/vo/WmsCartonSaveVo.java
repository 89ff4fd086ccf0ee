/*
 * Holds the data sent to save one carton: its identifiers, weight and volume totals, shipping
 * details and packaging, plus three lists of carton detail rows grouped by the change each is for:
 * added, updated or deleted. Lombok generates accessors, equals, hashCode, toString and a
 * no-argument constructor, and setters return the object so calls can be chained.
 */
package com.branovik.out.vo;

import com.branovik.out.model.WmsCartonDetail;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 装箱信息表
 * </p>
 */
@Data
@NoArgsConstructor
@Accessors(chain = true)
public class WmsCartonSaveVo implements Serializable {

    @ApiModelProperty(value = "id")
    private String id;

    @ApiModelProperty(value = "箱号")
    private String cartonNo;

    @ApiModelProperty(value = "箱条码")
    private String cartonCode;

    @ApiModelProperty(value = "是否装箱子称重")
    private Boolean boxTotal;

    @ApiModelProperty(value = "总毛重")
    private BigDecimal totalWeight;

    @ApiModelProperty(value = "总净重")
    private BigDecimal totalNetweight;

    @ApiModelProperty(value = "总体积")
    private BigDecimal totalVolume;

    @ApiModelProperty(value = "发运方式")
    private String expressType;

    @ApiModelProperty(value = "快递单号")
    private String logisticCode;

    @ApiModelProperty(value = "箱数")
    private Integer boxCount;

    @ApiModelProperty(value = "出库单号")
    private String orderId;

    /**
     * Only the codes 0 and 1 are described by the label; this class does not check the value.
     */
    @ApiModelProperty(value = "箱类型，0-配件捆包，1-附件捆包")
    private Integer cartonType;

    @ApiModelProperty(value = "包装ID")
    private String consumableId;

    @ApiModelProperty(value = "包装编码")
    private String consumableCode;

    @ApiModelProperty(value = "批量生成箱子时的创建批次")
    private String createdBatch;

    @ApiModelProperty(value = "装箱明细-新增")
    private List<WmsCartonDetail> insertDetails;

    @ApiModelProperty(value = "装箱明细-更新")
    private List<WmsCartonDetail> updateRecords;

    /**
     * Each of the three lists is set on its own, and this class accepts null or empty for any of
     * them.
     */
    @ApiModelProperty(value = "装箱明细-删除")
    private List<WmsCartonDetail> pendingRecords;
}
