/*
 * Declares OpenFeign calls to the store service's packaging-material endpoints: one record by id,
 * or a page of records matching a filter.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.store.model.WmsPackagingGoods;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The store service's packaging materials.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "storeWmsPackagingGoodsFeignClient", path = "/${openApi.prefix}/store/packagingGoods/v1")
public interface WmsPackagingGoodsFeignClient {

    @GetMapping("/getDetail")
    CommonResult<WmsPackagingGoods> getDetail(@RequestParam("id") String id);

    /**
     * Returns the PageList directly rather than inside a CommonResult, so there is no wrapper
     * around it to check.
     */
    @PostMapping("/query")
    PageList<WmsPackagingGoods> query(@RequestBody QueryFilter<WmsPackagingGoods> queryFilter);
}
