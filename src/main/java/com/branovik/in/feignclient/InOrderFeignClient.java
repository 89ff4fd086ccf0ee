/*
 * Feign client for the in-order service, resolved from wms.server.in with wms-in-server as
 * default; confirmSign sends the putaway orders it builds through this call.
 */
package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.in.vo.InOrderVO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.List;

/**
 * The in-order service.
 */
@FeignClient(name = "${wms.server.in:wms-in-server}", contextId = "inInOrderFeignClient", path = "/openApi/in/order/v1")
public interface InOrderFeignClient {

    /**
     * One POST carries the whole batch as the request body.
     */
    @PostMapping("/createPutawayOrderBatch")
    CommonResult<String> createPutawayOrderBatch(@RequestBody List<InOrderVO> orders);
}
