/*
 * Pick task states as a dictionary of string codes. The codes run from 0 to 2, then jump to 9 for
 * a task that matched no stock.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "outPickTaskStateDict", name = "拣货任务状态")
public enum OutPickTaskStateDict implements IDict<String> {

    UNEXECUTED("0", "未执行"),
    EXECUTED("1", "已执行"),
    CANCELLED("2", "已取消"),
    NOT_FOUND_STOCK("9", "未匹配到库存");

    /**
     * Both fields are final and are set once by the constructor.
     */
    private final String code;
    private final String name;

    OutPickTaskStateDict(String code, String name) {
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
