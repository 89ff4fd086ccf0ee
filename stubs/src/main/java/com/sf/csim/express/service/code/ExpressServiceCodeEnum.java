package com.sf.csim.express.service.code;

import com.sf.csim.express.service.IServiceCodeStandard;

/**
 * Stand-in for SF's API SDK, which can't be had here: the services the handler calls; each
 * service's code is its name.
 */
public enum ExpressServiceCodeEnum implements IServiceCodeStandard {
    EXP_RECE_CREATE_ORDER,
    EXP_RECE_GET_SUB_MAILNO,
    EXP_RECE_UPDATE_ORDER,
    EXP_RECE_SEARCH_ROUTES,
    COM_RECE_CLOUD_PRINT_WAYBILLS;

    @Override
    public String getCode() {
        return name();
    }
}
