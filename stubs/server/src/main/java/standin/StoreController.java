/*
 * Answers the store endpoints under /openApi/store from the shared Data tables: each handler picks
 * rows of one named table by one column through where, whereIn or first, and most wrap the outcome
 * in Result.ok. A single row that is not found gives ok with null, except the project lookups and
 * the default partner, which give Result.fail. The synchronized update handlers write into the row
 * maps that whereIn returns. updateLocationState first turns enum names into codes through code(),
 * for example OUT_ORDER into outOrder and FREE into free, while updateContainers stores the values
 * as they are sent. projectInfo flattens a project and its owner partner for both project info
 * endpoints, and byId keys rows by id for queryBasicData, keeping the first row when an id
 * repeats.
 */
package standin;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import static standin.Data.str;

/**
 * Stand-in for the store service: goods, packaging, warehouses, partners, projects and their
 * strategies, shops, sub-inventories, locations, containers and in/out points.
 */
@RestController
@RequestMapping("/openApi/store")
public class StoreController {

    private final Data data;

    public StoreController(Data data) {
        this.data = data;
    }

    // goods

    @GetMapping("/goods/v1/getByCode")
    public Map<String, Object> goodsByCode(@RequestParam String ownerId, @RequestParam String goodsCode) {
        return Result.ok(data.where("goods", "goodsCode", goodsCode).stream().filter(g -> g.get("ownerId") == null || ownerId.equals(g.get("ownerId"))).findFirst().orElse(null));
    }

    @GetMapping("/goods/v1/getContainerGoods")
    public Map<String, Object> containerGoods(@RequestParam String centerId, @RequestParam String goodsCode) {
        return Result.ok(data.first("goods", "goodsCode", goodsCode).orElse(null));
    }

    @PostMapping("/goods/v1/listByIds")
    public List<Map<String, Object>> goodsByIds(@RequestBody List<String> ids) {
        return data.whereIn("goods", "id", ids);
    }

    @PostMapping("/goods/v1/listByCodes")
    public Map<String, Object> goodsByCodes(@RequestParam String ownerId, @RequestBody Set<String> codes) {
        return Result.ok(data.whereIn("goods", "goodsCode", codes).stream().filter(g -> g.get("ownerId") == null || ownerId.equals(g.get("ownerId"))).collect(Collectors.toList()));
    }

    @PostMapping("/goods/v1/specialGoods/getByGoodsIds")
    public Map<String, Object> specialGoods(@RequestBody List<String> goodsIds, @RequestParam String type) {
        return Result.ok(data.whereIn("specialGoods", "goodsId", goodsIds).stream().filter(g -> type.equals(g.get("type"))).collect(Collectors.toList()));
    }

    // packaging

    @GetMapping("/packagingGoods/v1/getDetail")
    public Map<String, Object> packaging(@RequestParam String id) {
        return Result.ok(data.first("packagingGoods", "id", id).orElse(null));
    }

