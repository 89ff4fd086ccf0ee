package com.branovik.out.manager.impl;

import cn.hutool.core.bean.BeanUtil;
import com.baomidou.mybatisplus.extension.conditions.update.LambdaUpdateChainWrapper;
import com.branovik.base.context.WmsContext;
import com.branovik.base.exception.BaseException;
import com.branovik.base.handler.WhcenterIdHandler;
import com.branovik.base.handler.WhcenterIdIgnoreResult;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.StringUtil;
import com.branovik.out.dao.WmsOutOrderDao;
import com.branovik.out.enums.WhOutTypeDict;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.enums.WmsOutOrderStockStatusDict;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.model.WmsOutPickTask;
import com.branovik.out.vo.ShipLocationVO;
import com.branovik.out.vo.WmsOutOrderDetailCustomerExportVO;
import com.branovik.out.vo.WmsOutOrderDetailVO;
import com.branovik.out.vo.WmsOutOrderPrintVO;
import com.branovik.out.vo.WmsOutOrderVO;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.model.WmsGoods;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelUtil;

@Service
public class WmsOutOrderManagerImpl extends ProjectBaseManagerImpl<WmsOutOrderDao, WmsOutOrder> implements WmsOutOrderManager{

    @Resource
    WmsOutOrderDetailManager wmsOutOrderDetailManager;

    @Resource
    WmsOutPickTaskManager wmsOutPickTaskManager;

    @Resource
    WmsGoodsFeignClient wmsGoodsFeignClient;

    @Resource
    WmsContext wmsContext;

    @Resource
    RedisLock redisLock;

