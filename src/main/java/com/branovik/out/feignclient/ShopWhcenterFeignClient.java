/*
 * Asks the store service which distribution centers a list of shop codes belongs to, in a single
 * POST that returns the matches inside a CommonResult.
 */
package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.WmsShopWhcenterOpenDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The service name comes from wms.server.store, defaulting to wms-store-server, and the path
 * starts with openApi.prefix.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "outShopWhcenterFeignClient")
public interface ShopWhcenterFeignClient {


    /**
     * 根据商店code集合查所属的配送中心
     *
     * @param codes 商店code
     * @return 配送中心
     */
    @PostMapping("/${openApi.prefix}/store/shopWhcenter/v1/getShopWhcenterList")
    CommonResult<List<WmsShopWhcenterOpenDto>> getShopWhcenterList(@RequestBody List<String> codes);
}
