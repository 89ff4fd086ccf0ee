package com.branovik.out.flow;

import com.branovik.out.OutOrderTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Empty containers (pallets S4 on TP001 at S-01-01, S5 on TP002 at S-01-02) sent out through the
 * WCS, and the WCS's answer.
 */
class ContainerOutboundTest extends OutOrderTestSupport {

    /**
     * Root path of the container-outbound controller. The parameterized test also runs the WCS
     * lookup and completion calls under an openApi path.
     */
    private static final String BASE = "/wmsOutContainer/v1/";

    /**
     * Asks for two stacked STP containers, which with the seeded data match both pallets, so
     * outStore yields two WCS tasks and two detail rows. Map.of is immutable, so a test that needs
     * to vary this request copies it into a HashMap first.
     */
    private static final Map<String, Object> TWO_PALLETS = Map.of("type", "STP", "stackQty", 2, "lkOutMode", "1F", "projectId", "P1", "ownerId", "OWN1");

    /**
     * Finds the location row by code and returns its usageStatus, or null when no location has
     * that code.
     */
    private String location(String code) {
        return standIn().first("locations", "code", code).map(l -> (String) l.get("usageStatus")).orElse(null);
    }

    /**
     * Sorting by containerCode fixes the row order: index 0 is TP001 and index 1 is TP002, which
     * later assertions depend on.
     */
    private JsonNode details() throws Exception {
        return postJson("/wmsOutContainerDetail/v1/query", "{\"sorter\":[{\"property\":\"containerCode\"}]}").get("rows");
    }

    @Test
    void outStoreLocksTheContainersAndGivesTheWcsATaskEach() throws Exception {
        JsonNode result = postJson(BASE + "outStore", TWO_PALLETS);
        assertTrue(result.get("state").asBoolean(), result.toString());
        // Each pallet's stock pair ends at {1, 1}: its single container is now counted as locked
        // as well as on hand.
        assertArrayEquals(new long[]{1, 1}, stock("S4"));
        assertArrayEquals(new long[]{1, 1}, stock("S5"));
        assertEquals("outOrder", location("S-01-01"));
        assertEquals(2, standIn().table("wcsTasks").size());
        JsonNode details = details();
        assertEquals("TP001", details.get(0).get("containerCode").asText());
        assertEquals("draft", details.get(0).get("status").asText());
        // The detail stays draft until the WCS reports completion, and its generated order number
        // carries the RQCK prefix.
        assertTrue(details.get(0).get("outOrderNo").asText().startsWith("RQCK"));
    }

    @ParameterizedTest
    @ValueSource(strings = {BASE, "/openApi/out/v1/container/"})
    void aCompletedTaskTakesTheStockOutAndFreesTheLocation(String base) throws Exception {
        assertTrue(postJson(BASE + "outStore", TWO_PALLETS).get("state").asBoolean());
        Map<String, Object> task = standIn().table("wcsTasks").get(0);
        // The task's wmsBizTaskId is the container detail id; the lookup and the completion both
        // identify the task by it together with wmsTaskCode.
        String detailId = (String) task.get("wmsBizTaskId");

        JsonNode goods = getJson(base + "getInfoByWmsTaskNo?wmsTaskNo=" + task.get("wmsTaskCode") + "&wmsBizTaskId=" + detailId);
        // One path wraps the goods list in a value field and the other returns the bare list, so
        // both shapes are accepted.
        JsonNode goodsList = goods.has("value") ? goods.get("value") : goods;
        assertEquals("STP", goodsList.get(0).get("goodsCode").asText());
        assertEquals(1, goodsList.get(0).get("qty").asInt());

        // The completion notice goes as request parameters, not as a JSON body.
        JsonNode done = call(post(base + "noticeCompleteTask").param("wmsTaskNo", (String) task.get("wmsTaskCode")).param("wmsBizTaskId", detailId));
        assertTrue(done.get("state").asBoolean(), done.toString());
        // Only the first task is completed: S4's stock row is gone and its location free, while
        // the second detail stays draft.
        assertTrue(standIn().where("stock", "id", "S4").isEmpty());
        assertEquals("free", location("S-01-01"));
        assertEquals("complete", details().get(0).get("status").asText());
        assertEquals("draft", details().get(1).get("status").asText());
    }

    @Test
    void containersWhoseStockIsLockedOrMissingAreRefused() throws Exception {
        assertTrue(postJson(BASE + "outStore", TWO_PALLETS).get("state").asBoolean());
        // The repeat fails because the first call locked both matching pallets, and none of the
        // refused calls adds a WCS task, so the count stays two.
        JsonNode again = postJson(BASE + "outStore", TWO_PALLETS);
        assertFalse(again.get("state").asBoolean(), "both pallets are locked already");
        // Copied because the Map.of original cannot be changed.
        Map<String, Object> tooMany = new java.util.HashMap<>(TWO_PALLETS);
        tooMany.put("stackQty", 1);
        tooMany.put("type", "BTP");
        assertFalse(postJson(BASE + "outStore", tooMany).get("state").asBoolean(), "no stock of boxes");
        tooMany.put("type", "NOPE");
        assertFalse(postJson(BASE + "outStore", tooMany).get("state").asBoolean(), "an unknown container type");
        assertEquals(2, standIn().table("wcsTasks").size());
    }

    @Test
    void theScreenSavesCopiesUpdatesExportsAndImports() throws Exception {
        // Saves a container record directly, without outStore; the test treats the first query row
        // as that record.
        assertTrue(postJson(BASE + "save", Map.of("containerCode", "TPX", "type", "STP", "stackQty", 1)).get("state").asBoolean());
        String id = postJson(BASE + "query", "{}").get("rows").get(0).get("id").asText();
        assertEquals("TPX", getJson(BASE + "getDetail?id=" + id).get("value").get("containerCode").asText());
        // updateData takes a column name, STACK_QTY_, not the property name; the new value 3 reads
        // back as stackQty.
        assertTrue(getJson(BASE + "updateData?ids=" + id + "&field=STACK_QTY_&value=3").get("state").asBoolean());
        assertEquals(3, getJson(BASE + "getDetail?id=" + id).get("value").get("stackQty").asInt());
        // The copy leaves out stackQty through ignoreFields and adds a second row, so the total
        // becomes 2.
        assertTrue(getJson(BASE + "copy?id=" + id + "&ignoreFields=stackQty").get("state").asBoolean());
        assertEquals(2, postJson(BASE + "query", "{}").get("total").asInt());

        // Both exported rows contain TPX because the copy keeps containerCode; the same workbook
        // is then fed back to importData as the multipart part "file".
        byte[] xlsx = download(post(BASE + "exportByFilter").contentType(MediaType.APPLICATION_JSON).content("{}"));
        assertEquals(2, sheet(xlsx).stream().filter(row -> row.contains("TPX")).count());
        JsonNode imported = call(multipart(BASE + "importData").file(new MockMultipartFile("file", "c.xlsx", null, xlsx)));
        assertTrue(imported.get("state").asBoolean(), imported.toString());
    }
}
