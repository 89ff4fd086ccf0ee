/*
 * Spring REST controller for outbound orders, mapped under /wmsOutOrder/v1/, with nearly every
 * endpoint handing its parameters to the inherited baseService (a WmsOutOrderManager) and wrapping
 * the outcome in a CommonResult or writing straight to the servlet response. Excel exports follow
 * one pattern: query the orders, copy them into an export VO list, build a POI Workbook and stream
 * it as a download with a localized, timestamped file name. Some endpoints read a thread-bound
 * message under the key "msgInfo" after the service call and use it as the reply text. The two
 * injected fields are each used by one endpoint only: redisLock by oneClickShipping and
 * wmsGoodsFeignClient by importGoods. The two delete endpoints open a warehouse-filter ignore
 * handle for the lookup and the removal.
 */
package com.branovik.out.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.io.IoUtil;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.controller.BaseController;
import com.branovik.base.enums.ResponseErrorEnums;
import com.branovik.base.exception.BaseException;
import com.branovik.base.handler.WhcenterIdHandler;
import com.branovik.base.handler.WhcenterIdIgnoreResult;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.ThreadMsgUtil;
import com.branovik.out.enums.WhOutTypeDict;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.vo.EngineOilImportResultVO;
import com.branovik.out.vo.EngineOilImportVO;
import com.branovik.out.vo.MaintainProductImportResultVO;
import com.branovik.out.vo.MaintainProductImportVO;
import com.branovik.out.vo.ShipLocationVO;
import com.branovik.out.vo.WmsOrderExpressImportVO;
import com.branovik.out.vo.WmsOutOrderDetailImportVO2;
import com.branovik.out.vo.WmsOutOrderExportVO;
import com.branovik.out.vo.WmsOutOrderExportYHPVO;
import com.branovik.out.vo.WmsOutOrderVO;
import com.branovik.out.vo.WmsPackingExportVO;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.model.WmsGoods;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelUtil;

/**
 * 描述：出库单管理表 控制类
 */
@RestController
@RequestMapping("/wmsOutOrder/v1/")
@Api(tags = "出库单管理表")
@ApiGroup(group = "group_out")
public class WmsOutOrderController extends BaseController<WmsOutOrderManager, WmsOutOrder> {

    /**
     * Used only by oneClickShipping, which locks on the given order ids while the shipping runs.
     */
    @Resource
    RedisLock redisLock;

    /**
     * Used only by importGoods, to fetch the goods that belong to one owner by their goods codes.
     */
    @Resource
    WmsGoodsFeignClient wmsGoodsFeignClient;

    /**
     * 根据id获取出库单管理表数据详情
     *
     * @param id id
     * @return 通用返回结果
     * @throws Exception ex
     */
    @GetMapping("/getDetailWithSub")
    @ApiOperation(value = "根据id获取出库单管理表数据详情,包含明细表数据", httpMethod = "GET", notes = "根据id获取出库单管理表数据详情,包含明细表数据")
    public CommonResult<WmsOutOrderVO> getDetailWithSub(
            @ApiParam(name = "id", value = "业务对象主键", required = true) @RequestParam(required = true) String id,
            @ApiParam(name = "hasPickTask", value = "是否返回拣货任务明细,默认返回", required = false) @RequestParam(required = false) Optional<Boolean> hasPickTask,
            @ApiParam(name = "ignoreWhcenter", value = "忽略仓库过滤", required = false) @RequestParam(required = false) Optional<Boolean> ignoreWhcenter) throws Exception {
        // Both flags are optional and default independently: ignoreWhcenter falls back to false,
        // so without it the current-warehouse variant on the else branch is used. hasPickTask
        // falls back to true, so ?id=X alone asks for pick-task detail and filters by the current
        // warehouse.
        if (ignoreWhcenter.orElse(false)) {
            // Goes through the plain detail lookup, without the current-warehouse variant used on
            // the other branch.
            return CommonResult.ok().value(baseService.getDetailWithSub(id, hasPickTask.orElse(true)));
        } else {
            return CommonResult.ok().value(baseService.getDetailWithSubAndCurrentWhcenterId(id, hasPickTask.orElse(true)));
        }
    }

    /**
     * 根据id获取出库单管理表数据详情
     *
     * @param id id
     * @return 通用返回结果
     * @throws Exception ex
     */
    @GetMapping("/getDetail")
    @ApiOperation(value = "根据id获取出库单管理表数据详情", httpMethod = "GET", notes = "根据id获取出库单管理表数据详情")
    public CommonResult<WmsOutOrder> getDetail(
            @ApiParam(name = "id", value = "业务对象主键", required = true) @RequestParam(required = true) String id) throws Exception {
        // Returns the main record only; getDetailWithSub is the variant that also loads detail
        // rows.
        return CommonResult.ok().value(baseService.getDetail(id));
    }


