package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.FloorAndContainerCodeDto;
import com.branovik.out.dto.WmsInOutStockPointsDto;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 出库货点Feign客户端
 * 调用 wms-store-server 的出库货点服务
 *
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "outInOutStockPointsFeignClient")
public interface InOutStockPointsFeignClient {

    /**
     * 根据货点code获取货点
     * @param code 货点code
     * @return 出库货点对象
     */
    @GetMapping("/${openApi.prefix}/store/inOutStockPoints/v1/getByCode")
    CommonResult<WmsInOutStockPointsDto> getPointByCode(@RequestParam("code") String code);

    /**
     * 批量根据"楼层code"和"容器类型code"获取货点code
     * @param dto 楼层code和容器类型code的查询对象
     * @return 返回货点code与楼层code的对应关系，key：货点code，value：楼层code
     */
    @PostMapping("/${openApi.prefix}/store/inOutStockPoints/v1/getByFloorAndContainerCodeDto")
    CommonResult<Map<String, String>> getByFloorAndContainerCodeDto(@RequestBody FloorAndContainerCodeDto dto);

    /**
     * 根据"楼层code"和"容器类型code"获取货点code
     *
     * @param floorCode     楼层Code
     * @param containerType 容器类型Code，多个用逗号分隔
     * @return 货点Code集合
     */
    @GetMapping("/${openApi.prefix}/store/inOutStockPoints/v1/getByFloorAndContainerType")
    CommonResult<List<String>> getByFloorAndContainerType(@RequestParam("floorCode") String floorCode,
                                                          @RequestParam(value = "containerType", required = false) String containerType);

}
