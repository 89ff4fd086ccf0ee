package com.best.javaSdk.kyWaybillApplyNotify.request;

import java.io.Serializable;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: a request for waybills.
 */
@Data
public class KyWaybillApplyNotifyReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean deliveryConfirm;
    private String msgID;
    private String interceptFlag;
    private Auth auth;
    private EDIPrintDetailList EDIPrintDetailList;
}
