package com.branovik.base.handler;

import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.handler.TenantLineHandler;
import com.branovik.base.context.WmsContext;
import com.branovik.base.util.AppUtil;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.StringValue;

import org.springframework.stereotype.Component;

import javax.annotation.Resource;

/**
 * The warehouse filter: every statement on a table with a WHCENTER_ID_ column keeps to the
 * current warehouse (WmsContext), unless there is none or the filter is suspended on this thread.
 */
@Component
public class WhcenterIdHandler implements TenantLineHandler {

    public static final String WHCENTER_ID_COLUMN = "WHCENTER_ID_";

    private static final ThreadLocal<Integer> IGNORE = ThreadLocal.withInitial(() -> 0);

    @Resource
    private WmsContext wmsContext;

    /**
     * Suspends the filter on this thread until the result is closed.
     */
    public static WhcenterIdIgnoreResult setThreadLocalIgnore() {
        IGNORE.set(IGNORE.get() + 1);
        return new WhcenterIdIgnoreResult();
    }

    public static void removeThreadLocalIgnore() {
        if (IGNORE.get() > 0) {
            IGNORE.set(IGNORE.get() - 1);
        }
    }

    /**
     * Makes the warehouse the current one of this thread.
     */
    public static void switchTempWhcenterId(String whcenterId) {
        AppUtil.getBean(WmsContext.class).setTempWhcenterId(whcenterId);
    }

    /**
     * The warehouse as a string literal, its quotes and backslashes escaped so that it stays one
     * value.
     */
    @Override
    public Expression getTenantId() {
        return new StringValue().withValue(wmsContext.getCurrentWhcenterId(false).replace("\\", "\\\\").replace("'", "''"));
    }

    @Override
    public String getTenantIdColumn() {
        return WHCENTER_ID_COLUMN;
    }

    @Override
    public boolean ignoreTable(String tableName) {
        if (IGNORE.get() > 0) {
            return true;
        }
        String whcenterId = wmsContext.getCurrentWhcenterId(false);
        if (whcenterId == null || whcenterId.isEmpty()) {
            return true;
        }
        return TableInfoHelper.getTableInfos().stream()
                .filter(info -> info.getTableName().equalsIgnoreCase(tableName))
                .noneMatch(info -> info.getFieldList().stream().anyMatch(f -> WHCENTER_ID_COLUMN.equalsIgnoreCase(f.getColumn())));
    }
}