    /**
     * 新增,更新出库单管理表数据
     *
     * @param wmsOutOrder 出库单管理表对象
     * @return 通用返回结果
     * @throws Exception ex
     */
    @PostMapping("/save")
    @ApiOperation(value = "新增,更新出库单管理表数据", httpMethod = "POST", notes = "新增,更新出库单管理表数据")
    public CommonResult<String> save(@ApiParam(name = "WmsOutOrder", value = "出库单管理表对象", required = true) @RequestBody WmsOutOrder wmsOutOrder) throws Exception {
        // The reply text is picked from the incoming id before createOrUpdate runs. A null or
        // empty id selects the first message key and any other id selects the second, so the
        // message follows what the request carried, whatever the save does to the object.
        String msg = StringUtil.isEmpty(wmsOutOrder.getId()) ? I18nUtil.getMessage("WMS_A5B29F3F", LocaleContextHolder.getLocale()) : I18nUtil.getMessage("WMS_2833916E", LocaleContextHolder.getLocale());
        // Whether this inserts or updates is decided inside createOrUpdate; the controller passes
        // the body unchanged.
        baseService.createOrUpdate(wmsOutOrder);
        // Only the message is set; the saved record and its id are not returned.
        return CommonResult.ok().message(msg);
    }


    /**
     * 复制一条数据
     *
     * @param id           id
     * @param ignoreFields 忽略的字段
     * @return 通用返回结果
     * @throws Exception ex
     */
    @GetMapping("/copy")
    @ApiOperation(value = "复制一条数据", httpMethod = "GET", notes = "复制一条数据")
    public CommonResult<String> save(
            @ApiParam(name = "id", value = "出库单管理表对象主键", required = true) @RequestParam String id,
            @ApiParam(name = "ignoreFields", value = "忽略的字段", required = true) @RequestParam Optional<String> ignoreFields) throws Exception {
        // Loads the source record; an unknown id leaves it empty and ends the copy with an error
        // before anything is written.
        WmsOutOrder wmsOutOrder = baseService.get(id);
        if (BeanUtils.isEmpty(wmsOutOrder)) {
            return CommonResult.error().message(I18nUtil.getMessage("WMS_7C6E9C1C", LocaleContextHolder.getLocale()));
        }
        // 清空ID
        wmsOutOrder.setId(null);
        // An absent or empty parameter skips the loop. "remark,status" is split on commas and each
        // named property is set to null on the loaded object before saving, so the copy lacks
        // those values.
        if (StringUtil.isNotEmpty(ignoreFields.orElse(""))) {
            for (String field : ignoreFields.orElse("").split(",")) {
                BeanUtils.setProperty(wmsOutOrder, field, null);
            }
        }
        // The object still carries every other loaded value, but its id was cleared above, so the
        // save receives a record with no key.
        baseService.save(wmsOutOrder);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_20A49536", LocaleContextHolder.getLocale()));
    }

    /**
     * 更新数据
     *
     * @param ids   主表信息对象主键
     * @param field 要更新的字段
     * @param value 更新的值
     * @return com.branovik.base.model.CommonResult<java.lang.String>
     * @throws Exception 异常
     */
    @GetMapping("/updateData")
    @ApiOperation(value = "更新数据", httpMethod = "GET", notes = "更新数据")
    public CommonResult<String> updateData(
            @ApiParam(name = "ids", value = "主表信息对象主键", required = true) @RequestParam String ids,
            @ApiParam(name = "field", value = "要更新的字段", required = true) @RequestParam String field,
            @ApiParam(name = "value", value = "更新的值", required = true) @RequestParam Object value) throws Exception {
        // 字段名直接拼入SQL，只允许字母、数字和下划线
        if (!field.matches("[A-Za-z0-9_]+")) {
            // Returns before an UpdateWrapper is built, so a name such as "a b" or "x;y" causes no
            // database call.
            return CommonResult.error().message("字段名不合法");
        }
        // A MyBatis-Plus wrapper that carries both the SET part and the WHERE part of one UPDATE
        // statement.
        UpdateWrapper<WmsOutOrder> update = new UpdateWrapper<>();
        // The column name is used as given; value is bound from a request parameter, so it reaches
        // the wrapper as request text.
        update.set(field, value);
        // "a,b,c" becomes three ids matched against the id_ column with IN, so every listed row
        // gets the same value in one statement; a single id without commas yields a one-element
        // list.
        update.in("id_", Arrays.asList(ids.split(",")));
        // The reply is a fixed success message; the number of rows changed is not reported.
        baseService.update(update);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_33130F5C", LocaleContextHolder.getLocale()));
    }

