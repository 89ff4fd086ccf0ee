/*
 * Warehouse outbound types with string codes 20 to 23: warehouse transfer, maintenance products,
 * engine oil, and one named engine oil line.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "whoutype", name = "分仓出库类型")
public enum WhOutTypeDict implements IDict<String> {

    TRANSFER_OUT("20", "分仓调拨"),
    MAINTAIN_PRODUCT_OUT("21", "养护品出库"),
    ENGINE_OIL_OUT("22", "机油出库"),
    DONGBEN_ENGINE_OIL("23", "东本机油");

    /**
     * Both fields are final and are fixed by the constructor.
     */
    private final String code;
    private final String name;

    WhOutTypeDict(String code, String name) {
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
