/*
 * Holds one sub-inventory's code and name together with the id of its warehouse, as a Serializable
 * Lombok @Data bean.
 */
package com.branovik.store.model;

import java.io.Serializable;
import lombok.Data;

/**
 * A sub-inventory of a warehouse.
 */
@Data
public class WmsWhcenterSubinv implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String whcenterId;
    private String code;
    private String name;
}
