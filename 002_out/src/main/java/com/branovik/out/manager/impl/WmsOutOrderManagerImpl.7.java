package com.branovik.out.manager.impl;
import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.branovik.base.context.WmsContext;
import com.branovik.base.exception.BaseException;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.ThreadMsgUtil;
import com.branovik.out.dao.WmsOutOrderDao;
import com.branovik.out.enums.OutPriorityDict;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.manager.WmsOutOrderSpecsManager;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.model.WmsOutOrderSpecs;
import com.branovik.out.vo.EngineOilImportResultVO;
import com.branovik.out.vo.EngineOilImportVO;
import com.branovik.out.vo.WmsOutOrderDetailVO;
import com.branovik.out.vo.WmsOutOrderVO;
import com.branovik.store.dto.WmsMitsubishiInfoDto;
import com.branovik.store.dto.WmsStockDto;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.feignclient.WmsProjectFeignClient;
import com.branovik.store.feignclient.WmsShopWhcenterFeignClient;
import com.branovik.store.feignclient.WmsWhcenterFeignClient;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsShopWhcenter;
import com.branovik.store.model.WmsWhcenter;
import com.branovik.store.vo.GoodsInfoVO;

import io.jsonwebtoken.lang.Assert;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

import poi.easypoi.util.ExcelUtils;

@Service
public class WmsOutOrderManagerImpl extends ProjectBaseManagerImpl<WmsOutOrderDao, WmsOutOrder> implements WmsOutOrderManager {

	@Resource
	WmsOutOrderDetailManager wmsOutOrderDetailManager;
	@Resource
	WmsOutPickTaskManager wmsOutPickTaskManager;

	@Resource
	WmsWhcenterFeignClient wmsWhcenterFeignClient;
	@Resource
	WmsProjectFeignClient wmsProjectFeignClient;
	@Resource
	WmsShopWhcenterFeignClient wmsShopWhcenterFeignClient;
	@Resource
	WmsContext wmsContext;

	@Resource
	WmsOutOrderSpecsManager wmsOutOrderSpecsManager;

	/**
	 * 按出库规格（套数/规格）换算数量后生成单条出库明细
	 */
	private List<WmsOutOrderDetailVO> getWmsOutOrderDetailVOS( String goodsName,  String unit,  Integer orderQty,  WmsMitsubishiInfoDto wmsMitsubishiInfoDto,  String goodsCode,  Map<String, WmsOutOrderSpecs> outOrderSpecsMap) {
		// Conversion runs only for goods that have a spec record and a positive quantity. A zero
		// suite is skipped to avoid division by zero, and the quantity then passes through
		// unchanged.
		if(outOrderSpecsMap.containsKey(goodsCode) && orderQty>0){
			WmsOutOrderSpecs wmsOutOrderSpecs = outOrderSpecsMap.get(goodsCode);
			if(wmsOutOrderSpecs.getSuite().compareTo(BigDecimal.ZERO)!=0){
				BigDecimal qty = new BigDecimal(orderQty);
				// The quotient is rounded to 2 decimals before multiplying, and the product is
				// always rounded up. For example, qty 10, suite 3, spec 4 gives 3.33 × 4 = 13.32,
				// which becomes 14.
				BigDecimal newQty = qty.divide(wmsOutOrderSpecs.getSuite(), 2, RoundingMode.HALF_UP).multiply(wmsOutOrderSpecs.getSpec());
				orderQty = newQty.setScale(0, RoundingMode.UP).intValue();
			}
		}
		List<WmsOutOrderDetailVO> wmsOutOrderDetailList = new ArrayList<>();
		WmsOutOrderDetailVO wmsOutOrderDetail = new WmsOutOrderDetailVO();
		wmsOutOrderDetail.setGoodsId(wmsMitsubishiInfoDto.getWmsGoods().getId());
		wmsOutOrderDetail.setGoodsCode(goodsCode);
		wmsOutOrderDetail.setGoodsName(goodsName);
		wmsOutOrderDetail.setUnit(unit);
		wmsOutOrderDetail.setLineNum(1);
		wmsOutOrderDetail.setOrderQty(BigDecimal.valueOf(orderQty));
		wmsOutOrderDetail.setSpec(String.valueOf(wmsMitsubishiInfoDto.getWmsGoods().getSnp()));
		wmsOutOrderDetail.setGoodsState(GoodsStateEnum.GOOD.getCode());
		wmsOutOrderDetailList.add(wmsOutOrderDetail);
		return wmsOutOrderDetailList;
	}

