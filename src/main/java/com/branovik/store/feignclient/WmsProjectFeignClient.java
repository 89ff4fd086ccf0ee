/*
 * Declares OpenFeign calls to the store service's project endpoints under the configured
 * openApi.prefix path. Projects are fetched by id or by code. getMitsubishiInfo and
 * getYHPMitsubishiInfo return WmsMitsubishiInfoDto records that combine project, warehouse, owner,
 * goods and partner.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.dto.WmsMitsubishiInfoDto;
import com.branovik.store.model.WmsProject;
import com.branovik.store.vo.GoodsInfoVO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;
import java.util.Set;

/**
 * The store service's projects.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "storeWmsProjectFeignClient", path = "/${openApi.prefix}/store/project/v1")
public interface WmsProjectFeignClient {

    /**
     * The id is sent as a query parameter to getDetail.
     */
    @GetMapping("/getDetail")
    CommonResult<WmsProject> getProjectById(@RequestParam("id") String id);

    @GetMapping("/getByCode")
    CommonResult<WmsProject> getProjectByCode(@RequestParam("code") String code);

    /**
     * Only projectCode is required; whcenterId, goodsCode and shopCode are optional query
     * parameters.
     */
    @GetMapping("/getMitsubishiInfo")
    CommonResult<WmsMitsubishiInfoDto> getMitsubishiInfo(@RequestParam("projectCode") String projectCode,
                                                         @RequestParam(value = "whcenterId", required = false) String whcenterId,
                                                         @RequestParam(value = "goodsCode", required = false) String goodsCode,
                                                         @RequestParam(value = "shopCode", required = false) String shopCode);

    /**
     * Posts a set of GoodsInfoVO and gets a list of DTOs back, covering many goods in one call.
     */
    @PostMapping("/getYHPMitsubishiInfo")
    CommonResult<List<WmsMitsubishiInfoDto>> getYHPMitsubishiInfo(@RequestBody Set<GoodsInfoVO> goodsInfos);
}
