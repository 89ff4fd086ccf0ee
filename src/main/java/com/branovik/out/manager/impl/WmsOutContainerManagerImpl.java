/*
 * Creates and completes container outbound orders. outStore picks an outlet point for the
 * requested floor and container type and finds candidate stock. Under a Redis lock on the granted
 * stock ids it saves the header and one detail per stock row. It then marks containers and
 * locations as out-order, sends WCS transport tasks and locks the stock. noticeCompleteTask is the
 * WCS completion callback: it unlocks and deducts the stock, frees the locations and the
 * container, and marks the detail complete. getInfoByWmsTaskNo builds a single goods line
 * describing a detail, and every method works through the injected remote clients and the current
 * warehouse context.
 */
package com.branovik.out.manager.impl;

import com.beust.jcommander.Strings;
import com.branovik.base.context.WmsContext;
import com.branovik.base.exception.BaseException;
import com.branovik.base.handler.WhcenterIdHandler;
import com.branovik.base.handler.WhcenterIdIgnoreResult;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.base.util.time.TimeUtil;
import com.branovik.out.dao.WmsOutContainerDao;
import com.branovik.out.manager.WmsOutContainerDetailManager;
import com.branovik.out.manager.WmsOutContainerManager;
import com.branovik.out.model.WmsOutContainer;
import com.branovik.out.model.WmsOutContainerDetail;
import com.branovik.base.enums.store.CargoLocationsStatus;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.enums.InContainerTypeEnum;
import com.branovik.store.feignclient.WmsCargoLocationsFeignClient;
import com.branovik.store.feignclient.WmsContainersFeignClient;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsInOutStockPointsFeignClient;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.feignclient.WmsWhcenterFeignClient;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsInOutStockPoints;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsStock;
import com.branovik.store.model.WmsWhcenter;
import com.branovik.store.vo.ContainersStatusVo;
import com.branovik.store.vo.UpdateCargoLocationStatueVo;
import com.branovik.wcs.enums.TaskTypeEnum;
import com.branovik.wcs.enums.WcsTaskBizTypeEnum;
import com.branovik.wcs.feignclient.WcsFeignClient;
import com.branovik.wcs.model.WmsWcsTask;
import com.branovik.wcs.vo.CreateWcsTaskVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class WmsOutContainerManagerImpl extends BaseManagerImpl<WmsOutContainerDao, WmsOutContainer> implements WmsOutContainerManager {
    private final static Logger log = LoggerFactory.getLogger(WmsOutContainerManagerImpl.class);

    @Resource
    WmsPartnerFeignClient wmsPartnerFeignClient;

    @Resource
    WmsCargoLocationsFeignClient wmsCargoLocationsFeignClient;

    @Resource
    WcsFeignClient wcsFeignClient;

    @Resource
    WmsStockFeignClient wmsStockFeignClient;

    @Resource
    WmsGoodsFeignClient wmsGoodsFeignClient;

    @Resource
    WmsInOutStockPointsFeignClient wmsInOutStockPointsFeignClient;

    /**
     * Supplies the lock in outStore; the stock rows handled there are only those whose ids the
     * lock call passes to the callback.
     */
    @Resource
    RedisLock redisLock;

    /**
     * Source of the current warehouse id; getInfoByWmsTaskNo treats an empty result as a reason to
     * read the detail with warehouse filtering ignored.
     */
    @Resource
    WmsContext wmsContext;

    @Resource
    WmsWhcenterFeignClient wmsWhcenterFeignClient;

    @Resource
    WmsContainersFeignClient wmsContainersFeignClient;

    @Resource
    WmsOutContainerDetailManager wmsOutContainerDetailManager;

    @Override
    public WmsOutContainer getDetail(String id) {
        // Loads the header by primary key only; its details are not loaded.
        return get(id);
    }

    @Override
    @Transactional
    public void createOrUpdate(WmsOutContainer wmsOutContainer) {
        saveOrUpdate(wmsOutContainer);
    }

    @Override
    @Transactional
    public CommonResult<String> outStore(WmsOutContainer wmsOutContainer) {
        // All three required inputs are checked before any remote call. The floor travels in
        // lkOutMode at this point.
        Assert.isTrue(StringUtil.isNotEmpty(wmsOutContainer.getType()), I18nUtil.getMessage("WMS_6A1A577F", LocaleContextHolder.getLocale()));
        Assert.isTrue(BeanUtils.isNotEmpty(wmsOutContainer.getStackQty()), I18nUtil.getMessage("WMS_47018A3E", LocaleContextHolder.getLocale()));
        Assert.isTrue(BeanUtils.isNotEmpty(wmsOutContainer.getLkOutMode()), I18nUtil.getMessage("WMS_A0ADFB6C", LocaleContextHolder.getLocale()));

        // The next assert fails when getByType yields nothing for the given type, so containerType
        // is non-null from here on.
        InContainerTypeEnum containerType = InContainerTypeEnum.getByType(wmsOutContainer.getType());
        Assert.isTrue(BeanUtils.isNotEmpty(containerType), I18nUtil.getMessage("WMS_CCF0B7C7", LocaleContextHolder.getLocale()));

        //自动选择出库口
        String floor = wmsOutContainer.getLkOutMode();
        CommonResult<List<String>> wmsInOutStockPointsResult = wmsInOutStockPointsFeignClient.getByFloorAndContainerType(floor
                , containerType.getType());
        Assert.isTrue(wmsInOutStockPointsResult.getState(), I18nUtil.getMessage("WMS_F991B084", LocaleContextHolder.getLocale()) + wmsInOutStockPointsResult.getMessage());
        Assert.isTrue(BeanUtils.isNotEmpty(wmsInOutStockPointsResult.getValue()), I18nUtil.getMessage("WMS_BE38F9CD", LocaleContextHolder.getLocale()));
        String outMode = StringUtil.randomOne(wmsInOutStockPointsResult.getValue());
        Assert.isTrue(StringUtil.isNotEmpty(outMode), I18nUtil.getMessage("WMS_BE38F9CD", LocaleContextHolder.getLocale()));
        wmsOutContainer.setLkOutMode(outMode);


        //校验出库口
        CommonResult<WmsInOutStockPoints> pointByCode = wmsInOutStockPointsFeignClient.getPointByCode(wmsOutContainer.getLkOutMode());
        // Reads the chosen outlet back by code and fails with that code in the message if it is
        // not found.
        Assert.isTrue(pointByCode.getState() && BeanUtils.isNotEmpty(pointByCode.getValue()),
                String.format(I18nUtil.getMessage("WMS_48EA64BA", LocaleContextHolder.getLocale()), wmsOutContainer.getLkOutMode()));
        //出库单设置仓库信息
        String currentWhcenterId = wmsContext.getCurrentWhcenterId(true);
        // The warehouse name is copied onto the header from this lookup; an empty value aborts the
        // request.
        CommonResult<WmsWhcenter> whcenter = wmsWhcenterFeignClient.getWhcenterById(currentWhcenterId);
        Assert.isTrue(BeanUtils.isNotEmpty(whcenter.getValue()), I18nUtil.getMessage("WMS_3CDB4601", LocaleContextHolder.getLocale()));
        //设置基础信息
        wmsOutContainer.setWhcenterId(currentWhcenterId);
        wmsOutContainer.setWhcenterName(whcenter.getValue().getWhName());

        // The id is assigned before saving because createOutDetail copies it into each detail's
        // outId.
        wmsOutContainer.setId(UniqueIdUtil.getSuid());

        //全锁库存,
        WmsStock wmsStock = getWmsStock(wmsOutContainer, containerType);

        // The template from getWmsStock carries goods, owner, warehouse, requested quantity and
        // optional location. The service returns the candidate stock rows, and a false state
        // aborts with the service's own message.
        CommonResult<List<WmsStock>> verifyResult = wmsStockFeignClient.verifyContainerWmsStock(wmsStock);
        Assert.isTrue(verifyResult.getState(), verifyResult.getMessage());
        List<WmsStock> wmsStockList = verifyResult.getValue();
        //加锁库存id list
        List<String> stockIds = wmsStockList.stream().map(WmsStock::getId).collect(Collectors.toList());
        // toIntExact throws ArithmeticException if stackQty is outside int range, before any lock
        // is taken.
        int totalQty = Math.toIntExact(wmsOutContainer.getStackQty());

        // Any exception inside the callback, including failed asserts, is rethrown as a
        // BaseException whose message is a localized prefix followed by the original message.
        try {
            // Candidate ids and the wanted count go to the lock. The callback works only with
            // canStockIds, which can be fewer than the candidates, and every later step uses the
            // filtered canStockList.
            redisLock.executeWithLock(stockIds, totalQty, canStockIds -> {
                // A HashSet makes each membership test in the filter constant time.
                Set<String> canStockIdSet = new HashSet<>(canStockIds);
                List<WmsStock> canStockList = wmsStockList.stream().filter(stock -> canStockIdSet.contains(stock.getId()))
                        .collect(Collectors.toList());
                //实际的容器
                String lpnNos = canStockList.stream().map(WmsStock::getLpnNo).collect(Collectors.joining("/"));
                //判断是否可用
                String codes = canStockList.stream().map(WmsStock::getLocationCode).collect(Collectors.joining(","));
                //查询对应库位是否可用
                List<WmsCargoLocations> cargoLocationsByCodes = wmsCargoLocationsFeignClient.getCargoLocationsByCodes(codes);
                // Collects every location not in FREE usage status. The assert then lists their
                // codes, e.g. "L2,L5", between two localized fragments, so one busy location
                // rejects the whole request.
                List<WmsCargoLocations> errorLocations = cargoLocationsByCodes.stream().filter(cargoLocations -> !CargoLocationsStatus.UsageStatus.FREE.getCode().equals(cargoLocations.getUsageStatus())).collect(Collectors.toList());
                Assert.isTrue(BeanUtils.isEmpty(errorLocations),
                        I18nUtil.getMessage("WMS_45E53D12", LocaleContextHolder.getLocale()) + errorLocations.stream().map(WmsCargoLocations::getCode).collect(Collectors.joining(",")) + I18nUtil.getMessage("WMS_92990272", LocaleContextHolder.getLocale()));
                //实际的库位编码
                String dblocationCodes = canStockList.stream().map(WmsStock::getLocationCode).collect(Collectors.joining("/"));
                //先生成出库单,再生成出库单明细
                //生成出库单
                wmsOutContainer.setContainerCode(lpnNos);
                // The header keeps codes joined with "/". Stocks (A, L1) and (B, L2) give
                // containerCode "A/B" and locationCode "L1/L2", while the lookup above used
                // "L1,L2".
                wmsOutContainer.setLocationCode(dblocationCodes);
                // The header is saved first so that it exists before the details referencing its
                // id are batch-saved.
                super.save(wmsOutContainer);
                //生成出库单明细,并更新容器表状态
                List<WmsOutContainerDetail> details = createOutDetail(canStockList, wmsOutContainer);
                //生成任务交由wcs
                String outOrderNos = details.stream().map(WmsOutContainerDetail::getOutOrderNo).distinct().collect(Collectors.joining(","));
                // The header's outOrderNo is the distinct detail order numbers joined by commas.
                // It is written by a second update because the details exist only after the first
                // save.
                wmsOutContainer.setOutOrderNo(outOrderNos);
                super.updateById(wmsOutContainer);

                // Tasks go to WCS before the stock lock and location marking. A failed batch
                // throws, so those later steps do not run.
                createWcsTask(details);

                List<String> lockStockIds = canStockList.stream().map(WmsStock::getId).collect(Collectors.toList());

                //锁定库存
                CommonResult<String> lockResult = wmsStockFeignClient.lockContainerOutWmsStock(lockStockIds, wmsOutContainer.getOutOrderNo());
                // The same header outOrderNo is passed as the lock reference; noticeCompleteTask
                // later uses it when unlocking.
                Assert.isTrue(lockResult.getState(), I18nUtil.getMessage("WMS_D3966802", LocaleContextHolder.getLocale()) + lockResult.getMessage());


                // Marks these locations OUT_ORDER, so the FREE check above rejects them for any
                // later request until completion frees them.
                List<String> locationCodes = canStockList.stream().map(WmsStock::getLocationCode).collect(Collectors.toList());

                CommonResult<String> locationResult = wmsCargoLocationsFeignClient.updateUsageStatus(Strings.join(",", locationCodes), CargoLocationsStatus.UsageStatus.OUT_ORDER.getCode());
                Assert.isTrue(locationResult.getState(), I18nUtil.getMessage("WMS_669CC571", LocaleContextHolder.getLocale()) + locationResult.getMessage());

            }, 5000L);
        } catch (Exception e) {
            // The localized prefix plus the inner message is all that reaches the caller; the
            // original exception is not attached as a cause.
            throw new BaseException(I18nUtil.getMessage("WMS_009342CA", LocaleContextHolder.getLocale()) + e.getMessage());
        }
        // Reached only when the callback finished without throwing.
        return CommonResult.ok();
    }

    /**
     * 生成出库明细
     *
     * @param stockList
     * @param wmsOutContainer
     * @return
     */
    private List<WmsOutContainerDetail> createOutDetail(List<WmsStock> stockList, WmsOutContainer wmsOutContainer) {
        // One DRAFT detail is built per granted stock row, holding the header id, type, outlet,
        // container, stock quantity, location and stock id. All details are saved in one batch
        // before any container update.
        List<WmsOutContainerDetail> details = new ArrayList<>();
        for (WmsStock stock : stockList) {
            WmsOutContainerDetail detail = new WmsOutContainerDetail();
            detail.setId(UniqueIdUtil.getSuid());
            detail.setOwnerId(wmsOutContainer.getOwnerId());
            detail.setOutId(wmsOutContainer.getId());
            detail.setType(wmsOutContainer.getType());
            detail.setLkOutMode(wmsOutContainer.getLkOutMode());
            detail.setContainerCode(stock.getLpnNo());
            detail.setStockQty(stock.getTotalQty());
            detail.setLocationCode(stock.getLocationCode());
            detail.setStockId(stock.getId());
            detail.setStatus(WmsOutContainerDetail.STATUS_DRAFT);
            details.add(detail);
        }
        wmsOutContainerDetailManager.saveBatch(details);

        //更新容器表状态
        for (WmsOutContainerDetail detail : details) {
            // Each container is set to usage OUT_ORDER and load USAGE without changing its
            // location (updateLocation false). The task code is the detail's outOrderNo.
            ContainersStatusVo containersStatusVo = new ContainersStatusVo()
                    .setLpnNos(Arrays.asList(detail.getContainerCode()))
                    .setUpdateLocation(false)
                    .setLocationId(null)
                    .setUsageStatus(CargoLocationsStatus.UsageStatus.OUT_ORDER.getCode())
                    .setLoadStatus(CargoLocationsStatus.LoadStatus.USAGE.getCode())
                    .setWmsTaskCode(detail.getOutOrderNo());
            // One remote call is made per detail, so N stock rows mean N status updates.
            wmsContainersFeignClient.updateStatus(containersStatusVo);
        }
        return details;
    }

    /**
     * 创建wcs任务
     *
     * @param details
     */
    private void createWcsTask(List<WmsOutContainerDetail> details) {
        // All locations are fetched in one call by comma-joined codes, then indexed by code for
        // the loop.
        List<String> locationCodes = details.stream().map(WmsOutContainerDetail::getLocationCode).collect(Collectors.toList());
        List<WmsCargoLocations> cargoLocations = wmsCargoLocationsFeignClient.getCargoLocationsByCodes(Strings.join(",", locationCodes));
        // toMap throws IllegalStateException if the service returns two locations with the same
        // code.
        Map<String, WmsCargoLocations> dbLocationsMap = cargoLocations.stream().collect(Collectors.toMap(WmsCargoLocations::getCode, item -> item));
        List<CreateWcsTaskVo> wcsTaskVoList = new ArrayList<>();
        for (WmsOutContainerDetail detail : details) {
            CreateWcsTaskVo wcsTaskVo = new CreateWcsTaskVo();
            // 取自单据明细内的货主id
            wcsTaskVo.setWcsTaskBizType(WcsTaskBizTypeEnum.CONTAINER_OUT);
            // Project, owner and warehouse come from the detail, while the task type is fixed to
            // OUT with business type CONTAINER_OUT.
            wcsTaskVo.setProjectId(detail.getProjectId());
            wcsTaskVo.setOwnerId(detail.getOwnerId());
            wcsTaskVo.setWhcenterId(detail.getWhcenterId());
            wcsTaskVo.setTaskType(TaskTypeEnum.OUT);
            wcsTaskVo.setWmsBizOrderNo(detail.getOutOrderNo());
            // The detail id becomes wmsBizTaskId, which is why noticeCompleteTask accepts a detail
            // id.
            wcsTaskVo.setWmsBizTaskId(detail.getId());
            //放货 -要去的地方
            wcsTaskVo.setContainerNo(detail.getContainerCode());
            // End location and put location are both the outlet chosen in outStore.
            wcsTaskVo.setEndLocation(detail.getLkOutMode());
            wcsTaskVo.setPutLocationNo(detail.getLkOutMode());

            //取货 -容器所在库位
            WmsCargoLocations location = dbLocationsMap.get(detail.getLocationCode());
            wcsTaskVo.setGetChannelNo(location.getRoadWayCode());
            wcsTaskVo.setGetChannelName(location.getRoadWayName());
            wcsTaskVo.setGetLocationNo(detail.getLocationCode());
            // Numbers are converted through their string form. Layer maps to floor number and
            // floor maps to shelf number. A null value becomes "null", and Integer.valueOf throws
            // NumberFormatException.
            wcsTaskVo.setGetFloorNo(Integer.valueOf(String.valueOf(location.getLayerNum())));
            wcsTaskVo.setGetShelfNo(Integer.valueOf(String.valueOf(location.getFloorNum())));
            wcsTaskVo.setGetColumnNo(Integer.valueOf(String.valueOf(location.getColumnNum())));
            wcsTaskVoList.add(wcsTaskVo);
        }
        // All tasks are sent in one batch. A false state throws RuntimeException with a localized
        // prefix plus the service message.
        CommonResult<List<WmsWcsTask>> wcsTask = wcsFeignClient.createWcsTaskBatch(wcsTaskVoList);
        if (!wcsTask.getState()) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_FA9A7AC9", LocaleContextHolder.getLocale()) + wcsTask.getMessage());
        }
    }

    /**
     * 处理wcs回调
     *
     * @param wmsTaskNo
     * @param wmsBizOrderNo
     * @param wmsBizTaskId
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void noticeCompleteTask(String wmsTaskNo, String wmsBizOrderNo, String wmsBizTaskId) {

        // The id may be a header id or a detail id, and the header is tried first. When the header
        // matches, wmsOutContainerDetail stays null and the status update at the end is skipped.
        WmsOutContainer wmsOutContainer = getById(wmsBizTaskId);
        WmsOutContainerDetail wmsOutContainerDetail = null;
        if (BeanUtils.isEmpty(wmsOutContainer)) {
            wmsOutContainerDetail = wmsOutContainerDetailManager.get(wmsBizTaskId);

            if (BeanUtils.isEmpty(wmsOutContainerDetail)) {
                // When neither record exists, the call only logs and returns without error,
                // changing nothing.
                log.error("\u672a\u627e\u5230\u51fa\u5e93\u5355\u660e\u7ec6id\uff1a" + wmsBizTaskId);
                return;
            }
            wmsOutContainer = get(wmsOutContainerDetail.getOutId());
        }
        //查询wcs任务及库存

        CommonResult<WmsWcsTask> byWmsTaskCode = wcsFeignClient.getByWmsTaskCode(wmsTaskNo);
        // The WCS task found by wmsTaskNo supplies the container number used to find the stock.
        Assert.isTrue(byWmsTaskCode.getState(), byWmsTaskCode.getMessage());
        Assert.isTrue(byWmsTaskCode.getValue() != null, I18nUtil.getMessage("WMS_9F7D215F", LocaleContextHolder.getLocale()) + wmsTaskNo);
        WmsWcsTask wcsTask = byWmsTaskCode.getValue();

        // Only stock in use for that container is returned; an empty list fails the assert that
        // follows.
        CommonResult<List<WmsStock>> stockResult = wmsStockFeignClient.queryUseStockByLpnNo(wcsTask.getContainerNo());
        Assert.isTrue(stockResult.getState(), stockResult.getMessage());
        List<WmsStock> wmsStockList = stockResult.getValue();
        Assert.isTrue(BeanUtils.isNotEmpty(wmsStockList), String.format(I18nUtil.getMessage("WMS_BAB71577", LocaleContextHolder.getLocale()), wcsTask.getContainerNo()));
        List<String> stockIds = wmsStockList.stream().map(WmsStock::getId).collect(Collectors.toList());
        // Each stock row carries wmsTaskNo into the deduction call below.
        wmsStockList.forEach(item -> item.setWmsTaskCode(wmsTaskNo));
        // Unlocking, deducting stock and freeing locations run in that order. Any failure is
        // rethrown as BaseException, and rollbackFor = Exception rolls back the local transaction.
        // Changes already made by earlier remote calls are not reversed by this method.
        try {

            //解锁锁定库存
            wmsStockFeignClient.unLockContainerOutWmsStock(stockIds, wmsOutContainer.getOutOrderNo());

            //扣减库存
            CommonResult<String> outCommonResult = wmsStockFeignClient.outContainerWmsStock(wmsStockList);
            Assert.isTrue(outCommonResult.getState(), outCommonResult.getMessage());

            //更新库位信息
            List<String> locationCodes = wmsStockList.stream().map(WmsStock::getLocationCode).collect(Collectors.toList());
            // Every location named by the stock rows is set FREE for both usage and load, tagged
            // with the task code.
            UpdateCargoLocationStatueVo paramVo = new UpdateCargoLocationStatueVo()
                    .setLocationCodes(locationCodes)
                    .setWmsTaskCode(wmsTaskNo)
                    .setUsageStatus(CargoLocationsStatus.UsageStatus.FREE)
                    .setLoadStatus(CargoLocationsStatus.LoadStatus.FREE);
            CommonResult<String> cr = wmsCargoLocationsFeignClient.updateLocationState(paramVo);
            // This is hutool's Assert; its IllegalArgumentException is caught by the handler below
            // like the others.
            cn.hutool.core.lang.Assert.isTrue(cr.getState(), cr.getMessage());
        } catch (Exception e) {
            throw new BaseException(I18nUtil.getMessage("WMS_009342CA", LocaleContextHolder.getLocale()) + e.getMessage());
        }

        //更新容器表状态
        ContainersStatusVo containersStatusVo = new ContainersStatusVo()
                .setLpnNos(Collections.singleton(wcsTask.getContainerNo()))
                .setUpdateLocation(true)
                .setLocationId(null)
                .setWmsTaskCode(wmsTaskNo)
                .setUsageStatus(CargoLocationsStatus.UsageStatus.FREE.getCode())
                .setLoadStatus(CargoLocationsStatus.LoadStatus.FREE.getCode());
        // Unlike createOutDetail, this update sets updateLocation true with a null location id
        // while freeing the container.
        wmsContainersFeignClient.updateStatus(containersStatusVo);
        //更新单据状态
        if (BeanUtils.isNotEmpty(wmsOutContainerDetail)) {
            // The detail is marked complete only when it was found through the detail id.
            wmsOutContainerDetail.setStatus(WmsOutContainerDetail.STATUS_COMPLETE);
            wmsOutContainerDetailManager.updateById(wmsOutContainerDetail);
        }
    }

    @Override
    public List<OrderGoodsInfo> getInfoByWmsTaskNo(String wmsTaskNo, String wmsBizOrderNo, String wmsBizTaskId)
            throws Exception {
        // An empty id means no warehouse is set for this thread. In that case the lookup runs
        // inside a scope that ignores warehouse filtering, and try-with-resources closes that
        // scope afterwards.
        String currentWhcenterId = wmsContext.getCurrentWhcenterId(false);

        WmsOutContainerDetail wmsOutContainerDetail = null;
        if (StringUtil.isEmpty(currentWhcenterId)) {
            try (WhcenterIdIgnoreResult ignored = WhcenterIdHandler.setThreadLocalIgnore()) {
                wmsOutContainerDetail = wmsOutContainerDetailManager.getById(wmsBizTaskId);
            }
        } else {
            wmsOutContainerDetail = wmsOutContainerDetailManager.getById(wmsBizTaskId);
        }
        Assert.isTrue(BeanUtils.isNotEmpty(wmsOutContainerDetail), String.format(I18nUtil.getMessage("WMS_3DCECFC9", LocaleContextHolder.getLocale()), wmsBizTaskId));
        // The container type stored on the detail decides which goods code is looked up.
        InContainerTypeEnum containerType = InContainerTypeEnum.getByType(wmsOutContainerDetail.getType());
        Assert.isTrue(BeanUtils.isNotEmpty(containerType), I18nUtil.getMessage("WMS_CCF0B7C7", LocaleContextHolder.getLocale()));

        // The goods are resolved in the detail's own warehouse, not the thread's current one.
        CommonResult<WmsGoods> containerGoods = wmsGoodsFeignClient.getContainerGoods(wmsOutContainerDetail.getWhcenterId(), containerType.getGoodsCode());
        Assert.isTrue(containerGoods.getState(), containerGoods.getMessage());
        WmsGoods goods = containerGoods.getValue();
        Assert.isTrue(BeanUtils.isNotEmpty(goods), String.format(I18nUtil.getMessage("WMS_8764DA39", LocaleContextHolder.getLocale()), containerType.getGoodsCode()));

        OrderGoodsInfo orderGoodsInfo = new OrderGoodsInfo();
        orderGoodsInfo.setGoodsId(goods.getId());
        orderGoodsInfo.setGoodsName(goods.getGoodsName());
        orderGoodsInfo.setGoodsCode(goods.getGoodsCode());
        // Goods state is always reported as GOOD.
        orderGoodsInfo.setGoodsState(GoodsStateEnum.GOOD.getState());
        orderGoodsInfo.setUnit(goods.getMeasure());
        // The batch number is the detail's creation time formatted yyyyMMdd, so all details
        // created on one day share it.
        String batchNo = TimeUtil.getDateString(wmsOutContainerDetail.getCreateTime(), "yyyyMMdd");
        orderGoodsInfo.setOwnerBatchNo(batchNo);
        // The quantity is the stock quantity recorded on the detail when it was created.
        orderGoodsInfo.setQty(wmsOutContainerDetail.getStockQty());
        orderGoodsInfo.setSnp(goods.getSnp());

        // The owner is the warehouse's default partner rather than the detail's ownerId. A
        // successful result with a null value would throw NullPointerException on the next line.
        CommonResult<WmsPartner> centerDefault = wmsPartnerFeignClient.getCurrentCenterDefault(wmsOutContainerDetail.getWhcenterId());
        Assert.isTrue(centerDefault.getState(), I18nUtil.getMessage("WMS_17797AA0", LocaleContextHolder.getLocale()) + centerDefault.getMessage());
        orderGoodsInfo.setOwnerId(centerDefault.getValue().getId());
        orderGoodsInfo.setOwnerName(centerDefault.getValue().getPartnerName());
        orderGoodsInfo.setOrderNo(wmsOutContainerDetail.getOutOrderNo());
        // Returns a mutable list holding exactly one entry.
        return new ArrayList<>(Collections.singletonList(orderGoodsInfo));
    }

    /**
     * 生成查询条件
     *
     * @param wmsOutContainer
     * @param containerType
     * @return
     */
    private WmsStock getWmsStock(WmsOutContainer wmsOutContainer, InContainerTypeEnum containerType) {

        // Reads the warehouse id from the order, so it must be called after outStore has set it,
        // as it is.
        CommonResult<WmsPartner> currentCenterDefault = wmsPartnerFeignClient.getCurrentCenterDefault(wmsOutContainer.getWhcenterId());
        Assert.isTrue(currentCenterDefault.getState(), I18nUtil.getMessage("WMS_17797AA0", LocaleContextHolder.getLocale()) + currentCenterDefault.getMessage());

        // The goods id is found with the default partner as owner, while the query's ownerId below
        // comes from the order itself.
        CommonResult<WmsGoods> goodsResult = wmsGoodsFeignClient.getByOwnerIdAndGoodsCode(currentCenterDefault.getValue().getId(), containerType.getGoodsCode());
        Assert.isTrue(goodsResult.getState() && BeanUtils.isNotEmpty(goodsResult.getValue()), String.format(I18nUtil.getMessage("WMS_8764DA39", LocaleContextHolder.getLocale()), containerType.getGoodsCode()));

        WmsStock wmsStock = new WmsStock();
        wmsStock.setProjectId(wmsOutContainer.getProjectId());
        wmsStock.setOwnerId(wmsOutContainer.getOwnerId());
        wmsStock.setWhcenterId(wmsOutContainer.getWhcenterId());
        wmsStock.setGoodsId(goodsResult.getValue().getId());
        wmsStock.setGoodsCode(containerType.getGoodsCode());
        wmsStock.setGoodsName(containerType.getName());
        // The requested quantity is stackQty. The location comes from the order and may be empty,
        // in which case stock is not narrowed to one location here.
        wmsStock.setTotalQty(wmsOutContainer.getStackQty());
        wmsStock.setLocationCode(wmsOutContainer.getLocationCode());
        return wmsStock;
    }
}
