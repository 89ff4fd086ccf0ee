package com.branovik.out.manager.impl;
import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.branovik.base.context.WmsContext;
import com.branovik.base.exception.BaseException;
import com.branovik.base.handler.WhcenterIdHandler;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.ThreadMsgUtil;
import com.branovik.out.dao.WmsOutOrderDao;
import com.branovik.out.enums.OutPriorityDict;
import com.branovik.out.enums.WhOutTypeDict;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.manager.WmsOutOrderSpecsManager;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.model.WmsOutOrderSpecs;
import com.branovik.out.vo.MaintainProductImportResultVO;
import com.branovik.out.vo.MaintainProductImportVO;
import com.branovik.out.vo.WmsOutOrderDetailVO;
import com.branovik.out.vo.WmsOutOrderVO;
import com.branovik.store.dto.WmsMitsubishiInfoDto;
import com.branovik.store.dto.WmsStockDto;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.feignclient.WmsProjectFeignClient;
import com.branovik.store.feignclient.WmsShopWhcenterFeignClient;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.feignclient.WmsWhcenterFeignClient;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsShopWhcenter;
import com.branovik.store.model.WmsStock;
import com.branovik.store.model.WmsWhcenter;
import com.branovik.store.vo.GoodsInfoVO;
import com.branovik.store.vo.WmsStockVO;

import io.jsonwebtoken.lang.Assert;
import java.io.Serializable;
import java.math.BigDecimal;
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

/**
 * 出库单
 */
