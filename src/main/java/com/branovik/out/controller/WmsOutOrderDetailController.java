/*
 * Exposes HTTP endpoints under /wmsOutOrderDetail/v1/ for outbound-order detail records. Each
 * handler turns request parameters into one or more calls on the inherited baseService manager and
 * wraps the outcome in a CommonResult, except the export, which writes straight to the servlet
 * response. Reads, saves, copies, bulk column updates, spreadsheet export and import, picked-goods
 * lookup and cancellation all go through that single manager. The controller keeps no state of its
 * own between requests. Reply messages come from I18nUtil, keyed by the locale Spring holds for
 * the current request.
 */
package com.branovik.out.controller;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.controller.BaseController;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.model.WmsOutOrderDetail;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import poi.util.ExcelUtil;

/**
 *
 * <pre>
 *
 * 出库单明细表 控制器类
 *
 * </pre>
 */
@RestController
@RequestMapping("/wmsOutOrderDetail/v1/")
@Api(tags = "出库单明细表")
@ApiGroup(group = {"group_out"})
public class WmsOutOrderDetailController extends BaseController<WmsOutOrderDetailManager, WmsOutOrderDetail> {


    // The id is passed straight to the manager's getDetail, and whatever it returns goes into the
    // result value; a missing record is not checked here.
    @GetMapping("/getDetail")
    @ApiOperation(value = "根据id获取出库单明细表数据详情",
    httpMethod = "GET",
    notes = "根据id获取出库单明细表数据详情")
    public CommonResult<WmsOutOrderDetail> getDetail(@ApiParam(name = "id", value = "业务对象主键", required = true)@RequestParam(required = true) String id) throws Exception {
		return CommonResult.ok().value(baseService.getDetail(id));
    }

    @PostMapping("/save")
    @ApiOperation(value = "新增,更新出库单明细表数据",
    httpMethod = "POST",
    notes = "新增,更新出库单明细表数据")
    public CommonResult<String> save(
        @ApiParam(name = "WmsOutOrderDetail", value = "出库单明细表对象", required = true)@RequestBody WmsOutOrderDetail wmsOutOrderDetail
    ) throws Exception {
        // The message key is chosen before createOrUpdate runs, so it reflects the incoming body:
        // an empty id selects the first key and any other id selects the second.
        String msg = StringUtil.isEmpty(wmsOutOrderDetail.getId())? I18nUtil.getMessage("WMS_5693B2AD", LocaleContextHolder.getLocale()) : I18nUtil.getMessage("WMS_A6F5D8A8", LocaleContextHolder.getLocale());
        baseService.createOrUpdate(wmsOutOrderDetail);
        return CommonResult.ok().message(msg);
    }

    // This GET overload of save takes different parameters from the POST one. It reads a stored
    // record, clears its id and any listed fields, then saves the result as another record.
    @GetMapping("/copy")
    @ApiOperation(value = "复制一条数据",
            httpMethod = "GET",
            notes = "复制一条数据")
    public CommonResult<String> save(
            @ApiParam(name = "id", value = "出库单明细表对象主键", required = true)@RequestParam String id,
            @ApiParam(name = "ignoreFields", value = "忽略的字段", required = true)@RequestParam Optional<String> ignoreFields
    ) throws Exception {
        WmsOutOrderDetail wmsOutOrderDetail =baseService.get(id);
        // When the source record is missing, the request ends here with an error result and
        // nothing is saved.
        if (BeanUtils.isEmpty(wmsOutOrderDetail)){
            return CommonResult.error().message(I18nUtil.getMessage("WMS_7C6E9C1C", LocaleContextHolder.getLocale()));
        }
        // Clearing the id before saving keeps the copy from carrying the source row's key.
        wmsOutOrderDetail.setId(null);
        // ignoreFields is a comma-separated list of property names, and the loop is skipped when
        // it is absent or empty. For "remark,status" the split yields two names, and both
        // properties are set to null on the copy.
        if (StringUtil.isNotEmpty(ignoreFields.orElse(""))){
            for (String field : ignoreFields.orElse("").split(",")) {
                BeanUtils.setProperty(wmsOutOrderDetail,field,null);
            }
        }
        baseService.save(wmsOutOrderDetail);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_20A49536", LocaleContextHolder.getLocale()));
    }

