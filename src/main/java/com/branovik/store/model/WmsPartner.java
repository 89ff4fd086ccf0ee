package com.branovik.store.model;

import java.io.Serializable;
import lombok.Data;

/**
 * A business partner (shop, customer, owner) of the store service.
 */
@Data
public class WmsPartner implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String partnerCode;
    private String partnerName;
    private String contactAccount;
    private String contactInfo;
    private String detailAddress;
    private String shipperName;
    private String carrierName;
}
