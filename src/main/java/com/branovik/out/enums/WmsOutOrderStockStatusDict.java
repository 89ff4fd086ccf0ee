/*
 * Stock-status dictionary of type stockStatus, pairing codes normal and lack with their display
 * names.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "stockStatus", name = "库存状态")
public enum WmsOutOrderStockStatusDict implements IDict<String> {

    /**
     * genOutPickTask and batchGenOutPickTask set NORMAL on each order before generating pick
     * tasks.
     */
    NORMAL("normal", "正常"),
    LACK("lack", "缺货");

    private final String code;
    private final String name;

    WmsOutOrderStockStatusDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

}
