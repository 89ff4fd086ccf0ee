package com.branovik.store.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * A goods of a shop order, to look up its project data.
 */
@Data
public class GoodsInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String goodsCode;
    private String ownerId;
    private String ownerCode;
    private String whcenterId;
    private String whcenterName;
}
