/*
 * Declares a Spring Cloud OpenFeign client for the stock service's open API; each method maps to
 * one HTTP endpoint and returns the service's answer wrapped in CommonResult. The service name
 * comes from the wms.server.stock property, falling back to wms-stock-server. The contextId keeps
 * this client's bean separate from other Feign clients that target the same service name.
 */
package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.StockOperateDto;
import com.branovik.out.dto.WmsStockInfoOpenDto;
import com.branovik.out.dto.WmsStockQueryOpenDto;
import com.branovik.out.dto.WmsStockVoOpenDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 库存域 Feign 客户端。
 */
@FeignClient(name = "${wms.server.stock:wms-stock-server}", contextId = "outWmsStockFeignClient")
public interface WmsStockFeignClient {

    /**
     * Sends the id as a query parameter and expects one stock record back.
     */
    @GetMapping("/openApi/stock/operate/v1/getDetail")
    CommonResult<WmsStockInfoOpenDto> getDetail(@RequestParam("id") String id);

    /**
     * Sends the whole id list as the JSON request body, so one call fetches many records.
     */
    @PostMapping("/openApi/stock/operate/v1/queryStockByIds")
    CommonResult<List<WmsStockInfoOpenDto>> queryStockByIds(@RequestBody List<String> idList);

    /**
     * Takes a list of query conditions in the body and returns the stock records the service
     * matches.
     */
    @PostMapping("/openApi/stock/operate/v1/queryOutStock")
    CommonResult<List<WmsStockInfoOpenDto>> queryOutStock(@RequestBody List<WmsStockQueryOpenDto> queryList);

    /**
     * The container code travels as the containerCode query parameter.
     */
    @GetMapping("/openApi/stock/operate/v1/queryUseStockByLpnNo")
    CommonResult<List<WmsStockInfoOpenDto>> queryUseStockByLpnNo(@RequestParam("containerCode") String containerCode);

    @PostMapping("/openApi/stock/operate/v1/verifyContainerWmsStock")
    CommonResult<List<WmsStockInfoOpenDto>> verifyContainerWmsStock(@RequestBody WmsStockInfoOpenDto stockInfo);

    /**
     * Takes a single query in the body and returns WmsStockVoOpenDto records, not
     * WmsStockInfoOpenDto.
     */
    @PostMapping("/openApi/stock/operate/v1/lockOutStock")
    CommonResult<List<WmsStockVoOpenDto>> lockOutStock(@RequestBody WmsStockQueryOpenDto query);

    /**
     * Applies one stock operation; the result payload is only a String.
     */
    @PostMapping("/openApi/stock/operate/v1/operate")
    CommonResult<String> operate(@RequestBody StockOperateDto operateDto);

    /**
     * The batch form of operate, with every operation sent in a single request body.
     */
    @PostMapping("/openApi/stock/operate/v1/operateBatch")
    CommonResult<String> operateBatch(@RequestBody List<StockOperateDto> operateDtoList);
}