	@Override
	@Transactional
	public EngineOilImportResultVO engineOilImport(MultipartFile file, List<EngineOilImportVO> engineOilImportVOS, Boolean isGenPickTask, String fileName, String outType) throws Exception {
		EngineOilImportResultVO engineOilImportResultVO = new EngineOilImportResultVO();
		if (file != null) {
			engineOilImportVOS = ExcelUtils.importExcel(file, EngineOilImportVO.class);
			String originalFilename = file.getOriginalFilename();
			engineOilImportResultVO.setFileName(originalFilename);
		}
		if (StringUtil.isNotEmpty(fileName)) {
			engineOilImportResultVO.setFileName(fileName);
		}
		ThreadMsgUtil.addMapMsg("fileName", engineOilImportResultVO.getFileName());
		if (engineOilImportVOS.isEmpty()) {
			throw new BaseException(I18nUtil.getMessage("WMS_799C9DAA", LocaleContextHolder.getLocale()));
		}

		Set<String> shopCodeSet = engineOilImportVOS.stream().map(EngineOilImportVO::getShopCode).collect(Collectors.toSet());
		CommonResult<List<WmsShopWhcenter>> shopWhcenterList = wmsShopWhcenterFeignClient.getShopWhcenterList(shopCodeSet);
		if (!shopWhcenterList.getState()) {
			throw new BaseException(shopWhcenterList.getMessage());
		}
		List<WmsShopWhcenter> wmsShopWhcenters = shopWhcenterList.getValue();
		Set<GoodsInfoVO> goodsInfoList = new HashSet<>();
		// Collectors.toMap throws IllegalStateException if the remote result returns the same shop
		// code twice.
		Map<String, WmsShopWhcenter> wmsShopWhcentersMap = wmsShopWhcenters.stream().collect(Collectors.toMap(WmsShopWhcenter::getShopCode, Function.identity()));
		List<WmsOutOrderVO> wmsOutOrderVOS = new ArrayList<>();
		Set<String> errorOrderNos = new HashSet<>();
		StringBuilder errorMsg = new StringBuilder();
		// The first pass only collects goods/warehouse/owner keys for one batched remote lookup.
		// Rows with an unknown shop are noted in errorMsg and skipped.
		for (EngineOilImportVO engineOilImportVO : engineOilImportVOS) {
			if (!wmsShopWhcentersMap.containsKey(engineOilImportVO.getShopCode())) {
				errorMsg.append(I18nUtil.getMessage("WMS_8F054D0B", LocaleContextHolder.getLocale())).append(engineOilImportVO.getShopCode()).append(I18nUtil.getMessage("WMS_D7D11654", LocaleContextHolder.getLocale()));
				continue;
			}
			WmsShopWhcenter wmsShopWhcenter = wmsShopWhcentersMap.get(engineOilImportVO.getShopCode());
			String whcenterCode = wmsShopWhcenter.getPrimaryWhCode();
			String whcenterName = wmsShopWhcenter.getPrimaryWhName();
			String whcenterId = wmsShopWhcenter.getPrimaryWhId();
			engineOilImportVO.setPrimaryWhCode(whcenterCode);
			engineOilImportVO.setPrimaryWhName(whcenterName);
			if (engineOilImportVO.getShippingWhCode() != null) {
				CommonResult<WmsWhcenter> whcenterCommonResult = wmsWhcenterFeignClient.getByCode(engineOilImportVO.getShippingWhCode());
				if (!whcenterCommonResult.getState()) {
					throw new BaseException(whcenterCommonResult.getMessage());
				}
				WmsWhcenter wmsWhcenter = whcenterCommonResult.getValue();
				whcenterCode = wmsWhcenter.getWhCode();
				whcenterName = wmsWhcenter.getWhName();
				whcenterId = wmsWhcenter.getId();
			}
			GoodsInfoVO goodsInfoVO = new GoodsInfoVO();
			goodsInfoVO.setGoodsCode(engineOilImportVO.getGoodsCode());
			goodsInfoVO.setWhcenterId(whcenterId);
			goodsInfoVO.setWhcenterName(whcenterName);
			goodsInfoVO.setOwnerCode(engineOilImportVO.getShopCode());
			goodsInfoList.add(goodsInfoVO);
		}

		CommonResult<List<WmsMitsubishiInfoDto>> yhpMitsubishiInfoDtos = wmsProjectFeignClient.getYHPMitsubishiInfo(goodsInfoList);
		List<WmsMitsubishiInfoDto> wmsMitsubishiInfoDtoList = yhpMitsubishiInfoDtos.getValue();
		Map<String, WmsStockDto> wmsStockDtoMap = new HashMap<>();
		Map<String, List<String>> orderNoMap = new HashMap<>();
		Map<String, WmsOutOrderVO> outOrderMap = new HashMap<>();
		Set<String> goodsCodes = engineOilImportVOS.stream().map(EngineOilImportVO::getGoodsCode).collect(Collectors.toSet());
		Map<String, WmsOutOrderSpecs> outOrderSpecsMap = new HashMap<>();
		if(BeanUtils.isNotEmpty(goodsCodes)){
			List<WmsOutOrderSpecs> list = wmsOutOrderSpecsManager.list(new LambdaQueryWrapper<WmsOutOrderSpecs>().in(WmsOutOrderSpecs::getGoodsCode, new ArrayList<>(goodsCodes)));
			// Collectors.toMap throws if two spec records share a goods code.
			outOrderSpecsMap = list.stream().collect(Collectors.toMap(WmsOutOrderSpecs::getGoodsCode, Function.identity()));
		}
		for (EngineOilImportVO engineOilImportVO : engineOilImportVOS) {
			if (!wmsShopWhcentersMap.containsKey(engineOilImportVO.getShopCode())) {
				errorMsg.append(I18nUtil.getMessage("WMS_8F054D0B", LocaleContextHolder.getLocale())).append(engineOilImportVO.getShopCode()).append(I18nUtil.getMessage("WMS_D7D11654", LocaleContextHolder.getLocale()));
				continue;
			}
			WmsShopWhcenter wmsShopWhcenter = wmsShopWhcentersMap.get(engineOilImportVO.getShopCode());
			String whcenterCode = wmsShopWhcenter.getPrimaryWhCode();
			String whcenterName = wmsShopWhcenter.getPrimaryWhName();
			String whcenterId = wmsShopWhcenter.getPrimaryWhId();
			engineOilImportVO.setPrimaryWhCode(whcenterCode);
			engineOilImportVO.setPrimaryWhName(whcenterName);
			if (engineOilImportVO.getShippingWhCode() != null) {
				CommonResult<WmsWhcenter> whcenterCommonResult = wmsWhcenterFeignClient.getByCode(engineOilImportVO.getShippingWhCode());
				if (!whcenterCommonResult.getState()) {
					throw new BaseException(whcenterCommonResult.getMessage());
				}
				WmsWhcenter wmsWhcenter = whcenterCommonResult.getValue();
				whcenterCode = wmsWhcenter.getWhCode();
				whcenterName = wmsWhcenter.getWhName();
				whcenterId = wmsWhcenter.getId();
			}
			// Points the context at this row's warehouse. It stays set after the loop until the
			// pick-task step sets it per warehouse.
			wmsContext.setTempWhcenterId(whcenterId);

			// Orders shipped from warehouse code HHZB get a fixed outbound floor and ship
			// location.
			boolean isSelf = "HHZB".equals(whcenterCode);

			// Rows with the same order number merge into one order object. Header fields are
			// overwritten by each row, so the last row wins, while detail lines accumulate.
			if (!outOrderMap.containsKey(engineOilImportVO.getOrderNo())) {
				outOrderMap.put(engineOilImportVO.getOrderNo(), new WmsOutOrderVO());
			}
			WmsOutOrderVO wmsOutOrderVO = outOrderMap.get(engineOilImportVO.getOrderNo());
			wmsOutOrderVO.setWhcenterId(whcenterId);
			wmsOutOrderVO.setWarehouseName(whcenterName);
			wmsOutOrderVO.setExternalNo(engineOilImportVO.getOrderNo());
			wmsOutOrderVO.setOutType(outType);
			wmsOutOrderVO.setOutOrderNo(engineOilImportVO.getOutOrderNo());
			if (isSelf) {
				wmsOutOrderVO.setOutFloor("2");
				wmsOutOrderVO.setShipLocation("FHZC01");
				wmsOutOrderVO.setShipLocationName(I18nUtil.getMessage("WMS_25C7EBC9", LocaleContextHolder.getLocale()));
			}
			String goodsCode = engineOilImportVO.getGoodsCode();

			String finalWhcenterId = whcenterId;
			// Goods info must match on goods code, shop (as partner code) and the resolved
			// warehouse. A row with no match aborts the whole import with an exception.
			WmsMitsubishiInfoDto wmsMitsubishiInfoDto = wmsMitsubishiInfoDtoList.stream().filter(item ->
					item.getWmsGoods().getGoodsCode().equals(goodsCode) && item.getWmsPartner().getPartnerCode().equals(engineOilImportVO.getShopCode()) && item.getWhcenterId().equals(finalWhcenterId)
			).findFirst().orElse(null);
			if (BeanUtils.isEmpty(wmsMitsubishiInfoDto)) {
				throw new BaseException(I18nUtil.getMessage("WMS_A15FD4B5", LocaleContextHolder.getLocale()));
			}

			wmsOutOrderVO.setProjectId(wmsMitsubishiInfoDto.getProjectId());
			wmsOutOrderVO.setProjectName(wmsMitsubishiInfoDto.getProjectName());
			wmsOutOrderVO.setOwnerName(wmsMitsubishiInfoDto.getOwnerName());
			// An order may have only one owner. The first row sets it, and a later row with a
			// different owner makes Assert.isTrue throw IllegalArgumentException with the order
			// number in the message.
			Assert.isTrue(StringUtil.isEmpty(wmsOutOrderVO.getOwnerId()) || wmsOutOrderVO.getOwnerId().equals(wmsMitsubishiInfoDto.getOwnerId()),
					String.format("\u8ba2\u5355\uff1a%s \u5b58\u5728\u591a\u4e2a\u8d27\u4e3b\uff0c\u4e00\u4e2a\u8ba2\u5355\u53ea\u5141\u8bb8\u7ed1\u5b9a\u4e00\u4e2a\u8d27\u4e3b", engineOilImportVO.getOrderNo()));
			wmsOutOrderVO.setOwnerId(wmsMitsubishiInfoDto.getOwnerId());
			wmsOutOrderVO.setOwnerCode(wmsMitsubishiInfoDto.getOwnerCode());
			wmsOutOrderVO.setPriority(OutPriorityDict.L1.getCode());
			WmsPartner wmsPartner = wmsMitsubishiInfoDto.getWmsPartner();
			wmsOutOrderVO.setReceivePartnerId(wmsPartner.getId());
			wmsOutOrderVO.setReceivePartnerCode(wmsPartner.getPartnerCode());

			wmsOutOrderVO.setReceivePartnerName(wmsPartner.getPartnerName());
			// Receiver, phone and address default to the shop's values. A non-empty value on the
			// import row replaces them.
			wmsOutOrderVO.setReceiver(wmsShopWhcenter.getPrimaryContact());
			if (StringUtil.isNotEmpty(engineOilImportVO.getReceiver())) {
				wmsOutOrderVO.setReceiver(engineOilImportVO.getReceiver());
			}
			wmsOutOrderVO.setContactInfo(wmsShopWhcenter.getContactNumber());
			if (StringUtil.isNotEmpty(engineOilImportVO.getReceiverPhone())) {
				wmsOutOrderVO.setContactInfo(engineOilImportVO.getReceiverPhone());
			}
			wmsOutOrderVO.setReceiveAddress(wmsShopWhcenter.getAddress());
			if (StringUtil.isNotEmpty(engineOilImportVO.getReceiverAddress())) {
				wmsOutOrderVO.setReceiveAddress(engineOilImportVO.getReceiverAddress());
			}
			wmsOutOrderVO.setProvince(wmsShopWhcenter.getProvince());
			wmsOutOrderVO.setCity(wmsShopWhcenter.getCity());
			wmsOutOrderVO.setOrderTime(engineOilImportVO.getOrderDate());

			// Stock demand is summed per warehouse and goods across all orders, using the raw row
			// quantity rather than the spec-converted one. orderNoMap records which orders share
			// each key, so a shortfall can be traced back to them.
			String key = whcenterId + "_" + goodsCode;
			if (!wmsStockDtoMap.containsKey(key)) {
				WmsStockDto wmsStockDto = new WmsStockDto();
				ArrayList<String> orderNos = new ArrayList<>();
				wmsStockDtoMap.put(key, wmsStockDto);
				orderNoMap.put(key, orderNos);
				wmsStockDto.setProjectId(wmsMitsubishiInfoDto.getProjectId())
						.setGoodsId(wmsMitsubishiInfoDto.getWmsGoods().getId())
						.setGoodsState(GoodsStateEnum.GOOD.getCode())
						.setOrderQty(BigDecimal.valueOf(engineOilImportVO.getOrderQty()))
						.setStrictMode(false)
						.setOnlyCheckStock(true);
			} else {
				WmsStockDto wmsStockDto = wmsStockDtoMap.get(key);
				wmsStockDto.setOrderQty(wmsStockDto.getOrderQty().add(BigDecimal.valueOf(engineOilImportVO.getOrderQty())));
			}
			orderNoMap.get(key).add(engineOilImportVO.getOrderNo());
			List<WmsOutOrderDetailVO> wmsOutOrderDetailList = getWmsOutOrderDetailVOS(engineOilImportVO.getGoodsName(), engineOilImportVO.getUnit(), engineOilImportVO.getOrderQty(), wmsMitsubishiInfoDto, goodsCode, outOrderSpecsMap );
			List<WmsOutOrderDetailVO> outOrderDetailList = wmsOutOrderVO.getOutOrderDetailList();
			if (outOrderDetailList == null) {
				outOrderDetailList = new ArrayList<>();
			}
			outOrderDetailList.addAll(wmsOutOrderDetailList);
			wmsOutOrderVO.setOutOrderDetailList(outOrderDetailList);
			wmsOutOrderVOS.add(wmsOutOrderVO);
		}
		// errorOrderNos stays empty until this call. Every later decision about error orders
		// depends on what this call leaves in the set.
		checkStockQty(wmsStockDtoMap, errorOrderNos, orderNoMap);
		engineOilImportResultVO.setEngineOilImportVOList(engineOilImportVOS);
		engineOilImportResultVO.setErrorOrderNoList(errorOrderNos);
		//excel导入时存在错误订单则直接返回结果
		if (CollectionUtil.isNotEmpty(errorOrderNos) && file != null) {
			return engineOilImportResultVO;
		}

		Map<String, List<String>> genPickTaskOrderIdsMap = new HashMap<>();
		for (WmsOutOrderVO wmsOutOrderVO : wmsOutOrderVOS) {
			// Copied per order so that flagging one error order does not turn off pick tasks for
			// the others.
			boolean genPickTask = isGenPickTask;
			if (errorOrderNos.contains(wmsOutOrderVO.getExternalNo())) {
				// Error orders are saved with a remark and excluded from pick-task generation.
				wmsOutOrderVO.setRemark(I18nUtil.getMessage("WMS_908F20B0", LocaleContextHolder.getLocale()));
				genPickTask = Boolean.FALSE;
			}
			String orderId = genOutOrder(wmsOutOrderVO, false, errorMsg);
			if (genPickTask) {
				// Order ids are grouped by warehouse because pick tasks are generated one
				// warehouse at a time.
				if (genPickTaskOrderIdsMap.containsKey(wmsOutOrderVO.getWhcenterId())) {
					genPickTaskOrderIdsMap.get(wmsOutOrderVO.getWhcenterId()).add(orderId);
				} else {
					List<String> genPickTaskOrderIds = new ArrayList<>();
					genPickTaskOrderIds.add(orderId);
					genPickTaskOrderIdsMap.put(wmsOutOrderVO.getWhcenterId(), genPickTaskOrderIds);
				}
			}
		}
		genPickTaskOrderIdsMap.forEach((mapWhcenterId, orderIds) -> {
			// The context warehouse must match the group before the queries and wave generation
			// run for it.
			wmsContext.setTempWhcenterId(mapWhcenterId);
			// Orders are re-read after saving so their status can be set to pending pickup. They
			// are updated only after the wave generation has seen them.
			List<WmsOutOrder> wmsOutOrders = lambdaQuery().in(WmsOutOrder::getId, orderIds).list();
			wmsOutOrders.forEach(wmsOutOrder -> wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.PENDING_PICKUP.getCode()));
			List<WmsOutOrderDetail> pickDetails = wmsOutOrderDetailManager.lambdaQuery().in(WmsOutOrderDetail::getOrderId, orderIds).list();
			wmsOutPickTaskManager.waveGenOutPickTask(wmsOutOrders, pickDetails, errorMsg);
			updateBatchById(wmsOutOrders);
		});

		// Messages collected along the way are raised together at the end, after every order and
		// pick task has been attempted. This covers unknown shops and anything appended by order
		// or wave generation.
		if (errorMsg.length() > 0) {
			throw new BaseException(errorMsg.toString());
		}
		return engineOilImportResultVO;
	}
	
}
