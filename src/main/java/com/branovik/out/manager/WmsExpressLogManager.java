package com.branovik.out.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.out.model.WmsExpressLog;

/*
 * 快递日志 WmsExpressLogManager
 *
 */
public interface WmsExpressLogManager extends BaseManager<WmsExpressLog> {

}
