package com.branovik.out.manager.impl;

import cn.hutool.extra.spring.SpringUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.google.zxing.WriterException;
import com.branovik.base.exception.BaseException;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.PdfGenerateUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.time.TimeUtil;
import com.branovik.out.dao.WmsOutOrderDao;
import com.branovik.out.enums.OutPriorityDict;
import com.branovik.out.enums.WhOutTypeDict;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.manager.WmsOutOrderSpecsManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.model.WmsOutOrderSpecs;
import com.branovik.out.util.QRCodeUtil;
import com.branovik.out.vo.PrintShipOutOrderVO;
import com.branovik.out.vo.WmsOutOrderDetailExportVO;
import com.branovik.out.vo.WmsOutOrderPrintVO;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsPartner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelZipDownload;

/**
 * Out-order service. It builds ship-out print data (PDF plus an Excel export in one zip) and pages
 * orders ready for packing.
 */
@Service
public class WmsOutOrderManagerImpl extends ProjectBaseManagerImpl<WmsOutOrderDao, WmsOutOrder> implements WmsOutOrderManager {
    @Resource
    WmsGoodsFeignClient wmsGoodsFeignClient;
    @Resource
    WmsPartnerFeignClient wmsPartnerFeignClient;
    @Resource
    WmsOutOrderSpecsManager wmsOutOrderSpecsManager;

