/*
 * Carries a request to change the state of storage locations, which are identified by lists of
 * codes and ids, together with a usage status, a load status and a WMS task number; Lombok
 * generates accessors whose setters return this, so calls can be chained.
 */
package com.branovik.out.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.branovik.base.enums.store.CargoLocationsStatus;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown JSON properties are skipped during deserialization instead of causing a failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Accessors(chain = true)
public class UpdateCargoLocationStatueOpenDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 库位代码集合
     */
    private List<String> locationCodes;

    /**
     * 库位ID集合
     */
    private List<String> locationIds;

    private String eqUsageStatus;

    /**
     * 占用状态
     */
    private CargoLocationsStatus.UsageStatus usageStatus;

    /**
     * 承载状态
     */
    private CargoLocationsStatus.LoadStatus loadStatus;

    /**
     * wms任务编号
     */
    private String wmsTaskCode;

}
