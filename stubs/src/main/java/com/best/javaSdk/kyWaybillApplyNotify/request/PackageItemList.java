package com.best.javaSdk.kyWaybillApplyNotify.request;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: the items of a parcel.
 */
@Data
public class PackageItemList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> packageItem;
}
