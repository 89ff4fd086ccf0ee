/*
 * Reads carton detail rows by carton id. One method runs a plain IN query through the inherited
 * list method, another hands a prebuilt wrapper to the mapper's queryAnyQtyByCartonIds, and a
 * third passes one carton id to the mapper's cartondetailAndAsnQty.
 */
package com.branovik.out.manager.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.out.dao.WmsCartonDetailDao;
import com.branovik.out.manager.WmsCartonDetailManager;
import com.branovik.out.model.WmsCartonDetail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Service;

/**
* @desc 库存托箱商品表
*
*/
@Service
public class WmsCartonDetailManagerImpl extends BaseManagerImpl<WmsCartonDetailDao,  WmsCartonDetail> implements  WmsCartonDetailManager {

    @Override
    public List<WmsCartonDetail> queryByCartonIds(Collection<String> cartonIds) {
        // A null or empty id collection returns a new empty list at once, so no query with an
        // empty IN list is built.
        if (CollUtil.isEmpty(cartonIds)){
            return new ArrayList<>();
        }
        LambdaQueryWrapper<WmsCartonDetail> wrapper = Wrappers.lambdaQuery(WmsCartonDetail.class)
                .in(WmsCartonDetail::getCartonId, cartonIds);
        return this.list(wrapper);
    }

    @Override
    public List<WmsCartonDetail> cartondetailAndAsnQty(String cartonId) {
        return this.getBaseMapper().cartondetailAndAsnQty(cartonId);
    }


    /**
     * 根据托箱id集合查询托箱明细
     *
     * @param cartonIds 托箱ID集合
     * @return java.util.List<com.branovik.out.model.WmsCartonDetail>
     **/
    @Override
    public List<WmsCartonDetail> queryAnyQtyByCartonIds(Collection<String> cartonIds) {
        if (CollUtil.isEmpty(cartonIds)){
            return new ArrayList<>();
        }
        LambdaQueryWrapper<WmsCartonDetail> wrapper = Wrappers.lambdaQuery(WmsCartonDetail.class);
        // 分批拼接 IN 条件，每批最多 1000 个
        wrapper.and(w -> {
            // CollUtil.split cuts the ids into chunks of at most 1000, and each chunk becomes its
            // own IN clause joined by OR inside one bracketed group. For example, 2500 ids give
            // three clauses holding 1000, 1000 and 500 ids.
            CollUtil.split(cartonIds,1000).forEach(ids -> {
                w.or().
                        in(WmsCartonDetail::getCartonId, ids);
            });

        });
        // The wrapper goes to the mapper's own query rather than to list(), so the columns and any
        // further selection come from that mapper method.
        return this.getBaseMapper().queryAnyQtyByCartonIds(wrapper);
    }
}
