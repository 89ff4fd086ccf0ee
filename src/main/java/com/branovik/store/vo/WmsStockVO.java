package com.branovik.store.vo;

import com.branovik.store.model.WmsStock;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * A stock record with the quantity assigned from it to an order line.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WmsStockVO extends WmsStock {

    private static final long serialVersionUID = 1L;

    private BigDecimal assignedNum;
}
