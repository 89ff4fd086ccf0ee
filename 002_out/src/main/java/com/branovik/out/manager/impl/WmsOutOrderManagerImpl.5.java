package com.branovik.out.manager.impl;

import cn.afterturn.easypoi.csv.CsvImportUtil;
import cn.afterturn.easypoi.csv.entity.CsvImportParams;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.branovik.base.context.WmsContext;
import com.branovik.base.exception.BaseException;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.ThreadMsgUtil;
import com.branovik.in.feignclient.InOrderFeignClient;
import com.branovik.in.vo.InOrderDetailVO;
import com.branovik.in.vo.InOrderVO;
import com.branovik.out.dao.WmsOutOrderDao;
import com.branovik.out.enums.OutPriorityDict;
import com.branovik.out.enums.OutTypeDict;
import com.branovik.out.enums.WhOutTypeDict;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.enums.WmsOutOrderTypeDict;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.model.WmsOutPickTask;
import com.branovik.out.vo.WmsOutOrderDetailImportVO;
import com.branovik.out.vo.WmsOutOrderDetailVO;
import com.branovik.out.vo.WmsOutOrderPrintVO;
import com.branovik.out.vo.WmsOutOrderVO;
import com.branovik.store.constant.RegionTypeEnum;
import com.branovik.store.dto.WmsMitsubishiInfoDto;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.feignclient.WmsProjectFeignClient;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.vo.GoodsInfoVO;

import io.jsonwebtoken.lang.Assert;
import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Outbound order service: imports CSV shipment files into outbound orders and confirms signing of
 * transfer-out orders by creating inbound putaway orders.
 */
@Service
public class WmsOutOrderManagerImpl extends ProjectBaseManagerImpl<WmsOutOrderDao, WmsOutOrder> implements WmsOutOrderManager{
	
	@Resource
	WmsOutOrderDetailManager wmsOutOrderDetailManager;
	
	@Resource
	WmsOutPickTaskManager wmsOutPickTaskManager;
	
	@Resource
	WmsProjectFeignClient wmsProjectFeignClient;
	@Resource
	WmsGoodsFeignClient wmsGoodsFeignClient;
	@Resource
	InOrderFeignClient inOrderFeignClient;
	@Resource
	WmsContext wmsContext;
	@Resource
	WmsPartnerFeignClient wmsPartnerFeignClient;
	@Resource
	RedisLock redisLock;

