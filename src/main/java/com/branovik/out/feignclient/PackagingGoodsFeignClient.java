package com.branovik.out.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.out.dto.WmsPackagingGoodsOpenDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 外箱/包装物品Feign客户端
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "outPackagingGoodsFeignClient")
public interface PackagingGoodsFeignClient {

    /**
     * 详情
     *
     * @param id id
     */
    @GetMapping("/${openApi.prefix}/store/packagingGoods/v1/getDetail")
    CommonResult<WmsPackagingGoodsOpenDto> getDetail(@RequestParam("id") String id);

    /**
     * 分页查询外箱/包装物品信息
     */
    @PostMapping("/${openApi.prefix}/store/packagingGoods/v1/query")
    CommonResult<PageList<WmsPackagingGoodsOpenDto>> query(@RequestBody QueryFilter queryFilter);

}
