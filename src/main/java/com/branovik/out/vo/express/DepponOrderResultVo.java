package com.branovik.out.vo.express;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

import java.io.Serializable;

/**
 * Deppon's answer to an order or cancellation: result "true" or not, the waybill, the reason.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepponOrderResultVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String result;
    private String mailNo;
    private String reason;
}
