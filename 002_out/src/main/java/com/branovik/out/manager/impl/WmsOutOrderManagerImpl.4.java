package com.branovik.out.manager.impl;
import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.branovik.base.exception.BaseException;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.out.dao.WmsOutOrderDao;
import com.branovik.out.enums.OutPriorityDict;
import com.branovik.out.enums.OutTypeDict;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.model.WmsOutPickTask;
import com.branovik.out.vo.PrintShipOutOrderVO;
import com.branovik.out.vo.WmsOutOrderDetailVO;
import com.branovik.out.vo.WmsOutOrderImportVO;
import com.branovik.out.vo.WmsOutOrderPrintVO;
import com.branovik.out.vo.WmsOutOrderVO;
import com.branovik.store.constant.RegionTypeEnum;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.feignclient.WmsProjectFeignClient;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsProject;

import io.jsonwebtoken.lang.Assert;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.ContentDisposition;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

import poi.easypoi.util.ExcelUtils;

/**
 * 出库_出库单
 *
 */
@Service
public class WmsOutOrderManagerImpl extends ProjectBaseManagerImpl<WmsOutOrderDao, WmsOutOrder> implements WmsOutOrderManager {


    @Resource
    WmsOutOrderDetailManager wmsOutOrderDetailManager;

    @Resource
    WmsOutPickTaskManager wmsOutPickTaskManager;


    @Resource
    WmsProjectFeignClient wmsProjectFeignClient;

    @Resource
    WmsGoodsFeignClient wmsGoodsFeignClient;
    @Resource
    WmsPartnerFeignClient wmsPartnerFeignClient;

