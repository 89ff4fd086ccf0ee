package com.best.javaSdk.kyWaybillDeliveryCancelNotify.request;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: the waybills to cancel.
 */
@Data
public class RemovePrintFeedbackList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<RemovePrintFeedback> removePrintFeedback;
}
