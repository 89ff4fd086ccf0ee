package com.branovik.out.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Closing a carton: its packaging, weight, courier and waybill.
 */
@Data
public class WmsCartonCloseVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String cartonCode;
    private String consumableId;
    private String expressType;
    private String logisticCode;
    private BigDecimal totalNetweight;
}
