/*
 * Declares OpenFeign calls to the store service's container endpoints under a fixed /openApi path,
 * and both replies come wrapped in CommonResult.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsContainers;
import com.branovik.store.vo.ContainersStatusVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.List;

/**
 * The store service's containers.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "storeWmsContainersFeignClient", path = "/openApi/store/containers/v1")
public interface WmsContainersFeignClient {

    /**
     * The codes go in a POST body, so a long list does not lengthen the URL.
     */
    @PostMapping("/getByCodes")
    CommonResult<List<WmsContainers>> getContainerByCodes(@RequestBody List<String> codes);

    @PostMapping("/updateStatus")
    CommonResult<String> updateStatus(@RequestBody ContainersStatusVo status);
}
