/*
 * Declares two methods for outbound order detail change logs: fetching one by its id, and creating
 * or updating one.
 */
package com.branovik.out.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.out.model.WmsOutOrderDetailLog;

/**
 * 出库单变更日志 WmsOutOrderDetailLogManager
 *
 */
public interface WmsOutOrderDetailLogManager extends BaseManager<WmsOutOrderDetailLog> {

    public WmsOutOrderDetailLog getDetail(String id);

    public void createOrUpdate(WmsOutOrderDetailLog wmsOutOrderDetailLog);
}
