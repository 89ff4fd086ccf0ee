package com.branovik.store.model;

import java.io.Serializable;
import lombok.Data;

/**
 * A container (pallet or box) of the store service.
 */
@Data
public class WmsContainers implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private Integer enabled;
    private String usageStatus;
}
