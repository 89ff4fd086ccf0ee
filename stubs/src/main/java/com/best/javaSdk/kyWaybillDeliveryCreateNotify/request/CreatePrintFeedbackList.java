package com.best.javaSdk.kyWaybillDeliveryCreateNotify.request;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: the waybills handed over.
 */
@Data
public class CreatePrintFeedbackList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CreatePrintFeedback> createPrintFeedback;
}
