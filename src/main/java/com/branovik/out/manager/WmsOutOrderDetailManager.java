package com.branovik.out.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;
import com.branovik.out.dto.WmsOutOrderDetailQtyUpdateDTO;
import com.branovik.out.model.WmsOutOrderDetail;

import java.util.List;

/**
 * 出库单物料表 WmsOutOrderDetailManager
 *
 */
public interface WmsOutOrderDetailManager extends BaseManager<WmsOutOrderDetail> {

    /**
     * 根据ID获取详情
     * @param id domain id
     * @return 查询结果
     */
    public WmsOutOrderDetail getDetail(String id);

    /**
     * 创建或修改
     * @param wmsOutOrderDetail - 出库单详细实体
     */
    public void createOrUpdate(WmsOutOrderDetail wmsOutOrderDetail);

    /**
     * 更新出库单出库数
     * @param outOrderDetailIds 出库明细id
     */
    void updateOutboundQty(List<String> outOrderDetailIds);

    /**
     * 查询拣货商品信息 详情
     * @param goodsCode 货品编号
     * @param outHouseOrderId 出库单id
     * @return 出库物料实体
     */
    List<WmsOutOrderDetail> queryPickedGoodsInfo(String goodsCode, String outHouseOrderId);

    /**
     * 批量修改出库单详情货品信息
     * @param qtyUpdateDtos 数量更新传输对象
     */
    void qtyUpdateBatch(List<WmsOutOrderDetailQtyUpdateDTO> qtyUpdateDtos);

    /**
     * 设置适效期超时
     * @param orderId 需更新出库单id
     */
    void updateIsDelay(String orderId);

    /**
     * 通过出库单IDs取消出库单详情
     *
     * @param orderIds 订单编号
     */
    void cancelOutOrderDetailByOrderIds(List<String> orderIds);

    /**
     * 取消出库单详情
     * @param outOrderDetailId 出库单详情id
     */
    CommonResult<String> cancelOutOrderDetail(List<String> outOrderDetailId);
}
