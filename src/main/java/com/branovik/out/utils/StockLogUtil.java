/*
 * Records shortage logs for outbound order detail lines whose allocated quantity is missing or
 * below the ordered quantity, and marks each such line's parent order with the LACK stock status.
 * getWmsOutOrderDetailLog builds one log entry per short line by copying fields from the detail
 * and its parent order. Each entry is tagged as a file import when a file name is present in the
 * thread-scoped message map, and as manual entry otherwise. addOutOfStockLogByDetail collects
 * those entries and persists them in a single batch through the Spring-managed log manager.
 */
package com.branovik.out.utils;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.ThreadMsgUtil;
import com.branovik.out.enums.WmsOutOrderStockStatusDict;
import com.branovik.out.manager.WmsOutOrderDetailLogManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.model.WmsOutOrderDetailLog;

import java.util.ArrayList;
import java.util.List;

import jodd.util.StringUtil;

public class StockLogUtil {

    /**
     * 获取欠货日志信息
     */
    private static WmsOutOrderDetailLog getWmsOutOrderDetailLog(WmsOutOrderDetail wmsOutOrderDetail) {
        // A non-empty value under the "fileName" key selects the file-import label; otherwise the
        // manual-entry label is used, and the value read is stored as the file name as it is.
        String fileName = ThreadMsgUtil.getMapMsg("fileName");
        String type = "手工录入";
        if (StringUtil.isNotEmpty(fileName)) {
            type = "文件导入";
        }
        WmsOutOrderDetailLog wmsOutOrderDetailLog = new WmsOutOrderDetailLog();
        wmsOutOrderDetailLog.setDetailId(wmsOutOrderDetail.getId());
        wmsOutOrderDetailLog.setOrderId(wmsOutOrderDetail.getOrderId());
        wmsOutOrderDetailLog.setWhcenterId(wmsOutOrderDetail.getWhcenterId());
        // The detail must have its parent order attached, otherwise these two lines fail with a
        // NullPointerException.
        wmsOutOrderDetailLog.setWarehouseName(wmsOutOrderDetail.getWmsOutOrder().getWarehouseName());
        wmsOutOrderDetailLog.setExternalNo(wmsOutOrderDetail.getWmsOutOrder().getExternalNo());
        wmsOutOrderDetailLog.setGoodsState(wmsOutOrderDetail.getGoodsState());
        wmsOutOrderDetailLog.setGoodsCode(wmsOutOrderDetail.getGoodsCode());
        wmsOutOrderDetailLog.setGoodsId(wmsOutOrderDetail.getGoodsId());
        wmsOutOrderDetailLog.setGoodsName(wmsOutOrderDetail.getGoodsName());
        wmsOutOrderDetailLog.setProjectId(wmsOutOrderDetail.getProjectId());
        wmsOutOrderDetailLog.setProjectName(wmsOutOrderDetail.getProjectName());
        wmsOutOrderDetailLog.setOwnerId(wmsOutOrderDetail.getOwnerId());
        wmsOutOrderDetailLog.setOwnerName(wmsOutOrderDetail.getOwnerName());
        wmsOutOrderDetailLog.setFileName(fileName);
        wmsOutOrderDetailLog.setType(type);
        // The order quantity must be non-null. Both quantities are stored as long via longValue,
        // and a missing allocated quantity is logged as 0.
        wmsOutOrderDetailLog.setOrderQty(wmsOutOrderDetail.getOrderQty().longValue());
        wmsOutOrderDetailLog.setAllocatedQty(BeanUtils.isNotEmpty(wmsOutOrderDetail.getAllocatedQty()) ? wmsOutOrderDetail.getAllocatedQty().longValue() : 0L);
        wmsOutOrderDetailLog.setOwnerBatchNo(wmsOutOrderDetail.getSpecifyBatch());
        wmsOutOrderDetailLog.setLocationCode(wmsOutOrderDetail.getSpecifyLocation());
        wmsOutOrderDetailLog.setLpnNo(wmsOutOrderDetail.getSpecifyContainer());
        //单位
        wmsOutOrderDetailLog.setMeasure(wmsOutOrderDetail.getUnit());
        return wmsOutOrderDetailLog;
    }

    /**
     * 添加欠货日志信息
     */
    public static void addOutOfStockLogByDetail(List<WmsOutOrderDetail> wmsOutOrderDetailList) {
        List<WmsOutOrderDetailLog> wmsOutOrderDetailLogs = new ArrayList<>();

        for (WmsOutOrderDetail wmsOutOrderDetail : wmsOutOrderDetailList) {
            //添加欠货日志记录
            if (wmsOutOrderDetail.getAllocatedQty() == null || wmsOutOrderDetail.getAllocatedQty().compareTo(wmsOutOrderDetail.getOrderQty()) < 0) {
                wmsOutOrderDetailLogs.add(StockLogUtil.getWmsOutOrderDetailLog(wmsOutOrderDetail));
                //将出库单的库存状态修改为欠货
                WmsOutOrder wmsOutOrder = wmsOutOrderDetail.getWmsOutOrder();
                // Only the in-memory order object is changed here; nothing in this method saves
                // it. When several short lines share one order, the same status is simply set
                // again.
                wmsOutOrder.setStockStatus(WmsOutOrderStockStatusDict.LACK.getCode());
            }
        }
        // An empty list, or one with no short lines, skips both the bean lookup and the save.
        if (!wmsOutOrderDetailLogs.isEmpty()) {
            WmsOutOrderDetailLogManager wmsOutOrderDetailLogManager = SpringUtil.getBean(WmsOutOrderDetailLogManager.class);
            wmsOutOrderDetailLogManager.saveBatch(wmsOutOrderDetailLogs);
        }
    }
}
