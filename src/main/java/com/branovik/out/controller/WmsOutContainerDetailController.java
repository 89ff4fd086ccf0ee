/*
 * REST endpoints under /wmsOutContainerDetail/v1/ for the detail lines of empty-container
 * outbound. Each handler passes work to the WmsOutContainerDetailManager held as baseService, and
 * messages are localized for the request's locale through I18nUtil. The handlers cover fetching,
 * saving, copying, bulk single-field updates, and Excel export and import. Export writes the
 * detail entities directly through ExcelUtil.exportData and forwards the requested ignored fields.
 */
package com.branovik.out.controller;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.branovik.base.controller.BaseController;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.out.manager.WmsOutContainerDetailManager;
import com.branovik.out.model.WmsOutContainerDetail;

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

@RestController
@RequestMapping("/wmsOutContainerDetail/v1/")
public class WmsOutContainerDetailController extends BaseController<WmsOutContainerDetailManager, WmsOutContainerDetail> {

    @GetMapping("/getDetail")
    @ApiOperation(value = "根据id获取空容器出库明细数据详情", httpMethod = "GET", notes = "根据id获取空容器出库明细数据详情")
    public CommonResult<WmsOutContainerDetail> getDetail(@ApiParam(name = "id", value = "业务对象主键", required = true) @RequestParam(required = true) String id) throws Exception {
        // Wraps whatever the manager's getDetail returns in a success result, with no check for a
        // missing record.
        return CommonResult.ok().value(baseService.getDetail(id));
    }

    @PostMapping("/save")
    @ApiOperation(value = "新增,更新空容器出库明细数据", httpMethod = "POST", notes = "新增,更新空容器出库明细数据")
    public CommonResult<String> save(@ApiParam(name = "WmsOutContainerDetail", value = "空容器出库明细对象", required = true) @RequestBody WmsOutContainerDetail wmsOutContainerDetail) throws Exception {
        // Picks the message from the incoming id before saving: an empty id selects the first key
        // and a present id selects the second.
        String msg = StringUtil.isEmpty(wmsOutContainerDetail.getId()) ? I18nUtil.getMessage("WMS_8CF6F5F0",LocaleContextHolder.getLocale()) : I18nUtil.getMessage("WMS_97D661D7",LocaleContextHolder.getLocale());
        baseService.createOrUpdate(wmsOutContainerDetail);
        return CommonResult.ok().message(msg);
    }

    @GetMapping("/copy")
    @ApiOperation(value = "复制一条数据", httpMethod = "GET", notes = "复制一条数据")
    public CommonResult<String> save(@ApiParam(name = "id", value = "空容器出库明细对象主键", required = true) @RequestParam String id, @ApiParam(name = "ignoreFields", value = "忽略的字段", required = true) @RequestParam Optional<String> ignoreFields) throws Exception {
        WmsOutContainerDetail wmsOutContainerDetail = baseService.get(id);
        // A missing source record ends the call with an error message and nothing is written.
        if(BeanUtils.isEmpty(wmsOutContainerDetail)){
            return CommonResult.error().message(I18nUtil.getMessage("WMS_7C6E9C1C",LocaleContextHolder.getLocale()));
        }
        wmsOutContainerDetail.setId(null);

        // With ignoreFields "qty,remark", both properties are set to null on the copy. An absent
        // or empty parameter leaves every field as loaded.
        if(StringUtil.isNotEmpty(ignoreFields.orElse(""))){
            for(String field : ignoreFields.orElse("").split(",")){
                BeanUtils.setProperty(wmsOutContainerDetail, field, null);
            }
        }
        baseService.save(wmsOutContainerDetail);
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
        UpdateWrapper<WmsOutContainerDetail> update = new UpdateWrapper<>();
        update.set(field, value);
        // Splits on commas without trimming, so spaces after commas become part of the id being
        // matched.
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
    public void exportByFilter(HttpServletResponse response, @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields, @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsOutContainerDetail> filter) throws Exception {
        // Loads every matching detail row without paging before the export.
        List<WmsOutContainerDetail> queryData = baseService.queryNoPage(filter);
        // Unlike the container export, no view-object copy is made: the entities, their class and
        // the ignoreFields string (empty when absent) go straight to exportData, which writes the
        // response.
        ExcelUtil.exportData(response, ignoreFields.orElse(""), queryData, WmsOutContainerDetail.class);
    }

    @PostMapping(value = "importData",produces =  "application/json; charset=utf-8")
    @ApiOperation(value = "导入数据", httpMethod = "POST", notes = "导入数据")
    public CommonResult<String> importData(@ApiParam(name = "files", value = "上传的文件流") @RequestBody List<MultipartFile> file) throws Exception {
        // Reads only the first file in the list, and an empty upload makes get(0) throw. The
        // parsed rows are then saved or updated as one batch.
        List<WmsOutContainerDetail> data = ExcelUtil.resolveData(file.get(0), WmsOutContainerDetail.class);
        baseService.saveOrUpdateBatch(data);
        // Success is reported through the constructor with true and the localized message once the
        // batch call returns.
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_B6D16A81",LocaleContextHolder.getLocale()));
    }

}
