/*
 * REST endpoints under /wmsOutContainer/v1/ for container outbound orders. Each handler delegates
 * to baseService, the WmsOutContainerManager supplied by BaseController, and mostly wraps the
 * outcome in a CommonResult. Messages are resolved by I18nUtil using the locale of the current
 * request, taken from LocaleContextHolder. The controller holds no state of its own, so every read
 * and write goes through the manager. It covers fetching, saving and copying a record, bulk
 * single-field updates, Excel export and import, triggering outbound, and two calls keyed by a WMS
 * task number.
 */
package com.branovik.out.controller;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.controller.BaseController;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.out.manager.WmsOutContainerManager;
import com.branovik.out.model.WmsOutContainer;
import com.branovik.out.vo.WmsOutContainerExcelVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelUtil;

@RestController
@RequestMapping("/wmsOutContainer/v1/")
@Api(tags = "容器出库单")
@ApiGroup( group = "group_out")
public class WmsOutContainerController extends BaseController<WmsOutContainerManager, WmsOutContainer> {

    @GetMapping("/getDetail")
    @ApiOperation(value = "根据id获取容器出库数据详情", httpMethod = "GET", notes = "根据id获取容器出库数据详情")
    public CommonResult<WmsOutContainer> getDetail(@ApiParam(name = "id", value = "业务对象主键", required = true) @RequestParam(required = true) String id) throws Exception {
        // Wraps the manager's getDetail result in a success CommonResult without checking whether
        // a record was found.
        return CommonResult.ok().value(baseService.getDetail(id));
    }

    @PostMapping("/save")
    @ApiOperation(value = "新增,更新容器出库数据", httpMethod = "POST", notes = "新增,更新容器出库数据")
    public CommonResult<String> save(@ApiParam(name = "WmsOutContainer", value = "容器出库对象", required = true) @RequestBody WmsOutContainer wmsOutContainer) throws Exception {
        // The message is chosen before createOrUpdate runs, so it reflects the id the request
        // carried: an empty id selects the first key and any other id selects the second.
        String msg = StringUtil.isEmpty(wmsOutContainer.getId()) ? I18nUtil.getMessage("WMS_AC0F6644",LocaleContextHolder.getLocale()) : I18nUtil.getMessage("WMS_46EC7CD8",LocaleContextHolder.getLocale());
        baseService.createOrUpdate(wmsOutContainer);
        return CommonResult.ok().message(msg);
    }

    @PostMapping("/outStore")
    @ApiOperation(value = "容器出库", httpMethod = "POST", notes = "容器出库")
    public CommonResult<String> outStore(@ApiParam(name = "WmsOutContainer", value = "容器出库对象", required = true) @RequestBody WmsOutContainer wmsOutContainer) throws Exception {
        // Returns the manager's CommonResult unchanged, so the manager alone decides success,
        // failure and the message for the outbound step.
        return baseService.outStore(wmsOutContainer);
    }

    /**
     * Mapped to GET /copy even though the method is named save; it loads the record by id, clears
     * the id, nulls any listed fields and then saves the result.
     */
    @GetMapping("/copy")
    @ApiOperation(value = "复制一条数据", httpMethod = "GET", notes = "复制一条数据")
    public CommonResult<String> save(@ApiParam(name = "id", value = "容器出库对象主键", required = true) @RequestParam String id, @ApiParam(name = "ignoreFields", value = "忽略的字段", required = true) @RequestParam Optional<String> ignoreFields) throws Exception {
        WmsOutContainer wmsOutContainer = baseService.get(id);
        // An unknown id returns an error result and nothing is saved.
        if(BeanUtils.isEmpty(wmsOutContainer)){
            return CommonResult.error().message(I18nUtil.getMessage("WMS_7C6E9C1C",LocaleContextHolder.getLocale()));
        }
        wmsOutContainer.setId(null);

        // ignoreFields is a comma-separated list of property names, and each one is set to null on
        // the copy, so "code,status" nulls both. orElse("") turns an absent parameter into an
        // empty string, and the loop is skipped.
        if(StringUtil.isNotEmpty(ignoreFields.orElse(""))){
            for(String field : ignoreFields.orElse("").split(",")){
                BeanUtils.setProperty(wmsOutContainer, field, null);
            }
        }
        baseService.save(wmsOutContainer);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_20A49536",LocaleContextHolder.getLocale()));
    }

