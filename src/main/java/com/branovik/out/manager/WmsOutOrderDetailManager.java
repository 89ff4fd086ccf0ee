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
     * @param orderIds 出库单id
     */
    void updateOutboundQty(List<String> orderIds);

    /**
     * 查询拣货商品信息 详情
     * @param orderId 出库单id
     * @param goodsCode 货品编号
     * @return 出库物料实体
     */
    List<WmsOutOrderDetail> queryPickedGoodsInfo(String orderId, String goodsCode);

    /**
     * 批量修改出库单详情货品信息
     * @param dtos 数量更新传输对象
     */
    void qtyUpdateBatch(List<WmsOutOrderDetailQtyUpdateDTO> dtos);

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
     * @param ids 出库单详情id
     */
    CommonResult<String> cancelOutOrderDetail(List<String> ids);
}
