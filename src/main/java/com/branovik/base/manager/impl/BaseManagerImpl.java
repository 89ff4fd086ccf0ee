/*
 * Implements the entity service on MyBatis-Plus: plain CRUD delegates to ServiceImpl, while query
 * and queryNoPage turn a QueryFilter into a QueryWrapper, plus a Page for query. Each condition or
 * sort property is checked against COLUMN, mapped to its column through the entity's TableInfo,
 * and then applied with the wrapper call that matches its QueryOP.
 */
package com.branovik.base.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.branovik.base.exception.BaseException;
import com.branovik.base.manager.BaseManager;
import com.branovik.base.query.FieldSort;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryField;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * MyBatis-Plus's service of one entity, with QueryFilter turned into a wrapper and a page.
 */
public class BaseManagerImpl<M extends BaseMapper<T>, T> extends ServiceImpl<M, T> implements BaseManager<T> {

    /**
     * Letters, digits, underscores and dots only; anything else, such as a space or a quote, makes
     * column throw.
     */
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z0-9_.]+");

    @Override
    public T get(Serializable id) {
        return getById(id);
    }

    @Override
    public PageList<T> query(QueryFilter<T> queryFilter) {
        // One selectPage call fills the page's records and total; PageList reads them, along with
        // the current page and size, from the result.
        return new PageList<>(baseMapper.selectPage(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, getEntityClass())));
    }

    @Override
    public List<T> queryNoPage(QueryFilter<T> queryFilter) {
        return baseMapper.selectList(convert2Wrapper(queryFilter, getEntityClass()));
    }

    @Override
    public void create(T t) {
        save(t);
    }

    @Override
    public void update(T t) {
        updateById(t);
    }

    @Override
    public void remove(Serializable id) {
        removeById(id);
    }

    @Override
    public void removeByIds(String... ids) {
        // The list goes to ServiceImpl's collection overload, not back into this varargs method.
        removeByIds(Arrays.asList(ids));
    }

    /**
     * @return the page asked for; every row when there is no page bean or its page or size is -1
     */
    public IPage<T> convert2IPage(PageBean pageBean) {
        // A null or negative page or size falls back to page 1 with size -1: a PageBean of page -1
        // and size 10 gives Page(1, -1), which PageList reports with a total equal to the rows
        // returned.
        if (pageBean == null || pageBean.getPage() == null || pageBean.getPageSize() == null
                || pageBean.getPage() < 0 || pageBean.getPageSize() < 0) {
            return new Page<>(1, PageBean.WITHOUT_PAGE);
        }
        return new Page<>(pageBean.getPage(), pageBean.getPageSize());
    }

    /**
     * Turns the filter's conditions and sort keys into a wrapper. A property is the entity's
     * field name (turned into its column) or a column name as it stands.
     */
    public QueryWrapper<T> convert2Wrapper(QueryFilter<T> queryFilter, Class<T> entityClass) {
        return convert2Wrapper(queryFilter, entityClass, null);
    }

    /**
     * The same, for a query that joins other tables: the entity's columns are those of its table
     * under tableAlias.
     */
    public QueryWrapper<T> convert2Wrapper(QueryFilter<T> queryFilter, Class<T> entityClass, String tableAlias) {
        QueryWrapper<T> wrapper = new QueryWrapper<>();
        TableInfo tableInfo = TableInfoHelper.getTableInfo(entityClass);
        // With an alias, a mapped property becomes alias.column, but a name that matches no field,
        // or any name when the entity has no TableInfo, stays as written without the prefix.
        String prefix = tableAlias == null ? "" : tableAlias + ".";
        if (queryFilter.getQuerys() != null) {
            for (QueryField field : queryFilter.getQuerys()) {
                addCondition(wrapper, column(tableInfo, field.getProperty(), prefix), field);
            }
        }
        if (queryFilter.getSorter() != null) {
            for (FieldSort sort : queryFilter.getSorter()) {
                // Any direction other than DESC, in any case and null included, sorts ascending.
                wrapper.orderBy(true, !"DESC".equalsIgnoreCase(sort.getDirection()), column(tableInfo, sort.getProperty(), prefix));
            }
        }
        return wrapper;
    }

    private static String column(TableInfo tableInfo, String property, String prefix) {
        // The check runs before the lookup, so null is rejected here and a dotted name like
        // t.CODE_ passes through untouched as a column.
        if (property == null || !COLUMN.matcher(property).matches()) {
            throw new BaseException("invalid query property: " + property);
        }
        if (tableInfo != null) {
            // The key is tested separately because TableInfo's field list holds only the non-key
            // fields.
            if (property.equals(tableInfo.getKeyProperty())) {
                return prefix + tableInfo.getKeyColumn();
            }
            return tableInfo.getFieldList().stream().filter(f -> f.getProperty().equals(property))
                    .map(f -> prefix + f.getColumn()).findFirst().orElse(property);
        }
        return property;
    }

    private static <T> void addCondition(QueryWrapper<T> wrapper, String column, QueryField field) {
        Object value = field.getValue();
        // A null operation counts as EQUAL; EQUAL has no case of its own and reaches the default
        // eq.
        switch (field.getOperation() == null ? QueryOP.EQUAL : field.getOperation()) {
            case NOT_EQUAL:
                wrapper.ne(column, value);
                break;
            case LIKE:
                wrapper.like(column, value);
                break;
            case GREAT:
                wrapper.gt(column, value);
                break;
            case GREAT_EQUAL:
                wrapper.ge(column, value);
                break;
            case LESS:
                wrapper.lt(column, value);
                break;
            case LESS_EQUAL:
                wrapper.le(column, value);
                break;
            case IN:
                wrapper.in(column, values(value));
                break;
            case NOT_IN:
                wrapper.notIn(column, values(value));
                break;
            case BETWEEN:
                // Only the first two values are used: the string "1,5" gives the bounds "1" and
                // "5", and fewer than two values throws.
                List<?> bounds = (List<?>) values(value);
                wrapper.between(column, bounds.get(0), bounds.get(1));
                break;
            case IS_NULL:
                // IS_NULL and NOT_NULL ignore the value entirely.
                wrapper.isNull(column);
                break;
            case NOT_NULL:
                wrapper.isNotNull(column);
                break;
            default:
                wrapper.eq(column, value);
        }
    }

    /**
     * Collections pass unchanged, arrays are wrapped, and anything else becomes text split on
     * commas without trimming, so "a, b" gives "a" and " b", and null gives "null".
     */
    private static Collection<?> values(Object value) {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        return Arrays.asList(String.valueOf(value).split(","));
    }
}