@Service
public class WmsOutOrderManagerImpl extends ProjectBaseManagerImpl<WmsOutOrderDao, WmsOutOrder>
		implements WmsOutOrderManager {

	@Resource
	WmsOutOrderDetailManager wmsOutOrderDetailManager;

	@Resource
	WmsOutPickTaskManager wmsOutPickTaskManager;

	@Resource
	WmsStockFeignClient wmsStockFeignClient;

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
	 * Imports maintenance-product rows from an Excel file or a given list. It validates shops and
	 * receivers, merges rows into out orders by order number and checks stock per warehouse and
	 * goods. It then saves the orders and, if requested, builds pick tasks per warehouse.
	 */
	@Override
	@Transactional
	public MaintainProductImportResultVO maintainProductImport(MultipartFile file,
			List<MaintainProductImportVO> maintainProductImportVOS, Boolean isGenPickTask, String fileName) throws Exception {
		MaintainProductImportResultVO maintainProductImportResultVO = new MaintainProductImportResultVO();

		if (file != null) {
			maintainProductImportVOS = ExcelUtils.importExcel(file, MaintainProductImportVO.class);
			String originalFilename = file.getOriginalFilename();
			maintainProductImportResultVO.setFileName(originalFilename);
		}
		// A non-empty fileName overrides the uploaded file's own name.
		if (StringUtil.isNotEmpty(fileName)) {
			maintainProductImportResultVO.setFileName(fileName);
		}
		ThreadMsgUtil.addMapMsg("fileName", maintainProductImportResultVO.getFileName());

		if (maintainProductImportVOS.isEmpty()) {
			throw new BaseException(I18nUtil.getMessage("WMS_799C9DAA", LocaleContextHolder.getLocale()));
		}

		Set<String> shopCodeSet = maintainProductImportVOS.stream().map(MaintainProductImportVO::getShopCode).collect(Collectors.toSet());

		//查询门店信息
		CommonResult<List<WmsShopWhcenter>> shopWhcenterList = wmsShopWhcenterFeignClient.getShopWhcenterList(shopCodeSet);

		if (!shopWhcenterList.getState()) {
			throw new BaseException(shopWhcenterList.getMessage());
		}
		List<WmsShopWhcenter> wmsShopWhcenters = shopWhcenterList.getValue();

		// Collectors.toMap throws IllegalStateException if two returned shops share a shop code.
		Map<String, WmsShopWhcenter> wmsShopWhcentersMap = wmsShopWhcenters.stream()
				.collect(Collectors.toMap(WmsShopWhcenter::getShopCode, Function.identity()));

		//初始化出库单
		List<WmsOutOrderVO> wmsOutOrderVOS = new ArrayList<>();
		Set<String> errorOrderNos = new HashSet<>();
		Set<GoodsInfoVO> goodsInfoList = new HashSet<>();

		StringBuilder errorMsg = new StringBuilder();

		//获取出库单中的商品编码
		Set<String> goodsCodes = maintainProductImportVOS.stream().map(MaintainProductImportVO::getGoodsCode)
				.collect(Collectors.toSet());
		//查询出库单商品规格表
		Map<String, WmsOutOrderSpecs> outOrderSpecsMap = new HashMap<>();
		if (BeanUtils.isNotEmpty(goodsCodes)) {
			List<WmsOutOrderSpecs> list = wmsOutOrderSpecsManager.list(new LambdaQueryWrapper<WmsOutOrderSpecs>()
					.in(WmsOutOrderSpecs::getGoodsCode, new ArrayList<>(goodsCodes)));
			// Likewise throws if two spec rows share a goods code.
			outOrderSpecsMap = list.stream().collect(Collectors.toMap(WmsOutOrderSpecs::getGoodsCode, Function.identity()));
		}

		//先校验门店是否存在及收货信息是否完整
		for (MaintainProductImportVO maintainProductImportVO : maintainProductImportVOS) {
			if (!wmsShopWhcentersMap.containsKey(maintainProductImportVO.getShopCode())) {
				errorMsg.append(I18nUtil.getMessage("WMS_8F054D0B", LocaleContextHolder.getLocale())).append(maintainProductImportVO.getShopCode())
						.append(I18nUtil.getMessage("WMS_D7D11654", LocaleContextHolder.getLocale()));
				continue;
			}

			WmsShopWhcenter wmsShopWhcenter = wmsShopWhcentersMap.get(maintainProductImportVO.getShopCode());
			String whcenterCode = wmsShopWhcenter.getPrimaryWhCode();
			String whcenterName = wmsShopWhcenter.getPrimaryWhName();
			String whcenterId = wmsShopWhcenter.getPrimaryWhId();
			maintainProductImportVO.setPrimaryWhCode(whcenterCode);
			maintainProductImportVO.setPrimaryWhName(whcenterName);

			// A shipping warehouse on the row replaces the shop's primary warehouse.
			if (maintainProductImportVO.getShippingWhCode() != null) {
				CommonResult<WmsWhcenter> whcenterCommonResult =
						wmsWhcenterFeignClient.getByCode(maintainProductImportVO.getShippingWhCode());

				if (!whcenterCommonResult.getState()) {
					throw new BaseException(whcenterCommonResult.getMessage());
				}

				WmsWhcenter wmsWhcenter = whcenterCommonResult.getValue();
				whcenterCode = wmsWhcenter.getWhCode();
				whcenterName = wmsWhcenter.getWhName();
				whcenterId = wmsWhcenter.getId();
			}

			// 构造商品信息
			GoodsInfoVO goodsInfoVO = new GoodsInfoVO();
			goodsInfoVO.setGoodsCode(maintainProductImportVO.getGoodsCode());
			goodsInfoVO.setWhcenterId(whcenterId);
			goodsInfoVO.setWhcenterName(whcenterName);
			goodsInfoVO.setOwnerCode(maintainProductImportVO.getShopCode());
			// Goods, warehouse and shop triples are collected for a single batch lookup of
			// project, owner and partner data.
			goodsInfoList.add(goodsInfoVO);


			String receiver = maintainProductImportVO.getReceiver();
			String receiverAddress = maintainProductImportVO.getReceiverAddress();
			String receiverPhone = maintainProductImportVO.getReceiverPhone();
			// A row passes if its own receiver, address and phone are all filled. Otherwise the
			// shop must have contact, number and address.
			if (!StringUtil.isEmpty(receiver) && !StringUtil.isEmpty(receiverAddress) && !StringUtil.isEmpty(receiverPhone)) {
				continue;
			}

			String primaryContact = wmsShopWhcenter.getPrimaryContact();
			String contactNumber = wmsShopWhcenter.getContactNumber();
			String address = wmsShopWhcenter.getAddress();

			if (!StringUtil.isEmpty(primaryContact) && !StringUtil.isEmpty(contactNumber) && !StringUtil.isEmpty(address)) {
				continue;
			}

			errorMsg.append(I18nUtil.getMessage("WMS_5ABC1FDF", LocaleContextHolder.getLocale())).append(maintainProductImportVO.getShopCode())
					.append(I18nUtil.getMessage("WMS_0C9DDBCC", LocaleContextHolder.getLocale())).append("<br/>");
		}

		if (errorMsg.length() > 0) {
			throw new BaseException(errorMsg.toString());
		}
		// A single remote call returns project data for all rows. The second pass matches each row
		// against this list.
		CommonResult<List<WmsMitsubishiInfoDto>> yhpMitsubishiInfoDtos = wmsProjectFeignClient.getYHPMitsubishiInfo(goodsInfoList);
		List<WmsMitsubishiInfoDto> wmsMitsubishiInfoDtoList = yhpMitsubishiInfoDtos.getValue();

		Map<String, WmsStockDto> wmsStockDtoMap = new HashMap<>();
		Map<String, List<String>> orderNoMap = new HashMap<>();
		Map<String, WmsOutOrderVO> outOrderMap = new HashMap<>();

		// The second pass resolves the warehouse again the same way, because the first pass kept
		// no per-row result.
		for (MaintainProductImportVO maintainProductImportVO : maintainProductImportVOS) {

			WmsShopWhcenter wmsShopWhcenter = wmsShopWhcentersMap.get(maintainProductImportVO.getShopCode());
			String whcenterCode = wmsShopWhcenter.getPrimaryWhCode();
			String whcenterName = wmsShopWhcenter.getPrimaryWhName();
			String whcenterId = wmsShopWhcenter.getPrimaryWhId();
			maintainProductImportVO.setPrimaryWhCode(whcenterCode);
			maintainProductImportVO.setPrimaryWhName(whcenterName);

			if (maintainProductImportVO.getShippingWhCode() != null) {
				CommonResult<WmsWhcenter> whcenterCommonResult =
						wmsWhcenterFeignClient.getByCode(maintainProductImportVO.getShippingWhCode());

				if (!whcenterCommonResult.getState()) {
					throw new BaseException(whcenterCommonResult.getMessage());
				}

				WmsWhcenter wmsWhcenter = whcenterCommonResult.getValue();
				whcenterCode = wmsWhcenter.getWhCode();
				whcenterName = wmsWhcenter.getWhName();
				whcenterId = wmsWhcenter.getId();
			}

			// Sets the temporary warehouse used for the calls that follow this row.
			WhcenterIdHandler.switchTempWhcenterId(whcenterId);

			// The "HHZB" warehouse gets a fixed floor and ship location.
			boolean isSelf = "HHZB".equals(whcenterCode);

			// 构造 wmsStockDto 后续查询库存
			// 订单合并 集合和对象都构造出来
			if (!outOrderMap.containsKey(maintainProductImportVO.getOrderNo())) {
				outOrderMap.put(maintainProductImportVO.getOrderNo(), new WmsOutOrderVO());
			}

			WmsOutOrderVO wmsOutOrderVO = outOrderMap.get(maintainProductImportVO.getOrderNo());

			wmsOutOrderVO.setWhcenterId(whcenterId);
			wmsOutOrderVO.setWarehouseName(whcenterName);
			wmsOutOrderVO.setExternalNo(maintainProductImportVO.getOrderNo());
			wmsOutOrderVO.setOutType(WhOutTypeDict.MAINTAIN_PRODUCT_OUT.getCode());
			if (isSelf) {
				wmsOutOrderVO.setOutFloor("2");
				wmsOutOrderVO.setShipLocation("FHZC01");
				wmsOutOrderVO.setShipLocationName(I18nUtil.getMessage("WMS_25C7EBC9", LocaleContextHolder.getLocale()));
			}

			String goodsCode = maintainProductImportVO.getGoodsCode();

			String finalWhcenterId = whcenterId;
			// Matches on goods code, shop code and resolved warehouse. If no entry matches, the
			// whole import fails.
			WmsMitsubishiInfoDto wmsMitsubishiInfoDto = wmsMitsubishiInfoDtoList.stream()
					.filter(item -> item.getWmsGoods().getGoodsCode().equals(goodsCode)
							&& item.getWmsPartner().getPartnerCode().equals(maintainProductImportVO.getShopCode())
							&& item.getWhcenterId().equals(finalWhcenterId)).findFirst().orElse(null);
			if (BeanUtils.isEmpty(wmsMitsubishiInfoDto)) {
				throw new BaseException(I18nUtil.getMessage("WMS_A15FD4B5", LocaleContextHolder.getLocale()));
			}

			wmsOutOrderVO.setProjectId(wmsMitsubishiInfoDto.getProjectId());
			wmsOutOrderVO.setProjectName((wmsMitsubishiInfoDto.getProjectName()));
			wmsOutOrderVO.setOwnerName(wmsMitsubishiInfoDto.getOwnerName());
			// An order may bind only one owner. A second row with a different owner fails the
			// assertion, which throws IllegalArgumentException.
			Assert.isTrue(
					StringUtil.isEmpty(wmsOutOrderVO.getOwnerId())
							|| wmsOutOrderVO.getOwnerId().equals(wmsMitsubishiInfoDto.getOwnerId()),
					String.format("订单：%s 存在多个货主，一个订单只允许绑定一个货主", maintainProductImportVO.getOrderNo()));
			wmsOutOrderVO.setOwnerId(wmsMitsubishiInfoDto.getOwnerId());
			wmsOutOrderVO.setOwnerCode(wmsMitsubishiInfoDto.getOwnerCode());

			wmsOutOrderVO.setPriority(OutPriorityDict.L1.getCode());

			WmsPartner wmsPartner = wmsMitsubishiInfoDto.getWmsPartner();
			wmsOutOrderVO.setReceivePartnerId(wmsPartner.getId());
			wmsOutOrderVO.setReceivePartnerCode(wmsPartner.getPartnerCode());
			wmsOutOrderVO.setReceivePartnerName(wmsPartner.getPartnerName());

			wmsOutOrderVO.setReceiver(maintainProductImportVO.getReceiver());
			wmsOutOrderVO.setContactInfo(maintainProductImportVO.getReceiverPhone());
			wmsOutOrderVO.setReceiveAddress(maintainProductImportVO.getReceiverAddress());
			wmsOutOrderVO.setProvince(wmsShopWhcenter.getProvince());
			wmsOutOrderVO.setCity(wmsShopWhcenter.getCity());
			wmsOutOrderVO.setOrderTime(maintainProductImportVO.getOrderDate());

			// Key is warehouse id and goods code joined by "_". checkStockQty splits on "_" and
			// takes the first part, so a warehouse id must not contain "_".
			String key = whcenterId + "_" + goodsCode;

			// Demand for the same warehouse and goods is summed across rows and orders, so stock
			// is checked once per key.
			if (!wmsStockDtoMap.containsKey(key)) {
				WmsStockDto wmsStockDto = new WmsStockDto();
				ArrayList<String> orderNos = new ArrayList<>();
				wmsStockDtoMap.put(key, wmsStockDto);
				orderNoMap.put(key, orderNos);

				wmsStockDto.setProjectId(wmsMitsubishiInfoDto.getProjectId())
						.setGoodsId(wmsMitsubishiInfoDto.getWmsGoods().getId())
						.setGoodsState(GoodsStateEnum.GOOD.getCode())
						.setOrderQty(BigDecimal.valueOf(maintainProductImportVO.getOrderQty().intValue()))
						.setStrictMode(false)
						.setOnlyCheckStock(true);

			} else {
				WmsStockDto wmsStockDto = wmsStockDtoMap.get(key);
				wmsStockDto.setOrderQty(wmsStockDto.getOrderQty().add(BigDecimal.valueOf(maintainProductImportVO.getOrderQty().intValue())));
			}
			// Records which orders feed this key, so a shortfall can be traced back to them. An
			// order number repeats once for each of its rows.
			orderNoMap.get(key).add(maintainProductImportVO.getOrderNo());

			List<WmsOutOrderDetailVO> wmsOutOrderDetailList = getWmsOutOrderDetailVOS(maintainProductImportVO.getGoodsName(),
					maintainProductImportVO.getUnit(), maintainProductImportVO.getOrderQty(), wmsMitsubishiInfoDto, goodsCode,
					outOrderSpecsMap);
			List<WmsOutOrderDetailVO> outOrderDetailList = wmsOutOrderVO.getOutOrderDetailList();
			if (outOrderDetailList == null) {
				outOrderDetailList = new ArrayList<>();
			}
			outOrderDetailList.addAll(wmsOutOrderDetailList);
			wmsOutOrderVO.setOutOrderDetailList(outOrderDetailList);

			wmsOutOrderVOS.add(wmsOutOrderVO);
		}

		// 订单拆分构造出出库单后进行库存占用
		checkStockQty(wmsStockDtoMap, errorOrderNos, orderNoMap);

		//构造返回值
		maintainProductImportResultVO.setMaintainProductImportVOList(maintainProductImportVOS);

		maintainProductImportResultVO.setErrorOrderNoList(errorOrderNos);
		// For a file upload, any stock shortfall returns the error list without saving anything.
		// When rows are passed in directly, orders are still saved below.
		if (CollectionUtil.isNotEmpty(errorOrderNos) && file != null) {
			//如果有错误的单号返回异常结果
			return maintainProductImportResultVO;
		}

		// Warehouse id to ids of saved orders that should get pick tasks.
		Map<String, List<String>> genPickTaskOrderIdsMap = new HashMap<>(); // <仓库Id,<订单Id>>
		for (WmsOutOrderVO wmsOutOrderVO : wmsOutOrderVOS) {

			boolean isGenPickTask2 = isGenPickTask;

			// Orders short of stock are still created, but with a remark and no pick task.
			if (errorOrderNos.contains(wmsOutOrderVO.getExternalNo())) {
				wmsOutOrderVO.setRemark(I18nUtil.getMessage("WMS_908F20B0", LocaleContextHolder.getLocale()));
				isGenPickTask2 = false;
			}

			// genOutOrder may append to errorMsg instead of throwing. Those messages are raised at
			// the end.
			String orderId = this.genOutOrder(wmsOutOrderVO, false, errorMsg);


			if (isGenPickTask2) {
				if (genPickTaskOrderIdsMap.containsKey(wmsOutOrderVO.getWhcenterId())) {
					genPickTaskOrderIdsMap.get(wmsOutOrderVO.getWhcenterId()).add(orderId);
				} else {
					List<String> genPickTaskOrderIds = new ArrayList<>();
					genPickTaskOrderIds.add(orderId);
					genPickTaskOrderIdsMap.put(wmsOutOrderVO.getWhcenterId(), genPickTaskOrderIds);
				}
			}
		}

		// Pick tasks are built per warehouse under that warehouse's temporary context. Status is
		// set to pending pickup before the wave runs, and the changed orders are saved afterwards.
		genPickTaskOrderIdsMap.forEach(((whcenterId, orderIds) -> {
			wmsContext.setTempWhcenterId(whcenterId);
			List<WmsOutOrder> wmsOutOrders = lambdaQuery()
					.in(WmsOutOrder::getId, orderIds)
					.list();
			wmsOutOrders
					.forEach(wmsOutOrder -> wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.PENDING_PICKUP.getCode()));

			List<WmsOutOrderDetail> wmsOutOrderDetailList = wmsOutOrderDetailManager.lambdaQuery()
					.in(WmsOutOrderDetail::getOrderId, orderIds)
					.list();

			wmsOutPickTaskManager.waveGenOutPickTask(wmsOutOrders, wmsOutOrderDetailList, errorMsg);

			this.updateBatchById(wmsOutOrders);
		}));

		// Errors from saving orders or building pick tasks are thrown only after every warehouse
		// has been processed.
		if (errorMsg.length() > 0) {
			throw new BaseException(errorMsg.toString());
		}
		return maintainProductImportResultVO;
	}

	/**
	 * 校验库存占用情况
	 *
	 * @param wmsStockDtoMap wmsStockDtoMap
	 * @param errorOrderNos  errorOrderNos
	 * @param orderNoMap     orderNoMap
	 */
	private void checkStockQty(Map<String, WmsStockDto> wmsStockDtoMap, Set<String> errorOrderNos, Map<String,
			List<String>> orderNoMap) {
		//库存占有
		wmsStockDtoMap.forEach((key, wmsStockDto) -> {
			// Recovers the warehouse id from the key so the stock call runs in that warehouse's
			// context.
			String[] split = key.split("_");
			String whcenterId = split[0];
			wmsContext.setTempWhcenterId(whcenterId);
			CommonResult<List<WmsStockVO>> listCommonResult = wmsStockFeignClient.lockOutStock(wmsStockDto);

			if (!listCommonResult.getState()) {
				throw new BaseException(listCommonResult.getMessage());
			}

			List<WmsStockVO> wmsStockVOS = listCommonResult.getValue();

			// An empty result flags the orders here. The sum below then stays at zero, which flags
			// the same orders again; the set ignores the repeat.
			if (CollectionUtil.isEmpty(wmsStockVOS)) {
				errorOrderNos.addAll(orderNoMap.get(key));
			}

			BigDecimal totalQtySum = BigDecimal.ZERO;

			// Adds usable quantities only until the demand is covered. For example, demand 10 with
			// stock rows 4, 3, 5 stops at 12. longValue() drops any fraction of each row's
			// quantity.
			for (WmsStock wmsStock : wmsStockVOS) {
				if (totalQtySum.compareTo(wmsStockDto.getOrderQty()) >= 0) {
					break;
				}
				totalQtySum = totalQtySum.add(BigDecimal.valueOf(wmsStock.getUsageQty().longValue()));
			}

			// A shortfall flags every order that shares this warehouse and goods, even an order
			// whose own quantity would fit.
			if (totalQtySum.compareTo(wmsStockDto.getOrderQty()) < 0) {
				errorOrderNos.addAll(orderNoMap.get(key));
			}
		});

		// Resets the temporary warehouse set inside the loop.
		wmsContext.clearTempWhcenterId();
	}



}
