package com.branovik.out.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.out.model.WmsCarton;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.vo.WmsCartonCloseVo;
import com.branovik.out.vo.WmsCartonPrintVo;
import com.branovik.out.vo.WmsCartonRecordsParam;
import com.branovik.out.vo.WmsCartonSaveVo;
import com.branovik.out.vo.WmsPackingDetailVo;

import java.util.List;

/**
 * 出库装箱表 WmsCartonManager
 *
 */
public interface WmsCartonManager extends BaseManager<WmsCarton> {
    /**
     * 获取装箱实体列表
     * @param orderId - 出库单id
     * @param searchDetail - 是否查询散货数量
     * @return List<WmsCarton>
     */
    List<WmsCarton> queryByOrderId(String orderId, boolean searchDetail);

    /**
     * 获取装箱实体里明细
     * @param orderId - 出库单id
     * @return WmsPackingDetailVo
     */
    public CommonResult<WmsPackingDetailVo> getPackingDetail(String orderId);

    /**
     * 获取箱单据实体
     * @param cartonNo - 箱号
     * @param searchDetail - 是否查询散货数量
     * @return WmsCarton
     */
    WmsCarton getByCartonNo(String cartonNo, boolean searchDetail);

    /**
     * 获取出库单一览明细
     * @param orderId - 出库单id
     * @return List<WmsOutOrderDetail>
     */
    CommonResult<List<WmsOutOrderDetail>> queryOverViewList(String orderId);

    /**
     * 装箱界面保存(批量分析)
     * @param vo - 保存参数
     * @return 出库装箱实体
     */
    CommonResult<WmsCarton> saveCartonBatch(WmsCartonSaveVo vo);

    /**
     * 装箱界面保存(套装，单件)
     * @param vo - 保存参数
     * @return 出库装箱实体
     */
    CommonResult<WmsCarton> saveCarton(WmsCartonSaveVo vo);

    /**
     * 封箱
     * @param vo - 封箱参数
     */
    void closeWmsCarton(WmsCartonCloseVo vo);

    /**
     * 装箱界面拆箱
     * @param cartonNo - 箱号
     */
    void openWmsCarton(String cartonNo);

    /**
     * 删除箱子
     * @param cartonNo - 箱号
     */
    void deleteWmsCarton(String cartonNo);

    /**
     * 缺货延迟
     * @param orderId - 出库单id
     */
    public void submitDelay(String orderId);

    /**
     * 获取出库单 箱未删除的数据，（打印）
     * @param orderId - 出库单id
     * @return WmsCartonPrintVo
     */
    public List<WmsCartonPrintVo> printOrderCarton(String orderId);

    /**
     * 获取出库单 箱未删除的数据,  出库单按明细分批发，箱对应明细，打印对应箱单
     * （箱子打印）
     * @param cartonNos - 箱号列表
     * @return WmsCartonPrintVo
     */
    public List<WmsCartonPrintVo> printCarton(List<String> cartonNos);

    /**
     * 获取箱子装箱记录列表
     * @param param - 箱记录参数
     * @return PageList<WmsCarton>
     */
    PageList<WmsCarton> cartonRecords(WmsCartonRecordsParam param);


    /**
     *创建快递运单
     * @param cartonNo 箱号
     * @return 运单号
     */
    CommonResult<String> createKdOrder(String cartonNo);

    /**
     * 生成快递单号
     * @param orderId 出库单id
     * @return 是否成功生成快递单号
     */
    CommonResult<Boolean> confirmKdOrder(String orderId);

    /**
     * 确认出库单状态为已操作
     * @param order 出库单实体
     * @param details 出库单详情
     * @return 是否成功更新
     */
    CommonResult<Boolean> confirmKdOrder(WmsOutOrder order, List<WmsOutOrderDetail> details);


    /**
     * 取消快递单号
     * @param cartonNo 箱号
     * @return 是否成功取消
     */
    CommonResult<Boolean> cancelKdOrder(String cartonNo);

    /**
     * 打印快递面单
     * @param cartonNo 箱号
     * @return 是否成功打印
     */
    CommonResult <Object> printWaybill(String cartonNo);
}
