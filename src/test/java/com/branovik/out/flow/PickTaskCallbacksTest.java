/*
 * The tests drive the pick-task actions used by handheld devices and by the WCS, running the same
 * checks against the internal base and the open API base wherever both offer an action. Each test
 * starts from a fresh order through the inherited helpers, calls one action, then reads the order
 * back through detail to see what changed on its tasks, its status or its stock. The WCS tests
 * share ordersOnTheWcs, which makes two orders and generates their tasks in one batch so the tasks
 * can be handled together.
 */
package com.branovik.out.flow;

import com.branovik.out.OutOrderTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * What the PDA and the WCS call on pick tasks, on /wmsOutPickTask/v1/ and on the open API.
 * The order's G001 task is on container C001 at A-01-01, its G002 task on C002 at A-01-02.
 */
class PickTaskCallbacksTest extends OutOrderTestSupport {

    /**
     * The open API base; the parameterized tests run once with it and once with
     * /wmsOutPickTask/v1/.
     */
    private static final String OPEN = "/openApi/out/v1/pickTask/";

    @Test
    void pdaFindsTheOrderAndItsUnexecutedTasks() throws Exception {
        String orderId = newOrder(true);
        // orderIdOrContainerCode is given the order id here; the window from 2000 to 2100 is wide
        // enough to hold any creation time, so only the status and the id filter.
        JsonNode tasks = postJson("/wmsOutPickTask/v1/pda/queryOutPickTask", Map.of("orderIdOrContainerCode", orderId,
                "executeStatus", "unexecuted", "startTime", "2000-01-01 00:00:00", "endTime", "2100-01-01 00:00:00")).get("value");
        assertEquals(2, tasks.size());
        String taskId = tasks.get(0).get("id").asText();
        // The detail of either task points back to the order it belongs to.
        assertEquals(orderId, getJson("/wmsOutPickTask/v1/pda/getOutPickTaskDetail?outPickTaskId=" + taskId).get("value").get("orderId").asText());

        // A second order is added so the id filter of the device query has something to exclude;
        // the total stays 1.
        newOrder(false);
        JsonNode page = postJson("/wmsOutOrder/v1/pda/queryOutOrder", "{\"querys\":[{\"property\":\"id\",\"value\":\"" + orderId + "\"}]}");
        assertEquals(1, page.get("total").asInt());
    }

    @ParameterizedTest
    @ValueSource(strings = {"/wmsOutPickTask/v1/", OPEN})
    void tasksAreFoundByContainer(String base) throws Exception {
        String orderId = newOrder(true);
        JsonNode one = getJson(base + "queryByLpnNo?containerCode=C001");
        // The two bases may answer with the bare list or with the list under value; the has check
        // reads either shape.
        JsonNode byOne = one.has("value") ? one.get("value") : one;
        assertEquals(1, byOne.size());
        assertEquals(orderId, byOne.get(0).get("orderId").asText());
        // Several containers are passed as one comma-separated parameter.
        JsonNode both = getJson(base + "queryByLpnNos?containerCodes=C001,C002");
        assertEquals(2, (both.has("value") ? both.get("value") : both).size());
    }

    @ParameterizedTest
    @ValueSource(strings = {"/wmsOutPickTask/v1/", OPEN})
    void theGoodsOfTasksAreGivenToTheWcs(String base) throws Exception {
        String orderId = newOrder(true);
        String ids = String.join(",", taskIds(orderId));
        // W1 is an arbitrary task number; the task ids are joined with commas into wmsBizTaskId.
        JsonNode answer = getJson(base + "getInfoByWmsTaskNo?wmsTaskNo=W1&wmsBizOrderNo=" + orderId + "&wmsBizTaskId=" + ids);
        JsonNode goods = answer.has("value") ? answer.get("value") : answer;
        assertEquals(2, goods.size());
        // Summing both quantities (35 for the default order) keeps the check independent of the
        // order the goods come back in.
        assertEquals(35, goods.get(0).get("qty").asInt() + goods.get(1).get("qty").asInt());
    }

    @ParameterizedTest
    @ValueSource(strings = {"/wmsOutPickTask/v1/", OPEN})
    void autoCompleteCompletesTheContainersTasks(String base) throws Exception {
        String orderId = newOrder(true);
        // lpnNo carries the container code; only the tasks on that container are completed.
        assertTrue(call(put(base + "autoCompleteTaskByLpnNo").param("lpnNo", "C001")).get("state").asBoolean());
        JsonNode tasks = detail(orderId).get("wmsOutPickTaskList");
        // A completed task has state "1" and an untouched one "0", so C001 becomes "1" and C002
        // stays "0".
        tasks.forEach(task -> assertEquals("C001".equals(task.get("containerCode").asText()) ? "1" : "0", task.get("state").asText()));
    }

