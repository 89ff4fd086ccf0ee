/*
 * Fetches owner records from the store service: one by id, the default one for a given center, or
 * several by code.
 */
package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.WmsPartnerOpenDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Paths are fixed under /openApi, and every result is wrapped in CommonResult.
 * getCurrentCenterDefault takes the center id as an explicit query parameter, so the center it
 * uses is whatever the caller passes in.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "outWmsPartnerFeignClient")
public interface WmsPartnerFeignClient {
    /**
     * 通过id查询详情
     *
     * @param id id
     * @return 详情
     */
    @GetMapping("/openApi/store/partner/v1/getDetail")
    CommonResult<WmsPartnerOpenDto> getDetail(@RequestParam("id") String id);

    /**
     * 获取当前中心的默认的货主
     *
     * @param centerId centerId
     * @return 货主
     */
    @GetMapping("/openApi/store/partner/v1/getCurrentCenterDefault")
    CommonResult<WmsPartnerOpenDto> getCurrentCenterDefault(@RequestParam("centerId") String centerId);

    /**
     * 根据指定批量查询
     *
     * @param codes 关键字集合
     * @return 货主集合
     **/
    @PostMapping("/openApi/store/partner/v1/listByCodes")
    CommonResult<List<WmsPartnerOpenDto>> listByCodes(@RequestBody List<String> codes);
}
