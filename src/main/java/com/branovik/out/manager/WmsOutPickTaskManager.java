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
	 * @param order
	 * @param orderDetailList
	 */
	public void genOutPickTask(WmsOutOrder order, List<WmsOutOrderDetail> orderDetailList, StringBuilder msg);

	/**
	 * 波次生成拣货任务
	 * @param orderList
	 * @param orderDetailList
	 */
	public void waveGenOutPickTask(List<WmsOutOrder> orderList, List<WmsOutOrderDetail> orderDetailList, StringBuilder msg);

	/**
	 * 通知完成任务
	 * @param wcsTask
	 */
	public void noticeCompleteTask(WmsWcsTask wcsTask);

	/**
	 * 取消任务
	 * @param taskNo
	 * @param memo
	 */
	public void cancelTask(String taskNo, String memo);

	/**
	 * APP查询拣货任务
	 * @param queryVO
	 * @return
	 */
	public List<WmsOutPickTask> queryOutPickTask(WmsOutPickTaskQueryVO queryVO);

	/**
	 * 确认拣货任务
	 * @param confirmVO
	 */
	public void confirmOutPickTask(PadOutPickTaskVO confirmVO);

	/**
	 * APP查询拣货详情
	 * @param id
	 * @return
	 */
	public WmsOutPickTask getOutPickTaskDetail(String id);

	/**
	 * 根据出库单id 批量查询拣货任务
	 * @param orderIds
	 * @return
	 */
	public List<WmsOutPickTask> queryByOrderIds(List<String> orderIds);

	/**
	 * 批量完成任务
	 * @param taskNos
	 */
	public void batchCompleteTask(@Valid List<String> taskNos);

	/**
	 * 锁定出库库存
	 * @param wmsStockDto 查询出库订单的数据
	 * @return
	 */
	public List<WmsStockVO> lockOutStock(WmsStockDto wmsStockDto, StringBuilder warningMsg);

	/**
	 * 获取拣货单出库商品信息
	 * @param wmsTaskNo
	 * @return
	 */
	public List<OrderGoodsInfo> getInfoByWmsTaskNo(String wmsTaskNo);

	/**
	 * 重新生成拣货任务
	 * @param vos
	 * @param force true则强制重置任务状态，忽略是否完成的结果
	 * @return
	 */
	public CommonResult<String> regenWmsOutPickTask(List<RegenWmsOutPickTaskVO> vos, Boolean force);

	/**
	 * 重发任务给wcs
	 * @param taskNos
	 */
	public void resend2Wcs(List<String> taskNos);

	/**
	 * 根据托盘号查询拣货任务
	 * @param lpnNo
	 * @return
	 */
	public List<WmsOutPickTask> queryByLpnNo(String lpnNo);

	/**
	 * 根据托盘自动完成对应任务
	 * 场景下架后自动完成任务
	 * @param lpnNo
	 */
	public void autoCompleteTaskByLpnNo(@Valid String lpnNo);

	/**
	 * 根据托盘更新拣货任务的库位
	 * @param reallocateVO
	 * @return
	 */
	public CommonResult<String> updateLocationByLpnNo(WmsOutPickTask reallocateVO);

	/**
	 * 集合栈板批量查询
	 * @param lpnNos
	 * @return
	 */
	public List<WmsOutPickTask> queryByLpnNos(List<String> lpnNos);

	/**
	 * 更新StockIds
	 * @param updateStockIdVOs
	 * @return
	 */
	public CommonResult<String> updateStockId(List<UpdateStockIdVO> updateStockIdVOs);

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
	 * @param taskNos 拣货任务编号
	 */
	void batchCancelTask(List<String> taskNos);

	/**
	 * 重新分配出库取消的任务
	 * @param warehouseItemIds 单据
	 */
	void reassignCancelledTask(List<String> warehouseItemIds);
}
