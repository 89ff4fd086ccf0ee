package com.branovik.out.manager.impl;

import cn.afterturn.easypoi.entity.ImageEntity;
import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.extra.spring.SpringUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.zxing.WriterException;
import com.branovik.base.exception.BaseException;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.PdfGenerateUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.out.dao.WmsOutOrderDao;
import com.branovik.out.enums.OutPickTaskStateDict;
import com.branovik.out.enums.OutPriorityDict;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.model.WmsOutPickTask;
import com.branovik.out.util.QRCodeUtil;
import com.branovik.out.vo.PrintShipOutOrderVO;
import com.branovik.out.vo.WmsOutOrderDetailExportVO;
import com.branovik.out.vo.WmsOutOrderPrintVO;
import com.branovik.store.constant.WmsStockHistoryTypeDict;
import com.branovik.store.enums.BusinessTypeEnum;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.feignclient.WmsStockHistoryFeignClient;
import com.branovik.store.model.WmsStock;
import com.branovik.store.model.WmsStockHistory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.ContentDisposition;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StopWatch;

import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelZipDownload;

/**
 * Outbound-order service. It ships picked orders, which debits the pallet stock and writes stock
 * history, and it prints or downloads order sheets and shipping packages.
 */
@Service
public class WmsOutOrderManagerImpl extends ProjectBaseManagerImpl<WmsOutOrderDao, WmsOutOrder> implements WmsOutOrderManager {
    private static final Logger log = LoggerFactory.getLogger(WmsOutOrderManagerImpl.class);
    @Resource
    WmsOutOrderDetailManager wmsOutOrderDetailManager;
    @Resource
    WmsOutPickTaskManager wmsOutPickTaskManager;
    @Resource
    WmsStockFeignClient wmsStockFeignClient;
    @Resource
    WmsStockHistoryFeignClient wmsStockHistoryFeignClient;


    /**
     * Ships the orders in one transaction. Every order must be PICKED, otherwise nothing changes.
     * Each order gets OUTBOUND status and a completion time. Each non-cancelled pick task debits
     * its stock and adds one history row.
     */
    @Override
    @Transactional
    public void oneClickShipping(List<String> orderIds) {
        LambdaQueryWrapper<WmsOutOrder> wmsOutOrderLambdaQueryWrapper = Wrappers.lambdaQuery(WmsOutOrder.class);
        wmsOutOrderLambdaQueryWrapper.in(WmsOutOrder::getId, orderIds);
        List<WmsOutOrder> wmsOutOrders = list(wmsOutOrderLambdaQueryWrapper);
        checkOrderStatus(wmsOutOrders);
        wmsOutOrders.forEach(wmsOutOrder -> {
            wmsOutOrder.setCompleteTime(LocalDateTime.now());
            wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.OUTBOUND.getCode());
        });
        // Detail outbound quantities are updated by order id before the order rows are written.
        wmsOutOrderDetailManager.updateOutboundQty(orderIds);
        Map<String, List<WmsOutOrder>> wmsOutOrdersMap = wmsOutOrders.stream().collect(Collectors.groupingBy(WmsOutOrder::getId));
        updateBatchById(wmsOutOrders);

        List<WmsOutPickTask> wmsOutPickTasks = wmsOutPickTaskManager.queryByOrderIds(orderIds);
        // 过滤掉取消状态的
        wmsOutPickTasks = wmsOutPickTasks.stream().filter(task -> {
            return !OutPickTaskStateDict.CANCELLED.getCode().equals(task.getState());
        }).collect(Collectors.toList());
        List<WmsStockHistory> wmsStockHistoryList = new ArrayList<>();

        // The lock and total debits are worked out per stock record, so tasks are grouped by
        // stockId.
        Map<Boolean, List<WmsOutPickTask>> partitionedTasks = wmsOutPickTasks.stream()
                .collect(Collectors.partitioningBy(task ->
                        Objects.equals(task.getRealLocationCode(), task.getOutLocation())
                ));

