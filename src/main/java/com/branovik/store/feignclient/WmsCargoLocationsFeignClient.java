/*
 * Declares Spring Cloud OpenFeign calls to the store service's storage-location endpoints. The
 * service name comes from wms.server.store, with wms-store-server as the default, and contextId
 * keeps this client apart from the other clients on that service. Most replies come wrapped in
 * CommonResult, while getByCodes returns a bare list.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.vo.UpdateCargoLocationStatueVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.Collection;
import java.util.List;

/**
 * The store service's storage locations.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "storeWmsCargoLocationsFeignClient", path = "/openApi/store/cargoLocations/v1")
public interface WmsCargoLocationsFeignClient {

    /**
     * Looks up one location by its code, sent as a query parameter.
     */
    @GetMapping("/getByCode")
    CommonResult<WmsCargoLocations> getCargoLocationsByCode(@RequestParam("code") String code);

    /** @param codes comma-separated */
    @GetMapping("/getByCodes")
    List<WmsCargoLocations> getCargoLocationsByCodes(@RequestParam("codes") String codes);

    /**
     * Posts the codes as a JSON body, unlike getByCodes, which joins them into one query string.
     */
    @PostMapping("/queryByCodes")
    CommonResult<List<WmsCargoLocations>> queryByCodes(@RequestBody Collection<String> codes);

    @PostMapping("/updateLocationState")
    CommonResult<String> updateLocationState(@RequestBody UpdateCargoLocationStatueVo statue);

    /** @param code comma-separated */
    @GetMapping("/updateUsageStatus")
    CommonResult<String> updateUsageStatus(@RequestParam("code") String code, @RequestParam("usageStatus") String usageStatus);
}
