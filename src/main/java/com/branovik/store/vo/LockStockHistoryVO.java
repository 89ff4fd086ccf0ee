package com.branovik.store.vo;

import com.branovik.store.constant.WmsStockHistoryTypeDict;
import com.branovik.store.enums.BusinessTypeEnum;
import com.branovik.store.model.WmsStock;
import java.io.Serializable;
import lombok.Data;

/**
 * A lock (or its release) on a stock record, for the stock history.
 */
@Data
public class LockStockHistoryVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private WmsStock wmsStock;
    private String bizNo;
    private WmsStockHistoryTypeDict historyTypeDict;
    private BusinessTypeEnum businessTypeEnum;
    private Long lockQty;
    private Long totalQty;
}