    @Override
    @Transactional
    public void genOutPickTask(String orderId,StringBuilder sb) {
        WmsOutOrder wmsOutOrder = this.baseMapper.selectById(orderId);
        if(wmsOutOrder==null){
            throw new BaseException(I18nUtil.getMessage("WMS_4DB0C524",LocaleContextHolder.getLocale()));
        }
        // Only draft orders may get pick tasks.
        if (!WmsOutOrderStatusDict.DRAFT.getCode().equals(wmsOutOrder.getOrderStatus())){
            throw new BaseException(I18nUtil.getMessage("WMS_BCB58145",LocaleContextHolder.getLocale()));
        }
        // The new statuses are set before the order is passed to pick task generation, so the task
        // manager sees the order as pending pickup. They are written only after generation
        // returns.
        wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.PENDING_PICKUP.getCode());
        wmsOutOrder.setStockStatus(WmsOutOrderStockStatusDict.NORMAL.getCode());
        List<WmsOutOrderDetail> wmsOutOrderDetailList = wmsOutOrderDetailManager.lambdaQuery().eq(WmsOutOrderDetail::getOrderId, orderId).list();
        wmsOutPickTaskManager.genOutPickTask(wmsOutOrder,wmsOutOrderDetailList,sb);
        this.baseMapper.updateById(wmsOutOrder);
    }


    @Override
    @Transactional
    public void batchGenOutPickTask(List<String> orderIds) throws Exception {
        List<WmsOutOrder> wmsOutOrders = new ArrayList<>();
        List<WmsOutOrderDetail> wmsOutOrderDetailList = new ArrayList<>();
        //加锁
        for (String orderId : orderIds) {
            // Each order id is locked before the orders are read, so the draft check below sees
            // the state under the lock.
            redisLock.tryLockAndAutoUnLock(orderId,I18nUtil.getMessage("WMS_D338E4F9",LocaleContextHolder.getLocale()),0L);
        }
        // Only the reads and the draft check run inside this block. The resource is closed before
        // grouping and updating, so those steps run outside it.
        try(WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore();){
            wmsOutOrders = this.lambdaQuery().in(WmsOutOrder::getId,orderIds).list();
            wmsOutOrderDetailList =
                    wmsOutOrderDetailManager.lambdaQuery().in(WmsOutOrderDetail::getOrderId,orderIds).list();

            // One order that is not a draft aborts the whole batch before any order is updated.
            wmsOutOrders.forEach(wmsOutOrder->{
                if (!WmsOutOrderStatusDict.DRAFT.getCode().equals(wmsOutOrder.getOrderStatus())){
                    throw new BaseException(I18nUtil.getMessage("WMS_C798B345",LocaleContextHolder.getLocale()));
                }
            });
        }
        StringBuilder sb = new StringBuilder();

        // Orders and details are grouped by the same key, the warehouse id and project id joined
        // as one string, so each group's details can be looked up by the order group's key. Pick
        // tasks are then generated once per warehouse and project.
        Map<String,  List<WmsOutOrder>> wmsOutOrdersMap = wmsOutOrders.stream().collect(Collectors.groupingBy(item->item.getWhcenterId()+item.getProjectId()));
        Map<String, List<WmsOutOrderDetail>> wmsOutOrderDetailMap = wmsOutOrderDetailList.stream().collect(Collectors.groupingBy(item->item.getWhcenterId()+item.getProjectId()));
        wmsOutOrdersMap.forEach((whcenterId, wmsOutOrderList) -> {
            // Every order in a group has the same warehouse id, so the first order gives the
            // warehouse used while this group's tasks are generated.
            wmsContext.setTempWhcenterId(wmsOutOrderList.get(0).getWhcenterId());
            wmsOutOrderList.forEach(wmsOutOrder -> {
                wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.PENDING_PICKUP.getCode());
                wmsOutOrder.setStockStatus(WmsOutOrderStockStatusDict.NORMAL.getCode());
            });
            // This gets null when no detail in the list has this group's key.
            wmsOutPickTaskManager.waveGenOutPickTask(wmsOutOrderList,wmsOutOrderDetailMap.get(whcenterId),sb);
            this.updateBatchById(wmsOutOrderList);
            });
        // Messages from all groups are collected first and thrown together at the end. The
        // exception is unchecked, so the transaction rolls back the status updates already made
        // for every group.
        if(sb.length()>0){
            throw new BaseException(sb.toString());
        }

    }


    /**
     * 详情方法，返回子表数据
     * 跨所有仓库
     */
    @Override
    public WmsOutOrderVO getDetailWithSub(String id, Boolean hasPickTask) throws Exception {
        WmsOutOrderVO wmsOutOrderVO;
        // Loads the order and its details inside the ignore block, so the lookup is not limited to
        // the current warehouse.
        try(WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore();){
            wmsOutOrderVO = getDetailWithSubAndCurrentWhcenterId(id, hasPickTask);
        }
        return wmsOutOrderVO;
    }

    /**
     * 详情方法，返回子表数据
     * 当前控制的仓库
     */
    @Override
    public WmsOutOrderVO getDetailWithSubAndCurrentWhcenterId(String id, Boolean hasPickTask) {
        WmsOutOrder wmsOutOrder = this.get(id);
        if(wmsOutOrder==null){
            throw new BaseException(I18nUtil.getMessage("WMS_140D7623",LocaleContextHolder.getLocale()));
        }
        // Details are ordered by id so the list comes back in a stable order.
        List<WmsOutOrderDetail> wmsOutOrderDetailList = wmsOutOrderDetailManager.lambdaQuery().eq(WmsOutOrderDetail::getOrderId, id).orderByAsc(WmsOutOrderDetail::getId).list();
        WmsOutOrderVO wmsOutOrderVO = BeanUtil.copyProperties(wmsOutOrder, WmsOutOrderVO.class);
        wmsOutOrderVO.setOutOrderDetailList(BeanUtil.copyToList(wmsOutOrderDetailList,WmsOutOrderDetailVO.class));
        // hasPickTask is unboxed here, so it must not be null.
        if(hasPickTask){
            wmsOutOrderVO.setWmsOutPickTaskList(wmsOutPickTaskManager.queryByOrderIds(Collections.singletonList(id)));
        }
        return wmsOutOrderVO;
    }



    @Override
    public void outOrderDetailSummary(List<String> orderIds, HttpServletResponse response){
        try(WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore();){
            List<WmsOutOrder> wmsOutOrders = this.lambdaQuery().in(WmsOutOrder::getId, orderIds).list();
            if(wmsOutOrders.stream().anyMatch(wmsOutOrder -> WhOutTypeDict.TRANSFER_OUT.getCode().equals(wmsOutOrder.getOutType()))) {
                throw new BaseException(I18nUtil.getMessage("WMS_3BE3D567", LocaleContextHolder.getLocale()));
            }
            // If ids repeat, the later order wins.
            Map<String, WmsOutOrder> wmsOutOrderMap = wmsOutOrders.stream().collect(Collectors.toMap(WmsOutOrder::getId, Function.identity(), (k1, k2) -> k2));
            String currentDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            String dateStr2 = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
            //查询明细并排序
            List<WmsOutOrderDetail> wmsOutOrderDetailList = wmsOutOrderDetailManager.lambdaQuery().in(WmsOutOrderDetail::getOrderId, orderIds)
                    .orderByAsc(WmsOutOrderDetail::getId)
                    .list();
            //导出数据
            List<WmsOutOrderDetailCustomerExportVO> wmsOutOrderDetailCustomerExportVOList = new ArrayList<>();
            //查询拣货任务
            List<WmsOutPickTask> wmsOutPickTasks = wmsOutPickTaskManager.queryByOrderIds(orderIds);
            Map<String, List<WmsOutPickTask>> wmsOutPickTasksMap = wmsOutPickTasks.stream().collect(Collectors.groupingBy(WmsOutPickTask::getOrderId));
            //查询商品信息
            List<String> goodsIds = wmsOutOrderDetailList.stream().map(WmsOutOrderDetail::getGoodsId).collect(Collectors.toList());
            List<WmsGoods> wmsGoodsList = wmsGoodsFeignClient.listByIds(goodsIds);
            Map<String,WmsGoods> wmsGoodsMap = wmsGoodsList.stream().collect(Collectors.toMap(WmsGoods::getId,Function.identity(),(k1, k2) -> k2));
            // The index is a 1-based row number running across all orders, in detail id order.
            for (int i = 0; i < wmsOutOrderDetailList.size(); i++) {
                WmsOutOrderDetail wmsOutOrderDetail = wmsOutOrderDetailList.get(i);
                WmsOutOrder wmsOutOrder = wmsOutOrderMap.get(wmsOutOrderDetail.getOrderId());
                String waybillNo = wmsOutOrder.getExternalNo();
                String ownerName = wmsOutOrder.getOwnerName();
                //指定货主不拼接运单号前缀
                if(!"示例货主".equals(ownerName)){
                    waybillNo = String.format("HHL%s%s",dateStr2,StringUtil.isEmpty(waybillNo)?"":waybillNo);
                }
                // The bottle count is the order quantity cut to an int. For kit goods it is
                // multiplied by snp. For example, quantity 3 with snp 6 gives 18 bottles; non-kit
                // goods keep 3.
                int bootleNum = wmsOutOrderDetail.getOrderQty().intValue();
                // snp stays 1 when the goods record is not found, so the box count then equals the
                // quantity.
                int snp = 1;
                if(wmsGoodsMap.containsKey(wmsOutOrderDetail.getGoodsId())) {
                    WmsGoods wmsGoods = wmsGoodsMap.get(wmsOutOrderDetail.getGoodsId());
                    snp = wmsGoods.getSnp();
                    if ("1".equals(wmsGoods.getKit())) {
                        bootleNum = bootleNum * snp;
                    }
                }
                WmsOutOrderDetailCustomerExportVO wmsOutOrderDetailCustomerExportVO = new WmsOutOrderDetailCustomerExportVO();
                // The box count uses integer division: quantity 14 with snp 6 gives 2.
                wmsOutOrderDetailCustomerExportVO.setIndex(i+1)
                        .setOutDate(currentDate)
                        .setShopCode(wmsOutOrder.getReceivePartnerCode())
                        .setShopName(wmsOutOrder.getReceivePartnerName())
                        .setOrderNo(wmsOutOrder.getExternalNo())
                        .setOrderDate(wmsOutOrder.getOrderTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                        .setGoodsCode(wmsOutOrderDetail.getGoodsCode())
                        .setGoodsName(wmsOutOrderDetail.getGoodsName())
                        .setBoxNum(wmsOutOrderDetail.getOrderQty().intValue()/snp)
                        .setSetNum(wmsOutOrderDetail.getOrderQty().intValue())
                        .setPhone(wmsOutOrder.getContactInfo())
                        .setReceiver(wmsOutOrder.getReceiver())
                        .setAddress(wmsOutOrder.getReceiveAddress())
                        .setWarehouse(wmsOutOrder.getWarehouseName())
                        .setWaybillNo(waybillNo)
                        .setBottleNum(bootleNum)
                        .setRemark(wmsOutOrder.getRemark());
                if(wmsOutPickTasksMap.containsKey(wmsOutOrderDetail.getOrderId())){
                    List<WmsOutPickTask> wmsOutPickTaskList = wmsOutPickTasksMap.get(wmsOutOrderDetail.getOrderId());
                    if(!wmsOutPickTaskList.isEmpty()) {
                        // Joins the batch numbers of this order's pick tasks whose detail id
                        // matches this detail. This gives an empty string when none match.
                        wmsOutOrderDetailCustomerExportVO.setBatchNo(wmsOutPickTaskList.stream()
                                .filter(item -> StringUtil.isNotEmpty(item.getOrderDetailId()) && item.getOrderDetailId().equals(wmsOutOrderDetail.getId()))
                                .map(WmsOutPickTask::getOutBatch)
                                .collect(Collectors.joining(",")));
                    }
                }
                wmsOutOrderDetailCustomerExportVOList.add(wmsOutOrderDetailCustomerExportVO);
            }
            String filename = String.format(I18nUtil.getMessage("WMS_5A390AD3",LocaleContextHolder.getLocale())
                    , LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            Workbook workbook = ExcelUtils.exportExcel(filename, WmsOutOrderDetailCustomerExportVO.class, wmsOutOrderDetailCustomerExportVOList);
            ExcelUtil.downloadExcel(workbook,filename,response);
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    @Override
    @Transactional
    public void batchSetShipLocation(ShipLocationVO shipLocationVO) {
        // The update runs only when at least one field is given. Each set applies only to a field
        // that has a value, so blank fields keep their stored values.
        if(StringUtil.isNotEmpty(shipLocationVO.getShipLocation()) || StringUtil.isNotEmpty(shipLocationVO.getOutFloor())
        || shipLocationVO.getPriority() != null) {
            LambdaUpdateChainWrapper<WmsOutOrder> updateChainWrapper = this.lambdaUpdate()
                    .in(WmsOutOrder::getId, shipLocationVO.getOrderIds())
                    .set(StringUtil.isNotEmpty(shipLocationVO.getShipLocation()), WmsOutOrder::getShipLocation, shipLocationVO.getShipLocation())
                    .set(StringUtil.isNotEmpty(shipLocationVO.getOutFloor()), WmsOutOrder::getOutFloor, shipLocationVO.getOutFloor())
                    .set(shipLocationVO.getPriority() != null, WmsOutOrder::getPriority, shipLocationVO.getPriority());
            updateChainWrapper.update();
        }
    }


    @Override
    public WmsOutOrderPrintVO queryPrintOutOrder(String orderId) {
        // Reads the order, its details and its pick tasks inside the ignore block. Any failure is
        // rethrown as a BaseException.
        try(WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore();){
            WmsOutOrder wmsOutOrder = this.get(orderId);
            List<WmsOutOrderDetail> wmsOutOrderDetailList = wmsOutOrderDetailManager.lambdaQuery().eq(WmsOutOrderDetail::getOrderId, orderId).list();
            WmsOutOrderPrintVO wmsOutOrderPrintVO = BeanUtil.copyProperties(wmsOutOrder, WmsOutOrderPrintVO.class);
            wmsOutOrderPrintVO.setWmsOutOrderDetails(wmsOutOrderDetailList);
            wmsOutOrderPrintVO.setWmsOutPickTasks(wmsOutPickTaskManager.lambdaQuery().eq(WmsOutPickTask::getOrderId, orderId).list());
            return wmsOutOrderPrintVO;
        }catch (Exception e) {
            throw new BaseException(e);
        }
    }
}
