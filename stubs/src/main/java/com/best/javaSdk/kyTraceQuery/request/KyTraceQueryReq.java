package com.best.javaSdk.kyTraceQuery.request;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: a query of the traces of waybills.
 */
@Data
public class KyTraceQueryReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private String logisticCompanyID;
    private List<String> codes;
}
