/*
 * Transport companies as a dictionary whose codes and names are copied from three of the carrier
 * constants in ExpressTypeDict; the KDN entry has no counterpart here.
 */
package com.branovik.out.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "TRANSPORT_COMPANY", name = "运输公司")
public enum TransportCompanyDict implements IDict<String> {

    /**
     * Reads its code and name from the other enum during class initialization, so a change to a
     * carrier there changes its entry here too.
     */
    DEPPON(ExpressTypeDict.EXPRESS_DEPPON.getCode(),ExpressTypeDict.EXPRESS_DEPPON.getName()),
    SF(ExpressTypeDict.EXPRESS_SF.getCode(),ExpressTypeDict.EXPRESS_SF.getName()),
    BEST(ExpressTypeDict.EXPRESS_BEST.getCode(),ExpressTypeDict.EXPRESS_BEST.getName());

    private String code;
    private String name;

    TransportCompanyDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