    @GetMapping("/updateData")
    @ApiOperation(value = "更新数据",
            httpMethod = "GET",
            notes = "更新数据")
    public CommonResult<String> updateData(
            @ApiParam(name = "ids", value = "主表信息对象主键", required = true)@RequestParam String ids,
            @ApiParam(name = "field", value = "要更新的字段", required = true)@RequestParam String field,
            @ApiParam(name = "value", value = "更新的值", required = true)@RequestParam Object value
    ) throws Exception {
        // the column name goes into the SQL text, so only plain identifiers are accepted
        if (!field.matches("[A-Za-z0-9_]+")) {
            // A name such as "status_" passes the pattern, but "status;x" fails on the semicolon
            // and returns here before any wrapper is built.
            return CommonResult.error().message("Invalid field name");
        }
        UpdateWrapper<WmsOutOrderDetail> update = new UpdateWrapper<>();
        // The value is taken from the raw request parameter and written to the named column on
        // every row the wrapper matches.
        update.set(field,value);
        // ids is comma-separated, so "a1,b2" becomes ["a1","b2"] and restricts the update to rows
        // whose id_ column holds one of those two keys.
        update.in("id_",Arrays.asList(ids.split(",")));
        baseService.update(update);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_33130F5C", LocaleContextHolder.getLocale()));
    }


    /**
     * 导出数据
     *
     * @param response
     */
    @PostMapping(value = "exportByFilter", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "根据QueryFilter导出数据",
            notes = "根据QueryFilter导出数据",
            httpMethod = "POST")
    public void exportByFilter(HttpServletResponse response,
                                                                      @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true)@RequestParam Optional<String> ignoreFields,
                                                                      @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsOutOrderDetail> filter) throws Exception {
        // queryNoPage returns every row the filter matches as one unpaged list. exportData then
        // writes that whole list into the response, leaving out the named fields; an empty string
        // means none are left out.
        List<WmsOutOrderDetail> queryData = baseService.queryNoPage(filter);
        ExcelUtil.exportData(response, ignoreFields.orElse(""), queryData, WmsOutOrderDetail.class);

    }


    /**
     * 导入数据
     * @param file
     */
    @PostMapping(value = "importData", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "导入数据",
            notes = "导入数据",
            httpMethod = "POST")
    public CommonResult<String> importData(
            @ApiParam(name = "files", value = "上传的文件流") @RequestBody List<MultipartFile> file) throws Exception {
        // Only the first uploaded file is parsed and any others are ignored. An empty list makes
        // get(0) throw before anything is saved.
        List<WmsOutOrderDetail> data = ExcelUtil.resolveData(file.get(0), WmsOutOrderDetail.class);
        // All rows parsed from the sheet are handed to the manager in one batch call.
        baseService.saveOrUpdateBatch(data);
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
    }


    /**
     * 根据出库单号和物料编码查询相关信息
     * @param orderId
     * @param goodsCode
     * @return
     */
    @ApiOperation(value = "根据物料编码获取订单已拣货物料详情")
    @GetMapping("/queryPickedGoodsInfo")
    public CommonResult<List<WmsOutOrderDetail>> queryPickedGoodsInfo(@RequestParam("orderId") String orderId,
                                                                      @RequestParam("goodsCode") String goodsCode){
        // Both parameters are required, and the matching against the order and goods code is done
        // by the manager; the list comes back as the result value.
        List<WmsOutOrderDetail> result = baseService.queryPickedGoodsInfo(orderId,goodsCode);
        return CommonResult.ok().value(result);
    }

    @PostMapping("/cancelOutOrderDetail")
    @ApiOperation("取消出库单明细")
    public CommonResult<String> cancelOutOrderDetail(@RequestBody List<String> ids){
        // The manager builds the CommonResult itself, so its success or error message reaches the
        // caller unchanged.
        return baseService.cancelOutOrderDetail(ids);
    }
}
