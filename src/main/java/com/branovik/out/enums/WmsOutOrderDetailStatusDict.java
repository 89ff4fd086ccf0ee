/*
 * Order-line status dictionary, type orderDetailStatus, with one constant holding the cancelled
 * code.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "orderDetailStatus", name = "出库单明细状态")
public enum WmsOutOrderDetailStatusDict implements IDict<String> {

    CANCELED("cancelled", "已作废");

    private final String code;
    private final String name;

    WmsOutOrderDetailStatusDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * The code is what the IDict contract exposes, and getName returns the paired label.
     */
    @Override
    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

}
