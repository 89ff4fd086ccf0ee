/*
 * Carries one stock-history record as a flat, serializable bean for JSON exchange: where the
 * change happened (warehouse, owner, project, location, container), which goods and batch, the
 * quantities before and after, the linked business document, and supplier data. Lombok generates
 * getters, setters, equals, hashCode and toString over every field, and each setter returns this
 * object so calls can be chained.
 */
package com.branovik.out.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Unknown JSON properties are skipped during deserialization instead of raising an error, so
 * payloads with extra fields still bind to this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Accessors(chain = true)
public class WmsStockHistoryOpenDto implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @Schema(description="主键")
    private String id;

    @Schema(description="操作类型")
    private String type;

    @Schema(description="仓库名称")
    private String warehouseName;

    @Schema(description="货主名称")
    private String ownerName;

    @Schema(description="项目名称")
    private String projectName;

    @Schema(description="货物id")
    private String goodsId;

    @Schema(description="货物编号")
    private String goodsCode;

    @Schema(description="货物名称")
    private String goodsName;

    @Schema(description="容器编码")
    private String containerCode;

    @Schema(description="批次号")
    private String batchNo;

    @Schema(description="库位编码")
    private String cargoLocationsCode;

    /**
     * BigDecimal keeps fractional quantities as exact decimal values. A quantity is null when the
     * input omits it.
     */
    @Schema(description="变动数量")
    private BigDecimal qty;

    @Schema(description="原数量")
    private BigDecimal originalQty;

    @Schema(description="变更后数量")
    private BigDecimal afterQty;

    @Schema(description="基本单位")
    private String units;

    @Schema(description="关联业务单号")
    private String bizNo;

    @Schema(description="业务类型")
    private String businessType;

    @Schema(description="库存明细id")
    private String stockId;

    @Schema(description="备注")
    private String remark;

    @Schema(description="wms任务编码")
    private String wmsTaskCode;

    @Schema(description="包装号")
    private String boxNo;

    @Schema(description="扩展字段1")
    private String prop1;

    @Schema(description="扩展字段2")
    private String prop2;

    @Schema(description="扩展字段3")
    private String prop3;

    @Schema(description="扩展字段4")
    private String prop4;

    @Schema(description="扩展字段5")
    private String prop5;

    @Schema(description="扩展字段6")
    private String prop6;

    @Schema(description="供应商ID")
    private String supplierId;

    @Schema(description="供应商编码")
    private String supplierCode;

    @Schema(description="供应商名称")
    private String supplierName;

    /**
     * These three ids carry no Schema annotation, so the generated OpenAPI schema lists them
     * without a description.
     */
    private String ownerId;

    private String projectId;

    private String whcenterId;

}
