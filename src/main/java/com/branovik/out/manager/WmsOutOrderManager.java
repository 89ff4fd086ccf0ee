package com.branovik.out.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.vo.EngineOilImportResultVO;
import com.branovik.out.vo.EngineOilImportVO;
import com.branovik.out.vo.MaintainProductImportResultVO;
import com.branovik.out.vo.MaintainProductImportVO;
import com.branovik.out.vo.ShipLocationVO;
import com.branovik.out.vo.WmsOrderExpressImportVO;
import com.branovik.out.vo.WmsOutOrderPrintVO;
import com.branovik.out.vo.WmsOutOrderVO;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * 出库单表 WmsOutOrderManager
 *
 */
public interface WmsOutOrderManager extends BaseManager<WmsOutOrder> {

    /**
     * 根据ID获取详情,包含从表
     * @param id domain id
     * @return 查询结果
     */
    WmsOutOrder getDetail(String id);

    /**
     * 创建或修改
     * @param wmsOutOrder - 出库单实体
     */
    void createOrUpdate(WmsOutOrder wmsOutOrder);

    /**
     * 创建出库单
     * @param wmsOutOrderVO - 出库VO实体
     * @param isGenPickTask - false不进行占用作业并只要缺货不进行商品主体校验
     * @return 出库单ID
     */
    public String genOutOrder(WmsOutOrderVO wmsOutOrderVO, Boolean isGenPickTask) throws Exception;

    /**
     * 创建出库单
     * @param wmsOutOrderVO - 出库VO实体
     * @param isGenPickTask - false不进行占用作业并只要缺货不进行商品主体校验
     * @param errorMsg - 用于打印异常话语
     * @return 出库单ID
     */
    public String genOutOrder(WmsOutOrderVO wmsOutOrderVO, Boolean isGenPickTask, StringBuilder errorMsg) throws Exception;

    /**
     * 生成出库拣货任务
     * @param orderId 出库单ID
     * @param errorMsg - 异常话语
     */
    void genOutPickTask(String orderId,StringBuilder errorMsg);

    /**
     * 根据ID获取详情,包含从表
     * @param id domain id
     * @return 查询结果
     */
    public WmsOutOrderVO getDetailWithSub(String id,Boolean hasPickTask) throws Exception;
    /**
     * 批量设置发货地点、装运点
     * @param shipLocationVO - 发货地点，装运点id列表
     */
    public void batchSetShipLocation(ShipLocationVO shipLocationVO);

    /**
     * 通过出库单ID查询联表信息，打印出库单
     * @param orderId - 出库单id
     * @return WmsOutOrderPrintVO 包含出库单已拣货的出库单明细实体，打印出库单
     */
    public WmsOutOrderPrintVO queryPrintOutOrder(String orderId);

    /**
     * 一键发货
     *
     * @param orderIds 单据ID列表
     */
    public void oneClickShipping(List<String> orderIds);

    /**
     * 导出三菱出库单
     * @param orderIds 出库单id
     */
    public void exportMitsubishiOutOrder(List<String> orderIds, HttpServletResponse response) throws IOException;


    /**
     * 三菱出库单导入
     * @param file - excel文件
     */
    public void importMitsubishiOutOrder(MultipartFile file) throws Exception;

    /**
     * 打印三菱出库单
     * @param orderIds 出库单id
     * @return 打印数据
     */
    public WmsOutOrderPrintVO queryPrintMitsubishiOutOrder(List<String> orderIds);


    /**
     * 确认签收
     * @param orderIds - 出库单id列表
     */
    public void confirmSign(List<String> orderIds);

    /**
     * 人形工程托用/物料导入
     * @param file - excel文件
     * @param maintainProductImportVOS - 可执行物料列表
     * @param isGenPickTask - 是否生成拣货单
     * @param fileName - 文件名称
     */
    public MaintainProductImportResultVO maintainProductImport(MultipartFile file, List<MaintainProductImportVO> maintainProductImportVOS, Boolean isGenPickTask, String fileName) throws Exception;

    /**
     * 机油物料导入
     * @param file - excel文件
     * @param engineOilImportVOS - 可执行物料列表
     * @param isGenPickTask - 是否生成拣货单
     * @param fileName - 文件名称
     */
    public EngineOilImportResultVO engineOilImport(MultipartFile file, List<EngineOilImportVO> engineOilImportVOS, Boolean isGenPickTask, String fileName,String outType) throws Exception;

    /**
     * 前端页面排队和欠货发货选择
     *
     * @param orderIds 订单列表
     */
    public void confirmShip(List<String> orderIds) throws Exception;

    /**
     * 批转拣货
     *
     * @param orderIds 单据ID列表
     */
    void batchGenOutPickTask(List<String> orderIds) throws Exception;

    /**
     * 单个出库单打印发货单
     *
     * @param orderId 出库订单id
     */
    void printShipOutOrder(String orderId, HttpServletResponse response) throws IOException;

    /**
     * Overload of genOutPickTask(String, StringBuilder) that takes no builder, so the caller gets
     * no collected error text back through a parameter.
     */
    void genOutPickTask(String orderId);

    /**
     * 获取出库单明细信息
     *
     * @param id 出库单id
     * @param hasPickTask      是否显示附表，传false只查主表，true为查主附表
     */
    WmsOutOrderVO getDetailWithSubAndCurrentWhcenterId(String id, Boolean hasPickTask);

    /**
     *  打印所有分类出库单
     * @param orderIds 出库单ids
     */
    void batchDownloadPrintOutOrder(List<String> orderIds, HttpServletResponse response) throws IOException, ExecutionException, InterruptedException;

    /**
     * 合并订单打印出库商品汇总信息
     * @param orderIds 出库订单ids
     */
    void outOrderDetailSummary(List<String> orderIds, HttpServletResponse response);

    /**
     * 导入出库单
     * @throws Exception
     */
    void importOutOrder(MultipartFile file, String outFloor) throws Exception;

    /**
     *  通过商品编码和名称模糊查询
     */
    PageList<WmsOutOrder> queryPackingPage(QueryFilter<WmsOutOrder> queryFilter);

    /**
     * 批量修改出库单状态
     */
    void updateOrderStatus(Collection<String> orderIds, WmsOutOrderStatusDict orderStatus);

    /**
     * 批量导入快递单数据
     */
    void importExpressData(List<WmsOrderExpressImportVO> datas);

    /**
     * 根据箱号查出相关出库单
     * @param cartonNo 箱号
     * @return 相关出库单
     */
    List<WmsOutOrder> queryByCartonNo(String cartonNo);

    /**
     * 取消出库单
     */
    CommonResult<String> cancelOutOrder(List<String> orderIds);

    /**
     * 获取出库单详情，以便导出pdf
     * @param orderIds 出库单ids
     */
    Map<String, Object> batchPrintShipOutOrderData(List<String> orderIds) throws IOException;

    /**
     * 批量打印发货单（PDF）
     * @param orderIds 出库单ids
     */
    void batchPrintShipOutOrder(List<String> orderIds, HttpServletResponse response) throws Exception;
}
