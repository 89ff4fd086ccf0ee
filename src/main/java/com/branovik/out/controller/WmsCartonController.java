/*
 * Exposes the carton-packing REST endpoints for outbound orders, all served by the
 * WmsCartonManager that BaseController supplies as baseService. The controller holds no state of
 * its own: each request is checked or shaped here and then handed to one or two manager calls.
 * Saving checks the order's open cartons before choosing the single or batch save. Submission runs
 * the submit step and then the order-level print in one request. The record export turns the
 * unpaged record query into an Excel download. Courier pickup calls are wrapped so that their
 * failures come back as error results.
 */
package com.branovik.out.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.controller.BaseController;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.out.manager.WmsCartonManager;
import com.branovik.out.model.WmsCarton;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.vo.WmsCartonCloseVo;
import com.branovik.out.vo.WmsCartonPrintVo;
import com.branovik.out.vo.WmsCartonRecordsExportVO;
import com.branovik.out.vo.WmsCartonRecordsParam;
import com.branovik.out.vo.WmsCartonSaveVo;
import com.branovik.out.vo.WmsPackingDetailVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelUtil;

/**
 *
 * 出库装箱主表
 */
@RestController
@RequestMapping("/wmsCarton/v1")
@Api(tags = {"出库装箱主表"})
@ApiGroup(group = "group_out")
public class WmsCartonController extends BaseController<WmsCartonManager, WmsCarton> {

    @GetMapping("/getPackingDetail")
    @ApiOperation(value ="获取装箱明细")
    public CommonResult<WmsPackingDetailVo> getPackingDetail(@RequestParam("orderId")String orderId){
        // The manager builds the CommonResult itself, so whether this is a success or an error is
        // decided there, not here.
        return baseService.getPackingDetail(orderId);
    }

    @GetMapping("/queryOverViewList")
    @ApiOperation(value="获取装箱明细总览列表")
    public CommonResult<List<WmsOutOrderDetail>> queryOverViewList(@RequestParam("orderId")String orderId){
        // As with getPackingDetail, the result envelope comes straight from the manager.
        return baseService.queryOverViewList(orderId);
    }

    @GetMapping("/getDetailByCartonNo")
    @ApiOperation(value="根据箱号获取箱信息")
    public CommonResult<WmsCarton> getDetailByCartonNo(@RequestParam("cartonNo")String cartonNo){
        // There is no not-found check here: whatever the manager returns is wrapped as a success
        // below.
        WmsCarton carton = baseService.getByCartonNo(cartonNo,true);
        return CommonResult.success(carton);
    }


    @PostMapping("/saveCarton")
    @ApiOperation(value="保存箱")
    @ApiResponse(code = 200, message = "返回结果", response = CommonResult.class)
    public CommonResult<WmsCarton> saveCarton(@RequestBody WmsCartonSaveVo vo){
        // An order may have only one open carton (state 0) at a time. Saving is refused, naming
        // the open carton, unless that carton has the requested carton number or shares a
        // non-blank created batch with the carton being edited.
        List<WmsCarton> cartonList = baseService.queryByOrderId(vo.getOrderId(),false);
        // Each state is widened to long and compared with 0, so only cartons whose state equals 0
        // are kept; for example, a carton with state 1 is left out.
        List<WmsCarton> notClosedCartons = cartonList.stream().filter(m->NumberUtil.equals(m.getCartonState().intValue(),0L)).collect(Collectors.toList());
        // With no open carton on the order, the whole check is skipped and saving goes straight to
        // the box-count choice below.
        if(CollUtil.isNotEmpty(notClosedCartons)){
            // Stays null when the request has a blank id, so batch matching never applies and only
            // the carton number can match.
            String createdBatch = null;
            if(StrUtil.isNotBlank(vo.getId())){
                WmsCarton carton = baseService.getById(vo.getId());
                // A non-blank id that matches no carton throws an exception with a localized
                // message, instead of returning an error result like the refusal below.
                Assert.notNull(carton, I18nUtil.getMessage("WMS_6CF4258D", LocaleContextHolder.getLocale()));
                createdBatch = carton.getCreatedBatch();
            }
            // The loop stops at the first open carton that matches neither way. Example: open
            // cartons A (batch B1) and C, editing a carton of batch B1 with number "C": A passes
            // by batch and C passes by number, so saving goes ahead. With number "D", C fails and
            // the error names C.
            for(WmsCarton carton : notClosedCartons){
                // 同一批次的，支持编辑箱
                boolean sameBatch = StrUtil.isNotBlank(createdBatch) && StrUtil.equals(carton.getCreatedBatch(),createdBatch);
                if(!sameBatch && !StrUtil.equals(carton.getCartonNo(),vo.getCartonNo())){
                    // The localized message is a format pattern whose placeholder takes the number
                    // of the blocking open carton.
                    return CommonResult.error(String.format(I18nUtil.getMessage("WMS_47F22483", LocaleContextHolder.getLocale()), carton.getCartonNo()));
                }
            }
        }
        // A box count above 1 goes to the batch save. A missing count, or a count of 0 or 1, goes
        // to the single-carton save.
        if(Objects.nonNull(vo.getBoxCount()) && vo.getBoxCount() > 1){
            return baseService.saveCartonBatch(vo);
        }
        return baseService.saveCarton(vo);
    }

    @ApiOperation(value = "关箱")
    @PostMapping(value = "/closeWmsCarton")
    public CommonResult<String> closeWmsCarton(@RequestBody WmsCartonCloseVo vo) {
        // Any return value of closeWmsCarton is dropped, so the client gets a plain ok unless the
        // manager throws.
        baseService.closeWmsCarton(vo);
        return CommonResult.ok();
    }

