/*
 * Gets distribution-center records from the store service by id or by code, and runs a basic-data
 * query over them.
 */
package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.BasicDataQueryDto;
import com.branovik.out.dto.BasicDataResultDto;
import com.branovik.out.dto.WmsWhcenterDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The two lookups return a CommonResult, but queryBasicData returns BasicDataResultDto directly,
 * so its response is decoded into that type with no wrapper. The id lookup sends its argument
 * under the query name id.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "outWhcenterFeignClient")
public interface WhcenterFeignClient {


    /**
     * 根据id获取配送中心
     *
     * @param whcenterId 配送中心id
     * @return 配送中心
     */
    @GetMapping("/${openApi.prefix}/store/whcenter/v1/getDetail")
    CommonResult<WmsWhcenterDto> getWhcenterById(@RequestParam("id") String whcenterId);

    /**
     * 根据配送中心编码获取配送中心
     * @param code 配送中心编码
     * @return 配送中心
     */
    @GetMapping("/${openApi.prefix}/store/whcenter/v1/getByCode")
    CommonResult<WmsWhcenterDto> getByCode(@RequestParam("code") String code);

    /**
     * 配送中心基础信息查询
     * @param dto 查询条件
     * @return 配送中心表集合
     */
    @PostMapping("/${openApi.prefix}/store/whcenter/v1/queryBasicData")
    BasicDataResultDto queryBasicData(@RequestBody BasicDataQueryDto dto);

}
