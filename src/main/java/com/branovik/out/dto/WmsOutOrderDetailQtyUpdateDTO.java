/*
 * Carries an order detail id with its picked, packed and outbound quantities; each setter returns
 * the object, so calls chain.
 */
package com.branovik.out.dto;

import java.math.BigDecimal;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WmsOutOrderDetailQtyUpdateDTO {

    private String id;
    private BigDecimal pickedQty;
    private BigDecimal packedQty;
    private BigDecimal outBoundQty;
}
