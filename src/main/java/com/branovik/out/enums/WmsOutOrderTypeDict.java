/*
 * Order-type dictionary, type orderType, whose single constant marks picking-and-shipping orders.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "orderType", name = "打单类型")
public enum WmsOutOrderTypeDict implements IDict<String> {

    /**
     * genOutOrder, when asked for pick tasks, instead sets OUTBOUND for this type; confirmSign and
     * confirmShip reject it.
     */
    ORDER_PICKING_AND_SHIPPING("pickingAndShipping", "边拣边发");

    private final String code;
    private final String name;

    WmsOutOrderTypeDict(String code, String name) {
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
