/*
 * Fills audit and warehouse fields for MyBatis-Plus whenever it inserts or updates an entity.
 * Insert fills only empty fields and skips any value that is null, such as the user fields when
 * nobody is logged in. Update overwrites the updater fields whenever the entity has a setter for
 * them. The warehouse comes from WmsContext without being required, so an insert outside a request
 * with no temporary warehouse leaves whcenterId as given.
 */
package com.branovik.base.handler;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.branovik.base.context.WmsContext;
import com.branovik.uc.api.impl.util.ContextUtil;
import com.branovik.uc.api.model.IUser;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.stereotype.Component;

import java.time.LocalDateTime;

import javax.annotation.Resource;

/**
 * Fills what an entity leaves empty on insert: the audit columns (who and when) and the warehouse
 * of the current work; on update, who and when.
 */
@Component
public class AutoFillHandler implements MetaObjectHandler {

    @Resource
    private WmsContext wmsContext;

    @Override
    public void insertFill(MetaObject metaObject) {
        // One timestamp for both columns, so a fresh row has createTime equal to updateTime.
        LocalDateTime now = LocalDateTime.now();
        IUser user = ContextUtil.getCurrentUser();
        fillIfEmpty(metaObject, "createTime", now);
        fillIfEmpty(metaObject, "updateTime", now);
        if (user != null) {
            fillIfEmpty(metaObject, "createBy", user.getUserId());
            fillIfEmpty(metaObject, "updateBy", user.getUserId());
            fillIfEmpty(metaObject, "creatorName", user.getFullname());
            fillIfEmpty(metaObject, "updaterName", user.getFullname());
        }
        // A missing warehouse yields null here, which fillIfEmpty skips, so no exception is
        // raised.
        fillIfEmpty(metaObject, "whcenterId", wmsContext.getCurrentWhcenterId(false));
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        setIfPresent(metaObject, "updateTime", LocalDateTime.now());
        IUser user = ContextUtil.getCurrentUser();
        if (user != null) {
            setIfPresent(metaObject, "updateBy", user.getUserId());
            setIfPresent(metaObject, "updaterName", user.getFullname());
        }
    }

    private static void fillIfEmpty(MetaObject metaObject, String field, Object value) {
        // Three checks: a null value is never written, a field the entity lacks (e.g. creatorName
        // on AutoFillModelExtend) is skipped, and a value the caller set is kept.
        if (value != null && metaObject.hasGetter(field) && metaObject.getValue(field) == null) {
            metaObject.setValue(field, value);
        }
    }

    private static void setIfPresent(MetaObject metaObject, String field, Object value) {
        // Unlike fillIfEmpty, this overwrites an existing value, so an update always records the
        // current time and user.
        if (metaObject.hasSetter(field)) {
            metaObject.setValue(field, value);
        }
    }
}
