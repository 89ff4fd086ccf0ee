/*
 * Holds one stock movement as a Serializable Lombok @Data bean, which generates getters, setters,
 * equals, hashCode and toString over every field.
 */
package com.branovik.store.model;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * A stock movement the stock service records.
 */
@Data
public class WmsStockHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String stockId;
    private String type;
    private String businessType;
    private String bizNo;
    private String wmsTaskCode;
    private String projectId;
    private String projectName;
    private String ownerId;
    private String ownerName;
    private String warehouseName;
    private String goodsId;
    private String goodsCode;
    private String goodsName;
    private String units;
    private String batchNo;
    private String cargoLocationsCode;
    private String containerCode;
    /**
     * All three quantities are BigDecimal, while WmsStock holds totalQty, usageQty and outLockQty
     * as Long, so values copied between them need converting.
     */
    private BigDecimal originalQty;
    private BigDecimal qty;
    private BigDecimal afterQty;
    private String remark;
}
