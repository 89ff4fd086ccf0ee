/*
 * Outbound order priorities with integer codes from 3, the most urgent, down to 0, the lowest. Two
 * lookups turn a code into the constant or into its display name.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "outpriority", name = "出库单优先级")
public enum OutPriorityDict implements IDict<Integer> {

    L3(3, "特急"),
    L2(2,"紧急"),
    L1(1,"普通"),
    L0(0, "低");

    private final Integer code;
    private final String name;

    OutPriorityDict(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Searches the values in order; returns null when no level matches, including for a null
     * argument, since Integer.equals(null) is false.
     */
    public static String getDescByPriority(Integer priority) {
        for (OutPriorityDict outPriority : OutPriorityDict.values()) {
            if(outPriority.getCode().equals(priority)) {
                return outPriority.getName();
            }
        }
        return null;
    }


    @Override
    public Integer getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Same search as getDescByPriority, but returns the constant itself: getByCode(2) gives L2,
     * and getByCode(5) gives null.
     */
    public static OutPriorityDict getByCode(Integer code) {
        OutPriorityDict result = null;
        for (OutPriorityDict outPriority : OutPriorityDict.values()) {
            if(outPriority.getCode().equals(code)) {
                result = outPriority;
                break;
            }
        }
        return result;
    }


}
