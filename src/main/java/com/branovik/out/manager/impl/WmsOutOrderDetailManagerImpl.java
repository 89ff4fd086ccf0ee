/*
 * Manages outbound order detail lines. It covers id lookup and save, copying picked quantity into
 * outbound quantity for whole orders, per-line quantity updates, a delay-flag update and two
 * cancel paths. Cancelling by order ids only sets status and audit fields in one bulk update.
 * Cancelling by line ids first rejects the batch if any line is already cancelled. It then marks
 * the lines cancelled and cancels the pick tasks linked to them through WmsOutPickTaskManager, all
 * inside one transaction.
 */
package com.branovik.out.manager.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.AppUtil;
import com.branovik.out.dao.WmsOutOrderDetailDao;
import com.branovik.out.dto.WmsOutOrderDetailQtyUpdateDTO;
import com.branovik.out.enums.WmsOutOrderDetailStatusDict;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.model.WmsOutPickTask;
import com.branovik.uc.api.impl.util.ContextUtil;
import com.branovik.uc.api.model.IUser;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* @desc 出库单商品表
*
*/
@Service
public class WmsOutOrderDetailManagerImpl extends BaseManagerImpl<WmsOutOrderDetailDao,  WmsOutOrderDetail> implements  WmsOutOrderDetailManager {

    @Override
    public WmsOutOrderDetail getDetail(String id) {
        return this.get(id);
    }

    @Override
    @Transactional
    public void createOrUpdate(WmsOutOrderDetail wmsOutOrderDetail) {
        this.saveOrUpdate(wmsOutOrderDetail);
    }

    @Override
    public void updateOutboundQty(List<String> orderIds) {
        LambdaQueryWrapper<WmsOutOrderDetail> queryWrapper = Wrappers.lambdaQuery(WmsOutOrderDetail.class).in(WmsOutOrderDetail::getOrderId, orderIds);
        List<WmsOutOrderDetail> wmsOutOrderDetails = this.baseMapper.selectList(queryWrapper);
        wmsOutOrderDetails.forEach(orderDetail -> {
            // The picked quantity is copied as it stands at load time, null included.
            orderDetail.setOutboundQty(orderDetail.getPickedQty());
        });
        // Writes the changed lines back by primary key in one batch.
        this.updateBatchById(wmsOutOrderDetails);
    }

    @Override
    public List<WmsOutOrderDetail> queryPickedGoodsInfo(String orderId,String goodsCode){
        return getBaseMapper().queryPickedGoodsInfo(orderId,goodsCode);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void qtyUpdateBatch(List<WmsOutOrderDetailQtyUpdateDTO> dtos) {
        for (WmsOutOrderDetailQtyUpdateDTO dto : dtos) {
                // Each DTO goes to the mapper's updateQty one at a time. The method rolls back for
                // any Exception, so a failure on one DTO undoes the updates already made in this
                // call.
                getBaseMapper().updateQty(dto);
        }
    }

    @Override
    public void updateIsDelay(String orderId) {
        getBaseMapper().updateIsDelay(orderId);
    }

    /**
     * 批量作废订单行
     *
     * @param orderIds 订单id
     */
    @Override
    public void cancelOutOrderDetailByOrderIds(List<String> orderIds) {
        // A null or empty list returns before the current user is read or an update with an empty
        // IN clause is built.
        if (CollUtil.isEmpty(orderIds)){
            return;
        }
        // The current user supplies the updater id and name that are written to every cancelled
        // line.
        IUser currentUser = ContextUtil.getCurrentUser();
        // 批量作废订单行明细，订单id分批拼接 IN 条件
        LambdaUpdateWrapper<WmsOutOrderDetail> wrapper = Wrappers.<WmsOutOrderDetail>lambdaUpdate().set(WmsOutOrderDetail::getStatus, WmsOutOrderDetailStatusDict.CANCELED.getCode())
                .set(WmsOutOrderDetail::getUpdateTime, LocalDateTime.now())
                .set(WmsOutOrderDetail::getUpdateBy, currentUser.getUserId())
                .set(WmsOutOrderDetail::getUpdaterName, currentUser.getFullname())
                .and(w -> {
                    // Order ids are split into groups of at most 1000, and each group becomes an
                    // IN clause joined by OR inside one bracketed condition. For example, 1200 ids
                    // give one clause of 1000 and one of 200.
                    CollUtil.split(orderIds,1000).forEach(orderId -> {
                        w.or().
                                in(WmsOutOrderDetail::getOrderId, orderId);
                    });

                });
        // One UPDATE sets CANCELED status, update time and updater on every line of the listed
        // orders, whatever their current status. No pick tasks are touched on this path.
        this.update(wrapper);
    }

    /**
     * 作废订单行
     * @param ids 订单行ID
     * @return CommonResult<String>
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult<String> cancelOutOrderDetail(List<String> ids){
        //  1.校验订单行作废的状态
        List<WmsOutOrderDetail> wmsOutOrderDetails = listByIds(ids);
        // Counts the loaded lines already in CANCELED status. Ids that match no row are simply
        // absent from the loaded list.
        long count = wmsOutOrderDetails.stream().filter(m -> StrUtil.equals(m.getStatus(), WmsOutOrderDetailStatusDict.CANCELED.getCode())).count();
        if (count > 0){
            // One already-cancelled line rejects the whole request before anything is written, so
            // a retry must leave out lines cancelled earlier.
            return CommonResult.error(I18nUtil.getMessage("WMS_A04F4766", LocaleContextHolder.getLocale()));
        }
        //  2.修改订单状态
        for (WmsOutOrderDetail detail : wmsOutOrderDetails) {
            detail.setStatus(WmsOutOrderDetailStatusDict.CANCELED.getCode());
        }
        // Status is saved before the pick tasks are looked up. If cancelling the tasks throws, the
        // transaction rolls these status changes back as well.
        updateBatchById(wmsOutOrderDetails);
        //  3.作废拣货任务
        WmsOutPickTaskManager wmsOutPickTaskManager = AppUtil.getBean(WmsOutPickTaskManager.class);
        // Tasks are found by the same line ids that were passed in, and cancelTasks receives the
        // list as returned, even when it is empty.
        List<WmsOutPickTask> wmsOutPickTasks = wmsOutPickTaskManager.queryByOrderDetailIds(ids);

        wmsOutPickTaskManager.cancelTasks(wmsOutPickTasks);
        return CommonResult.ok();
    }

}
