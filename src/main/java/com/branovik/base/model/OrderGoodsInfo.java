package com.branovik.base.model;

import lombok.Data;

import java.io.Serializable;

/**
 * The goods a task or order moves, as other services ask for them.
 */
@Data
public class OrderGoodsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNo;
    private String goodsId;
    private String goodsCode;
    private String goodsName;
    private String goodsState;
    private String unit;
    private Integer snp;
    private Long qty;
    private Long totalQty;
    private Long usageQty;
    private Long outLockQty;
    private String ownerId;
    private String ownerName;
    private String ownerBatchNo;
    private String receivePartnerName;
}
