/*
 * Carries a shop's primary warehouse as id, code and name, plus contact and address fields.
 */
package com.branovik.store.model;

import java.io.Serializable;
import lombok.Data;

/**
 * The warehouse that serves a shop.
 */
@Data
public class WmsShopWhcenter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The shop this record belongs to.
     */
    private String shopCode;
    private String primaryWhId;
    private String primaryWhCode;
    private String primaryWhName;
    private String primaryContact;
    private String contactNumber;
    private String province;
    private String city;
    private String address;
}
