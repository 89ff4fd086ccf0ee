/*
 * Manages the cartons that an outbound order is packed into during check-and-pack. It lists
 * cartons with warehouse, owner and project names and with per-row delete and open flags, and it
 * creates, edits, closes, reopens, deletes and prints them. Every change to a carton's lines is
 * collected by addMapQty into two maps of quantity deltas, one keyed by order-detail id and one by
 * order id, and orderDetailsQtyUpdate then pushes these deltas to the outbound order. Closing a
 * carton that holds a single oil goods can split it into a parent carton and numbered sub-cartons,
 * with an optional waybill for each sub-carton. The express methods build a request from the
 * carton, its outbound order and the current warehouse. They send it to an ExpressHandler bean
 * looked up by the lower-cased express code plus "ExpressHandler", and most of them fall back to
 * the handler built from the EXPRESS_KDN code.
 */
package com.branovik.out.manager.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.DesensitizedUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.context.WmsContext;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryField;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.out.dao.WmsCartonDao;
import com.branovik.out.dto.WmsOutOrderDetailQtyUpdateDTO;
import com.branovik.out.dto.WmsOutOrderQtyUpdateDTO;
import com.branovik.out.enums.CartonDelayDict;
import com.branovik.out.enums.ExpressTypeDict;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.handler.ExpressHandler;
import com.branovik.out.manager.WmsCartonDetailManager;
import com.branovik.out.manager.WmsCartonManager;
import com.branovik.out.manager.WmsExpressTraceInfoManager;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.model.WmsCarton;
import com.branovik.out.model.WmsCartonDetail;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.vo.WmsCartonCloseVo;
import com.branovik.out.vo.WmsCartonPrintVo;
import com.branovik.out.vo.WmsCartonRecordsParam;
import com.branovik.out.vo.WmsCartonSaveVo;
import com.branovik.out.vo.WmsPackingDetailVo;
import com.branovik.out.vo.express.KdnOrderReqVo;
import com.branovik.base.enums.store.WmsFlowBusTypeDict;
import com.branovik.base.enums.store.WmsFlowNodeDict;
import com.branovik.base.enums.store.WmsFlowTowardDict;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsPackagingGoodsFeignClient;
import com.branovik.store.feignclient.WmsWhcenterFeignClient;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsPackagingGoods;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsProject;
import com.branovik.store.model.WmsSpecialGoods;
import com.branovik.store.model.WmsWhcenter;
import com.branovik.store.vo.BasicDataQueryVO;
import com.branovik.store.vo.BasicDataResultVO;
import com.branovik.out.vo.GetNextNodeSettingVO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 复核装箱 管理类实现
 */
@Service
@RequiredArgsConstructor
public class WmsCartonManagerImpl extends BaseManagerImpl<WmsCartonDao, WmsCarton> implements WmsCartonManager {

    private static final Logger log = LoggerFactory.getLogger(WmsCartonManagerImpl.class);

    private final WmsOutOrderManager wmsOutOrderManager;

    private final WmsOutOrderDetailManager wmsOutOrderDetailManager;

    /**
     * Reads and writes the carton detail lines; every quantity delta computed in this class comes
     * from lines loaded or saved through this manager.
     */
    private final WmsCartonDetailManager wmsCartonDetailManager;

    private final WmsGoodsFeignClient wmsGoodsFeignClient;

    private final WmsPackagingGoodsFeignClient wmsPackagingGoodsFeignClient;

    /**
     * Used for two things: the single queryBasicData call that resolves warehouse, owner and
     * project maps, and loading the current warehouse that becomes the sender of express requests.
     */
    private final WmsWhcenterFeignClient wmsWhcenterFeignClient;

    /**
     * 运单轨迹
     */
    private final WmsExpressTraceInfoManager wmsExpressTraceInfoManager;

    /**
     * key 是bean的名称, value是bean对象
     */
    private final Map<String, ExpressHandler> expressHandlerMap;


    /**
     * Pages cartons through the base query, then decorates only the returned rows. Names are
     * resolved in bulk: one query for the rows' orders, one for all cartons of those orders, and
     * one remote basic-data call, so the cost does not grow with a query per row.
     */
    @Override
    public PageList<WmsCarton> query(QueryFilter<WmsCarton> qf) {
        PageList<WmsCarton> pageList = super.query(qf);
        // An empty page returns at once, so none of the lookups below runs with empty id sets.
        if (CollUtil.isEmpty(pageList.getRows())) {
            return pageList;
        }
        Set<String> orderIds = pageList.getRows().stream().map(WmsCarton::getOrderId).collect(Collectors.toSet());
        // The ids are split into chunks of 1000 and OR-ed as separate IN clauses so no single IN
        // list grows past 1000 entries; for example 2500 ids become IN clauses of 1000, 1000 and
        // 500.
        LambdaQueryWrapper<WmsOutOrder> orderWrap = Wrappers.<WmsOutOrder>lambdaQuery()
                .and(w -> CollUtil.split(orderIds, 1000)
                        .forEach(orderId -> w.or().in(WmsOutOrder::getId, orderId)));
        List<WmsOutOrder> wmsOutOrders = wmsOutOrderManager.list(orderWrap);
        // The merge function keeps the first order if an id repeats, so toMap cannot throw on
        // duplicates.
        Map<String, WmsOutOrder> orderMap = wmsOutOrders.stream().collect(Collectors.toMap(WmsOutOrder::getId, Function.identity(), (k1, k2) -> k1));
        Set<String> centerIds = new HashSet<>(), ownerIds = new HashSet<>(), projectIds = new HashSet<>();
        for (WmsCarton row : pageList.getRows()) {
            // A row whose order is not found gets an empty WmsOutOrder, so the fallback getters
            // below run on an object instead of null.
            WmsOutOrder wmsOutOrder = MapUtil.get(orderMap, row.getOrderId(), WmsOutOrder.class, new WmsOutOrder());
            // The carton's own warehouse, owner and project ids take priority; only blank ones
            // fall back to the order's values. The same choice is repeated in the second loop so
            // the lookup keys match.
            centerIds.add(StrUtil.isNotBlank(row.getWhcenterId()) ? row.getWhcenterId() : wmsOutOrder.getWhcenterId());
            ownerIds.add(StrUtil.isNotBlank(row.getOwnerId()) ? row.getOwnerId() : wmsOutOrder.getOwnerId());
            projectIds.add(StrUtil.isNotBlank(row.getProjectId()) ? row.getProjectId() : wmsOutOrder.getProjectId());
        }
        // Loads every carton of these orders, not just the ones on this page, because the delete
        // and open flags depend on the order's whole carton set.
        LambdaQueryWrapper<WmsCarton> wrapper = Wrappers.<WmsCarton>lambdaQuery()
                .and(w -> CollUtil.split(orderIds, 1000)
                        .forEach(orderId -> w.or().in(WmsCarton::getOrderId, orderId)));
        List<WmsCarton> cartons = list(wrapper);
        Map<String, List<WmsCarton>> orderCartonMap = cartons.stream().collect(Collectors.groupingBy(WmsCarton::getOrderId));
        // 获取仓库、货主、项目信息
        BasicDataQueryVO queryVO = new BasicDataQueryVO();
        queryVO.setCenterIds(new ArrayList<>(centerIds));
        queryVO.setOwnerIds(new ArrayList<>(ownerIds));
        queryVO.setProjectIds(new ArrayList<>(projectIds));
        // One remote call returns the center, owner and project maps used for all rows.
        BasicDataResultVO basicDataResultVO = wmsWhcenterFeignClient.queryBasicData(queryVO);
        for (WmsCarton row : pageList.getRows()) {
            WmsOutOrder wmsOutOrder = MapUtil.get(orderMap, row.getOrderId(), WmsOutOrder.class, new WmsOutOrder());
            // 仓库
            WmsWhcenter wmsWhcenter = basicDataResultVO.getCenterMap().get(StrUtil.isNotBlank(row.getWhcenterId()) ? row.getWhcenterId() : wmsOutOrder.getWhcenterId());
            // Names that cannot be resolved become empty strings rather than null.
            row.setWhcenterName(BeanUtils.isNotEmpty(wmsWhcenter) ? wmsWhcenter.getWhName() : "");
            // 货主
            WmsPartner wmsPartner = basicDataResultVO.getOwnerMap().get(StrUtil.isNotBlank(row.getOwnerId()) ? row.getOwnerId() : wmsOutOrder.getOwnerId());
            row.setOwnerCode(BeanUtils.isNotEmpty(wmsPartner) ? wmsPartner.getPartnerCode() : "");
            row.setOwnerName(BeanUtils.isNotEmpty(wmsPartner) ? wmsPartner.getPartnerName() : "");
            // 项目
            WmsProject wmsProject = basicDataResultVO.getProjectMap().get(StrUtil.isNotBlank(row.getProjectId()) ? row.getProjectId() : wmsOutOrder.getProjectId());
            row.setProjectName(BeanUtils.isNotEmpty(wmsProject) ? wmsProject.getProjectName() : "");
            // Only rows whose order is in PACKING status get canDelete or canOpen; all other rows
            // leave both flags unset.
            if (!WmsOutOrderStatusDict.PACKING.getCode().equals(wmsOutOrder.getOrderStatus())) {
                continue;
            }
            // Sorting the order's cartons by sortNum in descending order puts the latest carton
            // first. Only that carton is offered for deletion, which matches the check in
            // deleteWmsCarton.
            List<WmsCarton> orderCartonList = orderCartonMap.get(row.getOrderId())
                    .stream().sorted(Comparator.<WmsCarton>comparingInt(WmsCarton::getSortNum).reversed())
                    .collect(Collectors.toList());
            WmsCarton first = CollUtil.getFirst(orderCartonList);
            if (StrUtil.equals(first.getCartonNo(), row.getCartonNo())) {
                // 需要判断删除和打开的按钮
                row.setCanDelete(1);
            }
            // Counts the order's cartons still open (state 0). If any is open, none of the order's
            // cartons gets canOpen, because openWmsCarton allows a reopen only when every carton
            // of the order is closed.
            long count = orderCartonList.stream().filter(m -> NumberUtil.equals(m.getCartonState().intValue(), 0L)).count();
            if (count > 0) {
                continue;
            }
            row.setCanOpen(1);
        }
        return pageList;
    }

