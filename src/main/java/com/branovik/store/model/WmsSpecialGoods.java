package com.branovik.store.model;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * A goods of a special kind (e.g. oil) with its unit sizes.
 */
@Data
public class WmsSpecialGoods implements Serializable {

    private static final long serialVersionUID = 1L;

    private String goodsId;
    private String type;
    private String orderId;
    private BigDecimal deliveryUnitQty;
    private BigDecimal orderUnitQty;
    private BigDecimal totalQty;
}
