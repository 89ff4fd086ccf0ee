/*
 * Carries one storage location's status, region and position fields as the store service's
 * location calls return them.
 */
package com.branovik.store.model;

import java.io.Serializable;
import lombok.Data;

/**
 * A storage location of the store service.
 */
@Data
public class WmsCargoLocations implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String locationType;
    private String locationAttributes;
    private String usageStatus;
    private String loadStatus;
    /**
     * RegionTypeEnum.getDescByState gives this number's description, or null if it is neither 1
     * nor 2.
     */
    private Integer regionType;
    private String roadWayCode;
    private String roadWayName;
    private String floorNum;
    private String layerNum;
    private String columnNum;
}
