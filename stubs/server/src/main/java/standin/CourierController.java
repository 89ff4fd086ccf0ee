package standin;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;

import static standin.Data.str;

/**
 * Stand-in for the couriers' servers (SF, Deppon, Best), which can't be had here. Each issues
 * waybill numbers for the parcels it is sent and keeps them (table "waybills"), confirms and
 * cancels them by waybill number (Deppon's with the logistic id it was created with), answers a print request from what it holds, and refuses what it
 * does not hold (nothing in the service asks a courier for a trace). WMS_EXPRESS_CONFIG points a courier here: API_URL_ is
 * http://host:port/sf/std/service, http://host:port/deppon or http://host:port/best/api.
 */
@RestController
@SuppressWarnings("unchecked")
public class CourierController {

    private final Data data;
    private final ObjectMapper mapper;
    private final AtomicLong counter = new AtomicLong(1000);

    public CourierController(Data data, ObjectMapper mapper) {
        this.data = data;
        this.mapper = mapper;
    }

    // SF: a form with serviceCode and msgData; the answer's apiResultData is a JSON string

    @PostMapping("/sf/std/service")
    public synchronized Map<String, Object> sf(@RequestParam String serviceCode, @RequestParam String msgData) throws Exception {
        // Only serviceCode and msgData are read here. SF's own service also takes other form
        // fields, among them the msgDigest signature, and checks that signature before it answers.
        // This stub ignores those fields, so a request with a wrong signature, or none, is
        // answered as if it were correctly signed.
        Map<String, Object> msg = mapper.readValue(msgData, Map.class);
        Map<String, Object> result = new LinkedHashMap<>();
        switch (serviceCode) {
            case "EXP_RECE_CREATE_ORDER":
                result.put("waybillNoInfoList", List.of(Map.of("waybillType", 1, "waybillNo", issue("SF", str(msg.get("orderId")), null))));
                break;
            case "EXP_RECE_GET_SUB_MAILNO":
                Optional<Map<String, Object>> parent = data.where("waybills", "orderId", msg.get("orderId")).stream()
                        .filter(w -> "SF".equals(w.get("courier"))).findFirst();
                if (parent.isEmpty()) {
                    return sfAnswer(false, Map.of("errorMsg", "no order " + msg.get("orderId")));
                }
                result.put("waybillNoInfoList", List.of(Map.of("waybillType", 2, "waybillNo", issue("SF", str(msg.get("orderId")), str(parent.get().get("waybillNo"))))));
                break;
            case "EXP_RECE_UPDATE_ORDER":
                boolean cancel = Integer.valueOf(2).equals(msg.get("dealType"));
                for (Map<String, Object> info : (List<Map<String, Object>>) msg.getOrDefault("waybillNoInfoList", List.of())) {
                    Optional<Map<String, Object>> waybill = held("SF", info.get("waybillNo"));
                    if (waybill.isEmpty()) {
                        return sfAnswer(false, Map.of("errorMsg", "no waybill " + info.get("waybillNo")));
                    }
                    waybill.get().put("status", cancel ? "cancelled" : "confirmed");
                }
                break;
            case "COM_RECE_CLOUD_PRINT_WAYBILLS":
                List<Map<String, Object>> files = new ArrayList<>();
                for (Map<String, Object> document : (List<Map<String, Object>>) msg.getOrDefault("documents", List.of())) {
                    String waybillNo = str(document.getOrDefault("branchWaybillNo", document.get("masterWaybillNo")));
                    if (held("SF", waybillNo).isEmpty()) {
                        return sfAnswer(false, Map.of("errorMessage", "no waybill " + waybillNo));
                    }
                    files.add(Map.of("waybillNo", waybillNo, "seqNo", document.getOrDefault("seq", "1"),
                            "url", "/sf/print/" + waybillNo + ".pdf", "token", Integer.toHexString(waybillNo.hashCode())));
                }
                result.put("obj", mapper.writeValueAsString(Map.of("templateCode", str(msg.get("templateCode")), "fileType", "pdf", "files", files)));
                return sfAnswer(true, result);
            default:
                return sfAnswer(false, Map.of("errorMsg", "unknown service " + serviceCode));
        }
        return sfAnswer(true, Map.of("msgData", result));
    }

    /** SF's envelope: apiResultData is the JSON text of success and the given fields. */
    private Map<String, Object> sfAnswer(boolean success, Map<String, Object> fields) throws Exception {
        Map<String, Object> resultData = new LinkedHashMap<>(fields);
        resultData.put("success", success);
        return Map.of("apiResultCode", "A1000", "apiResultData", mapper.writeValueAsString(resultData));
    }

    // Deppon: a form with params (JSON); the answer is JSON

