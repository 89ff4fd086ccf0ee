/*
 * Declares a Feign client that posts a list of InOrderDto to the inbound service's batch
 * putaway-order endpoint and returns a CommonResult<String>.
 */
package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.InOrderDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The service name comes from wms.server.in, defaulting to wms-in-server. The contextId keeps this
 * bean apart from other clients of the same service.
 */
@FeignClient(name = "${wms.server.in:wms-in-server}", contextId = "outInOrderFeignClient")
public interface InOrderFeignClient {

    /**
     * 生成上架单
     *
     * @param inOrderList 创建入库单的请求参数(创建Dto见InOrderDto)
     */
    @PostMapping("/openApi/in/order/v1/createPutawayOrderBatch")
    CommonResult<String> createPutawayOrderBatch(@RequestBody List<InOrderDto> inOrderList);
}
