/*
 * Reads project data from the store service over HTTP. It can fetch one project by id or several
 * by code. It can also fetch special goods info, either for one project, center, goods and shop
 * combination or in bulk for a set of GoodsInfoDto. Every call returns a CommonResult wrapper,
 * which the caller has to unpack before using the data.
 */
package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.GoodsInfoDto;
import com.branovik.out.dto.WmsMitsubishiInfoDataDto;
import com.branovik.out.dto.WmsProjectDto;

import java.util.List;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The service name falls back to wms-store-server, and every path starts with the value of the
 * openApi.prefix property. In getMitsubishiInfo only projectCode is required, so whcenterId,
 * goodsCode and shopCode may be passed as null. getYHPMitsubishiInfo takes a Set, so GoodsInfoDto
 * entries that are equal by their equals method are sent only once.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "outProjectFeignClient")
public interface ProjectFeignClient {


    /**
     * 根据id获取项目
     *
     * @param id 项目id
     * @return 项目
     */
    @GetMapping("/${openApi.prefix}/store/project/v1/getDetail")
    CommonResult<WmsProjectDto> getProjectById(@RequestParam("id") String id);

    /**
     * 根据项目code批量获取项目
     * @param codes 项目code
     * @return 项目
     */
    @PostMapping("/${openApi.prefix}/store/project/v1/listByCodes")
    CommonResult<List<WmsProjectDto>> listByCodes(@RequestBody List<String> codes);

    /**
     * 根据物品信息获取特殊物品信息
     *
     * @param projectCode 项目编码
     * @param whcenterId  配送中心id
     * @param goodsCode   物品编码
     * @param shopCode 商店code
     * @return 特殊物品信息
     */
    @GetMapping("/${openApi.prefix}/store/project/v1/getMitsubishiInfo")
    CommonResult<WmsMitsubishiInfoDataDto> getMitsubishiInfo(@RequestParam("projectCode") String projectCode,
                                                             @RequestParam(value = "whcenterId",required = false) String  whcenterId,
                                                             @RequestParam(value = "goodsCode",required = false) String goodsCode,
                                                             @RequestParam(value = "shopCode",required = false) String shopCode);



    /**
     * 批量获取特殊物品信息
     *
     * @return MitsubishiInfoData列表
     */
    @PostMapping("/${openApi.prefix}/store/project/v1/getYHPMitsubishiInfo")
    CommonResult<List<WmsMitsubishiInfoDataDto>> getYHPMitsubishiInfo(@RequestBody Set<GoodsInfoDto> goodsInfos);
}
