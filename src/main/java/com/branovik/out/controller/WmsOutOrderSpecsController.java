/*
 * Serves REST endpoints under /wmsOutOrderSpecs/v1/ that read, save, copy, bulk-update, export and
 * import WmsOutOrderSpecs records, handing each operation to the inherited baseService. Replies
 * carry messages looked up by key for the current request's locale through LocaleContextHolder.
 * The copy endpoint loads a record, clears its id and any listed properties, then saves it as a
 * new one. Export and import move records to and from Excel through ExcelUtil.
 */
package com.branovik.out.controller;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.branovik.base.controller.BaseController;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.out.manager.WmsOutOrderSpecsManager;
import com.branovik.out.model.WmsOutOrderSpecs;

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
 * 出库单装箱规则 控制器实现类
 *
 */
@RestController
@RequestMapping("/wmsOutOrderSpecs/v1/")
public class WmsOutOrderSpecsController extends BaseController<WmsOutOrderSpecsManager, WmsOutOrderSpecs> {


    /**
     * 根据id获取出库单装箱规则数据详情
     *
     * @param id 业务对象主键
     */
    @GetMapping("/getDetail")
    @ApiOperation(value = "根据id获取出库单装箱规则数据详情", httpMethod = "GET", notes = "根据id获取出库单装箱规则数据详情")
    public CommonResult<WmsOutOrderSpecs> getDetail(@ApiParam(name = "id", value = "业务对象主键", required = true) @RequestParam(required = true) String id) throws Exception{
        // Whatever getDetail returns, including null, is wrapped in a success result, since this
        // method makes no not-found check.
        return CommonResult.ok().value(baseService.getDetail(id));
    }

    /**
     * 新增,更新出库单装箱规则数据
     *
     * @param wmsOutOrderSpecs 出库单装箱规则对象
     */
    @PostMapping("/save")
    @ApiOperation(value = "新增,更新出库单装箱规则数据", httpMethod = "POST", notes = "新增,更新出库单装箱规则数据")
    public CommonResult<String> save(@ApiParam(name = "WmsOutOrderSpecs", value = "出库单装箱规则对象", required = true) @RequestBody WmsOutOrderSpecs wmsOutOrderSpecs) throws Exception {
        // The id is checked before createOrUpdate runs, so the message reflects the id the client
        // sent: an empty id picks the first key, any other id the second.
        String msg = StringUtil.isEmpty(wmsOutOrderSpecs.getId())? I18nUtil.getMessage("WMS_B7917B3B", LocaleContextHolder.getLocale()):I18nUtil.getMessage("WMS_7B75E7B1", LocaleContextHolder.getLocale());
        baseService.createOrUpdate(wmsOutOrderSpecs);
        return CommonResult.ok().message(msg);
    }


    /**
     * 复制一条数据
     *
     * @param id 出库单装箱规则对象主键
     */
    @GetMapping("/copy")
    @ApiOperation(value = "复制一条数据", httpMethod = "GET", notes = "复制一条数据")
    public CommonResult<String> save(@ApiParam(name = "id", value = "出库单装箱规则对象主键", required = true) @RequestParam String id,
                      @ApiParam(name = "ignoreFields", value = "忽略的字段", required = true) @RequestParam Optional<String> ignoreFields) throws Exception {
        WmsOutOrderSpecs wmsOutOrderSpecs = baseService.get(id);
        // A missing or empty record ends the request with an error result, and nothing is saved.
        if (BeanUtils.isEmpty(wmsOutOrderSpecs)) {
            return CommonResult.error().message(I18nUtil.getMessage("WMS_7C6E9C1C", LocaleContextHolder.getLocale()));
        }
        // Clearing the id makes the following save store the copy as a separate record instead of
        // writing back to the one it was loaded from.
        wmsOutOrderSpecs.setId(null);
        // 将不需要的信息置空
        if (StringUtil.isNotEmpty(ignoreFields.orElse(""))) {
            // ignoreFields is a comma-separated list of property names, so "code,remark" sets both
            // properties to null. Items are not trimmed, so "code, remark" passes " remark" with
            // its leading space.
            for (String field : ignoreFields.orElse("").split(",")) {
                BeanUtils.setProperty(wmsOutOrderSpecs,field,null);
            }
        }
        baseService.save(wmsOutOrderSpecs);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_20A49536", LocaleContextHolder.getLocale()));
    }

    /**
     * 更新数据
     *
     * @param ids 主表信息对象主键
     * @param field  要更新的字段
     * @param value  更新的值
     */
    @GetMapping("/updateData")
    @ApiOperation(value = "更新数据", httpMethod = "GET", notes = "更新数据")
    public CommonResult<String> updateData(@ApiParam(name = "ids", value = "主表信息对象主键", required = true) @RequestParam String ids,
                            @ApiParam(name = "field", value = "要更新的字段", required = true) @RequestParam String field,
                            @ApiParam(name = "value", value = "更新的值", required = true) @RequestParam Object value) throws Exception {
        // 字段名会直接拼入SQL，只允许合法的列名
        if (field == null || !field.matches("[A-Za-z0-9_]+")) {
            // Any name with characters other than letters, digits or underscores is rejected
            // before the wrapper is built, so nothing is updated.
            return CommonResult.error().message("Invalid field");
        }
        UpdateWrapper<WmsOutOrderSpecs> update = new UpdateWrapper<>();
        update.set(field,value);
        // ids is split on commas, so "a,b" sets the column named by field to value on every row
        // whose id_ is a or b, in one update statement.
        update.in("id_", Arrays.asList(ids.split(",")));
        baseService.update(update);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_33130F5C", LocaleContextHolder.getLocale()));
    }

    /**
     * 根据QueryFilter导出数据
     *
     * @param response
     * @param ignoreFields 忽略导出的字段
     * @param filter       通用查询参数对象
     */
    @PostMapping(value = "exportByFilter",produces="application/json; charset=utf-8")
    @ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
    public void exportByFilter(HttpServletResponse response,
                               @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields,
                               @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsOutOrderSpecs> filter) throws Exception {
        // All rows that match the filter are fetched without paging. An absent ignoreFields is
        // passed to ExcelUtil as an empty string.
        List<WmsOutOrderSpecs> queryData = baseService.queryNoPage(filter);
        ExcelUtil.exportData(response, ignoreFields.orElse(""), queryData, WmsOutOrderSpecs.class);
    }

    /**
     * 导入数据
     */
    @PostMapping(value = "importData",produces="application/json; charset=utf-8")
    @ApiOperation(value = "导入数据", httpMethod = "POST", notes = "导入数据")
    public CommonResult<String> importData(@ApiParam(name = "files", value = "上传的文件流") @RequestBody List<MultipartFile> file) throws Exception {
        // Only the first uploaded file is parsed. An empty list makes get(0) throw before anything
        // is saved.
        List<WmsOutOrderSpecs> data = ExcelUtil.resolveData(file.get(0), WmsOutOrderSpecs.class);
        // The parsed rows go to the service in one batch call, in which MyBatis-Plus updates rows
        // whose ids already exist and inserts the rest.
        baseService.saveOrUpdateBatch(data);
        return new CommonResult<>(true,I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
    }
}