    /** Answers a QueryFilter of "id IN [...]" (or none) as a bare page. */
    @PostMapping("/packagingGoods/v1/query")
    @SuppressWarnings("unchecked")
    public Map<String, Object> packagingQuery(@RequestBody Map<String, Object> filter) {
        List<Map<String, Object>> rows = data.table("packagingGoods");
        for (Map<String, Object> query : (List<Map<String, Object>>) filter.getOrDefault("querys", List.of())) {
            Object value = query.get("value");
            Collection<?> values = value instanceof Collection ? (Collection<?>) value : Arrays.asList(String.valueOf(value).split(","));
            rows = rows.stream().filter(r -> values.stream().map(Data::str).anyMatch(v -> v.equals(str(r.get(query.get("property")))))).collect(Collectors.toList());
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("rows", rows);
        page.put("total", rows.size());
        return page;
    }

    // warehouses

    @GetMapping("/whcenter/v1/getDetail")
    public Map<String, Object> whcenter(@RequestParam String id) {
        return Result.ok(data.first("whcenters", "id", id).orElse(null));
    }

    @GetMapping("/whcenter/v1/getByCode")
    public Map<String, Object> whcenterByCode(@RequestParam String code) {
        return Result.ok(data.first("whcenters", "whCode", code).orElse(null));
    }

    @PostMapping("/whcenter/v1/queryBasicData")
    @SuppressWarnings("unchecked")
    public Map<String, Object> basicData(@RequestBody Map<String, Object> query) {
        Map<String, Object> result = new HashMap<>();
        result.put("centerMap", byId("whcenters", (List<String>) query.get("centerIds")));
        result.put("ownerMap", byId("partners", (List<String>) query.get("ownerIds")));
        result.put("projectMap", byId("projects", (List<String>) query.get("projectIds")));
        return result;
    }

    @GetMapping("/whcenterSubinv/v1/getEnableList")
    public List<Map<String, Object>> subinvs(@RequestParam String whcenterId) {
        return data.where("subinvs", "whcenterId", whcenterId);
    }

    @PostMapping("/shopWhcenter/v1/getShopWhcenterList")
    public Map<String, Object> shops(@RequestBody Set<String> shopCodes) {
        return Result.ok(data.whereIn("shops", "shopCode", shopCodes));
    }

    // partners

    @GetMapping("/partner/v1/getDetail")
    public Map<String, Object> partner(@RequestParam String id) {
        return Result.ok(data.first("partners", "id", id).orElse(null));
    }

    @GetMapping("/partner/v1/getCurrentCenterDefault")
    public Map<String, Object> centerDefault(@RequestParam String centerId) {
        return data.where("partners", "defaultOfWhcenterId", centerId).stream().findFirst()
                .map(Result::ok).orElse(Result.fail("warehouse " + centerId + " has no default partner"));
    }

    @PostMapping("/partner/v1/listByCodes")
    public Map<String, Object> partnersByCodes(@RequestBody List<String> codes) {
        return Result.ok(data.whereIn("partners", "partnerCode", codes));
    }

    // projects

    @GetMapping("/project/v1/getDetail")
    public Map<String, Object> project(@RequestParam String id) {
        return data.first("projects", "id", id).map(Result::ok).orElse(Result.fail("no project " + id));
    }

    @GetMapping("/project/v1/getByCode")
    public Map<String, Object> projectByCode(@RequestParam String code) {
        return data.first("projects", "code", code).map(Result::ok).orElse(Result.fail("no project " + code));
    }

    @GetMapping("/project/v1/getMitsubishiInfo")
    public Map<String, Object> mitsubishiInfo(@RequestParam String projectCode, @RequestParam(required = false) String whcenterId,
                                              @RequestParam(required = false) String goodsCode, @RequestParam(required = false) String shopCode) {
        return data.first("projects", "code", projectCode).map(p -> Result.ok(projectInfo(p))).orElse(Result.fail("no project " + projectCode));
    }

    /**
     * For each goods asked: the projects of the asked warehouse (else the goods' own project),
     * each with the goods and with every shop partner.
     */
    @PostMapping("/project/v1/getYHPMitsubishiInfo")
    public Map<String, Object> yhpMitsubishiInfo(@RequestBody List<Map<String, Object>> goodsInfos) {
        List<Map<String, Object>> result = goodsInfos.stream().flatMap(info -> data.where("goods", "goodsCode", info.get("goodsCode")).stream()
                .flatMap(goods -> (info.get("whcenterId") == null ? data.where("projects", "id", goods.get("projectId"))
                        : data.where("projects", "whcenterId", info.get("whcenterId"))).stream()
                        .flatMap(p -> data.where("partners", "type", "shop").stream().map(partner -> {
                            Map<String, Object> row = projectInfo(p);
                            row.put("wmsGoods", goods);
                            row.put("wmsPartner", partner);
                            return row;
                        })))).collect(Collectors.toList());
        return Result.ok(result);
    }

    @GetMapping("/projectIoStrategy/v1/getProjectStrategy")
    @SuppressWarnings("unchecked")
    public Map<String, Object> projectStrategy(@RequestParam String projectId, @RequestParam String ioType) {
        Map<String, Object> strategies = data.first("projects", "id", projectId)
                .map(p -> (Map<String, Object>) p.getOrDefault("strategies", Map.of())).orElse(Map.of());
        return Result.ok(strategies.getOrDefault(ioType, List.of()));
    }

    /** The asked goods that have strategies of their own for the io type, by goods id. */
    @PostMapping("/projectIoStrategy/v1/getGoodsStrategy")
    @SuppressWarnings("unchecked")
    public Map<String, Object> goodsStrategy(@RequestParam String projectId, @RequestBody List<String> goodsIds, @RequestParam String ioType) {
        Map<String, Object> strategies = new HashMap<>();
        data.whereIn("goods", "id", goodsIds).forEach(g -> {
            Object own = ((Map<String, Object>) g.getOrDefault("strategies", Map.of())).get(ioType);
            if (own != null) {
                strategies.put(str(g.get("id")), own);
            }
        });
        return Result.ok(strategies);
    }

    // locations

    @GetMapping("/cargoLocations/v1/getByCode")
    public Map<String, Object> location(@RequestParam String code) {
        return Result.ok(data.first("locations", "code", code).orElse(null));
    }

    @GetMapping("/cargoLocations/v1/getByCodes")
    public List<Map<String, Object>> locationsByCodes(@RequestParam String codes) {
        return data.whereIn("locations", "code", Arrays.asList(codes.split(",")));
    }

    @PostMapping("/cargoLocations/v1/queryByCodes")
    public Map<String, Object> queryLocations(@RequestBody List<String> codes) {
        return Result.ok(data.whereIn("locations", "code", codes));
    }

    /** Sets the status of the locations named by id or code (those with eqUsageStatus only, if set). */
    @PostMapping("/cargoLocations/v1/updateLocationState")
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> updateLocationState(@RequestBody Map<String, Object> change) {
        List<Map<String, Object>> locations = data.whereIn("locations", "id", Data.list(change, "locationIds"));
        locations.addAll(data.whereIn("locations", "code", Data.list(change, "locationCodes")));
        locations.stream().filter(l -> change.get("eqUsageStatus") == null || Objects.equals(change.get("eqUsageStatus"), l.get("usageStatus")))
                .forEach(l -> {
                    if (change.get("usageStatus") != null) {
                        l.put("usageStatus", code(change.get("usageStatus")));
                    }
                    if (change.get("loadStatus") != null) {
                        l.put("loadStatus", code(change.get("loadStatus")));
                    }
                });
        return Result.ok(null);
    }

    @GetMapping("/cargoLocations/v1/updateUsageStatus")
    public synchronized Map<String, Object> updateUsageStatus(@RequestParam String code, @RequestParam String usageStatus) {
        data.whereIn("locations", "code", Arrays.asList(code.split(","))).forEach(l -> l.put("usageStatus", usageStatus));
        return Result.ok(null);
    }

    // containers

    @PostMapping("/containers/v1/getByCodes")
    public Map<String, Object> containers(@RequestBody List<String> codes) {
        return Result.ok(data.whereIn("containers", "code", codes));
    }

    @PostMapping("/containers/v1/updateStatus")
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> updateContainers(@RequestBody Map<String, Object> change) {
        data.whereIn("containers", "code", Data.list(change, "lpnNos")).forEach(c -> {
            if (change.get("usageStatus") != null) {
                c.put("usageStatus", change.get("usageStatus"));
            }
            if (change.get("loadStatus") != null) {
                c.put("loadStatus", change.get("loadStatus"));
            }
        });
        return Result.ok(null);
    }

    // in/out points

    @GetMapping("/inOutStockPoints/v1/getByCode")
    public Map<String, Object> point(@RequestParam String code) {
        return Result.ok(data.first("points", "code", code).orElse(null));
    }

    @PostMapping("/inOutStockPoints/v1/getByFloorAndContainerCodeDto")
    @SuppressWarnings("unchecked")
    public Map<String, Object> pointsOfContainers(@RequestBody Map<String, Object> dto) {
        String points = data.where("points", "floorCode", dto.get("floorCode")).stream().map(p -> str(p.get("code"))).collect(Collectors.joining(","));
        Map<String, String> result = new HashMap<>();
        (Data.list(dto, "containerCodes")).forEach(c -> result.put(c, points));
        return Result.ok(result);
    }

    @GetMapping("/inOutStockPoints/v1/getByFloorAndContainerType")
    public Map<String, Object> pointsOfFloor(@RequestParam String floorCode, @RequestParam String containerType) {
        return Result.ok(data.where("points", "floorCode", floorCode).stream()
                .filter(p -> p.get("containerType") == null || containerType.equals(p.get("containerType")))
                .map(p -> str(p.get("code"))).collect(Collectors.toList()));
    }

    private Map<String, Object> projectInfo(Map<String, Object> project) {
        Map<String, Object> info = new HashMap<>();
        info.put("projectId", project.get("id"));
        info.put("projectName", project.get("projectName"));
        info.put("whcenterId", project.get("whcenterId"));
        info.put("warehouseName", project.get("whcenterName"));
        data.first("partners", "id", project.get("ownerId")).ifPresent(owner -> {
            info.put("ownerId", owner.get("id"));
            info.put("ownerCode", owner.get("partnerCode"));
            info.put("ownerName", owner.get("partnerName"));
        });
        return info;
    }

    private Map<String, Object> byId(String table, List<String> ids) {
        return data.whereIn(table, "id", ids == null ? List.of() : ids).stream().collect(Collectors.toMap(r -> str(r.get("id")), r -> r, (a, b) -> a));
    }

    /** A status sent as an enum name (FREE, OUT_ORDER, USAGE) becomes its code. */
    private static String code(Object status) {
        String name = str(status);
        return "OUT_ORDER".equals(name) ? "outOrder" : name.toLowerCase();
    }
}
