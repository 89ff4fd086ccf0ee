package com.branovik.store.enums;

/**
 * When a project lets stock be adjusted.
 */
public enum StockAdjustStrategyEnum {
    PICKING_COMPLETED("pickingCompleted");

    private final String strategy;

    StockAdjustStrategyEnum(String strategy) {
        this.strategy = strategy;
    }

    public String getStrategy() {
        return strategy;
    }
}
