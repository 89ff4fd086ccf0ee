/*
 * Outbound stock strategies as a dictionary: first in first out and by batch use codes 10 and 11,
 * and the two quantity orderings use 20 and 21.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "outstrategy", name = "出库策略")
public enum OutStrategyDict implements IDict<String> {

    FIFO("10", "先进先出"),
    OUT_BY_BATCH("11", "按批次出库"),
    FIRST_COMPLETE_THEN_ZERO("20", "先多后少"),
    LAST_COMPLETE_THEN_ZERO("21", "先少后多");

    /**
     * The constant interface of the same name holds these same four codes as plain strings.
     */
    private final String code;
    private final String name;

    OutStrategyDict(String code, String name) {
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