    @GetMapping("/updateData")
    @ApiOperation(value = "更新数据", httpMethod = "GET", notes = "更新数据")
    public CommonResult<String> updateData(@ApiParam(name = "ids", value = "主表信息对象主键", required = true) @RequestParam String ids,
                                           @ApiParam(name = "field", value = "要更新的字段", required = true) @RequestParam String field,
                                           @ApiParam(name = "value", value = "更新的值", required = true) @RequestParam Object value) throws Exception {
        // the column name goes into the SQL as is, so only plain identifiers are accepted
        if(field == null || !field.matches("[A-Za-z0-9_]+")){
            return CommonResult.error().message("Invalid field: " + field);
        }
        UpdateWrapper<WmsOutContainer> update = new UpdateWrapper<>();
        update.set(field, value);
        // "id_" is the key column. The ids are split on commas without trimming, so "a,b" matches
        // rows a and b, while "a, b" looks for " b".
        update.in("id_",Arrays.asList(ids.split(",")));
        baseService.update(update);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_33130F5C",LocaleContextHolder.getLocale()));
    }

    /**
     * 导出Excel
     * @param filter
     */
    @PostMapping(value = "exportByFilter",produces =  "application/json; charset=utf-8")
    @ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
    public void exportByFilter(HttpServletResponse response, @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields, @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsOutContainer> filter) throws Exception {
        // Reads every row matching the filter without paging. Hutool's copyToList then copies
        // same-named properties into the Excel view objects, and the workbook gets a localized
        // sheet title and a localized download file name.
        List<WmsOutContainer> queryData = baseService.queryNoPage(filter);
        List<WmsOutContainerExcelVO> exportVOList = BeanUtil.copyToList(queryData, WmsOutContainerExcelVO.class);
        String filename = I18nUtil.getMessage("WMS_F3982806", LocaleContextHolder.getLocale());
        Workbook workbook = ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_80DC3B51", LocaleContextHolder.getLocale()), WmsOutContainerExcelVO.class,exportVOList);
        ExcelUtil.downloadExcel(workbook, filename, response);
    }

    @PostMapping(value = "importData",produces =  "application/json; charset=utf-8")
    @ApiOperation(value = "导入数据", httpMethod = "POST", notes = "导入数据")
    public CommonResult<String> importData(@ApiParam(name = "files", value = "上传的文件流") @RequestBody List<MultipartFile> file) throws Exception {
        // Only the first uploaded file is parsed; an empty list makes get(0) throw
        // IndexOutOfBoundsException. Every parsed row goes to saveOrUpdateBatch in one call.
        List<WmsOutContainer> data = ExcelUtil.resolveData(file.get(0), WmsOutContainer.class);
        baseService.saveOrUpdateBatch(data);
        // Built with the constructor instead of ok(), passing true and the localized message.
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_B6D16A81",LocaleContextHolder.getLocale()));
    }

    /**
     * 出库完成回调
     * @param wmsTaskNo
     */
    @PostMapping(value = "/noticeCompleteTask")
    @ApiOperation(value = "出库完成回调", httpMethod = "POST", notes = "出库完成回调")
    public CommonResult<String> noticeCompleteTask(@RequestParam("wmsTaskNo") String wmsTaskNo,@RequestParam(value = "wmsBizOrderNo",required = false) String wmsBizOrderNo,@RequestParam(value = "wmsBizTaskId",required = false) String wmsBizTaskId) throws Exception {
        // Task completion callback. wmsTaskNo is required, while wmsBizOrderNo and wmsBizTaskId
        // are optional and reach the manager as null when omitted. The result is a plain success
        // whenever the manager does not throw.
        baseService.noticeCompleteTask(wmsTaskNo,wmsBizOrderNo,wmsBizTaskId);
        return CommonResult.ok();
    }

    /**
     * 查询请求订单详情
     * @param wmsTaskNo
     */
    @GetMapping(value = "/getInfoByWmsTaskNo")
    @ApiOperation(value = "根据wms任务号获取订单信息", httpMethod = "GET", notes = "根据wms任务号获取订单信息")
    public List<OrderGoodsInfo> getInfoByWmsTaskNo(@RequestParam("wmsTaskNo") String wmsTaskNo,@RequestParam(value = "wmsBizOrderNo",required = false) String wmsBizOrderNo,@RequestParam(value = "wmsBizTaskId",required = false) String wmsBizTaskId) throws Exception {
        // Returns the manager's list directly, not wrapped in a CommonResult like the other
        // endpoints.
        return baseService.getInfoByWmsTaskNo(wmsTaskNo,wmsBizOrderNo,wmsBizTaskId);
    }
}