    /**
     * Returns an order's cartons in ascending sortNum, each with its consumable name filled from
     * the packaging goods service and its detail lines attached.
     */
    @Override
    public List<WmsCarton> queryByOrderId(String orderId, boolean searchDetail) {
        LambdaQueryWrapper<WmsCarton> wrapper = Wrappers.<WmsCarton>lambdaQuery(WmsCarton.class)
                .eq(WmsCarton::getOrderId, orderId)
                .orderByAsc(WmsCarton::getSortNum);
        List<WmsCarton> cartons = list(wrapper);
        // 耗材名称
        Map<String, WmsPackagingGoods> packagingGoodsMap = new HashMap<>();
        if (CollUtil.isNotEmpty(cartons)) {
            // All distinct consumable ids are resolved in one remote query, and the map keeps the
            // first entry for a repeated id.
            List<String> consumableIds = cartons.stream().map(WmsCarton::getConsumableId).distinct().collect(Collectors.toList());
            List<WmsPackagingGoods> packagingGoodsList = getPackagingGoodsByIds(consumableIds);
            packagingGoodsMap = packagingGoodsList.stream().collect(Collectors.toMap(WmsPackagingGoods::getId, Function.identity(), (k1, k2) -> k1));
        }
        // 查询箱拣货明细
        List<String> cartonIds = cartons.stream().map(WmsCarton::getId).distinct().collect(Collectors.toList());
        if (CollUtil.isNotEmpty(cartonIds)) {
            // Detail lines for all cartons come from one query and are then split per carton in
            // memory, so each carton costs a scan of that list instead of a database call.
            List<WmsCartonDetail> cartonDetailList = wmsCartonDetailManager.queryAnyQtyByCartonIds(cartonIds);
            for (WmsCarton carton : cartons) {
                WmsPackagingGoods wmsPackagingGoods = packagingGoodsMap.get(carton.getConsumableId());
                if (wmsPackagingGoods != null) {
                    carton.setConsumableName(wmsPackagingGoods.getName());
                }
                List<WmsCartonDetail> detail = cartonDetailList.stream()
                        .filter(m -> StrUtil.equals(m.getCartonId(), carton.getId()))
                        .collect(Collectors.toList());
                carton.setCartonDetails(detail);
            }
        }
        return cartons;
    }

    /**
     * Copies the outbound order's matching properties into the result and then attaches the
     * order's cartons with their lines.
     */
    @Override
    public CommonResult<WmsPackingDetailVo> getPackingDetail(String orderId) {
        WmsPackingDetailVo result = new WmsPackingDetailVo();
        WmsOutOrder detail = wmsOutOrderManager.getDetail(orderId);
        org.springframework.beans.BeanUtils.copyProperties(detail, result);
        List<WmsCarton> cartons = queryByOrderId(orderId, true);
        result.setCartons(cartons);
        return CommonResult.ok().value(result);
    }

    /**
     * getOne with false returns the first match instead of throwing when several cartons share the
     * number, and returns null when none match. Detail lines are attached only when searchDetail
     * is true and a carton was found.
     */
    @Override
    public WmsCarton getByCartonNo(String cartonNo, boolean searchDetail) {
        LambdaQueryWrapper<WmsCarton> wrapper = Wrappers.<WmsCarton>lambdaQuery(WmsCarton.class)
                .eq(WmsCarton::getCartonNo, cartonNo);
        WmsCarton carton = getOne(wrapper, false);
        if (searchDetail && Objects.nonNull(carton)) {
            List<WmsCartonDetail> cartonDetailList = wmsCartonDetailManager.queryAnyQtyByCartonIds(Arrays.asList(carton.getId()));
            carton.setCartonDetails(cartonDetailList);
        }
        return carton;
    }

    /**
     * Lists the order's detail lines for the overview and reports isDelay as CartonDelayDict.NO
     * wherever it is still null.
     */
    @Override
    public CommonResult<List<WmsOutOrderDetail>> queryOverViewList(String orderId) {
        QueryFilter<WmsOutOrderDetail> queryFilter = QueryFilter.<WmsOutOrderDetail>build()
                .withQuery(new QueryField("orderId", orderId));
        List<WmsOutOrderDetail> list = wmsOutOrderDetailManager.queryNoPage(queryFilter);
        list.forEach(m -> m.setIsDelay(Optional.ofNullable(m.getIsDelay()).orElse(CartonDelayDict.NO.getCode())));
        return CommonResult.ok().value(list);
    }

    /**
     * Returns null for a blank id or an unsuccessful remote result, so callers must null-check;
     * saveCarton copies the consumable fields only when a value comes back.
     */
    private WmsPackagingGoods getPackagingGoodsById(String consumableId) {
        if (StrUtil.isBlank(consumableId)) {
            return null;
        }
        CommonResult<WmsPackagingGoods> goodsCr = wmsPackagingGoodsFeignClient.getDetail(consumableId);
        if (goodsCr.getState()) {
            return goodsCr.getValue();
        }
        return null;
    }

    /**
     * PageBean.WITHOUT_PAGE asks for every match in one page, so all ids come back at once. Empty
     * input returns null instead of an empty list.
     */
    private List<WmsPackagingGoods> getPackagingGoodsByIds(Collection<String> consumableIds) {
        if (CollUtil.isEmpty(consumableIds)) {
            return null;
        }
        QueryFilter<WmsPackagingGoods> qf = QueryFilter.<WmsPackagingGoods>build()
                .withPage(new PageBean(1, PageBean.WITHOUT_PAGE))
                .withQuery(new QueryField("id", consumableIds, QueryOP.IN));
         PageList<WmsPackagingGoods> pageList = wmsPackagingGoodsFeignClient.query(qf);
        return pageList.getRows();
    }


    /**
     * Saves boxCount cartons from one request, tagging all of them with the same random batch
     * number. The first iteration saves the request as given. Later iterations turn the first
     * box's update lines into insert lines and clear the carton id and number, so saveCarton
     * creates a new carton each time. Between boxes, the insert quantities are reduced so the
     * boxes together never pack more than each order detail has picked and not yet packed. Only
     * the result of the last saved carton is returned.
     */
    @Override
    public CommonResult<WmsCarton> saveCartonBatch(WmsCartonSaveVo vo) {
        Set<String> orderIds = new HashSet<>();
        // Order ids are taken from the first insert line and the first update line only; these
        // decide which order details supply the surplus quantities.
        String insertAsnId = vo.getInsertDetails().stream().map(m -> m.getOrderId()).findFirst().orElse(null);
        orderIds.add(insertAsnId);
        String updateAsnId = vo.getUpdateRecords().stream().map(m -> m.getOrderId()).findFirst().orElse(null);
        orderIds.add(updateAsnId);
        Map<String, BigDecimal> surplusQtyMap = new HashMap<>();
        if (CollUtil.isNotEmpty(orderIds)) {
            LambdaQueryWrapper<WmsOutOrderDetail> wrap = Wrappers.<WmsOutOrderDetail>lambdaQuery()
                    .in(WmsOutOrderDetail::getOrderId, orderIds);
            List<WmsOutOrderDetail> orderDetails = wmsOutOrderDetailManager.list(wrap);
            // Surplus per order-detail id is pickedQty minus packedQty at the start of the batch;
            // for example picked 10 and packed 0 gives 10.
            surplusQtyMap = orderDetails.stream().collect(Collectors.toMap(m -> m.getId(), m -> NumberUtil.sub(m.getPickedQty(), m.getPackedQty())));
        }
        // All boxes saved here share this 8-digit value as createdBatch; closeWmsCarton and
        // printCarton use it to find the sibling cartons of the batch.
        String createdBatch = RandomUtil.randomNumbers(8);
        CommonResult<WmsCarton> cr = CommonResult.ok();
        List<WmsCartonDetail> detailsUpdateRecords = vo.getUpdateRecords() == null
                ? new ArrayList<>() : vo.getUpdateRecords().stream().collect(Collectors.toList());
        for (int i = 0; i < vo.getBoxCount(); i++) {
            vo.setCreatedBatch(createdBatch);
            // Only insert lines with a positive quantity count. Because the filter keeps the same
            // line objects, the quantity changes made at the end of each iteration shape what the
            // next box inserts.
            List<WmsCartonDetail> records = vo.getInsertDetails().stream().filter(m -> NumberUtil.null2Zero(m.getQty()).compareTo(BigDecimal.ZERO) > 0).collect(Collectors.toList());
            // An iteration that would neither insert, update nor remove anything is skipped, so no
            // empty carton is created.
            if (CollUtil.isEmpty(records) && CollUtil.isEmpty(vo.getUpdateRecords()) &&
                    CollUtil.isEmpty(vo.getPendingRecords())) {
                continue;
            }
            WmsCartonSaveVo newVo = ObjectUtil.cloneIfPossible(vo);
            // For every box after the first, the update lines of the first box are cleared of
            // their ids and added as inserts. The carton id and number are cleared as well, so
            // saveCarton takes its new-carton branch and assigns the next number.
            if (i != 0) {
                List<WmsCartonDetail> inserts = newVo.getInsertDetails();
                for (WmsCartonDetail detailsUpdateRecord : detailsUpdateRecords) {
                    detailsUpdateRecord.setId(null);
                }
                inserts.addAll(detailsUpdateRecords);
                newVo.setId(null);
                newVo.setCartonNo(null);
                newVo.setInsertDetails(inserts);
                newVo.setUpdateRecords(new ArrayList<>());
            }
            // cr is overwritten on each saved box, so the caller only sees the last carton.
            cr = saveCarton(newVo);

            // Worked example: surplus 10 and 4 per box. After box 1, batchPackedQty is 4 and 6
            // remain, so 4 stays. After box 2, 8 are packed and 2 remain, so qty becomes 2. After
            // box 3, 10 are packed and 0 remain, so qty becomes 0 and later boxes insert nothing
            // for that line.
            if (CollUtil.isNotEmpty(surplusQtyMap)) {
                // 按剩余可装箱数量调整下一箱的装箱数量
                for (WmsCartonDetail saveVo : records) {
                    saveVo.setBatchPackedQty(NumberUtil.add(saveVo.getQty(), NumberUtil.null2Zero(saveVo.getBatchPackedQty())));
                    BigDecimal surplusQty = NumberUtil.null2Zero(surplusQtyMap.get(saveVo.getOrderDetailId()));
                    BigDecimal packedAfterSurplusQty = NumberUtil.sub(surplusQty, saveVo.getBatchPackedQty());
                    // When more has been packed than the surplus allows, the line is set to zero
                    // so the next box skips it.
                    if (packedAfterSurplusQty.compareTo(BigDecimal.ZERO) < 0) {
                        // 容错处理
                        saveVo.setQty(BigDecimal.ZERO);
                        continue;
                    }
                    if (packedAfterSurplusQty.compareTo(NumberUtil.null2Zero(saveVo.getQty())) <= 0) {
                        // 剩余可装箱数量不足时，下一箱只装剩余数量
                        saveVo.setQty(packedAfterSurplusQty);
                    }
                }
            }
        }
        return cr;
    }

