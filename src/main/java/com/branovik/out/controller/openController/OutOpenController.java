/*
 * Exposes outbound-module operations as HTTP endpoints under the configurable open-API prefix, in
 * two groups: pick-task paths and container-outbound paths. Every handler binds its query
 * parameters or JSON body, makes exactly one call to one of two injected managers, and wraps or
 * forwards the result. The controller keeps no state of its own beyond those managers, and no
 * endpoint needs to be called before another. Command endpoints answer with an empty ok result,
 * lookups wrap the manager's list in success, and two update endpoints pass the manager's own
 * CommonResult straight back.
 */
package com.branovik.out.controller.openController;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.annotation.OpenApi;
import com.branovik.base.model.CommonResult;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.base.util.DtoAssembler;
import com.branovik.out.controller.openController.dto.WmsOutPickTaskOpenDto;
import com.branovik.out.vo.UpdateStockIdVO;
import com.branovik.wcs.model.WmsWcsTask;
import com.branovik.out.manager.WmsOutContainerManager;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutPickTask;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 出库模块对外提供接口
 *
 */
@RestController
@RequestMapping("/${openApi.prefix}/out/v1/")
@Tag(name = "出库模块对外提供接口")
@ApiGroup(group = "group_out")
@OpenApi(moduleName = "出库模块", function = "出库对外操作接口")
public class OutOpenController {
    /**
     * Pick-task manager; eight of the ten endpoints below delegate to it, covering completion
     * callbacks, cancellation, lookups by container, automatic completion and location and
     * stock-id updates.
     */
    @Resource
    private WmsOutPickTaskManager wmsOutPickTaskManager;
    /**
     * Container-outbound manager, used only by the two endpoints under the container path.
     */
    @Resource
    private WmsOutContainerManager wmsOutContainerManager;
    /**
     * WCS回调通知任务完成
     *
     * @param wcsTask
     * @return
     */
    @PostMapping(value = "/pickTask/noticeCompleteTask", produces = "application/json; charset=utf-8")
    @Operation(summary = "WCS回调通知任务完成", description = "WCS回调通知任务完成")
    @OpenApi(description = "WCS回调通知任务完成")
    public CommonResult<String> pickTaskNoticeCompleteTask(@Parameter(name = "wcsTask", description = "WCS任务", required = true) @RequestBody WmsWcsTask wcsTask) {
        // The whole WCS task body is handed over as received. Any validation or state change
        // happens inside the manager.
        wmsOutPickTaskManager.noticeCompleteTask(wcsTask);
        // Success is reported whenever the manager returns normally, so a failure reaches the
        // caller only as an exception thrown from the manager call above.
        return CommonResult.ok();
    }

    /**
     * 取消任务
     *
     * @param wmsBizOrderNo
     * @param wmsBizTaskId
     * @return
     */
    @PostMapping(value = "/pickTask/cancelTask", produces = "application/json; charset=utf-8")
    @Operation(summary = "取消任务", description = "取消任务")
    @OpenApi(description = "取消任务")
    public CommonResult<String> pickTaskCancelTask(@Parameter(name = "wmsBizOrderNo", description = "业务订单号", required = true) @RequestParam("wmsBizOrderNo") String wmsBizOrderNo, @Parameter(name = "wmsBizTaskId", description = "业务任务ID") @RequestParam(value = "wmsBizTaskId", required = false) String wmsBizTaskId) {
        // wmsBizTaskId is optional, so it may arrive as null and is forwarded unchanged. How a
        // null id narrows or widens the cancellation is left to the manager.
        wmsOutPickTaskManager.cancelTask(wmsBizOrderNo, wmsBizTaskId);
        return CommonResult.ok();
    }

