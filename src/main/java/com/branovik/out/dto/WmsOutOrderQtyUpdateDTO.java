/*
 * Carries an order id with its allocated, packed and picked quantities; each setter returns the
 * object itself, so calls chain.
 */
package com.branovik.out.dto;

import java.math.BigDecimal;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WmsOutOrderQtyUpdateDTO {
    private String id;
    private BigDecimal allocatedQty;
    private BigDecimal packedQty;
    private BigDecimal pickedQty;

}
