package com.branovik.out.flow;

import com.branovik.out.OutOrderTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * An out order from creation to shipping, and the steps that undo it.
 */
class OutOrderFlowTest extends OutOrderTestSupport {

    @Test
    void genOutOrderMakesPickTasksAndLocksTheStock() throws Exception {
        // The default order yields two pick tasks, locking 30 of S1's 100 and 5 of S3's 20.
        String orderId = newOrder(true);
        assertTrue(orderId.startsWith("OUT"), orderId);
        JsonNode order = detail(orderId);
        assertEquals("pendingPickup", order.get("orderStatus").asText());
        assertEquals(2, order.get("wmsOutPickTaskList").size());
        assertArrayEquals(new long[]{100, 30}, stock("S1"));
        assertArrayEquals(new long[]{20, 5}, stock("S3"));
    }

    @Test
    void pickingThenShippingTakesTheStockOut() throws Exception {
        String orderId = newOrder(true);
        List<String> tasks = taskIds(orderId);
        // The first task is confirmed in full from the PDA, so the order is picking; once the
        // second task is batch-completed it becomes picked.
        JsonNode confirmed = postJson("/wmsOutPickTask/v1/pda/confirmOutPickTask", Map.of("id", tasks.get(0), "pickedNum", 30, "realLocationCode", "A-01-01"));
        assertTrue(confirmed.get("state").asBoolean(), confirmed.toString());
        assertEquals("picking", detail(orderId).get("orderStatus").asText());
        assertTrue(postJson("/wmsOutPickTask/v1/batchCompleteTask", List.of(tasks.get(1))).get("state").asBoolean());
        assertEquals("picked", detail(orderId).get("orderStatus").asText());

        // The ship location is set before one-click shipping and is read back from the shipped
        // order.
        assertTrue(postJson("/wmsOutOrder/v1/batchSetShipLocation", Map.of("orderIds", List.of(orderId), "shipLocation", "SHIP-01")).get("state").asBoolean());
        JsonNode shipped = postJson("/wmsOutOrder/v1/oneClickShipping", List.of(orderId));
        assertTrue(shipped.get("state").asBoolean(), shipped.toString());

        JsonNode order = detail(orderId);
        assertEquals("outbound", order.get("orderStatus").asText());
        assertEquals("SHIP-01", order.get("shipLocation").asText());
        assertEquals(30, order.get("outOrderDetailList").get(0).get("outboundQty").asInt());
        // Shipping subtracts the picked quantities from the totals and clears the locks: S1 100 -
        // 30 = 70 and S3 20 - 5 = 15.
        assertArrayEquals(new long[]{70, 0}, stock("S1"));
        assertArrayEquals(new long[]{15, 0}, stock("S3"));
    }

    @Test
    void aProjectThatDeductsOnPickingShipsWhenPicked() throws Exception {
        // For project P2 with order type "1", completing the tasks alone makes the order outbound
        // with no shipping call, and S6 ends at {30, 0}.
        String orderId = newOrder(order("P2", "1", List.of(line("G1", "G001", 10))), true);
        assertTrue(postJson("/wmsOutPickTask/v1/batchCompleteTask", taskIds(orderId)).get("state").asBoolean());
        assertEquals("outbound", detail(orderId).get("orderStatus").asText());
        assertArrayEquals(new long[]{30, 0}, stock("S6"));
    }

    @Test
    void aGoodsStrategyOfItsOwnOverridesTheProjects() throws Exception {
        // G002 goes out most free first, where its project P1 goes first in first out (S3 before S7)
        standIn().first("stock", "id", "S3").orElseThrow().put("totalQty", 8);
        newOrder(order("P1", "1", List.of(line("G2", "G002", 5))), true);
        assertArrayEquals(new long[]{10, 5}, stock("S7"));
        assertArrayEquals(new long[]{8, 0}, stock("S3"));
    }

