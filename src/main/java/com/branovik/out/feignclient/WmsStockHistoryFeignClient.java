/*
 * Declares a Feign client that posts stock history records in batches to the same stock service.
 * Its own contextId lets it share that service name with the stock operation client.
 */
package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.WmsStockHistoryOpenDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 库存历史 Feign 客户端。
 */
@FeignClient(name = "${wms.server.stock:wms-stock-server}", contextId = "outWmsStockHistoryFeignClient")
public interface WmsStockHistoryFeignClient {

    /**
     * Sends the whole history list as one JSON body and gets a String result.
     */
    @PostMapping("/openApi/stock/history/v1/saveBatch")
    CommonResult<String> saveBatch(@RequestBody List<WmsStockHistoryOpenDto> historyList);
}
