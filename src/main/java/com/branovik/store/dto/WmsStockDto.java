package com.branovik.store.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * What an order line asks of the stock service: goods, amount and how to choose stock.
 */
@Data
@Accessors(chain = true)
public class WmsStockDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String projectId;
    private String goodsId;
    private String goodsState;
    private String ownerBathNo;
    private String locationCode;
    private String containerCode;
    private String subInventory;
    private String supplierId;
    private String strategy;
    private String strategy2;
    private BigDecimal orderQty;
    private Boolean strictMode;
    private Boolean onlyCheckStock;
}
