package com.branovik.out.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.model.WmsOutPickTask;
import com.branovik.out.vo.PadOutPickTaskVO;
import com.branovik.out.vo.RegenWmsOutPickTaskVO;
import com.branovik.out.vo.UpdateStockIdVO;
import com.branovik.out.vo.WmsOutPickTaskQueryVO;
import com.branovik.store.dto.WmsStockDto;
import com.branovik.store.vo.WmsStockVO;
import com.branovik.wcs.model.WmsWcsTask;

import java.util.List;

import javax.validation.Valid;

/**
 * 
 * @desc 出库-拣货任务表
 *
 */
public interface WmsOutPickTaskManager extends BaseManager<WmsOutPickTask> {
	
	/**
	 * 拣货任务详情
	 * @param id
	 * @return
	 */
	public WmsOutPickTask getDetail(String id);

	/**
	 * 创建或更新拣货任务
	 * @param wmsOutPickTask
	 */
	public void createOrUpdate(WmsOutPickTask wmsOutPickTask);

	/**
	 * 生成拣货任务
	 * @param wmsOutOrder
	 * @param wmsOutOrderDetailList
	 */
	public void genOutPickTask(WmsOutOrder wmsOutOrder, List<WmsOutOrderDetail> wmsOutOrderDetailList, StringBuilder errorMsg);

	/**
	 * 波次生成拣货任务
	 * @param wmsOutOrderList
	 * @param wmsOutOrderDetailList
	 */
	public void waveGenOutPickTask(List<WmsOutOrder> wmsOutOrderList, List<WmsOutOrderDetail> wmsOutOrderDetailList, StringBuilder errorMsg);

	/**
	 * 通知完成任务
	 * @param wcsTask
	 */
	public void noticeCompleteTask(WmsWcsTask wcsTask);

	/**
	 * 取消任务
	 * @param wmsBizOrderNo
	 * @param wmsBizTaskId
	 */
	public void cancelTask(String wmsBizOrderNo, String wmsBizTaskId);

	/**
	 * APP查询拣货任务
	 * @param wmsOutPickTaskQueryVO
	 * @return
	 */
	public List<WmsOutPickTask> queryOutPickTask(WmsOutPickTaskQueryVO wmsOutPickTaskQueryVO);

	/**
	 * 确认拣货任务
	 * @param padOutPickTaskVO
	 */
	public void confirmOutPickTask(PadOutPickTaskVO padOutPickTaskVO);

	/**
	 * APP查询拣货详情
	 * @param outPickTaskId
	 * @return
	 */
	public WmsOutPickTask getOutPickTaskDetail(String outPickTaskId);

	/**
	 * 根据出库单id 批量查询拣货任务
	 * @param orderIds
	 * @return
	 */
	public List<WmsOutPickTask> queryByOrderIds(List<String> orderIds);

	/**
	 * 批量完成任务
	 * @param ids
	 */
	public void batchCompleteTask(@Valid List<String> ids);

	/**
	 * 锁定出库库存
	 * @param wmsStockDto 查询出库订单的数据
	 * @return
	 */
	public List<WmsStockVO> lockOutStock(WmsStockDto wmsStockDto, StringBuilder errorMsg);

	/**
	 * 获取拣货单出库商品信息
	 * @param wmsBizTaskId
	 * @return
	 */
	public List<OrderGoodsInfo> getInfoByWmsTaskNo(String wmsBizTaskId);

	/**
	 * 重新生成拣货任务
	 * @param regenWmsOutPickTaskVOS
	 * @param changeStock true则强制重置任务状态，忽略是否完成的结果
	 * @return
	 */
	public CommonResult<String> regenWmsOutPickTask(List<RegenWmsOutPickTaskVO> regenWmsOutPickTaskVOS, Boolean changeStock);

	/**
	 * 重发任务给wcs
	 * @param ids
	 */
	public void resend2Wcs(List<String> ids);

	/**
	 * 根据托盘号查询拣货任务
	 * @param containerCode
	 * @return
	 */
	public List<WmsOutPickTask> queryByLpnNo(String containerCode);

	/**
	 * 根据托盘自动完成对应任务
	 * 场景下架后自动完成任务
	 * @param lpnNo
	 */
	public void autoCompleteTaskByLpnNo(@Valid String lpnNo);

	/**
	 * 根据托盘更新拣货任务的库位
	 * @param outPickTask
	 * @return
	 */
	public CommonResult<String> updateLocationByLpnNo(WmsOutPickTask outPickTask);

	/**
	 * 集合栈板批量查询
	 * @param containerCodes
	 * @return
	 */
	public List<WmsOutPickTask> queryByLpnNos(List<String> containerCodes);

	/**
	 * 更新StockIds
	 * @param updateStockIdVOS
	 * @return
	 */
	public CommonResult<String> updateStockId(List<UpdateStockIdVO> updateStockIdVOS);

	/**
	 * 根据订单行主键查询关联的拣货任务
	 * @param orderDetailIds 订单行主键
	 * @return
	 */
	List<WmsOutPickTask> queryByOrderDetailIds(List<String> orderDetailIds);

	/**
	 * 批量取消拣货任务
	 * @param wmsOutPickTasks 出库拣货任务
	 */
	void cancelTasks(List<WmsOutPickTask> wmsOutPickTasks);

	/**
	 * 批量取消拣货任务
	 * @param ids 拣货任务编号
	 */
	void batchCancelTask(List<String> ids);

	/**
	 * 重新分配出库取消的任务
	 * @param ids 单据
	 */
	void reassignCancelledTask(List<String> ids);
}
