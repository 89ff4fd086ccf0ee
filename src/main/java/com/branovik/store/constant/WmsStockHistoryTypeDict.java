package com.branovik.store.constant;

/**
 * Kinds of stock movement in the stock history.
 */
public enum WmsStockHistoryTypeDict {

    OUT_LOCK("outLock"),
    CANCEL_TASK("cancelTask"),
    OUT_STOCK("outStock");

    private final String code;

    WmsStockHistoryTypeDict(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
