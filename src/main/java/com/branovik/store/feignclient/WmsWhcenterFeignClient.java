/*
 * Declares OpenFeign calls to the store service's warehouse endpoints: one warehouse by id or by
 * code, both wrapped in CommonResult, and a basic-data query.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsWhcenter;
import com.branovik.store.vo.BasicDataQueryVO;
import com.branovik.store.vo.BasicDataResultVO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The store service's warehouses.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "storeWmsWhcenterFeignClient", path = "/${openApi.prefix}/store/whcenter/v1")
public interface WmsWhcenterFeignClient {

    @GetMapping("/getDetail")
    CommonResult<WmsWhcenter> getWhcenterById(@RequestParam("id") String id);

    /**
     * The code goes as a query parameter.
     */
    @GetMapping("/getByCode")
    CommonResult<WmsWhcenter> getByCode(@RequestParam("code") String code);

    /**
     * Posts a BasicDataQueryVO and returns a BasicDataResultVO as the whole body, with no
     * CommonResult around it.
     */
    @PostMapping("/queryBasicData")
    BasicDataResultVO queryBasicData(@RequestBody BasicDataQueryVO query);
}
