/*
 * Builds StockOperateDto request objects for stock operations and makes no service call itself.
 * Each method sets an operation type string, usually a lock mode and a quantity mode, and then
 * turns its input into StockItem entries, one per input element. The two release methods use DELTA
 * and negate their quantities, while most other methods use TARGET. The bean keeps no state, so
 * its methods can be called in any order. A null input collection throws NullPointerException when
 * it is streamed or iterated.
 */
package com.branovik.out.feignclient;

import com.branovik.out.dto.LockStockHistoryOpenDto;
import com.branovik.out.dto.ReleaseOutLockOpenDto;
import com.branovik.out.dto.StockItem;
import com.branovik.out.dto.StockOperateDto;
import com.branovik.out.dto.WmsStockInfoOpenDto;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * 库存操作服务Dto组装器
 */

@Component("outStockOperateAssembler")
public class StockOperateAssembler {

    /**
     * 锁定托
     * @param stockIds 库存记录Id集合
     * @return  库存操作实体
     */
    public StockOperateDto fromLockContainer(List<String> stockIds, String bizNo){
        // Builds an OUT_LOCK request whose items are made by StockItem.of from each stock id, in
        // the given order. Duplicate ids stay as separate items, and an empty list yields an empty
        // item list. bizNo is passed through unchanged, even when it is null.
        StockOperateDto dto = new StockOperateDto();
        dto.setOperateType("OUT_LOCK");
        dto.setBizNo(bizNo);
        dto.setLockMode("NONE");
        dto.setQtyMode("TARGET");

        // 组装StockItem
        List<StockItem> items = stockIds.stream()
                .map(StockItem::of)
                .collect(Collectors.toList());

        dto.setItems(items);

        return dto;
    }

    /**
     * 释放托
     * @param stockIds 库存记录Id集合
     * @return  库存操作实体
     */
    public StockOperateDto fromUnlockContainer(List<String> stockIds, String bizNo){
        // Matches fromLockContainer except for the OUT_UNLOCK type, so a change to the modes or
        // item shape in one method has to be made in the other to keep lock and unlock
        // symmetrical.
        StockOperateDto dto = new StockOperateDto();
        dto.setOperateType("OUT_UNLOCK");
        dto.setBizNo(bizNo);
        dto.setLockMode("NONE");
        dto.setQtyMode("TARGET");

        // 组装StockItem
        List<StockItem> items = stockIds.stream()
                .map(StockItem::of)
                .collect(Collectors.toList());

        dto.setItems(items);

        return dto;
    }

    /**
     * 出库托
     * @param list 托库存对象
     * @return  库存操作实体
     */
    public StockOperateDto fromOutContainer(List<WmsStockInfoOpenDto> list){
        StockOperateDto dto = new StockOperateDto();
        dto.setOperateType("OUTBOUND_CONTAINER");
        dto.setLockMode("NONE");
        dto.setQtyMode("TARGET");
        // bizNo is not supplied by the caller here. It is the OUTBOUND_CONTAINER_ prefix followed
        // by the current epoch milliseconds, so two calls in the same millisecond share one value.
        dto.setBizNo("OUTBOUND_CONTAINER_" + System.currentTimeMillis());
        // Only the stock id is copied from each WmsStockInfoOpenDto, and every item is given a
        // total quantity of 0 under TARGET mode.
        List<StockItem> itemList = list.stream().map(stock -> {
            StockItem stockItem = new StockItem();
            stockItem.setStockId(stock.getId());
            // 托 出库，传递 0
            stockItem.setTotalQty(0L);
            return stockItem;
        }).collect(Collectors.toList());
        dto.setItems(itemList);
        return dto;
    }

    /**
     * 释放出库锁定
     * @param stockId 库存记录id
     * @param outLockQty 扣减出库锁定
     * @return 扣减库存
     */
    public StockOperateDto fromReleaseOutLock(String stockId, long outLockQty){
        // 使用DELTA模式，扣减出库锁定数量
        StockOperateDto dto = new StockOperateDto();
        // Single-record release: the request has one item, no bizNo and DELTA mode.
        dto.setOperateType("RELEASE_OUT_LOCK");
        dto.setLockMode("NONE");
        dto.setQtyMode("DELTA");

        // 出库锁定释放，负数表示减少
        StockItem item = new StockItem();
        item.setStockId(stockId);
        // Negation turns the amount into a decrease, so an outLockQty of 5 is sent as -5. A
        // negative argument is therefore sent as a positive change, and Long.MIN_VALUE stays
        // unchanged because its negation overflows.
        item.setOutLockQty(-outLockQty);

        // List.of makes the item list unmodifiable, so adding items to this dto afterwards throws
        // UnsupportedOperationException.
        dto.setItems(List.of(item));
        return dto;
    }

