package com.best.javaSdk.kyWaybillDeliveryCreateNotify.request;

import java.io.Serializable;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: a confirmation that waybills are handed over.
 */
@Data
public class KyWaybillDeliveryCreateNotifyReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private Auth auth;
    private CreatePrintFeedbackList createPrintFeedbackList;
}
