/*
 * Declares an OpenFeign call that lists a warehouse's sub-inventories under the configured
 * openApi.prefix path.
 */
package com.branovik.store.feignclient;

import com.branovik.store.model.WmsWhcenterSubinv;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;

/**
 * The store service's sub-inventories.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "storeWmsSubinvFeignClient", path = "/${openApi.prefix}/store/whcenterSubinv/v1")
public interface WmsSubinvFeignClient {

    /**
     * Returns a bare list rather than a CommonResult, and the warehouse id goes as a query
     * parameter.
     */
    @GetMapping("/getEnableList")
    List<WmsWhcenterSubinv> getEnableList(@RequestParam("whcenterId") String whcenterId);
}
