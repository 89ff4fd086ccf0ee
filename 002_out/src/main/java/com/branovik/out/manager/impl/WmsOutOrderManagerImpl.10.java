package com.branovik.out.manager.impl;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.exception.BaseException;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.out.dao.WmsOutOrderDao;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutPickTask;
import com.branovik.out.vo.WmsOrderExpressImportVO;
import com.branovik.uc.api.impl.util.ContextUtil;
import com.branovik.uc.api.model.IUser;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class WmsOutOrderManagerImpl extends ProjectBaseManagerImpl<WmsOutOrderDao, WmsOutOrder> implements WmsOutOrderManager {
    @Resource
    WmsOutOrderDetailManager wmsOutOrderDetailManager;
    @Resource
    WmsOutPickTaskManager wmsOutPickTaskManager;


    @Override
    public void updateOrderStatus(Collection<String> orderIds, WmsOutOrderStatusDict orderStatus) {
        LambdaUpdateWrapper<WmsOutOrder> wrap = Wrappers.<WmsOutOrder>lambdaUpdate()
                .set(WmsOutOrder::getOrderStatus, orderStatus.getCode())
                .set(WmsOutOrder::getUpdateTime, LocalDateTime.now())
                .set(WmsOutOrderStatusDict.PACKED.equals(orderStatus), WmsOutOrder::getPackedFinishedTime, LocalDateTime.now())
                .and(w -> {
                    // Ids are split into chunks of at most 1000 and OR'd together, so no single IN
                    // list grows past a limit some databases impose on IN lists.
                    CollUtil.split(orderIds, 1000)
                            .forEach(ids -> {
                                w.or()
                                        .in(WmsOutOrder::getId, ids);
                            });
                });
        this.update(wrap);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importExpressData(List<WmsOrderExpressImportVO> datas) {
        if (CollUtil.isEmpty(datas)) {
            return;
        }
        List<String> errorMsgs = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            List<String> msg = new ArrayList<>();
            WmsOrderExpressImportVO vo = datas.get(i);
            if (StrUtil.isBlank(vo.getTransportType())) {
                msg.add(I18nUtil.getMessage("WMS_4DD3DBF1", LocaleContextHolder.getLocale()));
            }
            // A blank transport type also fails this allowed-value check, so such a row gets both
            // messages.
            if (!StrUtil.equalsAny(vo.getTransportType(), I18nUtil.getMessage("WMS_705D54DB", LocaleContextHolder.getLocale()), I18nUtil.getMessage("WMS_CCBB7801", LocaleContextHolder.getLocale()))) {
                msg.add(I18nUtil.getMessage("WMS_188A9110", LocaleContextHolder.getLocale()));
            }
            if (StrUtil.isBlank(vo.getExternalNo())) {
                msg.add(I18nUtil.getMessage("WMS_96AA6B98", LocaleContextHolder.getLocale()));
            }
            if (CollUtil.isNotEmpty(msg)) {
                // The row number is the list index plus two, so the first element is reported as
                // row 2. Errors from every row are collected first, so one failed import lists all
                // bad rows at once.
                errorMsgs.add(String.format(I18nUtil.getMessage("WMS_9512D255", LocaleContextHolder.getLocale()),i + 2, CollUtil.join(msg, "、")));
            }
        }

        // The whole batch is rejected before anything is written if any row failed validation.
        if (CollUtil.isNotEmpty(errorMsgs)) {
            log.error("数据错误：{}", String.join("<br>", errorMsgs));
            throw new BaseException(String.join("<br>", errorMsgs));
        }
        // When the same external number appears on several rows, the later row wins.
        Map<String, WmsOrderExpressImportVO> dataMap = datas.stream().filter(m -> StrUtil.isNotBlank(m.getExternalNo())).collect(Collectors.toMap(WmsOrderExpressImportVO::getExternalNo, Function.identity(), (k1, k2) -> k2));
        List<String> externalNos = datas.stream().map(WmsOrderExpressImportVO::getExternalNo).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toList());
        LambdaQueryWrapper<WmsOutOrder> outOrderQueryWrap = Wrappers.lambdaQuery(WmsOutOrder.class)
                .and(w -> CollUtil.split(externalNos, 1000)
                        .forEach(externalNoList -> {
                            w.or()
                                    .in(WmsOutOrder::getExternalNo, externalNoList);
                        }));

        // Only orders whose external number matches an imported row are updated; unmatched
        // external numbers are ignored without error.
        List<WmsOutOrder> list = this.list(outOrderQueryWrap);

        for (WmsOutOrder wmsOutOrder : list) {
            // Never null here, because the query selected only external numbers that are keys of
            // dataMap.
            WmsOrderExpressImportVO importVo = dataMap.get(wmsOutOrder.getExternalNo());
            // Validation has already limited the type to the two localized values, so the first
            // maps to "1" and the other to "2".
            wmsOutOrder.setTransportType(BooleanUtil.toString(StrUtil.equals(importVo.getTransportType(), I18nUtil.getMessage("WMS_705D54DB", LocaleContextHolder.getLocale())), "1", "2"));
            wmsOutOrder.setTransportCompany(importVo.getTransportCompany());
            wmsOutOrder.setSaleOrderNo(importVo.getSaleOrderNo());
            wmsOutOrder.setReceiveAddress(importVo.getReceiveAddress());
            wmsOutOrder.setReceiver(importVo.getReceiver());
            wmsOutOrder.setContactInfo(importVo.getContactInfo());
            wmsOutOrder.setShortName(importVo.getShortName());
            wmsOutOrder.setAmount(importVo.getAmount());
            wmsOutOrder.setSettleType(importVo.getSettleType());
            wmsOutOrder.setProvince(importVo.getProvince());
            wmsOutOrder.setCity(importVo.getCity());
            wmsOutOrder.setCounty(importVo.getCounty());
        }

        this.updateBatchById(list);


    }

    /**
     * 按打包码查询出库单
     *
     * @param cartonNo 打包码
     */
    @Override
    public List<WmsOutOrder> queryByCartonNo(String cartonNo) {
        return this.getBaseMapper().queryByCartonNo(cartonNo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult<String> cancelOutOrder(List<String> orderIds) {

        List<WmsOutOrder> wmsOutOrders = this.listByIds(orderIds);
        // If any selected order is still a draft or already outbound, the whole cancellation is
        // refused and nothing is changed. Ids with no matching order are not counted.
        long count = wmsOutOrders.stream().filter(m -> CollUtil.contains(Arrays.asList(WmsOutOrderStatusDict.DRAFT.getCode(), WmsOutOrderStatusDict.OUTBOUND.getCode()), m.getOrderStatus())).count();
        if (count > 0) {
            return CommonResult.error(I18nUtil.getMessage("WMS_1F7977C3", LocaleContextHolder.getLocale()));
        }
        // The current user is recorded as the updater on the cancelled orders.
        IUser currentUser = ContextUtil.getCurrentUser();
        //修改出库单状态
        LambdaUpdateWrapper<WmsOutOrder> orderWrap = Wrappers.lambdaUpdate(WmsOutOrder.class).set(WmsOutOrder::getUpdateTime, LocalDateTime.now())
                .set(WmsOutOrder::getUpdateBy, currentUser.getUserId())
                .set(WmsOutOrder::getUpdaterName, currentUser.getFullname())
                .set(WmsOutOrder::getOrderStatus, WmsOutOrderStatusDict.CANCELLED.getCode())
                .and(w -> {
                    CollUtil.split(orderIds, 1000)
                            .forEach(orderId -> {
                                w.or()
                                        .in(WmsOutOrder::getId, orderId);
                            });
                });
        // The order headers, their details and their pick tasks are cancelled in this order within
        // one transaction, so a failure in a later step rolls back the earlier ones.
        this.update(orderWrap);
        //取消出库单明细
        wmsOutOrderDetailManager.cancelOutOrderDetailByOrderIds(orderIds);
        //取消拣货任务
        List<WmsOutPickTask> wmsOutPickTasks = wmsOutPickTaskManager.queryByOrderIds(orderIds);
        wmsOutPickTaskManager.cancelTasks(wmsOutPickTasks);
        return CommonResult.ok();
    }
}
