/*
 * Declares lookups for stored express trace info, keyed by waybill code together with express
 * type, plus a matching save and removal.
 */
package com.branovik.out.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.out.model.WmsExpressTraceInfo;

/**
 * 物流流转迹 WmsExpressTraceInfoManager
 *
 */
public interface WmsExpressTraceInfoManager extends BaseManager<WmsExpressTraceInfo> {

    void saveExpressTraceInfo(String wayBillCode, String expressType);

    void removeByWayBillCode(String wayBillCode,String expressType);

    /**
     * Takes express type first, the reverse of the two methods above.
     */
    WmsExpressTraceInfo getExpressTraceInfo(String expressType,String wayBillCode);
}
