/*
 * Carries one project's code and name together with the id and name of its warehouse.
 */
package com.branovik.store.model;

import java.io.Serializable;
import lombok.Data;

/**
 * A project of the store service.
 */
@Data
public class WmsProject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String projectName;
    /**
     * This is the id that WmsWhcenterFeignClient.getWhcenterById takes.
     */
    private String whcenterId;
    private String whcenterName;
}