    @ApiOperation(value = "开箱",notes = "用于关箱后，需要打开箱子再重新装箱，只有所有箱都是关箱状态时才允许开箱")
    @PostMapping(value = "/openCarton")
    public CommonResult<String> openCarton(@RequestParam("cartonNo") String cartonNo) {
        // As with closing, the response is ok unless openWmsCarton throws.
        baseService.openWmsCarton(cartonNo);
        return CommonResult.ok();
    }

    @ApiOperation(value = "删除箱",notes = "删除箱号最大的一个箱号，同时解绑相关货物，可用于重新装箱")
    @PostMapping(value = "/deleteCarton")
    public CommonResult<String> deleteCarton(@RequestParam("cartonNo") String cartonNo) {
        // The response is ok unless deleteWmsCarton throws.
        baseService.deleteWmsCarton(cartonNo);
        return CommonResult.ok();
    }

    /**
     * 装箱完成提交
     */

    @ApiOperation(value = "装箱完成提交")
    @PostMapping(value = "/submitDelay")
    public CommonResult<List<WmsCartonPrintVo>> submitDelay(@RequestParam String orderId) {
        // Submission runs first. The order-level print list, the same call as printOrderCarton, is
        // then returned in the same response.
        baseService.submitDelay(orderId);
        // If submitDelay throws, this print step never runs and no list is returned.
        List<WmsCartonPrintVo> list = baseService.printOrderCarton(orderId);
        return CommonResult.success(list);
    }

    @ApiOperation(value = "装箱打印")
    @PostMapping("/printCarton")
    public CommonResult<List<WmsCartonPrintVo>> printCarton(@RequestBody List<String> cartonNos){
        // The carton numbers from the request body are passed on in the order the client sent
        // them.
        List<WmsCartonPrintVo> list = baseService.printCarton(cartonNos);
        return CommonResult.success(list);
    }

    @ApiOperation(value = "单据汇总打印")
    @PostMapping("/printOrderCarton")
    public CommonResult<List<WmsCartonPrintVo>> appPrintOrderCarton(@RequestParam String orderId) {
        List<WmsCartonPrintVo> list = baseService.printOrderCarton(orderId);
        return CommonResult.success(list);
    }

    @ApiOperation(value = "查询装箱记录")
    @PostMapping("/cartonRecords")
    public PageList<WmsCarton> cartonRecords (@RequestBody WmsCartonRecordsParam param) {
        // The paged list is returned without a CommonResult wrapper, and the export endpoint
        // reuses this same query.
        return baseService.cartonRecords(param);
    }

    @ApiOperation(value = "导出装箱记录")
    @PostMapping(value = "/exportCartonRecords")
    public void exportCartonRecords(@RequestBody WmsCartonRecordsParam param, HttpServletResponse response) throws Exception {
        // The page is forced to -1 before the query, replacing whatever page the client sent.
        param.getPageBean().setPage(PageBean.WITHOUT_PAGE);
        // Because paging is off, getRows holds every matching record, not just one page.
        List<WmsCarton> queryData = baseService.cartonRecords(param).getRows();
        // Properties are copied by name into the export VO, one VO per carton row.
        List<WmsCartonRecordsExportVO> exportVOList = BeanUtil.copyToList(queryData,WmsCartonRecordsExportVO.class);
        // The localized message is a format pattern whose one placeholder gets a 14-digit local
        // timestamp, so repeated exports get names that differ down to the second.
        String filename = String.format(I18nUtil.getMessage("WMS_43F510BD", LocaleContextHolder.getLocale()), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        // The sheet title is a localized message, and the export VO class is passed with the rows
        // to describe the sheet's layout.
        Workbook workbook = ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_8933CE84", LocaleContextHolder.getLocale()), WmsCartonRecordsExportVO.class, exportVOList);
        // The workbook is written to the servlet response under the timestamped name, and the
        // method returns nothing because the body is the file itself.
        ExcelUtil.downloadExcel(workbook, filename, response);
    }

    @ApiOperation(value = "预约取件")
    @GetMapping("/createKdOrder")
    public CommonResult<String> createKdOrder(@RequestParam("cartonNo") String cartonNo) {
        // Any exception from the service becomes an error result carrying its message, so the
        // client gets a CommonResult rather than an exception response. Confirm, cancel and
        // waybill printing do the same.
        try {
            return baseService.createKdOrder(cartonNo);
        } catch (Exception e) {
            return CommonResult.error(e.getMessage());
        }

    }

    // Unlike the other courier calls, confirmation is keyed by an ASN number rather than a carton
    // number.
    @ApiOperation(value = "确认订单")
    @GetMapping("/confirmKdOrder")
    public CommonResult<Boolean> confirmKdOrder(@RequestParam("asnNo") String asnNo) {
        try {
            return baseService.confirmKdOrder(asnNo);
        } catch (Exception e) {
            return CommonResult.error(e.getMessage());
        }
    }

    @ApiOperation(value = "预约取件-取消")
    @GetMapping("/cancelKdOrder")
    public CommonResult<Boolean> cancelKdOrder(@RequestParam("cartonNo") String cartonNo) {
        try {
            return baseService.cancelKdOrder(cartonNo);
        } catch (Exception e) {
            return CommonResult.error(e.getMessage());
        }
    }

    // The payload is typed as Object, so its shape is whatever the manager puts in the result.
    @ApiOperation(value = "打印面单")
    @GetMapping("/printWaybill")
    public CommonResult<Object> printWaybill(@RequestParam("cartonNo") String cartonNo) {
        try {
            return baseService.printWaybill(cartonNo);
        } catch (Exception e) {
            return CommonResult.error(e.getMessage());
        }
    }
}
