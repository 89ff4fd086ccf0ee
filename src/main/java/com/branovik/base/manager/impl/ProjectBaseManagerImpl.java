package com.branovik.base.manager.impl;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.wms.ProjectQueryFilterUtil;

import java.util.List;

/**
 * The service of an entity that belongs to a project: its queries show only the rows of the
 * caller's projects.
 */
public class ProjectBaseManagerImpl<M extends BaseMapper<T>, T> extends BaseManagerImpl<M, T> {

    @Override
    public PageList<T> query(QueryFilter<T> queryFilter) {
        ProjectQueryFilterUtil.addProjectIdQueryField(null, queryFilter);
        return super.query(queryFilter);
    }

    @Override
    public List<T> queryNoPage(QueryFilter<T> queryFilter) {
        ProjectQueryFilterUtil.addProjectIdQueryField(null, queryFilter);
        return super.queryNoPage(queryFilter);
    }
}
