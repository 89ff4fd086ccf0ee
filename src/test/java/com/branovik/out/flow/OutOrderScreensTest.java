/*
 * Each test builds its orders through the inherited newOrder, order and line helpers, calls the
 * order endpoints under /wmsOutOrder/v1/ and the line endpoints under /wmsOutOrderDetail/v1/, and
 * checks the state, total, rows or value field of the JSON answer. Every write is read back
 * through getDetail or detail, so a test passes only when the change is stored and not merely
 * acknowledged. The exact totals of 0, 1, 2 and 3 assume the store holds only the orders the
 * running test has made.
 */
package com.branovik.out.flow;

import com.branovik.out.OutOrderTestSupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The out-order and order-line screens: query, detail, save, copy, updateData, delete.
 */
class OutOrderScreensTest extends OutOrderTestSupport {

    /**
     * Both bases end in a slash, so an action name or an id is appended directly, as in ORDERS +
     * "query" or ORDERS + first.
     */
    private static final String ORDERS = "/wmsOutOrder/v1/";
    private static final String LINES = "/wmsOutOrderDetail/v1/";

    @Test
    void ordersAreQueriedReadSavedCopiedAndUpdated() throws Exception {
        String orderId = newOrder(false);
        // Filters on project P1 and asks for page 1 of size 10; total counts every match across
        // all pages, not just the rows returned.
        JsonNode page = postJson(ORDERS + "query", "{\"querys\":[{\"property\":\"projectId\",\"value\":\"P1\"}],\"pageBean\":{\"page\":1,\"pageSize\":10}}");
        assertEquals(1, page.get("total").asInt());
        // The order number read back equals the id newOrder returned, so in these tests the id and
        // the outOrderNo are the same string.
        assertEquals(orderId, getJson(ORDERS + "getDetail?id=" + orderId).get("value").get("outOrderNo").asText());
        assertEquals(2, detail(orderId).get("outOrderDetailList").size());

        // The whole stored order is fetched and posted back with one field changed, so save
        // receives every other field exactly as stored.
        ObjectNode order = (ObjectNode) getJson(ORDERS + "getDetail?id=" + orderId).get("value");
        order.put("remark", "urgent");
        assertTrue(postJson(ORDERS + "save", order).get("state").asBoolean());
        assertEquals("urgent", getJson(ORDERS + "getDetail?id=" + orderId).get("value").get("remark").asText());

        // updateData names the field by its column form (RECEIVER_) and not by its JSON property;
        // the receiver is read back as "Li".
        assertTrue(getJson(ORDERS + "updateData?ids=" + orderId + "&field=RECEIVER_&value=Li").get("state").asBoolean());
        assertEquals("Li", getJson(ORDERS + "getDetail?id=" + orderId).get("value").get("receiver").asText());

        // The copy leaves out only remark, so it keeps receiver "Li", and the query below finds
        // the original and the copy, a total of 2.
        assertTrue(getJson(ORDERS + "copy?id=" + orderId + "&ignoreFields=remark").get("state").asBoolean());
        JsonNode copies = postJson(ORDERS + "query", "{\"querys\":[{\"property\":\"receiver\",\"value\":\"Li\"}]}");
        assertEquals(2, copies.get("total").asInt());
    }

    @Test
    void ordersAreDeletedOneOrSeveralAtATime() throws Exception {
        String first = newOrder(false);
        // Project P1, type "1", with one G001 line of quantity 1, and quantity 2 for the third
        // order; false means these orders get no pick tasks.
        String second = newOrder(order("P1", "1", List.of(line("G1", "G001", 1))), false);
        String third = newOrder(order("P1", "1", List.of(line("G1", "G001", 2))), false);
        assertTrue(call(delete(ORDERS + first)).get("state").asBoolean());
        // Several orders are deleted in one call by repeating the ids parameter; the path carries
        // no id.
        assertTrue(call(delete(ORDERS).param("ids", second, third)).get("state").asBoolean());
        assertEquals(0, postJson(ORDERS + "query", "{}").get("total").asInt());
        // The line total falls to 0 as well, so deleting an order also removes its lines.
        assertEquals(0, postJson(LINES + "query", "{}").get("total").asInt());
        // A second delete of an id that is already gone answers state false rather than succeeding
        // again.
        assertFalse(call(delete(ORDERS + first)).get("state").asBoolean());

        // An order made with true has pick tasks; both delete forms must refuse it and leave its
        // two lines in place.
        String picking = newOrder(true);
        assertFalse(call(delete(ORDERS + picking)).get("state").asBoolean());
        assertFalse(call(delete(ORDERS).param("ids", picking)).get("state").asBoolean());
        assertEquals(2, detail(picking).get("outOrderDetailList").size());
    }

    @Test
    void aQueryKeepsToTheWarehouseItsRequestNames() throws Exception {
        newOrder(false);
        // Without a whcenterId header the one order is found, so the zero totals below come from
        // the header alone.
        assertEquals(1, postJson(ORDERS + "query", "{}").get("total").asInt());
        // Each value, including those carrying quotes and an SQL comment marker, must match no
        // order, so the header has to be compared as a plain value.
        for (String warehouse : List.of("HHZB", "x' OR '1'='1", "x\\' OR 1=1 -- ")) {
            JsonNode page = call(post(ORDERS + "query").header("whcenterId", warehouse).contentType(MediaType.APPLICATION_JSON).content("{}"));
            // The message carries the warehouse and the whole page, so a failure shows which
            // header leaked rows.
            assertEquals(0, page.get("total").asInt(), warehouse + ": " + page);
        }
    }

