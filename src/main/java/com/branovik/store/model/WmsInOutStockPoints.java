/*
 * Carries one warehouse in/out point: its code, the floor it is on and its container type.
 */
package com.branovik.store.model;

import java.io.Serializable;
import lombok.Data;

/**
 * An in/out point of the warehouse.
 */
@Data
public class WmsInOutStockPoints implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String floorCode;
    private String containerType;
}
