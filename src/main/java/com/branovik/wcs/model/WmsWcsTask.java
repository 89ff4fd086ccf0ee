/*
 * Holds a task as the WCS returns it, with its type, purpose and status as plain strings rather
 * than the enums used in CreateWcsTaskVo.
 */
package com.branovik.wcs.model;

import java.io.Serializable;
import lombok.Data;

/**
 * A task of the WCS (the warehouse's machines).
 */
@Data
public class WmsWcsTask implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String wmsTaskCode;
    private String wmsBizOrderNo;
    private String wmsBizTaskId;
    private String containerNo;
    private String taskType;
    private String wcsTaskBizType;
    private String taskStatus;
    private String getLocationNo;
    private String putLocationNo;
    private String endLocation;
}