    @Test
    void tooLittleStockAllocatesWhatThereIsAndLogsTheShortage() throws Exception {
        // Created without tasks. batchGenOutPickTask then allocates the 30 there is, all 20 of S3
        // and all 10 of S7, marks the order lack and writes one log row of 100 ordered and 30
        // allocated.
        String orderId = newOrder(order("P1", "1", List.of(line("G2", "G002", 100))), false);
        assertTrue(postJson("/wmsOutOrder/v1/batchGenOutPickTask", List.of(orderId)).get("state").asBoolean());
        JsonNode order = detail(orderId);
        assertEquals("lack", order.get("stockStatus").asText());
        assertEquals(30, order.get("outOrderDetailList").get(0).get("allocatedQty").asInt());
        assertArrayEquals(new long[]{20, 20}, stock("S3"));
        assertArrayEquals(new long[]{10, 10}, stock("S7"));

        // Filters the log query on this order's id through the querys list.
        JsonNode logs = postJson("/wmsOutOrderDetailLog/v1/query", "{\"querys\":[{\"property\":\"orderId\",\"value\":\"" + orderId + "\"}]}");
        assertEquals(1, logs.get("total").asInt());
        assertEquals(100, logs.get("rows").get(0).get("orderQty").asInt());
        assertEquals(30, logs.get("rows").get(0).get("allocatedQty").asInt());
    }

    @Test
    void cancellingATaskReleasesItsStockAndReassigningLocksItAgain() throws Exception {
        String orderId = newOrder(true);
        String task = taskIds(orderId).get(0);
        // Cancelling the task unlocks its 30 on S1 and sets its state to "2"; reassigning locks
        // the same 30 again.
        assertTrue(postJson("/wmsOutPickTask/v1/batchCancelTask", List.of(task)).get("state").asBoolean());
        assertArrayEquals(new long[]{100, 0}, stock("S1"));
        assertEquals("2", getJson("/wmsOutPickTask/v1/getDetail?id=" + task).get("value").get("state").asText());

        JsonNode reassigned = postJson("/wmsOutPickTask/v1/reassignCancelledTask", List.of(task));
        assertTrue(reassigned.get("state").asBoolean(), reassigned.toString());
        assertArrayEquals(new long[]{100, 30}, stock("S1"));
    }

    @Test
    void cancelOutOrderCancelsItsLinesAndTasksAndReleasesTheStock() throws Exception {
        String orderId = newOrder(true);
        // Cancelling the whole order sets every task to state "2" and releases the locks on both
        // S1 and S3.
        assertTrue(postJson("/wmsOutOrder/v1/cancelOutOrder", List.of(orderId)).get("state").asBoolean());
        JsonNode order = detail(orderId);
        assertEquals("cancelled", order.get("orderStatus").asText());
        order.get("wmsOutPickTaskList").forEach(task -> assertEquals("2", task.get("state").asText()));
        assertArrayEquals(new long[]{100, 0}, stock("S1"));
        assertArrayEquals(new long[]{20, 0}, stock("S3"));
    }

    @Test
    void cancelOutOrderDetailCancelsTheLineAndItsTask() throws Exception {
        String orderId = newOrder(true);
        // The second line is the one whose task holds 5 on S3. Cancelling it frees them, and a
        // second cancel of the same line is refused.
        String lineId = detail(orderId).get("outOrderDetailList").get(1).get("id").asText();
        JsonNode cancelled = postJson("/wmsOutOrderDetail/v1/cancelOutOrderDetail", List.of(lineId));
        assertTrue(cancelled.get("state").asBoolean(), cancelled.toString());
        assertEquals("cancelled", getJson("/wmsOutOrderDetail/v1/getDetail?id=" + lineId).get("value").get("status").asText());
        assertArrayEquals(new long[]{20, 0}, stock("S3"));
        assertFalse(postJson("/wmsOutOrderDetail/v1/cancelOutOrderDetail", List.of(lineId)).get("state").asBoolean());
    }

