package standin;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import static standin.Data.num;
import static standin.Data.str;

/**
 * Stand-in for the stock service. A stock record has totalQty and outLockQty; what is free is
 * usageQty = totalQty - outLockQty. A record left with nothing is gone, and its location freed.
 */
@RestController
@RequestMapping("/openApi/stock")
public class StockController {

    /** Fields of a lock request and the stock fields they must equal. */
    private static final Map<String, String> MATCH = Map.of("projectId", "projectId", "goodsId", "goodsId",
            "goodsState", "goodsState", "ownerBathNo", "ownerBatchNo", "locationCode", "locationCode",
            "containerCode", "lpnNo", "subInventory", "subInventory", "supplierId", "supplierId");

    private final Data data;

    public StockController(Data data) {
        this.data = data;
    }

    @GetMapping("/operate/v1/getDetail")
    public Map<String, Object> getDetail(@RequestParam String id) {
        return Result.ok(data.first("stock", "id", id).map(StockController::view).orElse(null));
    }

    @PostMapping("/operate/v1/queryStockByIds")
    public synchronized Map<String, Object> queryStockByIds(@RequestBody List<String> ids) {
        return Result.ok(views(data.whereIn("stock", "id", ids)));
    }

    @PostMapping("/operate/v1/queryOutStock")
    public synchronized Map<String, Object> queryOutStock(@RequestBody List<Map<String, Object>> requests) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> request : requests) {
            matching(request).stream().filter(s -> !found.contains(s)).forEach(found::add);
        }
        return Result.ok(views(found));
    }

    @GetMapping("/operate/v1/queryUseStockByLpnNo")
    public synchronized Map<String, Object> queryUseStockByLpnNo(@RequestParam String containerCode) {
        return Result.ok(views(data.where("stock", "lpnNo", containerCode).stream().filter(s -> num(s.get("totalQty")) > 0).collect(Collectors.toList())));
    }

    /**
     * The free records of the asked goods in the asked warehouse (and location), as many as
     * totalQty asks; refused when there are fewer.
     */
    @PostMapping("/operate/v1/verifyContainerWmsStock")
    public synchronized Map<String, Object> verifyContainerWmsStock(@RequestBody Map<String, Object> request) {
        List<Map<String, Object>> found = data.where("stock", "goodsCode", request.get("goodsCode")).stream()
                .filter(s -> Objects.equals(str(s.get("whcenterId")), str(request.get("whcenterId"))))
                .filter(s -> request.get("locationCode") == null || Objects.equals(str(s.get("locationCode")), str(request.get("locationCode"))))
                .filter(s -> num(s.get("totalQty")) > 0 && num(s.get("outLockQty")) == 0)
                .collect(Collectors.toList());
        long wanted = num(request.get("totalQty"));
        if (found.size() < wanted) {
            return Result.fail("not enough free stock of " + request.get("goodsCode") + ": " + found.size() + " of " + wanted);
        }
        return Result.ok(views(found));
    }

    /**
     * Allocates the asked quantity from the matching records, in the order of the request's
     * strategy, and locks it (unless only checking). Where stock is short, what there is is
     * allocated: the answer holds less than was asked, or nothing.
     */
    @PostMapping("/operate/v1/lockOutStock")
    public synchronized Map<String, Object> lockOutStock(@RequestBody Map<String, Object> request) {
        long left = new BigDecimal(String.valueOf(request.getOrDefault("orderQty", 0))).longValue();
        boolean onlyCheck = Boolean.TRUE.equals(request.get("onlyCheckStock"));
        List<Map<String, Object>> assigned = new ArrayList<>();
        List<Map<String, Object>> candidates = matching(request);
        candidates.sort(strategy(request.get("strategy")));
        for (Map<String, Object> stock : candidates) {
            if (left <= 0) {
                break;
            }
            long take = Math.min(left, free(stock));
            if (!onlyCheck) {
                stock.put("outLockQty", num(stock.get("outLockQty")) + take);
            }
            Map<String, Object> vo = view(stock);
            vo.put("assignedNum", take);
            assigned.add(vo);
            left -= take;
        }
        return Result.ok(assigned);
    }

    @PostMapping("/operate/v1/lockContainerOutWmsStock")
    public synchronized Map<String, Object> lockContainerOutWmsStock(@RequestBody List<String> stockIds, @RequestParam String bizNo) {
        List<Map<String, Object>> stocks = data.whereIn("stock", "id", stockIds);
        if (stocks.size() < stockIds.size() || stocks.stream().anyMatch(s -> num(s.get("outLockQty")) > 0)) {
            return Result.fail("stock missing or already locked");
        }
        stocks.forEach(s -> {
            s.put("outLockQty", num(s.get("totalQty")));
            s.put("bizNo", bizNo);
        });
        return Result.ok(null);
    }

    @PostMapping("/operate/v1/unLockContainerOutWmsStock")
    public synchronized Map<String, Object> unLockContainerOutWmsStock(@RequestBody List<String> stockIds, @RequestParam String bizNo) {
        data.whereIn("stock", "id", stockIds).forEach(s -> s.put("outLockQty", 0));
        return Result.ok(null);
    }

    @PostMapping("/operate/v1/outContainerWmsStock")
    public synchronized Map<String, Object> outContainerWmsStock(@RequestBody List<Map<String, Object>> stocks) {
        List<Map<String, Object>> gone = data.whereIn("stock", "id", stocks.stream().map(s -> s.get("id")).collect(Collectors.toList()));
        remove(gone);
        return Result.ok(null);
    }

    @PostMapping("/operate/v1/releaseOutLock")
    public synchronized Map<String, Object> releaseOutLock(@RequestParam String stockId, @RequestParam long outLockQty) {
        data.first("stock", "id", stockId).ifPresent(s -> s.put("outLockQty", Math.max(0, num(s.get("outLockQty")) - outLockQty)));
        return Result.ok(null);
    }

    @PostMapping("/operate/v1/releaseOutLocks")
    public synchronized Map<String, Object> releaseOutLocks(@RequestBody List<Map<String, Object>> releases) {
        releases.forEach(r -> releaseOutLock(str(r.get("stockId")), num(r.get("outLockQty"))));
        return Result.ok(null);
    }

    /**
     * Sets each record's totalQty and outLockQty as sent.
     */
    @PostMapping("/operate/v1/updateBatchAndReleaseLocation")
    public synchronized Map<String, Object> updateBatchAndReleaseLocation(@RequestBody List<Map<String, Object>> stocks) {
        List<Map<String, Object>> emptied = new ArrayList<>();
        for (Map<String, Object> sent : stocks) {
            data.first("stock", "id", sent.get("id")).ifPresent(s -> {
                s.put("totalQty", num(sent.get("totalQty")));
                s.put("outLockQty", num(sent.get("outLockQty")));
                if (num(sent.get("totalQty")) <= 0) {
                    emptied.add(s);
                }
            });
        }
        remove(emptied);
        return Result.ok(null);
    }

    @PostMapping("/operate/v1/changeStockAndReleaseLocation")
    public synchronized Map<String, Object> changeStockAndReleaseLocation(@RequestBody Collection<String> oldStockIds) {
        remove(data.whereIn("stock", "id", oldStockIds).stream().filter(s -> num(s.get("totalQty")) <= 0).collect(Collectors.toList()));
        return Result.ok(null);
    }

    @PostMapping("/operate/v1/addStockLockHistoryBatch")
    public Map<String, Object> addStockLockHistoryBatch(@RequestBody List<Map<String, Object>> histories) {
        data.table("lockHistory").addAll(histories);
        return Result.ok(null);
    }

    @PostMapping("/history/v1/saveBatch")
    public Map<String, Object> saveHistory(@RequestBody List<Map<String, Object>> histories) {
        data.table("history").addAll(histories);
        return Result.ok(null);
    }

    private List<Map<String, Object>> matching(Map<String, Object> request) {
        return data.table("stock").stream()
                .filter(s -> free(s) > 0)
                .filter(s -> MATCH.entrySet().stream().allMatch(m -> request.get(m.getKey()) == null || "".equals(request.get(m.getKey()))
                        || Objects.equals(str(request.get(m.getKey())), str(s.get(m.getValue())))))
                .collect(Collectors.toList());
    }

    /**
     * The order of an out strategy: 11 the oldest batch first, 20 the most free first, 21 the least
     * free first; any other (10, first in first out) the oldest record first.
     */
    private static Comparator<Map<String, Object>> strategy(Object code) {
        switch (String.valueOf(code)) {
            case "11":
                return Comparator.comparing(s -> String.valueOf(s.get("ownerBatchNo")));
            case "20":
                return Comparator.comparingLong(StockController::free).reversed();
            case "21":
                return Comparator.comparingLong(StockController::free);
            default:
                return (a, b) -> 0;
        }
    }

    /** Takes the records away and frees their locations where nothing is left there. */
    private void remove(List<Map<String, Object>> gone) {
        data.table("stock").removeAll(gone);
        for (Map<String, Object> stock : gone) {
            if (data.where("stock", "locationCode", stock.get("locationCode")).isEmpty()) {
                data.first("locations", "code", stock.get("locationCode")).ifPresent(l -> {
                    l.put("usageStatus", "free");
                    l.put("loadStatus", "free");
                });
            }
        }
    }

    private static long free(Map<String, Object> stock) {
        return num(stock.get("totalQty")) - num(stock.get("outLockQty"));
    }

    static Map<String, Object> view(Map<String, Object> stock) {
        Map<String, Object> view = new LinkedHashMap<>(stock);
        view.put("usageQty", free(stock));
        return view;
    }

    private static List<Map<String, Object>> views(List<Map<String, Object>> stocks) {
        return stocks.stream().map(StockController::view).collect(Collectors.toList());
    }
}