    @PostMapping("/deppon/standard-order/createOrderNotify.action")
    public synchronized Map<String, Object> depponCreate(@RequestParam String params) throws Exception {
        // Only params is read here. Deppon's own service also takes a digest of the request and
        // checks it before it creates the order. This stub ignores any digest, so every parseable
        // request is answered.
        Map<String, Object> order = mapper.readValue(params, Map.class);
        String mailNo = issue("DEPPON", str(order.get("custOrderNo")), null);
        held("DEPPON", mailNo).orElseThrow().put("logisticID", str(order.get("logisticID")));
        return Map.of("result", "true", "logisticID", str(order.get("logisticID")), "mailNo", mailNo);
    }

    @PostMapping("/deppon/standard-order/cancelOrder.action")
    public synchronized Map<String, Object> depponCancel(@RequestParam String params) throws Exception {
        Map<String, Object> cancel = mapper.readValue(params, Map.class);
        Optional<Map<String, Object>> waybill = held("DEPPON", cancel.get("mailNo"))
                .filter(w -> w.get("logisticID").equals(cancel.get("logisticID")));
        if (waybill.isEmpty()) {
            return Map.of("result", "false", "reason", "no waybill " + cancel.get("mailNo"));
        }
        waybill.get().put("status", "cancelled");
        return Map.of("result", "true", "mailNo", str(cancel.get("mailNo")));
    }

    // Best: a form with serviceType and bizData (JSON); the answer is JSON

    @PostMapping("/best/api")
    public synchronized Map<String, Object> best(@RequestParam String serviceType, @RequestParam String bizData) throws Exception {
        Map<String, Object> biz = mapper.readValue(bizData, Map.class);
        switch (serviceType) {
            case "KY_WAYBILL_APPLY_NOTIFY":
                List<Map<String, Object>> given = new ArrayList<>();
                for (Map<String, Object> parcel : items(biz, "EDIPrintDetailList", "EDIPrintDetail")) {
                    given.add(Map.of("txLogisticId", str(parcel.get("txLogisticId")), "parentWaybillCode", issue("BEST", str(parcel.get("txLogisticId")), null)));
                }
                return Map.of("result", true, "EDIPrintDetailList", Map.of("EDIPrintDetail", given));
            case "KY_WAYBILL_DELIVERY_CANCEL_NOTIFY":
                for (Map<String, Object> feedback : items(biz, "removePrintFeedbackList", "removePrintFeedback")) {
                    Optional<Map<String, Object>> waybill = held("BEST", feedback.get("parentWaybillCode"));
                    if (waybill.isEmpty()) {
                        return bestRefusal("no waybill " + feedback.get("parentWaybillCode"));
                    }
                    waybill.get().put("status", "cancelled");
                }
                return Map.of("result", true);
            case "KY_WAYBILL_DELIVERY_CREATE_NOTIFY":
                for (Map<String, Object> feedback : items(biz, "createPrintFeedbackList", "createPrintFeedback")) {
                    List<Map<String, Object>> waybills = data.where("waybills", "orderId", feedback.get("txLogisticId"));
                    if (waybills.isEmpty()) {
                        return bestRefusal("no parcel " + feedback.get("txLogisticId"));
                    }
                    waybills.forEach(w -> w.put("status", "confirmed"));
                }
                return Map.of("result", true);
            default:
                return bestRefusal("unknown service " + serviceType);
        }
    }

    private static Map<String, Object> bestRefusal(String description) {
        return Map.of("result", false, "errorCode", "E001", "errorDescription", description);
    }

    private static List<Map<String, Object>> items(Map<String, Object> biz, String list, String item) {
        Map<String, Object> holder = (Map<String, Object>) biz.get(list);
        return holder == null || holder.get(item) == null ? List.of() : (List<Map<String, Object>>) holder.get(item);
    }

    /** A new waybill of the courier for the order (parcel). */
    private String issue(String courier, String orderId, String parent) {
        String waybillNo = courier + counter.incrementAndGet();
        Map<String, Object> waybill = new LinkedHashMap<>();
        waybill.put("courier", courier);
        waybill.put("waybillNo", waybillNo);
        waybill.put("orderId", orderId);
        waybill.put("parent", parent);
        waybill.put("status", "created");
        waybill.put("time", LocalDateTime.now().withNano(0).toString());
        data.table("waybills").add(waybill);
        return waybillNo;
    }

    /** The courier's waybill of this number that is not cancelled. */
    private Optional<Map<String, Object>> held(String courier, Object waybillNo) {
        return data.where("waybills", "waybillNo", waybillNo).stream()
                .filter(w -> courier.equals(w.get("courier")) && !"cancelled".equals(w.get("status"))).findFirst();
    }
}
