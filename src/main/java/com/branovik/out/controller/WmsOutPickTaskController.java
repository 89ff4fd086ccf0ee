/*
 * Exposes warehouse pick-task records over HTTP: plain create, copy, single-field update, Excel
 * export and import, callbacks from the WCS side, PDA pick queries and confirmation, and batch
 * complete, cancel, reassign and resend operations. Nearly every handler hands its input straight
 * to baseService, the WmsOutPickTaskManager bound through the BaseController type parameters, and
 * holds no state of its own. Most handlers wrap the outcome in a CommonResult whose message is
 * resolved through I18nUtil against the locale of the current request. A few return the manager's
 * own CommonResult or a bare list unchanged.
 */
package com.branovik.out.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.controller.BaseController;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.ThreadMsgUtil;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutPickTask;
import com.branovik.out.vo.PadOutPickTaskVO;
import com.branovik.out.vo.RegenWmsOutPickTaskVO;
import com.branovik.out.vo.UpdateStockIdVO;
import com.branovik.out.vo.WmsOutPickTaskExcelVO;
import com.branovik.out.vo.WmsOutPickTaskQueryVO;
import com.branovik.wcs.model.WmsWcsTask;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelUtil;

/**
 * 拣货任务明细表
 *
 */
@RestController
@RequestMapping(value = "/wmsOutPickTask/v1/")
@Api(tags = "拣货任务明细表")
@ApiGroup(group = "group_out")
public class WmsOutPickTaskController extends BaseController<WmsOutPickTaskManager, WmsOutPickTask> {

    @Resource
    RedisLock redisLock;

    /**
     * 根据id获取拣货任务明细表数据详情
     * @param id 业务对象主键
     */
    @GetMapping(value = "/getDetail")
    @ApiOperation(value = "根据id获取拣货任务明细表数据详情", httpMethod = "GET", notes = "根据id获取拣货任务明细表数据详情")
    public CommonResult<WmsOutPickTask> getDetail(@ApiParam(name = "id", value = "业务对象主键", required = true) @RequestParam(required = true)  String id) throws Exception {
        // Returns whatever the manager finds for the id inside a success result, with no not-found
        // check here.
        return CommonResult.ok().value(baseService.getDetail(id));
    }

    /**
     *  保存拣货任务明细表数据
     * @param wmsOutPickTask 拣货任务明细表对象
     */
    @PostMapping(value = "/save")
    @ApiOperation(value = "新增,更新拣货任务明细表数据", httpMethod = "POST", notes = "新增,更新拣货任务明细表数据")
    public CommonResult<String> save(@ApiParam(name = "WmsOutPickTask", value = "拣货任务明细表对象", required = true) @RequestBody WmsOutPickTask wmsOutPickTask) throws Exception {
        // The message is chosen from the id as it arrives, before the manager runs: an empty id
        // selects the WMS_1315B490 text, any other id selects WMS_AF80AC65.
        String msg = StringUtil.isEmpty(wmsOutPickTask.getId()) ? I18nUtil.getMessage("WMS_1315B490", LocaleContextHolder.getLocale()) : I18nUtil.getMessage("WMS_AF80AC65", LocaleContextHolder.getLocale());
        baseService.createOrUpdate(wmsOutPickTask);
        return CommonResult.ok().message(msg);
    }

    /**
     *  复制一条数据
     * @param id 拣货任务明细表对象主键
     * @param ignoreFields 忽略的字段
     */
    @GetMapping(value = "/copy")
    @ApiOperation(value = "复制一条数据", httpMethod = "GET", notes = "复制一条数据")
    public CommonResult<String> save(@ApiParam(name = "id", value = "拣货任务明细表对象主键", required = true)  @RequestParam String id,@ApiParam(name = "ignoreFields", value = "忽略的字段", required = true)  @RequestParam Optional<String> ignoreFields) throws Exception {
        // This overload of save is bound to GET /copy, so Spring tells it apart from the POST
        // /save handler by mapping, not by signature.
        WmsOutPickTask wmsOutPickTask = baseService.get(id);
        // A missing source record ends the request with an error before anything is written.
        if(BeanUtils.isEmpty(wmsOutPickTask)){
            return CommonResult.error().message(I18nUtil.getMessage("WMS_7C6E9C1C", LocaleContextHolder.getLocale()));
        }
        // Clearing the primary key keeps the copy from carrying the source record's id into the
        // save.
        wmsOutPickTask.setId(null);
        // ignoreFields is a comma-separated list of property names. For example, "remark,status"
        // nulls both properties on the copy, while an absent or empty value skips the loop and
        // copies every field.
        if(StringUtil.isNotEmpty(ignoreFields.orElse("")) ){
            for(String field : ignoreFields.orElse("").split(",")){
                BeanUtils.setProperty(wmsOutPickTask,field,null);
            }
        }
        // The record saved is the modified source entity itself, not a separate clone.
        baseService.save(wmsOutPickTask);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_20A49536", LocaleContextHolder.getLocale()));
    }