    /**
     * Creates a carton or edits an existing one, then applies the request's inserted, updated and
     * removed lines. Each line change is recorded as a quantity delta per order detail and per
     * order. The method checks the lines against the configured limit, recomputes the carton
     * totals from its stored lines, and finally passes the deltas to orderDetailsQtyUpdate. It
     * runs in one transaction, so a failed check undoes the carton and line writes.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult<WmsCarton> saveCarton(WmsCartonSaveVo vo) {
        // 保存箱
        Set<String> goodsIds = new HashSet<>();
        // Goods ids from both inserted and updated lines are collected into a set so each goods is
        // fetched once; the goods give the unit, weight and volume of each line.
        if (CollUtil.isNotEmpty(vo.getInsertDetails())) {
            vo.getInsertDetails().stream().forEach(d -> goodsIds.add(d.getGoodsId()));
        }
        if (CollUtil.isNotEmpty(vo.getUpdateRecords())) {
            vo.getUpdateRecords().stream().forEach(d -> goodsIds.add(d.getGoodsId()));
        }
        // 耗材跟货物混有处理
        WmsPackagingGoods packingGoods = getPackagingGoodsById(vo.getConsumableId());
        Map<String, WmsGoods> goodsMap = wmsGoodsFeignClient.listByIds(new ArrayList<>(goodsIds)).stream()
                .collect(Collectors.toMap(WmsGoods::getId, e -> e));
        WmsCarton entity;
        if (StrUtil.isBlank(vo.getId())) {
            // 新建箱
            Assert.isTrue(CollUtil.isNotEmpty(vo.getInsertDetails())
                    , I18nUtil.getMessage("WMS_D6C0529D", LocaleContextHolder.getLocale()));
            entity = new WmsCarton();
            org.springframework.beans.BeanUtils.copyProperties(vo, entity);
            // 箱编号生成
            String cartonNo = vo.getCartonNo();
            int sortNum = 1;
            // A number is generated only when none was supplied. With a supplied number, sortNum
            // stays 1 and the order and receiver fields are not copied from the order.
            if (StrUtil.isBlank(cartonNo)) {
                String orderId = CollUtil.getFirst(vo.getInsertDetails()).getOrderId();
                if (StrUtil.isNotBlank(orderId)) {
                    WmsOutOrder outOrder = wmsOutOrderManager.getDetail(orderId);
                    if (Objects.isNull(outOrder)) {
                        // Returns an error result for an unknown order before anything is saved.
                        return CommonResult.error(I18nUtil.getMessage("WMS_A0B83648", LocaleContextHolder.getLocale()) + orderId + I18nUtil.getMessage("WMS_F3FC6F8D", LocaleContextHolder.getLocale()));
                    }
                    Integer max = getBaseMapper().getMaxCartonNo(orderId);
                    // The next number is the order's highest carton number plus one, zero-padded
                    // to two digits: a highest of 4 gives sortNum 5 and number "05", no carton yet
                    // gives "01", and 99 gives "100", since %02d only sets a minimum width.
                    sortNum = (max == null ? 0 : max) + 1;
                    cartonNo = String.format("%02d", sortNum);
                    entity.setOrderId(orderId);
                    // Express type, receiver contact, phone and address are copied from the order
                    // so the carton can be shipped without further input.
                    entity.setExpressType(outOrder.getTransportCompany());
                    entity.setReceiveContact(outOrder.getReceiver());
                    entity.setReceivePhone(outOrder.getContactInfo());
                    entity.setReceiveAddress(outOrder.getReceiveAddress());
                    entity.setProjectId(outOrder.getProjectId());
                    entity.setOwnerId(outOrder.getOwnerId());
                    // 获取货主信息
                    if (StrUtil.isNotBlank(entity.getOwnerId())) {
                        BasicDataQueryVO queryVO = new BasicDataQueryVO();
                        queryVO.setOwnerIds(Arrays.asList(entity.getOwnerId()));
                        BasicDataResultVO basicDataResultVO = wmsWhcenterFeignClient.queryBasicData(queryVO);
                        WmsPartner wmsPartner = basicDataResultVO.getOwnerMap().get(entity.getOwnerId());
                        entity.setOwnerCode(BeanUtils.isNotEmpty(wmsPartner) ? wmsPartner.getPartnerCode() : "");
                        entity.setOwnerName(BeanUtils.isNotEmpty(wmsPartner) ? wmsPartner.getPartnerName() : "");
                    }
                }
            }
            entity.setCartonNo(cartonNo);
            entity.setSortNum(sortNum);
            // New cartons start open (state 0); closeWmsCarton sets 1.
            entity.setCartonState(0);
            entity.setCartonCode(vo.getCartonCode());
            entity.setConsumableId(vo.getConsumableId());
            entity.setLogisticCode(vo.getLogisticCode());
            // When the consumable resolves, its code, name and specs fill the carton's consumable
            // fields.
            if (packingGoods != null) {
                entity.setConsumableCode(packingGoods.getCode());
                entity.setConsumableName(packingGoods.getName());
                entity.setConsumableType(packingGoods.getSpecs());
            }
            // 保存箱
            super.save(entity);
        } else {
            // 编辑箱
            entity = getById(vo.getId());
            // Editing a carton id that does not exist fails before any line is touched.
            Assert.notNull(entity, I18nUtil.getMessage("WMS_7492A2EE", LocaleContextHolder.getLocale()));
            entity.setCartonCode(vo.getCartonCode());
            entity.setConsumableId(vo.getConsumableId());
            entity.setConsumableCode(vo.getConsumableCode());
            entity.setLogisticCode(vo.getLogisticCode());
            entity.setCartonType(vo.getCartonType());
            entity.setTotalWeight(vo.getTotalWeight());
            entity.setTotalNetweight(vo.getTotalNetweight());
            entity.setTotalVolume(vo.getTotalVolume());
            // 批量打印添加是否同一批次箱
            if (Objects.nonNull(vo.getBoxCount()) && vo.getBoxCount() > 1) {
                entity.setCreatedBatch(vo.getCreatedBatch());
            }
            if (packingGoods != null) {
                entity.setConsumableCode(packingGoods.getCode());
                entity.setConsumableName(packingGoods.getName());
                entity.setConsumableType(packingGoods.getSpecs());
            }
        }
        List<WmsCartonDetail> oldDetails;
        // Stored lines are needed only when editing, to turn each update into a difference against
        // the stored quantity; a new carton has none.
        if (!Objects.isNull(vo.getId())) {
            oldDetails = wmsCartonDetailManager.list(Wrappers.<WmsCartonDetail>lambdaQuery()
                    .eq(WmsCartonDetail::getCartonId, entity.getId()));
        } else {
            oldDetails = new ArrayList<>();
        }
        // orderMap is keyed by order id and orderDetailMap by order-detail id, and both hold
        // signed quantity changes caused by this save.
        Map<String, BigDecimal> orderMap = new HashMap<>();
        Map<String, BigDecimal> orderDetailMap = new HashMap<>();
        // 新增箱明细
        if (CollUtil.isNotEmpty(vo.getInsertDetails())) {
            List<WmsCartonDetail> details = vo.getInsertDetails();
            // 添加过滤条件，可能有多余的0个的数据，插入时也需要过滤掉
            details =  details.stream().filter(m -> NumberUtil.null2Zero(m.getQty()).compareTo(BigDecimal.ZERO) > 0).collect(Collectors.toList());
            details.forEach(d -> {
                d.setCartonNo(entity.getCartonNo());
                d.setCartonId(entity.getId());
                // An inserted line adds its full quantity to both delta maps.
                addMapQty(d.getOrderDetailId(), d.getQty(), orderDetailMap);
                addMapQty(d.getOrderId(), d.getQty(), orderMap);
                if (goodsMap.containsKey(d.getGoodsId())) {
                    // Unit, net weight and volume are derived from the goods master for the line's
                    // quantity; a goods missing from the map leaves them as sent.
                    d.setUnit(goodsMap.get(d.getGoodsId()).getMeasure());
                    d.setNetweight(goodsMap.get(d.getGoodsId()).countWeigh(d.getQty()));
                    d.setVolume(goodsMap.get(d.getGoodsId()).countVolume(d.getQty()));
                }
            });
            wmsCartonDetailManager.saveBatch(details);
        }
        // 更新箱明细
        if (CollUtil.isNotEmpty(vo.getUpdateRecords())) {
            List<WmsCartonDetail> details = vo.getUpdateRecords();
            details.forEach(d -> {
                // A null quantity counts as zero, so clearing a line's quantity records the full
                // negative difference.
                d.setQty(NumberUtil.null2Zero(d.getQty()));
                // An update records the new quantity minus the stored one, for example stored 5
                // and new 3 gives -2. An update whose id is not among this carton's stored lines
                // is still saved but records no delta.
                Optional<WmsCartonDetail> old = oldDetails.stream().filter(o -> o.getId().equals(d.getId())).findFirst();
                if (old.isPresent()) {
                    BigDecimal qty = d.getQty().subtract(old.get().getQty());
                    addMapQty(d.getOrderDetailId(), qty, orderDetailMap);
                    addMapQty(d.getOrderId(), qty, orderMap);
                }
                if (goodsMap.containsKey(d.getGoodsId())) {
                    // Only weight and volume are recalculated for updated lines; the unit is left
                    // as sent.
                    d.setNetweight(goodsMap.get(d.getGoodsId()).countWeigh(d.getQty()));
                    d.setVolume(goodsMap.get(d.getGoodsId()).countVolume(d.getQty()));
                }
            });
            wmsCartonDetailManager.updateBatchById(details);
        }
        // 删除箱明细
        if (CollUtil.isNotEmpty(vo.getPendingRecords())) {
            // Removed lines are reloaded by id, so the quantity subtracted is the stored quantity
            // and not what the client sent.
            List<String> removeId = vo.getPendingRecords().stream().map(WmsCartonDetail::getId).collect(Collectors.toList());
            List<WmsCartonDetail> details = wmsCartonDetailManager.listByIds(removeId);
            details.forEach(d -> {
                d.setQty(NumberUtil.null2Zero(d.getQty()));
                addMapQty(d.getOrderDetailId(), d.getQty().negate(), orderDetailMap);
                addMapQty(d.getOrderId(), d.getQty().negate(), orderMap);
            });
            wmsCartonDetailManager.removeByIds(details.stream().map(WmsCartonDetail::getId).collect(Collectors.toList()));
        }
        // 校验箱明细数量和上架后数量
        List<WmsCartonDetail> cartondetailQtyList = wmsCartonDetailManager.cartondetailAndAsnQty(entity.getId());
        if (CollUtil.isNotEmpty(cartondetailQtyList)) {
            WmsCartonDetail first = CollUtil.getFirst(cartondetailQtyList);
            throw  new IllegalArgumentException(I18nUtil.getMessage("WMS_1E23309F", LocaleContextHolder.getLocale()) + first.getOrderId() + " 物:" + first.getGoodsName());
        }
        // Totals are recomputed from the lines as stored after all inserts, updates and removals.
        // Both totalWeight and totalNetweight take the summed line net weight from countTotal.
        WmsCarton totalCarton = countTotal(entity.getId());
        if (Objects.nonNull(totalCarton)) {
            entity.setTotalWeight(totalCarton.getTotalWeight());
            entity.setTotalNetweight(totalCarton.getTotalWeight());
            entity.setTotalVolume(totalCarton.getTotalVolume());
            entity.setQty(totalCarton.getQty());
        }
        // When boxTotal is true, the totals typed by the client replace the computed weight and
        // volume, but not the quantity.
        if (Boolean.TRUE.equals(vo.getBoxTotal())) {
            entity.setTotalWeight(vo.getTotalWeight());
            entity.setTotalNetweight(vo.getTotalNetweight());
            entity.setTotalVolume(vo.getTotalVolume());
        }
        // 箱内总数计算
        updateById(entity);
        // 更新出库单数量
        orderDetailsQtyUpdate(orderDetailMap, orderMap);
        return CommonResult.ok().value(entity);
    }



    /**
     * @return the carton's totals: its lines' quantity, goods weight and volume added up
     */
    private WmsCarton countTotal(String cartonId) {
        // Null quantities, net weights and volumes count as zero in the sums, so a carton without
        // lines gets zero totals.
        List<WmsCartonDetail> details = wmsCartonDetailManager.queryByCartonIds(Collections.singletonList(cartonId));
        return new WmsCarton()
                .setQty(details.stream().map(d -> NumberUtil.null2Zero(d.getQty())).reduce(BigDecimal.ZERO, BigDecimal::add))
                .setTotalWeight(details.stream().map(d -> NumberUtil.null2Zero(d.getNetweight())).reduce(BigDecimal.ZERO, BigDecimal::add))
                .setTotalVolume(details.stream().map(d -> NumberUtil.null2Zero(d.getVolume())).reduce(BigDecimal.ZERO, BigDecimal::add));
    }

