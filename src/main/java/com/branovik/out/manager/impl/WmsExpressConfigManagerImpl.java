/*
 * Looks up delivery company configuration rows whose transport company code equals the given
 * value, through a lambda wrapper and the inherited list method.
 */
package com.branovik.out.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.out.dao.WmsExpressConfigDao;
import com.branovik.out.manager.WmsExpressConfigManager;
import com.branovik.out.model.WmsExpressConfig;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 
 * @desc 配送公司配置表
 *
 */
@Service
public class WmsExpressConfigManagerImpl extends BaseManagerImpl<WmsExpressConfigDao, WmsExpressConfig> implements WmsExpressConfigManager {

	@Override
	public List<WmsExpressConfig> queryByTransportCompanyCode(String transportCompanyCode) {
		LambdaQueryWrapper<WmsExpressConfig> queryWrapper = Wrappers.lambdaQuery();
		// This is an exact equality match; the result may hold several rows for one code, and it
		// is empty when none match.
		queryWrapper.eq(WmsExpressConfig::getTransportCompanyCode, transportCompanyCode);
		return this.list(queryWrapper);
	}

}
