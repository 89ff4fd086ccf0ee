/*
 * Declares OpenFeign calls to the store service's goods endpoints. Lookups by owner and code, by
 * warehouse and code, by ids and by codes return WmsGoods, and special-goods rows are fetched for
 * goods ids. Every call except listByIds wraps its reply in CommonResult.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsSpecialGoods;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;
import java.util.Set;

/**
 * The store service's goods.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "storeWmsGoodsFeignClient", path = "/openApi/store/goods/v1")
public interface WmsGoodsFeignClient {

    @GetMapping("/getByCode")
    CommonResult<WmsGoods> getByOwnerIdAndGoodsCode(@RequestParam("ownerId") String ownerId, @RequestParam("goodsCode") String goodsCode);

    /**
     * Keyed by warehouse id instead of owner id.
     */
    @GetMapping("/getContainerGoods")
    CommonResult<WmsGoods> getContainerGoods(@RequestParam("centerId") String centerId, @RequestParam("goodsCode") String goodsCode);

    @PostMapping("/listByIds")
    List<WmsGoods> listByIds(@RequestBody List<String> ids);

    /**
     * The owner id travels in the query string and the code set in the body of the same POST.
     */
    @PostMapping("/listByCodes")
    CommonResult<List<WmsGoods>> listByCodes(@RequestParam("ownerId") String ownerId, @RequestBody Set<String> codes);

    @PostMapping("/specialGoods/getByGoodsIds")
    CommonResult<List<WmsSpecialGoods>> getWmsSpecialGoodsByGoodsIds(@RequestBody List<String> goodsIds, @RequestParam("type") String type);
}