    /**
     * Adds qty to the running total for key, starting from zero. For example +4 followed by -4
     * leaves zero, which orderDetailsQtyUpdate then skips. A null key is allowed, since the map is
     * a HashMap.
     */
    private void addMapQty(String key, BigDecimal qty, Map<String, BigDecimal> map) {
        if (!map.containsKey(key)) {
            map.put(key, BigDecimal.ZERO);
        }
        map.put(key, map.get(key).add(qty));
    }

    /**
     * Passes each non-zero order-detail delta to qtyUpdateBatch as packedQty, and sets every order
     * id present in orderMap to PACKING. The status update covers all keys of orderMap, including
     * orders whose net change is zero.
     */
    public void orderDetailsQtyUpdate(Map<String, BigDecimal> orderDetailMap, Map<String, BigDecimal> orderMap) {
        if (CollUtil.isNotEmpty(orderDetailMap)) {
            List<WmsOutOrderDetailQtyUpdateDTO> dtos = new ArrayList<>(orderDetailMap.size());
            orderDetailMap.keySet().forEach((key) -> {
                // Zero deltas are left out, so a save that adds and removes the same amount does
                // not touch that detail's packed quantity.
                if (orderDetailMap.get(key).compareTo(BigDecimal.ZERO)!=0) {
                    WmsOutOrderDetailQtyUpdateDTO d = new WmsOutOrderDetailQtyUpdateDTO()
                            .setId(key)
                            .setPackedQty(orderDetailMap.get(key));
                    dtos.add(d);
                }
            });
            wmsOutOrderDetailManager.qtyUpdateBatch(dtos);
        }
        if (CollUtil.isNotEmpty(orderMap)) {
            List<WmsOutOrderQtyUpdateDTO> dtos = new ArrayList<>(orderMap.size());
            orderMap.keySet().forEach((key) -> {
                if (orderMap.get(key).compareTo(BigDecimal.ZERO)!=0) {
                    WmsOutOrderQtyUpdateDTO d = new WmsOutOrderQtyUpdateDTO()
                            .setId(key)
                            .setPickedQty(orderMap.get(key));
                    dtos.add(d);
                }
            });
            wmsOutOrderManager.updateOrderStatus(orderMap.keySet(), WmsOutOrderStatusDict.PACKING);
        }
    }

    /**
     * Closes a carton together with every carton of the same createdBatch. It first checks that
     * none of their lines belongs to a cancelled order detail, then writes state 1 and the close
     * values to all of them in one update. If the closed carton holds a single oil goods, it may
     * be split into sub-cartons. Sub-cartons of the carton then receive the same close values.
     * Everything runs in one transaction, so a failed check or handler call rolls back the close.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void closeWmsCarton(WmsCartonCloseVo vo) {
        Set<String> ids = new HashSet<>();
        ids.add(vo.getId());
        WmsCarton carton = getById(vo.getId());
        Assert.notNull(carton, I18nUtil.getMessage("WMS_6CF4258D", LocaleContextHolder.getLocale()));
        if (StrUtil.isNotBlank(carton.getCreatedBatch())) {
            // Adds the ids of the cartons returned for this carton's batch, so closing one box of
            // a batch closes the whole batch.
            List<WmsCarton> cartonList = getBaseMapper().querySameCreatedBatchCarton(carton);
            ids.addAll(cartonList.stream().map(WmsCarton::getId).collect(Collectors.toSet()));
        }
        validateCancelOutDetail(ids);
        UpdateWrapper<WmsCarton> updateWrapper = new UpdateWrapper<>();
        // logisticCode and totalNetweight are overwritten only when the request carries them; the
        // other close fields are always set, including to null.
        updateWrapper.lambda()
                .set(WmsCarton::getCartonState, 1)
                .set(WmsCarton::getCartonCode, vo.getCartonCode())
                .set(WmsCarton::getConsumableId, vo.getConsumableId())
                .set(WmsCarton::getExpressType, vo.getExpressType())
                .set(Objects.nonNull(vo.getLogisticCode()), WmsCarton::getLogisticCode, vo.getLogisticCode())
                .set(Objects.nonNull(vo.getTotalNetweight()), WmsCarton::getTotalNetweight, vo.getTotalNetweight())
                .set(WmsCarton::getClosedTime, LocalDateTime.now())
                .and(w -> CollUtil.split(ids, 1000)
                        .forEach(idList -> w.or().in(WmsCarton::getId, idList)));
        update(updateWrapper);

        // 校验是否为油品
        WmsSpecialGoods specialGoods = checkOilGoods(vo.getId());
        if (null != specialGoods) {
            ExpressHandler expressHandler = null;
            // 父母单编号
            String parentOrderCode = "";
            KdnOrderReqVo kdnOrderReqVo = null;
            // A handler and express request are prepared only for a non-blank express type that
            // ExpressTypeDict resolves.
            if (StrUtil.isNotBlank(carton.getExpressType()) && ExpressTypeDict.get(carton.getExpressType()) != null) {
                String expressCode = ExpressTypeDict.get(carton.getExpressType()).getCode();
                if (ExpressTypeDict.EXPRESS_SF.getCode().equals(expressCode)) {
                    // A parent waybill code is looked up only for the EXPRESS_SF code, so that
                    // request goes out as a sub-order of the order's first waybilled carton.
                    parentOrderCode = getParentCode(carton.getCartonNo());
                }
                // Unlike createKdOrder, there is no fallback handler here; a missing bean leaves
                // expressHandler null.
                String handlerCode = expressCode.toLowerCase() + "ExpressHandler";
                expressHandler = expressHandlerMap.get(handlerCode);
                kdnOrderReqVo = getKdnOrderReqVo(carton, parentOrderCode, "oil");
            }
            // expressHandler and kdnOrderReqVo stay null when the express type is blank or
            // unknown. handExpressOil only needs them when the carton already has a logistic code.
            // It gets the carton as closed above, so the close values are kept when it saves it.
            handExpressOil(expressHandler, specialGoods, getById(vo.getId()), kdnOrderReqVo);
        }
        // Runs after the split so the sub-cartons just created for this carton also receive the
        // close values.
        handleCloseSub(vo);
    }

    /**
     * Fails with an assertion when any of the given cartons has a line whose outbound order detail
     * is in CANCELLED status; closeWmsCarton and submitDelay call it before changing anything.
     */
    private void validateCancelOutDetail(Collection<String> cartonIds) {
        List<WmsCartonDetail> cartonDetails = wmsCartonDetailManager.queryByCartonIds(cartonIds);
        List<String> orderDetailIds = cartonDetails.stream().map(m -> m.getOrderDetailId())
                .distinct().collect(Collectors.toList());
        // 不能有取消状态的出库明细
        LambdaQueryWrapper<WmsOutOrderDetail> outOrderDetailWrap = Wrappers.<WmsOutOrderDetail>lambdaQuery(WmsOutOrderDetail.class)
                .eq(WmsOutOrderDetail::getStatus, WmsOutOrderStatusDict.CANCELLED.getCode())
                .and(w -> CollUtil.split(orderDetailIds, 1000)
                        .forEach(idList -> w.or().in(WmsOutOrderDetail::getId, idList)));
        List<WmsOutOrderDetail> wmsOutOrderDetails = wmsOutOrderDetailManager.list(outOrderDetailWrap);
        Assert.isTrue(CollUtil.isEmpty(wmsOutOrderDetails), I18nUtil.getMessage("WMS_D4099989", LocaleContextHolder.getLocale()));
    }

    /**
     * Copies the close values to every carton whose parentId is the given carton's id, which are
     * the sub-cartons made by the oil split. It does nothing if the carton is gone.
     */
    private void handleCloseSub(WmsCartonCloseVo vo) {
        WmsCarton carton = getById(vo.getId());
        if (carton != null) {
            UpdateWrapper<WmsCarton> updateWrapper = new UpdateWrapper<>();
            updateWrapper.lambda()
                    .set(WmsCarton::getCartonState, 1)
                    .set(WmsCarton::getCartonCode, vo.getCartonCode())
                    .set(WmsCarton::getConsumableId, vo.getConsumableId())
                    .set(WmsCarton::getExpressType, vo.getExpressType())
                    .set(Objects.nonNull(vo.getLogisticCode()), WmsCarton::getLogisticCode, vo.getLogisticCode())
                    .set(Objects.nonNull(vo.getTotalNetweight()), WmsCarton::getTotalNetweight, vo.getTotalNetweight())
                    .eq(WmsCarton::getParentId, carton.getId());
            super.update(updateWrapper);
        }
    }