    /**
     * 出库锁定批量释放
     */
    public StockOperateDto fromReleaseOutLocks(List<ReleaseOutLockOpenDto> releaseOutLockDtos){
        // 使用DELTA模式，扣减出库锁定数量
        StockOperateDto dto = new StockOperateDto();
        dto.setOperateType("RELEASE_OUT_LOCK");
        dto.setLockMode("NONE");
        dto.setQtyMode("DELTA");

        // Batch form of fromReleaseOutLock. Entries (A, 3) and (B, 7) become items (A, -3) and (B,
        // -7), in input order, and entries for the same stock id are not merged.
        List<StockItem> items = releaseOutLockDtos.stream().map(releaseOutLockDto -> {
            // 出库锁定释放，负数表示减少
            StockItem item = new StockItem();
            item.setStockId(releaseOutLockDto.getStockId());
            item.setOutLockQty(-releaseOutLockDto.getOutLockQty());
            return item;
        }).collect(Collectors.toList());

        dto.setItems(items);
        return dto;
    }

    /**
     * 更新出库数量（待移动数量，库存数量， 出库锁定）
     * @param dtoList 库存信息
     * @return 库存操作实体
     */
    public StockOperateDto fromUpdateBatchAndReleaseLocation(List<WmsStockInfoOpenDto> dtoList) {
        StockOperateDto dto = new StockOperateDto();
        // lockMode is left unset here. Each item copies id, totalQty and outLockQty from its stock
        // dto, which relies on the StockItem setters returning the item so the calls can be
        // chained.
        dto.setOperateType("UPDATE_OUT_MOVE_QTY_BATCH");
        dto.setQtyMode("TARGET");
        dto.setBizNo("UPDATE_OUT_MOVE_QTY_BATCH_" + System.currentTimeMillis());
        List<StockItem> items = dtoList.stream().map(od -> new StockItem().setStockId(od.getId()).setTotalQty(od.getTotalQty()).setOutLockQty(od.getOutLockQty())).collect(Collectors.toList());
        dto.setItems(items);
        return dto;
    }

    /**
     * 出库记录库存历史
     * @param dtoList 库存历史传输对象
     * @return 库存操作实体
     */
    public StockOperateDto fromAddStockLockHistory(List<LockStockHistoryOpenDto> dtoList) {
        StockOperateDto dto = new StockOperateDto();
        // qtyMode is not set. Items are appended to the list returned by getItems on a new dto, so
        // this method depends on StockOperateDto starting with a non-null, modifiable list.
        dto.setOperateType("ADD_LOCK_HISTORY");
        dto.setLockMode("NONE");
        for (LockStockHistoryOpenDto openDto : dtoList) {
            // The locked quantity goes into totalQty. A null getWmsStock() throws
            // NullPointerException before the item is added.
            StockItem item = new StockItem()
                    .setStockId(openDto.getWmsStock().getId())
                    .setTotalQty(openDto.getLockQty())
                    .setBizNo(openDto.getBizNo())
                    .setRemark(openDto.getRemark());

            // historyType is set only when the dictionary value is present; otherwise it is left
            // unset on the item.
            if (openDto.getHistoryTypeDict() != null) {
                item.setHistoryType(openDto.getHistoryTypeDict().getCode());
            }
            dto.getItems().add(item);
        }
        // businessType is read from the first entry only and applies to the whole request. An
        // empty list skips this step and returns a dto with no items.
        if(!dtoList.isEmpty() && dtoList.get(0).getBusinessTypeEnum() != null) {
            dto.setBusinessType(dtoList.get(0).getBusinessTypeEnum().getCode());
        }

        return dto;
    }


    /**
     * 调库释放(锁定出库移库数量、出库锁定、库存数量)
     * @param oldStockIds 原库存记录Id
     * @return 库存操作实体
     */
    public StockOperateDto fromChangeLocationRelease(Set<String> oldStockIds) {
        StockOperateDto dto = new StockOperateDto();
        dto.setOperateType("CHANGE_LOCATION_RELEASE");
        // Only operateType and items are set. The items follow the Set's iteration order, which
        // for a HashSet is not the caller's insertion order.
        List<StockItem> items = oldStockIds.stream().map(StockItem::of).collect(Collectors.toList());
        dto.setItems(items);
        return dto;

    }
}
