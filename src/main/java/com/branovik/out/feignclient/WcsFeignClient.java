/*
 * Talks to the device service that runs WCS tasks. It creates tasks singly or in a batch and looks
 * them up either by WMS task code or by container code plus WMS business task id. It can also
 * cancel a task and call systemAutoFinishPreTask for a container. Every method returns its result
 * inside a CommonResult.
 */
package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.CancelTaskRequestOpenDto;
import com.branovik.out.dto.CreateWcsTaskVoOpenDto;
import com.branovik.out.dto.WmsWcsTaskOpenDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The target comes from wms.server.wcs, defaulting to wms-device-server, and the paths are fixed
 * under /openApi instead of using openApi.prefix. systemAutoFinishPreTask is a PUT that sends the
 * container code as a query parameter rather than as a body.
 */
@FeignClient(name = "${wms.server.wcs:wms-device-server}", contextId = "outWcsFeignClient")
public interface WcsFeignClient {
    /**
     * 下发任务创建接口
     *
     * @param wmsWcsTaskVo 创建参数
     */
    @PostMapping("/openApi/wcs/wcsTask/v1/createWcsTask")
    CommonResult<WmsWcsTaskOpenDto> createWcsTask(@RequestBody CreateWcsTaskVoOpenDto wmsWcsTaskVo);

    /**
     * 批量下发任务创建接口
     *
     * @param taskCreateRequest 创建参数
     */
    @PostMapping("/openApi/wcs/wcsTask/v1/createWcsTaskBatch")
    CommonResult<List<WmsWcsTaskOpenDto>> createWcsTaskBatch(@RequestBody List<CreateWcsTaskVoOpenDto> taskCreateRequest);

    /**
     * 根据wms任务编码查询wcs任务
     *
     * @param wmsTaskCode wms任务编码
     */
    @GetMapping("/openApi/wcs/wcsTask/v1/getByWmsTaskCode")
    CommonResult<WmsWcsTaskOpenDto> getByWmsTaskCode(@RequestParam("wmsTaskCode") String wmsTaskCode);

    /**
     * 根据托盘编码和Wms任务Id获取任务
     *
     * @param containerCode     托盘编码
     * @param wmsBizTaskId wms业务单据Id
     * @return  Wcs回传任务状态实体
     */
    @GetMapping("/openApi/wcs/wcsTask/v1/queryByContainerAndWmsBizTaskId")
    CommonResult<List<WmsWcsTaskOpenDto>> queryByContainerAndWmsBizTaskId(@RequestParam("containerCode") String containerCode, @RequestParam("wmsBizTaskId") String wmsBizTaskId);

    /**
     * 任务取消接口
     *
     * @param taskCancelDto 取消任务请求参数
     */
    @PostMapping("/openApi/wcs/wcsTask/v1/cancelTask")
    CommonResult<String> cancelTask(@RequestBody CancelTaskRequestOpenDto taskCancelDto);

    /**
     * 完成物理机前的任务（逻辑机）
     *
     * @param containerCode 托盘编码
     */
    @PutMapping("/openApi/wcs/wcsTask/v1/systemAutoFinishPreTask")
    CommonResult<String> systemAutoFinishPreTask(@RequestParam("containerCode") String containerCode);
}