    /**
     * 根据QueryFilter导出数据
     *
     * @param filter       通用查询参数对象
     * @param ignoreFields 忽略导出的字段
     * @throws Exception ex
     */
    @PostMapping(value = "exportByFilter", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8")
    @ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
    public void exportByFilter(HttpServletResponse response,
                               @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields,
                               @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsOutOrder> filter) throws Exception {
        // Fetches every row that matches the filter without paging, so the sheet size follows the
        // match count.
        List<WmsOutOrder> queryData = baseService.queryNoPage(filter);
        // Hutool copies matching properties by name into the export VO, whose annotations drive
        // the sheet's columns.
        List<WmsOutOrderExportVO> exportVOList = BeanUtil.copyToList(queryData, WmsOutOrderExportVO.class);
        // The localized key returns a format pattern; its placeholder is filled with the current
        // local time as a 14-digit year-to-second stamp, giving a new file name on each export.
        String filename = String.format(I18nUtil.getMessage("WMS_8809A7F0", LocaleContextHolder.getLocale()), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        // The first argument is the localized sheet title; the VO class supplies the column layout
        // for the rows.
        Workbook workbook = ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_DB607181", LocaleContextHolder.getLocale()), WmsOutOrderExportVO.class, exportVOList);
        // Writes the workbook into the response; the method returns nothing because the body is
        // the file.
        ExcelUtil.downloadExcel(workbook, filename, response);
    }



    /**
     * 导入数据
     *
     * @param file 上传的文件
     * @return com.branovik.base.model.CommonResult<java.lang.String>
     * @throws Exception 异常
     */
    @PostMapping(value = "importData", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8")
    @ApiOperation(value = "导入数据", httpMethod = "POST", notes = "导入数据")
    public CommonResult<String> importData(@ApiParam(name = "files", value = "上传的文件流") @RequestBody List<MultipartFile> file) throws Exception {
        // Only the first uploaded file is parsed; an empty list makes get(0) throw, and any
        // further files are ignored.
        List<WmsOutOrder> data = ExcelUtil.resolveData(file.get(0), WmsOutOrder.class);
        // All parsed rows go to the service in one batch call.
        baseService.saveOrUpdateBatch(data);
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
    }




    /**
     * 生成出库单接口
     *
     * @param wmsOutOrderVO 出库单信息
     * @param isGenPickTask 是否生成拣货单
     * @return com.branovik.base.model.CommonResult<java.lang.String>
     * @throws Exception ex
     */
    @PostMapping("/genOutOrder")
    @ApiOperation(value = "生成出库单接口", httpMethod = "POST", notes = "生成出库单接口")
    public CommonResult<String> genOutOrder(@ApiParam(name = "WmsOutOrder", value = "出库单管理表对象", required = true) @RequestBody WmsOutOrderVO wmsOutOrderVO, @ApiParam(name = "isGenPickTask", value = "是否生成拣货单,默认为false", required = true) @RequestParam Optional<Boolean> isGenPickTask) throws Exception {
        // isGenPickTask defaults to false, so a pick task is generated only when the caller sends
        // true; the new order id is returned as the value.
        String orderId = baseService.genOutOrder(wmsOutOrderVO, isGenPickTask.orElse(false));
        // Read after the service call because the service may leave a message for this thread
        // under "msgInfo"; when none was set the generic success message below is used.
        String mapMsg = ThreadMsgUtil.getMapMsg("msgInfo");
        if (StringUtil.isEmpty(mapMsg)) {
            mapMsg = I18nUtil.getMessage("WMS_1C6871D4", LocaleContextHolder.getLocale());
        }
        return CommonResult.ok().value(orderId).message(mapMsg);
    }


    /**
     * 生成出库拣货任务
     *
     * @param orderId 出库单号
     * @return com.branovik.base.model.CommonResult<java.lang.String>
     * @throws Exception 异常
     */
    @PostMapping("/genOutPickTask")
    @ApiOperation(value = "生成出库拣货任务", httpMethod = "POST", notes = "生成出库拣货任务")
    public CommonResult<String> genOutPickTask(@ApiParam(name = "orderId", value = "出库单号", required = true) @RequestParam String orderId) throws Exception {
        // Returns no value; only the reply text varies, taken from the thread message when the
        // service set one.
        baseService.genOutPickTask(orderId);
        // Same lookup as in genOutOrder: a non-empty thread message replaces the default success
        // text.
        String mapMsg = ThreadMsgUtil.getMapMsg("msgInfo");
        if (StringUtil.isEmpty(mapMsg)) {
            mapMsg = I18nUtil.getMessage("WMS_AFE6FDAA", LocaleContextHolder.getLocale());
        }
        return CommonResult.ok().message(mapMsg);
    }


    /**
     * 批量生成出库拣货任务
     *
     * @param orderIds 出库单号列表
     * @return com.branovik.base.model.CommonResult<java.lang.String>
     * @throws Exception 异常
     */
    @PostMapping("/batchGenOutPickTask")
    @ApiOperation(value = "批量生成出库拣货任务", httpMethod = "POST", notes = "批量生成出库拣货任务")
    public CommonResult<String> batchGenOutPickTask(@ApiParam(name = "orderIds", value = "出库单号列表", required = true) @RequestBody List<String> orderIds) throws Exception {
        // Unlike the single-order endpoint, no thread message is read, so the reply is always the
        // fixed text.
        baseService.batchGenOutPickTask(orderIds);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_AFE6FDAA", LocaleContextHolder.getLocale()));
    }


    /**
     * 查询出库订单
     *
     * @param queryFilter 通用查询参数对象
     * @return com.branovik.base.query.PageList<com.branovik.out.model.WmsOutOrder>
     * @throws Exception ex
     */
    @PostMapping(value = "/pda/queryOutOrder")
    @ApiOperation(value = "查询出库订单", httpMethod = "POST", notes = "查询出库订单")
    public PageList<WmsOutOrder> padQueryOutOrder(@RequestBody QueryFilter<WmsOutOrder> queryFilter) throws Exception {
        // Returns the paged list directly rather than inside a CommonResult.
        return baseService.query(queryFilter);
    }


    /**
     * 批量设置发运区
     *
     * @param shipLocationVO 发运区设置信息
     * @return com.branovik.base.model.CommonResult<java.lang.String>
     * @throws Exception 错误
     */
    @PostMapping("/batchSetShipLocation")
    @ApiOperation(value = "批量设置发运区", httpMethod = "POST", notes = "批量设置发运区")
    public CommonResult<String> batchSetShipLocation(@RequestBody @Valid ShipLocationVO shipLocationVO) throws Exception {
        // @Valid validates the body against its constraints before this line, so an invalid body
        // never reaches the service.
        baseService.batchSetShipLocation(shipLocationVO);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_9E824E3C", LocaleContextHolder.getLocale()));
    }


    /**
     * 打印出库单
     *
     * @param orderId 出库单号
     * @param request 请求对象
     * @throws Exception 异常
     */
    @PostMapping("/printOutOrder")
    @ApiOperation(value = "打印出库单", httpMethod = "POST", notes = "打印出库单")
    public void printOutOrder(@ApiParam(name = "orderId", value = "出库单号", required = true) @RequestParam String orderId, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // A single order is printed through the batch path by wrapping the id in a one-element
        // list; the service writes the file into the response.
        baseService.batchDownloadPrintOutOrder(Collections.singletonList(orderId), response);
    }

    /**
     * 批量下载打印出库单
     *
     * @param orderIds 出库单号
     * @param request  请求对象
     * @throws Exception 异常
     */
    @ApiOperation(value = "批量下载打印出库单", httpMethod = "POST", notes = "批量下载打印出库单")
    @PostMapping("/batchDownloadPrintOutOrder")
    public void batchDownloadPrintOutOrder(@ApiParam(name = "orderIds", value = "出库单号", required = true) @RequestBody List<String> orderIds, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The service writes the output into the response; nothing is returned here.
        baseService.batchDownloadPrintOutOrder(orderIds, response);
    }


    /**
     * 一键发运
     *
     * @param orderIds 出库单号
     * @return 通用返回结果
     * @throws Exception 异常
     */
    @PostMapping("/oneClickShipping")
    @ApiOperation(value = "一键发运", httpMethod = "POST", notes = "一键发运")
    public CommonResult<String> oneClickShipping(@RequestBody List<String> orderIds) throws Exception {
        // The order ids are the lock keys; shipping runs inside the callback, and the localized
        // text is passed as the third argument of lockMultipleKeys. The callback returns null only
        // to satisfy its value-returning shape.
        redisLock.lockMultipleKeys(orderIds, () -> {
            baseService.oneClickShipping(orderIds);
            return null;
        }, I18nUtil.getMessage("WMS_0C8D0C6B", LocaleContextHolder.getLocale()));
        // Reached only when lockMultipleKeys returns normally; an exception from it or from the
        // shipping skips the success reply.
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_0C5A4578", LocaleContextHolder.getLocale()));
    }


    /**
     * 下载导入货物模板
     *
     * @param response 响应对象
     * @throws Exception 异常
     */
    @GetMapping("/downloadImportGoods")
    @ApiOperation(value = "下载导入货物模板", httpMethod = "GET", notes = "下载导入货物模板")
    public void downloadImportGoods(HttpServletResponse response) throws Exception {
        // Set before any output so the response declares UTF-8 encoding.
        response.setCharacterEncoding("UTF-8");
        // A path inside the classpath, resolved by the class loader on the next line rather than
        // from the file system.
        String templatePath = "templates/outOrderImportGoods.xlsx";
        // The template is read from the application's resources, so it ships inside the build
        // rather than being generated per request.
        InputStream templateStream = this.getClass().getClassLoader().getResourceAsStream(templatePath);
        // 设置文件名
        String fileName = I18nUtil.getMessage("WMS_DFCC15DD", LocaleContextHolder.getLocale());
        // Spring's builder encodes the localized file name with UTF-8 in the Content-Disposition
        // header, so non-ASCII names survive in the download.
        ContentDisposition contentDisposition = ContentDisposition.attachment().filename(fileName, StandardCharsets.UTF_8).build();
        response.setHeader(HttpHeaders.CONTENT_DISPOSITION, contentDisposition.toString());
        // Headers are set before the output stream is written to, because once bytes are flushed
        // the response is committed and header changes no longer apply.
        response.setHeader("content-Type", "application/vnd.ms-excel");
        ServletOutputStream outputStream = response.getOutputStream();
        // The whole template is read into memory and then sent in one write.
        byte[] bytes = IoUtil.readBytes(templateStream);
        outputStream.write(bytes);
        outputStream.flush();
        // Closing the servlet stream ends the response body after the flush.
        outputStream.close();
    }

    /**
     * 导入货物数据
     *
     * @param ownerId 货主id
     * @param file    上传的文件
     * @return 解析后的货物明细
     * @throws Exception 异常
     */
    @PostMapping(value = "importGoods", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8")
    @ApiOperation(value = "导入货物数据", httpMethod = "POST", notes = "导入货物数据")
    public CommonResult<List<WmsOutOrderDetailImportVO2>> importGoods(@ApiParam(name = "ownerId", value = "货主id", required = true) @RequestParam String ownerId, @ApiParam(name = "file", value = "上传的文件流") @RequestParam MultipartFile file) throws Exception {
        // Each sheet row is mapped to a WmsOutOrderDetailImportVO2 by easypoi, using that class's
        // annotations.
        List<WmsOutOrderDetailImportVO2> data = ExcelUtils.importExcel(file, WmsOutOrderDetailImportVO2.class);
        // Rows without a goods code, such as trailing blank lines, are dropped before the lookup
        // and do not appear in the result.
        data = data.stream().filter(wmsOutOrderDetailImportVO2 -> StringUtil.isNotEmpty(wmsOutOrderDetailImportVO2.getGoodsCode())).collect(Collectors.toList());
        // Codes are collected into a set, so repeated codes across rows trigger one lookup each,
        // scoped to the given owner.
        CommonResult<List<WmsGoods>> listCommonResult = wmsGoodsFeignClient.listByCodes(ownerId, data.stream().map(WmsOutOrderDetailImportVO2::getGoodsCode).collect(Collectors.toSet()));
        // A failed remote call skips all enrichment and goes to the else branch.
        if (listCommonResult.getState()) {
            List<WmsGoods> wmsGoods = listCommonResult.getValue();
            // Collectors.toMap throws IllegalStateException if the remote list holds two goods
            // with the same code.
            Map<String, WmsGoods> goodsMap = wmsGoods.stream().collect(Collectors.toMap(WmsGoods::getGoodsCode, Function.identity()));
            StringBuilder stringBuilder = new StringBuilder();
            for (WmsOutOrderDetailImportVO2 detail : data) {
                // The sheet holds a state description; when it maps to a known enum value the row
                // receives the state code, otherwise the text is kept as it was.
                GoodsStateEnum goodsStateEnum = GoodsStateEnum.fromDescription(detail.getGoodsState());
                if (goodsStateEnum != null) {
                    detail.setGoodsState(goodsStateEnum.getState());
                }
                // Known codes get the goods name and id filled in; unknown codes are collected
                // into the error text while the loop goes on, so every missing code is reported at
                // once.
                if (goodsMap.containsKey(detail.getGoodsCode())) {
                    detail.setGoodsName(goodsMap.get(detail.getGoodsCode()).getGoodsName());
                    detail.setGoodsId(goodsMap.get(detail.getGoodsCode()).getId());
                } else {
                    // Each missing code adds a localized prefix, the code and an HTML line break,
                    // e.g. rows A, B, C with only A found add two entries, for B and C.
                    stringBuilder.append(I18nUtil.getMessage("WMS_CB49C3DD", LocaleContextHolder.getLocale())).append(detail.getGoodsCode()).append("<br/>");
                }
            }
            // Any unknown code fails the whole import, and that failure result carries no row
            // data.
            if (stringBuilder.length() > 0) {
                return new CommonResult<>(false, stringBuilder.toString());
            }
            // Returns the enriched rows for the caller; nothing is saved here.
            return new CommonResult<>(true, I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()), data);
        } else {
            // Rows are returned unenriched, and the remote message is appended to the localized
            // prefix.
            return new CommonResult<>(false, I18nUtil.getMessage("WMS_FDDCD7C6", LocaleContextHolder.getLocale()) + listCommonResult.getMessage(), data);
        }
    }


    /**
     * Mitsubishi 三菱出库单导入
     *
     * @param file 文件流
     * @return com.branovik.base.model.CommonResult<java.lang.String>
     * @throws Exception ex
     */
    @PostMapping(value = "importMitsubishiOutOrder", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8")
    @ApiOperation(value = "Mitsubishi 三菱出库单导入", httpMethod = "POST", notes = "Mitsubishi 三菱出库单导入")
    public CommonResult<String> importMitsubishiOutOrder(@ApiParam(name = "file", value = "上传的文件流") @RequestParam MultipartFile file) throws Exception {
        // Parsing and saving happen in the service; the reply is a fixed success message when no
        // exception is thrown.
        baseService.importMitsubishiOutOrder(file);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
    }

    /**
     * 出库单导入
     *
     * @param file     文件流
     * @param outFloor 出库楼层
     * @return com.branovik.base.model.CommonResult<java.lang.String>
     * @throws Exception ex
     */
    @PostMapping(value = "importOutOrder", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8")
    @ApiOperation(value = "出库单导入", httpMethod = "POST", notes = "出库单导入")
    public CommonResult<String> importOutOrder(@ApiParam(name = "file", value = "上传的文件流") @RequestParam(name = "file", required = true) MultipartFile file, @ApiParam(name = "outFloor", value = "出库楼层") @RequestParam(name = "outFloor", required = true) String outFloor) throws Exception {
        // outFloor is required and passed through unchanged with the file.
        baseService.importOutOrder(file, outFloor);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
    }


    /**
     * 三菱平库拣货清单
     *
     * @param response 响应对象
     * @throws Exception 异常
     */
    @PostMapping(value = "exportMitsubishiOutOrder", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8")
    @ApiOperation(value = "三菱平库拣货清单", httpMethod = "POST", notes = "三菱平库拣货清单")
    public void exportMitsubishiOutOrder(HttpServletResponse response, @ApiParam(name = "orderIds", value = "通用查询参数对象") @RequestBody List<String> orderIds) throws Exception {
        // The service writes the export into the response.
        baseService.exportMitsubishiOutOrder(orderIds, response);
    }

    /**
     * 分仓发货确认
     *
     * @param orderIds 出库单号
     * @return com.branovik.base.model.CommonResult<java.lang.String>
     * @throws Exception ex
     */
    @PostMapping(value = "confirmShip", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8")
    @ApiOperation(value = "分仓发货确认", httpMethod = "POST", notes = "分仓发货确认")
    public CommonResult<String> confirmShip(@ApiParam(name = "orderIds", value = "出库单id") @RequestBody List<String> orderIds) throws Exception {
        // Delegates with all ids at once; success is reported only when no exception is thrown.
        baseService.confirmShip(orderIds);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_4577A4EB", LocaleContextHolder.getLocale()));
    }


    /**
     * 分仓签收确认
     *
     * @param orderIds 出库单号
     * @return com.branovik.base.model.CommonResult<java.lang.String>
     * @throws Exception ex
     */
    @PostMapping(value = "confirmSign", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8")
    @ApiOperation(value = "分仓签收确认", httpMethod = "POST", notes = "分仓签收确认")
    public CommonResult<String> confirmSign(@ApiParam(name = "orderIds", value = "通用查询参数对象") @RequestBody List<String> orderIds) throws Exception {
        // Same flow as confirmShip, with the sign-off step and its own success message.
        baseService.confirmSign(orderIds);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_9E63C234", LocaleContextHolder.getLocale()));
    }


    /**
     * 机油订单导入
     *
     * @param file          文件流
     * @param isGenPickTask 是否生成拣货单
     * @return 机油导入反馈信息
     * @throws Exception 异常
     */
    @PostMapping(value = "engineOilImport", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    @ApiOperation(value = "机油订单导入", httpMethod = "POST", notes = "机油订单导入")
    public CommonResult<EngineOilImportResultVO> engineOilImport(@ApiParam(name = "file", value = "上传的文件流") @RequestParam MultipartFile file, @ApiParam(name = "isGenPickTask", value = "是否生成拣货单,默认为false", required = true) @RequestParam Optional<Boolean> isGenPickTask, @ApiParam(name = "outType", value = "出库单类型", required = true) @RequestParam Optional<String> outType) throws Exception {
        // The file branch passes null for the pre-parsed list and file name; outType defaults to
        // the engine-oil outbound code when absent.
        EngineOilImportResultVO engineOilImportResultVO = baseService.engineOilImport(file, null, isGenPickTask.orElse(false), null, outType.orElse(WhOutTypeDict.ENGINE_OIL_OUT.getCode()));
        // Orders that failed are carried in the result object, so it is returned only in this
        // error case; on success the value is explicitly null.
        if (!engineOilImportResultVO.getErrorOrderNoList().isEmpty()) {
            return CommonResult.error().value(engineOilImportResultVO).message(I18nUtil.getMessage("WMS_FDDCD7C6", LocaleContextHolder.getLocale()));
        } else {
            return CommonResult.ok().value(null).message(I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
        }
    }



    /**
     * 机油订单再次导入
     *
     * @param engineOilImportVOList 解析后的数据
     * @param isGenPickTask         是否生成拣货单
     * @return 机油导入反馈信息
     * @throws Exception 异常
     */
    @PostMapping(value = "againEngineOilImport", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8")
    @ApiOperation(value = "机油订单再次导入", httpMethod = "POST", notes = "机油订单再次导入")
    public CommonResult<EngineOilImportResultVO> againEngineOilImport(@ApiParam(name = "engineOilImportVOList", value = "解析后的数据", required = true) @RequestBody List<EngineOilImportVO> engineOilImportVOList, @ApiParam(name = "isGenPickTask", value = "是否生成拣货单,默认为false", required = true) @RequestParam Optional<Boolean> isGenPickTask, @ApiParam(name = "fileName", value = "文件名称", required = true) @RequestParam Optional<String> fileName, @ApiParam(name = "outType", value = "出库单类型", required = false) @RequestParam Optional<String> outType) throws Exception {
        // The retry receives already-parsed rows instead of a file; fileName defaults to an empty
        // string and outType to the engine-oil code.
        EngineOilImportResultVO engineOilImportResultVO = baseService.engineOilImport(null, engineOilImportVOList, isGenPickTask.orElse(false), fileName.orElse(""), outType.orElse(WhOutTypeDict.ENGINE_OIL_OUT.getCode()));
        // Unlike engineOilImport, this always replies with success and puts the result object,
        // including any error list, in the value.
        return CommonResult.ok().value(engineOilImportResultVO).message(I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
    }


    /**
     * 养护品订单导入
     *
     * @param file          文件流
     * @param isGenPickTask 是否生成拣货单
     * @return 养护品导入反馈信息
     * @throws Exception 异常
     */
    @PostMapping(value = "maintainProductImport", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    @ApiOperation(value = "养护品订单导入", httpMethod = "POST", notes = "养护品订单导入")
    public CommonResult<MaintainProductImportResultVO> maintainProductImport(@ApiParam(name = "file", value = "上传的文件流") @RequestParam(name = "file", required = false) MultipartFile file, @ApiParam(name = "isGenPickTask", value = "是否生成拣货单,默认为false", required = true) @RequestParam Optional<Boolean> isGenPickTask) throws Exception {
        // The file is optional here, so a request without one passes null to the service along
        // with a null list.
        MaintainProductImportResultVO wmsMaintainProductImportVO = baseService.maintainProductImport(file, null, isGenPickTask.orElse(false), null);
        // An error list that is not empty turns the reply into an error carrying the whole result
        // object; on success no value is set.
        if (!wmsMaintainProductImportVO.getErrorOrderNoList().isEmpty()) {
            return CommonResult.error().value(wmsMaintainProductImportVO).message(I18nUtil.getMessage("WMS_FDDCD7C6", LocaleContextHolder.getLocale()));
        } else {
            return CommonResult.ok().message(I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
        }
    }


    /**
     * 养护品订单重新导入
     *
     * @param maintainProductImportVOList 解析后的数据
     * @param isGenPickTask               是否生成拣货单
     * @param fileName                    文件名称
     * @return 通用返回结果
     * @throws Exception 异常
     */
    @PostMapping(value = "againMaintainProductImport", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8")
    @ApiOperation(value = "养护品订单重新导入", httpMethod = "POST", notes = "养护品订单重新导入")
    public CommonResult<MaintainProductImportResultVO> againMaintainProductImport(@ApiParam(name = "maintainProductImportVOList", value = "解析后的数据", required = true) @RequestBody List<MaintainProductImportVO> maintainProductImportVOList, @ApiParam(name = "isGenPickTask", value = "是否生成拣货单,默认为false", required = true) @RequestParam Optional<Boolean> isGenPickTask, @ApiParam(name = "fileName", value = "文件名称", required = true) @RequestParam Optional<String> fileName) throws Exception {
        // The service result is not used; fileName defaults to null here, not to the empty string
        // the engine-oil retry uses.
        baseService.maintainProductImport(null, maintainProductImportVOList, isGenPickTask.orElse(false), fileName.orElse(null));
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
    }

    /**
     * 送货单打印
     *
     * @param orderId  出库单号
     * @param request  请求对象
     * @param response 响应对象
     * @throws Exception 异常
     */
    @PostMapping("/printShipOutOrder")
    @ApiOperation(value = "送货单打印", httpMethod = "POST", notes = "送货单打印")
    public void printShipOutOrder(@ApiParam(name = "orderId", value = "出库单号", required = true) @RequestParam String orderId, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Unlike the batch version, this passes a single id; the service writes the output into
        // the response.
        baseService.printShipOutOrder(orderId, response);
    }

    /**
     * 批量送货单打印
     *
     * @param orderIds 订单号
     * @param response 响应对象
     * @throws Exception 异常
     */
    @PostMapping("/batchPrintShipOutOrder")
    @ApiOperation(value = "批量送货单打印", httpMethod = "POST", notes = "批量送货单打印")
    public void batchPrintShipOutOrder(@ApiParam(name = "orderIds", value = "出库单号", required = true) @RequestBody List<String> orderIds, HttpServletResponse response) throws Exception {
        // The whole id list goes to the service, which writes the combined output into the
        // response.
        baseService.batchPrintShipOutOrder(orderIds, response);
    }

    /**
     * 批量送货单打印Data
     *
     * @param orderIds 订单号
     * @return 出库单数据
     * @throws Exception 异常
     */
    @PostMapping("/batchPrintShipOutOrderData")
    @ApiOperation(value = "批量送货单打印Data", httpMethod = "POST", notes = "批量送货单打印")
    public CommonResult<Map<String, Object>> batchPrintShipOutOrderData(@ApiParam(name = "orderIds", value = "出库单号", required = true) @RequestBody List<String> orderIds) throws Exception {
        // Returns the data the service builds for these orders as JSON instead of a generated
        // file.
        return CommonResult.success(baseService.batchPrintShipOutOrderData(orderIds));
    }



    /**
     * 分仓出库明细台账
     *
     * @param orderIds 出库单号
     * @throws Exception 异常
     */
    @PostMapping("/outOrderDetailSummary")
    @ApiOperation(value = "分仓出库明细台账", httpMethod = "POST", notes = "分仓出库明细台账")
    public void outOrderDetailSummary(@ApiParam(name = "orderIds", value = "出库单号", required = true) @RequestBody List<String> orderIds, HttpServletResponse response) throws Exception {
        // The service writes the detail summary for the listed orders into the response.
        baseService.outOrderDetailSummary(orderIds, response);
    }


    /**
     * 养护品导出根据QueryFilter导出数据
     *
     * @param filter       通用查询参数对象
     * @param ignoreFields 忽略导出的字段
     * @throws Exception ex
     */
    @PostMapping(value = "yhpExportByFilter", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8")
    @ApiOperation(value = "养护品导出根据QueryFilter导出数据", httpMethod = "POST", notes = "养护品导出根据QueryFilter导出数据")
    public void yhpExportByFilter(HttpServletResponse response,
                                  @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields,
                                  @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsOutOrder> filter) throws Exception {
        // Same flow as exportByFilter but copies into WmsOutOrderExportYHPVO, so the columns and
        // the two localized titles differ.
        List<WmsOutOrder> queryData = baseService.queryNoPage(filter);
        List<WmsOutOrderExportYHPVO> exportVOList = BeanUtil.copyToList(queryData, WmsOutOrderExportYHPVO.class);
        // The localized pattern receives the current time as a 14-digit stamp, making the file
        // name unique per second.
        String filename = String.format(I18nUtil.getMessage("WMS_68E88E4F", LocaleContextHolder.getLocale()), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        Workbook workbook = ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_F704FFD7", LocaleContextHolder.getLocale()), WmsOutOrderExportYHPVO.class, exportVOList);
        ExcelUtil.downloadExcel(workbook, filename, response);
    }

    /**
     * 查询复合装箱订单列表
     *
     * @param queryFilter 查询条件
     * @return 分页列表
     */
    @PostMapping(value = "queryPackingPage",produces = MediaType.APPLICATION_JSON_VALUE+"; charset=utf-8")
    @ApiOperation(value = "查询复合装箱订单列表", httpMethod = "POST", notes = "查询复合装箱订单列表")
    public PageList<WmsOutOrder>queryPackingPage(@RequestBody QueryFilter<WmsOutOrder> queryFilter){
        // Returns the service's paged list directly, without a CommonResult wrapper.
        return baseService.queryPackingPage(queryFilter);
    }


    /**
     * 复合装箱订单列表导出
     *
     * @param response     响应
     * @param ignoreFields 忽略导出的字段
     * @param queryFilter  查询参数
     * @throws Exception ex
     */
    @PostMapping(value = "exportPackingList", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8")
    @ApiOperation(value = "复合装箱订单列表导出", httpMethod = "POST", notes = "复合装箱订单列表导出")
    public void exportPackingList(HttpServletResponse response, @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields, @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsOutOrder> queryFilter) throws Exception {
        // Whatever page settings the request carried are replaced with page 1 and
        // PageBean.WITHOUT_PAGE, so the export reuses the listing query with those fixed settings.
        queryFilter.withPage(new PageBean(1, PageBean.WITHOUT_PAGE));
        // getRows takes only the row list from the paged result for the copy below.
        List<WmsOutOrder> queryData = baseService.queryPackingPage(queryFilter).getRows();
        // Property copy into the packing export VO, whose annotations set the sheet columns.
        List<WmsPackingExportVO> exportVOList = BeanUtil.copyToList(queryData, WmsPackingExportVO.class);
        String filename = String.format(I18nUtil.getMessage("WMS_8630D4C7", LocaleContextHolder.getLocale()), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        Workbook workbook = ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_FFE852A4", LocaleContextHolder.getLocale()), WmsPackingExportVO.class, exportVOList);
        ExcelUtil.downloadExcel(workbook, filename, response);
    }

    /**
     * Reads only the first uploaded file, like importData; an empty list fails at get(0), and the
     * parsed express rows go to the service in one call.
     */
    @PostMapping(value = "importExpressData", produces = MediaType.APPLICATION_JSON_VALUE + "; charset=utf-8")
    @ApiOperation(value = "导入快递信息", httpMethod = "POST", notes = "导入快递信息")
    public CommonResult<String> importExpressData(@ApiParam(name = "file", value = "上传的文件流") @RequestBody List<MultipartFile> file) throws Exception {
        List<WmsOrderExpressImportVO> datas = ExcelUtil.resolveData(file.get(0), WmsOrderExpressImportVO.class);
        baseService.importExpressData(datas);
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
    }


    /**
     * The service builds the whole reply, so success or failure text comes from it unchanged.
     */
    @PostMapping("/cancelOutOrder")
    @ApiOperation("取消出库单")
    public CommonResult<String> cancelOutOrder(@RequestBody List<String> orderIds) {
        return baseService.cancelOutOrder(orderIds);
    }

    /**
     * 根据id删除（忽略仓库过滤）
     *
     * @param id 实体id
     * @return 通用返回结果
     */
    @DeleteMapping("/{id}")
    @ApiOperation("根据id删除")
    public CommonResult<String> deleteById(@ApiParam(name = "id", value = "实体id") @PathVariable String id) {
        // The handle from setThreadLocalIgnore is closed when the try block exits, on success or
        // exception, so the lookup and removal below both run while it is open.
        try (WhcenterIdIgnoreResult ignored = WhcenterIdHandler.setThreadLocalIgnore()) {
            // Existence is checked before the removal, since the row cannot be looked up
            // afterwards.
            boolean result = baseService.getById(id) != null;
            // The removal runs even when the row was not found; the failure is raised only after
            // it.
            baseService.remove(id);
            if (!result) {
                // A missing id ends with FAIL_DELETE, raised inside the try block so the handle is
                // still closed.
                throw new BaseException(ResponseErrorEnums.FAIL_DELETE);
            }
        } catch (BaseException e) {
            // BaseException is rethrown as is, so it is not wrapped by the general catch below.
            throw e;
        } catch (Exception e) {
            // Any other exception is wrapped unchecked, since this method declares no checked
            // exceptions.
            throw new RuntimeException(e);
        }
        return new CommonResult<>();
    }

    /**
     * 根据id集合批量删除（忽略仓库过滤）
     *
     * @param ids 实体集合
     * @return 通用返回结果
     */
    @DeleteMapping("/")
    @ApiOperation("根据id集合批量删除")
    public CommonResult<String> deleteByIds(@ApiParam(name = "ids", value = "实体集合") @RequestParam String... ids) {
        // Same handle pattern as deleteById, covering both the lookup and the batch removal.
        try (WhcenterIdIgnoreResult ignored = WhcenterIdHandler.setThreadLocalIgnore()) {
            // True when at least one of the ids exists, so ids "a,b" with only "a" present still
            // count as success.
            boolean result = !baseService.listByIds(Arrays.asList(ids)).isEmpty();
            // Removal is attempted for every id given, found or not.
            baseService.removeByIds(ids);
            if (!result) {
                // Raised only when none of the ids matched any row.
                throw new BaseException(ResponseErrorEnums.FAIL_DELETE);
            }
        } catch (BaseException e) {
            // Keeps the BaseException's error code intact for the caller instead of wrapping it.
            throw e;
        } catch (Exception e) {
            // Other exceptions are wrapped unchecked because the method signature declares none.
            throw new RuntimeException(e);
        }
        return new CommonResult<>();
    }
}
