package com.best.javaSdk.kyWaybillDeliveryCancelNotify.request;

import java.io.Serializable;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: a cancellation of waybills.
 */
@Data
public class KyWaybillDeliveryCancelNotifyReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private Auth auth;
    private RemovePrintFeedbackList removePrintFeedbackList;
}
