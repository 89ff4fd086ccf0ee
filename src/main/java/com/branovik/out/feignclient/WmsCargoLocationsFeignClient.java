/*
 * Queries and updates cargo locations in the store service. It can look them up by one code, by a
 * single string of codes or by a collection of codes, change a location's state, and change its
 * usage status by code.
 */
package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.UpdateCargoLocationStatueOpenDto;
import com.branovik.out.dto.WmsCargoLocationsOpenDto;

import java.util.Collection;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Paths are fixed under /openApi. getCargoLocationsByCodes sends every code in one query parameter
 * and returns a bare list, while the other methods wrap their results in CommonResult.
 * updateUsageStatus is a GET that carries the code and the new status as query parameters.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "outWmsCargoLocationsFeignClient")
public interface WmsCargoLocationsFeignClient {

    /**
     * 根据编码查询货位
     */
    @GetMapping("/openApi/store/cargoLocations/v1/getByCode")
    CommonResult<WmsCargoLocationsOpenDto> getCargoLocationsByCode(@RequestParam("code") String code);

    /**
     * 根据编码查询货位
     */
    @GetMapping("/openApi/store/cargoLocations/v1/getByCodes")
    List<WmsCargoLocationsOpenDto> getCargoLocationsByCodes(@RequestParam("codes") String codes);

    /**
     * 批量查询货位
     */
    @PostMapping("/openApi/store/cargoLocations/v1/queryByCodes")
    CommonResult<List<WmsCargoLocationsOpenDto>> queryByCodes(@RequestBody Collection<String> codes);

    /**
     * 变更货位状态
     */
    @PostMapping("/openApi/store/cargoLocations/v1/updateLocationState")
    CommonResult<String> updateLocationState(@RequestBody UpdateCargoLocationStatueOpenDto dto);

    /**
     * 根据编码修改货位使用状态
     */
    @GetMapping("/openApi/store/cargoLocations/v1/updateUsageStatus")
    CommonResult<String> updateUsageStatus(@RequestParam("code") String code, @RequestParam("usageStatus") String usageStatus);

}