    /**
     * 构建箱的快递下单请求
     *
     * @param wcCarton
     * @param parentOrderCode
     * @param bestType
     * @return
     */
    private KdnOrderReqVo getKdnOrderReqVo(WmsCarton wcCarton, String parentOrderCode, String bestType) {
        // The carton's orders are looked up by carton number, and only the first one supplies
        // receiver, address and payment data.
        List<WmsOutOrder> orderList = wmsOutOrderManager.queryByCartonNo(wcCarton.getCartonNo());
        Assert.isTrue(CollectionUtil.isNotEmpty(orderList)
                , I18nUtil.getMessage("WMS_850BE130", LocaleContextHolder.getLocale()) + wcCarton.getCartonNo() + I18nUtil.getMessage("WMS_F60690FA", LocaleContextHolder.getLocale()));
        WmsOutOrder wmsOutOrder = CollUtil.getFirst(orderList);
        // 校验收货地址
        Assert.isTrue(StrUtil.isAllNotBlank(wmsOutOrder.getTransportType(), wmsOutOrder.getReceiver())
                , I18nUtil.getMessage("WMS_0F8EB7DF", LocaleContextHolder.getLocale()));
        // 商品列表：不上货品信息
        List<KdnOrderReqVo.CommodityDto> commodityList = new ArrayList<>();
        // The commodity list holds a single entry named after the carton number instead of the
        // real goods.
        commodityList.add(KdnOrderReqVo.CommodityDto.builder()
                .goodsName(wcCarton.getCartonNo())
                .build());
        // 发货地址：上仓库信息
        CommonResult<WmsWhcenter> cr = wmsWhcenterFeignClient.getWhcenterById(
                AppUtil.getBean(WmsContext.class).getCurrentWhcenterId(false));
        Assert.isTrue(cr.getState(), cr.getMessage());
        WmsWhcenter whcenter = cr.getValue();
        KdnOrderReqVo.AddressDto receiver = KdnOrderReqVo.AddressDto.builder()
                .name(wmsOutOrder.getReceiver())
                .mobile(wmsOutOrder.getContactInfo())
                .provinceName(wmsOutOrder.getProvince())
                .cityName(wmsOutOrder.getCity())
                .expAreaName(wmsOutOrder.getCounty())
                .address(wmsOutOrder.getReceiveAddress())
                .build();
        KdnOrderReqVo.AddressDto sender = KdnOrderReqVo.AddressDto.builder()
                .name(whcenter.getManagerName())
                .mobile(whcenter.getManagerPhone())
                .provinceName(whcenter.getProvince())
                .cityName(whcenter.getCity())
                .expAreaName(whcenter.getDistrict())
                .address(whcenter.getAddress())
                .build();
        // The carton id is the order code, and subOrder is true exactly when a parent code was
        // found. Start and end dates are both the current time.
        return KdnOrderReqVo.builder()
                .orderCode(String.valueOf(wcCarton.getId()))
                .bestType(bestType) // 最终寄件方式
                .parentOrderCode(parentOrderCode) // 父单号
                .subOrder(StrUtil.isNotBlank(parentOrderCode))
                .shipperCode(wcCarton.getExpressType())
                .shipperName(wcCarton.getExpressType())
                .payType(2) // 下单支付类型
                .expType("2") // 物流类型
                .quantity(1)
                .commodity(commodityList)
                .receiver(receiver)
                .sender(sender)
                .isReturnSignBill(0) // 是否返回签单
                .addService(null) // 一些增值功能参数，如果有可以补充上去
                .startDate(LocalDateTime.now().toString())
                .endDate(LocalDateTime.now().toString())
                .paymentMethod(wmsOutOrder.getSettleType())
                .build();
    }

