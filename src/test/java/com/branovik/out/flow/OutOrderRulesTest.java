/*
 * Checks that a refused step of the out-order flow reports a false state and leaves orders, tasks
 * and stock as they were. The tests provoke refusals by over-picking or re-confirming a task and
 * by cancelling a picked order or a draft. Others use a project that denies short tasks and a line
 * with no quantity. One test shows that a short pick is accepted and splits off a task for the
 * rest.
 */
package com.branovik.out.flow;

import com.branovik.out.OutOrderTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The checks that refuse a step of the out-order flow.
 */
class OutOrderRulesTest extends OutOrderTestSupport {

    @Test
    void aTaskIsPickedOnceAndNeverMoreThanAssigned() throws Exception {
        String task = taskIds(newOrder(true)).get(0);
        // The default first task is assigned 30: 31 is refused, 30 succeeds, and confirming the
        // same task again is refused.
        assertFalse(postJson("/wmsOutPickTask/v1/pda/confirmOutPickTask", Map.of("id", task, "pickedNum", 31, "realLocationCode", "A-01-01")).get("state").asBoolean());
        assertTrue(postJson("/wmsOutPickTask/v1/pda/confirmOutPickTask", Map.of("id", task, "pickedNum", 30, "realLocationCode", "A-01-01")).get("state").asBoolean());
        assertFalse(postJson("/wmsOutPickTask/v1/pda/confirmOutPickTask", Map.of("id", task, "pickedNum", 30, "realLocationCode", "A-01-01")).get("state").asBoolean());
    }

    @Test
    void aShortPickLeavesATaskForTheRest() throws Exception {
        String orderId = newOrder(true);
        String task = taskIds(orderId).get(0);
        // Picking 20 of 30 leaves the order partPicked and adds a task for the remaining 10, so
        // the order goes from two tasks to three.
        JsonNode confirmed = postJson("/wmsOutPickTask/v1/pda/confirmOutPickTask", Map.of("id", task, "pickedNum", 20, "realLocationCode", "A-01-01"));
        assertTrue(confirmed.get("state").asBoolean(), confirmed.toString());
        JsonNode order = detail(orderId);
        assertEquals("partPicked", order.get("orderStatus").asText());
        assertEquals(3, order.get("wmsOutPickTaskList").size());
    }

    @Test
    void anOrderIsNotCancelledOnceItsTasksArePicked() throws Exception {
        String orderId = newOrder(true);
        // With every task complete, the cancel is refused and the order stays picked; a draft with
        // no tasks is refused too.
        assertTrue(postJson("/wmsOutPickTask/v1/batchCompleteTask", taskIds(orderId)).get("state").asBoolean());
        assertFalse(postJson("/wmsOutOrder/v1/cancelOutOrder", List.of(orderId)).get("state").asBoolean());
        assertEquals("picked", detail(orderId).get("orderStatus").asText());
        assertFalse(postJson("/wmsOutOrder/v1/cancelOutOrder", List.of(newOrder(false))).get("state").asBoolean(), "a draft");
    }

    @Test
    void aProjectThatDeniesShortTasksRefusesTheOrderAndKeepsNothing() throws Exception {
        // For project P2, 41 of G001 cannot all be allocated, so genOutOrder fails and the query
        // finds no order at all.
        JsonNode result = postJson("/wmsOutOrder/v1/genOutOrder?isGenPickTask=true", order("P2", "1", List.of(line("G1", "G001", 41))));
        assertFalse(result.get("state").asBoolean());
        assertEquals(0, postJson("/wmsOutOrder/v1/query", "{}").get("total").asInt());
    }

    @Test
    void unknownGoodsMakeAShortOrderAndAMissingQuantityIsRefused() throws Exception {
        // An unknown goods code still creates the order, marked lack. A line without orderQty is
        // refused outright, and S1 stays at {100, 0}.
        String orderId = newOrder(order("P1", "1", List.of(line("NOPE", "NOPE", 3))), true);
        assertEquals("lack", detail(orderId).get("stockStatus").asText());
        Map<String, Object> noQty = line("G1", "G001", 1);
        noQty.remove("orderQty");
        assertFalse(postJson("/wmsOutOrder/v1/genOutOrder", order("P1", "1", List.of(noQty))).get("state").asBoolean());
        assertArrayEquals(new long[]{100, 0}, stock("S1"));
    }
}