    /**
     * Builds one PDF data map with a delivery entry per order, plus a flat list of detail export
     * rows. All orders must share one out type.
     */
    private PrintShipOutOrderVO printShipOutOrder(List<String> orderIds) throws IOException {
        PrintShipOutOrderVO printShipOutOrderVO = new PrintShipOutOrderVO();
        try {
            //指定打印模板
            String templateName = "";
            Map<String, Object> pdfData = new HashMap<>();
            List<Map<String, Object>> deliveryList = new ArrayList<>();
            List<WmsOutOrderDetailExportVO> allWmsOutOrderDetailExportVOList = new ArrayList<>();
            Set<String> orderIdSet = new HashSet<>();
            //获取多个出库单打印信息 循环获取单个出库单打印信息并合并
            for (int i = 0; i < orderIds.size(); i++) {
                String orderId = orderIds.get(i);
                //明细数据列表
                List<Map<String, Object>> prepareDataList = new ArrayList<>();
                WmsOutOrderPrintVO wmsOutOrderVOS = queryPrintOutOrder(orderId);
                //不同模版之间不可以混合，需要判断出库单的出库类型是否一致
                orderIdSet.add(wmsOutOrderVOS.getOutType());
                // orderIdSet holds out types, not order ids. A second distinct type aborts the
                // whole batch, because every order is rendered with the one template picked below.
                if (orderIdSet.size() > 1){
                    throw new BaseException(I18nUtil.getMessage("WMS_C7A105F2",
                            LocaleContextHolder.getLocale()));
                }
                String title = "";
                // The template is chosen only from the first order. The type check above means
                // every later order has the same type, so later passes skip this block.
                if (StringUtil.isEmpty(templateName)){
                    //发动机油
                    if (WhOutTypeDict.ENGINE_OIL_OUT.getCode().equals(wmsOutOrderVOS.getOutType())) {
                        title = I18nUtil.getMessage("WMS_A74D02F4",
                                LocaleContextHolder.getLocale());
                        templateName = "GQCQKPJYSHD.ftl";
                    }
                    //维护产品出库
                    if (WhOutTypeDict.MAINTAIN_PRODUCT_OUT.getCode().equals(wmsOutOrderVOS.getOutType())) {
                        templateName = "GQCQYHYPSHD.ftl";
                        title = I18nUtil.getMessage("WMS_BC5CF9BC",
                                LocaleContextHolder.getLocale());
                    }
                    //东本发动机油
                    if (WhOutTypeDict.DONGBEN_ENGINE_OIL.getCode().equals(wmsOutOrderVOS.getOutType())) {
                        templateName = "SPZSJFHQD.ftl";
                    }
                    if (StringUtil.isEmpty(templateName)){
                        throw new BaseException(I18nUtil.getMessage("WMS_D3D89A99",
                                LocaleContextHolder.getLocale()));

                    }
                }
                // The title is set again for every order, since the block above runs only once.
                // This is the only place the DONGBEN_ENGINE_OIL title is set.
                if (WhOutTypeDict.ENGINE_OIL_OUT.getCode().equals(wmsOutOrderVOS.getOutType())) {
                    title = I18nUtil.getMessage("WMS_A74D02F4",
                            LocaleContextHolder.getLocale());
                }
                //维护产品出库
                if (WhOutTypeDict.MAINTAIN_PRODUCT_OUT.getCode().equals(wmsOutOrderVOS.getOutType())) {
                    title = I18nUtil.getMessage("WMS_BC5CF9BC",
                            LocaleContextHolder.getLocale());
                }
                //东本发动机油
                if (WhOutTypeDict.DONGBEN_ENGINE_OIL.getCode().equals(wmsOutOrderVOS.getOutType())) {
                    title = I18nUtil.getMessage("WMS_C2DD670D",
                            LocaleContextHolder.getLocale());
                }
                //取外部单号
                String externalNo = wmsOutOrderVOS.getExternalNo();
                //取平台单号
                String externalOrderNo = wmsOutOrderVOS.getExternalNo();
                // Unless the owner is the named group, the printed external number gets the "HHL"
                // prefix plus today's yyyyMMdd.
                if (!"示例商贸集团".equals(wmsOutOrderVOS.getOwnerName())) {
                    externalNo = String.format("HHL%s%s", TimeUtil.getCurrentDate("yyyyMMdd"), externalNo);
                }
                //明细里包含商品992S0079时平台单号不加HHL前缀
                boolean hasFussOil = wmsOutOrderVOS.getWmsOutOrderDetails() != null && wmsOutOrderVOS.getWmsOutOrderDetails().stream()
                        .anyMatch(detail -> "992S0079".equals(detail.getGoodsCode()));
                // The platform number starts from the same external number and gets the same
                // prefix, except when any detail holds goods 992S0079.
                if (!"示例商贸集团".equals(wmsOutOrderVOS.getOwnerName()) && !hasFussOil) {
                    externalOrderNo = String.format("HHL%s%s", TimeUtil.getCurrentDate("yyyyMMdd"), externalOrderNo);
                }
                //主数据
                Map<String, Object> mainData = new HashMap<>();
                mainData.put("projectName", wmsOutOrderVOS.getProjectName());
                mainData.put("externalNo", externalNo);
                mainData.put("externalOrderNo", externalOrderNo);
                mainData.put("outOrderNo", wmsOutOrderVOS.getOutOrderNo());
                mainData.put("orderTime", wmsOutOrderVOS.getOrderTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                mainData.put("priorityName", OutPriorityDict.getDescByPriority(wmsOutOrderVOS.getPriority()));
                mainData.put("receivePartnerName", wmsOutOrderVOS.getReceivePartnerName());
                //接收方编号为空时按接收方ID查询编号
                String receivePartnerCode = wmsOutOrderVOS.getReceivePartnerCode();
                // The receiver code is fetched by receiver id only when the order carries none. A
                // failed call aborts the print.
                if (StringUtil.isEmpty(receivePartnerCode)){
                    CommonResult<WmsPartner> wmsPartnerCommonResult = wmsPartnerFeignClient.getDetail(wmsOutOrderVOS.getReceivePartnerId());
                     if (!wmsPartnerCommonResult.getState()){
                         throw new BaseException(I18nUtil.getMessage("WMS_C280719F",
                                 LocaleContextHolder.getLocale()));
                     }else {
                         WmsPartner wmsPartner = wmsPartnerCommonResult.getValue();
                         receivePartnerCode = wmsPartner.getPartnerCode();
                     }
                }
                // Shipper and carrier names come from the owner's partner record, not from the
                // receiver.
                CommonResult<WmsPartner> partner  = wmsPartnerFeignClient.getDetail(wmsOutOrderVOS.getOwnerId());
                WmsPartner wmsPartner = partner.getValue();
                mainData.put("receivePartnerCode", receivePartnerCode);
                mainData.put("receiver", wmsOutOrderVOS.getReceiver());
                mainData.put("contactInfo", wmsOutOrderVOS.getContactInfo());
                mainData.put("shipperName", wmsPartner.getShipperName());
                mainData.put("carrierName", wmsPartner.getCarrierName());
                //特定发货方时替换标题
                if (title.contains(I18nUtil.getMessage("WMS_316B4296",
                        LocaleContextHolder.getLocale()))){
                    if (wmsPartner.getShipperName().contains(I18nUtil.getMessage("WMS_5EDEE2D0",
                            LocaleContextHolder.getLocale()))){
                        title = I18nUtil.getMessage("WMS_8D0C8FBF",
                                LocaleContextHolder.getLocale());
                    }
                }
                mainData.put("title", title);
                mainData.put("receiveAddress", wmsOutOrderVOS.getReceiveAddress());
                mainData.put("id", wmsOutOrderVOS.getId());
                mainData.put("shipLocationName", wmsOutOrderVOS.getShipLocationName());

                // A single Date feeds the print time, the export outDate and the waybill date, so
                // all three agree within one order.
                Date date = new Date();
                String date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                String date2 = new SimpleDateFormat("yyyy/MM/dd").format(date);
                String date3 = new SimpleDateFormat("yyyyMMdd").format(date);
                mainData.put("currentDate",date1);
                //明细数据列表
               List<WmsOutOrderDetailExportVO> wmsOutOrderDetailExportVOList = new ArrayList<>();
               List<String> goodsIds =wmsOutOrderVOS.getWmsOutOrderDetails().stream().map(WmsOutOrderDetail::getGoodsId).collect(Collectors.toList());
               List<WmsGoods> wmsGoodsList =  wmsGoodsFeignClient.listByIds(goodsIds);
               // Duplicate goods ids keep the later entry. Without the merge function,
               // Collectors.toMap would throw IllegalStateException.
               Map<String, WmsGoods> wmsGoodsMap = wmsGoodsList.stream()
                       .collect(Collectors.toMap(   WmsGoods::getId,
                               Function.identity(),
                               (k1, k2) -> k2  // 处理 ID 重复（取后者）
                       ));
               BigDecimal totalBoxCount = BigDecimal.ZERO;
                for (int j = 0; j < wmsOutOrderVOS.getWmsOutOrderDetails().size(); j++) {
                    WmsOutOrderDetail wmsOutOrderDetail = wmsOutOrderVOS.getWmsOutOrderDetails().get(j);

                    String unit = "PCS";
                    String snpStr = wmsOutOrderDetail.getSpec();
                    String packQty = "PCS/箱";
                    //箱数
                    BigDecimal boxCount = wmsOutOrderDetail.getOrderQty().divide(new BigDecimal(wmsOutOrderDetail.getSpec()), 2, RoundingMode.HALF_UP).setScale(0, RoundingMode.CEILING);
                    WmsOutOrderSpecs outOrderSpecs = wmsOutOrderSpecsManager.getByGoodsCode(wmsOutOrderDetail.getGoodsCode());
                    if (outOrderSpecs != null) {
                        snpStr = (outOrderSpecs.getSpec() == null? "1" : String.valueOf(outOrderSpecs.getSpec().intValue()));
                        //箱数 数量/箱规*套数
                        boxCount = wmsOutOrderDetail.getOrderQty().divide(new BigDecimal(snpStr), 2, RoundingMode.HALF_UP).multiply(outOrderSpecs.getSuite()).setScale(0, RoundingMode.CEILING);
                    }

                    Map<String, Object> data = new HashMap<>();
                    data.put("no", j + 1);
                    data.put("goodsCode", wmsOutOrderDetail.getGoodsCode());
                    data.put("goodsName", wmsOutOrderDetail.getGoodsName());
                    data.put("snp", snpStr);
                    data.put("orderQty", wmsOutOrderDetail.getOrderQty());
                    // Draft orders show the ordered quantity in the allocated column. Other states
                    // show the allocated quantity.
                    data.put("allocatedQty",WmsOutOrderStatusDict.DRAFT.getCode().equals(wmsOutOrderVOS.getOrderStatus())?wmsOutOrderDetail.getOrderQty():wmsOutOrderDetail.getAllocatedQty());
                    data.put("packageQty",wmsOutOrderDetail.getPackageQty());
                    data.put("packQty", packQty);
                    data.put("unit", unit);
                    data.put("boxCount", boxCount);
                    //箱数累计
                    totalBoxCount = totalBoxCount.add(boxCount);
                    //货物状态描述
                    data.put("goodsState", GoodsStateEnum.getDescByState(wmsOutOrderDetail.getGoodsState()));
                    data.put("specifyBatch",wmsOutOrderDetail.getSpecifyBatch());
                    //指定库位
                    data.put("specifyLocationInfo", getSpecifyLocationInfo(wmsOutOrderDetail, wmsOutOrderVOS));
                    prepareDataList.add(data);


                    String waybillNo = wmsOutOrderVOS.getExternalNo(); // 快递单号兜底
                    String ownerName = wmsOutOrderVOS.getOwnerName();
                    // 货主不是指定公司时，单号加 HHL 前缀
                    if (!"示例商贸集团".equals(ownerName)) {
                        waybillNo = String.format("HHL%s%s", date3,
                                StringUtil.isEmpty(waybillNo) ? "" : waybillNo);
                    }
                    int  bootleNum  = wmsOutOrderDetail.getOrderQty().intValue(); //瓶数
                   //套件商品的瓶数按 snp 折算
                    int  snp = 1 ;
                    if (wmsGoodsMap.containsKey(wmsOutOrderDetail.getGoodsId())) {
                         WmsGoods wmsGoods = wmsGoodsMap.get(wmsOutOrderDetail.getGoodsId());
                         snp = wmsGoods.getSnp();
                         if ("1".equals(wmsGoods.getKit())) {
                             // For kit goods, bottles are the order quantity times the goods snp,
                             // e.g. 3 kits * 6 = 18. If the goods id is missing from wmsGoodsMap,
                             // the truncated order quantity is used as is.
                             bootleNum = bootleNum * snp;
                         }
                    }
                    WmsOutOrderDetailExportVO wmsOutOrderDetailExportVO  = new WmsOutOrderDetailExportVO();
                    wmsOutOrderDetailExportVO
                            .setOutDate(date2)
                            // 客户编号
                            .setShopCode(receivePartnerCode)
                            // 接收方名称
                            .setShopName(wmsOutOrderVOS.getReceivePartnerName())
                            //发票号（运单号）
                            .setInvoiceNo(wmsOutOrderVOS.getExternalNo())
                            //订单日期
                            .setOrderDate(wmsOutOrderVOS.getOrderTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")))
                            //商品编码
                            .setGoodsCode(wmsOutOrderDetail.getGoodsCode())
                            //商品名称
                            .setGoodsName(wmsOutOrderDetail.getGoodsName())
                            //箱数
                            .setBoxNum(wmsOutOrderDetail.getOrderQty().intValue() / Integer.parseInt(wmsOutOrderDetail.getSpec()))
                            //套数
                            .setSetNum(wmsOutOrderDetail.getOrderQty().intValue())
                            //接受人
                            .setReceiver(wmsOutOrderVOS.getReceiver())
                            //联系号码
                            .setPhone(wmsOutOrderVOS.getContactInfo())
                            //收货地址
                            .setAddress(wmsOutOrderVOS.getReceiveAddress())
                            //目的地
                            .setDestination(wmsOutOrderVOS.getProvince())
                            //出库仓库
                            .setWarehouse(wmsOutOrderVOS.getWarehouseName())
                            //瓶数
                            .setBottleNum(bootleNum)
                            .setWaybillNo(waybillNo);
                    // This is set again on every detail with the same order-level value. It is
                    // absent when an order has no details.
                    mainData.put("warehouseName",wmsOutOrderVOS.getWarehouseName());
                    wmsOutOrderDetailExportVOList.add(wmsOutOrderDetailExportVO);
                }
                mainData.put("totalBoxCount",totalBoxCount);
                // 生成条码图片
                String qrCodeContent = wmsOutOrderVOS.getExternalNo();
                // The barcode is a 400x70 PNG passed to the template as Base64. An empty external
                // number still puts an empty "qrCode" key, so the template always finds it.
                if (StringUtil.isNotEmpty(qrCodeContent)) {
                    // 生成条码BufferedImage
                    BufferedImage qrCodeImage = QRCodeUtil.generateBarcodeImage(qrCodeContent, 400, 70);

                    // 将BufferedImage转换为Base64编码字符串
                    ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
                    ImageIO.write(qrCodeImage, "png", byteArrayOut);
                    String base64QrCode = Base64.getEncoder().encodeToString(byteArrayOut.toByteArray());
                    mainData.put("qrCode", base64QrCode);
                }else {
                    // 没有条码内容时放入空值
                    mainData.put("qrCode", "");
                }

                mainData.put("outOrderDetailList", prepareDataList);
                // With several orders, the warehouse name of the last order is the one kept for
                // file names.
                printShipOutOrderVO.setWhareHouseName(wmsOutOrderVOS.getWarehouseName());
                deliveryList.add(mainData);
                allWmsOutOrderDetailExportVOList.addAll(wmsOutOrderDetailExportVOList);
            }
            pdfData.put("deliveryList", deliveryList);
            printShipOutOrderVO.setData(pdfData);
            // The template name is the one set from the first order; an empty id list leaves it
            // empty.
            printShipOutOrderVO.setTemplateName(templateName);
            printShipOutOrderVO.setWmsOutOrderDetailExportVOList(allWmsOutOrderDetailExportVOList);
            return printShipOutOrderVO;
        }   catch (WriterException | IOException e) {
            throw new BaseException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void printShipOutOrder(String orderId, HttpServletResponse response) throws IOException {
        try {
            // A one-element list reuses the batch builder for a single order.
            PrintShipOutOrderVO printShipOutOrderVO = printShipOutOrder(Collections.singletonList(orderId));
            List<WmsOutOrderDetailExportVO> wmsOutOrderDetailExportVOList = new ArrayList<>();
            String dateStr = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));

            Workbook workbook2 = ExcelUtils.exportExcel(
            String.format(I18nUtil.getMessage("WMS_8E62E806",
                            LocaleContextHolder.getLocale()), printShipOutOrderVO.getWhareHouseName(), dateStr)
                    ,
                    WmsOutOrderDetailExportVO.class,
                    printShipOutOrderVO.getWmsOutOrderDetailExportVOList());
            String whareHouseName = printShipOutOrderVO.getWhareHouseName();
            //生成pdf文件
            PdfGenerateUtil pdfGenerateUtil = SpringUtil.getBean(PdfGenerateUtil.class);
            InputStream pdfInputStream = pdfGenerateUtil.generateMultiPagePdfToStream(printShipOutOrderVO.getTemplateName(), printShipOutOrderVO.getData());
            // The zip bundles the PDF and the Excel workbook. Both entry names embed the warehouse
            // name and the same timestamp.
            InputStream zipInputStream = ExcelZipDownload.compressToZip(pdfInputStream, workbook2,
                    String.format(I18nUtil.getMessage("WMS_5628CAC6",
                             LocaleContextHolder.getLocale()), printShipOutOrderVO.getWhareHouseName(), dateStr),
                    String.format(I18nUtil.getMessage("WMS_BF57A6B3",
                            LocaleContextHolder.getLocale()), whareHouseName, dateStr)
            );

            // The download name uses the same message and values as the zip name above.
            setDownloadHeader(response, String.format(I18nUtil.getMessage("WMS_5628CAC6",
                    LocaleContextHolder.getLocale()), whareHouseName, dateStr));

            IOUtils.copy(zipInputStream, response.getOutputStream());
            // This commits the response, so no headers can change after it.
            response.flushBuffer();

        } catch (IOException e) {
            throw new BaseException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Packing page query. It leaves out orders still waiting for a wave or for pickup.
     */
    @Override
    public PageList<WmsOutOrder> queryPackingPage(QueryFilter<WmsOutOrder> queryFilter) {
        PageBean pageBean = queryFilter.getPageBean();
        QueryWrapper<WmsOutOrder> wrapper = convert2Wrapper(queryFilter, WmsOutOrder.class);
        List<String> notStatusList = new ArrayList<String>() {
            {
                // 待波次
                add(WmsOutOrderStatusDict.DRAFT.getCode());
                // 待挑拣
                add(WmsOutOrderStatusDict.PENDING_PICKUP.getCode());

            }
        };
        wrapper.notIn("ORDER_STATUS_",notStatusList);
        // EXISTS passes when at least one detail has picked quantity at or above packed quantity;
        // other details are not checked.
        wrapper.exists("SELECT 1 FROM WMS_OUT_ORDER_DETAIL B WHERE WMS_OUT_ORDER.ID_=B.ORDER_ID_ AND B.PICKED_QTY_>=B.PACKED_QTY_");

        IPage<WmsOutOrder> result = this.getBaseMapper().queryPackingPage(convert2IPage(pageBean), wrapper);
        return new PageList<>(result);
    }
}
