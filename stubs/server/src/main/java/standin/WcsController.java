package standin;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import static standin.Data.str;

/**
 * Stand-in for the WCS, which commands the warehouse's machines: it accepts tasks, records them
 * (status NEW), answers from its record and cancels them; nothing moves, but a run may set a
 * task's status as the WCS would before it calls back. And for the in-order service, which
 * records the putaway orders it is sent. GET /standin/data shows all it holds.
 */
@RestController
public class WcsController {

    private final Data data;
    private final AtomicLong counter = new AtomicLong();

    public WcsController(Data data) {
        this.data = data;
    }

    @PostMapping("/openApi/wcs/wcsTask/v1/createWcsTask")
    public Map<String, Object> create(@RequestBody Map<String, Object> request) {
        return Result.ok(record(request));
    }

    @PostMapping("/openApi/wcs/wcsTask/v1/createWcsTaskBatch")
    public Map<String, Object> createBatch(@RequestBody List<Map<String, Object>> requests) {
        return Result.ok(requests.stream().map(this::record).collect(Collectors.toList()));
    }

    @GetMapping("/openApi/wcs/wcsTask/v1/getByWmsTaskCode")
    public Map<String, Object> byCode(@RequestParam String wmsTaskCode) {
        return Result.ok(data.first("wcsTasks", "wmsTaskCode", wmsTaskCode).orElse(null));
    }

    @GetMapping("/openApi/wcs/wcsTask/v1/queryByContainerAndWmsBizTaskId")
    public Map<String, Object> byContainer(@RequestParam String containerCode, @RequestParam String wmsBizTaskId) {
        return Result.ok(data.where("wcsTasks", "containerNo", containerCode).stream()
                .filter(t -> Arrays.asList(String.valueOf(t.get("wmsBizTaskId")).split(",")).contains(wmsBizTaskId)).collect(Collectors.toList()));
    }

    /** What the WCS does before it calls back: sets the status of one of its tasks (FINISH, CANCEL). */
    @PostMapping("/standin/wcsTask/setStatus")
    public synchronized Map<String, Object> setStatus(@RequestParam String wmsTaskCode, @RequestParam String taskStatus) {
        return data.first("wcsTasks", "wmsTaskCode", wmsTaskCode).map(t -> {
            t.put("taskStatus", taskStatus);
            return Result.ok(t);
        }).orElse(Result.fail("no task " + wmsTaskCode));
    }

    /** Cancels the tasks of the containers that are in one of the given states and kinds. */
    @PostMapping("/openApi/wcs/wcsTask/v1/cancelTask")
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> cancel(@RequestBody Map<String, Object> request) {
        List<String> states = request.get("taskStatusEnumList") == null ? null : Data.list(request, "taskStatusEnumList");
        List<String> kinds = request.get("wcsTaskBizTypeEnums") == null ? null : Data.list(request, "wcsTaskBizTypeEnums");
        data.whereIn("wcsTasks", "containerNo", Data.list(request, "containerCodeList")).stream()
                .filter(t -> states == null || states.contains(str(t.get("taskStatus"))))
                .filter(t -> kinds == null || kinds.contains(str(t.get("wcsTaskBizType"))))
                .forEach(t -> t.put("taskStatus", "CANCEL"));
        return Result.ok(null);
    }

    @PutMapping("/openApi/wcs/wcsTask/v1/systemAutoFinishPreTask")
    public synchronized Map<String, Object> finishPrevious(@RequestParam String containerCode) {
        data.where("wcsTasks", "containerNo", containerCode).stream().filter(t -> !"CANCEL".equals(t.get("taskStatus")))
                .forEach(t -> t.put("taskStatus", "FINISH"));
        return Result.ok(null);
    }

    /** All the stand-in holds, to watch it change. */
    @GetMapping("/standin/data")
    public Map<String, List<Map<String, Object>>> all() {
        return data.all();
    }

    @PostMapping("/openApi/in/order/v1/createPutawayOrderBatch")
    public Map<String, Object> putawayOrders(@RequestBody List<Map<String, Object>> orders) {
        data.table("putawayOrders").addAll(orders);
        return Result.ok(null);
    }

    private synchronized Map<String, Object> record(Map<String, Object> request) {
        Map<String, Object> task = new LinkedHashMap<>(request);
        task.put("id", String.valueOf(counter.incrementAndGet()));
        task.put("wmsTaskCode", "WCS" + String.format("%06d", counter.get()));
        task.put("taskStatus", "NEW");
        data.table("wcsTasks").add(task);
        return task;
    }
}
