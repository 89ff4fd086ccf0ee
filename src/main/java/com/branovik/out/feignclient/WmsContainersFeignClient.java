/*
 * Reads containers from the store service by a list of codes, and posts status changes for them.
 */
package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.ContainersStatusOpenDto;
import com.branovik.out.dto.WmsContainersOpenDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Both calls are POSTs with JSON bodies under the fixed /openApi path and return a CommonResult.
 * The service name defaults to wms-store-server.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "outWmsContainersFeignClient")
public interface WmsContainersFeignClient {

    /**
     * 根据托盘编码批量查询托盘容器
     */
    @PostMapping("/openApi/store/containers/v1/getByCodes")
    CommonResult<List<WmsContainersOpenDto>> getContainerByCodes(@RequestBody List<String> codeList);

    /**
     * 托盘容器状态变更接口
     * @param containerStatusParam  修改托盘、容器状态封装对象
     * @return 操作结果
     */
    @PostMapping("/openApi/store/containers/v1/updateStatus")
    CommonResult<String> updateStatus(@RequestBody ContainersStatusOpenDto containerStatusParam);

}
