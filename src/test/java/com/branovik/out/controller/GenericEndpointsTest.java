/*
 * Checks the shared save, query and getDetail endpoints on the express trace and express log
 * screens. A query body holds querys, each with a property, a value and an optional operation,
 * plus sorter entries with an optional direction. The tests use IN with a comma-separated string,
 * BETWEEN with a two-element array, GREAT with one value and LIKE with a fragment. A property that
 * is not a plain name is refused.
 */
package com.branovik.out.controller;

import com.branovik.out.WebTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The screens that have only BaseController's endpoints.
 */
class GenericEndpointsTest extends WebTestSupport {

    @Test
    void savesAndFindsBack() throws Exception {
        // A random value means the filter can match only the row saved here.
        String value = UUID.randomUUID().toString();
        assertTrue(postJson("/wmsExpressTraceInfo/v1/save", Map.of("wayBillCode", value)).get("state").asBoolean());

        JsonNode page = postJson("/wmsExpressTraceInfo/v1/query", "{\"querys\":[{\"property\":\"wayBillCode\",\"value\":\"" + value + "\"}]}");
        assertEquals(1, page.get("total").asInt());
        String id = page.get("rows").get(0).get("id").asText();
        assertEquals(value, getJson("/wmsExpressTraceInfo/v1/getDetail?id=" + id).get("value").get("wayBillCode").asText());
    }

    @Test
    void aQueryFiltersAndSortsByPropertiesAndRefusesWhatIsNoName() throws Exception {
        String type = UUID.randomUUID().toString();
        // Saves O1 to O4 with statuses 1 to 4, all under one random expressType so other rows stay
        // out.
        for (int status = 1; status <= 4; status++) {
            assertTrue(postJson("/wmsExpressLog/v1/save", Map.of("expressType", type, "status", status, "orderCode", "O" + status)).get("state").asBoolean());
        }
        String ofType = "{\"property\":\"expressType\",\"value\":\"" + type + "\"}";
        // IN keeps O1 to O3, GREAT than 1 drops O1, and sorting by status DESC gives O3 then O2.
        assertEquals(List.of("O3", "O2"), orderCodes("{\"querys\":[" + ofType + ",{\"property\":\"orderCode\",\"value\":\"O1,O2,O3\",\"operation\":\"IN\"},"
                + "{\"property\":\"status\",\"value\":1,\"operation\":\"GREAT\"}],\"sorter\":[{\"property\":\"status\",\"direction\":\"DESC\"}]}"));
        // BETWEEN 2 and 3 keeps both ends, so O2 and O3; LIKE "O" matches every code; a sorter
        // with no direction sorts ascending.
        assertEquals(List.of("O2", "O3"), orderCodes("{\"querys\":[" + ofType + ",{\"property\":\"status\",\"value\":[2,3],\"operation\":\"BETWEEN\"},"
                + "{\"property\":\"orderCode\",\"value\":\"O\",\"operation\":\"LIKE\"}],\"sorter\":[{\"property\":\"orderCode\"}]}"));
        // A property holding SQL text makes the whole query fail with a false state.
        assertFalse(postJson("/wmsExpressLog/v1/query", "{\"querys\":[{\"property\":\"1=1 or id\",\"value\":\"x\"}]}").get("state").asBoolean());
    }

    private List<String> orderCodes(String filter) throws Exception {
        List<String> codes = new ArrayList<>();
        postJson("/wmsExpressLog/v1/query", filter).get("rows").forEach(row -> codes.add(row.get("orderCode").asText()));
        return codes;
    }
}