    /**
     * 校验箱内是否为油品
     *
     * @param cartonId
     * @return
     */
    private WmsSpecialGoods checkOilGoods(String cartonId) {
        // A carton without lines returns null, so closeWmsCarton treats it as not oil.
        List<WmsCartonDetail> listVOByCartonId = wmsCartonDetailManager.list(Wrappers.<WmsCartonDetail>lambdaQuery()
                .eq(WmsCartonDetail::getCartonId, cartonId));
        if (listVOByCartonId == null || listVOByCartonId.isEmpty()) {
            return null;
        }
        // 去重
        Set<String> goodsIds = listVOByCartonId.stream().map(WmsCartonDetail::getGoodsId).collect(Collectors.toSet());
        // Asks the goods service which of the carton's distinct goods are special goods of type
        // "oil".
        CommonResult<List<WmsSpecialGoods>> byGoodsIds = wmsGoodsFeignClient.getWmsSpecialGoodsByGoodsIds(new ArrayList<>(goodsIds), "oil");
        List<WmsSpecialGoods> dataList = byGoodsIds.getValue();
        // A failed call or an empty result means no oil, and null is returned.
        if (byGoodsIds.getState() && dataList != null && !dataList.isEmpty()) {
            // Together these assertions require the carton to hold exactly one distinct goods and
            // that goods to be oil. For example, oil goods A plus a normal goods B gives 1 result
            // for 2 ids and fails, and A alone passes.
            Assert.isTrue(dataList.size() == goodsIds.size(), I18nUtil.getMessage("WMS_F23A285D", LocaleContextHolder.getLocale()));
            Assert.isTrue(dataList.size() == 1, I18nUtil.getMessage("WMS_6DA05ABD", LocaleContextHolder.getLocale()));
            WmsSpecialGoods specialGoods = byGoodsIds.getValue().get(0);
            // Total quantity across all of the carton's lines becomes the basis for the split in
            // handExpressOil. The order id comes from the first line.
            BigDecimal totalQty = listVOByCartonId.stream().map(WmsCartonDetail::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
            specialGoods.setTotalQty(totalQty);
            specialGoods.setOrderId(listVOByCartonId.get(0).getOrderId());
            return specialGoods;
        }
        return null;
    }

    /**
     * Finds the carton's order through its lines, loads that order's cartons in ascending sortNum,
     * and returns the id of the first one that already has a logistic code. It returns null when
     * none has one. Express requests use this id as the parent order code.
     */
    private String getParentCode(String cartonNo) {
        List<WmsCartonDetail> cartonDetailList = wmsCartonDetailManager.list(Wrappers.<WmsCartonDetail>lambdaQuery().eq(WmsCartonDetail::getCartonNo, cartonNo));
        String orderId = cartonDetailList.stream().map(WmsCartonDetail::getOrderId).filter(CharSequenceUtil::isNotBlank)
                .findFirst().orElse("");
        List<WmsCarton> wcCartonList = queryByOrderId(orderId, false);
        if (CollUtil.isNotEmpty(wcCartonList)) {
            List<WmsCarton> collect = wcCartonList.stream()
                    .filter(m -> StrUtil.isNotBlank(m.getLogisticCode())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(collect)) {
                return CollUtil.getFirst(collect).getId().toString();
            }
        }
        return null;
    }

    /**
     * Splits an oil carton when its quantity needs more than one shipping unit. The parent keeps
     * the per-box quantity and is marked with parentId "0". Each extra box becomes a sub-carton
     * with a copy of the parent's lines and the parent's id as parentId. A waybill is ordered per
     * sub-carton only when the parent already has a logistic code. Nothing is saved until the loop
     * ends.
     */
    private void handExpressOil(ExpressHandler expressHandler, WmsSpecialGoods specialGoods,
                                WmsCarton wcCarton, KdnOrderReqVo kdnOrderReqVo) {
        if (specialGoods != null && specialGoods.getType().equals("oil")
                && specialGoods.getTotalQty().compareTo(BigDecimal.ZERO) > 0) {
            // 判断需要生成的子面单数量
            BigDecimal multiply = specialGoods.getTotalQty().multiply(specialGoods.getDeliveryUnitQty())
                    .divide(specialGoods.getOrderUnitQty(), RoundingMode.UP);
            if (multiply.compareTo(BigDecimal.ONE) > 0) {
                List<WmsCarton> subCartons = new ArrayList<>();
                List<WmsCartonDetail> subCartonDetails = new ArrayList<>();
                // 获取箱内商品信息
                List<WmsCartonDetail> details = wmsCartonDetailManager.list(new LambdaQueryWrapper<WmsCartonDetail>().
                        eq(WmsCartonDetail::getCartonId, wcCarton.getId()));
                // 重新计算每箱数量
                BigDecimal qty = specialGoods.getTotalQty().divide(multiply, 1, RoundingMode.UP);
                wcCarton.setQty(qty);
                // A non-null parentId blocks later reopening and deletion, because openWmsCarton
                // and deleteWmsCarton assert parentId is null.
                wcCarton.setParentId("0");
                wcCarton.setCartonState(1);
                // 重新设置箱内数量
                for (WmsCartonDetail detail : details) {
                    // Every line of the parent is set to the per-box quantity; since checkOilGoods
                    // allows only one goods, that is the oil goods.
                    detail.setQty(qty);
                }
                // The loop starts at 1 because the parent is the first box; a count of 3 creates
                // two sub-cartons. intValue drops any fraction of the count.
                for (int i = 1; i < multiply.intValue(); i++) {
                    // Each sub-carton gets the next number after the order's existing ones by
                    // passing i - 1 as the offset.
                    String newCartonNo = getCartonNo(specialGoods.getOrderId(), i - 1);
                    String subId = UniqueIdUtil.getSuid();
                    WmsCarton subCarton = new WmsCarton();
                    // The sub-carton starts as a copy of the updated parent, so it shares state,
                    // express type and parentId "0" until these are overwritten below.
                    org.springframework.beans.BeanUtils.copyProperties(wcCarton, subCarton);
                    // The same request object is reused for every sub-carton, with only the order
                    // code changed; the handler is asserted non-null only on this path.
                    if (StrUtil.isNotBlank(wcCarton.getLogisticCode())) {
                        Assert.isTrue(expressHandler != null, I18nUtil.getMessage("WMS_11FA1F45", LocaleContextHolder.getLocale()));
                        kdnOrderReqVo.setOrderCode(subId);
                        // For the EXPRESS_SF code without a parent code, the parent carton's id
                        // becomes the parent code, so every sub-carton waybill refers to it.
                        if (StrUtil.isEmpty(kdnOrderReqVo.getParentOrderCode()) && ExpressTypeDict.EXPRESS_SF.getCode().equals(wcCarton.getExpressType())) {
                            kdnOrderReqVo.setParentOrderCode(String.valueOf(wcCarton.getId()));
                        }
                        CommonResult<String> orderResult = expressHandler.createOrder(kdnOrderReqVo);
                        Assert.isTrue(orderResult.getState(), orderResult.getMessage());
                        String expressNo = orderResult.getValue();
                        subCarton.setLogisticCode(expressNo);
                        // Each new waybill gets a trace record under the carton's express type.
                        wmsExpressTraceInfoManager.saveExpressTraceInfo(expressNo, wcCarton.getExpressType());
                    }
                    subCarton.setId(subId);
                    subCarton.setParentId(wcCarton.getId());
                    subCarton.setCartonNo(newCartonNo);
                    subCarton.setQty(qty);
                    subCartons.add(subCarton);
                    addSubDetails(subCartonDetails, details, subCarton);
                }

                // All writes happen after the loop: parent lines, parent carton, then sub-cartons
                // and their copied lines.
                wmsCartonDetailManager.updateBatchById(details);
                super.saveOrUpdate(wcCarton);
                if (!subCartons.isEmpty()) {
                    super.saveBatch(subCartons);
                }
                if (!subCartonDetails.isEmpty()) {
                    wmsCartonDetailManager.saveBatch(subCartonDetails);
                }
            }
        }
    }

    /**
     * Appends a copy of each given line for the sub-carton, with the id cleared so saveBatch
     * inserts new rows. The carton id and number point to the sub-carton, and the quantity is the
     * per-box value already set on the parent's lines.
     */
    private void addSubDetails(List<WmsCartonDetail> batchDetails
            , List<WmsCartonDetail> details
            , WmsCarton subCarton) {
        if (details != null && !details.isEmpty()) {
            for (WmsCartonDetail detail : details) {
                WmsCartonDetail subDetail = new WmsCartonDetail();
                org.springframework.beans.BeanUtils.copyProperties(detail, subDetail);
                subDetail.setId(null);
                subDetail.setCartonId(subCarton.getId());
                subDetail.setCartonNo(subCarton.getCartonNo());
                batchDetails.add(subDetail);
            }
        }
    }

    /**
     * Builds a sub-carton number from the order's externalNo: existing cartons in the same
     * warehouse whose number starts with externalNo, plus index, plus one. When the order has any
     * detail lines, only cartons created since the first of the current month are counted.
     */
    private String getCartonNo(String orderId, int index) {
        WmsOutOrder order = wmsOutOrderManager.getById(orderId);
        // The order must exist and have an externalNo, since the number is built from it.
        Assert.isTrue(!Objects.isNull(order) && StrUtil.isNotBlank(order.getExternalNo())
                , I18nUtil.getMessage("WMS_D0BDDC95", LocaleContextHolder.getLocale()) + orderId);
        int count = wmsOutOrderDetailManager.count(Wrappers.<WmsOutOrderDetail>lambdaQuery()
                .eq(WmsOutOrderDetail::getOrderId, order.getId()));
        LambdaQueryWrapper<WmsCarton> queryWrapper = new LambdaQueryWrapper<WmsCarton>()
                .likeRight(WmsCarton::getCartonNo, order.getExternalNo())
                .eq(WmsCarton::getWhcenterId, order.getWhcenterId());
        if (count > 0) {
            queryWrapper.ge(WmsCarton::getCreateTime, LocalDate.now().withDayOfMonth(1));
        }
        count = super.count(queryWrapper);
        count = count + index;
        String cartonNo = order.getExternalNo() + "-1";
        // Worked example with externalNo "E100", 2 matching cartons and index 0: count 2 gives
        // "E100-3", and index 1 gives "E100-4". With no matches and index 0, the number is
        // "E100-1".
        if (count > 0) {
            cartonNo = order.getExternalNo() + "-" + (count + 1);
        }
        return cartonNo;
    }

    /**
     * Reopens a closed carton (state 0 again) so its lines can be edited. It is allowed only for a
     * carton that is not part of an oil split, only while every carton of its order is closed, and
     * only while the order is in PACKING status.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void openWmsCarton(String cartonNo) {
        WmsCarton wcCarton = getByCartonNo(cartonNo, true);
        Assert.notNull(wcCarton,
                I18nUtil.getMessage("WMS_83D857E1", LocaleContextHolder.getLocale()));
        Assert.isNull(wcCarton.getParentId(),
                I18nUtil.getMessage("WMS_A378F601", LocaleContextHolder.getLocale()));
        // The order is taken from the first line with a non-blank order id; a carton without such
        // lines yields an empty order id.
        String orderId = wcCarton.getCartonDetails().stream()
                .map(WmsCartonDetail::getOrderId).filter(CharSequenceUtil::isNotBlank)
                .findFirst().orElse("");
        List<WmsCarton> wmsCartons = queryByOrderId(orderId, false);
        // Any open carton of the order blocks the reopen.
        long count = wmsCartons.stream().filter(m -> NumberUtil.equals(m.getCartonState().intValue(), 0L)).count();
        Assert.isTrue(count == 0,
                I18nUtil.getMessage("WMS_22C3F926", LocaleContextHolder.getLocale()));
        // 获取单据状态
        WmsOutOrder wmsOutOrder = wmsOutOrderManager.getById(orderId);
        Assert.isTrue(wmsOutOrder.getOrderStatus().equals(WmsOutOrderStatusDict.PACKING.getCode())
                , I18nUtil.getMessage("WMS_F6454AE4", LocaleContextHolder.getLocale()));
        // 重新打开箱
        wcCarton.setCartonState(0);
        updateById(wcCarton);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteWmsCarton(String cartonNo) {
        WmsCarton carton = getByCartonNo(cartonNo, true);
        Assert.notNull(carton,
                I18nUtil.getMessage("WMS_6CF4258D", LocaleContextHolder.getLocale()));
        Assert.isNull(carton.getParentId(),
                I18nUtil.getMessage("WMS_1B133CC4", LocaleContextHolder.getLocale()));
        // The order comes from the lines, or from the carton itself when it has no lines with an
        // order id.
        String orderId = carton.getCartonDetails().stream()
                .map(WmsCartonDetail::getOrderId).filter(CharSequenceUtil::isNotBlank)
                .findFirst().orElse(carton.getOrderId());
        List<WmsCarton> wmsCartons = queryByOrderId(orderId, false);
        // 找到sortNum最大的排序
        WmsCarton first = CollUtil.sort(wmsCartons, Comparator.<WmsCarton>comparingInt(WmsCarton::getSortNum).reversed())
                .stream().findFirst().get();
        Assert.isTrue(StrUtil.equals(cartonNo, first.getCartonNo())
                , I18nUtil.getMessage("WMS_D86D843D", LocaleContextHolder.getLocale()));
        Map<String, BigDecimal> orderMap = new HashMap<>();
        Map<String, BigDecimal> orderDetailMap = new HashMap<>();
        List<WmsCartonDetail> details = carton.getCartonDetails();
        // Each line adds its negated quantity, for example a line of 3 records -3 for its order
        // detail and its order.
        details.forEach(d -> {
            addMapQty(d.getOrderDetailId(), d.getQty().negate(), orderDetailMap);
            addMapQty(d.getOrderId(), d.getQty().negate(), orderMap);
        });
        wmsCartonDetailManager.removeByIds(details.stream().map(WmsCartonDetail::getId).collect(Collectors.toList()));
        // first is the carton just checked to carry the requested number, so this removes the
        // requested carton.
        removeById(first.getId());
        // Lines and carton are removed before the counters change, and the order is set back to
        // PACKING through orderDetailsQtyUpdate.
        orderDetailsQtyUpdate(orderDetailMap, orderMap);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void submitDelay(String orderId) {
        List<WmsCarton> wmsCartons = queryByOrderId(orderId, true);
        long count = wmsCartons.stream().filter(m -> m.getCartonState() == 0).count();
        Assert.isTrue(count == 0,
                I18nUtil.getMessage("WMS_50C731E3", LocaleContextHolder.getLocale()));
        WmsOutOrder outOrder = wmsOutOrderManager.getById(orderId);
        // A missing order only logs a warning and returns without changes.
        if (Objects.isNull(outOrder)) {
            log.warn("当前单据不存在");
            return;
        }
        validateCancelOutDetail(wmsCartons.stream().map(m -> m.getId()).distinct().collect(Collectors.toList()));
        // 1.更新标识
        wmsOutOrderDetailManager.updateIsDelay(orderId);
        // 2. 更新状态
        wmsOutOrderManager.updateOrderStatus(Arrays.asList(orderId), WmsOutOrderStatusDict.PACKED);
        // 3. 下一流程节点设置，结果未使用
        new GetNextNodeSettingVO()
                .setBusinessType(WmsFlowBusTypeDict.OUT_STORAGE)
                .setProjectId(outOrder.getProjectId())
                .setBusinessId(orderId)
                .setCurrentNodeKey(WmsFlowNodeDict.RECHECK_PACKAGING)
                .setToward(WmsFlowTowardDict.CURRENT);
    }

    /**
     * Increments the print count of the given cartons in one mapper call; an empty collection
     * skips the call.
     */
    private void updateCartonPrintCount(Collection<String> cartonIds) {
        if (CollUtil.isEmpty(cartonIds)) {
            return;
        }
        // 更新箱打印次数
        getBaseMapper().updateCartonPrintCount(cartonIds);
    }

    /**
     * Builds one label per carton of the order in ascending sortNum, marked with scanKind "Y" and
     * as complete, and counts a print for each carton.
     */
    @Override
    public List<WmsCartonPrintVo> printOrderCarton(String orderId) {
        List<WmsCartonPrintVo> list = new ArrayList<>();
        WmsOutOrder outOrder = wmsOutOrderManager.getById(orderId);
        Assert.notNull(outOrder,
                I18nUtil.getMessage("WMS_C0CC58D3", LocaleContextHolder.getLocale()));
        List<WmsCarton> cartonList = queryByOrderId(orderId, false);
        for (WmsCarton item : cartonList) {
            // 使用循环对象创建新对象进行转换；保证赋值到参数所需对象
            WmsCartonPrintVo printVo = new WmsCartonPrintVo();
            org.springframework.beans.BeanUtils.copyProperties(item, printVo);
            printVo.setOutOrderNo(outOrder.getExternalNo());
            printVo.setOrderId(orderId);
            printVo.setScanKind("Y");
            printVo.setShortName(outOrder.getShortName());
            printVo.setIsComplete(true);
            printVo.setPrintTime(LocalDateTimeUtil.formatNormal(LocalDateTime.now()));
            list.add(printVo);
        }
        // 更新箱的打印次数
        updateCartonPrintCount(cartonList.stream().map(WmsCarton::getId).collect(Collectors.toSet()));
        return list;
    }

    /**
     * 重打
     *
     * @param cartonNos
     * @return
     */
    @Override
    public List<WmsCartonPrintVo> printCarton(List<String> cartonNos) {
        List<WmsCartonPrintVo> list = new ArrayList<>();
        List<WmsCarton> cartonList = list(Wrappers.<WmsCarton>lambdaQuery(WmsCarton.class)
                .in(WmsCarton::getCartonNo, cartonNos));
        // 同等批次也需要进行打印
        Set<String> processedBatches = new HashSet<>();
        // Tracks ids already in the list so batch siblings are added once, even when the request
        // names several cartons of the same batch.
        Set<String> existingCartonIds = cartonList.stream().map(WmsCarton::getId).collect(Collectors.toSet());
        // 遍历箱处理批次号相关
        List<WmsCarton> sameBatchCarton = cartonList.stream().filter(m -> StrUtil.isNotBlank(m.getCreatedBatch())).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(sameBatchCarton)) {
            for (WmsCarton carton : sameBatchCarton) {
                // Each batch is queried once, however many of its cartons were requested.
                if (processedBatches.contains(carton.getCreatedBatch())) {
                    continue;
                }
                processedBatches.add(carton.getCreatedBatch());
                List<WmsCarton> sameBatchCartons = getBaseMapper().querySameCreatedBatchCarton(carton);
                if (CollUtil.isNotEmpty(sameBatchCartons)) {
                    List<WmsCarton> cartsToAdd = sameBatchCartons.stream()
                            .filter(m -> !m.getId().equals(carton.getId()))  // 排除当前箱
                            .filter(m -> !existingCartonIds.contains(m.getId()))  // 排除已存在的箱
                            .collect(Collectors.toList());
                    cartsToAdd.forEach(cart -> existingCartonIds.add(cart.getId()));
                    cartonList.addAll(cartsToAdd);
                }
            }
        }
        // 同批次也需要打印，增加同批次的
        cartonList = CollUtil.sort(cartonList, Comparator.comparingInt(WmsCarton::getSortNum));
        WmsCarton firstCarton = CollUtil.getFirst(cartonList);
        // 箱的商品
        List<WmsCartonDetail> detailList = wmsCartonDetailManager.list(Wrappers.<WmsCartonDetail>lambdaQuery()
                .in(WmsCartonDetail::getCartonId, cartonList.stream().map(WmsCarton::getId).collect(Collectors.toList())));
        Set<String> orderIds = cartonList.stream().map(WmsCarton::getOrderId).collect(Collectors.toSet());
        // Orders are loaded in one call and mapped by id, keeping the first on a repeated id.
        List<WmsOutOrder> wmsOutOrders = wmsOutOrderManager.listByIds(orderIds);
        Map<String, WmsOutOrder> outOrderMap = wmsOutOrders.stream().collect(Collectors.toMap(WmsOutOrder::getId, Function.identity(), (k1, k2) -> k1));
        Map<String, Integer> mapNos = new HashMap<>();
        for (WmsCarton item : cartonList) {
            // 使用循环对象创建新对象进行转换；保证赋值到参数所需对象
            WmsCartonPrintVo printVo = new WmsCartonPrintVo();
            org.springframework.beans.BeanUtils.copyProperties(item, printVo);
            WmsOutOrder outOrder = outOrderMap.get(item.getOrderId());
            printVo.setOutOrderNo(outOrder.getExternalNo());
            printVo.setScanKind("N");
            printVo.setExpressType(StrUtil.isNotBlank(item.getExpressType()) ? item.getExpressType() : "");
            printVo.setPrintTime(LocalDateTimeUtil.formatNormal(LocalDateTime.now()));
            printVo.setShortName(outOrder.getShortName());
            if (StrUtil.equals("", item.getExpressType())) {
                printVo.setLogisticCode(item.getLogisticCode());
                printVo.setMasterLogisticCode(firstCarton.getLogisticCode());
            }
            // 箱号前缀
            String cartonNoSplits = item.getCartonNo().split("-")[0];
            if (!mapNos.containsKey(cartonNoSplits)) {
                int count = getBaseMapper().selectCount(new LambdaQueryWrapper<WmsCarton>().likeRight(WmsCarton::getCartonNo, cartonNoSplits));
                mapNos.put(cartonNoSplits, count);
            }
            printVo.setQty(NumberUtil.toBigDecimal(mapNos.get(cartonNoSplits)));
            // 查找第一个
            Optional<WmsCartonDetail> first = detailList.stream().filter(m -> m.getCartonId().equals(item.getId())).findFirst();
            if (first.isPresent()) {
                WmsCartonDetail wcCartondetail = first.get();
                printVo.setGoodsCode(wcCartondetail.getGoodsCode());
                printVo.setGoodsQty(wcCartondetail.getQty());
            }
            // 脱敏
            printVo.setReceiveContact(DesensitizedUtil.chineseName(printVo.getReceiveContact()));
            printVo.setReceivePhone(DesensitizedUtil.mobilePhone(printVo.getReceivePhone()));
            list.add(printVo);
        }
        // 更新箱的打印次数
        updateCartonPrintCount(cartonList.stream().map(m -> m.getId()).collect(Collectors.toList()));
        return list;
    }

