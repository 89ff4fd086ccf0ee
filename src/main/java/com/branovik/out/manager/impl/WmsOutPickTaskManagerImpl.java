/*
 * Builds, runs and undoes outbound pick tasks. For each order detail, or in a wave for each group
 * of like details, it asks the stock service to lock outbound stock under the project's or the
 * goods' out strategies. It then turns the locked stock records into pick tasks and saves tasks
 * and details before building WCS out requests, because those requests carry the saved task ids.
 * While tasks are built, three lists are passed down and filled: every task, the tasks on free
 * containers in STAND regions that need a WCS out request, and containers already in OUT_ORDER
 * whose pending CLOUT_IN tasks are then cancelled. Completing a task runs under a per-task Redis
 * lock, updates the order and detail and may deduct stock under the project's stockAdjust
 * strategy. Cancelling, reassigning and rebinding tasks release or re-add out locks on stock,
 * write lock history and recompute the order status from all of the order's tasks.
 */
package com.branovik.out.manager.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.branovik.base.exception.BaseException;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.ThreadMsgUtil;
import com.branovik.base.util.wms.ProjectQueryFilterUtil;
import com.branovik.out.dao.WmsOutPickTaskDao;
import com.branovik.out.enums.OutPickTaskStateDict;
import com.branovik.out.enums.StockOutPickTaskStrategyDict;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.enums.WmsOutOrderStockStatusDict;
import com.branovik.out.enums.WmsOutOrderTypeDict;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.model.WmsOutPickTask;
import com.branovik.out.utils.StockLogUtil;
import com.branovik.out.vo.PadOutPickTaskVO;
import com.branovik.out.vo.RegenWmsOutPickTaskVO;
import com.branovik.out.vo.UpdateStockIdVO;
import com.branovik.out.vo.WmsOutPickTaskQueryVO;
import com.branovik.base.enums.store.CargoLocationsStatus;
import com.branovik.store.constant.RegionTypeEnum;
import com.branovik.store.constant.WmsStockHistoryTypeDict;
import com.branovik.store.dto.FloorAndContainerCodeDto;
import com.branovik.store.dto.WmsStockDto;
import com.branovik.store.enums.BusinessTypeEnum;
import com.branovik.store.enums.IoTypeStrategyEnum;
import com.branovik.store.enums.LocationTypeDict;
import com.branovik.store.enums.StockAdjustStrategyEnum;
import com.branovik.store.feignclient.WmsCargoLocationsFeignClient;
import com.branovik.store.feignclient.WmsContainersFeignClient;
import com.branovik.store.feignclient.WmsInOutStockPointsFeignClient;
import com.branovik.store.feignclient.WmsProjectFeignClient;
import com.branovik.store.feignclient.WmsProjectIoStrategyFeignClient;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.feignclient.WmsStockHistoryFeignClient;
import com.branovik.store.feignclient.WmsWhcenterFeignClient;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.model.WmsContainers;
import com.branovik.store.model.WmsStock;
import com.branovik.store.model.WmsStockHistory;
import com.branovik.store.vo.ContainersStatusVo;
import com.branovik.store.vo.LockStockHistoryVO;
import com.branovik.store.vo.ReleaseOutLockDto;
import com.branovik.store.vo.UpdateCargoLocationStatueVo;
import com.branovik.store.vo.WmsStockVO;
import com.branovik.uc.api.impl.util.ContextUtil;
import com.branovik.wcs.enums.TaskStatusEnum;
import com.branovik.wcs.enums.TaskTypeEnum;
import com.branovik.wcs.enums.WcsTaskBizTypeEnum;
import com.branovik.wcs.feignclient.WcsFeignClient;
import com.branovik.wcs.model.WmsWcsTask;
import com.branovik.wcs.vo.CancelTaskRequest;
import com.branovik.wcs.vo.CreateWcsTaskVo;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class WmsOutPickTaskManagerImpl extends ProjectBaseManagerImpl<WmsOutPickTaskDao, WmsOutPickTask> implements WmsOutPickTaskManager {

    private static final Logger log = LoggerFactory.getLogger(WmsOutPickTaskManagerImpl.class);

    @Resource
    WmsStockHistoryFeignClient wmsStockHistoryFeignClient;
    @Resource
    WmsWhcenterFeignClient wmsWhcenterFeignClient;
    @Resource
    WmsProjectFeignClient wmsProjectFeignClient;
    @Resource
    WmsProjectIoStrategyFeignClient wmsProjectIoStrategyFeignClient;
    @Resource
    WmsStockFeignClient wmsStockFeignClient;
    @Resource
    WmsCargoLocationsFeignClient wmsCargoLocationsFeignClient;
    @Resource
    WcsFeignClient wcsFeignClient;
    @Resource
    WmsOutOrderManager wmsOutOrderManager;
    @Resource
    WmsOutOrderDetailManager wmsOutOrderDetailManager;
    @Resource
    WmsContainersFeignClient wmsContainersFeignClient;
    @Resource
    WmsInOutStockPointsFeignClient wmsInOutStockPointsFeignClient;
    /**
     * Used in three ways: as a lock per pick task id in confirmOutPickTask and completeTask, as a
     * lock per out location when a WCS out request is first built for a container, and as a lock
     * per stock location when a task is rebound to new stock.
     */
    @Resource
    RedisLock redisLock;
    /**
     * These two values are matched against the execute status of a query VO in queryOutPickTask.
     * They select tasks by whether PICK_TIME_ is null; they are not task state codes.
     */
    String UNEXECUTED = "unexecuted";
    String EXECUTED = "executed";

    /**
     * Adds the project restriction under the WOPT alias, which is the alias the mapper's pick task
     * query uses for the task table.
     */
    public void queryAddProjectIdQueryField(QueryFilter<WmsOutPickTask> queryFilter) {
        ProjectQueryFilterUtil.addProjectIdQueryField("WOPT", queryFilter);
    }

    /**
     * The screen's query: the tasks with their order's fields (the mapper's pick task query), in
     * the caller's projects.
     */
    @Override
    public PageList<WmsOutPickTask> query(QueryFilter<WmsOutPickTask> queryFilter) {
        // This must run before the wrapper is built from the filter, or the project condition
        // would not reach the SQL.
        queryAddProjectIdQueryField(queryFilter);
        IPage<WmsOutPickTask> page = convert2IPage(queryFilter.getPageBean());
        // setRecords returns the same page object, so the PageList wraps the page's paging data
        // together with the rows the mapper returned.
        return new PageList<>(page.setRecords(baseMapper.queryOutPickTask(page, convert2Wrapper(queryFilter, WmsOutPickTask.class, "WOPT"))));
    }

    @Override
    public List<WmsOutPickTask> queryNoPage(QueryFilter<WmsOutPickTask> queryFilter) {
        // Page 1 with WITHOUT_PAGE turns off paging, so query returns every matching row in one
        // list.
        queryFilter.setPageBean(new PageBean(1, PageBean.WITHOUT_PAGE));
        return query(queryFilter).getRows();
    }

    /**
     * Returns the stored task with live figures added. The total and usable quantity come from its
     * stock record, and the region type and location attributes come from its out location. If the
     * location lookup yields null, those two fields stay unset.
     */
    @Override
    public WmsOutPickTask getDetail(String id) {
        WmsOutPickTask wmsOutPickTask = get(id);
        String stockId = wmsOutPickTask.getStockId();
        // The stock is read through the task's current stockId, so after a relocation in
        // confirmOutPickTask these figures belong to the new stock record.
        CommonResult<WmsStock> stockCommonResult = wmsStockFeignClient.getDetail(stockId);
        WmsStock wmsStock = stockCommonResult.getValue();
        wmsOutPickTask.setTotalQty(wmsStock.getTotalQty());
        wmsOutPickTask.setUsageQty(wmsStock.getUsageQty());
        CommonResult<WmsCargoLocations> cargoLocationsCommonResult = wmsCargoLocationsFeignClient.getCargoLocationsByCode(wmsOutPickTask.getOutLocation());
        WmsCargoLocations wmsCargoLocations = cargoLocationsCommonResult.getValue();
        if(wmsCargoLocations != null){
            wmsOutPickTask.setRegionType(wmsCargoLocations.getRegionType());
            wmsOutPickTask.setLocationAttributes(wmsCargoLocations.getLocationAttributes());
        }
        return wmsOutPickTask;
    }

    /**
     * MyBatis-Plus saveOrUpdate inserts the task when it has no id and updates it otherwise.
     */
    @Override
    @Transactional
    public void createOrUpdate(WmsOutPickTask wmsOutPickTask) {
        saveOrUpdate(wmsOutPickTask);
    }

    /**
     * Generates pick tasks for a wave of orders. Any text the stock service sends back and any
     * shortage text is appended to errorMsg and not thrown; the caller decides what to do with it.
     * Orders whose type is ORDER_PICKING_AND_SHIPPING are taken out of the wave together with
     * their details before anything is locked.
     */
    @Override
    @Transactional
    public void waveGenOutPickTask(List<WmsOutOrder> wmsOutOrderList, List<WmsOutOrderDetail> wmsOutOrderDetailList,
                                   StringBuilder errorMsg ) {
        // Holds the ids of orders that skip picking. They are used below to drop the orders and
        // their details from the wave.
        List<String> orderPickingAndShippingOrderIds = new ArrayList<>();
        for(WmsOutOrder wmsOutOrder : wmsOutOrderList) {
            if(StringUtil.isNotEmpty(wmsOutOrder.getOrderType())){
                if (WmsOutOrderTypeDict.ORDER_PICKING_AND_SHIPPING.getCode().equals(wmsOutOrder.getOrderType())) {
                    // Only the in-memory order changes here. These orders get no tasks and are not
                    // seen by the rest of the method.
                    wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.OUTBOUND.getCode());
                    orderPickingAndShippingOrderIds.add(wmsOutOrder.getId());
                }
            }
        }
        // 对于订单拣货发货不明细处理
        wmsOutOrderList = wmsOutOrderList.stream().filter(wmsOutOrder -> !orderPickingAndShippingOrderIds.contains(wmsOutOrder.getId())).collect(Collectors.toList());
        // Details are matched to the dropped orders through their orderId.
        wmsOutOrderDetailList = wmsOutOrderDetailList.stream().filter(wmsOutOrderDetail -> !orderPickingAndShippingOrderIds.contains(wmsOutOrderDetail.getOrderId())).collect(Collectors.toList());
        // A wave made only of picking-and-shipping orders, or one with no details left, returns
        // here before any remote call is made.
        if(wmsOutOrderList.isEmpty()){
            return;
        }
        if(wmsOutOrderDetailList.isEmpty()){
            return;
        }
        //校验是否同一基地
        Set<String> whcenterIds = wmsOutOrderList.stream().map(WmsOutOrder::getWhcenterId).collect(Collectors.toSet());
        // A wave must come from a single warehouse center. With two distinct whcenter ids the
        // whole wave is rejected before any stock is locked.
        if (whcenterIds.size() > 1) {
            throw new BaseException(I18nUtil.getMessage("WMS_76A0468E", LocaleContextHolder.getLocale()));
        }
        // 校验多项目
        Set<String>  projectIds = wmsOutOrderList.stream().map(WmsOutOrder::getProjectId).collect(Collectors.toSet());
        // A single project is required too, because strategies and goods strategies below are read
        // for the first order's project only.
        if (projectIds.size() > 1) {
            throw new BaseException(I18nUtil.getMessage("WMS_47C041D3", LocaleContextHolder.getLocale()));
        }
        List<WmsOutPickTask> wmsOutPickTaskList = new ArrayList<>();
        // The project's out strategies are positional: the first entry becomes the stock lock
        // strategy and the second, if present, becomes strategy2.
        List<String> outStrategyList = wmsProjectIoStrategyFeignClient.getProjectStrategy(wmsOutOrderList.get(0).getProjectId(), IoTypeStrategyEnum.IO_TYPE_OUT.getCode()).getValue();
        // The first value of the stockPickTask strategy decides how a shortage is handled. With
        // DENY, a short group gets no tasks. Other values build tasks from whatever was locked.
        CommonResult<List<String>> projectStrategy = wmsProjectIoStrategyFeignClient.getProjectStrategy(wmsOutOrderList.get(0).getProjectId(), "stockPickTask");
        List<String> isAllowGenOutStock = projectStrategy.getValue();
        String isAllowGenOutPickTask;
        // When no stockPickTask strategy is configured, the wave behaves as DENY.
        if (!isAllowGenOutStock.isEmpty()) {
            isAllowGenOutPickTask = isAllowGenOutStock.get(0);
        } else {
            isAllowGenOutPickTask = StockOutPickTaskStrategyDict.DENY.getCode();
        }
        List<WmsOutPickTask> standardWmsOutPickTaskList = new ArrayList<>();
        String firstStrategy;

        if (!outStrategyList.isEmpty()) {
            firstStrategy = outStrategyList.get(0);
        } else {
            firstStrategy = null;
        }
        String secondStrategy;
        // A single configured out strategy leaves strategy2 null.
        if(outStrategyList.size() >= 2){
            secondStrategy = outStrategyList.get(1);
        } else {
            secondStrategy = null;
        }

        // 批量获取 IO_TYPE
        List<String> goodsIdList = wmsOutOrderDetailList.stream().map(WmsOutOrderDetail::getGoodsId).collect(Collectors.toList());
        // One call fetches the goods-level out strategies for every goods id in the wave. The map
        // is keyed by goods id.
        Map<String, List<String>> goodsStrategyMap = wmsProjectIoStrategyFeignClient.getGoodsStrategy(wmsOutOrderList.get(0).getProjectId(), goodsIdList,  IoTypeStrategyEnum.IO_TYPE_OUT.getCode()).getValue();

        // Details with equal goods, goods state, batch, location and container share one lock
        // call. The supplier id is added to the key only when the detail has a supplier code. Null
        // parts print as "null", so goods G1 in state S with nothing specified gives the key
        // G1_S_null_null_null.
        Map<String,List<WmsOutOrderDetail>> wmsOutOrderDetailGroup = wmsOutOrderDetailList.stream().collect(Collectors.groupingBy(ele -> {
            // 物料ID_库存状态_指定批次_指定库位_指定容器[_供应商ID]
            if (StringUtil.isNotEmpty(ele.getSupplierCode())) {
                return ele.getGoodsId() + "_" + ele.getGoodsState() + "_"  + ele.getSpecifyBatch() + "_" + ele.getSpecifyLocation() +  "_" + ele.getSpecifyContainer() + "_" + ele.getSupplierId();
            }
            return  ele.getGoodsId() + "_" + ele.getGoodsState() + "_"  + ele.getSpecifyBatch() + "_" + ele.getSpecifyLocation() +  "_" + ele.getSpecifyContainer();
        }));
        // 构造出库单ID对于出库单的Map容器
        Map<String, WmsOutOrder> wmsOutOrderMap = wmsOutOrderList.stream().collect(Collectors.toMap(WmsOutOrder::getId, Function.identity(), (oldValue, newValue) -> oldValue));
        List<CreateWcsTaskVo> createWcsTaskList = new ArrayList<>();

        wmsProjectFeignClient.getProjectById(wmsOutOrderList.get(0).getProjectId());
        List<String> outOrderContainerNos = new ArrayList<>();
        // Each group locks stock once for its summed quantity, and the locked records are then
        // shared among the group's details in list order.
        wmsOutOrderDetailGroup.forEach((key,value) -> {
            // The sum uses longValue, so any fraction in an order quantity is dropped. For
            // example, details of 3 and 5 lock 8 units in one call.
            long count = value.stream().mapToLong(item -> item.getOrderQty().longValue()).sum();
            String tempFirstStrategy = firstStrategy;
            String tempSecondStrategy = secondStrategy;
            // The first detail stands for the group. Its goods, its order's project and its
            // specifics build the lock request and the error text.
            WmsOutOrderDetail wmsOutOrderDetail = value.get(0);
            WmsOutOrder wmsOutOrder = wmsOutOrderMap.get(wmsOutOrderDetail.getOrderId());

            // 物料单独设置策略
            List<String> goodsStrategyList;
            // Goods strategies replace the project strategies by position. A goods list with one
            // entry replaces only the first strategy and keeps the project's second one.
            if (goodsStrategyMap.containsKey(wmsOutOrderDetail.getGoodsId())) {
                goodsStrategyList = goodsStrategyMap.get(wmsOutOrderDetail.getGoodsId());
                if (!goodsStrategyList.isEmpty()) {
                    tempFirstStrategy = goodsStrategyList.get(0);
                }
                if(goodsStrategyList.size() >= 2){
                    tempSecondStrategy = goodsStrategyList.get(1);
                }
            }

            WmsStockDto wmsStockDto = new WmsStockDto();
            wmsStockDto.setProjectId(wmsOutOrder.getProjectId());
            wmsStockDto.setGoodsId(wmsOutOrderDetail.getGoodsId());
            wmsStockDto.setGoodsState(wmsOutOrderDetail.getGoodsState());
            wmsStockDto.setLocationCode(wmsOutOrderDetail.getSpecifyLocation());
            wmsStockDto.setOwnerBathNo(wmsOutOrderDetail.getSpecifyBatch());
            wmsStockDto.setContainerCode(wmsOutOrderDetail.getSpecifyContainer());

            wmsStockDto.setOrderQty(BigDecimal.valueOf(count));
            wmsStockDto.setStrategy(tempFirstStrategy);
            wmsStockDto.setStrategy2(tempSecondStrategy);
            // Strict mode is set on every lock request, as genOutPickTask also does.
            wmsStockDto.setStrictMode(true);
            if(StringUtil.isNotEmpty(wmsOutOrderDetail.getSupplierId())){
                wmsStockDto.setSupplierId(wmsOutOrderDetail.getSupplierId());
            }
            // 库存锁
            List<WmsStockVO> wmsStocks = lockOutStock(wmsStockDto, errorMsg);
            // 为空
            if(wmsStocks.isEmpty()){
                // 出库任务单策略为否
                if (StockOutPickTaskStrategyDict.DENY.getCode().equals(isAllowGenOutPickTask)) {
                    // Under DENY, an empty lock adds a line naming the warehouse, the goods and
                    // any specified batch, location or container. With other strategies only the
                    // order status changes.
                    StringBuilder stockInfo = getStockInfo(wmsOutOrder, wmsOutOrderDetail);
                    errorMsg.append(stockInfo.toString()).append("<br/>");
                }
                //将对应订单的库存状态置为缺货
                for (WmsOutOrderDetail outOrderDetail : value) {
                    // Orders are shared objects from wmsOutOrderMap, so one short group marks
                    // every order that has a detail in it as LACK.
                    WmsOutOrder outOrder = wmsOutOrderMap.get(outOrderDetail.getOrderId());
                    outOrder.setStockStatus(WmsOutOrderStockStatusDict.LACK.getCode());
                    outOrderDetail.setWmsOutOrder(outOrder);
                }

            } else {
                // 判断库存数量是否满足需求数量
                long assignedNum = wmsStocks.stream().mapToLong(m -> m.getAssignedNum().longValue()).sum();
                // 库存不够，本次不处理
                if (StockOutPickTaskStrategyDict.DENY.getCode().equals(isAllowGenOutPickTask) && assignedNum < count) {
                    // Under DENY a partial lock gives no tasks for the group. For example, 8
                    // ordered and 5 locked adds this message and marks the orders LACK. With any
                    // other strategy the else branch hands the locked records to the wave
                    // overload, which shares them among the details.
                    errorMsg.append(String.format(I18nUtil.getMessage("WMS_27B721DD", LocaleContextHolder.getLocale()), wmsOutOrder.getWarehouseName(), wmsOutOrderDetail.getGoodsCode(), wmsOutOrderDetail.getGoodsName())).append("<br/>");
                    for (WmsOutOrderDetail outOrderDetail : value) {
                        WmsOutOrder outOrder = wmsOutOrderMap.get(outOrderDetail.getOrderId());
                        outOrder.setStockStatus(WmsOutOrderStockStatusDict.LACK.getCode());
                        outOrderDetail.setWmsOutOrder(outOrder);
                    }

                } else {
                    //波次单拣货任务生成逻辑
                    waveCalGenPickTask(wmsStocks, wmsOutOrderMap, value, standardWmsOutPickTaskList, wmsOutPickTaskList, outOrderContainerNos);
                }
            }
        });

        // 给没有拣货任务单的订单设置为草稿状态
        wmsOutOrderMap.forEach((key,value) -> {
            // The order's tasks are found by scanning the full task list for its order id.
            List<WmsOutPickTask> collect = wmsOutPickTaskList.stream().filter(item -> item.getOrderId().equals(key)).collect(Collectors.toList());
            // An order left without any task falls back to DRAFT and LACK, and one thread message
            // is added for each such order.
            if (collect.isEmpty()) {
                value.setOrderStatus(WmsOutOrderStatusDict.DRAFT.getCode());
                value.setStockStatus(WmsOutOrderStockStatusDict.LACK.getCode());
                ThreadMsgUtil.addMapMsg("msgInfo", I18nUtil.getMessage("WMS_D3C7BAA4", LocaleContextHolder.getLocale()));
            }
        });

        // Details are saved after the overload has set allocatedQty on the ones it served.
        wmsOutOrderDetailManager.saveOrUpdateBatch(wmsOutOrderDetailList);
        // Writes out-of-stock log entries from the saved details.
        StockLogUtil.addOutOfStockLogByDetail(wmsOutOrderDetailList);
        // Saving first gives each task its id, which getCreateWcsTaskVos copies into the WCS
        // request's task id field.
        this.saveBatch(wmsOutPickTaskList);

        // 按出库单分组构造并创建WCS任务
        Map<String, List<WmsOutPickTask>> wmsOutPickTaskGroup = standardWmsOutPickTaskList.stream().collect(Collectors.groupingBy(WmsOutPickTask::getOrderId));

        // Each order's standard tasks are built with that order's floor and priority. Sharing
        // createWcsTaskList across orders lets a container used by several orders get one request
        // that carries all their ids.
        wmsOutPickTaskGroup.forEach((key,value) -> {
            WmsOutOrder wmsOutOrder = wmsOutOrderMap.get(key);
            getCreateWcsTaskVos(wmsOutOrder, value, createWcsTaskList);
        });
        if(!createWcsTaskList.isEmpty()){
            // Only one batch call is made for the whole wave.
            CommonResult<List<WmsWcsTask>> wcsTaskBatch = wcsFeignClient.createWcsTaskBatch(createWcsTaskList);
            List<WmsWcsTask> wmsWcsTasks = wcsTaskBatch.getValue();
            // WCS tasks are indexed by container number. Two returned tasks with the same
            // container number would make toMap throw IllegalStateException.
            Map<String, WmsWcsTask> wmsWcsTaskMap = wmsWcsTasks.stream().collect(Collectors.toMap(WmsWcsTask::getContainerNo, Function.identity()));
            // The WCS task code goes onto every task on a matching container, not only onto
            // standard ones. It is read later when the lock history is written.
            wmsOutPickTaskList.forEach(wmsOutPickTask -> {
                String containerCode = wmsOutPickTask.getContainerCode();
                if(StringUtil.isNotEmpty(containerCode)){
                    if(wmsWcsTaskMap.containsKey(containerCode)){
                        wmsOutPickTask.setWmsTaskCode(wmsWcsTaskMap.get(containerCode).getWmsTaskCode());
                    }
                }
            });
        }

        // Lock history is written after the WCS step, so each entry can carry the task's WCS task
        // code.
        saveStockHistoryByOutLock(wmsOutPickTaskList);

        if(!outOrderContainerNos.isEmpty()){
            // Containers found in OUT_ORDER while tasks were built have their CLOUT_IN tasks
            // cancelled, but only those still NEW or NOT_START.
            CancelTaskRequest cancelTaskRequest = new CancelTaskRequest().setCause(I18nUtil.getMessage("WMS_9F60CC32", LocaleContextHolder.getLocale())).setContainerCodeList(outOrderContainerNos).setWcsTaskBizTypeEnums(Lists.newArrayList(WcsTaskBizTypeEnum.CLOUT_IN)).setTaskStatusEnumList(Lists.newArrayList(TaskStatusEnum.NEW, TaskStatusEnum.NOT_START));
            wcsFeignClient.cancelTask(cancelTaskRequest);
        }
    }

    /**
     * Generates pick tasks for a single order. Unlike the wave, it locks once per detail for that
     * detail's exact BigDecimal quantity, and it also passes the sub-inventory and supplier id.
     * Shortage text goes into errorMsg rather than being thrown.
     */
    @Override
    @Transactional
    public void genOutPickTask(WmsOutOrder wmsOutOrder, List<WmsOutOrderDetail> wmsOutOrderDetailList, StringBuilder errorMsg) {
        List<WmsOutPickTask> wmsOutPickTaskList = new ArrayList<>();
        // Project out strategies: the first entry is used as strategy and the second as strategy2,
        // and a list that is too short leaves them null.
        List<String> outStrategyList = wmsProjectIoStrategyFeignClient.getProjectStrategy(wmsOutOrder.getProjectId(), IoTypeStrategyEnum.IO_TYPE_OUT.getCode()).getValue();
        List<WmsOutPickTask> standardWmsOutPickTaskList = new ArrayList<>();
        String firstStrategy = null;
        String secondStrategy = null;
        if (!outStrategyList.isEmpty()) {
            firstStrategy = outStrategyList.get(0);
        }
        if(outStrategyList.size() >= 2){
            secondStrategy = outStrategyList.get(1);
        }
        // When this strategy list is empty, the order is handled as DENY, as in the wave.
        CommonResult<List<String>> projectStrategy = wmsProjectIoStrategyFeignClient.getProjectStrategy(wmsOutOrder.getProjectId(), "stockPickTask");
        List<String> isAllowGenOutStock = projectStrategy.getValue();
        String isAllowGenOutPickTask;
        if (!isAllowGenOutStock.isEmpty()) {
            isAllowGenOutPickTask = isAllowGenOutStock.get(0);
        } else {
            isAllowGenOutPickTask = StockOutPickTaskStrategyDict.DENY.getCode();
        }

        // 批量获取 IO_TYPE
        List<String> goodsIdList = wmsOutOrderDetailList.stream().map(WmsOutOrderDetail::getGoodsId).collect(Collectors.toList());
        // Goods-level strategies for all details are fetched in one call, and each detail may
        // override the project strategies by position.
        Map<String, List<String>> goodsStrategyMap = wmsProjectIoStrategyFeignClient.getGoodsStrategy(wmsOutOrder.getProjectId(), goodsIdList,  IoTypeStrategyEnum.IO_TYPE_OUT.getCode()).getValue();

        List<String> outOrderContainerNos = new ArrayList<>();
        // Each detail is locked and turned into tasks on its own. A short detail does not stop the
        // ones after it.
        for(WmsOutOrderDetail wmsOutOrderDetail : wmsOutOrderDetailList){
            String tempFirstStrategy = firstStrategy;
            String tempSecondStrategy = secondStrategy;
            // 物料单独设置策略
            if (goodsStrategyMap.containsKey(wmsOutOrderDetail.getGoodsId())) {
                List<String> goodsStrategyList = goodsStrategyMap.get(wmsOutOrderDetail.getGoodsId());
                if (!goodsStrategyList.isEmpty()) {
                    tempFirstStrategy = goodsStrategyList.get(0);
                }
                if(goodsStrategyList.size() >= 2){
                    tempSecondStrategy = goodsStrategyList.get(1);
                }
            }

            WmsStockDto wmsStockDto = new WmsStockDto();
            wmsStockDto.setStrictMode(true);
            wmsStockDto.setProjectId(wmsOutOrder.getProjectId());
            wmsStockDto.setGoodsId(wmsOutOrderDetail.getGoodsId());
            wmsStockDto.setGoodsState(wmsOutOrderDetail.getGoodsState());
            wmsStockDto.setLocationCode(wmsOutOrderDetail.getSpecifyLocation());
            wmsStockDto.setOwnerBathNo(wmsOutOrderDetail.getSpecifyBatch());
            wmsStockDto.setContainerCode(wmsOutOrderDetail.getSpecifyContainer());
            // The quantity is the detail's own order quantity, kept as a BigDecimal with no
            // summing or truncation.
            wmsStockDto.setOrderQty(wmsOutOrderDetail.getOrderQty());
            wmsStockDto.setStrategy(tempFirstStrategy);
            wmsStockDto.setStrategy2(tempSecondStrategy);
            wmsStockDto.setSubInventory(wmsOutOrderDetail.getSubInventory());
            wmsStockDto.setSupplierId(wmsOutOrderDetail.getSupplierId());
            // An empty list means nothing was locked. A BaseException from the stock service has
            // already been turned into errorMsg text by lockOutStock.
            List<WmsStockVO> wmsStocks = lockOutStock(wmsStockDto, errorMsg);
            if(wmsStocks.isEmpty()){
                // 出库任务单策略为否
                if (StockOutPickTaskStrategyDict.DENY.getCode().equals(isAllowGenOutPickTask)) {
                    // Under DENY the message names the warehouse, goods and any specified batch,
                    // location or container.
                    StringBuilder stockInfo = getStockInfo(wmsOutOrder, wmsOutOrderDetail);
                    errorMsg.append(stockInfo.toString()).append("<br/>");
                }
                //将对应订单的库存状态置为缺货
                wmsOutOrder.setStockStatus(WmsOutOrderStockStatusDict.LACK.getCode());
                // The order already carries LACK here, and the detail is linked to it.
                wmsOutOrderDetail.setWmsOutOrder(wmsOutOrder);
            } else {
                // 根据锁定的库存生成拣货任务
                waveCalGenPickTask(wmsStocks, wmsOutOrder, wmsOutOrderDetail, standardWmsOutPickTaskList, wmsOutPickTaskList, outOrderContainerNos);
            }
        }

        // Under DENY, a detail that was only partly served still gets its tasks, but a shortage
        // line is added. For example, 10 ordered and 6 allocated adds the line, while 0 allocated
        // adds nothing here.
        if (StockOutPickTaskStrategyDict.DENY.getCode().equals(isAllowGenOutPickTask)) {
            for (WmsOutOrderDetail wmsOutOrderDetail : wmsOutOrderDetailList) {
                // BeanUtil.isNotEmpty guards against a null allocatedQty on details that got no
                // tasks in this call.
                if (BeanUtil.isNotEmpty(wmsOutOrderDetail.getAllocatedQty()) && wmsOutOrderDetail.getAllocatedQty().intValue() > 0 && wmsOutOrderDetail.getAllocatedQty().compareTo(wmsOutOrderDetail.getOrderQty()) < 0) {
                    errorMsg.append(String.format(I18nUtil.getMessage("WMS_27B721DD", LocaleContextHolder.getLocale()), wmsOutOrder.getWarehouseName(), wmsOutOrderDetail.getGoodsCode(), wmsOutOrderDetail.getGoodsName())).append("<br/>");
                }
            }
        }

        // Details are saved with the allocatedQty set by the per-detail overload.
        wmsOutOrderDetailManager.saveOrUpdateBatch(wmsOutOrderDetailList);
        StockLogUtil.addOutOfStockLogByDetail(wmsOutOrderDetailList);
        // An order with no task at all falls back to DRAFT and LACK.
        if(wmsOutPickTaskList.isEmpty()){
            wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.DRAFT.getCode());
            wmsOutOrder.setStockStatus(WmsOutOrderStockStatusDict.LACK.getCode());
            ThreadMsgUtil.addMapMsg("msgInfo", I18nUtil.getMessage("WMS_D3C7BAA4", LocaleContextHolder.getLocale()));
        }
        // Tasks are saved before the WCS requests are built so that each one has an id to send.
        this.saveBatch(wmsOutPickTaskList);

        // 获取创建wcs任务需要的参数，并创建wcs任务
        List<CreateWcsTaskVo> createWcsTaskList = new ArrayList<>();
        // All standard tasks of the single order go into one request list.
        getCreateWcsTaskVos(wmsOutOrder, standardWmsOutPickTaskList, createWcsTaskList);
        if(!createWcsTaskList.isEmpty()){
            CommonResult<List<WmsWcsTask>> wcsTaskBatch = wcsFeignClient.createWcsTaskBatch(createWcsTaskList);
            List<WmsWcsTask> wmsWcsTasks = wcsTaskBatch.getValue();
            Map<String, WmsWcsTask> wmsWcsTaskMap = wmsWcsTasks.stream().collect(Collectors.toMap(WmsWcsTask::getContainerNo, Function.identity()));

            wmsOutPickTaskList.forEach(wmsOutPickTask -> {
                String containerCode = wmsOutPickTask.getContainerCode();
                if(StringUtil.isNotEmpty(containerCode)){
                    if(wmsWcsTaskMap.containsKey(containerCode)){
                        // Every task on a container that received a WCS task gets that task's
                        // code. saveStockHistoryByOutLock reads it later.
                        wmsOutPickTask.setWmsTaskCode(wmsWcsTaskMap.get(containerCode).getWmsTaskCode());
                    }
                }
            });
        }

        // As in the wave, pending CLOUT_IN tasks of containers that were in OUT_ORDER are
        // cancelled, if they are still NEW or NOT_START.
        if(!outOrderContainerNos.isEmpty()){
            CancelTaskRequest cancelTaskRequest = new CancelTaskRequest().setCause(I18nUtil.getMessage("WMS_9F60CC32", LocaleContextHolder.getLocale())).setContainerCodeList(outOrderContainerNos).setWcsTaskBizTypeEnums(Lists.newArrayList(WcsTaskBizTypeEnum.CLOUT_IN)).setTaskStatusEnumList(Lists.newArrayList(TaskStatusEnum.NEW, TaskStatusEnum.NOT_START));
            wcsFeignClient.cancelTask(cancelTaskRequest);
        }

        // Writes one OUT_LOCK history entry per generated task.
        saveStockHistoryByOutLock(wmsOutPickTaskList);
    }

    /**
     * Builds the no-stock message for one detail. Warehouse name and goods code are formatted into
     * the first template, then segments follow for batch, location and container, each only when
     * that field is specified, and a closing text ends it.
     */
    private static StringBuilder getStockInfo(WmsOutOrder wmsOutOrder, WmsOutOrderDetail wmsOutOrderDetail) {
        StringBuilder stockInfo = new StringBuilder();
        stockInfo.append(String.format(I18nUtil.getMessage("WMS_E4D36D8D", LocaleContextHolder.getLocale()), wmsOutOrder.getWarehouseName(), wmsOutOrderDetail.getGoodsCode()));
        if (StringUtil.isNotEmpty(wmsOutOrderDetail.getSpecifyBatch())) {
            stockInfo.append(I18nUtil.getMessage("WMS_7A6EDED1", LocaleContextHolder.getLocale())).append(wmsOutOrderDetail.getSpecifyBatch());
        }
        if (StringUtil.isNotEmpty(wmsOutOrderDetail.getSpecifyLocation())) {
            stockInfo.append(I18nUtil.getMessage("WMS_B5A3ADF5", LocaleContextHolder.getLocale())).append(wmsOutOrderDetail.getSpecifyLocation());
        }
        if (StringUtil.isNotEmpty(wmsOutOrderDetail.getSpecifyContainer())) {
            stockInfo.append(I18nUtil.getMessage("WMS_9839BD3D", LocaleContextHolder.getLocale())).append(wmsOutOrderDetail.getSpecifyContainer());
        }
        stockInfo.append(I18nUtil.getMessage("WMS_3370F537", LocaleContextHolder.getLocale()));
        return stockInfo;
    }

    /**
     * 拣货任务生成逻辑
     * @param wmsStocks
     * @param wmsOutOrderMap
     * @param wmsOutOrderDetailList
     * @param standardWmsOutPickTaskList
     * @param wmsOutPickTaskList
     */
    private void waveCalGenPickTask(List<WmsStockVO> wmsStocks, Map<String, WmsOutOrder> wmsOutOrderMap
            ,List<WmsOutOrderDetail> wmsOutOrderDetailList, List<WmsOutPickTask> standardWmsOutPickTaskList,
                                    List<WmsOutPickTask> wmsOutPickTaskList, List<String> outOrderContainerNos) {
        // 获取库位信息
        List<String> locationCodes = wmsStocks.stream().map(WmsStock::getLocationCode).collect(Collectors.toList());
        // Locations are queried by code, but the map below is keyed by location id because tasks
        // look them up by the stock's locationId.
        CommonResult<List<WmsCargoLocations>> listCommonResult = wmsCargoLocationsFeignClient.queryByCodes(locationCodes);
        List<WmsCargoLocations> listCommonResultValue = listCommonResult.getValue();
        // Two locations with the same id would make toMap throw IllegalStateException.
        Map<String, WmsCargoLocations> wmsCargoLocationsMap = listCommonResultValue.stream().collect(Collectors.toMap(WmsCargoLocations::getId, item -> item));

        // 获取托盘信息
        List<String> lpnNos = wmsStocks.stream().map(WmsStock::getLpnNo).filter(StringUtil::isNotEmpty).collect(Collectors.toList());
        // With no LPN on any stock record the map stays empty, so every container lookup returns
        // null, and those tasks neither join the cancel list nor go to WCS.
        Map<String, WmsContainers> wmsContainerMap = new HashMap<>();
        if(CollectionUtil.isNotEmpty(lpnNos)){
            CommonResult<List<WmsContainers>> listCommonResult1 = wmsContainersFeignClient.getContainerByCodes(lpnNos);
            List<WmsContainers> listCommonResultValue1 = listCommonResult1.getValue();
            wmsContainerMap = listCommonResultValue1.stream().collect(Collectors.toMap(WmsContainers::getCode, item -> item));
        }

        // Callers pass a non-empty list only, so the first next() has an element. The cursor is
        // shared by all details of the group, so a stock record's remainder carries over to the
        // next detail.
        Iterator<WmsStockVO> iterator = wmsStocks.iterator();
        WmsStockVO wmsStockVO = iterator.next(); // 将迭代器指向第一个元素
        // Example: stocks A=5 and B=4, details d1=3 and d2=4. d1 takes 3 from A and leaves A=2. d2
        // takes 2 from A, moves to B and takes 2 more, leaving B=2. d1 ends with allocatedQty 3
        // and d2 with 4.
        for (WmsOutOrderDetail wmsOutOrderDetail : wmsOutOrderDetailList) {
            WmsOutOrder wmsOutOrder = wmsOutOrderMap.get(wmsOutOrderDetail.getOrderId());
            wmsOutOrderDetail.setWmsOutOrder(wmsOutOrder);
            // 库存已分配完
            if(wmsStockVO == null){
                // Once the stock has run out, each later detail is only linked to its order. It
                // gets no task, and its allocatedQty is not touched.
                continue;
            }
            // ------------拣货任务生成逻辑
            //已分配的数量
            BigDecimal allocatedQty = BigDecimal.ZERO;
            // The remaining need starts at the detail's full order quantity and drops by each
            // slice taken.
            BigDecimal orderQty = wmsOutOrderDetail.getOrderQty();
            BigDecimal wmsOutPickTaskAssignedNum = BigDecimal.ZERO;
            //分配库存，循环执行，直至需求被满足
            while (orderQty.compareTo(BigDecimal.ZERO) > 0) {
                //如果单据明细需求数量小于等于库存可用数量，则需求数量=拣货任务数，可用数量=可用数量-任务数
                if (wmsStockVO.getAssignedNum().compareTo(orderQty) >= 0) {
                    // The whole remaining need fits into the current stock record.
                    wmsOutPickTaskAssignedNum = orderQty;
                } else {
                    //否则需求数量=库存数，任务数=可用数量量
                    wmsOutPickTaskAssignedNum = wmsStockVO.getAssignedNum();
                }
                //创建拣货任务
                WmsOutPickTask wmsOutPickTask = new WmsOutPickTask();
                // qty keeps the detail's full order quantity, while assignedNum holds only this
                // task's slice of it.
                wmsOutPickTask.setQty(wmsOutOrderDetail.getOrderQty());
                wmsOutPickTask.setAssignedNum(wmsOutPickTaskAssignedNum);
                allocatedQty = allocatedQty.add(wmsOutPickTaskAssignedNum);
                wmsOutPickTask.setId(null);
                wmsOutPickTask.setOrderDetailId(wmsOutOrderDetail.getId());
                wmsOutPickTask.setPackageQty(wmsOutOrderDetail.getPackageQty());
                wmsOutPickTask.setProjectId(wmsOutOrder.getProjectId());
                wmsOutPickTask.setWhcenterId(wmsOutOrder.getWhcenterId());
                wmsOutPickTask.setWarehouseName(wmsOutOrder.getWarehouseName());
                wmsOutPickTask.setOwnerId(wmsOutOrder.getOwnerId());
                wmsOutPickTask.setOwnerCode(wmsOutOrder.getOwnerCode());
                wmsOutPickTask.setOwnerName(wmsOutOrder.getOwnerName());
                wmsOutPickTask.setProjectName(wmsOutOrder.getProjectName());
                wmsOutPickTask.setOrderId(wmsOutOrderDetail.getOrderId());
                wmsOutPickTask.setGoodsId(wmsOutOrderDetail.getGoodsId());
                wmsOutPickTask.setGoodsCode(wmsOutOrderDetail.getGoodsCode());
                // Goods state and batch come from the locked stock record, not from the detail.
                wmsOutPickTask.setGoodsState(wmsStockVO.getGoodsState());
                wmsOutPickTask.setGoodsName(wmsOutOrderDetail.getGoodsName());
                wmsOutPickTask.setLineNum(wmsOutOrderDetail.getLineNum());
                wmsOutPickTask.setUnit(wmsOutOrderDetail.getUnit());
                wmsOutPickTask.setOutBatch(wmsStockVO.getOwnerBatchNo());
                wmsOutPickTask.setStockId(wmsStockVO.getId());
                // The stock object is kept on the task for the OUT_LOCK history. It is the same VO
                // whose assignedNum this loop decrements.
                wmsOutPickTask.setWmsStock(wmsStockVO);
                wmsOutPickTask.setSpecifyBatch(wmsOutOrderDetail.getSpecifyBatch());
                wmsOutPickTask.setShipLocation(wmsOutOrder.getShipLocation());
                wmsOutPickTask.setShipLocationName(wmsOutOrder.getShipLocationName());

                // The location is looked up by the stock's location id in the map built above.
                WmsCargoLocations wmsCargoLocations = wmsCargoLocationsMap.get(wmsStockVO.getLocationId());
                Integer regionType = wmsCargoLocations.getRegionType();
                wmsOutPickTask.setOutLocationId(wmsStockVO.getLocationId());
                wmsOutPickTask.setOutLocation(wmsStockVO.getLocationCode());
                wmsOutPickTask.setRegionType(regionType);
                // Only tasks in STAND regions get a real location code now. Others keep it null
                // until they are confirmed or completed.
                if(Objects.equals(RegionTypeEnum.STAND.getType(), regionType)){
                    wmsOutPickTask.setRealLocationCode(wmsStockVO.getLocationCode());
                }


                // 出库锁定状态的托盘记录下来用于取消其回库任务；立体库中空闲状态的托盘需下发WCS任务
                WmsContainers wmsContainers = wmsContainerMap.get(wmsStockVO.getLpnNo());
                // A container already in OUT_ORDER is collected so its pending CLOUT_IN task can
                // be cancelled. It is added once per task, so duplicates can occur.
                if(wmsContainers != null && CargoLocationsStatus.UsageStatus.OUT_ORDER.getCode().equals(wmsContainers.getUsageStatus())){
                    outOrderContainerNos.add(wmsStockVO.getLpnNo());
                }

                // Only tasks in a STAND region whose container is FREE get a new WCS out request.
                // A container already in OUT_ORDER gets no second one.
                if(Objects.equals(RegionTypeEnum.STAND.getType(), regionType) && wmsContainers != null && CargoLocationsStatus.UsageStatus.FREE.getCode().equals(wmsContainers.getUsageStatus())){
                    standardWmsOutPickTaskList.add(wmsOutPickTask);
                }
                // 以下逻辑均需要LPN
                wmsOutPickTask.setContainerCode(wmsStockVO.getLpnNo());

                // Every task goes into the full list whatever its region or container.
                wmsOutPickTaskList.add(wmsOutPickTask);

                // The need drops by the slice, and the stock's usable quantity drops by the same
                // amount just below.
                orderQty = orderQty.subtract(wmsOutPickTaskAssignedNum);
                //对库存明细，需要减去已经分配的数量
                wmsStockVO.setAssignedNum(wmsStockVO.getAssignedNum().subtract(wmsOutPickTaskAssignedNum));
                // If stock is left, continue re-tests the need. At zero need the loop ends and the
                // same record serves the next detail.
                if (wmsStockVO.getAssignedNum().compareTo(BigDecimal.ZERO) > 0) {
                    continue;
                }
                //如果当前的库存数不支持满足该需求，则尝试切换下一个库存
                if(iterator.hasNext()){
                    // This record is used up and the need remains, so the next locked record is
                    // taken.
                    wmsStockVO = iterator.next();
                } else {
                    // 表示库存不够了
                    wmsStockVO = null;
                    // No records are left, so this detail ends short and every later detail is
                    // skipped by the null check above.
                    break;
                }
            }
            // allocatedQty is the sum of this detail's slices, and it can be less than the order
            // quantity.
            wmsOutOrderDetail.setAllocatedQty(allocatedQty);
        }
    }


    /**
     * 拣货任务生成逻辑
     * @param wmsStocks
     *
     */
    private void waveCalGenPickTask(List<WmsStockVO> wmsStocks, WmsOutOrder wmsOutOrder
            ,WmsOutOrderDetail wmsOutOrderDetail, List<WmsOutPickTask> standardWmsOutPickTaskList,
                                    List<WmsOutPickTask> wmsOutPickTaskList, List<String> outOrderContainerNos) {
        // 获取库位信息
        Set<String> locationCodes = wmsStocks.stream().map(WmsStock::getLocationCode).collect(Collectors.toSet());
        // Location codes are de-duplicated in a set before the query.
        CommonResult<List<WmsCargoLocations>> listCommonResult = wmsCargoLocationsFeignClient.queryByCodes(locationCodes);
        List<WmsCargoLocations> listCommonResultValue = listCommonResult.getValue();
        // The set holds each distinct code once, so a different number of returned locations means
        // the lookup did not give one location per code. The whole generation then fails, with the
        // codes in the message.
        if(listCommonResultValue.size() != locationCodes.size()) {
            throw new BaseException(I18nUtil.getMessage("WMS_DED26BE7", LocaleContextHolder.getLocale()) + locationCodes.toString());
        }
        // Keyed by location id because each stock record is matched through its locationId.
        Map<String, WmsCargoLocations> wmsCargoLocationsMap = listCommonResultValue.stream().collect(Collectors.toMap(WmsCargoLocations::getId, item -> item));

        // 获取托盘信息
        List<String> lpnNos = wmsStocks.stream().map(WmsStock::getLpnNo).filter(StringUtil::isNotEmpty).collect(Collectors.toList());
        Map<String, WmsContainers> wmsContainerMap = new HashMap<>();
        // Containers are fetched only when some stock record has an LPN. Otherwise the map stays
        // empty and no task goes to WCS or to the cancel list.
        if(CollectionUtil.isNotEmpty(lpnNos)){
            CommonResult<List<WmsContainers>> listCommonResult1 = wmsContainersFeignClient.getContainerByCodes(lpnNos);
            List<WmsContainers> listCommonResultValue1 = listCommonResult1.getValue();
            wmsContainerMap = listCommonResultValue1.stream().collect(Collectors.toMap(WmsContainers::getCode, item -> item));
        }
        // ------------拣货任务生成逻辑
        //已分配的数量
        BigDecimal allocatedQty = BigDecimal.ZERO;
        // Each locked record becomes exactly one task for its whole assigned quantity, because the
        // stock service locked the records for this one detail. For example, records of 4 and 6
        // for an order of 12 give two tasks and an allocatedQty of 10, which leaves the order
        // LACK.
        for (WmsStockVO stockVO : wmsStocks) {
            allocatedQty =  allocatedQty.add(stockVO.getAssignedNum());
            //创建拣货任务
            WmsOutPickTask wmsOutPickTask = new WmsOutPickTask();
            wmsOutPickTask.setId(null);
            wmsOutPickTask.setOrderDetailId(wmsOutOrderDetail.getId());
            wmsOutPickTask.setPackageQty(wmsOutOrderDetail.getPackageQty());
            wmsOutPickTask.setProjectId(wmsOutOrder.getProjectId());
            wmsOutPickTask.setWhcenterId(wmsOutOrder.getWhcenterId());
            wmsOutPickTask.setWarehouseName(wmsOutOrder.getWarehouseName());
            wmsOutPickTask.setOwnerId(wmsOutOrder.getOwnerId());
            wmsOutPickTask.setOwnerCode(wmsOutOrder.getOwnerCode());
            wmsOutPickTask.setOwnerName(wmsOutOrder.getOwnerName());
            wmsOutPickTask.setProjectName(wmsOutOrder.getProjectName());
            wmsOutPickTask.setOrderId(wmsOutOrderDetail.getOrderId());
            wmsOutPickTask.setGoodsId(wmsOutOrderDetail.getGoodsId());
            wmsOutPickTask.setGoodsCode(wmsOutOrderDetail.getGoodsCode());
            wmsOutPickTask.setGoodsState(stockVO.getGoodsState());
            wmsOutPickTask.setGoodsName(wmsOutOrderDetail.getGoodsName());
            wmsOutPickTask.setLineNum(wmsOutOrderDetail.getLineNum());
            wmsOutPickTask.setUnit(wmsOutOrderDetail.getUnit());
            wmsOutPickTask.setQty(wmsOutOrderDetail.getOrderQty());
            // The task's slice is the quantity locked on this record, while qty holds the detail's
            // full order quantity.
            wmsOutPickTask.setAssignedNum(stockVO.getAssignedNum());
            wmsOutPickTask.setOutBatch(stockVO.getOwnerBatchNo());
            wmsOutPickTask.setStockId(stockVO.getId());
            wmsOutPickTask.setWmsStock(stockVO);
            wmsOutPickTask.setSpecifyBatch(wmsOutOrderDetail.getSpecifyBatch());
            wmsOutPickTask.setShipLocation(wmsOutOrder.getShipLocation());
            wmsOutPickTask.setShipLocationName(wmsOutOrder.getShipLocationName());

            WmsCargoLocations wmsCargoLocations = wmsCargoLocationsMap.get(stockVO.getLocationId());
            Integer regionType = wmsCargoLocations.getRegionType();
            wmsOutPickTask.setOutLocationId(stockVO.getLocationId());
            wmsOutPickTask.setOutLocation(stockVO.getLocationCode());
            wmsOutPickTask.setRegionType(regionType);
            if(Objects.equals(RegionTypeEnum.STAND.getType(), regionType)){
                wmsOutPickTask.setRealLocationCode(stockVO.getLocationCode());
            }


            // 出库锁定状态的托盘记录下来用于取消其回库任务；立体库中空闲状态的托盘需下发WCS任务
            WmsContainers wmsContainers = wmsContainerMap.get(stockVO.getLpnNo());
            if(wmsContainers != null && CargoLocationsStatus.UsageStatus.OUT_ORDER.getCode().equals(wmsContainers.getUsageStatus())){
                outOrderContainerNos.add(stockVO.getLpnNo());
            }

            // Only tasks in a STAND region whose container is FREE are queued for a WCS out
            // request.
            if(Objects.equals(RegionTypeEnum.STAND.getType(), regionType) && wmsContainers != null && CargoLocationsStatus.UsageStatus.FREE.getCode().equals(wmsContainers.getUsageStatus())){
                standardWmsOutPickTaskList.add(wmsOutPickTask);
            }
            // 以下逻辑均需要LPN
            wmsOutPickTask.setContainerCode(stockVO.getLpnNo());

            wmsOutPickTaskList.add(wmsOutPickTask);
        }
        // allocatedQty is the sum of all locked records.
        wmsOutOrderDetail.setAllocatedQty(allocatedQty);
        // The order, marked NORMAL by the caller before its details, turns to LACK when this detail
        // is short and stays so.
        if(allocatedQty.compareTo(wmsOutOrderDetail.getOrderQty()) < 0){
            wmsOutOrder.setStockStatus(WmsOutOrderStockStatusDict.LACK.getCode());
            wmsOutOrderDetail.setWmsOutOrder(wmsOutOrder);
        }
    }

    /**
     * 构造WCS接口参数
     * @param wmsOutOrder
     * @param standardWmsOutPickTaskList
     * @param createWcsTaskList
     */
    private void getCreateWcsTaskVos(WmsOutOrder wmsOutOrder, List<WmsOutPickTask> standardWmsOutPickTaskList, List<CreateWcsTaskVo> createWcsTaskList){
        // With no standard tasks, nothing is requested and no status changes.
        if(standardWmsOutPickTaskList.isEmpty()){
            return;
        }
        // Problems are collected here and thrown together after every task has been processed.
        StringBuilder errorMsg = new StringBuilder();
        // A task with no container is reported but still passes below with a null container code.
        for(WmsOutPickTask wmsOutPickTask : standardWmsOutPickTaskList){
            String containerCode = wmsOutPickTask.getContainerCode();
            if(StringUtil.isEmpty(containerCode)){
                errorMsg.append(wmsOutPickTask.getGoodsName()).append("【").append(wmsOutPickTask.getGoodsCode()).append(I18nUtil.getMessage("WMS_4616BF92", LocaleContextHolder.getLocale())).append(wmsOutPickTask.getOutLocation()).append(I18nUtil.getMessage("WMS_EEC65D02", LocaleContextHolder.getLocale())).append("<br/>");
            }
        }
        // These codes, with the order's out floor, are used to look up the stock-out points for
        // the containers.
        List<String> containerCodes = standardWmsOutPickTaskList.stream().map(WmsOutPickTask::getContainerCode).collect(Collectors.toList());
        List<String> locationCodeList = new ArrayList<>();
        // Containers already requested by an earlier call start this list. That happens in the
        // wave, which shares createWcsTaskList across orders, and it makes later tasks on the same
        // container merge instead of adding another request.
        List<String> containerCodeList = createWcsTaskList.stream().map(CreateWcsTaskVo::getContainerNo).collect(Collectors.toList());
        // Keyed by container number. Duplicates would throw, so the list holds one request per
        // container, kept by the put at the end of the new-request branch.
        Map<String, CreateWcsTaskVo> createWcsTaskVoMap = createWcsTaskList.stream().collect(Collectors.toMap(CreateWcsTaskVo::getContainerNo, Function.identity()));
        FloorAndContainerCodeDto floorAndContainerCodeDto = new FloorAndContainerCodeDto(wmsOutOrder.getOutFloor(), containerCodes);

        CommonResult<Map<String, String>> wmsInOutStockPointsResult = wmsInOutStockPointsFeignClient.getByFloorAndContainerCodeDto(floorAndContainerCodeDto);
        // The map goes from container code to a stored point value. An end location is chosen from
        // that value with StringUtil.randomOne.
        Map<String, String> pointCodeMap = wmsInOutStockPointsResult.getValue();

        for(WmsOutPickTask wmsOutPickTask : standardWmsOutPickTaskList){
            // Tasks on an already requested container only add their ids. For example, a request
            // with order O1 and task T1 becomes O1,O2 and T1,T2 after a task T2 of order O2, and
            // an id already present is not added again.
            if(containerCodeList.contains(wmsOutPickTask.getContainerCode())){
                // 同一托盘已有WCS任务，合并单号和任务ID
                CreateWcsTaskVo createWcsTaskVo = createWcsTaskVoMap.get(wmsOutPickTask.getContainerCode());
                if(StringUtil.isEmpty(createWcsTaskVo.getWmsBizOrderNo()) || !createWcsTaskVo.getWmsBizOrderNo().contains(wmsOutPickTask.getOrderId())){
                    createWcsTaskVo.setWmsBizOrderNo(createWcsTaskVo.getWmsBizOrderNo() + "," + wmsOutPickTask.getOrderId());
                }
                if(StringUtil.isEmpty(createWcsTaskVo.getWmsBizTaskId()) || !createWcsTaskVo.getWmsBizTaskId().contains(wmsOutPickTask.getId())){
                    createWcsTaskVo.setWmsBizTaskId(createWcsTaskVo.getWmsBizTaskId() + "," +wmsOutPickTask.getId());
                }
            }else {
                // The lock is keyed by the task's out location id and is taken only when a new
                // request is built for a container.
                redisLock.tryLock(wmsOutPickTask.getOutLocationId(),100L);
                CreateWcsTaskVo createWcsTaskVo = new CreateWcsTaskVo();
                createWcsTaskVo.setWcsTaskBizType(WcsTaskBizTypeEnum.ORDER_OUT);
                createWcsTaskVo.setWmsBizOrderNo(wmsOutPickTask.getOrderId());
                createWcsTaskVo.setWmsBizTaskId(wmsOutPickTask.getId());
                // Only containers getting a new request add their out location, so only those
                // locations are set to OUT_ORDER below.
                locationCodeList.add(wmsOutPickTask.getOutLocation());
                createWcsTaskVo.setContainerNo(wmsOutPickTask.getContainerCode());
                // Recording the container makes later tasks on the same pallet take the merge
                // branch.
                containerCodeList.add(wmsOutPickTask.getContainerCode());
                // Priority, project, warehouse center and owner come from the order, so tasks of
                // different orders merged into one request keep the first order's values.
                createWcsTaskVo.setPriority(wmsOutOrder.getPriority());
                createWcsTaskVo.setTaskType(TaskTypeEnum.OUT);
                createWcsTaskVo.setProjectId(wmsOutOrder.getProjectId());
                createWcsTaskVo.setWhcenterId(wmsOutOrder.getWhcenterId());
                createWcsTaskVo.setOwnerId(wmsOutOrder.getOwnerId());


                if(pointCodeMap.containsKey(wmsOutPickTask.getContainerCode())) {
                    // A container with no point entry keeps a null end location and is reported
                    // just below.
                    String endLocation = StringUtil.randomOne(pointCodeMap.get(wmsOutPickTask.getContainerCode()));
                    if (StringUtil.isNotEmpty(endLocation)) {

                        createWcsTaskVo.setEndLocation(endLocation);
                        createWcsTaskVo.setPutLocationNo(endLocation);

                    }
                }
                String endLocation = createWcsTaskVo.getEndLocation();
                // A missing end location is reported with the rest of the problems; the request
                // stays in the list until the throw below.
                if(StringUtil.isEmpty(endLocation)){
                    errorMsg.append(I18nUtil.getMessage("WMS_EFAFD6E4", LocaleContextHolder.getLocale())).append("<br/>");
                }
                // The pick-up point of the out move is the task's out location.
                createWcsTaskVo.setGetLocationNo(wmsOutPickTask.getOutLocation());

                createWcsTaskList.add(createWcsTaskVo);
                createWcsTaskVoMap.put(wmsOutPickTask.getContainerCode(), createWcsTaskVo);
            }
        }

        // Any missing container or end location aborts here, before any location or container
        // status is changed.
        if(errorMsg.length() > 0){
            throw new BaseException(errorMsg.toString());
        }

        // 更新库位状态为出库锁定
        if(CollectionUtil.isEmpty(locationCodeList)){
            // No new request, which means every task merged into an existing one, so no status
            // change is needed.
            return;
        }
        UpdateCargoLocationStatueVo updateCargoLocationStatueVo = new UpdateCargoLocationStatueVo();
        updateCargoLocationStatueVo.setLocationCodes(locationCodeList);
        updateCargoLocationStatueVo.setUsageStatus(CargoLocationsStatus.UsageStatus.OUT_ORDER);
        // Only the out locations of newly requested containers become OUT_ORDER.
        wmsCargoLocationsFeignClient.updateLocationState(updateCargoLocationStatueVo);

        // 更新托盘状态为出库锁定
        ContainersStatusVo containersStatusVo = new ContainersStatusVo();
        containersStatusVo.setUsageStatus(CargoLocationsStatus.UsageStatus.OUT_ORDER.getCode());
        // containerCodeList also holds containers requested by earlier calls, so in a wave those
        // are marked OUT_ORDER again.
        containersStatusVo.setLpnNos(containerCodeList);
        wmsContainersFeignClient.updateStatus(containersStatusVo);
    }

    /**
     * wcs通知任务完成
     * @param wcsTask
     */
    @Override
    @Transactional
    public void noticeCompleteTask(WmsWcsTask wcsTask) {
        // WCS sends back the comma-joined task ids that getCreateWcsTaskVos merged into one
        // request.
        List<String> ids = Arrays.asList(wcsTask.getWmsBizTaskId().split(","));
        // Fails only when none of the ids exist. Otherwise each id is completed on its own, and
        // completeTask asserts that each one exists.
        if(CollectionUtil.isEmpty(this.listByIds(ids))){
            throw new BaseException(I18nUtil.getMessage("WMS_C959C856", LocaleContextHolder.getLocale()));
        }
        // Each id is completed with the container follow-up of pickTaskFinishHandle.
        batchCompleteTask(ids);
    }

    /**
     * wcs取消任务
     * @param wmsBizOrderNo
     * @param wmsBizTaskId
     */
    @Override
    @Transactional
    public void cancelTask(String wmsBizOrderNo, String wmsBizTaskId ) {
        // The named tasks (comma-joined ids), else the unexecuted tasks of the order(s).
        List<String> ids = StringUtil.isNotEmpty(wmsBizTaskId) ? Arrays.asList(wmsBizTaskId.split(","))
                : lambdaQuery().in(WmsOutPickTask::getOrderId, Arrays.asList(wmsBizOrderNo.split(",")))
                        .eq(WmsOutPickTask::getState, OutPickTaskStateDict.UNEXECUTED.getCode()).list()
                        .stream().map(WmsOutPickTask::getId).collect(Collectors.toList());
        // Returns quietly when neither the given ids nor the order's UNEXECUTED tasks yield
        // anything.
        if(CollUtil.isEmpty(ids)){
            return;
        }
        // batchCancelTask rejects the whole set if any id is missing or not UNEXECUTED.
        batchCancelTask(ids);
    }

    @Override
    public List<WmsOutPickTask> queryOutPickTask(WmsOutPickTaskQueryVO wmsOutPickTaskQueryVO) {
        // 从当前会话获取项目ID列表
        List<String> projectIds = ProjectQueryFilterUtil.getProjectIds();
        // The query uses the WOPT alias of the mapper's joined pick task query, limited to the
        // session's projects.
        QueryWrapper<WmsOutPickTask> query = Wrappers.query();
        // A value starting with OUT is matched as an order id, and any other value as a container
        // code; for example, OUT1001 filters on ORDER_ID_ and LPN9 on CONTAINER_CODE_. The value
        // must not be null. An execute status other than the two fields leaves PICK_TIME_
        // unfiltered.
        query.in("WOPT.PROJECT_ID_", projectIds)
                .eq(wmsOutPickTaskQueryVO.getOrderIdOrContainerCode().startsWith("OUT"), "WOPT.ORDER_ID_", wmsOutPickTaskQueryVO.getOrderIdOrContainerCode())
                .eq( !wmsOutPickTaskQueryVO.getOrderIdOrContainerCode().startsWith("OUT"), "WOPT.CONTAINER_CODE_", wmsOutPickTaskQueryVO.getOrderIdOrContainerCode())
                .isNull( UNEXECUTED.equals(wmsOutPickTaskQueryVO.getExecuteStatus()), "WOPT.PICK_TIME_")
                .isNotNull( EXECUTED.equals(wmsOutPickTaskQueryVO.getExecuteStatus()), "WOPT.PICK_TIME_")
                .between("WOPT.CREATE_TIME_", wmsOutPickTaskQueryVO.getStartTime(), wmsOutPickTaskQueryVO.getEndTime());
        // Returns the matching rows without paging.
        return baseMapper.queryOutPickTask(query);
    }

    @Override
    @Transactional
    public void confirmOutPickTask(PadOutPickTaskVO padOutPickTaskVO) {
        // 判断任务锁定成功了，直接进入下一步
        redisLock.tryLockAndAutoUnLock(padOutPickTaskVO.getId(), I18nUtil.getMessage("WMS_10821483", LocaleContextHolder.getLocale()), 100);
        // Read after the lock is taken, so the checks below see the state left by any confirmation
        // that ran just before.
        WmsOutPickTask wmsOutPickTask = getById(padOutPickTaskVO.getId());
        //如果任务不存在
        Assert.notNull(wmsOutPickTask, I18nUtil.getMessage("WMS_C0D8369F", LocaleContextHolder.getLocale()));
        // A cancelled task ends without error; the thread message canceled is set instead.
        if(StrUtil.equals(wmsOutPickTask.getState(), OutPickTaskStateDict.CANCELLED.getCode())){
            ThreadMsgUtil.addMapMsg("msgInfo", "canceled");
            return;
        }
        // A task that already has a pick time fails Spring's Assert with an
        // IllegalArgumentException.
        Assert.isNull(wmsOutPickTask.getPickTime(), I18nUtil.getMessage("WMS_6D965403", LocaleContextHolder.getLocale()));

        //如果任务是库存未找到
        if(OutPickTaskStateDict.NOT_FOUND_STOCK.getCode().equals(wmsOutPickTask.getState())){
            // Tasks in NOT_FOUND_STOCK cannot be confirmed.
            throw new BaseException(I18nUtil.getMessage("WMS_AEF4D5C1", LocaleContextHolder.getLocale()));
        }
        BigDecimal assignedNum = wmsOutPickTask.getAssignedNum();
        // The picked quantity may be anything from 0 up to the assigned quantity. The check just
        // below rejects anything above.
        BigDecimal pickedNum = BigDecimal.valueOf(padOutPickTaskVO.getPickedNum());
        //实拣数量不能大于任务中的任务数
        Assert.isTrue(assignedNum.compareTo(pickedNum) >= 0, I18nUtil.getMessage("WMS_8EE184D2", LocaleContextHolder.getLocale()));
        //设置实拣数量
        wmsOutPickTask.setPickedNum(pickedNum);
        // Pick time and EXECUTED are set whether the pick is full or partial.
        wmsOutPickTask.setPickTime(LocalDateTime.now());
        wmsOutPickTask.setState(OutPickTaskStateDict.EXECUTED.getCode());

        String orderId = wmsOutPickTask.getOrderId();
        // The order is loaded here and changed in memory by the split below and by
        // updateOrderAndDetail.
        WmsOutOrder wmsOutOrder = wmsOutOrderManager.getById(orderId);

        //如果真实库位的编号有被设置，那么就用这个库位重新设置（在PAD完成拣货任务的时候真实的库位被修改）
        if(StringUtils.isNotBlank(padOutPickTaskVO.getRealLocationCode())){
            // A real location entered on the PAD must exist as a cargo location, or the assertion
            // fails.
            CommonResult<WmsCargoLocations> wmsCargoLocationsCommonResult = wmsCargoLocationsFeignClient.getCargoLocationsByCode(padOutPickTaskVO.getRealLocationCode());
            WmsCargoLocations wmsCargoLocations = wmsCargoLocationsCommonResult.getValue();
            Assert.notNull(wmsCargoLocations, I18nUtil.getMessage("WMS_2BE28DC3", LocaleContextHolder.getLocale()));
            wmsOutPickTask.setRealLocationCode(padOutPickTaskVO.getRealLocationCode());
        }


        //实拣数量小于拣货任务数
        if (pickedNum.compareTo(assignedNum) < 0) {
            // For a partial pick the remainder becomes a new UNEXECUTED task. For example,
            // assigned 10 and picked 7 leaves this task EXECUTED with 7 and creates a copy with 3
            // on the same stock. The copy is made after the real location is set, so it carries
            // that location.
            WmsOutPickTask wmsOutPickTask1 = new WmsOutPickTask();
            BeanUtil.copyProperties(wmsOutPickTask, wmsOutPickTask1);
            // A null id makes create insert a new row rather than overwrite this task.
            wmsOutPickTask1.setId(null);
            wmsOutPickTask1.setAssignedNum(assignedNum.subtract(pickedNum));
            wmsOutPickTask1.setPickTime(null);
            wmsOutPickTask1.setPickedNum(BigDecimal.ZERO);
            wmsOutPickTask1.setState(OutPickTaskStateDict.UNEXECUTED.getCode());
            this.create(wmsOutPickTask1);
            // PART_PICKED stays on the order: updateOrderAndDetail changes only PENDING_PICKUP,
            // and the new UNEXECUTED copy keeps the count of open tasks above zero.
            wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.PART_PICKED.getCode());
            // The new task's id is handed back through the thread messages.
            ThreadMsgUtil.addMapMsg("msgInfo",  wmsOutPickTask1.getId());
        }
        //如果出库的库位和真实扫描的库位不一致，则更改库位，拔库存走真实库位
        String outLocation = wmsOutPickTask.getOutLocation();
        // If the real location differs from the planned one, the task is moved to stock at the
        // real location that has the same goods, goods state and batch.
        if (!outLocation.equals(wmsOutPickTask.getRealLocationCode())) {
            List<WmsStockDto> wmsStockDtoList = new ArrayList<>();
            WmsStockDto wmsStockDto = new WmsStockDto();
            wmsStockDto.setProjectId(wmsOutPickTask.getProjectId());
            wmsStockDto.setGoodsId(wmsOutPickTask.getGoodsId());
            wmsStockDto.setGoodsState(wmsOutPickTask.getGoodsState());
            wmsStockDto.setOwnerBathNo(wmsOutPickTask.getSpecifyBatch());
            wmsStockDto.setLocationCode(wmsOutPickTask.getRealLocationCode());
            wmsStockDtoList.add(wmsStockDto);
            // The stock service is asked for that stock.
            CommonResult<List<WmsStock>> listCommonResult = wmsStockFeignClient.queryOutStock(wmsStockDtoList); // 查询真实的库存
            if(!listCommonResult.getState()){
                throw new BaseException(I18nUtil.getMessage("WMS_2A498AB2", LocaleContextHolder.getLocale()));
            }
            List<WmsStock> wmsStocks = listCommonResult.getValue();
            if(wmsStocks.isEmpty()){
                throw new BaseException(I18nUtil.getMessage("WMS_152539E9", LocaleContextHolder.getLocale()) + wmsOutPickTask.getRealLocationCode() + I18nUtil.getMessage("WMS_307A74FA", LocaleContextHolder.getLocale()) + wmsOutPickTask.getGoodsCode() + I18nUtil.getMessage("WMS_FD7A9392", LocaleContextHolder.getLocale()));
            }
            // With several matches, the first one whose usable quantity covers the assigned
            // quantity is preferred. Otherwise the first match is used.
            WmsStock wmsStock = wmsStocks.get(0);
            if(wmsStocks.size() > 1){
                Optional<WmsStock> first = wmsStocks.stream().filter(wmsStock1 -> wmsStock1.getUsageQty() >= assignedNum.longValue()).findFirst();
                if(first.isPresent()){
                    wmsStock = first.get();
                }
            }
            // 判断该库位的库存数量是否支持本次拣货
            long availableQty = wmsStock.getUsageQty();
            // 库存数量不够的情况下
            if(availableQty < pickedNum.longValue()){
                // The stock at the real location must cover the picked quantity, or the
                // confirmation fails and the amount available is shown.
                throw new BaseException(I18nUtil.getMessage("WMS_A428AFB5", LocaleContextHolder.getLocale()) + availableQty + I18nUtil.getMessage("WMS_7ECDAF01", LocaleContextHolder.getLocale()));
            }
            String stockId = wmsOutPickTask.getStockId();
            // The out lock on the original stock is released by the full assigned quantity, not by
            // the picked one, and the task is then bound to the stock found at the real location.
            wmsStockFeignClient.releaseOutLock(stockId,wmsOutPickTask.getAssignedNum().longValue());
            wmsOutPickTask.setStockId(wmsStock.getId());
            wmsOutPickTask.setWmsStock(wmsStock);
        }

        // requireNonNull throws NullPointerException when no user is in the context.
        wmsOutPickTask.setPicker(Objects.requireNonNull(ContextUtil.getCurrentUser()).getFullname());
        wmsOutPickTask.setPickerId(ContextUtil.getCurrentUser().getUserId());
        //修改拣货任务中拣货数量，拣货时间，拣货状态等信息
        update(wmsOutPickTask);
        // Runs after the task row is updated, so the count of open tasks inside sees this task as
        // EXECUTED.
        updateOrderAndDetail(wmsOutOrder, wmsOutPickTask, padOutPickTaskVO.getId());

        // Last step: decides whether the container goes back to store or is freed.
        pickTaskFinishHandle(wmsOutPickTask);
    }

    /**
     * Completes tasks one at a time. Each runs under its own lock and has its own checks, and the
     * first failure throws.
     */
    @Override
    @Transactional
    public void batchCompleteTask(List<String> ids) {
        // 批量完成拣货
        for(String id : ids){
            // Each task gets the container follow-up. autoCompleteTaskByLpnNo uses the form
            // without it.
            completeTask(id, this::pickTaskFinishHandle);
        }
    }
    /**
     * Completes without any follow-up step.
     */
    private void completeTask(String id) {
       completeTask(id, null);
    }

    /**
     * Marks a task as fully picked at its planned location. It must exist, be UNEXECUTED and pass
     * the WCS check, and the optional consumer runs after the order and detail are updated.
     */
    private void completeTask(String id, Consumer<WmsOutPickTask> consumer) {
        // Uses the same per-task lock and message as confirmOutPickTask.
        redisLock.tryLockAndAutoUnLock(id, I18nUtil.getMessage("WMS_10821483", LocaleContextHolder.getLocale()), 100);
        WmsOutPickTask wmsOutPickTask = this.getById(id);
        //如果任务不存在
        Assert.notNull(wmsOutPickTask, I18nUtil.getMessage("WMS_C0D8369F", LocaleContextHolder.getLocale()));
        //拣货任务状态不是待拣货，报错
        Assert.isTrue(OutPickTaskStateDict.UNEXECUTED.getCode().equals(wmsOutPickTask.getState()),
                I18nUtil.getMessage("WMS_EFDBB4CD", LocaleContextHolder.getLocale()));
        // Runs before any change, so a blocked task is left untouched.
        checkWcsStatus(wmsOutPickTask);


        // Completion without a PAD always picks the whole assigned quantity.
        wmsOutPickTask.setPickedNum(wmsOutPickTask.getAssignedNum());
        wmsOutPickTask.setPickTime(LocalDateTime.now());
        // The real location is set to the planned one, and pickTaskFinishHandle later looks up the
        // location by this code.
        wmsOutPickTask.setRealLocationCode(wmsOutPickTask.getOutLocation());
        wmsOutPickTask.setPicker(Objects.requireNonNull(ContextUtil.getCurrentUser()).getFullname());
        wmsOutPickTask.setPickerId(ContextUtil.getCurrentUser().getUserId());
        wmsOutPickTask.setState(OutPickTaskStateDict.EXECUTED.getCode());
        //修改拣货任务中拣货数量，拣货时间，拣货状态等信息
        this.update(wmsOutPickTask);

        String orderId = wmsOutPickTask.getOrderId();
        WmsOutOrder wmsOutOrder = wmsOutOrderManager.getById(orderId);

        updateOrderAndDetail(wmsOutOrder, wmsOutPickTask, id);
        // Receives the task after it is saved and after its order and detail are updated.
        if(consumer != null){
            consumer.accept(wmsOutPickTask);
        }
    }


    /**
     * Blocks completion while the container's WCS task for this pick task is CANCEL, NEW or START.
     */
    private void checkWcsStatus(WmsOutPickTask wmsOutPickTask) {
        // A task without a container has no WCS task and passes.
        if(StringUtil.isEmpty(wmsOutPickTask.getContainerCode())){
            return;
        }
        // wcs任务处于取消、新建或已启动状态时，不允许手工完成拣货任务
        CommonResult<List<WmsWcsTask>> listCommonResult = wcsFeignClient.queryByContainerAndWmsBizTaskId(wmsOutPickTask.getContainerCode(), wmsOutPickTask.getId());
        // A failed WCS query is treated as an error, not as having no tasks.
        if(!listCommonResult.getState()){
            throw new BaseException(I18nUtil.getMessage("WMS_BDB52A67", LocaleContextHolder.getLocale()));
        }
        List<WmsWcsTask> wcsTasks = listCommonResult.getValue();
        // With no WCS task for this container and task id, completion is allowed.
        if(wcsTasks.isEmpty()){
            return;
        }
        // Any one WCS task in CANCEL, NEW or START is enough to block completion.
        Optional<WmsWcsTask> finishedTask = wcsTasks.stream().filter(wmsWcsTask -> TaskStatusEnum.CANCEL.getCode().equals(wmsWcsTask.getTaskStatus())
                || TaskStatusEnum.NEW.getCode().equals(wmsWcsTask.getTaskStatus())
                || TaskStatusEnum.START.getCode().equals(wmsWcsTask.getTaskStatus())).findFirst();
        if(finishedTask.isPresent()){
            throw new BaseException(I18nUtil.getMessage("WMS_CKRWWWCBYXJH", LocaleContextHolder.getLocale()));
        }
    }

    /**
     * Applies one finished task to its order and detail. It adds the picked quantity to the
     * detail, moves the order to PICKING or PICKED, and under the PICKING_COMPLETED stockAdjust
     * strategy deducts stock and may set OUTBOUND. Both rows are then updated.
     */
    private void updateOrderAndDetail(WmsOutOrder wmsOutOrder, WmsOutPickTask wmsOutPickTask, String taskId) {
        String orderId = wmsOutPickTask.getOrderId();
        String orderDetailId = wmsOutPickTask.getOrderDetailId();
        // The first finished task moves the order from PENDING_PICKUP to PICKING. Other statuses,
        // such as PART_PICKED, are kept.
        if(WmsOutOrderStatusDict.PENDING_PICKUP.getCode().equals(wmsOutOrder.getOrderStatus())){
            wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.PICKING.getCode());
        }
        // For container tasks, the out location is freed only if it is still OUT_ORDER, and WCS is
        // told to finish the container's earlier task on its own.
        if(StringUtil.isNotEmpty(wmsOutPickTask.getContainerCode())){
            // Frees the location under the OUT_ORDER condition.
            updateCargoLocationStatueByLocationId(wmsOutPickTask.getOutLocationId());
            // Asks WCS to finish the container's earlier task.
            wcsFeignClient.systemAutoFinishPreTask(wmsOutPickTask.getContainerCode());
        }

        //检查所属出库单下是否存在其他待拣货的拣货任务，如果没有，则跳转出库单状态至拣货完成
        CommonResult<List<String>> projectStrategy = wmsProjectIoStrategyFeignClient.getProjectStrategy(wmsOutOrder.getProjectId(), "stockAdjust");
        // An empty or missing strategy list gives a null first strategy, so no stock is deducted.
        List<String> strategyValues = projectStrategy.getValue();
        String firstStrategy = CollectionUtil.isEmpty(strategyValues) ? null : strategyValues.get(0);
        // Counts the order's other UNEXECUTED tasks. The ne condition keeps this task out of the
        // count even if its own row were still UNEXECUTED.
        LambdaQueryWrapper<WmsOutPickTask> lambdaQueryWrapper = Wrappers.lambdaQuery(WmsOutPickTask.class)
                .eq(WmsOutPickTask::getOrderId, orderId)
                .ne(WmsOutPickTask::getId, taskId)
                .eq(WmsOutPickTask::getState, OutPickTaskStateDict.UNEXECUTED.getCode());
        int count = count(lambdaQueryWrapper);
        // With no open task left the order becomes PICKED. Under PICKING_COMPLETED it also gets a
        // complete time, and handleStockAdjust may then raise the status to OUTBOUND.
        if (count == 0) {
            //如果不存在待拣货的拣货任务，则出库单状态为拣货完成
            wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.PICKED.getCode());
            // 策略为拣货完成即扣减库存时记录完成时间
            if(StockAdjustStrategyEnum.PICKING_COMPLETED.getStrategy().equals(firstStrategy)){
                wmsOutOrder.setCompleteTime(LocalDateTime.now());
            }
        }
        //获取出库单明细，修改已拣货数量
        WmsOutOrderDetail wmsOutOrderDetail = wmsOutOrderDetailManager.get(orderDetailId);
        // Picked quantities add up over the detail's tasks; for example, 5 already picked plus a
        // task's 3 gives 8.
        BigDecimal pickedQty = wmsOutOrderDetail.getPickedQty();
        wmsOutOrderDetail.setPickedQty(wmsOutPickTask.getPickedNum().add(pickedQty));

        // Stock is deducted only when the strategy call succeeded, returned values and its first
        // value is PICKING_COMPLETED. Every branch saves the detail and then the order.
        if(projectStrategy.getState() && !CollectionUtil.isEmpty(projectStrategy.getValue())){
            // 策略：拣货完成则扣减
            if(StockAdjustStrategyEnum.PICKING_COMPLETED.getStrategy().equals(firstStrategy)) {
                //获取指定出库库存，扣除实际拣货数
                handleStockAdjust(wmsOutPickTask, wmsOutOrder, wmsOutOrderDetail, count);
                wmsOutOrderDetailManager.update(wmsOutOrderDetail);
                wmsOutOrderManager.update(wmsOutOrder);
            }else {
                wmsOutOrderDetailManager.update(wmsOutOrderDetail);
                wmsOutOrderManager.update(wmsOutOrder);
            }
        }else {
            wmsOutOrderDetailManager.update(wmsOutOrderDetail);
            wmsOutOrderManager.update(wmsOutOrder);
        }
    }
    /**
     * Frees one location by id. Usage and load become FREE, but only where usage is still
     * OUT_ORDER.
     */
    private void updateCargoLocationStatueByLocationId(String outLocationId) {
        // 更新库位状态为空闲
        UpdateCargoLocationStatueVo updateCargoLocationStatueVo = new UpdateCargoLocationStatueVo();
        // The condition set by setEqUsageStatus leaves a location that has another usage status
        // unchanged.
        updateCargoLocationStatueVo.setLocationIds(Collections.singletonList(outLocationId));
        updateCargoLocationStatueVo.setEqUsageStatus(CargoLocationsStatus.UsageStatus.OUT_ORDER.getCode());
        updateCargoLocationStatueVo.setUsageStatus(CargoLocationsStatus.UsageStatus.FREE);
        updateCargoLocationStatueVo.setLoadStatus(CargoLocationsStatus.LoadStatus.FREE);
        wmsCargoLocationsFeignClient.updateLocationState(updateCargoLocationStatueVo);
    }
    /**
     * Same conditional release as the method above, but it selects the location by code.
     */
    private void updateCargoLocationStatueByLocationCodes(String locationCode) {
        // 更新库位状态为空闲
        UpdateCargoLocationStatueVo updateCargoLocationStatueVo = new UpdateCargoLocationStatueVo();
        updateCargoLocationStatueVo.setLocationCodes(Collections.singletonList(locationCode));
        updateCargoLocationStatueVo.setEqUsageStatus(CargoLocationsStatus.UsageStatus.OUT_ORDER.getCode());
        updateCargoLocationStatueVo.setUsageStatus(CargoLocationsStatus.UsageStatus.FREE);
        updateCargoLocationStatueVo.setLoadStatus(CargoLocationsStatus.LoadStatus.FREE);
        wmsCargoLocationsFeignClient.updateLocationState(updateCargoLocationStatueVo);
    }

    /**
     * Deducts the picked quantity from the task's stock, writes stock history and sets the
     * detail's outbound quantity to its picked quantity. If the stock read fails or returns null,
     * nothing happens and no error is raised.
     */
    private void handleStockAdjust(WmsOutPickTask wmsOutPickTask, WmsOutOrder wmsOutOrder, WmsOutOrderDetail wmsOutOrderDetail, int count) {
        // The stock record is read by the task's current stockId.
        CommonResult<WmsStock> stockDetail = wmsStockFeignClient.getDetail(wmsOutPickTask.getStockId());
        if(stockDetail.getState() && stockDetail.getValue() != null){
            WmsStock wmsStock  = stockDetail.getValue();
            //修改库存数量
            updateStockQuantity(wmsStock, wmsOutPickTask.getPickedNum().longValue());

            //创建库存操作履历
            saveStockHistory(wmsOutPickTask, wmsStock);
            //拣货完成数量
            wmsOutOrderDetail.setOutboundQty(wmsOutOrderDetail.getPickedQty());
            //出库单下没有待拣货的任务时，修改出库单状态为出库完成
            if (count == 0) {
                // With no open task left, OUTBOUND replaces the PICKED status set just before.
                wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.OUTBOUND.getCode());
            }
        }

    }

    /**
     * Saves the total before the pick as originalQty, then takes the picked quantity off both the
     * total and the out lock, each floored at 0. Example: total 20, lock 8, picked 8 gives
     * originalQty 20, total 12 and lock 0.
     */
    private void updateStockQuantity(WmsStock wmsStock, long pickedNum) {
        //更改库存原数量和总数量
        //修改原库存数量
        wmsStock.setOriginalQty(BigDecimal.valueOf(wmsStock.getTotalQty()));
        // Math.max keeps a pick larger than the total from driving it below zero; for example,
        // total 5 and picked 7 gives 0.
        wmsStock.setTotalQty(Math.max(wmsStock.getTotalQty() - pickedNum, 0L));

        // 解锁扣除库存的时候对扣除后的出库锁定再进行扣除
        wmsStock.setOutLockQty(Math.max(wmsStock.getOutLockQty() - pickedNum, 0L));
        List<WmsStock> wmsStocks = new ArrayList<>();
        wmsStocks.add(wmsStock);
        // 更新库存状态
        wmsStockFeignClient.updateBatchAndReleaseLocation(wmsStocks);
    }
    /**
     * Writes one OUT_LOCK history entry of business type T102 per task. The lock quantity is the
     * task's assigned quantity, and the biz number is the task id, so it must run after the tasks
     * are saved.
     */
    private void saveStockHistoryByOutLock(List<WmsOutPickTask> wmsOutPickTaskList) {
        List<LockStockHistoryVO> lockStockHistoryList = new ArrayList<>();
        for(WmsOutPickTask wmsOutPickTask : wmsOutPickTaskList){
            // The stock object is the one stored on the task when it was generated.
            WmsStock wmsStock = wmsOutPickTask.getWmsStock();
            LockStockHistoryVO lockStockHistoryVO = new LockStockHistoryVO();
            // The task's WCS code is copied onto the stock object, so the history entry carries
            // it.
            wmsStock.setWmsTaskCode(wmsOutPickTask.getWmsTaskCode());
            lockStockHistoryVO.setWmsStock(wmsStock);
            lockStockHistoryVO.setHistoryTypeDict(WmsStockHistoryTypeDict.OUT_LOCK);
            lockStockHistoryVO.setBusinessTypeEnum(BusinessTypeEnum.T102);
            lockStockHistoryVO.setLockQty(wmsOutPickTask.getAssignedNum().longValue());
            lockStockHistoryVO.setTotalQty(wmsStock.getTotalQty());
            lockStockHistoryVO.setBizNo(wmsOutPickTask.getId());
            lockStockHistoryList.add(lockStockHistoryVO);
        }
        // All entries are sent in one batch call.
        wmsStockFeignClient.addStockLockHistoryBatch(lockStockHistoryList);
    }

    /**
     * Writes one history entry built by WmsOutOrderManagerImpl.getWmsStockHistory.
     */
    private void saveStockHistory(WmsOutPickTask wmsOutPickTask, WmsStock wmsStock) {
            List<WmsStockHistory> wmsStockHistoryList = new ArrayList<>();
            WmsStockHistory wmsStockHistory = WmsOutOrderManagerImpl.getWmsStockHistory(wmsOutPickTask, wmsStock);
            // Runs after updateStockQuantity, so the remark shows the total left after the
            // deduction.
            wmsStockHistory.setRemark(I18nUtil.getMessage("WMS_302C6539", LocaleContextHolder.getLocale()) + wmsStock.getTotalQty());
            wmsStockHistoryList.add(wmsStockHistory);
            //批量保存库存操作履历
            wmsStockHistoryFeignClient.saveBatch(wmsStockHistoryList);
    }

    /**
     * After a container task is finished, decides what happens to the container. If usable stock
     * remains and no other UNEXECUTED task uses the container, a CLOUT_IN request is created for a
     * STAND or picking-cache location. If no usable stock remains, the container is freed.
     */
    private void pickTaskFinishHandle(WmsOutPickTask wmsOutPickTask) {
        String containerCode = wmsOutPickTask.getContainerCode();
        // Tasks without a container need no follow-up.
        if(StringUtil.isEmpty(containerCode)){
            return;
        }

        // Looks the location up by the real location code, which completeTask and
        // confirmOutPickTask have both set.
        CommonResult<List<WmsCargoLocations>> wmsCargoLocations = wmsCargoLocationsFeignClient.queryByCodes(Collections.singletonList(wmsOutPickTask.getRealLocationCode()));
        // A failed or empty lookup stops the process, and the code is named in the message.
        if(!wmsCargoLocations.getState() || wmsCargoLocations.getValue().isEmpty()){
            throw new BaseException(I18nUtil.getMessage("WMS_1CCE450A", LocaleContextHolder.getLocale()) + wmsOutPickTask.getRealLocationCode());
        }
        // The first returned location is used.
        WmsCargoLocations wmsCargoLocation = wmsCargoLocations.getValue().get(0);
        Integer regionType = wmsCargoLocation.getRegionType();
        // Fetches the stock still held on the container.
        CommonResult<List<WmsStock>> useStockByLpnNo = wmsStockFeignClient.queryUseStockByLpnNo(wmsOutPickTask.getContainerCode());
        // A failed stock query is an error, not the same as an empty container.
        if(!useStockByLpnNo.getState()){
            throw new BaseException(I18nUtil.getMessage("WMS_F601E8F6", LocaleContextHolder.getLocale()));
        } else {
            // 判断该托盘是否还有可用库存
            boolean hasStockAvailableQty = false;
            List<WmsStock> wmsStocks = useStockByLpnNo.getValue();
            // One record with a usable quantity above zero is enough to keep the container in use.
            for(WmsStock wmsStock : wmsStocks){
                if(wmsStock.getUsageQty() > 0){
                    hasStockAvailableQty = true;
                }
            }

            // With stock left, the container waits while another UNEXECUTED task on it exists, so
            // it returns only after its last pick.
            if(hasStockAvailableQty){
                //校验该托盘是否还有其他未完成拣货的任务
                LambdaQueryWrapper<WmsOutPickTask> lambdaQueryWrapper = Wrappers.lambdaQuery(WmsOutPickTask.class)
                        .eq(WmsOutPickTask::getContainerCode, containerCode)
                        .eq(WmsOutPickTask::getState, OutPickTaskStateDict.UNEXECUTED.getCode())
                        .ne(WmsOutPickTask::getId, wmsOutPickTask.getId());
                // Counts the other UNEXECUTED tasks on the container, leaving out this one.
                int count = count(lambdaQueryWrapper);
                if (count > 0) {
                    return;
                }
                // 库存数量不为0
                // 判断该库位是否为standard库位或拣货缓存库位，如果是，则将该托盘信息发送给wcs,告诉wcs将托盘移出
                if(RegionTypeEnum.STAND.getType().equals(regionType) || wmsCargoLocation.getLocationAttributes().contains(CargoLocationsStatus.LocationAttributes.PICKING_CACHE.getCode())){
                    // The request is an IN task for the container with the task's project, owner
                    // and warehouse center.
                    CreateWcsTaskVo createWcsTaskVo = getCreateWcsTaskVo(containerCode, wmsOutPickTask);
                    // It is marked CLOUT_IN, the same business type the generation methods cancel
                    // for containers already in OUT_ORDER.
                    createWcsTaskVo.setWcsTaskBizType(WcsTaskBizTypeEnum.CLOUT_IN);
                    createWcsTaskVo.setWmsBizTaskId(wmsOutPickTask.getId());
                    createWcsTaskVo.setWmsBizOrderNo(wmsOutPickTask.getOrderId());
                    wcsFeignClient.createWcsTask(createWcsTaskVo);
                }
            } else {
                // No usable stock is left: the container's usage and load become FREE and its
                // location is cleared. setUpdateLocation(true) is set on the status request
                // together with a null location id.
                ContainersStatusVo containersStatusVo = new ContainersStatusVo();
                containersStatusVo.setLpnNos(Collections.singleton(containerCode))
                        .setLoadStatus(CargoLocationsStatus.UsageStatus.FREE.getCode())
                        .setUsageStatus(CargoLocationsStatus.UsageStatus.FREE.getCode())
                        .setUpdateLocation(true).setLocationId(null);
                wmsContainersFeignClient.updateStatus(containersStatusVo);
            }
        }
    }

    /**
     * Builds the common part of an IN request. The caller sets the business type and ids.
     */
    private static CreateWcsTaskVo getCreateWcsTaskVo(String containerCode, WmsOutPickTask wmsOutPickTask) {
        CreateWcsTaskVo createWcsTaskVo = new CreateWcsTaskVo();
        createWcsTaskVo.setTaskType(TaskTypeEnum.IN);
        createWcsTaskVo.setContainerNo(containerCode);
        createWcsTaskVo.setProjectId(wmsOutPickTask.getProjectId());
        createWcsTaskVo.setOwnerId(wmsOutPickTask.getOwnerId());
        createWcsTaskVo.setWhcenterId(wmsOutPickTask.getWhcenterId());
        return createWcsTaskVo;
    }

    @Override
    public WmsOutPickTask getOutPickTaskDetail(String outPickTaskId) {
        // Uses the mapper's joined query so the result carries order fields as well.
        QueryWrapper<WmsOutPickTask> query = Wrappers.query();
        // A single id inside an IN list. No project filter is applied here.
        query.in("WOPT.ID_", outPickTaskId);
        List<WmsOutPickTask> wmsOutPickTasks = baseMapper.queryOutPickTask(query);
        // An id that is not found is reported as an error.
        if(wmsOutPickTasks.isEmpty()){
            throw new BaseException(I18nUtil.getMessage("WMS_C959C856", LocaleContextHolder.getLocale()));
        }
        return wmsOutPickTasks.get(0);
    }

    @Override
    public List<WmsOutPickTask> queryByOrderIds(List<String> orderIds) {
        QueryWrapper<WmsOutPickTask> query = Wrappers.query();
        // One id gives an equality condition and several give an IN list.
        if(orderIds.size() == 1){
            query.eq("WOPT.ORDER_ID_", orderIds.get(0));
        } else {
            query.in("WOPT.ORDER_ID_", orderIds);
        }
        // Rows come back ordered by task id.
        query.orderByAsc("WOPT.ID_");
        return baseMapper.queryOutPickTask(query);
    }

    @Override
    public List<WmsStockVO> lockOutStock(WmsStockDto wmsStockDto, StringBuilder errorMsg) {
        // Starts from an empty list, so a lock that throws BaseException returns an empty list and
        // never null.
        List<WmsStockVO> wmsStocks = new ArrayList<>();
        try {
            // The stock service does the locking.
            CommonResult<List<WmsStockVO>> listCommonResult = wmsStockFeignClient.lockOutStock(wmsStockDto);
            // Any message the stock service sends back, even with a successful lock, is appended
            // to errorMsg.
            String message = listCommonResult.getMessage();
            if(StringUtil.isNotEmpty(message)){
                errorMsg.append(message);
            }
            wmsStocks = listCommonResult.getValue();
        } catch (BaseException e) {
            // A separator is added only when errorMsg already holds text, then the exception
            // message. Exceptions other than BaseException are not caught.
            if(errorMsg.length() > 0){
                errorMsg.append("<br/>");
            }
            errorMsg.append(e.getMessage());
        }
        return wmsStocks;
    }

    @Override
    public List<OrderGoodsInfo> getInfoByWmsTaskNo(String wmsBizTaskId) {
        // The ids come comma-joined, as WCS receives them from getCreateWcsTaskVos.
        String[] pickTaskIds = wmsBizTaskId.split(",");
        List<String> pickTaskIdList = Arrays.asList(pickTaskIds);
        LambdaQueryWrapper<WmsOutPickTask> wrapper = Wrappers.lambdaQuery(WmsOutPickTask.class);
        wrapper.in(WmsOutPickTask::getId, pickTaskIdList);
        List<WmsOutPickTask> wmsOutPickTasks = this.list(wrapper);
        // Fails when none of the ids match a task.
        if(CollectionUtil.isEmpty(wmsOutPickTasks)){
            throw new BaseException(I18nUtil.getMessage("WMS_C959C856", LocaleContextHolder.getLocale()));
        }

        // 收集拣货任务对应的订单ID
        Set<String> orderIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getOrderId).collect(Collectors.toSet());
        // 根据拣货任务信息查询对应的订单信息
        List<WmsOutOrder> wmsOutOrders = wmsOutOrderManager.listByIds(orderIds);
        // Orders are indexed by id to supply the receiving partner and external number.
        Map<String, WmsOutOrder> wmsOutOrderMap = wmsOutOrders.stream().collect(Collectors.toMap(WmsOutOrder::getId, Function.identity()));

        List<String> stockIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getStockId).collect(Collectors.toList());
        // Stock is fetched for every task.
        CommonResult<List<WmsStock>> wmsStockResult = wmsStockFeignClient.queryStockByIds(stockIds);
        // A failed stock query passes on the service's own message.
        if(!wmsStockResult.getState()){
            throw new BaseException(wmsStockResult.getMessage());
        }
        List<WmsStock> wmsStocks = wmsStockResult.getValue();
        // An empty stock result is an error.
        if(CollectionUtil.isEmpty(wmsStocks)){
            throw new BaseException(I18nUtil.getMessage("WMS_85300EF4", LocaleContextHolder.getLocale()));
        }
        Map<String, WmsStock> wmsStockMap = wmsStocks.stream().collect(Collectors.toMap(WmsStock::getId, Function.identity()));

        // One entry per task. Its quantity is the assigned quantity. Stock figures are added only
        // when the task's stock was found, and order fields only when its order was found.
        return wmsOutPickTasks.stream().map(item -> {
            OrderGoodsInfo orderGoodsInfo = new OrderGoodsInfo();
            orderGoodsInfo.setGoodsId(item.getGoodsId());
            orderGoodsInfo.setGoodsName(item.getGoodsName());
            orderGoodsInfo.setGoodsCode(item.getGoodsCode());
            orderGoodsInfo.setGoodsState(item.getGoodsState());
            orderGoodsInfo.setUnit(item.getUnit());
            orderGoodsInfo.setQty(item.getAssignedNum().longValue());
            orderGoodsInfo.setOwnerId(item.getOwnerId());
            orderGoodsInfo.setOwnerBatchNo(item.getOutBatch());

            orderGoodsInfo.setOwnerName(item.getOwnerName());
            // 根据拣货任务的库存ID获取对应的库存信息
            WmsStock wmsStock = wmsStockMap.get(item.getStockId());
            if (wmsStock != null) {
                orderGoodsInfo.setTotalQty(wmsStock.getTotalQty());
                orderGoodsInfo.setUsageQty(wmsStock.getUsageQty());
                orderGoodsInfo.setOutLockQty(wmsStock.getOutLockQty());
            }
            WmsOutOrder wmsOutOrder = wmsOutOrderMap.get(item.getOrderId());
            if(wmsOutOrder != null){
                orderGoodsInfo.setReceivePartnerName(wmsOutOrder.getReceivePartnerName());
                // The order number given out is the order's external number.
                orderGoodsInfo.setOrderNo(wmsOutOrder.getExternalNo());
            }
            return orderGoodsInfo;
        }).collect(Collectors.toList());
    }

    /**
     * 将拣货任务重新匹配库存并绑定新库存：
     * 释放原库存的出库锁定及原库位、托盘状态，锁定新库存、库位和托盘，并重新下发WCS任务
     *
     * @param regenWmsOutPickTaskVOS
     * @param changeStock
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult<String> regenWmsOutPickTask(List<RegenWmsOutPickTaskVO> regenWmsOutPickTaskVOS, Boolean changeStock) {
        // 参数校验
        if(CollectionUtil.isEmpty(regenWmsOutPickTaskVOS)){
            // An empty request is rejected before any change.
            throw new BaseException(I18nUtil.getMessage("WMS_953A3ACB", LocaleContextHolder.getLocale()));
        }

        // 收集ids
        List<String> pickTaskIds = regenWmsOutPickTaskVOS.stream().map(RegenWmsOutPickTaskVO::getPickTaskId).collect(Collectors.toList());
        // 构造对应的map
        Map<String, RegenWmsOutPickTaskVO> regenWmsOutPickTaskMap = regenWmsOutPickTaskVOS.stream().collect(Collectors.toMap(RegenWmsOutPickTaskVO::getPickTaskId, Function.identity()));
        // Request entries are keyed by pick task id, so a task listed twice makes toMap throw.
        List<WmsOutPickTask> wmsOutPickTasks = this.listByIds(pickTaskIds);

        // Fails when none of the ids match a task.
        if(CollectionUtil.isEmpty(wmsOutPickTasks)){
            throw new BaseException(I18nUtil.getMessage("WMS_C959C856", LocaleContextHolder.getLocale()));
        }

        // 不含托盘的拣货任务不支持处理
        if(wmsOutPickTasks.stream().anyMatch(item -> StringUtil.isEmpty(item.getContainerCode()))){
            // Every task must be on a container.
            throw new BaseException(I18nUtil.getMessage("WMS_E530D59E", LocaleContextHolder.getLocale()));
        }

        // 不支持不同托盘的拣货任务一起处理
        String containerCode = wmsOutPickTasks.get(0).getContainerCode();
        // All tasks must be on the first task's container.
        if(wmsOutPickTasks.stream().anyMatch(item -> !containerCode.equals(item.getContainerCode()))){
            throw new BaseException(I18nUtil.getMessage("WMS_102A4B33", LocaleContextHolder.getLocale()));
        }

        // The check only needs one UNEXECUTED task. Later steps work on every loaded task.
        List<String> notExecutedIds = wmsOutPickTasks.stream().filter(wmsOutPickTask1 -> wmsOutPickTask1.getState().equals(OutPickTaskStateDict.UNEXECUTED.getCode())).map(WmsOutPickTask::getId).collect(Collectors.toList());

        // Fails when none of the loaded tasks is UNEXECUTED.
        if(CollectionUtil.isEmpty(notExecutedIds)){
            throw new BaseException(I18nUtil.getMessage("WMS_A3BF1AD9", LocaleContextHolder.getLocale()));
        }

        // 从拣货任务中获取单据id信息
        List<String> orderIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getOrderId).collect(Collectors.toList());

        // Loaded tasks are keyed by id for the grouping below.
        Map<String, WmsOutPickTask> wmsOutPickTaskMap = wmsOutPickTasks.stream().collect(Collectors.toMap(WmsOutPickTask::getId, Function.identity()));

        // 对于不同stockId的释放出库锁定
        List<ReleaseOutLockDto> releaseOutLockDtos = new ArrayList<>();

        // Releases the out lock per old stock record. Assigned quantities of the requested tasks
        // are summed by their stock id; for example, tasks of 4 and 6 on stock S release 10 from S
        // in one entry.
        Map<String, Long> stockIdAssignedNumMap = regenWmsOutPickTaskVOS.stream().collect(Collectors.groupingBy(item -> {
            WmsOutPickTask wmsOutPickTask1 = wmsOutPickTaskMap.get(item.getPickTaskId());
            if(wmsOutPickTask1 == null){
                throw new BaseException(I18nUtil.getMessage("WMS_C959C856", LocaleContextHolder.getLocale()));
            }
            return wmsOutPickTask1.getStockId();
        }, Collectors.summingLong(item -> {
            WmsOutPickTask wmsOutPickTask1 = wmsOutPickTaskMap.get(item.getPickTaskId());
            if(wmsOutPickTask1 == null){
                throw new BaseException(I18nUtil.getMessage("WMS_C959C856", LocaleContextHolder.getLocale()));
            }
            return wmsOutPickTask1.getAssignedNum().longValue();
        })));

        // One release entry is built per old stock id.
        stockIdAssignedNumMap.forEach((key, value) -> {
            ReleaseOutLockDto releaseOutLockDto = new ReleaseOutLockDto();
            releaseOutLockDto.setStockId(key);
            releaseOutLockDto.setOutLockQty(value);
            releaseOutLockDtos.add(releaseOutLockDto);
        });

        // 释放出库锁定
        wmsStockFeignClient.releaseOutLocks(releaseOutLockDtos);

        // The old locations become FREE without any condition on their current status, unlike the
        // conditional release used on completion.
        List<String> locationIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getOutLocationId).collect(Collectors.toList());
        // 更新原来的库位状态为空闲
        UpdateCargoLocationStatueVo param = new UpdateCargoLocationStatueVo().setLocationIds(locationIds).setUsageStatus(CargoLocationsStatus.UsageStatus.FREE);
        // All old locations are freed in one call.
        wmsCargoLocationsFeignClient.updateLocationState(param);

        // 更新原来的托盘状态为空闲
        ContainersStatusVo containersStatusVo = new ContainersStatusVo().setLpnNos(wmsOutPickTasks.stream().map(WmsOutPickTask::getContainerCode).collect(Collectors.toList())).setUsageStatus(CargoLocationsStatus.UsageStatus.FREE.getCode());
        // The old containers' usage becomes FREE.
        wmsContainersFeignClient.updateStatus(containersStatusVo);

        // 订单信息
        List<WmsOutOrder> wmsOutOrders = wmsOutOrderManager.listByIds(orderIds);
        // Fails when none of the tasks' orders exist. The order map is used later for the WCS
        // requests.
        if(CollectionUtil.isEmpty(wmsOutOrders)){
            throw new BaseException(I18nUtil.getMessage("WMS_0485BAC9", LocaleContextHolder.getLocale()));
        }
        // Orders are keyed by id for the WCS requests.
        Map<String, WmsOutOrder> wmsOutOrderMap = wmsOutOrders.stream().collect(Collectors.toMap(WmsOutOrder::getId, Function.identity()));

        // 收集新的stockId
        List<String> pstockIds = regenWmsOutPickTaskVOS.stream().map(RegenWmsOutPickTaskVO::getNewStockId).filter(StringUtil::isNotEmpty).collect(Collectors.toList());

        // At least one entry must name new stock, even when changeStock is set.
        if(pstockIds.isEmpty()){
            throw new BaseException(I18nUtil.getMessage("WMS_3B3D1A3D", LocaleContextHolder.getLocale()));
        }

        // 对于形如 xx1,xx2 的情况需要再次拆分到单独的stockIds容器中
        List<String> stockIds = new ArrayList<>();
        // Entries may list several stock ids. For example, S1, S2 becomes S1 and S2 with spaces
        // trimmed.
        pstockIds.forEach(pstockId -> stockIds.addAll(Arrays.stream(pstockId.split(",")).map(String::trim).collect(Collectors.toList())));

        // 查询新库存信息
        CommonResult<List<WmsStock>> commonResult = wmsStockFeignClient.queryStockByIds(stockIds);
        // A failed stock query passes on the service's message.
        if(!commonResult.getState()){
            throw new BaseException(commonResult.getMessage());
        }
        // These stock objects are changed in memory below and then saved in one batch.
        List<WmsStock> wmsStocks = commonResult.getValue();

        // 收集库位编号
        List<String> locationCodes = wmsStocks.stream().map(WmsStock::getLocationCode).collect(Collectors.toList());
        // 收集托盘编号
        List<String> lpnNos = wmsStocks.stream().map(WmsStock::getLpnNo).collect(Collectors.toList());
        // Containers of the new stock are fetched by LPN.
        CommonResult<List<WmsContainers>> containersByCodes = wmsContainersFeignClient.getContainerByCodes(lpnNos);
        if(!containersByCodes.getState()){
            throw new BaseException(containersByCodes.getMessage());
        }
        // Containers are keyed by code for the filter and the FREE check below.
        Map<String, WmsContainers> containersByCodeMap = containersByCodes.getValue().stream().collect(Collectors.toMap(WmsContainers::getCode, Function.identity()));

        // Locations of the new stock are fetched by code.
        CommonResult<List<WmsCargoLocations>> cargoLocationsByCodes = wmsCargoLocationsFeignClient.queryByCodes(locationCodes);
        // Locations are keyed by code because the filter matches them through the stock's location
        // code.
        Map<String, WmsCargoLocations> cargoLocationsByCodeMap = cargoLocationsByCodes.getValue().stream().collect(Collectors.toMap(WmsCargoLocations::getCode, Function.identity()));


        // Per-task problems are collected here and thrown at the end, after every save and remote
        // call.
        StringBuilder errorMsg = new StringBuilder();
        List<String> newLocationIds = new ArrayList<>();
        List<String> newContainerCodes = new ArrayList<>();
        List<WmsOutPickTask> newWmsOutPickTasks = new ArrayList<>();
        List<WmsOutPickTask> standardWmsOutPickTasks = new ArrayList<>();

        // The old stock ids are used by the changeStock step.
        Set<String> oldStockIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getStockId).collect(Collectors.toSet());

        // Holds the tasks kept on their old stock, whose location is refreshed under changeStock.
        List<WmsOutPickTask> noChangePickTask = new ArrayList<>();

        // Each task is rebound on its own, possibly split into several tasks across new stock
        // records.
        for(WmsOutPickTask wmsOutPickTask : wmsOutPickTasks){
            // Each task is matched to its request entry by task id.
            RegenWmsOutPickTaskVO regenWmsOutPickTaskVO = regenWmsOutPickTaskMap.get(wmsOutPickTask.getId());
            String newStockId = regenWmsOutPickTaskVO.getNewStockId();
            // A task with no new stock is kept as it is under changeStock. Otherwise it is
            // reported.
            if(StringUtils.isEmpty(newStockId)){
                // 对存在changeStock的进行不管。
                if(changeStock){
                    noChangePickTask.add(wmsOutPickTask);
                } else {
                    errorMsg.append(wmsOutPickTask.getGoodsCode()).append(I18nUtil.getMessage("WMS_0086B948", LocaleContextHolder.getLocale())).append("<br/>");
                }
                continue;
            }
            List<String> newStockIds = Arrays.stream(newStockId.split(",")).map(String::trim).collect(Collectors.toList());
            // A task cannot be rebound to a list that contains its current stock.
            if(newStockIds.contains(wmsOutPickTask.getStockId())){
                errorMsg.append(wmsOutPickTask.getGoodsCode()).append(I18nUtil.getMessage("WMS_2AA7C1E3", LocaleContextHolder.getLocale())).append("<br/>");
                continue;
            }

            // 从集合中筛选对应的库存信息
            Map<String, WmsStock> pickTaskWmsStockMap = wmsStocks.stream().filter(wmsStock -> {
                // Candidates come from every fetched stock record, not only this task's ids. A
                // record whose container is known must have an enabled container, sit on a
                // non-VIRTUAL location, and have a FREE container, or an OUT_ORDER one if the
                // record is among this task's ids. A record whose container is not known passes.
                WmsCargoLocations wmsCargoLocations = cargoLocationsByCodeMap.get(wmsStock.getLocationCode());
                // Records whose container is not found, or that have no LPN, pass the filter.
                if (containersByCodeMap.containsKey(wmsStock.getLpnNo()) && StringUtil.isNotEmpty(wmsStock.getLpnNo())) {
                    WmsContainers wmsContainers = containersByCodeMap.get(wmsStock.getLpnNo());

                    Integer enabled = wmsContainers.getEnabled();
                    // An enabled value of 0 excludes the record.
                    if(Objects.equals(enabled, 0)){
                        return false;
                    }
                    String usageStatus = wmsContainers.getUsageStatus();
                    // Records on VIRTUAL locations are excluded.
                    return !LocationTypeDict.VIRTUAL.getCode().equals(wmsCargoLocations.getLocationType()) && (usageStatus.equals(CargoLocationsStatus.UsageStatus.FREE.getCode()) || (usageStatus.equals(CargoLocationsStatus.UsageStatus.OUT_ORDER.getCode()) && newStockIds.contains(wmsStock.getId())));
                }
                return true;
            }).collect(Collectors.toMap(WmsStock::getId, Function.identity()));

            // A task with no usable candidate is reported and stays as it was.
            if(pickTaskWmsStockMap.isEmpty()){
                errorMsg.append(wmsOutPickTask.getGoodsCode()).append(I18nUtil.getMessage("WMS_7EEAEDF3", LocaleContextHolder.getLocale())).append("<br/>");
                continue;
            }
            // The quantity to rebind is the task's whole assigned quantity.
            long newAssignNum = wmsOutPickTask.getAssignedNum().longValue();
            Iterator<Map.Entry<String, WmsStock>> iterator = pickTaskWmsStockMap.entrySet().iterator();
            // Candidates come from a HashMap built by Collectors.toMap, so the order they are
            // tried in is not the order of the request.
            newStockId = iterator.next().getKey();
            // Each pass binds the current task object to one record for the smaller of the
            // remaining quantity and the record's usable quantity. Example: assigned 10, S1 has 6
            // and S2 has 8. The original task gets 6 from S1, and a copy then gets 4 from S2.
            while (newAssignNum > 0){
                WmsStock wmsStock = pickTaskWmsStockMap.get(newStockId);
                wmsOutPickTask.setStockId(wmsStock.getId());
                wmsOutPickTask.setWmsStock(wmsStock);
                wmsOutPickTask.setGoodsId(wmsStock.getGoodsId());
                wmsOutPickTask.setGoodsName(wmsStock.getGoodsName());
                wmsOutPickTask.setGoodsCode(wmsStock.getGoodsCode());

                // The assigned quantity starts as the whole remainder.
                wmsOutPickTask.setAssignedNum(new BigDecimal(newAssignNum));

                // 如果增加后超出库存可用量，那就是库存可用量
                if(wmsStock.getUsageQty() < newAssignNum){
                    // The assigned quantity is capped at the record's usable quantity.
                    wmsOutPickTask.setAssignedNum(new BigDecimal(wmsStock.getUsageQty()));
                }
                // This is the slice that is locked on the stock record.
                long assignedNum = wmsOutPickTask.getAssignedNum().longValue();

                // 锁定本拣货数量
                long qty = wmsOutPickTask.getQty().longValue();
                Long outLockQty = wmsStock.getOutLockQty();
                // The out lock goes up and the usable quantity goes down on the in-memory stock,
                // so a later task in this call sees the lower usable quantity.
                wmsStock.setOutLockQty(outLockQty + assignedNum);
                wmsStock.setUsageQty(wmsStock.getUsageQty() - assignedNum);
                wmsOutPickTask.setOutBatch(wmsStock.getOwnerBatchNo());

                // The location lock is taken for each slice, using the stock's location id.
                redisLock.tryLockAndAutoUnLock(wmsStock.getLocationId(), I18nUtil.getMessage("WMS_E60FA7CC", LocaleContextHolder.getLocale()), 100);
                wmsOutPickTask.setOutLocationId(wmsStock.getLocationId());
                wmsOutPickTask.setOutLocation(wmsStock.getLocationCode());
                wmsOutPickTask.setRealLocationCode(wmsStock.getLocationCode());


                // The task moves to the new stock's container as well as its location.
                wmsOutPickTask.setContainerCode(wmsStock.getLpnNo());

                // 锁定库位
                newLocationIds.add(wmsStock.getLocationId());
                // 锁定托盘
                newContainerCodes.add(wmsStock.getLpnNo());
                // Only slices on a FREE container are queued for a new WCS out request.
                if (containersByCodeMap.containsKey(wmsStock.getLpnNo()) && StringUtil.isNotEmpty(wmsStock.getLpnNo())) {
                    String usageStatus = containersByCodeMap.get(wmsStock.getLpnNo()).getUsageStatus();
                    // 空闲的托盘
                    if(CargoLocationsStatus.UsageStatus.FREE.getCode().equals(usageStatus)){
                        // 待wcs下发的集合
                        standardWmsOutPickTasks.add(wmsOutPickTask);
                    }
                }

                // Every slice is saved, including the original task object.
                newWmsOutPickTasks.add(wmsOutPickTask);

                // The remainder drops by the slice just bound.
                newAssignNum -= wmsOutPickTask.getAssignedNum().longValue();
                // Once the whole quantity is bound, the last object is not copied.
                if(newAssignNum <= 0){
                    break;
                }
                // A copy of the task carries the next slice.
                wmsOutPickTask = BeanUtil.copyProperties(wmsOutPickTask, WmsOutPickTask.class);
                // A null id makes saveOrUpdateBatch insert the copy as a new task.
                wmsOutPickTask.setId(null);
                // 说明当前库存不够了
                if(wmsStock.getUsageQty() <= 0){
                    // Reached only after a pass used the whole usable quantity of the record, so
                    // the next candidate is tried.
                    if(iterator.hasNext()){
                        newStockId = iterator.next().getKey();
                        continue;
                    }
                    // No candidate is left, so the rest of the quantity stays unbound and the
                    // unsaved copy is dropped.
                    break;
                }
            }
        }
        // 更新库存
        wmsStockFeignClient.updateBatchAndReleaseLocation(wmsStocks);

        // The old stock records go through changeStockAndReleaseLocation and are then read again.
        // Tasks kept on them take the locations those records now hold.
        if(changeStock){
            wmsStockFeignClient.changeStockAndReleaseLocation(oldStockIds);
            CommonResult<List<WmsStock>> listCommonResult = wmsStockFeignClient.queryStockByIds(oldStockIds.stream().collect(Collectors.toList()));
            List<WmsStock> wmsStockList = listCommonResult.getValue();
            Map<String, WmsStock> wmsStockMap = wmsStockList.stream().collect(Collectors.toMap(WmsStock::getId, Function.identity()));
            // 将不变的任务库位信息进行刷新
            noChangePickTask.forEach(task -> {
                // The task's stock is looked up among the re-read records.
                WmsStock wmsStock = wmsStockMap.get(task.getStockId());
                task.setOutLocation(wmsStock.getLocationCode());
                task.setOutLocationId(wmsStock.getLocationId());
                task.setOutLocationName(wmsStock.getLocationCode());
                task.setRealLocationCode(wmsStock.getLocationCode());
            });
            // Kept tasks are saved together with the rebound ones.
            newWmsOutPickTasks.addAll(noChangePickTask);
        }


        // 锁定库位
        if(!newLocationIds.isEmpty()){
            // The new locations become OUT_ORDER, with one entry per slice.
            UpdateCargoLocationStatueVo newParam = new UpdateCargoLocationStatueVo().setLocationIds(newLocationIds).setUsageStatus(CargoLocationsStatus.UsageStatus.OUT_ORDER);
            wmsCargoLocationsFeignClient.updateLocationState(newParam);
        }

        if(!newContainerCodes.isEmpty()){
            // The new containers become OUT_ORDER.
            ContainersStatusVo newContainersStatusVo = new ContainersStatusVo().setLpnNos(newContainerCodes).setUsageStatus(CargoLocationsStatus.UsageStatus.OUT_ORDER.getCode());
            wmsContainersFeignClient.updateStatus(newContainersStatusVo);
        }

        // Rows with ids are updated and the split copies are inserted, so every task has its id
        // before the WCS requests are built.
        this.saveOrUpdateBatch(newWmsOutPickTasks);

        // Requests are built after the save so that every queued task, including the inserted
        // copies, has an id.
        if(!standardWmsOutPickTasks.isEmpty()){
            send2WcsTask(standardWmsOutPickTasks, wmsOutOrderMap);
        }

        // Problems with single tasks surface only here. The exception then rolls back this
        // transaction's database writes, since rollbackFor covers Exception.
        if(errorMsg.length() > 0){
            throw new BaseException(errorMsg.toString());
        }
        // Reached only when every task was rebound or kept.
        return CommonResult.success(I18nUtil.getMessage("WMS_211746DC", LocaleContextHolder.getLocale()));
    }

    /**
     * Requests new WCS out tasks for the given tasks that are UNEXECUTED. It requires at least one
     * such task and at least one of their orders to exist.
     */
    @Override
    @Transactional
    public void resend2Wcs(List<String> ids) {
        List<WmsOutPickTask> wmsOutPickTasks = this.listByIds(ids);
        // Only UNEXECUTED tasks are sent again.
        List<String> notExecutedIds = wmsOutPickTasks.stream().filter(wmsOutPickTask -> wmsOutPickTask.getState().equals(OutPickTaskStateDict.UNEXECUTED.getCode())).map(WmsOutPickTask::getId).collect(Collectors.toList());

        if(CollectionUtil.isEmpty(notExecutedIds)){
            throw new BaseException(I18nUtil.getMessage("WMS_A3BF1AD9", LocaleContextHolder.getLocale()));
        }
        // Tasks in other states are dropped before orders are loaded.
        wmsOutPickTasks.removeIf(wmsOutPickTask -> !notExecutedIds.contains(wmsOutPickTask.getId()));
        List<String> orderIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getOrderId).collect(Collectors.toList());
        // The orders of the remaining tasks are loaded for their floor and priority.
        List<WmsOutOrder> wmsOutOrders = wmsOutOrderManager.listByIds(orderIds);
        if(CollectionUtil.isEmpty(wmsOutOrders)){
            throw new BaseException(I18nUtil.getMessage("WMS_0485BAC9", LocaleContextHolder.getLocale()));
        }
        Map<String, WmsOutOrder> wmsOutOrderMap = wmsOutOrders.stream().collect(Collectors.toMap(WmsOutOrder::getId, Function.identity()));
        // Goes through the same request building as the rebind, including the location lock and
        // the OUT_ORDER marking.
        send2WcsTask(wmsOutPickTasks, wmsOutOrderMap);
    }

    /**
     * Builds the WCS requests order by order into one shared list, so tasks of different orders on
     * one container merge, then sends them in one batch. The created WCS task codes are not copied
     * back onto the tasks here.
     */
    private void send2WcsTask(List<WmsOutPickTask> wmsOutPickTasks, Map<String, WmsOutOrder> wmsOutOrderMap) {
        // 待创建的wcs任务集合
        List<CreateWcsTaskVo> createWcsTaskList = new ArrayList<>();
        // Tasks are grouped by order id, so each group is built with its own order.
        Map<String, List<WmsOutPickTask>> wmsOutPickTaskMapByOrderId = wmsOutPickTasks.stream().collect(Collectors.groupingBy(WmsOutPickTask::getOrderId));

        wmsOutPickTaskMapByOrderId.forEach((orderId, wmsOutPickTasksByOrderId) -> {
            WmsOutOrder wmsOutOrder = wmsOutOrderMap.get(orderId);
            getCreateWcsTaskVos(wmsOutOrder, wmsOutPickTasksByOrderId, createWcsTaskList);
        });
        // Nothing is sent when every task merged or none was queued.
        if(!createWcsTaskList.isEmpty()){
            wcsFeignClient.createWcsTaskBatch(createWcsTaskList);
        }
    }

    /**
     * 根据托盘编号查询待拣货的拣货任务
     *
     * @param containerCode 托盘编号
     * @return 拣货任务
     */
    @Override
    public List<WmsOutPickTask> queryByLpnNo(String containerCode) {
        // Only UNEXECUTED tasks on the container are returned.
        LambdaQueryWrapper<WmsOutPickTask> wrapper = Wrappers.lambdaQuery(WmsOutPickTask.class)
                .eq(WmsOutPickTask::getContainerCode, containerCode)
                .eq(WmsOutPickTask::getState, OutPickTaskStateDict.UNEXECUTED.getCode());
        return this.list(wrapper);
    }

    @Override
    public List<WmsOutPickTask> queryByLpnNos(List<String> containerCodes) {
        // Same filter as queryByLpnNo for a list of containers.
        LambdaQueryWrapper<WmsOutPickTask> wrapper = Wrappers.lambdaQuery(WmsOutPickTask.class)
                .in(WmsOutPickTask::getContainerCode, containerCodes)
                .eq(WmsOutPickTask::getState, OutPickTaskStateDict.UNEXECUTED.getCode());
        return this.list(wrapper);
    }

    /**
     * 根据容器编号自动完成对应的任务
     *
     * @param lpnNo 容器编号
     */
    @Override
    @Transactional
    public void autoCompleteTaskByLpnNo(String lpnNo) {
        // Completes every UNEXECUTED task on the container in full at its planned location. It
        // skips the container follow-up, so no CLOUT_IN request is made and the container is not
        // freed here.
        List<WmsOutPickTask> wmsOutPickTasks = queryByLpnNo(lpnNo);
        // A container with no open task is a no-op.
        if(CollectionUtil.isEmpty(wmsOutPickTasks)){
            return;
        }
        List<String> ids = wmsOutPickTasks.stream().map(WmsOutPickTask::getId).collect(Collectors.toList());
        // Each task runs under its own lock and WCS check, and the first failure throws.
        for(String id : ids){
            completeTask(id);
        }
    }

    // 拣货任务待拣货状态、未发现库存状态支持更新库位
    @Override
    public CommonResult<String> updateLocationByLpnNo(WmsOutPickTask outPickTask) {
        // Both UNEXECUTED and NOT_FOUND_STOCK tasks on the container are moved.
        LambdaQueryWrapper<WmsOutPickTask> wrapper = Wrappers.lambdaQuery(WmsOutPickTask.class)
                .eq(WmsOutPickTask::getContainerCode, outPickTask.getContainerCode())
                .in(WmsOutPickTask::getState, OutPickTaskStateDict.UNEXECUTED.getCode(), OutPickTaskStateDict.NOT_FOUND_STOCK.getCode());
        int count = super.count(wrapper);
        // With no such task, it returns success without writing.
        if (count == 0) {
            return CommonResult.ok();
        }
        // The real location is set to the new out location too, so a later completion or
        // relocation check sees them equal.
        LambdaUpdateWrapper<WmsOutPickTask> updateWrap = Wrappers.lambdaUpdate(WmsOutPickTask.class)
                .set(WmsOutPickTask::getOutLocationId, outPickTask.getOutLocationId())
                .set(WmsOutPickTask::getOutLocation, outPickTask.getOutLocation())
                .set(WmsOutPickTask::getOutLocationName, outPickTask.getOutLocationName())
                .set(WmsOutPickTask::getRealLocationCode, outPickTask.getOutLocation())
                .set(WmsOutPickTask::getUpdateTime, LocalDateTime.now())
                .eq(WmsOutPickTask::getContainerCode, outPickTask.getContainerCode())
                .in(WmsOutPickTask::getState, OutPickTaskStateDict.UNEXECUTED.getCode(), OutPickTaskStateDict.NOT_FOUND_STOCK.getCode());
        // One update covers every matching task of the container.
        this.update(updateWrap);
        return CommonResult.ok();
    }

    /**
     * 根据旧的库存ID更新对应的库存ID
     * @param updateStockIdVOS
     * @return
     */
    @Override
    public CommonResult<String> updateStockId(List<UpdateStockIdVO> updateStockIdVOS) {
        // Entries are keyed by source stock id, so a repeated source id makes toMap throw.
        Map<String, UpdateStockIdVO> sourceStockIdMap = updateStockIdVOS.stream().collect(Collectors.toMap(UpdateStockIdVO::getSourceStockId, item -> item));
        QueryWrapper<WmsOutPickTask> query = Wrappers.query();
        // Only tasks whose order, joined under the WOO alias, is PICKED are repointed.
        query.in("WOPT.STOCK_ID_", updateStockIdVOS.stream().map(UpdateStockIdVO::getSourceStockId).collect(Collectors.toList()))
                .eq("WOO.ORDER_STATUS_", WmsOutOrderStatusDict.PICKED.getCode());
        List<WmsOutPickTask>  wmsOutPickTasks =  baseMapper.queryOutPickTask(query);
        if(! wmsOutPickTasks.isEmpty()){
            wmsOutPickTasks.forEach(wmsOutPickTask -> {
                // Every returned task's stock id is among the source ids, so the lookup finds an
                // entry.
                wmsOutPickTask.setStockId(sourceStockIdMap.get(wmsOutPickTask.getStockId()).getTargetStockId());
            });
            // Rows are updated by id in one batch.
            updateBatchById(wmsOutPickTasks);
        }

        return CommonResult.ok();
    }

    /**
     * Cancels tasks that are all UNEXECUTED. It marks them CANCELLED, takes their assigned
     * quantity off the stock out locks, writes CANCEL_TASK history and recomputes each affected
     * order's status from all its tasks.
     */
    @Override
    @Transactional
    public void batchCancelTask(List<String> ids) {

        // 先检查所有任务是否处于待拣货(UNEXECUTED)状态
        LambdaQueryWrapper<WmsOutPickTask> queryWrapper = Wrappers.lambdaQuery(WmsOutPickTask.class)
                .in(WmsOutPickTask::getId, ids)
                .eq(WmsOutPickTask::getState, OutPickTaskStateDict.UNEXECUTED.getCode());

        // Lists the tasks that are UNEXECUTED among the ids.
        List<WmsOutPickTask> wmsOutPickTasks = super.list(queryWrapper);
        // A missing id, a task in another state or an id given twice all make the counts differ,
        // and the whole call is rejected before any change.
        if (wmsOutPickTasks.size() != ids.size()) {
            throw new BaseException(I18nUtil.getMessage("WMS_B8B9BD00", LocaleContextHolder.getLocale()));
        }

        // Every id is set to CANCELLED in one statement.
        LambdaUpdateWrapper<WmsOutPickTask> updateWrap = Wrappers.lambdaUpdate(WmsOutPickTask.class)
                .set(WmsOutPickTask::getState, OutPickTaskStateDict.CANCELLED.getCode())
                .set(WmsOutPickTask::getUpdateTime, LocalDateTime.now())
                .in(WmsOutPickTask::getId, ids);
        // Task states change before any stock update.
        update(updateWrap);

        // 释放库存：查询任务对应的库存，记录原数量，并按任务分配量扣减出库锁定数量（不小于0）
        List<String> stockIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getStockId).collect(Collectors.toList());
        // One record per distinct stock id is read.
        List<WmsStock> wmsStocks = wmsStockFeignClient.queryStockByIds(stockIds).getValue();
        // Stock records are keyed by id, so tasks on the same stock share one object.
        Map<String, WmsStock> stockMap = wmsStocks.stream().collect(Collectors.toMap(WmsStock::getId, item -> item));

        // Tasks sharing a stock reduce the same object one after another. For example, a lock of
        // 10 with tasks of 4 and 3 ends at 3, and a lock can never go below 0.
        wmsOutPickTasks.forEach(wmsOutPickTask -> {
            WmsStock wmsStock = stockMap.get(wmsOutPickTask.getStockId());
            wmsStock.setOriginalQty(BigDecimal.valueOf(wmsStock.getTotalQty()));
            // The out lock drops by the task's assigned quantity, floored at 0.
            wmsStock.setOutLockQty(Math.max(wmsStock.getOutLockQty() - wmsOutPickTask.getAssignedNum().longValue(), 0L));
        });
        // All changed stock is saved in one batch.
        wmsStockFeignClient.updateBatchAndReleaseLocation(wmsStocks);

        // 添加取消任务的库存锁定历史
        List<LockStockHistoryVO> lockStockHistoryVOS = new ArrayList<>();
        // One history entry per cancelled task, with business type T301 and the task's assigned
        // quantity.
        wmsOutPickTasks.forEach(wmsOutPickTask -> {
            WmsStock wmsStock = stockMap.get(wmsOutPickTask.getStockId());
            LockStockHistoryVO lockStockHistoryVO = new LockStockHistoryVO();
            lockStockHistoryVO.setWmsStock(wmsStock);
            lockStockHistoryVO.setHistoryTypeDict(WmsStockHistoryTypeDict.CANCEL_TASK);
            lockStockHistoryVO.setBusinessTypeEnum(BusinessTypeEnum.T301);
            lockStockHistoryVO.setTotalQty(wmsStock.getTotalQty());
            lockStockHistoryVO.setLockQty(wmsOutPickTask.getAssignedNum().longValue());
            lockStockHistoryVOS.add(lockStockHistoryVO);
        });
        // History entries are sent in one batch.
        wmsStockFeignClient.addStockLockHistoryBatch(lockStockHistoryVOS);

        // 根据拣货任务状态更新出库单状态
        List<String> orderIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getOrderId).distinct().collect(Collectors.toList());

        // Each affected order is judged on all its tasks, re-read after the state update. A task
        // in any other state, such as NOT_FOUND_STOCK, counts only in the total. For example, one
        // cancelled task and one NOT_FOUND_STOCK task match neither branch, and the order keeps
        // its status.
        for (String orderId : orderIds) {

            // 检查该订单下的所有拣货任务状态
            List<WmsOutPickTask> allTasksForOrder = this.list(
                    Wrappers.lambdaQuery(WmsOutPickTask.class)
                            .eq(WmsOutPickTask::getOrderId, orderId)
            );

            // 统计不同状态的任务数量
            long totalTasks = allTasksForOrder.size();
            // Counts the order's cancelled tasks.
            long cancelledTasks = allTasksForOrder.stream()
                    .filter(task -> OutPickTaskStateDict.CANCELLED.getCode().equals(task.getState()))
                    .count();
            // Counts the order's executed tasks.
            long completedTasks = allTasksForOrder.stream()
                    .filter(task -> OutPickTaskStateDict.EXECUTED.getCode().equals(task.getState()))
                    .count();
            // 未执行的任务数量
            long unexecutedTasks = allTasksForOrder.stream()
                    .filter(task -> OutPickTaskStateDict.UNEXECUTED.getCode().equals(task.getState()))
                    .count();

            // 根据任务状态决定订单状态
            if (cancelledTasks == totalTasks) {
                // 全部任务都是取消状态，订单状态改为已取消
                WmsOutOrder wmsOutOrder = wmsOutOrderManager.get(orderId);
                // Every task of the order is cancelled, so the order is cancelled as well.
                wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.CANCELLED.getCode());
                wmsOutOrderManager.update(wmsOutOrder);
            } else if (completedTasks > 0 && cancelledTasks > 0 && unexecutedTasks == 0) {
                // 存在至少一个完成(EXECUTED)状态和一个取消状态，且没有待执行的任务
                WmsOutOrder wmsOutOrder = wmsOutOrderManager.get(orderId);

                // 从策略配置中获取拣货完成后是否立即扣减库存的策略，项目策略可以为空
                CommonResult<List<String>> projectStrategy = wmsProjectIoStrategyFeignClient.getProjectStrategy(wmsOutOrder.getProjectId(), "stockAdjust");
                // A null or empty strategy list means no deduction at pick time, and the order
                // ends as PICKED.
                List<String> strategyValues = projectStrategy.getValue();
                
                // This follows the same rule as updateOrderAndDetail: under PICKING_COMPLETED,
                // picked stock was already deducted.
                boolean isPickingCompletedDeductStock = false;
                // Guards against a null strategy value as well as an empty list.
                if (strategyValues != null && !strategyValues.isEmpty()) {
                    String strategy = strategyValues.get(0);
                    isPickingCompletedDeductStock = StockAdjustStrategyEnum.PICKING_COMPLETED.getStrategy().equals(strategy);
                }
                
                // 根据策略决定订单状态：如果策略是拣货完成即扣减库存，则设为出库中，否则设为拣货完成
                if(isPickingCompletedDeductStock) {
                    // Under PICKING_COMPLETED the order becomes OUTBOUND.
                    wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.OUTBOUND.getCode());
                } else {
                    // Otherwise the order becomes PICKED.
                    wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.PICKED.getCode());
                }
                // Orders that still have UNEXECUTED tasks reach neither branch and keep their
                // status.
                wmsOutOrderManager.update(wmsOutOrder);
            }
            // 如果未执行的任务(UNEXECUTED)仍存在，则不改变订单状态，保持原状态
        }
    }

    @Override
    public List<WmsOutPickTask> queryByOrderDetailIds(List<String> orderDetailIds) {
        // An empty or null list returns a new empty list without querying.
        if(CollUtil.isEmpty(orderDetailIds)){
            return Lists.newArrayList();
        }
        // The ids are split into chunks of at most 1000, each placed in its own IN list and joined
        // with OR inside one bracket; for example, 2500 ids give three IN lists.
        LambdaQueryWrapper<WmsOutPickTask> wrap = Wrappers.lambdaQuery(WmsOutPickTask.class).and(w -> {
            CollUtil.split(orderDetailIds, 1000).forEach(idList -> {
                w.or().in(WmsOutPickTask::getOrderDetailId, idList);
            });
        });
        // Runs the chunked query.
        return list(wrap);
    }

    @Override
    public void cancelTasks(List<WmsOutPickTask> wmsOutPickTasks) {
        // A null or empty list does nothing.
        if(CollUtil.isEmpty(wmsOutPickTasks)){
            return;
        }
        // Only tasks on a container can have WCS tasks to cancel.
        List<String> ids = wmsOutPickTasks.stream().filter(m -> StringUtil.isNotEmpty(m.getContainerCode())).map(m -> m.getId()).collect(Collectors.toList());
        if(BeanUtils.isNotEmpty(ids)){
            // Passes the ids to baseMapper.queryWcsNotStartTasks, and only the tasks it returns
            // have their containers' WCS tasks cancelled.
            List<WmsOutPickTask> outPickTaskList = baseMapper.queryWcsNotStartTasks(ids);
            if(BeanUtils.isNotEmpty(outPickTaskList)){
                // The request names only the distinct containers. It sets no business type and no
                // status filter, unlike the cancel request used during generation.
                wcsFeignClient.cancelTask(new CancelTaskRequest().setContainerCodeList(outPickTaskList.stream().map(m->m.getContainerCode()).distinct().collect(Collectors.toList())));
            }
        }
        // Every given task is then cancelled, with or without a container.
        List<String> cancelIds = wmsOutPickTasks.stream().map(m -> m.getId()).collect(Collectors.toList());
        // batchCancelTask rejects the whole list if any task is not UNEXECUTED.
        batchCancelTask(cancelIds);
    }

    /**
     * Reverses batchCancelTask. Every id must be CANCELLED. The tasks become UNEXECUTED, their
     * assigned quantity is added back to the stock out locks, OUT_LOCK history is written and each
     * order returns to PICKING or PENDING_PICKUP.
     */
    @Override
    @Transactional
    public void reassignCancelledTask(List<String> ids) {
        // 先检查所有任务是否存在且状态为已取消(CANCELLED)
        LambdaQueryWrapper<WmsOutPickTask> queryWrapper = Wrappers.lambdaQuery(WmsOutPickTask.class)
                .in(WmsOutPickTask::getId, ids)
                .eq(WmsOutPickTask::getState, OutPickTaskStateDict.CANCELLED.getCode());

        // Lists the tasks that are CANCELLED among the ids.
        List<WmsOutPickTask> wmsOutPickTasks = super.list(queryWrapper);
        // A missing id, a task not in CANCELLED or an id given twice all make the counts differ,
        // and the call is rejected.
        if (wmsOutPickTasks.size() != ids.size()) {
            throw new BaseException(I18nUtil.getMessage("WMS_AEFE6AE4", LocaleContextHolder.getLocale()));
        }

        // 将拣货任务状态从已取消(CANCELLED)改为待拣货(UNEXECUTED)
        LambdaUpdateWrapper<WmsOutPickTask> updateWrap = Wrappers.lambdaUpdate(WmsOutPickTask.class)
                .set(WmsOutPickTask::getState, OutPickTaskStateDict.UNEXECUTED.getCode())
                .set(WmsOutPickTask::getUpdateTime, LocalDateTime.now())
                .in(WmsOutPickTask::getId, ids);
        // The state changes before the stock check below, which can still throw.
        update(updateWrap);

        // 重新锁定库存，执行取消任务时的逆向操作
        List<String> stockIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getStockId).collect(Collectors.toList());
        // Stock is read for each task.
        List<WmsStock> wmsStocks = wmsStockFeignClient.queryStockByIds(stockIds).getValue();
        // Stock records are keyed by id, so tasks on the same stock share one object.
        Map<String, WmsStock> stockMap = wmsStocks.stream().collect(Collectors.toMap(WmsStock::getId, item -> item));

        // 检查库存是否足够
        boolean hasSufficientStock = true;
        // Each task's stock must exist and its usable quantity must cover the task's assigned
        // quantity. The first failure stops the check.
        for (WmsOutPickTask wmsOutPickTask : wmsOutPickTasks) {
            WmsStock wmsStock = stockMap.get(wmsOutPickTask.getStockId());
            if (wmsStock == null) {
                hasSufficientStock = false;
                break;
            }
            // 检查可用库存是否足够锁定
            if (wmsStock.getUsageQty() < wmsOutPickTask.getAssignedNum().longValue()) {
                // The first short task ends the loop, and the exception below is thrown.
                hasSufficientStock = false;
                break;
            }
            wmsStock.setOriginalQty(BigDecimal.valueOf(wmsStock.getTotalQty()));
            // Adds back what the cancellation took off. For example, a lock of 2 with a task of 3
            // becomes 5.
            wmsStock.setOutLockQty(wmsStock.getOutLockQty() + wmsOutPickTask.getAssignedNum().longValue());
        }

        // A missing or short stock record rejects the whole call.
        if (!hasSufficientStock) {
            throw new BaseException(I18nUtil.getMessage("WMS_5A2123E2", LocaleContextHolder.getLocale()));
        }

        // 更新库存
        wmsStockFeignClient.updateBatchAndReleaseLocation(wmsStocks);

        // 添加出库锁定历史
        List<LockStockHistoryVO> lockStockHistoryVOS = new ArrayList<>();
        // One OUT_LOCK history entry per task, with the task's assigned quantity.
        wmsOutPickTasks.forEach(wmsOutPickTask -> {
            WmsStock wmsStock = stockMap.get(wmsOutPickTask.getStockId());
            LockStockHistoryVO lockStockHistoryVO = new LockStockHistoryVO();
            lockStockHistoryVO.setWmsStock(wmsStock);
            lockStockHistoryVO.setHistoryTypeDict(WmsStockHistoryTypeDict.OUT_LOCK);
            lockStockHistoryVO.setBusinessTypeEnum(BusinessTypeEnum.T301); // 使用与取消时相同的业务类型
            lockStockHistoryVO.setTotalQty(wmsStock.getTotalQty());
            lockStockHistoryVO.setLockQty(wmsOutPickTask.getAssignedNum().longValue());
            lockStockHistoryVOS.add(lockStockHistoryVO);
        });
        // History entries are sent in one batch.
        wmsStockFeignClient.addStockLockHistoryBatch(lockStockHistoryVOS);

        // 重新启用对应的出库单状态
        List<String> orderIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getOrderId).distinct().collect(Collectors.toList());
        // Each affected order's status is set again from the tasks it now has.
        for (String orderId : orderIds) {
            // 检查该订单下的所有拣货任务状态
            List<WmsOutPickTask> allTasksForOrder = this.list(
                Wrappers.lambdaQuery(WmsOutPickTask.class)
                    .eq(WmsOutPickTask::getOrderId, orderId)
            );

            // 统计已完成的任务数量
            long completedTasks = allTasksForOrder.stream()
                .filter(task -> OutPickTaskStateDict.EXECUTED.getCode().equals(task.getState()))
                .count();

            // Orders that cannot be found are skipped.
            WmsOutOrder wmsOutOrder = wmsOutOrderManager.get(orderId);
            if (wmsOutOrder != null) {
                // 根据订单中已完成的任务状态，设置订单状态
                // 如果有已完成任务，则设置为拣货中状态；如果没有已完成任务，则设置为待拣货状态
                if (completedTasks > 0) {
                    // An order with any executed task is set to PICKING.
                    wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.PICKING.getCode());
                } else {
                    // An order with no executed task goes back to PENDING_PICKUP.
                    wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.PENDING_PICKUP.getCode());
                }
                wmsOutOrderManager.update(wmsOutOrder);
            }
        }
    }
}
