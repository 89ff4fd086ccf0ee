/*
 * Declares the HTTP calls to the pick-task service under /wmsOutPickTask/v1. The target is the
 * service named by wms.eip-wms-out.client-name (default eip-wms-out), or the address in
 * client-url. The calls notify task completion, cancel tasks, look up goods by task number, query
 * pick tasks by one or many container codes, auto-complete by LPN, and update location and stock
 * id. Every call goes through OutFeignConfig, so it carries an Authorization header and a JSON
 * Content-Type by default. The contextId keeps its Feign beans apart from the container client
 * that shares the same service name.
 */
package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.config.OutFeignConfig;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.out.model.WmsOutPickTask;
import com.branovik.out.vo.UpdateStockIdVO;
import com.branovik.wcs.model.WmsWcsTask;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
* WCS出库相关的消息通知
*/
@FeignClient(name = "${wms.eip-wms-out.client-name:eip-wms-out}", url = "${wms.eip-wms-out.client-url:''}", contextId = "outFeignClient", configuration = OutFeignConfig.class)
public interface OutFeignClient {

    /**
     * WCS已经完成出库任务的消息通知
     * @param wmsWcsTask WcsTask对象
     */
    @PostMapping("/wmsOutPickTask/v1/noticeCompleteTask")
    CommonResult<String> noticeCompleteTask(@RequestBody WmsWcsTask wmsWcsTask);

    /**
     * 取消任务
     * @param wmsBizOrderNo 调用wcs创建任务的业务单号
     * @param wmsBizTaskId 调用wcs创建任务的业务taskid
     */
    @PostMapping("/wmsOutPickTask/v1/cancelTask")
    CommonResult<String> cancelTask(@RequestParam("wmsBizOrderNo") String wmsBizOrderNo,
                                    @RequestParam("wmsBizTaskId") String wmsBizTaskId);

    /**
     * 根据任务号查询货物信息
     */
    @GetMapping("/wmsOutPickTask/v1/getInfoByWmsTaskNo")
    List<OrderGoodsInfo> getInfoByWmsTaskNo(@RequestParam("wmsTaskNo") String wmsTaskNo,
                                            @RequestParam("wmsBizOrderNo") String wmsBizOrderNo,
                                            @RequestParam("wmsBizTaskId") String wmsBizTaskId);
    /**
     * 根据容器号查询拣货任务信息
     * @param containerCode 容器号
     */
    @GetMapping("/wmsOutPickTask/v1/queryByLpnNo")
    List<WmsOutPickTask> queryByLpnNo(@RequestParam("containerCode") String containerCode);

    /**
     * 根据lpn自动完成任务回调
     */
    @PutMapping("/wmsOutPickTask/v1/autoCompleteTaskByLpnNo")
    CommonResult<String> autoCompleteTaskByLpnNo(@RequestParam("lpnNo") String lpnNo);

    /**
     * 更新拣货子任务信息
     */
    @PostMapping("/wmsOutPickTask/v1/updateLocationByLpnNo")
    void updateLocationByLpnNo(@RequestBody WmsOutPickTask wmsOutPickTask);

    /**
     * 根据容器号集合查询拣货信息
     * @param containerCodes 容器号集合
     */
    @GetMapping("/wmsOutPickTask/v1/queryByLpnNos")
    List<WmsOutPickTask> queryByLpnNos(@RequestParam("containerCodes") List<String> containerCodes);

    @PutMapping("/wmsOutPickTask/v1/updateStockId")
    CommonResult<String> updateStockId(List<UpdateStockIdVO> list);
}
