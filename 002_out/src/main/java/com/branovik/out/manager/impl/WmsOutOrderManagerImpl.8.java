package com.branovik.out.manager.impl;
import com.branovik.base.context.WmsContext;
import com.branovik.base.exception.BaseException;
import com.branovik.base.handler.WhcenterIdHandler;
import com.branovik.base.handler.WhcenterIdIgnoreResult;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.out.dao.WmsOutOrderDao;
import com.branovik.out.enums.OutPickTaskStateDict;
import com.branovik.out.enums.WhOutTypeDict;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.enums.WmsOutOrderTypeDict;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutPickTask;
import com.branovik.store.enums.BusinessTypeEnum;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.feignclient.WmsStockHistoryFeignClient;
import com.branovik.store.feignclient.WmsWhcenterFeignClient;
import com.branovik.store.model.WmsStock;
import com.branovik.store.model.WmsStockHistory;
import com.branovik.store.model.WmsWhcenter;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WmsOutOrderManagerImpl extends ProjectBaseManagerImpl<WmsOutOrderDao, WmsOutOrder> implements WmsOutOrderManager {

    @Resource
    WmsOutOrderDetailManager wmsOutOrderDetailManager;

    @Resource
    WmsOutPickTaskManager wmsOutPickTaskManager;

    @Resource
    WmsStockFeignClient wmsStockFeignClient;

    @Resource
    WmsWhcenterFeignClient wmsWhcenterFeignClient;

    @Resource
    WmsStockHistoryFeignClient wmsStockHistoryFeignClient;

    @Resource
    WmsContext wmsContext;

    /**
     * 确认出库
     *
     * @param orderIds 出库单id
     */
    @Override
    @Transactional
    public void confirmShip(List<String> orderIds) throws Exception {
        List<WmsOutOrder> list = new ArrayList<>();
        // The warehouse-center filter is switched off only for this query, so orders from any
        // center can be loaded and checked.
        try (WhcenterIdIgnoreResult ignore = WhcenterIdHandler.setThreadLocalIgnore()) {
            list = this.lambdaQuery().in(WmsOutOrder::getId, orderIds).list();
        }
        //进行出库单的仓库中心信息判断
        Set<String> collect = list.stream().map(WmsOutOrder::getWhcenterId).collect(Collectors.toSet());
        // Every order in the batch must belong to the same warehouse center.
        if (collect.size() > 1) {
            throw new BaseException(I18nUtil.getMessage("WMS_3C70337C", LocaleContextHolder.getLocale()));
        }
        //判断出库单类型
        list.forEach(outOrder -> {
            if (WmsOutOrderTypeDict.ORDER_PICKING_AND_SHIPPING.getCode().equals(outOrder.getOrderType())) {
                throw new BaseException(I18nUtil.getMessage("WMS_2619F5E1", LocaleContextHolder.getLocale()));
            }
        });
        // The list must be non-empty here, so orderIds has to match at least one order. After the
        // check above, the first order's center stands for the whole batch.
        wmsContext.setTempWhcenterId(list.get(0).getWhcenterId());
        CommonResult<WmsWhcenter> whcenterCommonResult = wmsWhcenterFeignClient.getByCode("HHZB");
        if (!whcenterCommonResult.getState()) {
            throw new BaseException(whcenterCommonResult.getMessage());
        }
        WmsWhcenter byCode = whcenterCommonResult.getValue();
        // All orders are validated before any of them is changed, so one invalid order rejects the
        // whole batch.
        for (WmsOutOrder outOrder : list) {
            //待拣货状态才能确认出库
            if (!WmsOutOrderStatusDict.PENDING_PICKUP.getCode().equals(outOrder.getOrderStatus())) {
                throw new BaseException(I18nUtil.getMessage("WMS_A54AEE39", LocaleContextHolder.getLocale()));
            }
            //HHZB仓库中心的出库单不能确认出库
            if (outOrder.getWhcenterId().equals(byCode.getId())) {
                throw new BaseException(I18nUtil.getMessage("WMS_33B8D54E", LocaleContextHolder.getLocale()));
            }
            //检验单据出库类型   //保养产品出库:MAINTAIN_PRODUCT_OUT //机油出库:ENGINE_OIL_OUT //东本机油出库:DONGBEN_ENGINE_OIL
            if (!WhOutTypeDict.MAINTAIN_PRODUCT_OUT.getCode().equals(outOrder.getOutType())
                    && !WhOutTypeDict.ENGINE_OIL_OUT.getCode().equals(outOrder.getOutType()) && !WhOutTypeDict.DONGBEN_ENGINE_OIL.getCode().equals(outOrder.getOutType())) {
                throw new BaseException(I18nUtil.getMessage("WMS_EFD977AE", LocaleContextHolder.getLocale()));
            }
        }
        // 将所有出库单修改成出库状态
        list.forEach(outOrder -> {
            outOrder.setCompleteTime(LocalDateTime.now());
            outOrder.setOrderStatus(WmsOutOrderStatusDict.OUTBOUND.getCode());
        });
        // 将出库单明细的出库数量修改
        wmsOutOrderDetailManager.updateOutboundQty(orderIds);
        // Order ids are unique, so each group holds exactly one order, which the stock loop reads
        // with get(0).
        Map<String, List<WmsOutOrder>> orderMap = list.stream().collect(Collectors.groupingBy(WmsOutOrder::getId));
        //批量更新出库单
        this.updateBatchById(list);
        //获取出库任务
        List<WmsOutPickTask> wmsOutPickTasks = wmsOutPickTaskManager.queryByOrderIds(orderIds);
        wmsOutPickTasks.forEach(wmsOutPickTask -> {
            // Confirming treats each task as fully picked at its planned location.
            wmsOutPickTask.setPickedNum(wmsOutPickTask.getAssignedNum());
            wmsOutPickTask.setRealLocationCode(wmsOutPickTask.getOutLocation());
            wmsOutPickTask.setPickTime(LocalDateTime.now());
            wmsOutPickTask.setState(OutPickTaskStateDict.EXECUTED.getCode());
        });

        //将出库数量 更新到任务明细中
        wmsOutPickTaskManager.updateBatchById(wmsOutPickTasks);

        //修改库存数量
        List<WmsStockHistory> wmsStockHistoryList = new ArrayList<>();
        // Several tasks can draw on one stock row, so they are grouped to subtract from that row
        // cumulatively.
        Map<String, List<WmsOutPickTask>> collect1 = wmsOutPickTasks.stream().collect(Collectors.groupingBy(WmsOutPickTask::getStockId));

        //批量查询库存
        List<String> stockIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getStockId).collect(Collectors.toList());
        CommonResult<List<WmsStock>> doutlistCommonResult = wmsStockFeignClient.queryStockByIds(stockIds);
        if (!doutlistCommonResult.getState()) {
            throw new BaseException(I18nUtil.getMessage("WMS_F601E8F6", LocaleContextHolder.getLocale()));
        }

        List<WmsStock> wmsStockList = doutlistCommonResult.getValue();
        for (WmsStock wmsStock : wmsStockList) {
            String key = wmsStock.getId();
            if (collect1.containsKey(key)) {
                // num carries the running total across tasks on the same stock. getAndAdd returns
                // the value before subtracting, so originalQty is the quantity before this task.
                // Example: total 10, tasks picking 3 then 2 give originalQty 10 and 7, leaving 5.
                AtomicLong num = new AtomicLong(wmsStock.getTotalQty().longValue());
                List<WmsOutPickTask> tasks = collect1.get(key);
                for (WmsOutPickTask wmsOutPickTask : tasks) {
                    long l = num.getAndAdd(wmsOutPickTask.getPickedNum().negate().longValue());
                    wmsStock.setOriginalQty(BigDecimal.valueOf(l));

                    WmsOutOrder wmsOutOrder = orderMap.get(wmsOutPickTask.getOrderId()).get(0);
                    //创建出库历史
                    WmsStockHistory wmsStockHistory = getWmsStockHistory(wmsOutPickTask, wmsStock);
                    wmsStockHistory.setBusinessType(BusinessTypeEnum.T203.getCode());
                    wmsStockHistoryList.add(wmsStockHistory);

                    // Assigned and picked quantities are equal here because every task was given
                    // pickedNum = assignedNum above.
                    wmsStock.setOutLockQty(wmsStock.getOutLockQty() - wmsOutPickTask.getAssignedNum().longValue());
                    wmsStock.setTotalQty(wmsStock.getTotalQty() - wmsOutPickTask.getPickedNum().longValue());
                }
            }
        }
        //更新库存
        wmsStockFeignClient.updateBatchAndReleaseLocation(wmsStockList);
        //批量生成流转历史
        wmsStockHistoryFeignClient.saveBatch(wmsStockHistoryList);
    }

}
