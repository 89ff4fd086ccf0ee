package com.branovik.base;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.branovik.base.context.WmsContext;
import com.branovik.base.exception.BaseException;
import com.branovik.base.handler.WhcenterIdHandler;
import com.branovik.base.handler.WhcenterIdIgnoreResult;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.query.FieldSort;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryField;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.out.WebTestSupport;
import com.branovik.out.manager.WmsExpressLogManager;
import com.branovik.out.manager.WmsOutOrderSpecsManager;
import com.branovik.out.model.WmsExpressLog;
import com.branovik.out.model.WmsOutOrderSpecs;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.AopTestUtils;

import javax.annotation.Resource;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class QueryFilterTest extends WebTestSupport {

    @Resource
    private WmsExpressLogManager logManager;

    @Resource
    private WmsOutOrderSpecsManager specsManager;

    @Resource
    private WmsContext wmsContext;

    @AfterEach
    void clear() {
        wmsContext.clearTempWhcenterId();
    }

    private String saveLogs(int count) {
        String type = UUID.randomUUID().toString();
        for (int i = 1; i <= count; i++) {
            logManager.save(new WmsExpressLog().setExpressType(type).setStatus(i).setOrderCode("O" + i));
        }
        return type;
    }

    @Test
    void propertiesBecomeColumnsAndEachOperationFilters() {
        String type = saveLogs(4);
        QueryFilter<WmsExpressLog> filter = QueryFilter.<WmsExpressLog>build()
                .withQuery(new QueryField("expressType", type))
                .withQuery(new QueryField("orderCode", "O1,O2,O3", QueryOP.IN))
                .withQuery(new QueryField("status", 1, QueryOP.GREAT));
        QueryWrapper<WmsExpressLog> wrapper = AopTestUtils.<BaseManagerImpl<?, WmsExpressLog>>getTargetObject(logManager)
                .convert2Wrapper(filter, WmsExpressLog.class);
        assertTrue(wrapper.getSqlSegment().contains("EXPRESS_TYPE_ ="), wrapper.getSqlSegment());
        assertTrue(wrapper.getSqlSegment().contains("ORDER_CODE_ IN"), wrapper.getSqlSegment());

        List<String> codes = logManager.queryNoPage(filter).stream().map(WmsExpressLog::getOrderCode).sorted().collect(Collectors.toList());
        assertEquals(List.of("O2", "O3"), codes);

        QueryFilter<WmsExpressLog> between = QueryFilter.<WmsExpressLog>build()
                .withQuery(new QueryField("expressType", type))
                .withQuery(new QueryField("status", List.of(2, 3), QueryOP.BETWEEN))
                .withQuery(new QueryField("orderCode", "O", QueryOP.LIKE));
        assertEquals(2, logManager.queryNoPage(between).size());
    }

    @Test
    void aPropertyThatIsNoColumnNameIsRefused() {
        QueryFilter<WmsExpressLog> filter = QueryFilter.<WmsExpressLog>build().withQuery(new QueryField("1=1 or id", "x"));
        assertThrows(BaseException.class, () -> logManager.queryNoPage(filter));
    }

    @Test
    void pagesSortAndMinusOneGivesEveryRow() {
        String type = saveLogs(3);
        QueryFilter<WmsExpressLog> filter = QueryFilter.<WmsExpressLog>build().withQuery(new QueryField("expressType", type));
        filter.setSorter(List.of(sort("status", "DESC")));

        PageList<WmsExpressLog> second = logManager.query(filter.withPage(new PageBean(2, 1)));
        assertEquals(3, second.getTotal());
        assertEquals(List.of(2), second.getRows().stream().map(WmsExpressLog::getStatus).collect(Collectors.toList()));

        assertEquals(3, logManager.query(filter.withPage(new PageBean(1, PageBean.WITHOUT_PAGE))).getRows().size());
        assertEquals(3, logManager.query(filter.withPage(new PageBean(-1, 1))).getRows().size());
        assertEquals(3, logManager.query(filter.withPage(null)).getTotal());
    }

    @Test
    void rowsOfAnotherWarehouseStayHiddenUnlessTheFilterIsSuspended() {
        wmsContext.setTempWhcenterId("WH-A");
        WmsOutOrderSpecs specs = new WmsOutOrderSpecs();
        specs.setGoodsCode(UUID.randomUUID().toString());
        specsManager.createOrUpdate(specs);
        assertEquals("WH-A", specsManager.get(specs.getId()).getWhcenterId());

        wmsContext.setTempWhcenterId("WH-B");
        assertNull(specsManager.get(specs.getId()));
        try (WhcenterIdIgnoreResult ignored = WhcenterIdHandler.setThreadLocalIgnore()) {
            assertEquals(specs.getGoodsCode(), specsManager.get(specs.getId()).getGoodsCode());
        }
        assertNull(specsManager.get(specs.getId()));
    }

    private static FieldSort sort(String property, String direction) {
        FieldSort sort = new FieldSort();
        sort.setProperty(property);
        sort.setDirection(direction);
        return sort;
    }
}
