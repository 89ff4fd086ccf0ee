package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.config.OutFeignConfig;
import com.branovik.base.model.OrderGoodsInfo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
* WCS出库容器的消息通知
*/
@FeignClient(name = "${wms.eip-wms-out.client-name:eip-wms-out}", url = "${wms.eip-wms-out.client-url:''}", contextId = "outContainerFeignClient", configuration = OutFeignConfig.class)
public interface OutContainerFeignClient {

    /**
     * WCS已经完成出库任务的消息通知
     */
    @PostMapping("/wmsOutContainer/v1/noticeCompleteTask")
    CommonResult<String> noticeCompleteTask(@RequestParam("wmsTaskNo") String wmsTaskNo,
                                       @RequestParam("wmsBizOrderNo") String wmsBizOrderNo,
                                       @RequestParam("wmsBizTaskId") String wmsBizTaskId);

    /**
     * 根据任务号查询货物信息
     */
    @GetMapping("/wmsOutContainer/v1/getInfoByWmsTaskNo")
    List<OrderGoodsInfo> getInfoByWmsTaskNo(@RequestParam("wmsTaskNo") String wmsTaskNo,
                                            @RequestParam("wmsBizOrderNo") String wmsBizOrderNo,
                                            @RequestParam("wmsBizTaskId") String wmsBizTaskId);

}