    /**
     *  根据业务主键id和字段更新数据
     * @param ids 主表信息对象主键
     * @param field 要更新的字段
     * @param value 更新的值
     */
    @GetMapping(value = "/updateData")
    @ApiOperation(value = "更新数据", httpMethod = "GET", notes = "更新数据")
    public CommonResult<String> updateData(@ApiParam(name = "ids", value = "主表信息对象主键", required = true)  @RequestParam String ids,@ApiParam(name = "field", value = "要更新的字段", required = true)  @RequestParam String field,@ApiParam(name = "value", value = "更新的值", required = true)  @RequestParam Object value) throws Exception {
        // 字段名直接拼入SQL，只允许合法列名
        if (field == null || !field.matches("[A-Za-z0-9_]+")) {
            return CommonResult.error().message("非法字段");
        }
        UpdateWrapper<WmsOutPickTask> update = new UpdateWrapper<>();
        // The column name has passed the pattern check above, and the value goes to the wrapper as
        // a separate argument from the column name.
        update.set(field,value);
        // ids is split on commas into an IN list on the id_ column. For example, "a1,b2" updates
        // exactly those two rows, and a single id gives a one-element list.
        update.in("id_",Arrays.asList(ids.split(",")));
        // The update runs as one statement across every matched row; ids that match no row are not
        // reported back.
        baseService.update(update);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_33130F5C", LocaleContextHolder.getLocale()));
    }

