/*
 * Declares the calls to the WCS service as a Spring Cloud OpenFeign client: Spring builds the
 * implementation and sends each method as an HTTP request under /openApi/wcs/wcsTask/v1 to the
 * service named by the property wms.server.wcs, or wms-device-server when it is unset. The
 * contextId gives this client its own bean and configuration, apart from other clients of the same
 * service. Every call returns its result wrapped in a CommonResult.
 */
package com.branovik.wcs.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.wcs.model.WmsWcsTask;
import com.branovik.wcs.vo.CancelTaskRequest;
import com.branovik.wcs.vo.CreateWcsTaskVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;

/**
 * The WCS (the warehouse's machines): tasks that move containers.
 */
@FeignClient(name = "${wms.server.wcs:wms-device-server}", contextId = "wcsWcsFeignClient", path = "/openApi/wcs/wcsTask/v1")
public interface WcsFeignClient {

    /**
     * Sends one task as the JSON body and gets back the WCS's WmsWcsTask for it.
     */
    @PostMapping("/createWcsTask")
    CommonResult<WmsWcsTask> createWcsTask(@RequestBody CreateWcsTaskVo task);

    /**
     * Sends the whole list in a single request, so a batch costs one round trip instead of one per
     * task.
     */
    @PostMapping("/createWcsTaskBatch")
    CommonResult<List<WmsWcsTask>> createWcsTaskBatch(@RequestBody List<CreateWcsTaskVo> tasks);

    @GetMapping("/getByWmsTaskCode")
    CommonResult<WmsWcsTask> getByWmsTaskCode(@RequestParam("wmsTaskCode") String wmsTaskCode);

    /**
     * Both values go as query parameters, and the result is a list, so more than one task may
     * match a container and biz task id.
     */
    @GetMapping("/queryByContainerAndWmsBizTaskId")
    CommonResult<List<WmsWcsTask>> queryByContainerAndWmsBizTaskId(@RequestParam("containerCode") String containerCode,
                                                                   @RequestParam("wmsBizTaskId") String wmsBizTaskId);

    /**
     * Picks the tasks to cancel by the filters in the request body, not by task id.
     */
    @PostMapping("/cancelTask")
    CommonResult<String> cancelTask(@RequestBody CancelTaskRequest request);

    /**
     * Uses HTTP PUT with the container code as a query parameter rather than a body.
     */
    @PutMapping("/systemAutoFinishPreTask")
    CommonResult<String> systemAutoFinishPreTask(@RequestParam("containerCode") String containerCode);
}
