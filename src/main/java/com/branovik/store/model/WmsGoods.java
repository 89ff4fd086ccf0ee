package com.branovik.store.model;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A goods of the store service, with the weight and volume of one unit.
 */
@Data
public class WmsGoods implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String goodsCode;
    private String goodsName;
    private String measure;
    private String kit;
    private Integer snp;
    private BigDecimal weight;
    private BigDecimal volume;

    /**
     * @return the weight of qty units; zero where the unit weight or qty is unknown
     */
    public BigDecimal countWeigh(BigDecimal qty) {
        return weight == null || qty == null ? BigDecimal.ZERO : weight.multiply(qty);
    }

    /**
     * @return the volume of qty units; zero where the unit volume or qty is unknown
     */
    public BigDecimal countVolume(BigDecimal qty) {
        return volume == null || qty == null ? BigDecimal.ZERO : volume.multiply(qty);
    }
}
