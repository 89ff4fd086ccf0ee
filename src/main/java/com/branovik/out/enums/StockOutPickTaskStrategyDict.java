/*
 * Dictionary for whether a pick task may be created when stock is short; its codes are the words
 * allow and deny rather than numbers.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "stockOutPickTaskStrategyDict", name = "库存不足是否允许生成拣货任务")
public enum StockOutPickTaskStrategyDict implements IDict<String> {

    ALLOW("allow", "允许"),
    DENY("deny", "不允许");

    /**
     * Both fields are final and set once in the constructor.
     */
    private final String code;
    private final String name;

    StockOutPickTaskStrategyDict(String code, String name) {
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