    /**
     * 根据任务号获取出库信息
     *
     * @param wmsTaskNo
     * @param wmsBizOrderNo
     * @param wmsBizTaskId
     * @return
     */
    @GetMapping(value = "/pickTask/getInfoByWmsTaskNo", produces = "application/json; charset=utf-8")
    @Operation(summary = "根据任务号获取出库信息", description = "根据任务号获取出库信息")
    @OpenApi(description = "根据任务号获取出库信息")
    public CommonResult<List<OrderGoodsInfo>> pickTaskGetInfoByWmsTaskNo(@Parameter(name = "wmsTaskNo", description = "WMS任务号", required = true) @RequestParam("wmsTaskNo") String wmsTaskNo, @Parameter(name = "wmsBizOrderNo", description = "业务订单号") @RequestParam(value = "wmsBizOrderNo", required = false) String wmsBizOrderNo, @Parameter(name = "wmsBizTaskId", description = "业务任务ID", required = true) @RequestParam(value = "wmsBizTaskId") String wmsBizTaskId) {
        // The lookup is keyed by wmsBizTaskId, which this endpoint declares as required, so a
        // request without it is rejected during binding before reaching the manager.
        List<OrderGoodsInfo> list = wmsOutPickTaskManager.getInfoByWmsTaskNo(wmsBizTaskId);
        // The manager's list is wrapped as it is, so an empty list gives a successful response
        // with no entries.
        return CommonResult.success(list);
    }

    /**
     * 根据容器编号查询拣货任务
     *
     * @param containerCode
     * @return
     */
    @GetMapping(value = "/pickTask/queryByLpnNo", produces = "application/json; charset=utf-8")
    @Operation(summary = "根据容器编号查询拣货任务", description = "根据容器编号查询拣货任务")
    @OpenApi(description = "根据容器编号查询拣货任务")
    public CommonResult<List<WmsOutPickTaskOpenDto>> queryByLpnNo(@Parameter(name = "containerCode", description = "容器编号", required = true) @RequestParam("containerCode") String containerCode) {
        // The query parameter is called containerCode while the path and manager method speak of
        // an LPN number; both refer to the same container identifier here.
        List<WmsOutPickTask> list = wmsOutPickTaskManager.queryByLpnNo(containerCode);
        // Each entity is copied into the open DTO, so callers see only the fields that
        // WmsOutPickTaskOpenDto declares and never the entity itself.
        return CommonResult.success(DtoAssembler.convertList(list, WmsOutPickTaskOpenDto.class));
    }

    /**
     * 根据容器编号列表批量查询拣货任务
     *
     * @param containerCodes
     * @return
     */
    @GetMapping(value = "/pickTask/queryByLpnNos", produces = "application/json; charset=utf-8")
    @Operation(summary = "根据容器编号列表批量查询拣货任务", description = "根据容器编号列表批量查询拣货任务")
    @OpenApi(description = "根据容器编号列表批量查询拣货任务")
    public CommonResult<List<WmsOutPickTaskOpenDto>> queryByLpnNos(@Parameter(name = "containerCodes", description = "容器编号列表", required = true) @RequestParam("containerCodes") List<String> containerCodes) {
        // Spring binds the list from repeated parameters or a comma-separated value, so both
        // containerCodes=A&containerCodes=B and containerCodes=A,B yield the two codes A and B.
        List<WmsOutPickTask> list = wmsOutPickTaskManager.queryByLpnNos(containerCodes);
        // Conversion works as in the single-container query, one DTO per matched task.
        return CommonResult.success(DtoAssembler.convertList(list, WmsOutPickTaskOpenDto.class));
    }

    /**
     * 根据容器号自动完成任务
     *
     * @param lpnNo
     * @return
     */
    @PutMapping(value = "/pickTask/autoCompleteTaskByLpnNo", produces = "application/json; charset=utf-8")
    @Operation(summary = "根据容器号自动完成任务", description = "根据容器号自动完成任务")
    @OpenApi(description = "根据容器号自动完成任务")
    public CommonResult<String> autoCompleteTaskByLpnNo(@Parameter(name = "lpnNo", description = "容器号", required = true) @RequestParam("lpnNo") String lpnNo) {
        // Only the container number is needed. The manager decides which of its tasks are
        // completed.
        wmsOutPickTaskManager.autoCompleteTaskByLpnNo(lpnNo);
        // As with the other command endpoints, ok carries no data and only confirms that the
        // manager did not throw.
        return CommonResult.ok();
    }

