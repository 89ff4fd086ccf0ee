/*
 * Fetches the enabled sub-inventories of a distribution center from the store service.
 */
package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.WmsWhcenterSubinvOpenDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * whcenterId is optional, so the request can be sent without it. The result arrives inside a
 * CommonResult, and the path starts with openApi.prefix.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "outSubinvFeignClient")
public interface SubinvFeignClient {


    /**
     * 配送中心子库信息
     *
     * @param whcenterId 配送中心id
     * @return 配送中心子库信息
     */
    @GetMapping("/${openApi.prefix}/store/whcenterSubinv/v1/getEnableList")
    CommonResult<List<WmsWhcenterSubinvOpenDto>> getEnableList(@RequestParam(value = "whcenterId",required = false) String whcenterId);


}
