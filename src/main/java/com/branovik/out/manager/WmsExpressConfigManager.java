package com.branovik.out.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.out.model.WmsExpressConfig;

import java.util.List;

/**
 * 快递配置表 WmsExpressConfigManager
 *
 */
public interface WmsExpressConfigManager extends BaseManager<WmsExpressConfig> {


    /**
     * 根据快递公司代码获取快递公司配置列表
     * @param transportCompanyCode - 快递代码
     * @return WmsExpressConfig
     */
    public List<WmsExpressConfig> queryByTransportCompanyCode(String transportCompanyCode);
}
