package com.branovik.in.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * A line of an inbound order of the in-order service.
 */
@Data
public class InOrderDetailVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String goodsId;
    private String goodsCode;
    private String goodsName;
    private String goodsState;
    private String unit;
    private String ownerBatchNo;
    private Integer snp;
    private Long receivedQty;
}
