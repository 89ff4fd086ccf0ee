/*
 * Creates, confirms, cancels and prints courier waybills for a closed carton. Each courier's API
 * URL points at the web server of STAND_IN. Before each test, configureCouriers empties the
 * config, log and trace tables, saves one config per courier code and calls init on each handler
 * so it rereads them. The tests then check the carton, trace and log endpoints and the tables held
 * by standIn(), such as waybills.
 */
package com.branovik.out.carton;

import com.branovik.out.handler.impl.BestExpressHandler;
import com.branovik.out.handler.impl.DepponExpressHandler;
import com.branovik.out.handler.impl.SfExpressHandler;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Courier orders for a packed carton, with each courier answered by the stand-in.
 */
class CouriersTest extends CartonTestSupport {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private SfExpressHandler sf;

    @Autowired
    private DepponExpressHandler deppon;

    @Autowired
    private BestExpressHandler best;

    /** The couriers, configured through the screen, read their configuration again. */
    @BeforeEach
    void configureCouriers() throws Exception {
        // Emptying the logs and traces lets the tests count rows; the trace total of 0 after a
        // cancel and the log lookups depend on it.
        jdbcTemplate.update("DELETE FROM WMS_EXPRESS_CONFIG");
        jdbcTemplate.update("DELETE FROM WMS_EXPRESS_LOG");
        jdbcTemplate.update("DELETE FROM WMS_EXPRESS_TRACE_INFO");
        // The port is read from STAND_IN's running web server, so each handler's apiUrl reaches
        // that server.
        String standIn = "http://127.0.0.1:" + ((WebServerApplicationContext) STAND_IN).getWebServer().getPort();
        // Each pair is a transport company code and the path appended to that server's address for
        // its apiUrl.
        for (String[] courier : new String[][]{{"SF", "/sf/std/service"}, {"DEPPON", "/deppon"}, {"BEST", "/best/api"}}) {
            JsonNode saved = postJson("/wmsExpressConfig/v1/save", Map.of("transportCompanyCode", courier[0], "apiUrl", standIn + courier[1],
                    "apiAttribute1", "A1", "apiAttribute2", "A2", "apiAttribute3", "A3", "apiAttribute4", "A4", "templateCode", "T1", "expressContentCode", "1"));
            assertTrue(saved.get("state").asBoolean());
        }
        // The configs were saved just above, so each handler must reread its configuration here or
        // it keeps what it read before.
        sf.init();
        deppon.init();
        best.init();
    }

    private String packedCarton(String courier) throws Exception {
        String orderId = pickedOrder(courier);
        // The carton holds all 35 units and is closed with the courier as its express type, which
        // createKdOrder then goes by.
        assertTrue(close(saveCarton(orderId, 30, 5), courier).get("state").asBoolean());
        return orderId;
    }

    @ParameterizedTest
    @CsvSource({"顺丰,SF", "德邦,DEPPON", "百世,BEST"})
    void aCourierOrderIsCreatedConfirmedAndCancelled(String courier, String code) throws Exception {
        String orderId = packedCarton(courier);
        JsonNode created = getJson(CARTONS + "createKdOrder?cartonNo=01");
        assertTrue(created.get("state").asBoolean(), created.toString());
        String waybill = created.get("value").asText();
        // The returned waybill number begins with the courier code paired with the name in the
        // CsvSource.
        assertTrue(waybill.startsWith(code), waybill);
        assertEquals(waybill, getJson(CARTONS + "getDetailByCartonNo?cartonNo=01").get("value").get("logisticCode").asText());
        // Creating the waybill also records one trace row for it.
        assertEquals(1, postJson("/wmsExpressTraceInfo/v1/query", "{\"querys\":[{\"property\":\"wayBillCode\",\"value\":\"" + waybill + "\"}]}").get("total").asInt());
        // A second create for a carton that already has a waybill returns the same number instead
        // of making another.
        assertEquals(waybill, getJson(CARTONS + "createKdOrder?cartonNo=01").get("value").asText(), "asked again, the same waybill");

        JsonNode confirmed = getJson(CARTONS + "confirmKdOrder?asnNo=" + orderId);
        // Confirming is expected to fail for DEPPON and to succeed for the other two couriers.
        assertEquals(!"DEPPON".equals(code), confirmed.get("state").asBoolean(), confirmed.toString());

        JsonNode cancelled = getJson(CARTONS + "cancelKdOrder?cartonNo=01");
        assertTrue(cancelled.get("state").asBoolean(), cancelled.toString());
        // A cancel clears the carton's logisticCode, marks the waybill cancelled in standIn(), and
        // removes its trace rows, leaving a total of 0.
        assertNull(getJson(CARTONS + "getDetailByCartonNo?cartonNo=01").get("value").get("logisticCode").textValue());
        assertEquals("cancelled", standIn().first("waybills", "waybillNo", waybill).orElseThrow().get("status"));
        assertEquals(0, postJson("/wmsExpressTraceInfo/v1/query", "{}").get("total").asInt());

        JsonNode log = postJson("/wmsExpressLog/v1/query", "{\"querys\":[{\"property\":\"operateType\",\"value\":\"create\"}]}");
        assertEquals(waybill, log.get("rows").get(0).get("waybillNo").asText());
        assertEquals(1, log.get("rows").get(0).get("status").asInt());
        // No logged request body may contain the text "password".
        postJson("/wmsExpressLog/v1/query", "{}").get("rows").forEach(row -> assertFalse(row.get("request").asText().contains("password"), row.toString()));
    }

    @Test
    void sfPrintsTheWaybillsItHoldsAndRefusesOthers() throws Exception {
        packedCarton("顺丰");
        String waybill = getJson(CARTONS + "createKdOrder?cartonNo=01").get("value").asText();
        JsonNode printed = getJson(CARTONS + "printWaybill?cartonNo=01");
        assertTrue(printed.get("state").asBoolean(), printed.toString());
        assertEquals(waybill, printed.get("value").get("files").get(0).get("waybillNo").asText());

        // The waybill is cancelled only in the waybills table of standIn(). After that, the
        // application's print and cancel both fail, and each failure is logged with status 0,
        // hence at least 2 such rows.
        standIn().first("waybills", "waybillNo", waybill).orElseThrow().put("status", "cancelled");
        assertFalse(getJson(CARTONS + "printWaybill?cartonNo=01").get("state").asBoolean());
        assertFalse(getJson(CARTONS + "cancelKdOrder?cartonNo=01").get("state").asBoolean(), "the courier no longer holds it");
        JsonNode log = postJson("/wmsExpressLog/v1/query", "{\"querys\":[{\"property\":\"status\",\"value\":0}]}");
        assertTrue(log.get("total").asInt() >= 2);
    }

    @Test
    void aCartonWithoutACourierOrWithOneThatHasNoHandlerGetsNoWaybill() throws Exception {
        // The courier name is none of the three configured codes' names, so no waybill is made.
        // Clearing the carton's express type and the order's transport company leaves no courier
        // at all, and that is refused too. An empty waybills table shows that no courier call went
        // out.
        packedCarton("快递鸟");
        assertFalse(getJson(CARTONS + "createKdOrder?cartonNo=01").get("state").asBoolean());
        jdbcTemplate.update("UPDATE WMS_CARTON SET EXPRESS_TYPE_ = NULL");
        jdbcTemplate.update("UPDATE WMS_OUT_ORDER SET TRANSPORT_COMPANY_ = NULL");
        assertFalse(getJson(CARTONS + "createKdOrder?cartonNo=01").get("state").asBoolean());
        assertTrue(standIn().table("waybills").isEmpty());
    }
}