    /**
     *  根据QueryFilter导出数据
     * @param  response
     * @param ignoreFields 忽略导出的字段
     * @param filter 通用查询参数对象
     * @throws Exception
     */
    @PostMapping(value = "exportByFilter", produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
    public void exportByFilter(HttpServletResponse response,@ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true)  @RequestParam Optional<String> ignoreFields,@ApiParam(name = "filter", value = "通用查询参数对象")  @RequestBody QueryFilter<WmsOutPickTask> filter) throws Exception {
        // Uses the caller's QueryFilter without paging, so the export holds every matching row in
        // memory at once.
        List<WmsOutPickTask> queryData = baseService.queryNoPage(filter);
        // Hutool copies properties by matching name, so only fields that WmsOutPickTaskExcelVO
        // declares reach the sheet.
        List<WmsOutPickTaskExcelVO> exportVOList = BeanUtil.copyToList(queryData, WmsOutPickTaskExcelVO.class);
        // The localized filename text is a format pattern whose placeholder receives a 14-digit
        // yyyyMMddHHmmss timestamp of the server clock.
        String filename = String.format(I18nUtil.getMessage("WMS_75889FB1", LocaleContextHolder.getLocale()), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        Workbook workbook = ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_EBB5139F", LocaleContextHolder.getLocale()), WmsOutPickTaskExcelVO.class, exportVOList);
        // The workbook is written straight to the servlet response, which is why this handler
        // returns void.
        ExcelUtil.downloadExcel(workbook, filename, response);
    }

    /**
     * 导入数据
     * @param file
     * @throws Exception
     */
    @PostMapping(value = "importData", produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "导入数据", httpMethod = "POST", notes = "导入数据")
    public CommonResult<String> importData(@ApiParam(name = "files", value = "上传的文件流") @RequestBody List<MultipartFile> file) throws Exception{
        // Only the first uploaded file is parsed, and an empty file list fails here before any row
        // is saved.
        List<WmsOutPickTask> data = ExcelUtil.resolveExcelData(file.get(0), WmsOutPickTask.class);
        // All parsed rows go to the manager in a single batch call.
        baseService.saveOrUpdateBatch(data);
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
    }

    @PostMapping("/noticeCompleteTask")
    @ApiOperation(value = "WCS回调通知任务完成")
    public CommonResult<String> noticeCompleteTask(@RequestBody WmsWcsTask wcsTask){
        // The WCS callback body is passed as received, and the manager decides which pick task it
        // completes.
        baseService.noticeCompleteTask(wcsTask);
        // This success message key is shared with the cancel callback below.
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_330363DF", LocaleContextHolder.getLocale()));
    }

    @PostMapping("/cancelTask")
    @ApiOperation(value = "WCS回调取消任务")
    public CommonResult<String> cancelTask(@RequestParam("wmsBizOrderNo") String wmsBizOrderNo,@RequestParam("wmsBizTaskId") Optional<String> wmsBizTaskId){
        // When the caller sends no task id, null goes to the manager, so the cancel then rests on
        // the order number alone.
        baseService.cancelTask(wmsBizOrderNo,wmsBizTaskId.orElse(null));
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_330363DF", LocaleContextHolder.getLocale()));
    }

    /**
     * pda查询拣货任务列表
     */
    @PostMapping(value = "/pda/queryOutPickTask")
    @ApiOperation(value = "pda查询拣货任务列表", httpMethod = "POST", notes = "pda查询拣货任务列表")
    public CommonResult<List<WmsOutPickTask>> queryOutPickTask(@ApiParam(name = "orderIdOrContainerCode", value = "wmsOutPickTaskQueryVO", required = true) @RequestBody @Valid WmsOutPickTaskQueryVO wmsOutPickTaskQueryVO) throws Exception {
        // @Valid checks the query object's constraints before this call, so a request that fails
        // them never reaches the manager.
        List<WmsOutPickTask> wmsOutPickTaskList = baseService.queryOutPickTask(wmsOutPickTaskQueryVO);
        return CommonResult.ok().value(wmsOutPickTaskList);
    }

    /**
     * 拣货任务详情
     */
    @GetMapping(value = "/pda/getOutPickTaskDetail")
    @ApiOperation(value = "拣货任务详情", httpMethod = "GET", notes = "拣货任务详情")
    public CommonResult<WmsOutPickTask> getOutPickTaskDetail(@ApiParam(name = "outPickTaskId", value = "拣货任务id", required = true) @RequestParam String outPickTaskId) throws Exception {
        // The manager's result goes back as it is, without a null check in this handler.
        WmsOutPickTask pdaWmsOutPickTaskVO = baseService.getOutPickTaskDetail(outPickTaskId);
        return CommonResult.ok().value(pdaWmsOutPickTaskVO);
    }

    /**
     * pda拣货确认
     */
    @PostMapping(value = "/pda/confirmOutPickTask")
    @ApiOperation(value = "pda拣货确认", httpMethod = "POST", notes = "pda拣货确认")
    public CommonResult<String> confirmOutPickTask(@ApiParam(name = "padOutPickTaskVO", value = "拣货任务确认", required = true) @RequestBody @Valid PadOutPickTaskVO padOutPickTaskVO) throws Exception {
        // The thread-scoped "msgInfo" entry is read only after the manager call returns, because
        // it reports the outcome of that confirmation.
        baseService.confirmOutPickTask(padOutPickTaskVO);
        String mapMsg = ThreadMsgUtil.getMapMsg("msgInfo");
        // A "canceled" marker means the task was cancelled, so the client gets an error result and
        // not a success.
        if (StrUtil.equals(mapMsg, "canceled")) {
            return CommonResult.error().message("该拣货任务已取消");
        }
        // In any other case, the same thread message is returned as the result value beside the
        // localized success text.
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_FB75405B", LocaleContextHolder.getLocale())).value(mapMsg);
    }

    /**
     * 批量完成拣货
     */
    @PostMapping(value = "/batchCompleteTask")
    @ApiOperation(value = "批量完成拣货", httpMethod = "POST", notes = "批量完成拣货")
    public CommonResult<String> batchCompleteTask(@ApiParam(name = "ids", value = "拣货任务ids", required = true) @RequestBody @Valid List<String> ids) throws Exception {
        // The whole id list goes to the manager in a single call, and the localized success text
        // is returned once that call ends without an exception.
        baseService.batchCompleteTask(ids);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_0AA8A620", LocaleContextHolder.getLocale()));
    }

    /**
     * 批量取消拣货
     */
    @PostMapping(value = "/batchCancelTask")
    @ApiOperation(value = "批量取消拣货", httpMethod = "POST", notes = "批量取消拣货")
    public CommonResult<String> batchCancelTask(@ApiParam(name = "ids", value = "拣货任务ids", required = true) @RequestBody List<String> ids) throws Exception {
        // As with batch completion, partial results are not reported here: the call either returns
        // and yields the success message, or throws.
        baseService.batchCancelTask(ids);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_5BB399E0", LocaleContextHolder.getLocale()));
    }

    /**
     * 重新分配已取消拣货任务
     */
    @PostMapping(value = "/reassignCancelledTask")
    @ApiOperation(value = "重新分配已取消拣货任务", httpMethod = "POST", notes = "重新分配已取消拣货任务")
    public CommonResult<String> reassignCancelledTask(@ApiParam(name = "ids", value = "拣货任务ids", required = true) @RequestBody List<String> ids) throws Exception {
        // Only the ids are forwarded, so any check that a task is actually in the cancelled state
        // happens in the manager.
        baseService.reassignCancelledTask(ids);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_79806033", LocaleContextHolder.getLocale()));
    }

    /**
     * 通过容器编码自动完成拣货任务
     * @param lpnNo
     */
    @PutMapping(value = "/autoCompleteTaskByLpnNo")
    @ApiOperation(value = "通过容器编码自动完成拣货任务", httpMethod = "PUT", notes = "通过容器编码自动完成拣货任务")
    public CommonResult<String> autoCompleteTaskByLpnNo(@ApiParam(name = "lpnNo", value = "容器编码", required = true) @RequestParam("lpnNo") String lpnNo) throws Exception {
        // The container code alone selects the tasks to finish, and the handler adds no check of
        // its own.
        baseService.autoCompleteTaskByLpnNo(lpnNo);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_A923233B", LocaleContextHolder.getLocale()));
    }

    @GetMapping("/getInfoByWmsTaskNo")
    public List<OrderGoodsInfo> getInfoByWmsTaskNo(@RequestParam("wmsTaskNo") String wmsTaskNo, @RequestParam("wmsBizOrderNo") String wmsBizOrderNo, @RequestParam("wmsBizTaskId") String wmsBizTaskId){
        // Only wmsBizTaskId drives the lookup. The other two parameters are still required by
        // their bindings, so a request without them is rejected before this line runs.
        return baseService.getInfoByWmsTaskNo(wmsBizTaskId);
    }

    /**
     * 重新生成拣货任务
     */
    @PostMapping("/regenWmsOutPickTask")
    @ApiOperation(value = "重新生成拣货任务", httpMethod = "POST", notes = "重新生成拣货任务")
    public CommonResult<String> regenWmsOutPickTask(@RequestBody @Validated List<RegenWmsOutPickTaskVO> regenWmsOutPickTaskVOS, @RequestParam("changeStock") Optional<Boolean> changeStock){
        // When changeStock is left out, it defaults to false. The manager's CommonResult goes back
        // unchanged, so its success flag and message are decided there.
        return baseService.regenWmsOutPickTask(regenWmsOutPickTaskVOS,changeStock.orElse(false));
    }

    /**
     * 重新推送wcs
     */
    @PostMapping("/resend2Wcs")
    @ApiOperation(value = "重新推送wcs", httpMethod = "POST", notes = "重新生成拣货任务")
    public CommonResult<String> resend2Wcs(@RequestBody List<String> ids){
        // The id list goes to the manager unchanged, and the success text is returned once the
        // call ends without an exception.
        baseService.resend2Wcs(ids);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_3205D5E0", LocaleContextHolder.getLocale()));
    }

    /**
     * 根据容器号查询未拣货明细
     * @param containerCode
     */
    @GetMapping(value = "/queryByLpnNo")
    @ApiOperation(value = "根据容器号查询未拣货明细", httpMethod = "GET", notes = "根据容器号查询未拣货明细")
    public List<WmsOutPickTask> queryByLpnNo(@RequestParam("containerCode")String containerCode){
        // Returns the manager's list without a CommonResult wrapper, unlike most handlers in this
        // controller.
        return baseService.queryByLpnNo(containerCode);
    }

    /**
     * 根据容器号查询未拣货明细
     * @param containerCodes
     */
    @GetMapping(value = "/queryByLpnNos")
    @ApiOperation(value = "根据容器号查询未拣货明细", httpMethod = "GET", notes = "根据容器号查询未拣货明细")
    public List<WmsOutPickTask> queryByLpnNos(@RequestParam("containerCodes")List<String> containerCodes){
        // Spring binds containerCodes from repeated or comma-separated request parameters into the
        // list passed to the manager.
        return baseService.queryByLpnNos(containerCodes);
    }

    /**
     * 根据容器号更新未拣货任务库位
     * @param wmsOutPickTask
     */
    @PostMapping("/updateLocationByLpnNo")
    @ApiOperation(value = "根据容器号更新未拣货任务库位", httpMethod = "POST", notes = "根据容器号更新未拣货任务库位")
    public CommonResult<String> updateLocationByLpnNo(@RequestBody WmsOutPickTask wmsOutPickTask){
        // The body must carry the container code and the new location, and the manager's own
        // result is returned as it is.
        return baseService.updateLocationByLpnNo(wmsOutPickTask);
    }

    /**
     * 更新库存id(已完成拣货的任务)
     * @param updateStockIdVOS
     */
    @PutMapping("/updateStockId")
    @ApiOperation(value = "更新库存id(已完成拣货的任务)", httpMethod = "PUT", notes = "更新库存id(已完成拣货的任务)")
    public CommonResult<String> updateStockId(@RequestBody List<UpdateStockIdVO> updateStockIdVOS) {
        // Each VO pairs a task with its new stock id. The manager's result comes back unwrapped,
        // so any rejection message is its own.
        return baseService.updateStockId(updateStockIdVOS);
    }
}
