package com.best.javaSdk.kyTraceQuery.response;

import java.io.Serializable;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: one step of a trace.
 */
@Data
public class Steps implements Serializable {

    private static final long serialVersionUID = 1L;

    private String traceType;
    private String acceptTime;
    private String facilityName;
    private String city;
    private String remark;
}
