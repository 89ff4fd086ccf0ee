/*
 * Saves, deletes and reads waybill trace records that are keyed by the pair of express type and
 * waybill code. The remove and get methods both match on equality of these two fields.
 */
package com.branovik.out.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.out.dao.WmsExpressTraceInfoDao;
import com.branovik.out.manager.WmsExpressTraceInfoManager;
import com.branovik.out.model.WmsExpressTraceInfo;

import org.springframework.stereotype.Service;

/**
 * 
 * @desc 物流公司面单回单信息
 *
 */
@Service
public class WmsExpressTraceInfoManagerImpl extends BaseManagerImpl<WmsExpressTraceInfoDao, WmsExpressTraceInfo> implements WmsExpressTraceInfoManager {

	@Override
	public void saveExpressTraceInfo(String wayBillCode, String expressType) {
		// Only express type and waybill code are set, and save inserts without checking whether
		// the same pair is already stored.
		WmsExpressTraceInfo saveVo = new WmsExpressTraceInfo().setExpressType(expressType)
				.setWayBillCode(wayBillCode);
		this.save(saveVo);
	}

	@Override
	public void removeByWayBillCode(String wayBillCode, String expressType) {
		LambdaQueryWrapper<WmsExpressTraceInfo> wrapper = Wrappers.lambdaQuery(WmsExpressTraceInfo.class)
				.eq(WmsExpressTraceInfo::getExpressType, expressType)
				.eq(WmsExpressTraceInfo::getWayBillCode, wayBillCode);
		// Deletes every row that matches both fields, so repeated saves of one pair are all
		// removed together.
		this.remove(wrapper);
	}

	@Override
	public WmsExpressTraceInfo getExpressTraceInfo(String expressType, String wayBillCode) {
		LambdaQueryWrapper<WmsExpressTraceInfo> wrapper = Wrappers.lambdaQuery(WmsExpressTraceInfo.class)
				.eq(WmsExpressTraceInfo::getExpressType, expressType)
				.eq(WmsExpressTraceInfo::getWayBillCode, wayBillCode);
		// getOne with false returns one match instead of throwing when several rows share the
		// pair, and it returns null when none match. The parameters come in the order express
		// type, then waybill code, which is the reverse of save and remove.
		return this.getOne(wrapper, false);
	}

}
