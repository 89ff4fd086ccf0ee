/*
 * Builds on OutOrderTestSupport to give the carton tests a picked order, a saved carton and a
 * closed carton, all made through the HTTP endpoints. pickedOrder creates an order and completes
 * its pick tasks. saveCarton reads that order's detail lines to build the carton lines. close
 * posts the carton id that saveCarton returned, so callers use the three in that order.
 */
package com.branovik.out.carton;

import com.branovik.out.OutOrderTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Picked orders packed into cartons.
 */
abstract class CartonTestSupport extends OutOrderTestSupport {


    /**
     * Method names are appended directly to this path, so it keeps its trailing slash.
     */
    static final String CARTONS = "/wmsCarton/v1/";

    /** @return a picked order of G001 x30 and G002 x5, sent by the courier named */
    String pickedOrder(String courier) throws Exception {
        Map<String, Object> order = order("P1", "1", List.of(line("G1", "G001", 30), line("G2", "G002", 5)));
        order.put("transportType", "2");
        order.put("transportCompany", courier);
        order.put("receiver", "张店长");
        order.put("receiveAddress", "体育西路3号");
        String orderId = newOrder(order, true);
        // Completing the order's pick tasks is what makes it picked; checking the state here makes
        // a failed pick fail the test at once rather than inside packing.
        assertTrue(postJson("/wmsOutPickTask/v1/batchCompleteTask", taskIds(orderId)).get("state").asBoolean());
        return orderId;
    }

    /** @return the new carton, holding qty of each of the order's lines */
    JsonNode saveCarton(String orderId, int... qty) throws Exception {
        List<Map<String, Object>> lines = new ArrayList<>();
        JsonNode details = detail(orderId).get("outOrderDetailList");
        // qty[i] goes onto the i-th detail line in the order detail returns them. With fewer
        // quantities than lines, the later lines stay out of the carton. With more, details.get(i)
        // is null and the next line throws.
        for (int i = 0; i < qty.length; i++) {
            JsonNode line = details.get(i);
            lines.add(Map.of("orderId", orderId, "orderDetailId", line.get("id").asText(), "goodsId", line.get("goodsId").asText(),
                    "goodsCode", line.get("goodsCode").asText(), "goodsName", line.get("goodsName").asText(), "qty", qty[i]));
        }
        // Only new lines are sent, so updateRecords and pendingRecords are empty; cartonType 0 and
        // packing material PK1 are fixed.
        JsonNode saved = postJson(CARTONS + "saveCarton", Map.of("orderId", orderId, "cartonType", 0, "consumableId", "PK1", "insertDetails", lines,
                "updateRecords", List.of(), "pendingRecords", List.of()));
        assertTrue(saved.get("state").asBoolean(), saved.toString());
        return saved.get("value");
    }

    JsonNode close(JsonNode carton, String courier) throws Exception {
        // Closes with material PK1, a fixed net weight of 3.5 and the courier as express type; the
        // raw response is returned so callers can also assert a refusal.
        return postJson(CARTONS + "closeWmsCarton", Map.of("id", carton.get("id").asText(), "consumableId", "PK1", "totalNetweight", 3.5, "expressType", courier));
    }
}
