/*
 * Declares an OpenFeign call that fetches the warehouses serving a set of shops.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsShopWhcenter;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.List;
import java.util.Set;

/**
 * The store service's warehouses of shops.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "storeWmsShopWhcenterFeignClient", path = "/${openApi.prefix}/store/shopWhcenter/v1")
public interface WmsShopWhcenterFeignClient {

    /**
     * Posts the shop codes as a body. Each returned record names its shopCode, so results can be
     * grouped by shop.
     */
    @PostMapping("/getShopWhcenterList")
    CommonResult<List<WmsShopWhcenter>> getShopWhcenterList(@RequestBody Set<String> shopCodes);
}