    @Test
    void regenMovesATaskToAnotherStockRecord() throws Exception {
        // Moving the 30-unit task from S1 to S2 releases S1's lock and locks 30 on S2, whose total
        // is 50.
        regenOntoS2(30);
        assertArrayEquals(new long[]{100, 0}, stock("S1"));
        assertArrayEquals(new long[]{50, 30}, stock("S2"));
    }

    @Test
    void regenOntoAStockWithTooLittleFreeTakesWhatItHas() throws Exception {
        // Asking for 60 on S2, which has 50, leaves one task assigned 50 that locks all of S2; the
        // other 10 get no task.
        JsonNode tasks = detail(regenOntoS2(60)).get("wmsOutPickTaskList");
        assertEquals(1, tasks.size());
        assertEquals(50, tasks.get(0).get("assignedNum").asInt());
        assertArrayEquals(new long[]{50, 50}, stock("S2"));
    }

    /** @return the id of an order of G001 whose one task was regenerated onto S2 (50 free) */
    private String regenOntoS2(int qty) throws Exception {
        String orderId = newOrder(order("P1", "1", List.of(line("G1", "G001", qty))), true);
        String task = taskIds(orderId).get(0);
        // changeStock=true with a list of pickTaskId and newStockId pairs moves each named task
        // onto the given stock.
        JsonNode regen = postJson("/wmsOutPickTask/v1/regenWmsOutPickTask?changeStock=true", List.of(Map.of("pickTaskId", task, "newStockId", "S2")));
        assertTrue(regen.get("state").asBoolean(), regen.toString());
        return orderId;
    }

    @Test
    void regenOntoTwoAutomatedStocksGivesTheWcsEveryTaskId() throws Exception {
        // S8 copies S7 onto another location and pallet, giving G002 a second automated stock.
        Map<String, Object> s8 = new HashMap<>(standIn().first("stock", "id", "S7").orElseThrow());
        s8.putAll(Map.of("id", "S8", "locationId", "L4", "locationCode", "S-01-02", "lpnNo", "TP002"));
        standIn().table("stock").add(s8);
        Map<String, Object> line = line("G2", "G002", 15);
        line.put("specifyLocation", "A-01-02");
        String orderId = newOrder(order("P1", "1", List.of(line)), true);
        // newStockId takes a comma-separated list. Splitting the task over S7 and S8 leaves two
        // tasks, and each of their ids must appear as a wmsBizTaskId among the WCS tasks.
        JsonNode regen = postJson("/wmsOutPickTask/v1/regenWmsOutPickTask?changeStock=true",
                List.of(Map.of("pickTaskId", taskIds(orderId).get(0), "newStockId", "S7,S8")));
        assertTrue(regen.get("state").asBoolean(), regen.toString());
        List<String> tasks = taskIds(orderId);
        assertEquals(2, tasks.size());
        List<Object> sent = new ArrayList<>();
        standIn().table("wcsTasks").forEach(task -> sent.add(task.get("wmsBizTaskId")));
        assertTrue(sent.containsAll(tasks), sent + " " + tasks);
    }

    @Test
    void resendingGivesTheWcsOnlyTheUnexecutedTasks() throws Exception {
        Map<String, Object> automated = line("G2", "G002", 4);
        automated.put("specifyLocation", "S-02-01");
        // One line is pinned to automated location S-02-01; the G001 line is confirmed by hand
        // before the resend.
        String orderId = newOrder(order("P1", "1", List.of(automated, line("G1", "G001", 10))), true);
        JsonNode tasks = detail(orderId).get("wmsOutPickTaskList");
        List<String> ids = new ArrayList<>();
        for (JsonNode task : tasks) {
            ids.add(task.get("id").asText());
            if ("G001".equals(task.get("goodsCode").asText())) {
                assertTrue(postJson("/wmsOutPickTask/v1/pda/confirmOutPickTask", Map.of("id", task.get("id").asText(), "pickedNum", 10, "realLocationCode", "A-01-01")).get("state").asBoolean());
            }
        }
        // Resending every task id adds just one WCS task, from one to two, both for TP003, so the
        // confirmed G001 task is not sent.
        assertTrue(postJson("/wmsOutPickTask/v1/resend2Wcs", ids).get("state").asBoolean());
        assertEquals(2, standIn().table("wcsTasks").size());
        standIn().table("wcsTasks").forEach(task -> assertEquals("TP003", task.get("containerNo")));
    }