    /**
     * Pages carton records through a custom mapper query that uses raw column names with the table
     * aliases A and B. Each filter applies only when its parameter is present, ids are chunked by
     * 1000, and rows are sorted by creation time and then id, both descending.
     */
    @Override
    public PageList<WmsCarton> cartonRecords(WmsCartonRecordsParam param) {
        IPage<WmsCarton> page = this.convert2IPage(param.getPageBean());
        QueryWrapper<WmsCarton> wrapper = Wrappers.<WmsCarton>query()
                .like(StrUtil.isNotBlank(param.getOrderId()),"A.ORDER_ID_", param.getOrderId())
                .like(StrUtil.isNotBlank(param.getExternalNo()),"B.EXTERNAL_NO_", param.getExternalNo())
                .and(CollUtil.isNotEmpty(param.getIds())
                        ,w -> CollUtil.split(param.getIds(), 1000).forEach(ids -> w.or().in("A.ID_", ids)))
                .orderByDesc("A.CREATE_TIME_", "A.ID_");
        page = this.getBaseMapper().cartonRecords(page, wrapper);
        return new PageList<>(page);
    }

    /**
     * Orders a waybill for one carton and stores the returned number on it. A carton that already
     * has a logistic code returns that code without calling the express service, so repeated calls
     * do not create a second waybill.
     */
    @Override
    public CommonResult<String> createKdOrder(String cartonNo) {
        WmsCarton wmsCarton = getByCartonNo(cartonNo, false);
        // 判断是否已经生成运单
        if (wmsCarton != null && Strings.isNotBlank(wmsCarton.getLogisticCode())) {
            return CommonResult.success(wmsCarton.getLogisticCode());
        }
        // Missing express type and receiver data are filled from the order and saved before the
        // checks below, so older cartons can still be shipped.
        backFillExpressInfo(wmsCarton);
        Assert.isTrue(wmsCarton != null,
                I18nUtil.getMessage("WMS_850BE130", LocaleContextHolder.getLocale()) + cartonNo + I18nUtil.getMessage("WMS_59AECFE1", LocaleContextHolder.getLocale()));
        if (StrUtil.isNotBlank(wmsCarton.getLogisticCode())) {
            return CommonResult.success(wmsCarton.getLogisticCode());
        }
        // 快递及容错
        Assert.isTrue(Strings.isNotBlank(wmsCarton.getExpressType())
                , I18nUtil.getMessage("WMS_98B9CA1A", LocaleContextHolder.getLocale()));
        Assert.isTrue(ExpressTypeDict.get(wmsCarton.getExpressType()) != null
                , String.format(I18nUtil.getMessage("WMS_889BA4B2", LocaleContextHolder.getLocale()), wmsCarton.getExpressType()));
        String expressCode = ExpressTypeDict.get(wmsCarton.getExpressType()).getCode();
        // The parent code is the id of the order's first carton that has a waybill. When it is not
        // blank, the request is sent as a sub-order of that carton.
        String parentOrderCode = getParentCode(wmsCarton.getCartonNo());
        KdnOrderReqVo kdnOrderReqVo = getKdnOrderReqVo(wmsCarton, parentOrderCode, "");
        String handlerCode = expressCode.toLowerCase() + "ExpressHandler";
        ExpressHandler expressHandler = expressHandlerMap.get(handlerCode);
        // An express code without its own handler bean falls back to the handler built from the
        // EXPRESS_KDN code.
        if (expressHandler == null) {
            expressHandler = expressHandlerMap.get(ExpressTypeDict.EXPRESS_KDN.getCode().toLowerCase() + "ExpressHandler");
        }
        if (expressHandler == null) {
            return CommonResult.error(I18nUtil.getMessage("WMS_E865303D", LocaleContextHolder.getLocale()) + wmsCarton.getExpressType() + I18nUtil.getMessage("WMS_39AC592C", LocaleContextHolder.getLocale()));
        }
        // Logging sits in its own try block, so a failure while converting the request to JSON
        // cannot stop the order call.
        try {
            log.info("====快递调用参数：" + JSONUtil.parseObj(kdnOrderReqVo));
        } catch (Exception e) {

        }
        CommonResult<String> orderResult = expressHandler.createOrder(kdnOrderReqVo);
        // A failed express order is returned as is, and the carton keeps no logistic code.
        if (!orderResult.getState()) {
            return orderResult;
        }
        String expressNo = orderResult.getValue();
        wmsCarton.setLogisticCode(expressNo);
        // The update is matched by carton number and also refreshes updateTime.
        LambdaUpdateWrapper<WmsCarton> updateWrapper = new LambdaUpdateWrapper<WmsCarton>()
                .set(WmsCarton::getLogisticCode, expressNo)
                .set(WmsCarton::getUpdateTime, LocalDateTime.now())
                .eq(WmsCarton::getCartonNo, cartonNo);
        if (ExpressTypeDict.EXPRESS_SF.getCode().equals(expressCode) && Strings.isBlank(parentOrderCode)) {
            wmsCarton.setLogisticCode(expressNo);
            updateWrapper.set(WmsCarton::getLogisticCode, expressNo);
        }
        update(updateWrapper);
        // A trace record is saved for the new waybill under the carton's express type.
        wmsExpressTraceInfoManager.saveExpressTraceInfo(expressNo, wmsCarton.getExpressType());
        return CommonResult.success(expressNo);
    }

    /**
     * Fills express type, receive address, contact and phone from the order and saves the carton.
     * It does so only when the carton exists, has a blank express type and has an order id, and
     * the order is found.
     */
    private void backFillExpressInfo(WmsCarton carton) {
        if (carton != null && StrUtil.isBlank(carton.getExpressType()) && StrUtil.isNotBlank(carton.getOrderId())) {
            WmsOutOrder order = wmsOutOrderManager.getById(carton.getOrderId());
            if (Objects.nonNull(order)) {
                carton.setExpressType(order.getTransportCompany());
                carton.setReceiveAddress(order.getReceiveAddress());
                carton.setReceiveContact(order.getReceiver());
                carton.setReceivePhone(order.getContactInfo());
                updateById(carton);
            }
        }
    }

    /**
     * Confirms the express order for an outbound order, but only when the order exists and has
     * detail lines with retState false; otherwise it returns an error result without calling the
     * express service.
     */
    @Override
    public CommonResult<Boolean> confirmKdOrder(String orderId) {
        WmsOutOrder outOrder = wmsOutOrderManager.getById(orderId);
        if (Objects.isNull(outOrder)) {
            return CommonResult.error(I18nUtil.getMessage("WMS_EF37EE54", LocaleContextHolder.getLocale()) + orderId + I18nUtil.getMessage("WMS_0B92F124", LocaleContextHolder.getLocale()));
        }
        List<WmsOutOrderDetail> details = wmsOutOrderDetailManager.list(new LambdaQueryWrapper<WmsOutOrderDetail>()
                .eq(WmsOutOrderDetail::getOrderId, outOrder.getId())
                .eq(WmsOutOrderDetail::getRetState, false));
        if (CollectionUtil.isEmpty(details)) {
            log.info("出库计划明细不存在[RET_STATE=0]的数据，不推送ERP");
            return CommonResult.error(I18nUtil.getMessage("WMS_2811DE4B", LocaleContextHolder.getLocale()));
        }
        return confirmKdOrder(outOrder, details);
    }

