/*
 * Registers the carton delay options as a dictionary type, each with an integer code and a display
 * name read through getCode and getName.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "CartonDelay", name = "是否延交")
public enum CartonDelayDict implements IDict<Integer> {

    // 0：不延交1：部分延交2：整行延交
    NO(0,"不延交"),ANY(1,"部分延交"),ALL(2,"整行延交");

    /**
     * The constructor sets these fields, and nothing in this enum changes them afterwards.
     */
    private Integer code;
    private String name;

    CartonDelayDict(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
