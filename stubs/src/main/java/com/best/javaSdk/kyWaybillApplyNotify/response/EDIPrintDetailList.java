package com.best.javaSdk.kyWaybillApplyNotify.response;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: the waybills given.
 */
@Data
public class EDIPrintDetailList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<EDIPrintDetail> EDIPrintDetail;
}
