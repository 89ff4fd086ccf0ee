package com.best.javaSdk.kyWaybillDeliveryCreateNotify.request;

import java.io.Serializable;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: a waybill handed over.
 */
@Data
public class CreatePrintFeedback implements Serializable {

    private static final long serialVersionUID = 1L;

    private String txLogisticId;
    private String parentWaybillCode;
    private String acceptPerson;
    private String acceptPhone;
    private String acceptAddress;
    private String acceptPostcode;
    private String acceptProvince;
    private String acceptCity;
    private String acceptArea;
    private String sendPerson;
    private String sendPhone;
    private String sendAddress;
    private String sendPostcode;
    private String sendProvince;
    private String sendCity;
    private String sendArea;
    private String cargo;
    private String pack;
    private String productType;
    private String serviceMode;
    private String remark;
    private String udf1;
    private String udf2;
    private String udf3;
    private int cargoCount;
    private double actualWeight;
    private double cubic;
    private int amount;
}
