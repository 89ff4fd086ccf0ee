package com.branovik.out.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * A stock record that took the place of another.
 */
@Data
public class UpdateStockIdVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sourceStockId;
    private String targetStockId;
}
