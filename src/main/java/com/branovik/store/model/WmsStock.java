package com.branovik.store.model;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A stock record of the stock service: a quantity of goods at a location (and container).
 */
@Data
public class WmsStock implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String whcenterId;
    private String projectId;
    private String ownerId;
    private String goodsId;
    private String goodsCode;
    private String goodsName;
    private String goodsState;
    private String measure;
    private String ownerBatchNo;
    private String locationId;
    private String locationCode;
    private String lpnNo;
    private String wmsTaskCode;
    private Long totalQty;
    private Long usageQty;
    private Long outLockQty;
    private BigDecimal originalQty;
}
