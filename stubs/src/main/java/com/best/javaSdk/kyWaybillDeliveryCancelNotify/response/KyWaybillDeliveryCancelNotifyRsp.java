package com.best.javaSdk.kyWaybillDeliveryCancelNotify.response;

import java.io.Serializable;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: the answer to a cancellation.
 */
@Data
public class KyWaybillDeliveryCancelNotifyRsp implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean result;
    private String errorCode;
    private String errorDescription;
}
