package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.WmsGoodsOpenDto;
import com.branovik.out.dto.WmsSpecialGoodsOpenDto;

import java.util.List;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 物料操作Feign客户端
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "outWmsGoodsFeignClient")
public interface WmsGoodsFeignClient {

    /**
     * 根据货主id和物料编码查询物料
     */
    @GetMapping("/openApi/store/goods/v1/getByCode")
    CommonResult<WmsGoodsOpenDto> getByOwnerIdAndGoodsCode(@RequestParam("ownerId") String ownerId,
                                                           @RequestParam("goodsCode") String goodsCode);

    /**
     * 获取物料在对应中心下的货主
     */
    @GetMapping("/openApi/store/goods/v1/getContainerGoods")
    CommonResult<WmsGoodsOpenDto> getContainerGoods(@RequestParam("centerId") String centerId,
                                                          @RequestParam("goodsCode") String goodsCode);

    /**
     * 根据物料id集合查询物料
     */
    @PostMapping("/openApi/store/goods/v1/listByIds")
    List<WmsGoodsOpenDto> listByIds(@RequestBody List<String> ids);

    /**
     * ownerId + codes
     *
     * @param goodsCodes 物料编码, 中括弧 + 逗号
     */
    @PostMapping("/openApi/store/goods/v1/listByCodes")
    CommonResult<List<WmsGoodsOpenDto>> listByCodes(@RequestParam(value = "ownerId", required = false) String ownerId,
                                                    @RequestBody Set<String> goodsCodes);

    /**
     * 批量根据物料Id查询特殊物料信息
     */
    @PostMapping("/openApi/store/goods/v1/specialGoods/getByGoodsIds")
    CommonResult<List<WmsSpecialGoodsOpenDto>> getWmsSpecialGoodsByGoodsIds(@RequestBody List<String> goodsIds,
                                                                            @RequestParam("type") String type);

}
