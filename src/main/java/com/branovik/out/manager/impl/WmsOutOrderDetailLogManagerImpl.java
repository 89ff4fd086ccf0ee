/*
 * Provides id lookup, transactional insert-or-update and a paged, filtered query for outbound
 * order detail log rows. When the filter parameters carry containsSubWhcenterData set to true, the
 * query adds warehouse-center and compartment-project fields to the filter. It then runs the page
 * select with the warehouse-center thread-local ignore set for a try-with-resources block.
 * Otherwise it defers to the inherited query.
 */
package com.branovik.out.manager.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.branovik.base.handler.WhcenterIdHandler;
import com.branovik.base.handler.WhcenterIdIgnoreResult;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.wms.ProjectQueryFilterUtil;
import com.branovik.out.dao.WmsOutOrderDetailLogDao;
import com.branovik.out.manager.WmsOutOrderDetailLogManager;
import com.branovik.out.model.WmsOutOrderDetailLog;

import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* @desc 出库单商品日志表
 **/
@Service
public class WmsOutOrderDetailLogManagerImpl extends ProjectBaseManagerImpl<WmsOutOrderDetailLogDao,  WmsOutOrderDetailLog> implements  WmsOutOrderDetailLogManager {

    @Override
    public WmsOutOrderDetailLog getDetail(String id) {
        return this.get(id);
    }

    @Override
    @Transactional
    public void createOrUpdate(WmsOutOrderDetailLog wmsOutOrderDetailLog) {
        this.saveOrUpdate(wmsOutOrderDetailLog);
    }

    /**
     * 根据条件查询（mybatis-plus带条件分页）
     */
    @Override
    public PageList<WmsOutOrderDetailLog> query(QueryFilter<WmsOutOrderDetailLog> queryFilter) {

        Map<String, Object> params = queryFilter.getParams();
        // The value stored under the key is cast to Boolean. A missing key or a false value falls
        // through to super.query.
        if (params.containsKey("containsSubWhcenterData") && (Boolean)params.get("containsSubWhcenterData")) {
            // 可查询下级中心
            ProjectQueryFilterUtil.addWhcenterIdQueryField(queryFilter);
            try {
                ProjectQueryFilterUtil.addSupportCompartmentProjectIdQueryField(queryFilter);
            } catch (Exception e) {
                // A checked exception thrown while adding the compartment-project field is
                // rethrown unchecked, so the query stops instead of running without that field.
                throw new RuntimeException(e);
            }
            // The handler result is closed when the block exits, whether it returns or throws.
            try (WhcenterIdIgnoreResult ignored =WhcenterIdHandler.setThreadLocalIgnore()){

                PageBean pageBean = queryFilter.getPageBean();
                // The page comes from the filter's PageBean. The wrapper is built from the filter,
                // including the fields added above, and run on baseMapper directly instead of
                // through super.query.
                IPage<WmsOutOrderDetailLog> result = baseMapper.selectPage(convert2IPage(pageBean), convert2Wrapper(queryFilter, WmsOutOrderDetailLog.class));
                return new PageList<>(result);
            } catch (Exception e) {
                // This catch also wraps anything thrown by the select or by closing the handler
                // result.
                throw new RuntimeException(e);
            }
        }
        return super.query(queryFilter);
    }
}