    @Override
    public void exportMitsubishiOutOrder(List<String> orderIds, HttpServletResponse response) throws IOException {
        response.setCharacterEncoding("UTF-8");
        // 使用类路径引用模板文件
        String templatePath = "templates/outOrderTaskSL.xlsx";
        InputStream templateStream = null;
        Workbook workbook = null;
        try {
            // 加载模板文件
            templateStream = this.getClass().getClassLoader().getResourceAsStream(templatePath);
            if (templateStream == null) {
                throw new IOException("Template file not found: " + templatePath);
            }

            List<Map<String, Object>> prepareDataList = new ArrayList<>();
            List<WmsOutOrder> wmsOutOrders = lambdaQuery().in(WmsOutOrder::getId, orderIds).list();
            // toMap throws if two orders share an id.
            Map<String, WmsOutOrder> wmsOutOrderMap = wmsOutOrders.stream().collect(Collectors.toMap(WmsOutOrder::getId, Function.identity()));
            //拣货任务
            List<WmsOutPickTask> wmsOutPickTasks = wmsOutPickTaskManager.lambdaQuery().in(WmsOutPickTask::getOrderId, orderIds
            ).eq(WmsOutPickTask::getRegionType, RegionTypeEnum.FLAT.getCode()
            ).list();



            // The template is opened from the classpath stream and handed to the params, so the
            // export works on this already-loaded workbook.
            Workbook templateWb = WorkbookFactory.create(templateStream);
            TemplateExportParams params = new TemplateExportParams(templatePath);
            params.setTemplateWb(templateWb);
            Map<String, Object> mainData = new HashMap<>();
            // The timestamp is taken once and used only in the file name.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            for (WmsOutPickTask wmsOutPickTask : wmsOutPickTasks) {
                Map<String, Object> data = new HashMap<>();
                data.put("orderId", wmsOutPickTask.getOrderId());
                // Assumes every pick task's order was returned by the order query. Otherwise, or
                // if the order has no create time, this throws a NullPointerException.
                data.put("externalNo", wmsOutOrderMap.get(wmsOutPickTask.getOrderId()).getExternalNo());
                data.put("goodsCode", wmsOutPickTask.getGoodsCode());
                data.put("goodsName", wmsOutPickTask.getGoodsName());
                data.put("orderQty", wmsOutPickTask.getQty());
                data.put("allocatedQty", wmsOutPickTask.getAssignedNum());
                data.put("outLocation", wmsOutPickTask.getOutLocation());
                data.put("createTime", wmsOutOrderMap.get(wmsOutPickTask.getOrderId()).getCreateTime().format(
                        java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                prepareDataList.add(data);
            }

            // This key is the name the template's row list is bound to.
            mainData.put("outOrderDetailList", prepareDataList);
            workbook = ExcelExportUtil.exportExcel(params, mainData);
            //文件名编码
            String fileName = String.format(I18nUtil.getMessage("WMS_F3D423E9", LocaleContextHolder.getLocale()), date);
            // 设置内容配置
            ContentDisposition contentDisposition = ContentDisposition
                    .attachment()
                    .filename(fileName, StandardCharsets.UTF_8)
                    .build();

            response.setHeader("Content-Disposition", contentDisposition.toString());
            response.setHeader("content-Type", "application/vnd.ms-excel");

            // 写入响应输出流
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            // The IOException is wrapped, but the closes in finally still run and may throw their
            // own IOException.
            throw new RuntimeException(e);
        } finally {
            if (templateStream != null) {
                templateStream.close();
            }
            if (workbook != null) {
                workbook.close();
            }
        }
    }

    @Override
    public WmsOutOrderPrintVO queryPrintMitsubishiOutOrder(List<String> orderIds) {
        List<WmsOutOrderDetail> wmsOutOrderDetailList = wmsOutOrderDetailManager.lambdaQuery().in(WmsOutOrderDetail::getOrderId, orderIds).list();
        WmsOutOrderPrintVO wmsOutOrderPrintVO = new WmsOutOrderPrintVO();
        wmsOutOrderPrintVO.setWmsOutOrderDetails(wmsOutOrderDetailList);
        // Unlike the export, all pick tasks are returned with no region filter.
        wmsOutOrderPrintVO.setWmsOutPickTasks(wmsOutPickTaskManager.lambdaQuery().in(WmsOutPickTask::getOrderId, orderIds).list());
        return wmsOutOrderPrintVO;

    }

    /**
     * 导入出库单
     * @param file
     * @param outFloor
     * @throws Exception
     */

    @Override
    @Transactional
    public void importOutOrder(MultipartFile file, String outFloor) throws Exception {
        List<WmsOutOrderImportVO> wmsOutOrderDetailImportVOS = ExcelUtils.importExcel(file, WmsOutOrderImportVO.class);
        // An empty sheet fails here with an IllegalArgumentException.
        Assert.isTrue(BeanUtils.isNotEmpty(wmsOutOrderDetailImportVOS), "导入数据不能为空");
        // All rows must share one project code. A null code counts as its own value, so a mix of
        // blank and filled codes is rejected.
        final Set<String> projectCodeList = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderImportVO::getProjectCode).collect(Collectors.toSet());
        if (projectCodeList.size() > 1) {
            throw new BaseException(I18nUtil.getMessage("WMS_7A901C30", LocaleContextHolder.getLocale()));
        }
        final Set<String> ownerCodeList = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderImportVO::getOwnerCode).collect(Collectors.toSet());
        if (ownerCodeList.size() > 1) {
            throw new BaseException(I18nUtil.getMessage("WMS_481C6B20", LocaleContextHolder.getLocale()));
        }
        // Supplier codes are gathered only for the partner lookup and may include null.
        final Set<String> supplierCodeList = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderImportVO::getSupplierCode).collect(Collectors.toSet());

        // This check must come before the groupingBy below, which throws a NullPointerException on
        // a null key.
        final long extendOrderNoEmptycount = wmsOutOrderDetailImportVOS.stream()
                .filter(item -> StringUtil.isEmpty(item.getExtendOrderNo()))
                .count();
        if (extendOrderNoEmptycount > 0) {
            throw new BaseException(I18nUtil.getMessage("WMS_619F603D", LocaleContextHolder.getLocale()));
        }
        // A blank out type defaults to the sale-out code. Either the sale-out code or its name is
        // accepted, and anything else rejects the whole import. The order itself is always saved
        // with the sale-out code.
        wmsOutOrderDetailImportVOS.forEach(item -> {
            if (StringUtil.isEmpty(item.getOutType())) {
                item.setOutType(OutTypeDict.SALE_OUT.getCode());
            }
            if (!item.getOutType().equals(OutTypeDict.SALE_OUT.getCode())
                    && !item.getOutType().equals(OutTypeDict.SALE_OUT.getName())) {
                throw new BaseException(I18nUtil.getMessage("WMS_E21379CB", LocaleContextHolder.getLocale()));
            }
        });
        // The lookup list joins each row's receiving partner with the owner and supplier codes, so
        // it may hold duplicates and nulls.
        List<String> parternCodeList = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderImportVO::getParternCode).collect(Collectors.toList());
        parternCodeList.addAll(ownerCodeList);
        parternCodeList.addAll(supplierCodeList);
        //获取partner列表
        CommonResult<List<WmsPartner>> listCommonResult = wmsPartnerFeignClient.listByCodes(parternCodeList);
        Map<String, WmsPartner> wmsPartnerMap;
        if(listCommonResult.getState()){
            List<WmsPartner> wmsPartners = listCommonResult.getValue();
            // toMap throws if the lookup returns two partners with the same code.
            wmsPartnerMap = wmsPartners.stream().collect(Collectors.toMap(WmsPartner::getPartnerCode, Function.identity()));
        }else {
            wmsPartnerMap = new HashMap<>();
        }

        // The first row stands for every row's owner and project, which holds only because of the
        // single-value checks above.
        WmsPartner ownerPartner = wmsPartnerMap.get(wmsOutOrderDetailImportVOS.get(0).getOwnerCode());
        CommonResult<WmsProject> projectByCodeResult = wmsProjectFeignClient.getProjectByCode(wmsOutOrderDetailImportVOS.get(0).getProjectCode());
        WmsProject wmsProject;
        if (projectByCodeResult.getState()) {
            wmsProject = projectByCodeResult.getValue();
        } else {
            wmsProject = null;
            // A failed project lookup aborts the whole import.
            throw new BaseException(I18nUtil.getMessage("WMS_CF617FF9", LocaleContextHolder.getLocale()));
        }
        //按照订单号分组
        Map<String, List<WmsOutOrderImportVO>> orderCodeMap = wmsOutOrderDetailImportVOS.stream().collect(Collectors.groupingBy(WmsOutOrderImportVO::getExtendOrderNo));
        //获取所有商品编码 查询商品
        Set<String> goodsCodes = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderImportVO::getGoodsCode).collect(Collectors.toSet());
        // The owner must resolve before the goods lookup, because goods are queried under the
        // owner's id. A failed partner call leaves the map empty and also ends here.
        if (ownerPartner == null) {
            throw new BaseException(I18nUtil.getMessage("WMS_34A2A46F", LocaleContextHolder.getLocale()) + wmsOutOrderDetailImportVOS.get(0).getOwnerCode() + I18nUtil.getMessage("WMS_D7D11654", LocaleContextHolder.getLocale()));
        }
        //根据编码获取商品
        List<WmsGoods> wmsGoodsList = wmsGoodsFeignClient.listByCodes(ownerPartner.getId(), goodsCodes).getValue();
        //转map
        Map<String, WmsGoods> goodsMap = wmsGoodsList.stream().collect(Collectors.toMap(WmsGoods::getGoodsCode, Function.identity()));

        // Errors from every order, and from genOutOrder, gather here and are thrown together after
        // all orders are built. BaseException is thrown inside lambdas, so it is unchecked, and
        // the transaction rolls back the orders already generated.
        final StringBuilder errorMsg = new StringBuilder();
        //遍历订单
        List<String> orderIds = new ArrayList<>();
        // This effectively final copy is what the lambda captures.
        final WmsProject wmsProject1 = wmsProject;
        orderCodeMap.forEach((orderCode, list) -> {
            //构建出库单
            WmsOutOrderVO wmsOutOrderVO = new WmsOutOrderVO();
            wmsOutOrderVO.setProjectId(wmsProject1.getId());
            wmsOutOrderVO.setProjectName(wmsProject1.getProjectName());
            wmsOutOrderVO.setWarehouseName(wmsProject1.getWhcenterName());
            wmsOutOrderVO.setWhcenterId(wmsProject1.getWhcenterId());
            //收货方信息
            WmsOutOrderImportVO wmsOutOrderImportVO = list.get(0);
            // Header receiver and contact details come from the group's first row.
            if (wmsPartnerMap.containsKey(wmsOutOrderImportVO.getParternCode())) {
                WmsPartner wmsPartner = wmsPartnerMap.get(wmsOutOrderImportVO.getParternCode());
                if (wmsPartner != null) {
                    wmsOutOrderVO.setReceivePartnerId(wmsPartner.getId());
                    wmsOutOrderVO.setReceivePartnerCode(wmsPartner.getPartnerCode());
                    wmsOutOrderVO.setReceivePartnerName(wmsPartner.getPartnerName());
                    wmsOutOrderVO.setReceiver(wmsPartner.getContactAccount());
                    wmsOutOrderVO.setContactInfo(wmsPartner.getContactInfo());
                    wmsOutOrderVO.setReceiveAddress(wmsPartner.getDetailAddress());
                }
            }
            //货主信息
            wmsOutOrderVO.setOwnerId(ownerPartner.getId());
            wmsOutOrderVO.setOwnerCode(ownerPartner.getPartnerCode());
            wmsOutOrderVO.setOwnerName(ownerPartner.getPartnerName());
            //发货方信息
            wmsOutOrderVO.setOutFloor(outFloor);
            // The ship location is a fixed code.
            wmsOutOrderVO.setShipLocation("FHZC01");
            wmsOutOrderVO.setShipLocationName(I18nUtil.getMessage("WMS_25C7EBC9", LocaleContextHolder.getLocale()));

            wmsOutOrderVO.setOrderTime(LocalDateTime.now());
            // The expected delivery time equals the order time.
            wmsOutOrderVO.setExpectedDeliveryTime(wmsOutOrderVO.getOrderTime());
            wmsOutOrderVO.setExternalNo(orderCode);
            wmsOutOrderVO.setOutType(OutTypeDict.SALE_OUT.getCode());
            wmsOutOrderVO.setPriority(OutPriorityDict.L1.getCode());
            //获取明细
            List<WmsOutOrderDetailVO> outOrderDetailList = new ArrayList<>();
            // Numbering starts at 1 and advances only for matched goods, so unmatched rows leave
            // no gaps. The counter is an AtomicInteger because the lambda needs a mutable value.
            AtomicInteger lineNum = new AtomicInteger(1);
            list.forEach(wmsOutOrderImportVO2 -> {
                //判断收货方信息
                String parternCode = wmsOutOrderImportVO2.getParternCode();
                // Every matched row overwrites the receiving partner id, code and name, so the
                // last matched row in the group wins. Contact, receiver and address stay as set
                // from the first row. A missing partner is collected as an error instead of
                // thrown.
                WmsPartner wmsPartner = wmsPartnerMap.get(parternCode);
                if (wmsPartner != null) {
                    wmsOutOrderVO.setReceivePartnerId(wmsPartner.getId());
                    wmsOutOrderVO.setReceivePartnerCode(wmsPartner.getPartnerCode());
                    wmsOutOrderVO.setReceivePartnerName(wmsPartner.getPartnerName());
                } else {
                    errorMsg.append(I18nUtil.getMessage("WMS_6F9D2CA9", LocaleContextHolder.getLocale())).append(parternCode).append(I18nUtil.getMessage("WMS_D7D11654", LocaleContextHolder.getLocale())).append("<br/>");
                }
                //匹配商品
                WmsGoods wmsGoods = goodsMap.get(wmsOutOrderImportVO2.getGoodsCode());
                if (wmsGoods != null) {
                    WmsOutOrderDetailVO wmsOutOrderDetailVO = new WmsOutOrderDetailVO();
                    wmsOutOrderDetailVO.setGoodsId(wmsGoods.getId());
                    wmsOutOrderDetailVO.setGoodsCode(wmsGoods.getGoodsCode());
                    wmsOutOrderDetailVO.setGoodsName(wmsGoods.getGoodsName());
                    wmsOutOrderDetailVO.setSpec(String.valueOf(wmsGoods.getSnp()));
                    wmsOutOrderDetailVO.setUnit(wmsGoods.getMeasure());
                    wmsOutOrderDetailVO.setLineNum(lineNum.getAndIncrement());

                    wmsOutOrderDetailVO.setGoodsState(GoodsStateEnum.GOOD.getState());
                    wmsOutOrderDetailVO.setOrderQty(new BigDecimal(wmsOutOrderImportVO2.getOrderQty()));
                    //供应商
                    if (StringUtil.isNotEmpty(wmsOutOrderImportVO2.getSupplierCode())) {
                        WmsPartner supplier = wmsPartnerMap.get(wmsOutOrderImportVO2.getSupplierCode());
                        if (supplier == null) {
                            throw new BaseException(I18nUtil.getMessage("c4b9p3", LocaleContextHolder.getLocale()) + wmsOutOrderImportVO2.getSupplierCode() + I18nUtil.getMessage("WMS_D7D11654", LocaleContextHolder.getLocale()));
                        }
                        wmsOutOrderDetailVO.setSupplierId(supplier.getId());
                        wmsOutOrderDetailVO.setSupplierCode(supplier.getPartnerCode());
                        wmsOutOrderDetailVO.setSupplierName(supplier.getPartnerName());
                    }
                    //指定批次
                    wmsOutOrderDetailImportVOS.stream().filter(
                            wmsOutOrderDetailImportVO -> wmsOutOrderDetailImportVO.getGoodsCode().equals(wmsOutOrderImportVO2.getGoodsCode())
                                    && wmsOutOrderDetailImportVO.getExtendOrderNo().equals(orderCode)
                                    && wmsProject1.getCode().equals(wmsOutOrderDetailImportVO.getProjectCode())
                                    && ownerPartner.getPartnerCode().equals(wmsOutOrderDetailImportVO.getOwnerCode())
                    ).findFirst().ifPresent(wmsOutOrderDetailImportVO -> wmsOutOrderDetailVO.setSpecifyBatch(wmsOutOrderDetailImportVO.getBatchNo()));

                    outOrderDetailList.add(wmsOutOrderDetailVO);
                } else {
                    errorMsg.append(I18nUtil.getMessage("WMS_F2784E6A", LocaleContextHolder.getLocale())).append(wmsOutOrderImportVO2.getGoodsCode()).append(I18nUtil.getMessage("WMS_7A0AE730", LocaleContextHolder.getLocale())).append(wmsOutOrderImportVO2.getGoodsName()).append(I18nUtil.getMessage("WMS_D7D11654", LocaleContextHolder.getLocale())).append("<br/>");
                }
            });
            wmsOutOrderVO.setOutOrderDetailList(outOrderDetailList);
            String orderId = null;
            try {
                // The checked exception from genOutOrder is wrapped so it can leave the lambda.
                orderId = genOutOrder(wmsOutOrderVO, false, errorMsg);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            orderIds.add(orderId);
        });


        // The combined message uses <br/> separators between entries.
        if (errorMsg.length() > 0) {
            throw new BaseException(errorMsg.toString());
        }
        // Pick tasks are generated only when no row produced an error.
        batchGenOutPickTask(orderIds);


    }

    @Override
    public Map<String, Object> batchPrintShipOutOrderData(List<String> orderIds) throws IOException {
        PrintShipOutOrderVO printShipOutOrderVO = printShipOutOrder(orderIds);
        return printShipOutOrderVO.getData();
    }


}
