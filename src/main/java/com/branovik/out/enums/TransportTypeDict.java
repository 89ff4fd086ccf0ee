/*
 * Transport-type dictionary under TRANSPORT_TYPE; each constant pairs the stored code with its
 * display name.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "TRANSPORT_TYPE", name = "发运类型")
public enum TransportTypeDict implements IDict<String> {

    /**
     * importExpressData stores code 1 for the first accepted type and 2 otherwise.
     */
    LOGISTICS("1", "物流"),
    EXPRESS("2", "快递");

    private final String code;
    private final String name;

    TransportTypeDict(String code, String name) {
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
