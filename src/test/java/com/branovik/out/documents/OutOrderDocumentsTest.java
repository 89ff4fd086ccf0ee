/*
 * Covers what the out-order screen imports from files and exports into them. Import files are
 * built in memory: spreadsheets by xlsx, CSV as text, or rows sent again as JSON. They are posted
 * as multipart parts named "file", and the result is checked by querying orders by external
 * number. Exports are downloaded and read back through sheet, unzip and pdfText, sometimes nested,
 * since the ship-out notes come as a zip holding a PDF and a spreadsheet. Some tests set up or
 * clear tables directly with JdbcTemplate.
 */
package com.branovik.out.documents;

import com.branovik.out.OutOrderTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * What the out-order screen reads from files and writes into them.
 */
class OutOrderDocumentsTest extends OutOrderTestSupport {

    /**
     * Method names are appended directly, so the trailing slash is needed.
     */
    private static final String ORDERS = "/wmsOutOrder/v1/";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** A spreadsheet of the rows, each a |-separated line. */
    private static byte[] xlsx(String... rows) throws Exception {
        // Every cell is written as a string, so numbers and dates in these sheets reach the import
        // as text.
        try (Workbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = workbook.createSheet();
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                // The -1 limit keeps trailing empty fields, so column positions hold: "a||b|"
                // gives four cells, the second and fourth empty.
                String[] cells = rows[r].split("\\|", -1);
                for (int c = 0; c < cells.length; c++) {
                    // Empty fields get no cell at all, so the import sees a missing cell rather
                    // than an empty string.
                    if (!cells[c].isEmpty()) {
                        row.createCell(c).setCellValue(cells[c]);
                    }
                }
            }
            // The workbook is written out before the try block closes both resources.
            workbook.write(out);
            return out.toByteArray();
        }
    }

    private JsonNode upload(String url, byte[] file, String name) throws Exception {
        // The part has no content type, so the endpoints can only tell the format by the file
        // name, which importMitsubishiOutOrder relies on.
        return call(multipart(url).file(new MockMultipartFile("file", name, null, file)));
    }

    private JsonNode ordersWith(String property, String value) throws Exception {
        // A single equality filter on one property; only the rows array is returned.
        return postJson(ORDERS + "query", "{\"querys\":[{\"property\":\"" + property + "\",\"value\":\"" + value + "\"}]}").get("rows");
    }

    private static Map<String, byte[]> unzip(byte[] zip) throws Exception {
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Each entry's bytes are read before moving on, as ZipInputStream reads entries one
            // after another from one stream.
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                entries.put(entry.getName(), in.readAllBytes());
            }
        }
        return entries;
    }

    private static String pdfText(byte[] pdf) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            // The page count is put in front of the text so callers can check it with startsWith.
            return document.getNumberOfPages() + " pages: " + new PDFTextStripper().getText(document);
        }
    }

    /**
     * Makes an out type "22" order with externalNo EXT-1 and one line of 30 G001 with spec 10.
     * batchPrintShipOutOrderData accepts it, where the order from newOrder(true) is refused.
     * importExpressData matches its rows against EXT-1.
     */
    private String branchOrder() throws Exception {
        Map<String, Object> first = line("G1", "G001", 30);
        first.put("spec", "10");
        Map<String, Object> order = order("P1", "22", List.of(first));
        order.put("externalNo", "EXT-1");
        return newOrder(order, true);
    }

    @Test
    void importOutOrderMakesAnOrderOfTheRowsAndRefusesMixedProjects() throws Exception {
        String header = "项目编码|货主编码|供应商编码|外部单号|收货单位编码|出库类型|物料编码|物料名称|订单数量|批次";
        // Three rows share external number EXT-9 and become one order with three lines; the two
        // G001 rows stay apart by batch B1 and B2.
        JsonNode result = call(multipart(ORDERS + "importOutOrder").file(new MockMultipartFile("file", "o.xlsx", null,
                xlsx(header, "PJ1|OWN1||EXT-9|SHOP1|1|G001|螺栓|3|B1", "PJ1|OWN1||EXT-9|SHOP1|1|G002|螺母|2|", "PJ1|OWN1||EXT-9|SHOP1|1|G001|螺栓|2|B2"))).param("outFloor", "1F"));
        assertTrue(result.get("state").asBoolean(), result.toString());
        JsonNode orders = ordersWith("externalNo", "EXT-9");
        assertEquals(1, orders.size());
        List<String> batches = new ArrayList<>();
        detail(orders.get(0).get("id").asText()).get("outOrderDetailList").forEach(line -> batches.add(line.get("specifyBatch").asText()));
        assertEquals(3, batches.size());
        assertTrue(batches.containsAll(List.of("B1", "B2")), batches.toString());

        JsonNode mixed = call(multipart(ORDERS + "importOutOrder").file(new MockMultipartFile("file", "o.xlsx", null,
                xlsx(header, "PJ1|OWN1||EXT-8|SHOP1|1|G001|螺栓|3|", "|OWN1||EXT-8|SHOP1|1|G002|螺母|2|"))).param("outFloor", "1F"));
        assertFalse(mixed.get("state").asBoolean());
        assertEquals(0, ordersWith("externalNo", "EXT-8").size());
    }

    @Test
    void importMitsubishiOutOrderReadsACsvAndRefusesOtherFiles() throws Exception {
        // Headers and one value carry a leading apostrophe, as spreadsheet text cells often do;
        // the import is expected to read them anyway.
        String csv = "'仓库编码,'零件编码,'订单编码,'经销商编码,'经销商名称,'库位,'订货数,'分配数,'订单类型,'品名（中文）不导入\n"
                + "WH1,G001,MO-1,D001,一号经销商,A-01-01,4,'4,N,螺栓\nWH1,G002,MO-1,D001,一号经销商,A-01-02,2,2,N,螺母\n";
        assertTrue(upload(ORDERS + "importMitsubishiOutOrder", csv.getBytes(StandardCharsets.UTF_8), "m.csv").get("state").asBoolean());
        JsonNode orders = ordersWith("externalNo", "MO-1");
        assertEquals("一号经销商", orders.get(0).get("receivePartnerName").asText());
        assertEquals(2, detail(orders.get(0).get("id").asText()).get("outOrderDetailList").size());
        // The same bytes under a .txt name are refused, so the check goes by file name.
        assertFalse(upload(ORDERS + "importMitsubishiOutOrder", csv.getBytes(StandardCharsets.UTF_8), "m.txt").get("state").asBoolean());
    }

    @Test
    void engineOilIsImportedFromAFileOrAgainFromItsRows() throws Exception {
        // Both rows carry order number EO-1 and become one order of two lines; the out type comes
        // from the request parameter, here 22.
        byte[] file = xlsx("店代码|收货地址|收货人|收货人电话|订单编号|订单日期|产品编码|产品名称|单位|订货数量|发货仓代码",
                "SHOP1|体育西路3号|张店长|139|EO-1|2026-12-01 08:00:00|G001|螺栓|个|10|WH1", "SHOP1|体育西路3号|张店长|139|EO-1|2026-12-01 08:00:00|G002|螺母|个|5|WH1");
        JsonNode result = call(multipart(ORDERS + "engineOilImport").file(new MockMultipartFile("file", "oil.xlsx", null, file)).param("outType", "22"));
        assertTrue(result.get("state").asBoolean(), result.toString());
        JsonNode oil = ordersWith("externalNo", "EO-1");
        assertEquals(1, oil.size(), "rows of one order make one order");
        assertEquals("22", oil.get(0).get("outType").asText());
        assertEquals(2, detail(oil.get(0).get("id").asText()).get("outOrderDetailList").size());

        // The re-import takes the rows as JSON, with an ISO date-time, plus the original file name
        // and out type as parameters.
        String rows = "[{\"shopCode\":\"SHOP1\",\"receiver\":\"张店长\",\"orderNo\":\"EO-2\",\"orderDate\":\"2026-12-01T08:00:00\","
                + "\"goodsCode\":\"G001\",\"goodsName\":\"螺栓\",\"unit\":\"个\",\"orderQty\":10,\"shippingWhCode\":\"WH1\"}]";
        JsonNode again = call(post(ORDERS + "againEngineOilImport").param("fileName", "oil.xlsx").param("outType", "22")
                .contentType(MediaType.APPLICATION_JSON).content(rows));
        assertTrue(again.get("state").asBoolean(), again.toString());
        assertEquals(1, ordersWith("externalNo", "EO-2").size());
    }

    @Test
    void maintenanceProductsAreImportedFromAFileOrAgainFromItsRows() throws Exception {
        jdbcTemplate.update("DELETE FROM WMS_OUT_ORDER_SPECS");
        // A spec for G001 with spec 3 and suite 3 exists only while this import runs. The expected
        // G001 quantity is still 2, as in the file.
        jdbcTemplate.update("INSERT INTO WMS_OUT_ORDER_SPECS (ID_, WHCENTER_ID_, GOODS_CODE_, SPEC_, SUITE_) VALUES ('SP1', ?, 'G001', 3, 3)", WAREHOUSE);
        byte[] file = xlsx("店代码|店名称|收货地址|收货人|收货人电话|订单编号|订单日期|产品编码|产品名称|单位|订货数量|箱规|品牌",
                "SHOP1|天河门店|体育西路3号|张店长|139|YH-1|2026-12-01 08:00:00|G001|螺栓|个|2|10|X", "SHOP1|天河门店|体育西路3号|张店长|139|YH-1|2026-12-01 08:00:00|G002|螺母|个|5|10|X");
        JsonNode imported = upload(ORDERS + "maintainProductImport", file, "yhp.xlsx");
        // The spec rows are cleared before the asserts, so a failing assert does not leave them
        // for other tests.
        jdbcTemplate.update("DELETE FROM WMS_OUT_ORDER_SPECS");
        assertTrue(imported.get("state").asBoolean(), imported.toString());
        JsonNode yhp = ordersWith("externalNo", "YH-1");
        assertEquals(1, yhp.size(), "rows of one order make one order");
        // Out type 21 is set by this import itself; no out type is passed.
        assertEquals("21", yhp.get(0).get("outType").asText());
        JsonNode lines = detail(yhp.get(0).get("id").asText()).get("outOrderDetailList");
        assertEquals(2, lines.size());
        lines.forEach(line -> assertEquals("G001".equals(line.get("goodsCode").asText()) ? 2 : 5, line.get("orderQty").asInt(), "2 sets of 3 in suites of 3"));

        String rows = "[{\"shopCode\":\"SHOP1\",\"shopName\":\"天河门店\",\"receiver\":\"张店长\",\"orderNo\":\"YH-2\",\"orderDate\":\"2026-12-01T08:00:00\","
                + "\"goodsCode\":\"G001\",\"goodsName\":\"螺栓\",\"unit\":\"个\",\"orderQty\":10,\"boxRule\":\"10\"}]";
        assertTrue(call(post(ORDERS + "againMaintainProductImport").param("fileName", "yhp.xlsx")
                .contentType(MediaType.APPLICATION_JSON).content(rows)).get("state").asBoolean());
        JsonNode again = ordersWith("externalNo", "YH-2");
        assertEquals(1, again.size());
        // The JSON row has no phone, so contact info must come from the shop's own data.
        assertEquals("13900000002", again.get(0).get("contactInfo").asText(), "the shop's, where the row has none");
        assertEquals("体育西路3号", again.get(0).get("receiveAddress").asText());
    }

    @Test
    void expressDataIsSetOnOrdersByTheirExternalNumberAndBadRowsAreRefused() throws Exception {
        String orderId = branchOrder();
        String header = "快递类型|快递公司|销售订单号|挑库单号|地址|姓名|联系电话|客户简称|金额|结算方式";
        // The fourth column holds EXT-1, the external number branchOrder gave, and the import sets
        // that order's sale order number and transport company.
        assertTrue(upload(ORDERS + "importExpressData", xlsx(header, "WMS_705D54DB|SF|SO-1|EXT-1|地址|王|138|客户|12.5|月结"), "e.xlsx").get("state").asBoolean());
        JsonNode order = getJson(ORDERS + "getDetail?id=" + orderId).get("value");
        assertEquals("SO-1", order.get("saleOrderNo").asText());
        assertEquals("SF", order.get("transportCompany").asText());
        // A row whose first and fourth columns are empty is refused.
        assertFalse(upload(ORDERS + "importExpressData", xlsx(header, "|SF|SO-2||地址|王|138|客户|1|月结"), "e.xlsx").get("state").asBoolean());
    }

    @Test
    void ordersAndLinesAreImportedFromTheirOwnColumns() throws Exception {
        // Columns are matched by their header titles. Lines find their order through the out order
        // number IMP-1, and the project and owner ids are taken from their own columns.
        assertTrue(upload(ORDERS + "importData", xlsx("外部单号|收货人|项目ID", "IMP-1|钱|P1"), "o.xlsx").get("state").asBoolean());
        assertEquals("钱", ordersWith("externalNo", "IMP-1").get(0).get("receiver").asText());
        assertTrue(upload("/wmsOutOrderDetail/v1/importData", xlsx("出库单号|物料编码|项目id|货主id", "IMP-1|G009|P1|OWN1"), "l.xlsx").get("state").asBoolean());
        JsonNode line = postJson("/wmsOutOrderDetail/v1/query", "{\"querys\":[{\"property\":\"goodsCode\",\"value\":\"G009\"}]}").get("rows");
        assertEquals(1, line.size());
        assertEquals("P1", line.get(0).get("projectId").asText());
        assertEquals("OWN1", line.get(0).get("ownerId").asText());
        assertTrue(upload("/wmsOutContainer/v1/importData", xlsx("容器编码|项目ID|货主ID", "CX-1|P1|OWN1"), "c.xlsx").get("state").asBoolean());
        JsonNode container = postJson("/wmsOutContainer/v1/query", "{\"querys\":[{\"property\":\"containerCode\",\"value\":\"CX-1\"}]}").get("rows").get(0);
        assertEquals("P1", container.get("projectId").asText());
        assertEquals("OWN1", container.get("ownerId").asText());
    }

    @Test
    void shortageLogsExportWhateverTheirTime() throws Exception {
        newOrder(order("P1", "1", List.of(line("G2", "G002", 100))), true);
        String filter = "{\"querys\":[{\"property\":\"goodsCode\",\"value\":\"G002\"}]}";
        String log = postJson("/wmsOutOrderDetailLog/v1/query", filter).get("rows").get(0).get("id").asText();
        // updateData is called as a GET with parameters to backdate the shortage log's create
        // time.
        assertTrue(call(get("/wmsOutOrderDetailLog/v1/updateData").param("ids", log).param("field", "CREATE_TIME_").param("value", "2026-12-01 03:04:00")).get("state").asBoolean());
        assertTrue(postJson("/wmsOutOrderDetailLog/v1/save", Map.of("externalNo", "LOG-1", "goodsCode", "G002", "projectId", "P1", "orderQty", 7)).get("state").asBoolean());
        List<List<String>> rows = sheet(download(post("/wmsOutOrderDetailLog/v1/exportByFilter").contentType(MediaType.APPLICATION_JSON).content(filter)));
        // The export must show that time in the same text form it was set with.
        assertTrue(rows.stream().anyMatch(row -> row.contains("2026-12-01 03:04:00")), rows.toString());
        // The saved log has an order quantity of 7 and nothing allocated, so all 7 are short.
        assertTrue(rows.stream().anyMatch(row -> row.contains("LOG-1") && row.contains("7")), "nothing allocated: all 7 short " + rows);
    }

    @Test
    void exportsHoldTheOrdersData() throws Exception {
        // The order's pick tasks are completed so the exports show the picked status.
        String orderId = newOrder(true);
        assertTrue(postJson("/wmsOutPickTask/v1/batchCompleteTask", taskIds(orderId)).get("state").asBoolean());
        List<List<String>> orders = sheet(download(post(ORDERS + "exportByFilter").contentType(MediaType.APPLICATION_JSON).content("{}")));
        assertTrue(orders.stream().anyMatch(row -> row.contains(orderId) && row.contains("拣货完成") && row.contains("销售出库")), orders.toString());
        List<List<String>> lines = sheet(download(post("/wmsOutOrderDetail/v1/exportByFilter").contentType(MediaType.APPLICATION_JSON).content("{}")));
        assertTrue(lines.stream().anyMatch(row -> row.contains("G002")), lines.toString());
        // The line export's header row has exactly one column titled 项目id, compared without case.
        assertEquals(1, lines.get(0).stream().filter("项目id"::equalsIgnoreCase).count(), lines.get(0).toString());
        List<List<String>> tasks = sheet(download(post("/wmsOutPickTask/v1/exportByFilter").contentType(MediaType.APPLICATION_JSON).content("{}")));
        assertTrue(tasks.stream().anyMatch(row -> row.contains("A-01-01") && row.contains("拣货完成") && row.contains("销售出库")), tasks.toString());
        for (String url : List.of("yhpExportByFilter", "exportPackingList")) {
            List<List<String>> rows = sheet(download(post(ORDERS + url).contentType(MediaType.APPLICATION_JSON).content("{}")));
            assertTrue(rows.stream().anyMatch(row -> row.contains(orderId)), url + rows);
        }
        // This export takes a JSON array of order ids rather than a filter.
        List<List<String>> pickList = sheet(download(post(ORDERS + "exportMitsubishiOutOrder").contentType(MediaType.APPLICATION_JSON).content("[\"" + orderId + "\"]")));
        assertTrue(pickList.stream().anyMatch(row -> row.contains(orderId) && row.contains("A-01-01")), pickList.toString());
        List<List<String>> template = sheet(download(get(ORDERS + "downloadImportGoods")));
        // The first row of the download is the goods import template's header, in this exact
        // order.
        assertEquals(List.of("物料编码", "物料名称", "行号", "规格", "单位", "货物状态", "指定批次", "指定库位", "指定容器", "订单数量"), template.get(0));
    }

    @Test
    void theOutOrderSheetHasOneSheetPerOrder() throws Exception {
        String first = newOrder(true);
        String second = newOrder(order("P1", "1", List.of(line("G1", "G001", 1))), true);
        List<List<String>> one = sheet(download(post(ORDERS + "printOutOrder").param("orderId", first)));
        assertTrue(one.stream().anyMatch(row -> row.contains(first)), one.toString());
        // The location is printed with its area label in front of the code.
        assertTrue(one.stream().anyMatch(row -> row.contains("G001") && row.contains("平库 A-01-01")), one.toString());
        byte[] both = download(post(ORDERS + "batchDownloadPrintOutOrder").contentType(MediaType.APPLICATION_JSON).content("[\"" + first + "\",\"" + second + "\"]"));
        // One sheet per order in request order: the second sheet is named after the second order's
        // id.
        try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(both))) {
            assertEquals(2, workbook.getNumberOfSheets());
            assertEquals(second, workbook.getSheetName(1));
        }
    }

    @Test
    void shipOutNotesArePdfsWithTheirSpreadsheetAndOnlyForBranchOrders() throws Exception {
        String first = branchOrder();
        String second = branchOrder();
        Map<String, byte[]> zip = unzip(download(post(ORDERS + "batchPrintShipOutOrder").contentType(MediaType.APPLICATION_JSON)
                .content("[\"" + first + "\",\"" + second + "\"]")));
        // The zip holds a PDF of one page per order and a spreadsheet.
        byte[] pdf = zip.entrySet().stream().filter(e -> e.getKey().endsWith(".pdf")).findFirst().orElseThrow().getValue();
        String text = pdfText(pdf);
        assertTrue(text.startsWith("2 pages"), text);
        assertTrue(text.contains(first) && text.contains(second), text);
        assertTrue(text.contains("G001") && text.contains("良品"), text);
        assertTrue(zip.keySet().stream().anyMatch(name -> name.endsWith(".xlsx")));

        // The single-order note is a zip too; its PDF entry is picked by the first byte '%', since
        // PDF files begin with "%PDF".
        assertTrue(pdfText(unzip(download(post(ORDERS + "printShipOutOrder").param("orderId", first))).values().stream()
                .filter(bytes -> bytes[0] == '%').findFirst().orElseThrow()).contains(first));
        JsonNode data = postJson(ORDERS + "batchPrintShipOutOrderData", List.of(first));
        assertEquals(first, data.get("value").get("deliveryList").get(0).get("id").asText());

        // An order from newOrder(true) is not a branch order, so asking for its ship-out data is
        // refused.
        JsonNode notABranchOrder = postJson(ORDERS + "batchPrintShipOutOrderData", List.of(newOrder(true)));
        assertFalse(notABranchOrder.get("state").asBoolean());
    }
}