    /**
     * Sends one confirmation covering every carton of the order. It catches every exception and
     * turns it into an error result, so callers always get a CommonResult back instead of an
     * exception.
     */
    @Override
    public CommonResult<Boolean> confirmKdOrder(WmsOutOrder order, List<WmsOutOrderDetail> details) {
        try {
            if (StrUtil.isBlank(order.getReceiveAddress())) {
                return CommonResult.error(I18nUtil.getMessage("WMS_0F8EB7DF", LocaleContextHolder.getLocale()));
            }
            CommonResult<WmsWhcenter> cr = wmsWhcenterFeignClient.getWhcenterById(AppUtil.getBean(WmsContext.class).getCurrentWhcenterId(false));
            Assert.isTrue(cr.getState(), cr.getMessage());
            WmsWhcenter whcenter = cr.getValue();

            List<WmsCarton> wcCartonList = queryByOrderId(order.getId(), false);
            // Cartons are sorted by the number after the first "-". For example "E100-10" sorts as
            // 10 and so comes after "E100-9", and numbers without "-" sort as 0.
            wcCartonList = CollUtil.sort(wcCartonList, Comparator.comparing(m -> {
                // 箱号编码
                String cartonCode = m.getCartonNo();
                String[] splits = StrUtil.splitToArray(cartonCode, "-");
                if (splits.length >= 2) {
                    return NumberUtil.parseInt(splits[1]);
                }
                return 0;
            }));
            // The lowest-numbered carton supplies the express type, the order code and the parent
            // code for the whole confirmation.
            WmsCarton firstCarton = CollUtil.getFirst(wcCartonList);
            ExpressTypeDict expressTypeEnum = ExpressTypeDict.get(firstCarton.getExpressType());
            if (expressTypeEnum == null) {
                log.error("快递类型【" + firstCarton.getExpressType() + "】不存在！");
                return CommonResult.error(I18nUtil.getMessage("WMS_E865303D", LocaleContextHolder.getLocale()) + firstCarton.getExpressType() + I18nUtil.getMessage("WMS_0B92F124", LocaleContextHolder.getLocale()));
            }
            String handlerCode = expressTypeEnum.getCode().toLowerCase() + "ExpressHandler";
            ExpressHandler expressHandler = expressHandlerMap.get(handlerCode);
            if (expressHandler == null) {
                expressHandler = expressHandlerMap.get(ExpressTypeDict.EXPRESS_KDN.getCode().toLowerCase() + "ExpressHandler");
            }
            if (expressHandler == null) {
                return CommonResult.error(I18nUtil.getMessage("WMS_E865303D", LocaleContextHolder.getLocale()) + expressTypeEnum.getCode() + I18nUtil.getMessage("WMS_0B92F124", LocaleContextHolder.getLocale()));
            }
            KdnOrderReqVo.AddressDto receiver = KdnOrderReqVo.AddressDto.builder()
                    .name(order.getReceiver())
                    .mobile(order.getContactInfo())
                    .provinceName(order.getProvince())
                    .cityName(order.getCity())
                    .expAreaName(order.getCounty())
                    .address(order.getReceiveAddress())
                    .build();
            KdnOrderReqVo.AddressDto sender = KdnOrderReqVo.AddressDto.builder()
                    .name(whcenter.getManagerName())
                    .mobile(whcenter.getManagerPhone())
                    .provinceName(whcenter.getProvince())
                    .cityName(whcenter.getCity())
                    .expAreaName(whcenter.getDistrict())
                    .address(whcenter.getAddress())
                    .build();
            // Each carton becomes a child entry with its waybill, number and weight; waybillType
            // is 1 for the first carton and 2 for the rest.
            List<KdnOrderReqVo.ChildrenOrderInfo> childrenOrderInfos = wcCartonList.stream().map(m ->
                    new KdnOrderReqVo.ChildrenOrderInfo().setWaybillNo(m.getLogisticCode())
                        .setWaybillType(StrUtil.equals(m.getCartonNo(), firstCarton.getCartonNo()) ? 1 : 2)
                        .setBoxNo(m.getCartonNo())
                        .setWeight(m.getTotalWeight())).collect(Collectors.toList());
            // 构建确认请求
            KdnOrderReqVo kdnOrderReqVo = KdnOrderReqVo.builder()
                    .orderCode(String.valueOf(firstCarton.getId()))
                    .parentOrderCode(firstCarton.getCartonNo())
                    .sender(sender)
                    .receiver(receiver)
                    .childrenOrders(childrenOrderInfos).build();
            // Only the handler's message is passed on when confirmation fails; success is reported
            // as true.
            CommonResult<Boolean> orderResult = expressHandler.confirmOrder(kdnOrderReqVo);
            if (!orderResult.getState()) {
                return CommonResult.error(orderResult.getMessage());
            }
            return CommonResult.success(true);
        } catch (Exception e) {
            log.error("调用快递接口异常！", e);
            return CommonResult.error(I18nUtil.getMessage("WMS_90612378", LocaleContextHolder.getLocale()) + e.getMessage());
        }
    }

    /**
     * Cancels a carton's waybill with the express service, and on success clears the carton's
     * logistic code and removes its trace record.
     */
    @Override
    public CommonResult<Boolean> cancelKdOrder(String cartonNo) {
        Assert.isTrue(cartonNo != null, I18nUtil.getMessage("WMS_850BE130", LocaleContextHolder.getLocale()) + cartonNo + I18nUtil.getMessage("WMS_C0743363", LocaleContextHolder.getLocale()));
        // getOne without the false flag throws when more than one carton carries this number.
        WmsCarton wcCarton = getOne(new LambdaQueryWrapper<WmsCarton>().eq(WmsCarton::getCartonNo, cartonNo));
        Assert.isTrue(wcCarton != null, I18nUtil.getMessage("WMS_850BE130", LocaleContextHolder.getLocale()) + cartonNo + I18nUtil.getMessage("WMS_59AECFE1", LocaleContextHolder.getLocale()));

        // The carton counts as the first carton when it is the order's earliest carton with a
        // waybill. Such a carton is cancelled as a main order, and any other carton as a sub-order
        // carrying its own id as the parent code.
        String parentCode = getParentCode(cartonNo);
        boolean isFirstCarton = StrUtil.equals(parentCode, String.valueOf(wcCarton.getId()));
        String expressCode = ExpressTypeDict.get(wcCarton.getExpressType()).getCode();

        KdnOrderReqVo kdnOrderReqVo = KdnOrderReqVo.builder()
                .orderCode(String.valueOf(wcCarton.getId()))
                .shipperCode(expressCode)
                .logisticCode(wcCarton.getLogisticCode())
                .parentOrderCode(isFirstCarton ? "" : String.valueOf(wcCarton.getId()))
                .subOrder(!isFirstCarton).build();
        String handlerCode = expressCode.toLowerCase() + "ExpressHandler";
        ExpressHandler expressHandler = expressHandlerMap.get(handlerCode);
        if (expressHandler == null) {
            expressHandler = expressHandlerMap.get(ExpressTypeDict.EXPRESS_KDN.getCode().toLowerCase() + "ExpressHandler");
        }
        if (expressHandler == null) {
            return CommonResult.error(I18nUtil.getMessage("WMS_E865303D", LocaleContextHolder.getLocale()) + expressCode + I18nUtil.getMessage("WMS_0B92F124", LocaleContextHolder.getLocale()));
        }
        CommonResult<String> orderResult = expressHandler.cancelOrder(kdnOrderReqVo);
        if (orderResult.getState()) {
            update(new LambdaUpdateWrapper<WmsCarton>()
                    .set(WmsCarton::getLogisticCode, null)
                    .set(WmsCarton::getUpdateTime, LocalDateTime.now())
                    .eq(WmsCarton::getCartonNo, cartonNo)
            );
            // The trace record is removed using the logistic code read before the update, because
            // the stored value has just been cleared.
            wmsExpressTraceInfoManager.removeByWayBillCode(wcCarton.getLogisticCode(), wcCarton.getExpressType());
            return CommonResult.success(true);
        }
        return CommonResult.error(orderResult.getMessage());
    }

    /**
     * Asks the express handler to print waybills for the carton. The request carries every carton
     * of the order in number order, the first marked as main (type 1) and the rest as sub (type
     * 2). An error result keeps only the handler's message.
     */
    @Override
    public CommonResult<Object> printWaybill(String cartonNo) {
        WmsCarton wmsCarton = getByCartonNo(cartonNo, false);
        Assert.isTrue(wmsCarton != null, I18nUtil.getMessage("WMS_850BE130", LocaleContextHolder.getLocale()) + cartonNo + I18nUtil.getMessage("WMS_59AECFE1", LocaleContextHolder.getLocale()));
        List<WmsCarton> wcCartonList = queryByOrderId(wmsCarton.getOrderId(), false);
        wcCartonList = CollUtil.sort(wcCartonList, Comparator.comparing(m -> {
            // 箱号编码
            String cartonCode = m.getCartonNo();
            String[] splits = StrUtil.splitToArray(cartonCode, "-");
            if (splits.length >= 2) {
                return NumberUtil.parseInt(splits[1]);
            }
            return 0;
        }));
        WmsCarton firstCarton = CollUtil.getFirst(wcCartonList);
        List<KdnOrderReqVo.ChildrenOrderInfo> childrenOrderInfos = wcCartonList.stream().map(m ->
                new KdnOrderReqVo.ChildrenOrderInfo().setWaybillNo(m.getLogisticCode())
                    .setWaybillType(StrUtil.equals(m.getCartonNo(), firstCarton.getCartonNo()) ? 1 : 2)
                    .setBoxNo(m.getCartonNo())
                    .setWeight(m.getTotalWeight())).collect(Collectors.toList());
        // 快递类型
        ExpressTypeDict expressTypeEnum = ExpressTypeDict.get(wmsCarton.getExpressType());
        String handlerCode = expressTypeEnum.getCode().toLowerCase() + "ExpressHandler";
        ExpressHandler expressHandler = expressHandlerMap.get(handlerCode);
        if (expressHandler == null) {
            expressHandler = expressHandlerMap.get(ExpressTypeDict.EXPRESS_KDN.getCode().toLowerCase() + "ExpressHandler");
        }
        if (expressHandler == null) {
            return CommonResult.error(I18nUtil.getMessage("WMS_E865303D", LocaleContextHolder.getLocale()) + expressTypeEnum.getCode() + I18nUtil.getMessage("WMS_0B92F124", LocaleContextHolder.getLocale()));
        }
        String logisticCode = wmsCarton.getLogisticCode();
        // The parent code here is the first carton's number, not its id as in createKdOrder.
        KdnOrderReqVo kdnOrderReqVo = KdnOrderReqVo.builder()
                .orderCode(String.valueOf(wmsCarton.getId()))
                .parentOrderCode(firstCarton.getCartonNo())
                .logisticCode(logisticCode)
                .childrenOrders(childrenOrderInfos).build();
        CommonResult<Object> result = expressHandler.printWaybills(kdnOrderReqVo);
        if (!result.getState()) {
            return CommonResult.error(result.getMessage());
        }
        return result;
    }
}