        Map<String, List<WmsOutPickTask>> stringListMap = wmsOutPickTasks.stream().collect(Collectors.groupingBy(WmsOutPickTask::getStockId));
        List<String> stockIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getStockId).collect(Collectors.toList());
        // A failed remote stock query aborts the whole shipment before any stock is touched.
        CommonResult<List<WmsStock>> stockListResult = wmsStockFeignClient.queryStockByIds(stockIds);
        if (!stockListResult.getState()) {
            throw new BaseException(I18nUtil.getMessage("WMS_E7A904E8", LocaleContextHolder.getLocale()));
        }

        List<String> exist = new ArrayList<>();
        List<WmsStock> wmsStockList = stockListResult.getValue();
        // Stock rows are only updated in memory inside this loop. If the lock check throws,
        // updateBatchAndReleaseLocation and saveBatch are never reached.
        for (WmsStock wmsStock : wmsStockList) {
            if (stringListMap.containsKey(wmsStock.getId())) {
                // 原始库存
                AtomicLong originalQty = new AtomicLong(wmsStock.getTotalQty());
                List<WmsOutPickTask> wmsOutPickTasks1 = stringListMap.get(wmsStock.getId());
                // 同个托盘同个订单的放在一起
                wmsOutPickTasks1.sort(Comparator.comparing(WmsOutPickTask::getOrderId)
                        .thenComparing(WmsOutPickTask::getId));
                for (WmsOutPickTask wmsOutPickTask : wmsOutPickTasks1) {
                    // 托盘的剩余数量
                    long originalQty1 = originalQty.getAndAdd(wmsOutPickTask.getPickedNum().negate().longValue());
                    // getWmsStockHistory reads originalQty from the stock, so it must be set
                    // before the call.
                    wmsStock.setOriginalQty(BigDecimal.valueOf(originalQty1));
                    WmsStockHistory wmsStockHistory = getWmsStockHistory(wmsOutPickTask, wmsStock);
                    wmsStockHistoryList.add(wmsStockHistory);
                    String key = wmsOutPickTask.getStockId() + wmsOutPickTask.getOrderId();
                    // The out-lock is released once per stock and order pair, using the
                    // assignedNum of the first task in sort order for that pair. Later tasks of
                    // the same pair only reduce totalQty.
                    if (!exist.contains(key)) {
                        wmsStock.setOutLockQty(wmsStock.getOutLockQty() - wmsOutPickTask.getAssignedNum().longValue());
                        // 校验出库锁定数量 少就抛异常
                        if (wmsStock.getOutLockQty() < 0) {
                            throw new BaseException(I18nUtil.getMessage("WMS_3E85161C", LocaleContextHolder.getLocale()));
                        }
                    }
                    exist.add(key);
                    // totalQty drops by the picked amount of every task, even when the lock was
                    // already released for that pair.
                    wmsStock.setTotalQty(wmsStock.getTotalQty() - wmsOutPickTask.getPickedNum().longValue());
                }
            }
        }
        // Stock is written before history, and both happen after all checks have passed.
        wmsStockFeignClient.updateBatchAndReleaseLocation(wmsStockList);
        wmsStockHistoryFeignClient.saveBatch(wmsStockHistoryList);
    }

    /**
     * Builds one outbound history row for a pick task. The caller must first set the stock's
     * originalQty to the quantity before this pick. afterQty is originalQty minus pickedNum, and
     * the id is left null so the store assigns one.
     */
    public static WmsStockHistory getWmsStockHistory(WmsOutPickTask wmsOutPickTask, WmsStock wmsStock) {
        WmsStockHistory wmsStockHistory = new WmsStockHistory();
        wmsStockHistory.setId(null);
        wmsStockHistory.setType(WmsStockHistoryTypeDict.OUT_STOCK.getCode());
        wmsStockHistory.setBusinessType(BusinessTypeEnum.T102.getCode());
        wmsStockHistory.setWarehouseName(wmsOutPickTask.getWarehouseName());
        wmsStockHistory.setOwnerId(wmsOutPickTask.getOwnerId());
        wmsStockHistory.setOwnerName(wmsOutPickTask.getOwnerName());
        wmsStockHistory.setProjectId(wmsOutPickTask.getProjectId());
        wmsStockHistory.setProjectName(wmsOutPickTask.getProjectName());
        wmsStockHistory.setGoodsId(wmsOutPickTask.getGoodsId());
        wmsStockHistory.setGoodsCode(wmsOutPickTask.getGoodsCode());
        wmsStockHistory.setGoodsName(wmsOutPickTask.getGoodsName());
        wmsStockHistory.setBatchNo(wmsOutPickTask.getOutBatch());
        wmsStockHistory.setWmsTaskCode(wmsOutPickTask.getWmsTaskCode());
        wmsStockHistory.setCargoLocationsCode(wmsOutPickTask.getRealLocationCode());
        wmsStockHistory.setContainerCode(wmsOutPickTask.getContainerCode());
        wmsStockHistory.setQty(wmsOutPickTask.getPickedNum());
        wmsStockHistory.setOriginalQty(wmsStock.getOriginalQty());
        wmsStockHistory.setAfterQty(NumberUtil.sub(wmsStock.getOriginalQty(), wmsOutPickTask.getPickedNum()));
        wmsStockHistory.setUnits(wmsStock.getMeasure());
        wmsStockHistory.setBizNo(wmsOutPickTask.getId());
        wmsStockHistory.setStockId(wmsStock.getId());
        return wmsStockHistory;
    }

    /**
     * Throws if any order is not PICKED. An empty list passes.
     */
    private void checkOrderStatus(List<WmsOutOrder> wmsOutOrders) {
        boolean anyMatch = wmsOutOrders.stream().anyMatch(predicate -> {
            return !WmsOutOrderStatusDict.PICKED.getCode().equals(predicate.getOrderStatus());
        });
        if (anyMatch) {
            throw new BaseException(I18nUtil.getMessage("WMS_43E75C84", LocaleContextHolder.getLocale()));
        }
    }

    /**
     * Checks the status of a single order only. It changes nothing.
     */
    private void oneClickShipping(String orderId) {
        WmsOutOrder wmsOutOrder = get(orderId);
        String orderStatus = wmsOutOrder.getOrderStatus();
        if (!WmsOutOrderStatusDict.PICKED.getCode().equals(orderStatus)) {
            throw new BaseException(I18nUtil.getMessage("WMS_54AF974C", LocaleContextHolder.getLocale()));
        }
    }

    @Override
    public void batchDownloadPrintOutOrder(List<String> orderIds, HttpServletResponse response) throws IOException, ExecutionException, InterruptedException {
        pringOutOrder2Workbook(orderIds, response);
    }

    @Override
    public void batchPrintShipOutOrder(List<String> orderIds, HttpServletResponse response) throws Exception {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start(I18nUtil.getMessage("WMS_3090892C", LocaleContextHolder.getLocale()));
        PrintShipOutOrderVO printShipOutOrderVO = printShipOutOrder(orderIds);
        stopWatch.stop();

        stopWatch.start(I18nUtil.getMessage("WMS_B41A985C", LocaleContextHolder.getLocale()));
        String whareHouseName = "";
        List<WmsOutOrderDetailExportVO> wmsOutOrderDetailExportVOList = new ArrayList<>(printShipOutOrderVO.getWmsOutOrderDetailExportVOList());
        whareHouseName = printShipOutOrderVO.getWhareHouseName();
        stopWatch.stop();

        // One timestamp is shared by the sheet title, the file names and the download name.
        String dateStr = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));

        stopWatch.start(I18nUtil.getMessage("WMS_C97C4EE2", LocaleContextHolder.getLocale()));
        // 导出明细
        Workbook workbook2 = ExcelUtils.exportExcel(String.format(I18nUtil.getMessage("WMS_BF57A6B3", LocaleContextHolder.getLocale()), whareHouseName, dateStr), WmsOutOrderDetailExportVO.class, wmsOutOrderDetailExportVOList);
        stopWatch.stop();

        // Stays null when the VO has no template name. That null is passed on to compressToZip.
        InputStream fileInputStream = null;
        String fileName = String.format(I18nUtil.getMessage("WMS_18788F4C", LocaleContextHolder.getLocale()), whareHouseName, dateStr);
        String templateName = printShipOutOrderVO.getTemplateName();
        if (StringUtil.isNotEmpty(templateName)) {
            // 拿到打印模版流
            fileInputStream = SpringUtil.getBean(PdfGenerateUtil.class).generateMultiPagePdfToStream(templateName, printShipOutOrderVO.getData());
        }
        stopWatch.start(I18nUtil.getMessage("WMS_C4F8789F", LocaleContextHolder.getLocale()));
        InputStream zipInputStream = ExcelZipDownload.compressToZip(fileInputStream, workbook2, fileName, String.format(I18nUtil.getMessage("WMS_F98F2200", LocaleContextHolder.getLocale()), whareHouseName, dateStr));
        stopWatch.stop();
        log.info("耗时统计：" + stopWatch.prettyPrint());
        System.out.println("耗时统计：" + stopWatch.prettyPrint());
        // 统一设置头
        setDownloadHeader(response, String.format(I18nUtil.getMessage("WMS_5628CAC6", LocaleContextHolder.getLocale()), whareHouseName, dateStr));

        IOUtils.copy(zipInputStream, response.getOutputStream());
        response.flushBuffer();
    }

    /**
     * 出库工作单 打印到excel工作簿
     *
     * @param orderIds 订单id
     * @param response HttpServletResponse，传递的后导出excel
     */
    private void pringOutOrder2Workbook(List<String> orderIds, HttpServletResponse response) throws IOException {
        String templatePath = "templates/outOrder.xlsx";
        InputStream templateStream = null;
        Workbook workbook = null;
        try {
            templateStream = this.getClass().getClassLoader().getResourceAsStream(templatePath);
            if (templateStream == null) {
                // This IOException is caught below and reaches the caller wrapped in a
                // RuntimeException.
                throw new IOException("Template file not found: " + templatePath);
            }

            Workbook templateWb = WorkbookFactory.create(templateStream);
            TemplateExportParams params = new TemplateExportParams(templatePath);
            params.setTemplateWb(templateWb);

            Map<Integer, Map<String, Object>> sheetMap = new HashMap<>();
            Integer[] sheetNum = new Integer[orderIds.size()];
            String[] sheetName = new String[orderIds.size()];
            // The arrays are handed over empty. The loop fills them in place, and params sees
            // those values because it holds the same array references.
            params.setSheetNum(sheetNum);
            params.setSheetName(sheetName);

            String projectName = "";
            for (int i = 0; i < orderIds.size(); i++) {
                String orderId = orderIds.get(i);
                sheetNum[i] = i;
                sheetName[i] = orderId;

                List<Map<String, Object>> prepareDataList = new ArrayList<>();
                WmsOutOrderPrintVO wmsOutOrderVOS = queryPrintOutOrder(orderId);
                // The first non-empty project name becomes the reference. Any later order with a
                // different name aborts the export.
                if (StringUtil.isEmpty(projectName)) {
                    projectName = wmsOutOrderVOS.getProjectName();
                }
                if (!projectName.equals(wmsOutOrderVOS.getProjectName())) {
                    throw new BaseException(I18nUtil.getMessage("WMS_AC53844E", LocaleContextHolder.getLocale()));
                }

                Map<String, Object> mainData = new HashMap<>();
                mainData.put("projectName", wmsOutOrderVOS.getProjectName());
                mainData.put("externalNo", wmsOutOrderVOS.getExternalNo());
                mainData.put("priorityName", OutPriorityDict.getDescByPriority(wmsOutOrderVOS.getPriority()));
                mainData.put("receivePartnerName", wmsOutOrderVOS.getReceivePartnerName());
                mainData.put("id", wmsOutOrderVOS.getId());
                mainData.put("shipLocationName", wmsOutOrderVOS.getShipLocationName());
                // The print time is taken again for every order, so sheets can differ by a second.
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                mainData.put("currentDate", date);

                for (WmsOutOrderDetail wmsOutOrderDetail : wmsOutOrderVOS.getWmsOutOrderDetails()) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("goodsCode", wmsOutOrderDetail.getGoodsCode());
                    data.put("goodsName", wmsOutOrderDetail.getGoodsName());
                    data.put("spec", wmsOutOrderDetail.getSpec());
                    data.put("orderQty", wmsOutOrderDetail.getOrderQty());
                    data.put("allocatedQty", wmsOutOrderDetail.getAllocatedQty());
                    data.put("packageQty", wmsOutOrderDetail.getPackageQty());
                    data.put("goodsState", GoodsStateEnum.getDescByState(wmsOutOrderDetail.getGoodsState()));
                    data.put("specifyBatch", wmsOutOrderDetail.getSpecifyBatch());
                    String specifyLocationInfo = getSpecifyLocationInfo(wmsOutOrderDetail, wmsOutOrderVOS);
                    data.put("specifyLocationInfo", specifyLocationInfo);
                    prepareDataList.add(data);
                }

                // 生成条形码
                String qrCodeContent = wmsOutOrderVOS.getId();
                // The barcode is drawn at 350x50, matching the width and height set on the image
                // entity below.
                BufferedImage qrCodeImage = QRCodeUtil.generateBarcodeImage(qrCodeContent, 350, 50);

                ImageEntity imageEntity = new ImageEntity();
                imageEntity.setColspan(2);
                imageEntity.setRowspan(2);
                imageEntity.setWidth(350);
                imageEntity.setHeight(50);

                ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
                ImageIO.write(qrCodeImage, "png", byteArrayOut);

                imageEntity.setData(byteArrayOut.toByteArray());
                mainData.put("qrCode", imageEntity);

                mainData.put("outOrderDetailList", prepareDataList);
                sheetMap.put(i, mainData);
            }

            workbook = ExcelExportUtil.exportExcel(sheetMap, params);
            // With a null response the workbook is only built and then closed.
            if (response != null) {
                workbook2Response(response, projectName, workbook);
            }
        } catch (WriterException | IOException e) {
            throw new RuntimeException(e);
        } finally {
            // 确保资源关闭
            if (templateStream != null) {
                templateStream.close();
            }
            if (workbook != null) {
                workbook.close();
            }
        }
    }

    private static void workbook2Response(HttpServletResponse response, String projectName, Workbook workbook) throws IOException {
        String fileName = String.format(I18nUtil.getMessage("WMS_3BB4ABC1", LocaleContextHolder.getLocale()), projectName, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        setDownloadHeader(response, fileName);
        workbook.write(response.getOutputStream());
        workbook.close();
    }

    private static void setDownloadHeader(HttpServletResponse response, String fileName) {
        // The filename is passed with UTF-8 to ContentDisposition, so non-ASCII names are encoded
        // in the header rather than sent raw.
        response.setCharacterEncoding("UTF-8");
        ContentDisposition contentDisposition = ContentDisposition.attachment()
                .filename(fileName, StandardCharsets.UTF_8).build();
        response.setHeader("Content-Disposition", contentDisposition.toString());
        response.setHeader("content-Type", "application/vnd.ms-excel");
    }


}