    @ParameterizedTest
    @ValueSource(strings = {"/wmsOutPickTask/v1/", OPEN})
    void aMovedContainerTakesItsTasksAlong(String base) throws Exception {
        String orderId = newOrder(true);
        // Moves container C001 to location S-01-01 by its code alone.
        assertTrue(postJson(base + "updateLocationByLpnNo", Map.of("containerCode", "C001", "outLocationId", "L3", "outLocation", "S-01-01")).get("state").asBoolean());
        // Only the moved container's task takes the new location; the C002 task keeps A-01-02.
        detail(orderId).get("wmsOutPickTaskList").forEach(task -> assertEquals(
                "C001".equals(task.get("containerCode").asText()) ? "S-01-01" : "A-01-02", task.get("outLocation").asText()));
    }

    @ParameterizedTest
    @ValueSource(strings = {"/wmsOutPickTask/v1/", OPEN})
    void tasksOfAPickedOrderFollowTheirStockToANewRecord(String base) throws Exception {
        // A single G001 line of 30 gives one task, which get(0) below relies on.
        String orderId = newOrder(order("P1", "1", List.of(line("G1", "G001", 30))), true);
        // The tasks are completed first, since the test is about a picked order.
        assertTrue(postJson("/wmsOutPickTask/v1/batchCompleteTask", taskIds(orderId)).get("state").asBoolean());
        JsonNode updated = call(put(base + "updateStockId").contentType("application/json")
                .content(json.writeValueAsString(List.of(Map.of("sourceStockId", "S1", "targetStockId", "S9")))));
        assertTrue(updated.get("state").asBoolean(), updated.toString());
        // The task that referred to stock S1 now refers to S9.
        assertEquals("S9", detail(orderId).get("wmsOutPickTaskList").get(0).get("stockId").asText());
    }

    /** @return two orders whose tasks (G002 x4 and x3 on TP003, in the automated region) share one WCS task */
    private List<String> ordersOnTheWcs() throws Exception {
        List<String> orders = new ArrayList<>();
        for (int qty : new int[]{4, 3}) {
            Map<String, Object> line = line("G2", "G002", qty);
            // Pinning the line to S-02-01 puts its task on container TP003 in the automated
            // region.
            line.put("specifyLocation", "S-02-01");
            // The orders are made without tasks, so both can be given tasks together below.
            orders.add(newOrder(order("P1", "1", List.of(line)), false));
        }
        // One batch call generates tasks for both orders; this is what lets them share a single
        // WCS task.
        assertTrue(postJson("/wmsOutOrder/v1/batchGenOutPickTask", orders).get("state").asBoolean());
        return orders;
    }

    @ParameterizedTest
    @ValueSource(strings = {"/wmsOutPickTask/v1/", OPEN})
    void theWcsReportsItsTaskDone(String base) throws Exception {
        List<String> orders = ordersOnTheWcs();
        // Reads the WCS task record kept for container TP003; orElseThrow fails the test if there
        // is none.
        Map<String, Object> wcsTask = standIn().first("wcsTasks", "containerNo", "TP003").orElseThrow();
        // The record is sent as it stands, without a finished status, and the notice is refused.
        assertFalse(postJson(base + "noticeCompleteTask", wcsTask).get("state").asBoolean(), "the WCS has not finished it");
        assertFalse(postJson(base + "noticeCompleteTask", Map.of("wmsBizTaskId", "nope")).get("state").asBoolean());

        // Once taskStatus is FINISH, the same record completes every task it covers.
        wcsTask.put("taskStatus", "FINISH");
        assertTrue(postJson(base + "noticeCompleteTask", wcsTask).get("state").asBoolean());
        for (String orderId : orders) {
            JsonNode order = detail(orderId);
            // Both orders become picked, since the one WCS task carried the tasks of both.
            assertEquals("picked", order.get("orderStatus").asText());
            assertEquals("1", order.get("wmsOutPickTaskList").get(0).get("state").asText());
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"/wmsOutPickTask/v1/", OPEN})
    void theWcsCancelsItsTask(String base) throws Exception {
        List<String> orders = ordersOnTheWcs();
        // An unknown task id is refused and leaves stock S7 untouched, still 10 with 7 held, which
        // is 4 + 3 for the two orders.
        assertFalse(call(post(base + "cancelTask").param("wmsBizOrderNo", orders.get(0)).param("wmsBizTaskId", "nope")).get("state").asBoolean());
        assertArrayEquals(new long[]{10, 7}, stock("S7"));

        // Without a task id the whole first order is cancelled, and its 4 are released: 7 falls to
        // 3.
        assertTrue(call(post(base + "cancelTask").param("wmsBizOrderNo", orders.get(0))).get("state").asBoolean());
        assertEquals("cancelled", detail(orders.get(0)).get("orderStatus").asText());
        assertArrayEquals(new long[]{10, 3}, stock("S7"));

        String task = taskIds(orders.get(1)).get(0);
        // With a task id only that task is cancelled, giving state "2", and the other order's 3
        // are released, leaving 0 held.
        assertTrue(call(post(base + "cancelTask").param("wmsBizOrderNo", orders.get(1)).param("wmsBizTaskId", task)).get("state").asBoolean());
        assertEquals("2", detail(orders.get(1)).get("wmsOutPickTaskList").get(0).get("state").asText());
        assertArrayEquals(new long[]{10, 0}, stock("S7"));
    }
}
