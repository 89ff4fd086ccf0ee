package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 项目级别，物料维度出入库策略Rest接口 Feign
 *
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "outProjectIoStrategyFeignClient")
public interface ProjectIoStrategyFeignClient {

    /**
     * 获取项目出入库策略
     *
     * @param projectId 项目id
     * @param ioType    出入库类型 IN入库，OUT出库
     * @return 策略Code集合
     */
    @GetMapping("/${openApi.prefix}/store/projectIoStrategy/v1/getProjectStrategy")
    CommonResult<List<String>> getProjectStrategy(@RequestParam("projectId") String projectId,
                                                  @RequestParam("ioType") String ioType);

    /**
     * 获取物料级别出入库策略
     *
     * @param projectId 项目id
     * @param goodsIds  物料Id
     * @param ioType    出入库类型 IN入库，OUT出库
     * @return 物料策略Code集合
     */
    @PostMapping("/${openApi.prefix}/store/projectIoStrategy/v1/getGoodsStrategy")
    CommonResult<Map<String, List<String>>> getGoodsStrategy(@RequestParam("projectId") String projectId,
                                                             @RequestBody List<String> goodsIds,
                                                             @RequestParam("ioType") String ioType);
}
