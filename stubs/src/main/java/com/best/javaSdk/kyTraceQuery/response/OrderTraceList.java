package com.best.javaSdk.kyTraceQuery.response;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: the trace of one waybill.
 */
@Data
public class OrderTraceList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private List<Steps> steps;
}
