/*
 * Describes a status change for a set of cargo locations, named by id or by code, with setters
 * that return this for chaining.
 */
package com.branovik.store.vo;

import com.branovik.base.enums.store.CargoLocationsStatus;
import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A change of locations' status, by id or by code.
 */
@Data
@Accessors(chain = true)
public class UpdateCargoLocationStatueVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> locationIds;
    private List<String> locationCodes;
    /**
     * The target statuses are typed enums, while eqUsageStatus and wmsTaskCode are plain strings.
     */
    private CargoLocationsStatus.UsageStatus usageStatus;
    private CargoLocationsStatus.LoadStatus loadStatus;
    private String eqUsageStatus;
    private String wmsTaskCode;
}
