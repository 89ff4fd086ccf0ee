package com.branovik.out;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Out orders made through the service, against a freshly seeded stand-in: stock S1 (G001, 100 at
 * A-01-01 on C001), S2 (G001, 50 at A-01-02 on C002), S3 (G002, 20 at A-01-02 on C002) and S7
 * (G002, 10 at S-02-01 on TP003, in the automated region) in project P1; S6 (G001, 40) in project
 * P2, whose stock leaves when picked.
 */
public abstract class OutOrderTestSupport extends WebTestSupport {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** Each test starts from the seeded stand-in and no orders. */
    @BeforeEach
    void startClean() throws Exception {
        standIn().reset();
        for (String table : List.of("WMS_OUT_ORDER", "WMS_OUT_ORDER_DETAIL", "WMS_OUT_ORDER_DETAIL_LOG", "WMS_OUT_PICK_TASK",
                "WMS_OUT_CONTAINER", "WMS_OUT_CONTAINER_DETAIL", "WMS_CARTON", "WMS_CARTON_DETAIL")) {
            jdbcTemplate.update("DELETE FROM " + table);
        }
    }

    protected static Map<String, Object> line(String goodsId, String goodsCode, int qty) {
        Map<String, Object> line = new HashMap<>();
        line.put("goodsId", goodsId);
        line.put("goodsCode", goodsCode);
        line.put("goodsName", goodsCode);
        line.put("goodsState", "good");
        line.put("unit", "个");
        line.put("subInventory", "MAIN");
        line.put("orderQty", qty);
        return line;
    }

    protected static Map<String, Object> order(String projectId, String outType, List<Map<String, Object>> lines) {
        Map<String, Object> order = new HashMap<>();
        order.put("whcenterId", WAREHOUSE);
        order.put("warehouseName", "一号仓");
        order.put("projectId", projectId);
        order.put("projectName", "项目" + projectId);
        order.put("ownerId", "OWN1");
        order.put("ownerName", "一号货主");
        order.put("outType", outType);
        order.put("priority", 0);
        order.put("receivePartnerId", "SHOP1");
        order.put("receivePartnerCode", "SHOP1");
        order.put("receivePartnerName", "天河门店");
        order.put("receiver", "张店长");
        order.put("outFloor", "1F");
        order.put("orderTime", "2026-12-01T08:00:00");
        order.put("outOrderDetailList", new ArrayList<>(lines));
        return order;
    }

    /** @return the id of the new order: G001 x30 and G002 x5 in project P1 */
    protected String newOrder(boolean genPickTask) throws Exception {
        return newOrder(order("P1", "1", List.of(line("G1", "G001", 30), line("G2", "G002", 5))), genPickTask);
    }

    protected String newOrder(Map<String, Object> order, boolean genPickTask) throws Exception {
        JsonNode result = postJson("/wmsOutOrder/v1/genOutOrder?isGenPickTask=" + genPickTask, order);
        assertTrue(result.get("state").asBoolean(), result.toString());
        return result.get("value").asText();
    }

    /** @return the order with its lines (outOrderDetailList) and pick tasks (wmsOutPickTaskList) */
    protected JsonNode detail(String orderId) throws Exception {
        return getJson("/wmsOutOrder/v1/getDetailWithSub?id=" + orderId).get("value");
    }

    protected List<String> taskIds(String orderId) throws Exception {
        List<String> ids = new ArrayList<>();
        detail(orderId).get("wmsOutPickTaskList").forEach(task -> ids.add(task.get("id").asText()));
        return ids;
    }
}
