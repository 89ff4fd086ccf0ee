/*
 * Saves two express configs that share a random company name, pages through them sorted by apiUrl,
 * reads one back by id and deletes it twice, expecting the second delete to be refused.
 */
package com.branovik.out.controller;

import com.branovik.out.WebTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;

class WmsExpressConfigControllerTest extends WebTestSupport {

    @Test
    void savesQueriesReadsAndDeletes() throws Exception {
        String name = UUID.randomUUID().toString();
        assertTrue(postJson("/wmsExpressConfig/v1/save", Map.of("transportCompanyCode", "SF", "transportCompanyName", name, "apiUrl", "a")).get("state").asBoolean());
        assertTrue(postJson("/wmsExpressConfig/v1/save", Map.of("transportCompanyCode", "DEPPON", "transportCompanyName", name, "apiUrl", "b")).get("state").asBoolean());

        // With a page size of 1 and apiUrl descending, "b" sorts before "a", so the single row is
        // DEPPON while total still counts 2.
        JsonNode page = postJson("/wmsExpressConfig/v1/query", "{\"pageBean\":{\"page\":1,\"pageSize\":1},"
                + "\"querys\":[{\"property\":\"transportCompanyName\",\"value\":\"" + name + "\"}],"
                + "\"sorter\":[{\"property\":\"apiUrl\",\"direction\":\"DESC\"}]}");
        assertEquals(2, page.get("total").asInt());
        assertEquals(1, page.get("rows").size());
        JsonNode first = page.get("rows").get(0);
        assertEquals("DEPPON", first.get("transportCompanyCode").asText());

        String id = first.get("id").asText();
        assertEquals("b", getJson("/wmsExpressConfig/v1/getDetail?id=" + id).get("value").get("apiUrl").asText());

        // The delete endpoint takes a JSON array of ids in the body of a DELETE request.
        String ids = "[\"" + id + "\"]";
        assertTrue(call(delete("/wmsExpressConfig/v1/delete").contentType(MediaType.APPLICATION_JSON).content(ids)).get("state").asBoolean());
        // Deleting an id that is already gone is refused.
        JsonNode again = call(delete("/wmsExpressConfig/v1/delete").contentType(MediaType.APPLICATION_JSON).content(ids));
        assertFalse(again.get("state").asBoolean());
    }
}