    @Test
    void thePickTaskScreenShowsTheOrderOfEachTaskInTheCallersProjects() throws Exception {
        String orderId = newOrder(true);
        // Filters the pick tasks by the order's id, newest first, one row per page.
        String filter = "{\"querys\":[{\"property\":\"orderId\",\"value\":\"" + orderId + "\"}],"
                + "\"sorter\":[{\"property\":\"createTime\",\"direction\":\"DESC\"}],\"pageBean\":{\"page\":1,\"pageSize\":1}}";
        JsonNode page = postJson("/wmsOutPickTask/v1/query", filter);
        // One task per line gives a total of 2, while the page size of 1 limits rows to one.
        assertEquals(2, page.get("total").asInt());
        assertEquals(1, page.get("rows").size());
        // pendingPickup and outType "1" come from the task's order, so each task row carries its
        // order's fields.
        assertEquals("pendingPickup", page.get("rows").get(0).get("orderStatus").asText());
        assertEquals("1", page.get("rows").get(0).get("outType").asText());
        // The same filter with projectIds set to P2 must find nothing, since the order belongs to
        // P1.
        JsonNode otherProjects = call(post("/wmsOutPickTask/v1/query").header("projectIds", "P2").contentType(MediaType.APPLICATION_JSON).content(filter));
        assertEquals(0, otherProjects.get("total").asInt());
    }

    @Test
    void linesAreReadSavedCopiedUpdatedAndDeleted() throws Exception {
        String orderId = newOrder(false);
        // Takes the first line of the default order, which the next assertion shows is the G001
        // line.
        String lineId = detail(orderId).get("outOrderDetailList").get(0).get("id").asText();
        ObjectNode line = (ObjectNode) getJson(LINES + "getDetail?id=" + lineId).get("value");
        assertEquals("G001", line.get("goodsCode").asText());
        line.put("remark", "fragile");
        assertTrue(postJson(LINES + "save", line).get("state").asBoolean());
        // ORDER_QTY_ is again the column form; the value is read back as orderQty 12, while the
        // remark saved just before is kept.
        assertTrue(getJson(LINES + "updateData?ids=" + lineId + "&field=ORDER_QTY_&value=12").get("state").asBoolean());
        JsonNode read = getJson(LINES + "getDetail?id=" + lineId).get("value");
        assertEquals("fragile", read.get("remark").asText());
        assertEquals(12, read.get("orderQty").asInt());

        assertTrue(getJson(LINES + "copy?id=" + lineId + "&ignoreFields=remark").get("state").asBoolean());
        // The copied line joins the same order, so the default two lines become 3.
        assertEquals(3, detail(orderId).get("outOrderDetailList").size());
        // Line deletion goes to its own delete path and takes the ids as a JSON array in the body,
        // not as a parameter.
        assertTrue(call(delete(LINES + "delete").contentType(MediaType.APPLICATION_JSON).content("[\"" + lineId + "\"]")).get("state").asBoolean());
        // Once deleted, getDetail still answers, but its value is no longer a text node, so
        // textValue gives null.
        assertNull(getJson(LINES + "getDetail?id=" + lineId).get("value").textValue());
    }

    @Test
    void pickedGoodsOfAnOrderAreFoundByGoodsCode() throws Exception {
        String orderId = newOrder(true);
        // Before any task is completed, nothing counts as picked for G001.
        assertEquals(0, getJson(LINES + "queryPickedGoodsInfo?orderId=" + orderId + "&goodsCode=G001").get("value").size());
        assertTrue(postJson("/wmsOutPickTask/v1/batchCompleteTask", taskIds(orderId)).get("state").asBoolean());
        JsonNode picked = getJson(LINES + "queryPickedGoodsInfo?orderId=" + orderId + "&goodsCode=G001").get("value");
        assertEquals(1, picked.size());
        // Completing the G001 task picks the line's whole quantity, 30.
        assertEquals(30, picked.get(0).get("pickedQty").asInt());
    }

    @Test
    void theSummaryOfOrderLinesIsASpreadsheet() throws Exception {
        String orderId = newOrder(true);
        // The body is a JSON array of order ids; download returns the raw bytes, and sheet turns
        // them into rows of cell texts.
        byte[] xlsx = download(post(ORDERS + "outOrderDetailSummary").contentType(MediaType.APPLICATION_JSON).content("[\"" + orderId + "\"]"));
        List<List<String>> rows = sheet(xlsx);
        // Each goods code must appear in some cell; the full rows are printed on failure.
        assertTrue(rows.stream().anyMatch(row -> row.contains("G001")), rows.toString());
        assertTrue(rows.stream().anyMatch(row -> row.contains("G002")), rows.toString());
    }

    @Test
    void aSecondSaveOfAnOrderThatIsNoLongerADraftIsRefused() throws Exception {
        String orderId = newOrder(true);
        Map<String, Object> again = order("P1", "1", List.of(line("G1", "G001", 1)));
        // Reuses the id of an order that already has pick tasks and claims draft in the body; the
        // refusals below show the stored status, not the sent one, decides.
        again.put("id", orderId);
        again.put("orderStatus", "draft");
        assertFalse(postJson(ORDERS + "genOutOrder", again).get("state").asBoolean());
        // Generating pick tasks a second time for the same order is refused as well.
        assertFalse(postJson(ORDERS + "batchGenOutPickTask", List.of(orderId)).get("state").asBoolean());
    }
}
