/*
 * Declares OpenFeign calls to the store service's partner endpoints: one partner by id, a
 * warehouse's default partner, or several partners by code, with each reply wrapped in
 * CommonResult.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsPartner;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;

/**
 * The store service's partners.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "storeWmsPartnerFeignClient", path = "/openApi/store/partner/v1")
public interface WmsPartnerFeignClient {

    @GetMapping("/getDetail")
    CommonResult<WmsPartner> getDetail(@RequestParam("id") String id);

    /** The warehouse's default partner (owner). */
    @GetMapping("/getCurrentCenterDefault")
    CommonResult<WmsPartner> getCurrentCenterDefault(@RequestParam("centerId") String centerId);

    /**
     * The codes are posted as a JSON array body. Each returned WmsPartner carries its partnerCode,
     * which lets results be matched back to the codes.
     */
    @PostMapping("/listByCodes")
    CommonResult<List<WmsPartner>> listByCodes(@RequestBody List<String> codes);
}
