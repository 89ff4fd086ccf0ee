/*
 * Declares an OpenFeign call to the stock service rather than the store service, named by
 * wms.server.stock with wms-stock-server as the default.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsStockHistory;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.List;

/**
 * The stock service's history of movements.
 */
@FeignClient(name = "${wms.server.stock:wms-stock-server}", contextId = "storeWmsStockHistoryFeignClient", path = "/openApi/stock/history/v1")
public interface WmsStockHistoryFeignClient {

    /**
     * Saves a whole list of history records in a single POST.
     */
    @PostMapping("/saveBatch")
    CommonResult<String> saveBatch(@RequestBody List<WmsStockHistory> histories);
}
