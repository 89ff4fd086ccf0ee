package com.branovik.out.manager.impl;

import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.out.dao.WmsExpressLogDao;
import com.branovik.out.manager.WmsExpressLogManager;
import com.branovik.out.model.WmsExpressLog;

import org.springframework.stereotype.Service;

/**
 * 
 * @desc 物流公司日志表
 *
 */
@Service
public class WmsExpressLogManagerImpl extends BaseManagerImpl<WmsExpressLogDao, WmsExpressLog> implements WmsExpressLogManager {

}
