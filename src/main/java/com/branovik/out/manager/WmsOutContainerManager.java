package com.branovik.out.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.out.model.WmsOutContainer;

import java.util.List;

/*
 * 出库容器表 WmsOutContainerManager
 */
public interface WmsOutContainerManager extends BaseManager<WmsOutContainer> {

    /**
     * 根据ID获取详情,包含从表
     * @param id domain id
     * @return 查询结果
     */
    public WmsOutContainer getDetail(String id);

    /**
     * 创建或修改
     * @param wmsOutContainer 实体类
     */
    public void createOrUpdate(WmsOutContainer wmsOutContainer);


    /**
     * 出库
     * @param wmsOutContainer 出库容器封装类
     * @return 是否成功
     */
    CommonResult<String> outStore(WmsOutContainer wmsOutContainer);

    /**
     * 空托拣货任务通知OMS
     *
     * @param wmsTaskNo WMS任务编号
     * @param wmsBizOrderNo 调用wcs创建任务的业务单号
     * @param wmsBizTaskId 调用wcs创建任务的业务taskid
     */
    void noticeCompleteTask(String wmsTaskNo, String wmsBizOrderNo, String wmsBizTaskId);

    /**
     * 根据WMS任务号查询订单货品信息
     * @param wmsTaskNo WMS任务编号
     * @return 订单货品信息
     * @throws Exception
     */
    List<OrderGoodsInfo> getInfoByWmsTaskNo(String wmsTaskNo, String wmsBizOrderNo, String wmsBizTaskId ) throws Exception;
}
