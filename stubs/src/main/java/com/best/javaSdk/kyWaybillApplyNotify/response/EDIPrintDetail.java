package com.best.javaSdk.kyWaybillApplyNotify.response;

import java.io.Serializable;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: a waybill given.
 */
@Data
public class EDIPrintDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String txLogisticId;
    private String parentWaybillCode;
}
