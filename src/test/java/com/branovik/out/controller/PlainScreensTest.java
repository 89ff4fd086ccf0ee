/*
 * Drives three screens through save, query, getDetail, updateData, copy, exportByFilter and
 * importData as one chain, each step reading back what the previous one left. Each CSV row gives a
 * screen, a key property filtered by a random code, a numeric field, that field's database column,
 * the new value, and a field to leave out when copying. Two more tests check that specs refuse a
 * duplicate or missing goods code and that copying a missing id is refused.
 */
package com.branovik.out.controller;

import com.branovik.out.WebTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The screens with getDetail, save, copy, updateData, exportByFilter and importData.
 */
class PlainScreensTest extends WebTestSupport {

    @ParameterizedTest
    @CsvSource({
            "wmsOutOrderSpecs,goodsCode,suite,SUITE_,7,goodsName",
            "wmsOutOrderDetailLog,orderId,orderQty,ORDER_QTY_,7,remark",
            "wmsOutContainerDetail,containerCode,stockQty,STOCK_QTY_,7,containerName"})
    void worksThroughEveryEndpoint(String screen, String key, String field, String column, String value, String ignored) throws Exception {
        String base = "/" + screen + "/v1/";
        String code = UUID.randomUUID().toString();
        // allocatedQty and projectId go to every screen alongside the key and field; the saved row
        // is expected to get whcenterId WAREHOUSE.
        assertTrue(postJson(base + "save", Map.of(key, code, field, 1, "allocatedQty", 1, ignored, "x", "projectId", "P1")).get("state").asBoolean());
        String filter = "{\"querys\":[{\"property\":\"" + key + "\",\"value\":\"" + code + "\"}]}";
        String id = postJson(base + "query", filter).get("rows").get(0).get("id").asText();

        JsonNode detail = getJson(base + "getDetail?id=" + id).get("value");
        assertEquals(code, detail.get(key).asText());
        assertEquals(WAREHOUSE, detail.get("whcenterId").asText());

        // updateData is given the column name, not the property; the value is compared as a double
        // because the field may come back as a decimal.
        assertTrue(getJson(base + "updateData?ids=" + id + "&field=" + column + "&value=" + value).get("state").asBoolean());
        assertEquals(Double.parseDouble(value), getJson(base + "getDetail?id=" + id).get("value").get(field).asDouble());

        // The copy keeps the same key, so the key filter now matches 2 rows.
        assertTrue(getJson(base + "copy?id=" + id + "&ignoreFields=" + ignored).get("state").asBoolean());
        JsonNode both = postJson(base + "query", filter);
        assertEquals(2, both.get("total").asInt());

        byte[] xlsx = download(post(base + "exportByFilter").contentType(MediaType.APPLICATION_JSON).content(filter));
        List<List<String>> rows = sheet(xlsx);
        // Each of the two rows appears once in the exported sheet.
        assertEquals(2, rows.stream().filter(row -> row.contains(code)).count());

        // the export read back in: the same two rows again, updated in place
        JsonNode imported = call(multipart(base + "importData").file(new MockMultipartFile("file", "x.xlsx", null, xlsx)));
        assertTrue(imported.get("state").asBoolean());
        // Had the import inserted a new row per sheet row, the total would be 4.
        assertEquals(2, postJson(base + "query", filter).get("total").asInt());
    }

    @Test
    void specsRefuseASecondSpecForTheSameGoodsAndAMissingGoodsCode() throws Exception {
        String code = UUID.randomUUID().toString();
        assertTrue(postJson("/wmsOutOrderSpecs/v1/save", Map.of("goodsCode", code)).get("state").asBoolean());
        JsonNode twice = postJson("/wmsOutOrderSpecs/v1/save", Map.of("goodsCode", code));
        assertFalse(twice.get("state").asBoolean());
        // The refusal message ends with the duplicated goods code.
        assertTrue(twice.get("message").asText().endsWith(code));
        // An empty goods code is refused as well as a repeated one.
        assertFalse(postJson("/wmsOutOrderSpecs/v1/save", Map.of("goodsCode", "")).get("state").asBoolean());
    }

    @Test
    void copyOfAMissingRowIsRefused() throws Exception {
        assertFalse(getJson("/wmsOutOrderSpecs/v1/copy?id=none").get("state").asBoolean());
    }
}
