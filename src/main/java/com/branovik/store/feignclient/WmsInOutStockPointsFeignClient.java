/*
 * Declares OpenFeign calls to the store service's in/out point endpoints. Their path prefix is
 * read from the openApi.prefix property, so that property has to be configured for the URL to
 * resolve.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.dto.FloorAndContainerCodeDto;
import com.branovik.store.model.WmsInOutStockPoints;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;
import java.util.Map;

/**
 * The store service's in/out points.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "storeWmsInOutStockPointsFeignClient", path = "/${openApi.prefix}/store/inOutStockPoints/v1")
public interface WmsInOutStockPointsFeignClient {

    @GetMapping("/getByCode")
    CommonResult<WmsInOutStockPoints> getPointByCode(@RequestParam("code") String code);

    /** @return by container code, the comma-separated codes of the points it may leave by */
    @PostMapping("/getByFloorAndContainerCodeDto")
    CommonResult<Map<String, String>> getByFloorAndContainerCodeDto(@RequestBody FloorAndContainerCodeDto dto);

    /**
     * Takes floor and container type as query parameters and returns a list of strings.
     * getByFloorAndContainerCodeDto instead posts the containers and returns a map keyed by
     * container.
     */
    @GetMapping("/getByFloorAndContainerType")
    CommonResult<List<String>> getByFloorAndContainerType(@RequestParam("floorCode") String floorCode, @RequestParam("containerType") String containerType);
}
