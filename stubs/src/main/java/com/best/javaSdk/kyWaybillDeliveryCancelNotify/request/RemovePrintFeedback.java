package com.best.javaSdk.kyWaybillDeliveryCancelNotify.request;

import java.io.Serializable;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: a waybill to cancel.
 */
@Data
public class RemovePrintFeedback implements Serializable {

    private static final long serialVersionUID = 1L;

    private String txLogisticId;
    private String parentWaybillCode;
}
