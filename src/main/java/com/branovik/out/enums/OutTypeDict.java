/*
 * Outbound order types as a dictionary of string codes: sale is 1, transfer is 2 and other is 9.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "outype", name = "出库类型")
public enum OutTypeDict implements IDict<String> {

    SALE_OUT("1", "销售出库"),
    TRANSFER_OUT("2", "调拨出库"),
    OTHER_OUT("9", "其他出库");

    /**
     * Code and name are final, set once by the constructor.
     */
    private final String code;
    private final String name;

    OutTypeDict(String code, String name) {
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
