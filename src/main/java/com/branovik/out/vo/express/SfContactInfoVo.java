/*
 * Holds one party's contact and address details for an SF order as plain fields. Lombok's @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.branovik.out.vo.express;

import lombok.Data;

import java.io.Serializable;

/**
 * The sender (contactType 1) or receiver (contactType 2) of an SF order.
 */
@Data
public class SfContactInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer contactType;
    private String company;
    private String contact;
    private String tel;
    private String mobile;
    private String country;
    private String province;
    private String city;
    private String county;
    private String address;
}
