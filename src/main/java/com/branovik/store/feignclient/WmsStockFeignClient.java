package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.dto.WmsStockDto;
import com.branovik.store.model.WmsStock;
import com.branovik.store.vo.LockStockHistoryVO;
import com.branovik.store.vo.ReleaseOutLockDto;
import com.branovik.store.vo.WmsStockVO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;
import java.util.Set;

/**
 * The stock service: stock records, and locking, releasing and moving them out.
 */
@FeignClient(name = "${wms.server.stock:wms-stock-server}", contextId = "storeWmsStockFeignClient", path = "/openApi/stock/operate/v1")
public interface WmsStockFeignClient {

    @GetMapping("/getDetail")
    CommonResult<WmsStock> getDetail(@RequestParam("id") String id);

    @PostMapping("/queryStockByIds")
    CommonResult<List<WmsStock>> queryStockByIds(@RequestBody List<String> ids);

    @PostMapping("/queryOutStock")
    CommonResult<List<WmsStock>> queryOutStock(@RequestBody List<WmsStockDto> stockDtos);

    @GetMapping("/queryUseStockByLpnNo")
    CommonResult<List<WmsStock>> queryUseStockByLpnNo(@RequestParam("containerCode") String containerCode);

    @PostMapping("/verifyContainerWmsStock")
    CommonResult<List<WmsStock>> verifyContainerWmsStock(@RequestBody WmsStock wmsStock);

    /** Allocates stock to the line and locks it for outbound; the message carries any warning. */
    @PostMapping("/lockOutStock")
    CommonResult<List<WmsStockVO>> lockOutStock(@RequestBody WmsStockDto wmsStockDto);

    /** Locks the whole of each stock record for a container's outbound. */
    @PostMapping("/lockContainerOutWmsStock")
    CommonResult<String> lockContainerOutWmsStock(@RequestBody List<String> stockIds, @RequestParam("bizNo") String bizNo);

    @PostMapping("/unLockContainerOutWmsStock")
    CommonResult<String> unLockContainerOutWmsStock(@RequestBody List<String> stockIds, @RequestParam("bizNo") String bizNo);

    /** Takes the stock records out of the warehouse. */
    @PostMapping("/outContainerWmsStock")
    CommonResult<String> outContainerWmsStock(@RequestBody List<WmsStock> stocks);

    @PostMapping("/releaseOutLock")
    CommonResult<String> releaseOutLock(@RequestParam("stockId") String stockId, @RequestParam("outLockQty") long outLockQty);

    @PostMapping("/releaseOutLocks")
    CommonResult<String> releaseOutLocks(@RequestBody List<ReleaseOutLockDto> releaseOutLockDtos);

    /** Sets each record's total and out-locked quantities; a record left with nothing is gone. */
    @PostMapping("/updateBatchAndReleaseLocation")
    CommonResult<String> updateBatchAndReleaseLocation(@RequestBody List<WmsStock> stocks);

    @PostMapping("/changeStockAndReleaseLocation")
    CommonResult<String> changeStockAndReleaseLocation(@RequestBody Set<String> oldStockIds);

    @PostMapping("/addStockLockHistoryBatch")
    CommonResult<String> addStockLockHistoryBatch(@RequestBody List<LockStockHistoryVO> histories);
}
