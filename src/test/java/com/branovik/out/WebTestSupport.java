package com.branovik.out;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.autoconfigure.web.servlet.MockMvcPrint;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import standin.Data;
import standin.StandInServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Calls the running service's endpoints as a client would, in warehouse WH1 as user u1. All tests
 * share this one Spring context: MyBatis-Plus keeps its table metadata in static caches, so a
 * second context in the same JVM would send batch writes through the other context's connections.
 */
@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = {"server.port=18081", "wms.eip-wms-out.client-url=http://127.0.0.1:18081"})
@AutoConfigureMockMvc(print = MockMvcPrint.NONE)
public abstract class WebTestSupport {

    protected static final String WAREHOUSE = "WH1";

    /** The stand-in for the sibling services, on a free port the service is pointed at. */
    protected static final ConfigurableApplicationContext STAND_IN = StandInServer.start("--server.port=0");

    static {
        System.setProperty("wms.stub.url", "http://127.0.0.1:" + ((WebServerApplicationContext) STAND_IN).getWebServer().getPort());
    }

    @Autowired
    protected MockMvc mockMvc;

    protected final ObjectMapper json = new ObjectMapper();

    /** The stand-in's data, as seeded. */
    protected static Data standIn() {
        return STAND_IN.getBean(Data.class);
    }

    /** The stand-in's stock record: {totalQty, outLockQty}. */
    protected static long[] stock(String id) {
        Map<String, Object> stock = standIn().first("stock", "id", id).orElse(Map.of());
        return new long[]{Data.num(stock.get("totalQty")), Data.num(stock.get("outLockQty"))};
    }

    protected MockHttpServletRequestBuilder as(MockHttpServletRequestBuilder request) {
        return request.header("whcenterId", WAREHOUSE).header("userId", "u1").header("userName", "tester").header("projectIds", "P1,P2,P4");
    }

    protected JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        return json.readTree(mockMvc.perform(as(request)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    protected JsonNode postJson(String url, Object body) throws Exception {
        return call(post(url).contentType(MediaType.APPLICATION_JSON)
                .content(body instanceof String ? (String) body : json.writeValueAsString(body)));
    }

    protected JsonNode getJson(String url) throws Exception {
        return call(get(url));
    }

    protected byte[] download(MockHttpServletRequestBuilder request) throws Exception {
        return mockMvc.perform(as(request)).andReturn().getResponse().getContentAsByteArray();
    }

    /**
     * @return the cells of the first sheet, row by row, as text
     */
    protected static List<List<String>> sheet(byte[] xlsx) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(xlsx))) {
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                row.forEach(cell -> cells.add(formatter.formatCellValue(cell)));
                rows.add(cells);
            }
        }
        return rows;
    }
}
