/*
 * Walks a picked order through packing: saving a carton, closing, reopening and deleting it,
 * splitting an oil carton, saving several cartons at once, submitting with short lines, printing
 * and exporting. Each test starts from pickedOrder and saveCarton in CartonTestSupport. It then
 * looks the carton up by number "01", which is what the first carton of an order is given. The
 * open and closed states are read from cartonState, 0 and 1. One test removes an order row with
 * SQL to show that cartons outlive their order.
 */
package com.branovik.out.carton;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Packing a picked order into cartons.
 */
class CartonsTest extends CartonTestSupport {

    /**
     * Used to delete an order row directly, without going through the application.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void aCartonIsPackedClosedAndFoundByItsNumber() throws Exception {
        String orderId = pickedOrder("顺丰");
        JsonNode carton = saveCarton(orderId, 30, 5);
        // The order's first carton is numbered "01", which every later lookup by number depends
        // on.
        assertEquals("01", carton.get("cartonNo").asText());
        // All 30 units of the first line went into the carton, so its packedQty becomes 30 and the
        // order moves to packing.
        assertEquals(30, detail(orderId).get("outOrderDetailList").get(0).get("packedQty").asInt());
        assertEquals("packing", detail(orderId).get("orderStatus").asText());
        assertTrue(close(carton, "顺丰").get("state").asBoolean());

        JsonNode found = getJson(CARTONS + "getDetailByCartonNo?cartonNo=01").get("value");
        assertEquals(1, found.get("cartonState").asInt());
        assertEquals(2, found.get("cartonDetails").size());
        JsonNode packing = getJson(CARTONS + "getPackingDetail?orderId=" + orderId).get("value");
        assertEquals("小纸箱", packing.get("cartons").get(0).get("consumableName").asText());
        JsonNode overview = getJson(CARTONS + "queryOverViewList?orderId=" + orderId).get("value");
        assertEquals(2, overview.size());
    }

    @Test
    void anOilCartonNeedingSeveralWaybillsIsSplitAndKeepsItsCloseValues() throws Exception {
        // G1 is marked as oil with a delivery unit of 1 and an order unit of 10. With 30 of G1 in
        // the carton, the test expects the parent to keep 10, and the order to show 3 carton
        // records, matching 30 / 10.
        standIn().table("specialGoods").add(new HashMap<>(Map.of("goodsId", "G1", "type", "oil", "deliveryUnitQty", 1, "orderUnitQty", 10)));
        String orderId = pickedOrder("顺丰");
        // updateData names the database column, not the JSON property, as the field to set.
        assertTrue(getJson("/wmsOutOrder/v1/updateData?ids=" + orderId + "&field=EXTERNAL_NO_&value=EXT-C").get("state").asBoolean());
        JsonNode carton = saveCarton(orderId, 30);
        // Closes with a different material and a carton code and no net weight; the split parent
        // must keep both values.
        JsonNode closed = postJson(CARTONS + "closeWmsCarton", Map.of("id", carton.get("id").asText(), "consumableId", "PK2", "cartonCode", "BOX-L", "expressType", "顺丰"));
        assertTrue(closed.get("state").asBoolean(), closed.toString());
        JsonNode parent = getJson(CARTONS + "getDetailByCartonNo?cartonNo=01").get("value");
        assertEquals("PK2", parent.get("consumableId").asText());
        assertEquals("BOX-L", parent.get("cartonCode").asText());
        assertEquals(10, parent.get("qty").asInt());
        assertEquals(3, postJson(CARTONS + "cartonRecords", Map.of("orderId", orderId, "pageBean", Map.of("page", 1, "pageSize", 10))).get("total").asInt());
    }

    @Test
    void cartonsAreListedWhenTheirOrderIsGoneAndAnEmptiedCartonIsDeleted() throws Exception {
        String orderId = pickedOrder("顺丰");
        JsonNode carton = saveCarton(orderId, 10, 5);
        List<Map<String, Object>> lines = new ArrayList<>();
        // Every line id of carton 01 is sent as pendingRecords, with nothing inserted, which
        // empties the carton so that deleteCarton accepts it.
        getJson(CARTONS + "getDetailByCartonNo?cartonNo=01").get("value").get("cartonDetails").forEach(line -> lines.add(Map.of("id", line.get("id").asText())));
        JsonNode emptied = postJson(CARTONS + "saveCarton", Map.of("id", carton.get("id").asText(), "orderId", orderId, "cartonType", 0, "consumableId", "PK1",
                "cartonNo", "01", "insertDetails", List.of(), "updateRecords", List.of(), "pendingRecords", lines));
        assertTrue(emptied.get("state").asBoolean(), emptied.toString());
        JsonNode deleted = call(post(CARTONS + "deleteCarton").param("cartonNo", "01"));
        assertTrue(deleted.get("state").asBoolean(), deleted.toString());

        // A new carton for the same order; the emptied one was deleted above, so after the order
        // row is removed the unfiltered query is expected to find exactly this one.
        saveCarton(orderId, 10, 5);
        jdbcTemplate.update("DELETE FROM WMS_OUT_ORDER WHERE ID_ = ?", orderId);
        JsonNode page = postJson(CARTONS + "query", "{}");
        assertEquals(1, page.get("total").asInt(), page.toString());
    }

    @Test
    void severalCartonsAreSavedInOneBatchAndClosedTogether() throws Exception {
        String orderId = pickedOrder("顺丰");
        JsonNode line = detail(orderId).get("outOrderDetailList").get(0);
        // boxCount 3 with one line of 10 is expected to make three carton records for the order
        // from a single save.
        JsonNode saved = postJson(CARTONS + "saveCarton", Map.of("orderId", orderId, "cartonType", 0, "consumableId", "PK1", "boxCount", 3, "updateRecords", List.of(), "pendingRecords", List.of(),
                "insertDetails", List.of(Map.of("orderId", orderId, "orderDetailId", line.get("id").asText(), "goodsId", "G1", "goodsCode", "G001", "goodsName", "G001", "qty", 10))));
        assertTrue(saved.get("state").asBoolean(), saved.toString());
        JsonNode records = postJson(CARTONS + "cartonRecords", Map.of("orderId", orderId, "pageBean", Map.of("page", 1, "pageSize", 10)));
        assertEquals(3, records.get("total").asInt());
        // Only the carton returned by the save is closed, yet every record of the batch is then
        // expected in state 1.
        assertTrue(close(saved.get("value"), "顺丰").get("state").asBoolean());
        JsonNode closed = postJson(CARTONS + "cartonRecords", Map.of("orderId", orderId, "pageBean", Map.of("page", 1, "pageSize", 10)));
        closed.get("rows").forEach(row -> assertEquals(1, row.get("cartonState").asInt()));
    }

    @Test
    void anOpenCartonIsReopenedOrDeletedOnlyInTheRightState() throws Exception {
        String orderId = pickedOrder("顺丰");
        JsonNode carton = saveCarton(orderId, 10, 5);
        // A second save is refused while carton 01 is still open.
        assertFalse(postJson(CARTONS + "saveCarton", Map.of("orderId", orderId, "cartonType", 0)).get("state").asBoolean(), "one open carton at a time");
        assertFalse(call(post(CARTONS + "openCarton").param("cartonNo", "01")).get("state").asBoolean(), "it is open already");
        assertTrue(close(carton, "顺丰").get("state").asBoolean());
        // Reopening is accepted only after the close; the same call was refused a line earlier,
        // while the carton was open.
        assertTrue(call(post(CARTONS + "openCarton").param("cartonNo", "01")).get("state").asBoolean());
        assertEquals(0, getJson(CARTONS + "getDetailByCartonNo?cartonNo=01").get("value").get("cartonState").asInt());

        assertTrue(call(post(CARTONS + "deleteCarton").param("cartonNo", "01")).get("state").asBoolean());
        // After the delete, the lookup still answers, but its value is not a text node (JSON null,
        // for example), so textValue gives null.
        assertNull(getJson(CARTONS + "getDetailByCartonNo?cartonNo=01").get("value").textValue());
        // Deleting the carton gives its 10 units back to the line: packedQty returns to 0.
        assertEquals(0, detail(orderId).get("outOrderDetailList").get(0).get("packedQty").asInt());
        assertFalse(call(post(CARTONS + "deleteCarton").param("cartonNo", "01")).get("state").asBoolean(), "no such carton");
        // The id kept from before the delete no longer names a carton, so closing it is refused.
        assertFalse(close(carton, "顺丰").get("state").asBoolean(), "a deleted carton is not closed");
    }

    @Test
    void submittingWithShortLinesMarksThemDelayedAndPrintsTheCartons() throws Exception {
        String orderId = pickedOrder("顺丰");
        // Only 10 of the 30 G001 are packed and all 5 G002, so submitDelay marks the first line
        // delayed and not the second, and the order becomes packed.
        assertTrue(close(saveCarton(orderId, 10, 5), "顺丰").get("state").asBoolean());
        JsonNode prints = call(post(CARTONS + "submitDelay").param("orderId", orderId));
        assertTrue(prints.get("state").asBoolean(), prints.toString());
        assertEquals("packed", detail(orderId).get("orderStatus").asText());
        JsonNode lines = detail(orderId).get("outOrderDetailList");
        assertEquals(1, lines.get(0).get("isDelay").asInt());
        assertEquals(0, lines.get(1).get("isDelay").asInt());

        // The order has one carton, so one print entry comes back.
        assertEquals(1, call(post(CARTONS + "printOrderCarton").param("orderId", orderId)).get("value").size());
        assertTrue(postJson(CARTONS + "printCarton", List.of("01")).get("state").asBoolean());
        // The test expects the count to reach 3 after submitDelay, printOrderCarton and
        // printCarton have all run on carton 01.
        assertEquals(3, getJson(CARTONS + "getDetailByCartonNo?cartonNo=01").get("value").get("printCount").asInt());
    }

    @Test
    void packingRecordsAreListedAndExported() throws Exception {
        String orderId = pickedOrder("顺丰");
        assertTrue(close(saveCarton(orderId, 30, 5), "顺丰").get("state").asBoolean());
        // The filter asks for page 1 of size 1, and the export must still hold the carton row.
        byte[] xlsx = download(post(CARTONS + "exportCartonRecords").contentType(MediaType.APPLICATION_JSON)
                .content("{\"orderId\":\"" + orderId + "\",\"pageBean\":{\"page\":1,\"pageSize\":1}}"));
        // 35.0000 is the carton's 30 + 5 units, written with four decimals.
        assertTrue(sheet(xlsx).stream().anyMatch(row -> row.contains("01") && row.contains("35.0000")), sheet(xlsx).toString());
        // The packing list export, given an empty filter, must include the order just packed.
        List<List<String>> packingList = sheet(download(post("/wmsOutOrder/v1/exportPackingList").contentType(MediaType.APPLICATION_JSON).content("{}")));
        assertTrue(packingList.stream().anyMatch(row -> row.contains(orderId)), packingList.toString());
    }
}
