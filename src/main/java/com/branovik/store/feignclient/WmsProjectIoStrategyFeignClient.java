/*
 * Declares OpenFeign calls that read strategy lists for a project, or for some of its goods, for
 * one ioType string such as IoTypeStrategyEnum's OUT code.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;
import java.util.Map;

/**
 * The store service's inbound and outbound strategies of projects and goods.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "storeWmsProjectIoStrategyFeignClient", path = "/${openApi.prefix}/store/projectIoStrategy/v1")
public interface WmsProjectIoStrategyFeignClient {

    @GetMapping("/getProjectStrategy")
    CommonResult<List<String>> getProjectStrategy(@RequestParam("projectId") String projectId, @RequestParam("ioType") String ioType);

    /**
     * Sends project and ioType as query parameters and the goods ids as the POST body. The reply
     * maps string keys to lists of strategy strings.
     */
    @PostMapping("/getGoodsStrategy")
    CommonResult<Map<String, List<String>>> getGoodsStrategy(@RequestParam("projectId") String projectId, @RequestBody List<String> goodsIds,
                                                             @RequestParam("ioType") String ioType);
}
