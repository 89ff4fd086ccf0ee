/*
 * Declares one entity's service: lookup, create, update and removal by id, plus QueryFilter
 * searches returned either as one PageList page or as a full list.
 */
package com.branovik.base.manager;

import com.baomidou.mybatisplus.extension.service.IService;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

/**
 * The service of one entity: MyBatis-Plus's, plus queries by QueryFilter.
 */
public interface BaseManager<T> extends IService<T> {

    T get(Serializable id);

    PageList<T> query(QueryFilter<T> queryFilter);

    List<T> queryNoPage(QueryFilter<T> queryFilter);

    void create(T t);

    void update(T t);

    void remove(Serializable id);

    void removeByIds(String... ids);
}