    @Test
    void confirmShipSendsABranchOrderOutWithoutPicking() throws Exception {
        // Order type "22" created as a draft. confirmShip refuses it until tasks are generated,
        // then ships without any pick confirmation, taking 10 off S1's total of 100.
        String orderId = newOrder(order("P1", "22", List.of(line("G1", "G001", 10))), false);
        JsonNode shipped = postJson("/wmsOutOrder/v1/confirmShip", List.of(orderId));
        assertFalse(shipped.get("state").asBoolean(), "a draft is refused");
        assertTrue(postJson("/wmsOutOrder/v1/batchGenOutPickTask", List.of(orderId)).get("state").asBoolean());
        shipped = postJson("/wmsOutOrder/v1/confirmShip", List.of(orderId));
        assertTrue(shipped.get("state").asBoolean(), shipped.toString());
        assertEquals("outbound", detail(orderId).get("orderStatus").asText());
        assertEquals(90, stock("S1")[0]);
    }

    @Test
    void confirmSignOfATransferMakesAPutawayOrder() throws Exception {
        // Order type "20" with a receiving partner. After its tasks complete, confirmSign marks it
        // signed and writes a putaway order that carries this order's id as outOrderNo.
        Map<String, Object> transfer = order("P2", "20", List.of(line("G1", "G001", 10)));
        transfer.put("receivePartnerId", "HHZB");
        String orderId = newOrder(transfer, true);
        assertTrue(postJson("/wmsOutPickTask/v1/batchCompleteTask", taskIds(orderId)).get("state").asBoolean());
        JsonNode signed = postJson("/wmsOutOrder/v1/confirmSign", List.of(orderId));
        assertTrue(signed.get("state").asBoolean(), signed.toString());
        assertEquals("signed", detail(orderId).get("orderStatus").asText());
        assertEquals(orderId, standIn().table("putawayOrders").get(0).get("outOrderNo"));
    }

    @Test
    void aTaskInTheAutomatedRegionIsGivenToTheWcsAndCancelledThere() throws Exception {
        Map<String, Object> line = line("G2", "G002", 4);
        line.put("specifyLocation", "S-02-01");
        // Pinning the line to S-02-01 hands its task to the WCS as ORDER_OUT for TP003, ending at
        // OUT-1F-01, and marks the location outOrder. Cancelling the order sets that WCS task to
        // CANCEL and unlocks S7's 4.
        String orderId = newOrder(order("P1", "1", List.of(line)), true);
        assertArrayEquals(new long[]{10, 4}, stock("S7"));
        Map<String, Object> wcsTask = standIn().table("wcsTasks").get(0);
        assertEquals("TP003", wcsTask.get("containerNo"));
        assertEquals("ORDER_OUT", wcsTask.get("wcsTaskBizType"));
        assertEquals("OUT-1F-01", wcsTask.get("endLocation"));
        assertEquals("outOrder", standIn().first("locations", "code", "S-02-01").orElseThrow().get("usageStatus"));

        assertTrue(postJson("/wmsOutOrder/v1/cancelOutOrder", List.of(orderId)).get("state").asBoolean());
        assertEquals("CANCEL", standIn().table("wcsTasks").get(0).get("taskStatus"));
        assertArrayEquals(new long[]{10, 0}, stock("S7"));
    }
}
