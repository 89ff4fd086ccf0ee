package com.branovik.out;

import com.branovik.base.context.WmsContext;
import com.branovik.out.dao.WmsOutOrderDao;
import com.branovik.out.model.WmsOutOrder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import javax.annotation.Resource;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WmsOutOrderDaoTest extends WebTestSupport {

    @Resource
    private WmsOutOrderDao wmsOutOrderDao;

    @Resource
    private WmsContext wmsContext;

    @AfterEach
    void clearWarehouse() {
        wmsContext.clearTempWhcenterId();
    }

    @Test
    void insertFillsSequenceNumberAuditColumnsAndWarehouse() {
        wmsContext.setTempWhcenterId("WH1");
        WmsOutOrder order = new WmsOutOrder();
        order.setOutType("1");
        wmsOutOrderDao.insert(order);
        WmsOutOrder second = new WmsOutOrder();
        wmsOutOrderDao.insert(second);

        WmsOutOrder read = wmsOutOrderDao.selectById(order.getId());
        String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        assertTrue(read.getId().startsWith("OUT" + day), read.getId());
        assertEquals(read.getId(), read.getOutOrderNo());
        assertNotEquals(order.getId(), second.getId());
        assertEquals("WH1", read.getWhcenterId());
        assertEquals("1", read.getOutType());
        assertNotNull(read.getCreateTime());
    }
}
