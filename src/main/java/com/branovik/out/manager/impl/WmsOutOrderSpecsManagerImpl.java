/*
 * Keeps at most one outbound specification per goods code. createOrUpdate requires a non-empty
 * goods code and looks up any specification already stored under it. It rejects the save when that
 * record belongs to another id, or when the incoming record has no id. Otherwise it inserts or
 * updates.
 */
package com.branovik.out.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.branovik.base.exception.BaseException;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.out.dao.WmsOutOrderSpecsDao;
import com.branovik.out.manager.WmsOutOrderSpecsManager;
import com.branovik.out.model.WmsOutOrderSpecs;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
* @desc 出库规格书
*
*/
@Service
public class WmsOutOrderSpecsManagerImpl extends BaseManagerImpl<WmsOutOrderSpecsDao,  WmsOutOrderSpecs> implements  WmsOutOrderSpecsManager {

    @Override
    public WmsOutOrderSpecs getDetail(String id) {
        return this.get(id);
    }

    @Override
    @Transactional
    public void createOrUpdate(WmsOutOrderSpecs wmsOutOrderSpecs) {
        // A missing goods code fails here with Spring Assert's IllegalArgumentException, before
        // any lookup is made.
        Assert.isTrue(StringUtil.isNotEmpty(wmsOutOrderSpecs.getGoodsCode()),I18nUtil.getMessage("WMS_CEB42505",LocaleContextHolder.getLocale()));
        WmsOutOrderSpecs byGoodsCode = getByGoodsCode(wmsOutOrderSpecs.getGoodsCode());
        // 同一商品编码只允许存在一份规格书
        if (BeanUtils.isNotEmpty(byGoodsCode)){
            // Example: a stored spec with id A holds code G. A new spec for G with no id, or an
            // update for G carrying id B, is rejected, while an update carrying id A passes.
            if (StringUtil.isEmpty(wmsOutOrderSpecs.getId()) || !byGoodsCode.getId().equals(wmsOutOrderSpecs.getId())){
                throw new BaseException(I18nUtil.getMessage("WMS_FB64C313",LocaleContextHolder.getLocale())+wmsOutOrderSpecs.getGoodsCode());
            }
        }
        this.saveOrUpdate(wmsOutOrderSpecs);
    }

    /**
     * 根据商品编码查询对应的规格书
     *
     * @param goodsCode
     * @return
     */
    @Override
    public WmsOutOrderSpecs getByGoodsCode(String goodsCode) {
        // getOne throws when several rows share the code, so this lookup depends on the
        // one-per-code rule that createOrUpdate enforces.
        return this.getOne(new LambdaQueryWrapper<WmsOutOrderSpecs>().eq(WmsOutOrderSpecs::getGoodsCode,goodsCode));
    }
}
