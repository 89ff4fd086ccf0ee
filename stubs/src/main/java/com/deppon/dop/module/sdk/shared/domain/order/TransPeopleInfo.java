package com.deppon.dop.module.sdk.shared.domain.order;

import lombok.Data;

import java.io.Serializable;

/**
 * Stand-in for Deppon's open-platform SDK, which can't be had here: the sender or receiver of an
 * order.
 */
@Data
public class TransPeopleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String mobile;
    private String phone;
    private String companyName;
    private String province;
    private String city;
    private String county;
    private String address;
}