    /**
     * 根据容器号更新库位
     *
     * @param wmsOutPickTask
     * @return
     */
    @PostMapping(value = "/pickTask/updateLocationByLpnNo", produces = "application/json; charset=utf-8")
    @Operation(summary = "根据容器号更新库位", description = "根据容器号更新库位")
    @OpenApi(description = "根据容器号更新库位")
    public CommonResult<String> updateLocationByLpnNo(@Parameter(name = "wmsOutPickTask", description = "拣货任务对象", required = true) @RequestBody WmsOutPickTask wmsOutPickTask) {
        // The manager builds the response itself, so its status and message reach the caller
        // unchanged instead of an unconditional ok.
        return wmsOutPickTaskManager.updateLocationByLpnNo(wmsOutPickTask);
    }

    /**
     * 更新库存ID
     *
     * @param updateStockIdVOS
     * @return
     */
    @PutMapping(value = "/pickTask/updateStockId", produces = "application/json; charset=utf-8")
    @Operation(summary = "更新库存ID", description = "更新库存ID")
    @OpenApi(description = "更新库存ID")
    public CommonResult<String> updateStockId(@Parameter(name = "updateStockIdVOS", description = "库存ID更新参数列表", required = true) @RequestBody List<UpdateStockIdVO> updateStockIdVOS) {
        // The body is a JSON array of update entries processed in one manager call, and the
        // manager's CommonResult is returned directly.
        return wmsOutPickTaskManager.updateStockId(updateStockIdVOS);
    }

    /**
     * 容器出库-通知任务完成
     *
     * @param wmsTaskNo
     * @param wmsBizOrderNo
     * @param wmsBizTaskId
     * @return
     */
    @PostMapping(value = "/container/noticeCompleteTask", produces = "application/json; charset=utf-8")
    @Operation(summary = "容器出库-通知任务完成", description = "容器出库-通知任务完成")
    @OpenApi(description = "容器出库-通知任务完成")
    public CommonResult<String> containerNoticeCompleteTask(@Parameter(name = "wmsTaskNo", description = "WMS任务号", required = true) @RequestParam("wmsTaskNo") String wmsTaskNo, @Parameter(name = "wmsBizOrderNo", description = "业务订单号") @RequestParam(value = "wmsBizOrderNo", required = false) String wmsBizOrderNo, @Parameter(name = "wmsBizTaskId", description = "业务任务ID") @RequestParam(value = "wmsBizTaskId", required = false) String wmsBizTaskId) {
        // All three identifiers are forwarded, and the two optional ones may be null. Interpreting
        // a missing order number or task id is up to the container manager.
        wmsOutContainerManager.noticeCompleteTask(wmsTaskNo, wmsBizOrderNo, wmsBizTaskId);
        // The response body is empty. Completion is confirmed only by the absence of an exception.
        return CommonResult.ok();
    }

    /**
     * 容器出库-根据任务号获取出库信息
     *
     * @param wmsTaskNo
     * @param wmsBizOrderNo
     * @param wmsBizTaskId
     * @return
     */
    @GetMapping(value = "/container/getInfoByWmsTaskNo", produces = "application/json; charset=utf-8")
    @Operation(summary = "容器出库-根据任务号获取出库信息", description = "容器出库-根据任务号获取出库信息")
    @OpenApi(description = "容器出库-根据任务号获取出库信息")
    public CommonResult<List<OrderGoodsInfo>> containerGetInfoByWmsTaskNo(@Parameter(name = "wmsTaskNo", description = "WMS任务号", required = true) @RequestParam("wmsTaskNo") String wmsTaskNo, @Parameter(name = "wmsBizOrderNo", description = "业务订单号") @RequestParam(value = "wmsBizOrderNo", required = false) String wmsBizOrderNo, @Parameter(name = "wmsBizTaskId", description = "业务任务ID") @RequestParam(value = "wmsBizTaskId", required = false) String wmsBizTaskId) throws Exception {
        // This handler declares throws Exception, so checked exceptions from the container manager
        // propagate to Spring's error handling instead of being turned into a result here.
        List<OrderGoodsInfo> list = wmsOutContainerManager.getInfoByWmsTaskNo(wmsTaskNo, wmsBizOrderNo, wmsBizTaskId);
        // The goods list is returned wrapped in success, in the same shape as the pick-task
        // variant of this lookup.
        return CommonResult.success(list);
    }
}
