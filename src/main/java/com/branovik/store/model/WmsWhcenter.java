/*
 * Holds a warehouse's code and name, its address split into province, city, district and street,
 * and its manager's name and phone, as a Serializable Lombok @Data bean.
 */
package com.branovik.store.model;

import java.io.Serializable;
import lombok.Data;

/**
 * A warehouse (whcenter) of the store service.
 */
@Data
public class WmsWhcenter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String whCode;
    private String whName;
    private String province;
    private String city;
    private String district;
    private String address;
    private String managerName;
    private String managerPhone;
}