	/**
	 * Builds outbound orders from an uploaded CSV. Only files ending in .csv are accepted.
	 */
	@Override
	@Transactional
	public void importMitsubishiOutOrder(MultipartFile file) throws Exception {
		CsvImportParams params = new CsvImportParams();
		params.setEncoding("utf-8");
		params.setHeadRows(1);
		params.setNeedVerify(true);
		params.setTextMark("");
		String originalFilename = file.getOriginalFilename();
		ThreadMsgUtil.addMapMsg("fileName",originalFilename);

		// 首先尝试以UTF-8编码解析
		assert originalFilename != null;
		if (!originalFilename.endsWith(".csv")) {
			throw new BaseException(I18nUtil.getMessage("WMS_B75954B6", LocaleContextHolder.getLocale()));
		}

		// 使用同一份字节数据尝试多种编码
		byte[] bytes = file.getBytes();
		// Parse as UTF-8 first. If no row yields a part code, reparse the same cached bytes as
		// GBK. The upload stream can be read only once, which is why the bytes are kept.
		List<WmsOutOrderDetailImportVO> wmsOutOrderDetailImportVOS = CsvImportUtil.importCsv(new ByteArrayInputStream(bytes), WmsOutOrderDetailImportVO.class, params);
		List<WmsOutOrderDetailImportVO> emptyCollect = wmsOutOrderDetailImportVOS.stream().filter(wmsOutOrderDetailImportVO -> StringUtil.isNotEmpty(wmsOutOrderDetailImportVO.getPartCode())).collect(Collectors.toList());
		if (emptyCollect.isEmpty()) {
			params.setEncoding("gbk");
			wmsOutOrderDetailImportVOS = CsvImportUtil.importCsv(new ByteArrayInputStream(bytes), WmsOutOrderDetailImportVO.class, params);
		}
		String firstOrderCode;
		// Every row is forced onto the first row's order code, so the grouping below holds at most
		// one group and one file yields at most one order. An empty file creates no order and no
		// error.
		if(!wmsOutOrderDetailImportVOS.isEmpty()){
			firstOrderCode = wmsOutOrderDetailImportVOS.get(0).getOrderCode();
		}else{
			firstOrderCode = "";
		}
		wmsOutOrderDetailImportVOS.forEach(item ->{
			item.setOrderCode(firstOrderCode);
		});
		//按照发货单号分组
		Map<String, List<WmsOutOrderDetailImportVO>> orderCodeMap = wmsOutOrderDetailImportVOS.stream()
				.collect(Collectors.groupingBy(WmsOutOrderDetailImportVO::getOrderCode));
		//获取三菱信息
		CommonResult<WmsMitsubishiInfoDto> mitsubishiInfo = wmsProjectFeignClient.getMitsubishiInfo("PGQSL", null, null, null);
		WmsMitsubishiInfoDto mitsubishiInfoDto = mitsubishiInfo.getValue();
		//提取配件编码
		Set<String> partCodeSet = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderDetailImportVO::getPartCode).collect(Collectors.toSet());
		//根据配件编码查询配件
		List<WmsGoods> wmsGoodsList = wmsGoodsFeignClient.listByCodes(mitsubishiInfoDto.getOwnerId(),partCodeSet).getValue();
		// Collectors.toMap with no merge function throws IllegalStateException if the returned
		// goods repeat a goods code.
		Map<String, WmsGoods> goodsMap = wmsGoodsList.stream().collect(Collectors.toMap(WmsGoods::getGoodsCode, Function.identity()));
		List<String> dealerCodes = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderDetailImportVO::getDealerCode).collect(Collectors.toList());
		CommonResult<List<WmsPartner>> listCommonResult = wmsPartnerFeignClient.listByCodes(dealerCodes);
		List<WmsPartner> wmsPartners = listCommonResult.getValue();
		// Same rule as for goods: a repeated partner code throws IllegalStateException.
		Map<String, WmsPartner> wmsPartnersMap = wmsPartners.stream().collect(Collectors.toMap(WmsPartner::getPartnerCode, Function.identity()));
		//进行数据库匹配 判断是否匹配成功 成功则生成订单 失败则返回提示信息
		StringBuilder errorMsg = new StringBuilder();
		List<String> orderIds = new ArrayList<>();
		orderCodeMap.forEach((orderCode, list)->{
			WmsOutOrderVO wmsOutOrderVO = new WmsOutOrderVO();
			wmsOutOrderVO.setProjectId(mitsubishiInfoDto.getProjectId());
			wmsOutOrderVO.setWhcenterId(mitsubishiInfoDto.getWhcenterId());
			wmsOutOrderVO.setProjectName(mitsubishiInfoDto.getProjectName());
			wmsOutOrderVO.setOwnerId(mitsubishiInfoDto.getOwnerId());
			wmsOutOrderVO.setOwnerCode(mitsubishiInfoDto.getOwnerCode());
			wmsOutOrderVO.setOwnerName(mitsubishiInfoDto.getOwnerName());
			wmsOutOrderVO.setWarehouseName(mitsubishiInfoDto.getWarehouseName());
			// Fixed values are used for every imported order. The expected delivery time equals
			// the order time.
			wmsOutOrderVO.setOutFloor("2");
			wmsOutOrderVO.setShipLocation("FHZC01");
			wmsOutOrderVO.setShipLocationName(I18nUtil.getMessage("WMS_25C7EBC9", LocaleContextHolder.getLocale()));
			wmsOutOrderVO.setOrderTime(LocalDateTime.now());
			wmsOutOrderVO.setExpectedDeliveryTime(wmsOutOrderVO.getOrderTime());
			wmsOutOrderVO.setExternalNo(orderCode);
			wmsOutOrderVO.setOutType(OutTypeDict.SALE_OUT.getCode());
			wmsOutOrderVO.setPriority(OutPriorityDict.L1.getCode());
			List<WmsOutOrderDetailVO> outOrderDetailList = new ArrayList<>();
			AtomicInteger lineNum = new AtomicInteger(1);
			list.forEach(wmsOutOrderDetailImportVO -> {
				//设置收货经销商信息
				wmsOutOrderVO.setReceivePartnerName(wmsOutOrderDetailImportVO.getDealerName());
				String dealerCode = wmsOutOrderDetailImportVO.getDealerCode();
				if(wmsPartnersMap.containsKey(dealerCode)) {
					WmsPartner wmsPartner = wmsPartnersMap.get(dealerCode);
					wmsOutOrderVO.setReceivePartnerCode(dealerCode);
					wmsOutOrderVO.setReceivePartnerId(wmsPartner.getId());
					wmsOutOrderVO.setReceiver(wmsPartner.getContactAccount());
					wmsOutOrderVO.setContactInfo(wmsPartner.getContactInfo());
					wmsOutOrderVO.setReceiveAddress(wmsPartner.getDetailAddress());
				}

				String partCode = wmsOutOrderDetailImportVO.getPartCode();
				WmsGoods wmsGoods = goodsMap.get(partCode);
				if(wmsGoods != null) {
					// Rows for the same goods merge into one detail line with summed quantity. For
					// example, rows A 3, B 2, A 5 give line 1 A 8 and line 2 B 2.
					Optional<WmsOutOrderDetailVO> first = outOrderDetailList.stream().filter(item -> wmsGoods.getId().equals(item.getGoodsId())).findFirst();
					WmsOutOrderDetailVO wmsOutOrderDetailVO = new WmsOutOrderDetailVO();
					BigDecimal bigDecimal = new BigDecimal(wmsOutOrderDetailImportVO.getAllocatedQty());
					if(first.isPresent()){
						wmsOutOrderDetailVO = first.get();
						BigDecimal orderQty = wmsOutOrderDetailVO.getOrderQty();
						BigDecimal newOrderQty = bigDecimal.add(orderQty);
						wmsOutOrderDetailVO.setOrderQty(newOrderQty);
					} else {
						wmsOutOrderDetailVO.setGoodsId(wmsGoods.getId());
						wmsOutOrderDetailVO.setGoodsCode(wmsGoods.getGoodsCode());
						wmsOutOrderDetailVO.setGoodsName(wmsGoods.getGoodsName());
						wmsOutOrderDetailVO.setSpec(String.valueOf(wmsGoods.getSnp()));
						wmsOutOrderDetailVO.setUnit(wmsGoods.getMeasure());
						// Line numbers are taken only when a new line is added, so they run 1, 2,
						// 3 with no gaps.
						wmsOutOrderDetailVO.setLineNum(lineNum.getAndIncrement());
						wmsOutOrderDetailVO.setGoodsState(GoodsStateEnum.GOOD.getState());
						wmsOutOrderDetailVO.setOrderQty(bigDecimal);
						outOrderDetailList.add(wmsOutOrderDetailVO);
					}
				}else {
					// An unknown part code does not stop the loop. The order is still generated
					// from the matched lines, and all messages are thrown together at the end.
					errorMsg.append(I18nUtil.getMessage("WMS_3A1EB6FA", LocaleContextHolder.getLocale())).append(partCode).append(I18nUtil.getMessage("WMS_F2705FB6", LocaleContextHolder.getLocale())).append("\n");
				}
			});
			wmsOutOrderVO.setOutOrderDetailList(outOrderDetailList);
			// 生成订单
			String orderId = null;
			try {
				// errorMsg is passed through so order generation can append its own messages. The
				// checked exception is wrapped because a forEach lambda cannot throw it.
				orderId = genOutOrder(wmsOutOrderVO, false, errorMsg);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			orderIds.add(orderId);
		});
		// 存在错误信息时抛出异常
		if(errorMsg.length() > 0) {
			// This runs only after every group has gone through genOutOrder.
			throw new BaseException(errorMsg.toString());
		}
	}

	/**
	 * 获取单据打印校验出库库位信息
	 * @param wmsOutOrderDetail 出库单明细
	 * @param wmsOutOrderVOS 出库单
	 * @return 校验出库库位信息
	 */
	private String getSpecifyLocationInfo(WmsOutOrderDetail wmsOutOrderDetail, WmsOutOrderPrintVO wmsOutOrderVOS) {
		// Joins this detail's pick tasks as "region location", one per line, with no newline after
		// the last one. If there are no tasks, the result is an empty string.
		String orderDetailId = wmsOutOrderDetail.getId();
		List<WmsOutPickTask> wmsOutPickTasks = wmsOutOrderVOS.getWmsOutPickTasks();
		List<WmsOutPickTask> pickTaskList = wmsOutPickTasks.stream().filter(wmsOutPickTask -> orderDetailId.equals(wmsOutPickTask.getOrderDetailId())).collect(Collectors.toList());
		StringBuffer specifyLocationInfo = new StringBuffer();
		pickTaskList.forEach(wmsOutPickTask -> {
			specifyLocationInfo.append(RegionTypeEnum.getDescByState(wmsOutPickTask.getRegionType())).append(" ").append(wmsOutPickTask.getOutLocation());
	        if(pickTaskList.indexOf(wmsOutPickTask) != pickTaskList.size() - 1){
				specifyLocationInfo.append("\n");
	        }
		});
		return specifyLocationInfo.toString();
	}

	/**
	 * 确认签收
	 * @param orderIds 出库单ID
	 */
	@Transactional
	@Override
	public void confirmSign(List<String> orderIds) {
		List<InOrderVO> inOrderList = new ArrayList<>();

		List<WmsOutOrder> wmsOutOrders = baseMapper.selectBatchIds(orderIds);
		// The count check fails when an id is not found. It also fails when orderIds repeats an
		// id, because the batch select returns each row once.
		if(wmsOutOrders.size() !=  orderIds.size()){
			throw new BaseException(I18nUtil.getMessage("WMS_8D572A52", LocaleContextHolder.getLocale()));
		}
		wmsOutOrders.forEach(wmsOutOrder1 -> {
			if(WmsOutOrderTypeDict.ORDER_PICKING_AND_SHIPPING.getCode().equals(wmsOutOrder1.getOrderType())) {
				throw new BaseException(I18nUtil.getMessage("WMS_5B06DE37", LocaleContextHolder.getLocale()));
			}
			// Every order is locked in this first pass, before details are read or any status is
			// changed.
			redisLock.tryLockAndAutoUnLock(wmsOutOrder1.getId(), I18nUtil.getMessage("WMS_FF6E7FEC", LocaleContextHolder.getLocale()),100L);
		});
		LambdaQueryWrapper<WmsOutOrderDetail> wmsOutOrderDetailLambdaQueryWrapper = Wrappers.lambdaQuery(WmsOutOrderDetail.class);
		wmsOutOrderDetailLambdaQueryWrapper.in(WmsOutOrderDetail::getOrderId,orderIds);
		List<WmsOutOrderDetail> wmsOutOrderDetailList = wmsOutOrderDetailManager.list(wmsOutOrderDetailLambdaQueryWrapper);
		List<WmsOutPickTask> wmsOutPickTasks = wmsOutPickTaskManager.queryByOrderIds(orderIds);
		Set<GoodsInfoVO> goodsInfoVOS = new HashSet<>();
		for(WmsOutOrderDetail wmsOutOrderDetail : wmsOutOrderDetailList){
			GoodsInfoVO goodsInfoVO = new GoodsInfoVO();
			WmsOutOrder wmsOutOrder = wmsOutOrders.stream().filter(predicate -> predicate.getId().equals(wmsOutOrderDetail.getOrderId())).findFirst().orElse(null);
			Assert.notNull(wmsOutOrder,I18nUtil.getMessage("WMS_4DB0C524", LocaleContextHolder.getLocale()));
			// The receiving partner of the outbound order is used as the warehouse centre on the
			// receiving side.
			goodsInfoVO.setWhcenterId(wmsOutOrder.getReceivePartnerId());
			goodsInfoVO.setWhcenterName(wmsOutOrder.getReceivePartnerName());
			goodsInfoVO.setGoodsCode(wmsOutOrderDetail.getGoodsCode());
			goodsInfoVO.setOwnerId(wmsOutOrderDetail.getOwnerId());
			goodsInfoVOS.add(goodsInfoVO);
		}
		List<WmsMitsubishiInfoDto> wmsMitsubishiInfoDtoList;
		CommonResult<List<WmsMitsubishiInfoDto>> commonResult = wmsProjectFeignClient.getYHPMitsubishiInfo(goodsInfoVOS);
		// On a failed lookup the list is empty. The findFirst().get() calls below then throw
		// NoSuchElementException, so every first detail and every pick task needs a matching owner
		// and goods entry.
		if(commonResult.getState()){
			wmsMitsubishiInfoDtoList = commonResult.getValue();
		}else{
			wmsMitsubishiInfoDtoList = new ArrayList<>();
		}
		wmsOutOrders.forEach(wmsOutOrder1 -> {
			// Only transfer-out orders in OUTBOUND status can be signed. A single bad order aborts
			// the whole batch.
			if(!WhOutTypeDict.TRANSFER_OUT.getCode().equals(wmsOutOrder1.getOutType())){
				throw new BaseException(I18nUtil.getMessage("WMS_8D572A52", LocaleContextHolder.getLocale()));
			}
			if(!WmsOutOrderStatusDict.OUTBOUND.getCode().equals(wmsOutOrder1.getOrderStatus())){
				throw new BaseException(I18nUtil.getMessage("WMS_BD5E1DCA", LocaleContextHolder.getLocale()));
			}
			// The status changes in memory only. It is persisted at the end, after the inbound
			// orders have been created.
			wmsOutOrder1.setOrderStatus(WmsOutOrderStatusDict.SIGNED.getCode());
			String whcenterId = wmsOutOrder1.getReceivePartnerId();
			String whcenterName = wmsOutOrder1.getReceivePartnerName();
			List<WmsOutOrderDetail> wmsOutOrderDetailListGroup = wmsOutOrderDetailList.stream().filter(predicate -> predicate.getOrderId().equals(wmsOutOrder1.getId())).collect(Collectors.toList());
			List<WmsOutPickTask> pickTaskListGroup = wmsOutPickTasks.stream().filter(predicate -> predicate.getOrderId().equals(wmsOutOrder1.getId())).collect(Collectors.toList());
			// Each order must have at least one detail, or get(0) throws
			// IndexOutOfBoundsException.
			WmsOutOrderDetail wmsOutOrderDetail1 = wmsOutOrderDetailListGroup.get(0);
			// The project of the inbound order is taken from the entry that matches the order's
			// first detail only.
			WmsMitsubishiInfoDto wmsMitsubishiInfoDto = wmsMitsubishiInfoDtoList.stream().filter(predicate -> predicate.getOwnerId().equals(wmsOutOrderDetail1.getOwnerId()) && predicate.getWmsGoods().getGoodsCode().equals(wmsOutOrderDetail1.getGoodsCode())).findFirst().get();
			InOrderVO inOrderVO = new InOrderVO();
			inOrderVO.setOutOrderNo(wmsOutOrder1.getId());
			inOrderVO.setWhcenterId(whcenterId);
			inOrderVO.setWhcenterName(whcenterName);
			inOrderVO.setOwnerId(wmsOutOrder1.getOwnerId());
			inOrderVO.setOwnerName(wmsOutOrder1.getOwnerName());
			inOrderVO.setProjectId(wmsMitsubishiInfoDto.getProjectId());
			inOrderVO.setProjectName(wmsMitsubishiInfoDto.getProjectName());
			List<InOrderDetailVO> detailList = new ArrayList<>();
			// One inbound line is built per pick task, not per detail. Its received quantity is
			// the task's assigned number and its batch is the task's out batch.
			for(WmsOutPickTask wmsOutPickTask : pickTaskListGroup){
				InOrderDetailVO inOrderDetailVO = new InOrderDetailVO();
				inOrderDetailVO.setGoodsCode(wmsOutPickTask.getGoodsCode());
				WmsMitsubishiInfoDto wmsMitsubishiInfoDto2 = wmsMitsubishiInfoDtoList.stream().filter(predicate -> predicate.getOwnerId().equals(wmsOutPickTask.getOwnerId()) && predicate.getWmsGoods().getGoodsCode().equals(wmsOutPickTask.getGoodsCode())).findFirst().get();
				inOrderDetailVO.setGoodsName(wmsMitsubishiInfoDto2.getWmsGoods().getGoodsName());
				inOrderDetailVO.setGoodsId(wmsMitsubishiInfoDto2.getWmsGoods().getId());
				inOrderDetailVO.setGoodsState(GoodsStateEnum.GOOD.getCode());
				inOrderDetailVO.setReceivedQty(wmsOutPickTask.getAssignedNum().longValue());
				inOrderDetailVO.setUnit(wmsMitsubishiInfoDto2.getWmsGoods().getMeasure());
				inOrderDetailVO.setOwnerBatchNo(wmsOutPickTask.getOutBatch());
				inOrderDetailVO.setSnp(wmsMitsubishiInfoDto2.getWmsGoods().getSnp());
				detailList.add(inOrderDetailVO);
			}
			inOrderVO.setDetailList(detailList);
			inOrderList.add(inOrderVO);
		});
		// Inbound orders are created before the signed status is saved.
		inOrderFeignClient.createPutawayOrderBatch(inOrderList);
		wmsContext.clearTempWhcenterId();
		updateBatchById(wmsOutOrders);
	}



}
