package com.branovik.out.controller;

import com.branovik.out.WebTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The screens that have only BaseController's endpoints.
 */
class GenericEndpointsTest extends WebTestSupport {

    @ParameterizedTest
    @CsvSource({"wmsExpressLog,orderCode", "wmsExpressTraceInfo,wayBillCode", "wmsCartonDetail,cartonNo"})
    void savesAndFindsBack(String screen, String field) throws Exception {
        String value = UUID.randomUUID().toString();
        assertTrue(postJson("/" + screen + "/v1/save", Map.of(field, value)).get("state").asBoolean());

        JsonNode page = postJson("/" + screen + "/v1/query", "{\"querys\":[{\"property\":\"" + field + "\",\"value\":\"" + value + "\"}]}");
        assertEquals(1, page.get("total").asInt());
        String id = page.get("rows").get(0).get("id").asText();
        assertEquals(value, getJson("/" + screen + "/v1/getDetail?id=" + id).get("value").get(field).asText());
    }
}
