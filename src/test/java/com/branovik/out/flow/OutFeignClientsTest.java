package com.branovik.out.flow;

import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.out.OutOrderTestSupport;
import com.branovik.out.feignclient.OutContainerFeignClient;
import com.branovik.out.feignclient.OutFeignClient;

import org.junit.jupiter.api.Test;

import javax.annotation.Resource;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The clients other services call this one through, against the service on its real port.
 */
class OutFeignClientsTest extends OutOrderTestSupport {

    @Resource
    private OutFeignClient outFeignClient;

    @Resource
    private OutContainerFeignClient outContainerFeignClient;

    @Test
    void theWcsAsksForTheGoodsOfPickTasks() throws Exception {
        String orderId = newOrder(true);
        // The task ids go in as one comma-joined string; the default order's tasks hold 30 on S1
        // and 5 on S3, hence the sum 35.
        List<OrderGoodsInfo> goods = outFeignClient.getInfoByWmsTaskNo("W1", orderId, String.join(",", taskIds(orderId)));
        assertEquals(35L, goods.stream().mapToLong(OrderGoodsInfo::getQty).sum());
    }

    @Test
    void theWcsReportsAContainerOut() throws Exception {
        assertTrue(postJson("/wmsOutContainer/v1/outStore", Map.of("type", "STP", "stackQty", 1, "lkOutMode", "1F", "projectId", "P1", "ownerId", "OWN1")).get("state").asBoolean());
        Map<String, Object> task = standIn().table("wcsTasks").get(0);
        String detailId = (String) task.get("wmsBizTaskId");
        String taskCode = (String) task.get("wmsTaskCode");
        assertEquals("STP", outContainerFeignClient.getInfoByWmsTaskNo(taskCode, null, detailId).get(0).getGoodsCode());
        // Passes an empty string as the middle argument, where the lookup above passed null;
        // completion removes S4's stock row as it does over HTTP.
        assertTrue(outContainerFeignClient.noticeCompleteTask(taskCode, "", detailId).getState());
        assertTrue(standIn().where("stock", "id", "S4").isEmpty());
    }
}
