package com.best.javaSdk.kyTraceQuery.response;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: the traces of waybills.
 */
@Data
public class KyTraceQueryRsp implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean result;
    private String reason;
    private List<OrderTraceList> orderTraceList;
}
