/*
 * Gives single-record access to outbound container detail rows: a lookup by id, and an
 * insert-or-update that runs inside a Spring transaction.
 */
package com.branovik.out.manager.impl;

import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.out.dao.WmsOutContainerDetailDao;
import com.branovik.out.manager.WmsOutContainerDetailManager;
import com.branovik.out.model.WmsOutContainerDetail;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* @desc 出库容器明细表
*
*/
@Service
public class WmsOutContainerDetailManagerImpl extends BaseManagerImpl<WmsOutContainerDetailDao,  WmsOutContainerDetail> implements  WmsOutContainerDetailManager {

    @Override
    public WmsOutContainerDetail getDetail(String id) {
        return this.get(id);
    }

    @Override
    @Transactional
    public void createOrUpdate(WmsOutContainerDetail wmsOutContainerDetail) {
        // saveOrUpdate inserts when the id is null or matches no row, and updates otherwise.
        this.saveOrUpdate(wmsOutContainerDetail);
    }
}
