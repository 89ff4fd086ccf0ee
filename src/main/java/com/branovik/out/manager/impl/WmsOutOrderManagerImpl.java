/*
 * Runs the outbound-order lifecycle on a MyBatis-Plus base manager. It hands lines, pick tasks and
 * carton specs to sibling managers, and stock, partner, goods, project, warehouse and
 * inbound-order work to Feign clients. Two pieces of per-thread state shape the queries: a
 * WhcenterIdHandler ignore handle, opened with try-with-resources, that lets reads and writes
 * cross warehouses, and the temporary warehouse id in wmsContext, which batch paths set per
 * warehouse before calling pick-task or stock services and clear afterwards. Most order creation
 * goes through genOutOrder, which locks, validates, saves the header and replaces the lines before
 * any pick task is made. The file imports build order objects in memory, call genOutOrder once per
 * order, then group the new ids by warehouse for wave pick-task generation, and many methods fill
 * a shared StringBuilder of errors and raise it as one BaseException at the end.
 */
package com.branovik.out.manager.impl;

import cn.afterturn.easypoi.csv.CsvImportUtil;
import cn.afterturn.easypoi.csv.entity.CsvImportParams;
import cn.afterturn.easypoi.entity.ImageEntity;
import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.extension.conditions.update.LambdaUpdateChainWrapper;
import com.branovik.base.conf.WmsYmlConfig;
import com.branovik.base.context.WmsContext;
import com.branovik.base.exception.BaseException;
import com.branovik.base.handler.WhcenterIdHandler;
import com.branovik.base.handler.WhcenterIdIgnoreResult;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.PdfGenerateUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.ThreadMsgUtil;
import com.branovik.base.util.time.TimeUtil;
import com.branovik.base.util.wms.ProjectQueryFilterUtil;
import com.branovik.in.feignclient.InOrderFeignClient;
import com.branovik.in.vo.InOrderDetailVO;
import com.branovik.in.vo.InOrderVO;
import com.branovik.out.dao.WmsOutOrderDao;
import com.branovik.out.enums.CartonDelayDict;
import com.branovik.out.enums.OutPickTaskStateDict;
import com.branovik.out.enums.OutPriorityDict;
import com.branovik.out.enums.OutTypeDict;
import com.branovik.out.enums.TransportTypeDict;
import com.branovik.out.enums.WhOutTypeDict;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.enums.WmsOutOrderStockStatusDict;
import com.branovik.out.enums.WmsOutOrderTypeDict;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.manager.WmsOutOrderSpecsManager;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.model.WmsOutOrderSpecs;
import com.branovik.out.model.WmsOutPickTask;
import com.branovik.out.util.QRCodeUtil;
import com.branovik.out.vo.EngineOilImportResultVO;
import com.branovik.out.vo.EngineOilImportVO;
import com.branovik.out.vo.MaintainProductImportResultVO;
import com.branovik.out.vo.MaintainProductImportVO;
import com.branovik.out.vo.PrintShipOutOrderVO;
import com.branovik.out.vo.ShipLocationVO;
import com.branovik.out.vo.WmsOrderExpressImportVO;
import com.branovik.out.vo.WmsOutOrderDetailCustomerExportVO;
import com.branovik.out.vo.WmsOutOrderDetailExportVO;
import com.branovik.out.vo.WmsOutOrderDetailImportVO;
import com.branovik.out.vo.WmsOutOrderDetailVO;
import com.branovik.out.vo.WmsOutOrderImportVO;
import com.branovik.out.vo.WmsOutOrderPrintVO;
import com.branovik.out.vo.WmsOutOrderVO;
import com.branovik.store.constant.RegionTypeEnum;
import com.branovik.store.constant.WmsStockHistoryTypeDict;
import com.branovik.store.dto.WmsMitsubishiInfoDto;
import com.branovik.store.dto.WmsStockDto;
import com.branovik.store.enums.BusinessTypeEnum;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.feignclient.WmsProjectFeignClient;
import com.branovik.store.feignclient.WmsShopWhcenterFeignClient;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.feignclient.WmsStockHistoryFeignClient;
import com.branovik.store.feignclient.WmsSubinvFeignClient;
import com.branovik.store.feignclient.WmsWhcenterFeignClient;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsProject;
import com.branovik.store.model.WmsShopWhcenter;
import com.branovik.store.model.WmsStock;
import com.branovik.store.model.WmsStockHistory;
import com.branovik.store.model.WmsWhcenter;
import com.branovik.store.model.WmsWhcenterSubinv;
import com.branovik.store.vo.GoodsInfoVO;
import com.branovik.store.vo.WmsStockVO;
import com.branovik.uc.api.impl.util.ContextUtil;
import com.branovik.uc.api.model.IUser;
import com.google.zxing.WriterException;
import io.jsonwebtoken.lang.Assert;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.ContentDisposition;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StopWatch;
import org.springframework.web.multipart.MultipartFile;
import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelUtil;
import poi.util.ExcelZipDownload;

/**
 * 出库_出库单
 *
 * Outbound-order service. It ships picked orders, which debits the pallet stock and writes stock
 * history, and it prints or downloads order sheets and shipping packages. It imports CSV shipment
 * files into outbound orders and confirms signing of transfer-out orders by creating inbound
 * putaway orders. It builds ship-out print data (PDF plus an Excel export in one zip) and pages
 * orders ready for packing.
 */
@Slf4j
@Service
public class WmsOutOrderManagerImpl extends ProjectBaseManagerImpl<WmsOutOrderDao, WmsOutOrder> implements WmsOutOrderManager {
    @Resource
    WmsOutOrderDetailManager wmsOutOrderDetailManager;
    @Resource
    WmsOutPickTaskManager wmsOutPickTaskManager;
    /**
     * Stock service: queried by id lists, updated in batches with location release, and asked by
     * the imports to check usable stock.
     */
    @Resource
    WmsStockFeignClient wmsStockFeignClient;
    @Resource
    WmsWhcenterFeignClient wmsWhcenterFeignClient;
    @Resource
    WmsStockHistoryFeignClient wmsStockHistoryFeignClient;
    @Resource
    WmsProjectFeignClient wmsProjectFeignClient;
    @Resource
    WmsGoodsFeignClient wmsGoodsFeignClient;
    @Resource
    WmsShopWhcenterFeignClient wmsShopWhcenterFeignClient;
    /**
     * Inbound service, used only by confirmSign to create putaway orders for signed transfer-out
     * orders.
     */
    @Resource
    InOrderFeignClient inOrderFeignClient;
    /**
     * Carries a temporary warehouse id for the current request; batch methods here set it per
     * warehouse before warehouse-scoped calls and clear it with clearTempWhcenterId when their
     * loop ends.
     */
    @Resource
    WmsContext wmsContext;
    @Resource
    WmsPartnerFeignClient wmsPartnerFeignClient;
    @Resource
    WmsYmlConfig wmsYmlConfig;
    @Resource(name = "asyncExecutor")
    Executor executor;
    /**
     * Per-goods carton specs (spec and suite), used to convert imported quantities and to compute
     * box counts on ship-out sheets.
     */
    @Resource
    WmsOutOrderSpecsManager wmsOutOrderSpecsManager;
    /**
     * Used through tryLockAndAutoUnLock(key, message, duration) so that two requests for the same
     * order, or for the same new-order payload, do not run at once; the message is the localized
     * text tied to a key that is already held.
     */
    @Resource
    RedisLock redisLock;
    @Resource
    WmsSubinvFeignClient wmsSubinvFeignClient;



    /**
     * A params entry containsSubWhcenterData=true switches to a path that adds the warehouse-id
     * and compartment-project conditions to the filter itself and then pages with the automatic
     * warehouse filter turned off, so results follow those explicit conditions. Any other value,
     * or no entry, defers to the base query.
     */
    @Override
    public PageList<WmsOutOrder> query(QueryFilter<WmsOutOrder> queryFilter) {
        Map<String, Object> params = queryFilter.getParams();
        // The value is cast to Boolean and unboxed, so a present key holding null throws
        // NullPointerException and a non-Boolean value throws ClassCastException.
        if (params.containsKey("containsSubWhcenterData") && (Boolean)params.get("containsSubWhcenterData")) {

            // 设置仓库ID查询条件
            ProjectQueryFilterUtil.addWhcenterIdQueryField(queryFilter);

            // 添加支持库位的项目ID查询条件
            try {
                // The checked exception from adding the compartment-project condition is rethrown
                // unchecked so the method keeps its plain signature.
                ProjectQueryFilterUtil.addSupportCompartmentProjectIdQueryField(queryFilter);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // 特殊处理：对于使用子仓库数据权限的查询，临时设置忽略仓库ID追加
            try (
                    WhcenterIdIgnoreResult ignored = WhcenterIdHandler.setThreadLocalIgnore()
            ) {
                // The ignore handle is closed when the block exits, whether selectPage returns or
                // throws, so the relaxed filtering ends with this query.
                PageBean pageBean = queryFilter.getPageBean();
                IPage<WmsOutOrder> result = baseMapper.selectPage(convert2IPage(pageBean), convert2Wrapper(queryFilter, WmsOutOrder.class));
                return new PageList<>(result);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return super.query(queryFilter);
    }

    /**
     * Same branch as query, but it returns every matching row as a list with no paging.
     */
    @Override
    public List<WmsOutOrder> queryNoPage(QueryFilter<WmsOutOrder> queryFilter) {
        Map<String, Object> params = queryFilter.getParams();
        if (params.containsKey("containsSubWhcenterData") && (Boolean)params.get("containsSubWhcenterData")) {
            // 设置仓库ID查询条件
            ProjectQueryFilterUtil.addWhcenterIdQueryField(queryFilter);

            // 添加支持库位的项目ID查询条件
            try {
                ProjectQueryFilterUtil.addSupportCompartmentProjectIdQueryField(queryFilter);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // 特殊处理：对于使用子仓库数据权限的查询，临时设置忽略仓库ID追加
            try (
                    WhcenterIdIgnoreResult ignored = WhcenterIdHandler.setThreadLocalIgnore()
            ) {
                return baseMapper.selectList(convert2Wrapper(queryFilter, WmsOutOrder.class));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return super.queryNoPage(queryFilter);
    }

    /**
     * Checks every id before deleting anything, so one non-draft order aborts the whole batch. It
     * then deletes the headers and every line whose ORDER_ID_ is in the list, all with warehouse
     * filtering off. Any exception, including the localized BaseException from the check, leaves
     * the method wrapped in RuntimeException.
     */
    @Override
    public void removeByIds(String... ids) {
        try (
                WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore()
        ) {
            for (String id : ids) {
                checkCanRemove(id);
            }
            super.removeByIds(ids);
            // The cast spreads the ids as separate IN values instead of passing the array as one
            // value.
            wmsOutOrderDetailManager.remove(new QueryWrapper<WmsOutOrderDetail>().in("ORDER_ID_", (Object[]) ids));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void remove(Serializable id) {
        try (
                WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore()
        ) {
            checkCanRemove(id);
            super.remove(id);
            wmsOutOrderDetailManager.remove(new QueryWrapper<WmsOutOrderDetail>().eq("ORDER_ID_", id));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An id with no stored order passes, so removing a missing order is not an error here; any
     * stored order whose status is not DRAFT fails with a localized message.
     */
    private void checkCanRemove(Serializable id) {
        WmsOutOrder wmsOutOrder = get(id);
        if (wmsOutOrder != null && !WmsOutOrderStatusDict.DRAFT.getCode().equals(wmsOutOrder.getOrderStatus()))
            throw new BaseException(I18nUtil.getMessage("WMS_72DAB95C", LocaleContextHolder.getLocale()));
    }

    /**
     * Loads one order by id with warehouse filtering off, so an order from any warehouse is
     * returned; an unknown id yields null.
     */
    @Override
    public WmsOutOrder getDetail(String id) {
        try (
                WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore()
        ) {
            return get(id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Transactional
    @Override
    public void createOrUpdate(WmsOutOrder wmsOutOrder) {
        saveOrUpdate(wmsOutOrder);
    }

    /**
     * Runs the three-argument version with a fresh error buffer and turns anything it collected,
     * such as pick-task errors, into one BaseException. Callers that do not pass their own buffer
     * therefore still see those failures.
     */
    @Transactional
    @Override
    public String genOutOrder(WmsOutOrderVO wmsOutOrderVO,Boolean isGenPickTask) throws Exception {
        // 收集错误信息
        StringBuilder errorMsg = new StringBuilder();
        String orderId = genOutOrder(wmsOutOrderVO, isGenPickTask, errorMsg);

        // 有错误信息时抛出异常
        if (errorMsg.length() > 0) {
            throw new BaseException(errorMsg.toString());
        }

        return orderId;
    }

    /**
     * Saves a new order or edits a draft one. It takes a lock, validates header and lines, saves
     * the header, replaces all lines and, if asked, makes pick tasks. Pick-task errors are
     * appended to errorMsg instead of thrown, so bulk callers can build many orders and raise
     * once; validation failures still throw at once.
     */
    @Transactional
    @Override
    public String genOutOrder(WmsOutOrderVO wmsOutOrderVO,Boolean isGenPickTask, StringBuilder errorMsg) throws Exception {
        String userId = ContextUtil.getCurrentUserId();

        String lockKey;
        // No id means a new order. Its lock key combines the user, warehouse, project, owner and
        // an MD5 of the lines' JSON, so a second identical submission of the same lines collides
        // with the first while a different payload does not. An edit locks on user plus order id.
        if (StringUtil.isEmpty(wmsOutOrderVO.getId())) {
            // 创建场景：使用多维度生成唯一锁键
            String whcenterId = wmsOutOrderVO.getWhcenterId();
            String projectId = wmsOutOrderVO.getProjectId();
            String ownerId = wmsOutOrderVO.getOwnerId();
            // 明细统一排序后计算哈希片段
            List<WmsOutOrderDetailVO> details = wmsOutOrderVO.getOutOrderDetailList();

            if (details != null) {
                // Sorting by goods code before hashing makes the key independent of line order;
                // for example, lines [B, A] and [A, B] give the same hash. The caller's list is
                // sorted in place, and a line with a null goods code makes this comparator throw
                // NullPointerException.
                details.sort(Comparator.comparing(WmsOutOrderDetail::getGoodsCode));
            }
            String detailsHash = DigestUtils.md5Hex(JsonUtil.toJson(details));

            lockKey = String.format("wms:out:order:gen:%s:create:%s:%s:%s:%s",
                    userId, whcenterId, projectId, ownerId, detailsHash);

        } else {
            // 编辑场景：基于订单ID加锁
            lockKey = String.format("wms:out:order:gen:%s:update:%s",
                    userId, wmsOutOrderVO.getId());
        }

        // The lock lasts up to 30 000 ms; the second argument is the localized message for a key
        // that is already held.
        redisLock.tryLockAndAutoUnLock(
                lockKey,
                I18nUtil.getMessage("WMS_6F792EDB", LocaleContextHolder.getLocale()),
                30 * 1000L
        );


        String whcenterId = wmsOutOrderVO.getWhcenterId();
        // The temporary warehouse is set before the header checks, so the subinventory lookup,
        // line save and pick-task calls later in this request run under the order's warehouse.
        wmsContext.setTempWhcenterId(whcenterId);


        // These checks use the jjwt Assert, which throws IllegalArgumentException rather than
        // BaseException. Warehouse, project, owner and at least one line are required, and every
        // line needs a goods state.
        Assert.isTrue(StringUtil.isNotEmpty(whcenterId),I18nUtil.getMessage("WMS_AD311F32", LocaleContextHolder.getLocale()));
        Assert.isTrue(StringUtil.isNotEmpty(wmsOutOrderVO.getProjectId()),I18nUtil.getMessage("WMS_9FC2E26B", LocaleContextHolder.getLocale()));
        Assert.isTrue(StringUtil.isNotEmpty(wmsOutOrderVO.getOwnerId()),I18nUtil.getMessage("WMS_03220142", LocaleContextHolder.getLocale()));
        Assert.isTrue(!CollectionUtil.isEmpty(wmsOutOrderVO.getOutOrderDetailList()),I18nUtil.getMessage("WMS_DD9D4C96", LocaleContextHolder.getLocale()));
        Assert.isTrue(wmsOutOrderVO.getOutOrderDetailList().stream().noneMatch(outOrderDetailVO ->StringUtil.isEmpty(outOrderDetailVO.getGoodsState())),I18nUtil.getMessage("WMS_51B9E573", LocaleContextHolder.getLocale()));
        // A line with a non-zero package quantity must order exactly one; compareTo makes 1.00
        // count as one. For example, package 2 with order 3 fails, package 2 with order 1 passes,
        // and a null or zero package quantity allows any order quantity.
        Assert.isTrue(wmsOutOrderVO.getOutOrderDetailList().stream().noneMatch(outOrderDetailVO -> outOrderDetailVO.getPackageQty() != null && outOrderDetailVO.getPackageQty().compareTo(BigDecimal.ZERO) != 0 && outOrderDetailVO.getOrderQty() != null && outOrderDetailVO.getOrderQty().compareTo(BigDecimal.ONE) != 0),I18nUtil.getMessage("WMS_64A50060", LocaleContextHolder.getLocale()));
        // Rejects a line whose order quantity is empty by hutool's BeanUtil.isEmpty, which covers
        // null.
        Assert.isTrue(wmsOutOrderVO.getOutOrderDetailList().stream().noneMatch(outOrderDetailVO -> BeanUtil.isEmpty(outOrderDetailVO.getOrderQty())),I18nUtil.getMessage("WMS_F6288863", LocaleContextHolder.getLocale()));

        List<WmsOutOrderDetailVO> outOrderDetailList = wmsOutOrderVO.getOutOrderDetailList();

        // If the warehouse has any enabled subinventory, every line must name one, and the failure
        // message lists the goods codes of the lines that do not, joined by a full-width comma.
        // With no enabled subinventory the field is optional.
        List<WmsWhcenterSubinv> enableList = wmsSubinvFeignClient.getEnableList(whcenterId);
        if(BeanUtils.isNotEmpty(enableList)){
            //判断所有的货品都设置了子库存
            List<String> errorGoodsCode = outOrderDetailList.stream().filter(outOrderDetailVO -> StringUtil.isEmpty(outOrderDetailVO.getSubInventory())).map(WmsOutOrderDetail::getGoodsCode).collect(Collectors.toList());
            Assert.isTrue(BeanUtils.isEmpty(errorGoodsCode), String.format(I18nUtil.getMessage("WMS_F28B0CB0", LocaleContextHolder.getLocale()), String.join("，", errorGoodsCode)));
        }

        // A new order always starts as DRAFT. An edit is refused unless the submitted status is
        // DRAFT and the stored order, when found, is also DRAFT; a stored order that cannot be
        // found passes on the submitted status alone.
        if(StringUtil.isEmpty(wmsOutOrderVO.getId())){
            wmsOutOrderVO.setOrderStatus(WmsOutOrderStatusDict.DRAFT.getCode());
        }else{
            WmsOutOrder storedOrder = getDetail(wmsOutOrderVO.getId());
            if(!WmsOutOrderStatusDict.DRAFT.getCode().equals(wmsOutOrderVO.getOrderStatus())
                    || (storedOrder != null && !WmsOutOrderStatusDict.DRAFT.getCode().equals(storedOrder.getOrderStatus()))){
                throw new BaseException(I18nUtil.getMessage("WMS_53C341DF", LocaleContextHolder.getLocale()));
            }
        }

        // An ORDER_PICKING_AND_SHIPPING order that was asked to make pick tasks skips them and is
        // saved straight as OUTBOUND. isGenPickTask is a Boolean, so passing null throws
        // NullPointerException here on unboxing.
        if(isGenPickTask && StringUtil.isNotEmpty(wmsOutOrderVO.getOrderType()) && WmsOutOrderTypeDict.ORDER_PICKING_AND_SHIPPING.getCode().equals(wmsOutOrderVO.getOrderType())){
            isGenPickTask = false;
            wmsOutOrderVO.setOrderStatus(WmsOutOrderStatusDict.OUTBOUND.getCode());
        }

        // A request with no current user fails with NullPointerException from requireNonNull.
        // Creator name and create time are rewritten on every save, edits included.
        wmsOutOrderVO.setCreatorName(Objects.requireNonNull(ContextUtil.getCurrentUser()).getFullname());
        wmsOutOrderVO.setCreateTime(LocalDateTime.now());

        // The edit path updates with warehouse filtering off, so a draft whose warehouse differs
        // from the caller's current one can still be updated.
        if(StringUtil.isEmpty(wmsOutOrderVO.getId())){
            this.save(wmsOutOrderVO);
        }else{
            try (
                    WhcenterIdIgnoreResult ignored = WhcenterIdHandler.setThreadLocalIgnore()
            ) {
                this.updateById(wmsOutOrderVO);
            }
        }

        // This runs after save so a new order's generated id is available to its lines. Header
        // fields are copied onto every line and isDelay is reset to NO.
        outOrderDetailList.forEach(outOrderDetailVO -> {
            outOrderDetailVO.setOrderId(wmsOutOrderVO.getId());
            outOrderDetailVO.setProjectId(wmsOutOrderVO.getProjectId());
            outOrderDetailVO.setOwnerId(wmsOutOrderVO.getOwnerId());
            outOrderDetailVO.setWhcenterId(whcenterId);
            outOrderDetailVO.setOwnerName(wmsOutOrderVO.getOwnerName());
            outOrderDetailVO.setCreateTime(wmsOutOrderVO.getCreateTime());
            outOrderDetailVO.setProjectName(wmsOutOrderVO.getProjectName());
            outOrderDetailVO.setIsDelay(CartonDelayDict.NO.getCode());
        });

        // Copies the VOs into plain detail entities for persistence; the header fields set above
        // travel with the copy.
        List<WmsOutOrderDetail> wmsOutOrderDetailList = BeanUtil.copyToList(outOrderDetailList, WmsOutOrderDetail.class);

        // 排序规则：先按货品编码(goodsCode)升序排列，
        // 同一货品内按指定维度优先级排列：指定容器 > 指定库位 > 指定批次 > 无指定
        Comparator<WmsOutOrderDetail> comparator = (a, b) -> {
            // 一级排序：按货品编码升序排列
            // 使用Objects.toString处理null值，转为空字符串后比较
            String codeA = Objects.toString(a.getGoodsCode(), "").trim();
            String codeB = Objects.toString(b.getGoodsCode(), "").trim();

            // Null codes compare as empty strings and surrounding spaces are trimmed, so " G1" and
            // "G1" count as the same goods.
            int goodsCodeCompare = codeA.compareTo(codeB);
            if (goodsCodeCompare != 0) return goodsCodeCompare;

            // 二级排序：按指定维度优先级升序排列（值越小越靠前）
            int priorityA = getSortPriority(a);
            int priorityB = getSortPriority(b);
            // Ties on goods code fall to the pin priority. For example, G2 with nothing, G1 with a
            // batch and G1 with a container sort to G1 container, G1 batch, G2 nothing. List.sort
            // is stable, so lines of equal rank keep their submitted order.
            return Integer.compare(priorityA, priorityB);

        };

        // 执行排序
        wmsOutOrderDetailList.sort(comparator);
        // Every stored line of the order is deleted with warehouse filtering off and the sorted
        // list is then saved, so an edit replaces the lines wholesale rather than merging them.
        // Besides the try-with-resources close, the finally block clears the ignore flag directly,
        // and the save below runs after the flag is cleared.
        try (WhcenterIdIgnoreResult ignored = WhcenterIdHandler.setThreadLocalIgnore()) {
            // 先删除订单原有明细，再重新保存
            wmsOutOrderDetailManager.remove(new QueryWrapper<WmsOutOrderDetail>().eq("ORDER_ID_", wmsOutOrderVO.getId()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            WhcenterIdHandler.removeThreadLocalIgnore();
        }
        wmsOutOrderDetailManager.saveOrUpdateBatch(wmsOutOrderDetailList);
        // Pick tasks are generated inside the same transactional call; their errors go into
        // errorMsg for the caller to raise.
        if(isGenPickTask){
            genOutPickTask(wmsOutOrderVO.getId(),errorMsg);
        }
        // For a new order this is the id that save filled in.
        return  wmsOutOrderVO.getId();
    }
    /**
     * Ranks a line by the first non-blank pin among container, location and batch: 1, 2 or 3, or 4
     * when none is set. Whitespace-only values count as blank, so container " " with location "L1"
     * ranks 2.
     */
    private static int getSortPriority(WmsOutOrderDetail item) {
        boolean hasContainer = item.getSpecifyContainer() != null &&
                !item.getSpecifyContainer().trim().isEmpty();
        boolean hasLocation = item.getSpecifyLocation() != null &&
                !item.getSpecifyLocation().trim().isEmpty();
        boolean hasBatch = item.getSpecifyBatch() != null &&
                !item.getSpecifyBatch().trim().isEmpty();

        // 按指定顺序处理：container > location > batch
        if (hasContainer) {
            return 1; // 最高优先级：有容器指定
        } else if (hasLocation) {
            return 2; // 第二优先级：容器为空，有库位指定
        } else if (hasBatch) {
            return 3; // 第三优先级：容器和库位都为空，有批次指定
        } else {
            return 4;  // 最低优先级：全部为空
        }
    }


    @Transactional
    @Override
    public void genOutPickTask(String orderId) {
        // 创建一个 StringBuilder 用于收集错误信息
        StringBuilder errorMsg = new StringBuilder();

        genOutPickTask(orderId, errorMsg);

        // 有错误信息时抛出异常
        if (errorMsg.length() > 0) {
            throw new BaseException(errorMsg.toString());
        }
    }

    /**
     * Moves one DRAFT order to PENDING_PICKUP with stock status NORMAL and has the pick-task
     * manager build tasks from its stored lines. The status is changed on the object before the
     * manager receives it and is written only after the manager returns. The header is updated
     * even when the manager appended errors, which leaves the throw to the caller.
     */
    @Override
    @Transactional
    public void genOutPickTask(String orderId,StringBuilder errorMsg) {
        WmsOutOrder wmsOutOrder = this.baseMapper.selectById(orderId);
        if(wmsOutOrder==null){
            // A missing order and a non-draft order fail with different localized messages.
            throw new BaseException(I18nUtil.getMessage("WMS_4DB0C524",LocaleContextHolder.getLocale()));
        }
        if (!WmsOutOrderStatusDict.DRAFT.getCode().equals(wmsOutOrder.getOrderStatus())){
            throw new BaseException(I18nUtil.getMessage("WMS_BCB58145",LocaleContextHolder.getLocale()));
        }
        wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.PENDING_PICKUP.getCode());
        wmsOutOrder.setStockStatus(WmsOutOrderStockStatusDict.NORMAL.getCode());
        List<WmsOutOrderDetail> wmsOutOrderDetailList = wmsOutOrderDetailManager.lambdaQuery().eq(WmsOutOrderDetail::getOrderId, orderId).list();
        wmsOutPickTaskManager.genOutPickTask(wmsOutOrder,wmsOutOrderDetailList,errorMsg);
        this.baseMapper.updateById(wmsOutOrder);
    }


    /**
     * Locks every order, loads orders and lines across warehouses, and refuses the batch if any
     * order is not DRAFT. Then, for each warehouse-and-project group, it sets the temporary
     * warehouse, marks the orders PENDING_PICKUP and NORMAL, makes wave pick tasks and saves the
     * headers. Errors from all groups are gathered and thrown together after every group has been
     * processed.
     */
    @Override
    @Transactional
    public void batchGenOutPickTask(List<String> orderIds) throws Exception {
        List<WmsOutOrder> wmsOutOrders = new ArrayList<>();
        List<WmsOutOrderDetail> wmsOutOrderDetailList = new ArrayList<>();
        //加锁
        for (String orderId : orderIds) {
            // Locks on the bare order id, the same key form that confirmSign uses.
            redisLock.tryLockAndAutoUnLock(orderId,I18nUtil.getMessage("WMS_D338E4F9",LocaleContextHolder.getLocale()),0L);
        }
        try(WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore();){
            wmsOutOrders = this.lambdaQuery().in(WmsOutOrder::getId,orderIds).list();
            wmsOutOrderDetailList =
                    wmsOutOrderDetailManager.lambdaQuery().in(WmsOutOrderDetail::getOrderId,orderIds).list();

            wmsOutOrders.forEach(wmsOutOrder->{
                if (!WmsOutOrderStatusDict.DRAFT.getCode().equals(wmsOutOrder.getOrderStatus())){
                    throw new BaseException(I18nUtil.getMessage("WMS_C798B345",LocaleContextHolder.getLocale()));
                }
            });
        }
        StringBuilder sb = new StringBuilder();

        // The group key is the warehouse id and project id joined with no separator; warehouse W1
        // with project P9 gives W1P9.
        Map<String,  List<WmsOutOrder>> wmsOutOrdersMap = wmsOutOrders.stream().collect(Collectors.groupingBy(item->item.getWhcenterId()+item.getProjectId()));
        // A stored detail has no warehouse of its own (WHCENTER_ID_ is not a column of its table),
        // so it takes its order's.
        Map<String, WmsOutOrder> wmsOutOrderById = wmsOutOrders.stream().collect(Collectors.toMap(WmsOutOrder::getId, Function.identity()));
        // Each line is filed under its own order's warehouse plus the line's project id, which
        // genOutOrder copies from the header, so lines land in the same group as their order.
        // Every line's order is in the map because both lists were loaded for the same ids.
        Map<String, List<WmsOutOrderDetail>> wmsOutOrderDetailMap = wmsOutOrderDetailList.stream().collect(Collectors.groupingBy(item->wmsOutOrderById.get(item.getOrderId()).getWhcenterId()+item.getProjectId()));
        // The lambda parameter named whcenterId is the combined warehouse-project key, not a bare
        // warehouse id; the actual warehouse is taken from the group's first order.
        wmsOutOrdersMap.forEach((whcenterId, wmsOutOrderList) -> {
            wmsContext.setTempWhcenterId(wmsOutOrderList.get(0).getWhcenterId());
            wmsOutOrderList.forEach(wmsOutOrder -> {
                wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.PENDING_PICKUP.getCode());
                wmsOutOrder.setStockStatus(WmsOutOrderStockStatusDict.NORMAL.getCode());
            });
            // A group whose orders have no stored lines gets null from this lookup.
            wmsOutPickTaskManager.waveGenOutPickTask(wmsOutOrderList,wmsOutOrderDetailMap.get(whcenterId),sb);
            this.updateBatchById(wmsOutOrderList);
            });
        if(sb.length()>0){
            throw new BaseException(sb.toString());
        }

    }


    /**
     * 详情方法，返回子表数据
     * 跨所有仓库
     */
    @Override
    public WmsOutOrderVO getDetailWithSub(String id, Boolean hasPickTask) throws Exception {
        WmsOutOrderVO wmsOutOrderVO;
        try(WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore();){
            // The current-warehouse variant is run with warehouse filtering off, which is the only
            // difference between the two methods.
            wmsOutOrderVO = getDetailWithSubAndCurrentWhcenterId(id, hasPickTask);
        }
        return wmsOutOrderVO;
    }

    /**
     * 详情方法，返回子表数据
     * 当前控制的仓库
     */
    @Override
    public WmsOutOrderVO getDetailWithSubAndCurrentWhcenterId(String id, Boolean hasPickTask) {
        // Lines come back in ascending id order. hasPickTask is unboxed, so null throws
        // NullPointerException; true also attaches the order's pick tasks.
        WmsOutOrder wmsOutOrder = this.get(id);
        if(wmsOutOrder==null){
            throw new BaseException(I18nUtil.getMessage("WMS_140D7623",LocaleContextHolder.getLocale()));
        }
        List<WmsOutOrderDetail> wmsOutOrderDetailList = wmsOutOrderDetailManager.lambdaQuery().eq(WmsOutOrderDetail::getOrderId, id).orderByAsc(WmsOutOrderDetail::getId).list();
        WmsOutOrderVO wmsOutOrderVO = BeanUtil.copyProperties(wmsOutOrder, WmsOutOrderVO.class);
        wmsOutOrderVO.setOutOrderDetailList(BeanUtil.copyToList(wmsOutOrderDetailList,WmsOutOrderDetailVO.class));
        if(hasPickTask){
            wmsOutOrderVO.setWmsOutPickTaskList(wmsOutPickTaskManager.queryByOrderIds(Collections.singletonList(id)));
        }
        return wmsOutOrderVO;
    }



    /**
     * Builds a customer-facing Excel of every line of the given orders and streams it to the
     * response, with warehouse filtering off for the whole export. Any transfer-out order in the
     * selection rejects the export.
     */
    @Override
    public void outOrderDetailSummary(List<String> orderIds, HttpServletResponse response){
        try(WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore();){
            List<WmsOutOrder> wmsOutOrders = this.lambdaQuery().in(WmsOutOrder::getId, orderIds).list();
            if(wmsOutOrders.stream().anyMatch(wmsOutOrder -> WhOutTypeDict.TRANSFER_OUT.getCode().equals(wmsOutOrder.getOutType()))) {
                throw new BaseException(I18nUtil.getMessage("WMS_3BE3D567", LocaleContextHolder.getLocale()));
            }
            Map<String, WmsOutOrder> wmsOutOrderMap = wmsOutOrders.stream().collect(Collectors.toMap(WmsOutOrder::getId, Function.identity(), (k1, k2) -> k2));
            // currentDate fills the out-date column; dateStr2 (yyyyMMdd) feeds the waybill prefix.
            String currentDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            String dateStr2 = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
            //查询明细并排序
            List<WmsOutOrderDetail> wmsOutOrderDetailList = wmsOutOrderDetailManager.lambdaQuery().in(WmsOutOrderDetail::getOrderId, orderIds)
                    .orderByAsc(WmsOutOrderDetail::getId)
                    .list();
            //导出数据
            List<WmsOutOrderDetailCustomerExportVO> wmsOutOrderDetailCustomerExportVOList = new ArrayList<>();
            //查询拣货任务
            List<WmsOutPickTask> wmsOutPickTasks = wmsOutPickTaskManager.queryByOrderIds(orderIds);
            Map<String, List<WmsOutPickTask>> wmsOutPickTasksMap = wmsOutPickTasks.stream().collect(Collectors.groupingBy(WmsOutPickTask::getOrderId));
            //查询商品信息
            List<String> goodsIds = wmsOutOrderDetailList.stream().map(WmsOutOrderDetail::getGoodsId).collect(Collectors.toList());
            List<WmsGoods> wmsGoodsList = wmsGoodsFeignClient.listByIds(goodsIds);
            Map<String,WmsGoods> wmsGoodsMap = wmsGoodsList.stream().collect(Collectors.toMap(WmsGoods::getId,Function.identity(),(k1, k2) -> k2));
            for (int i = 0; i < wmsOutOrderDetailList.size(); i++) {
                WmsOutOrderDetail wmsOutOrderDetail = wmsOutOrderDetailList.get(i);
                WmsOutOrder wmsOutOrder = wmsOutOrderMap.get(wmsOutOrderDetail.getOrderId());
                // The waybill starts from the external number. Unless the owner name equals one
                // fixed literal, it becomes HHL plus today's yyyyMMdd plus that number, and a null
                // external number leaves only HHL and the date.
                String waybillNo = wmsOutOrder.getExternalNo();
                String ownerName = wmsOutOrder.getOwnerName();
                //指定货主不拼接运单号前缀
                if(!"示例货主".equals(ownerName)){
                    waybillNo = String.format("HHL%s%s",dateStr2,StringUtil.isEmpty(waybillNo)?"":waybillNo);
                }
                // The bottle count is the order quantity, multiplied by the goods' snp when its
                // kit flag is "1". For example, orderQty 6 with snp 12 gives 72 bottles for a kit
                // and 6 otherwise. Goods missing from the lookup keep snp 1.
                int bottleNum = wmsOutOrderDetail.getOrderQty().intValue();
                int snp = 1;
                if(wmsGoodsMap.containsKey(wmsOutOrderDetail.getGoodsId())) {
                    WmsGoods wmsGoods = wmsGoodsMap.get(wmsOutOrderDetail.getGoodsId());
                    snp = wmsGoods.getSnp();
                    if ("1".equals(wmsGoods.getKit())) {
                        bottleNum = bottleNum * snp;
                    }
                }
                WmsOutOrderDetailCustomerExportVO wmsOutOrderDetailCustomerExportVO = new WmsOutOrderDetailCustomerExportVO();
                // The box count uses integer division by snp, so 30 with snp 12 gives 2 and the
                // remainder is dropped; with snp 1 it equals the set count.
                wmsOutOrderDetailCustomerExportVO.setIndex(i+1)
                        .setOutDate(currentDate)
                        .setShopCode(wmsOutOrder.getReceivePartnerCode())
                        .setShopName(wmsOutOrder.getReceivePartnerName())
                        .setOrderNo(wmsOutOrder.getExternalNo())
                        .setOrderDate(wmsOutOrder.getOrderTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                        .setGoodsCode(wmsOutOrderDetail.getGoodsCode())
                        .setGoodsName(wmsOutOrderDetail.getGoodsName())
                        .setBoxNum(wmsOutOrderDetail.getOrderQty().intValue()/snp)
                        .setSetNum(wmsOutOrderDetail.getOrderQty().intValue())
                        .setPhone(wmsOutOrder.getContactInfo())
                        .setReceiver(wmsOutOrder.getReceiver())
                        .setAddress(wmsOutOrder.getReceiveAddress())
                        .setWarehouse(wmsOutOrder.getWarehouseName())
                        .setWaybillNo(waybillNo)
                        .setBottleNum(bottleNum)
                        .setRemark(wmsOutOrder.getRemark());
                // Batch numbers are the out batches of this order's pick tasks whose orderDetailId
                // equals this line's id, joined by commas; with no match the field is an empty
                // string.
                if(wmsOutPickTasksMap.containsKey(wmsOutOrderDetail.getOrderId())){
                    List<WmsOutPickTask> wmsOutPickTaskList = wmsOutPickTasksMap.get(wmsOutOrderDetail.getOrderId());
                    if(!wmsOutPickTaskList.isEmpty()) {
                        wmsOutOrderDetailCustomerExportVO.setBatchNo(wmsOutPickTaskList.stream()
                                .filter(item -> StringUtil.isNotEmpty(item.getOrderDetailId()) && item.getOrderDetailId().equals(wmsOutOrderDetail.getId()))
                                .map(WmsOutPickTask::getOutBatch)
                                .collect(Collectors.joining(",")));
                    }
                }
                wmsOutOrderDetailCustomerExportVOList.add(wmsOutOrderDetailCustomerExportVO);
            }
            String filename = String.format(I18nUtil.getMessage("WMS_5A390AD3",LocaleContextHolder.getLocale())
                    , LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            Workbook workbook = ExcelUtils.exportExcel(filename, WmsOutOrderDetailCustomerExportVO.class, wmsOutOrderDetailCustomerExportVOList);
            ExcelUtil.downloadExcel(workbook,filename,response);
        }catch (BaseException e){
            throw e;
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Updates only the fields that were supplied, across all listed orders. If shipLocation and
     * outFloor are empty and priority is null, no update is issued. For example, shipLocation S1
     * with an empty outFloor and a null priority sets only SHIP_LOCATION.
     */
    @Override
    @Transactional
    public void batchSetShipLocation(ShipLocationVO shipLocationVO) {
        if(StringUtil.isNotEmpty(shipLocationVO.getShipLocation()) || StringUtil.isNotEmpty(shipLocationVO.getOutFloor())
        || shipLocationVO.getPriority() != null) {
            LambdaUpdateChainWrapper<WmsOutOrder> updateChainWrapper = this.lambdaUpdate()
                    .in(WmsOutOrder::getId, shipLocationVO.getOrderIds())
                    .set(StringUtil.isNotEmpty(shipLocationVO.getShipLocation()), WmsOutOrder::getShipLocation, shipLocationVO.getShipLocation())
                    .set(StringUtil.isNotEmpty(shipLocationVO.getOutFloor()), WmsOutOrder::getOutFloor, shipLocationVO.getOutFloor())
                    .set(shipLocationVO.getPriority() != null, WmsOutOrder::getPriority, shipLocationVO.getPriority());
            updateChainWrapper.update();
        }
    }


    @Override
    public WmsOutOrderPrintVO queryPrintOutOrder(String orderId) {
        // Assembles one order's header, lines and pick tasks for printing with warehouse filtering
        // off. A missing order fails the Assert inside the try, and that IllegalArgumentException,
        // like any other exception, leaves wrapped in a BaseException.
        try(WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore();){
            WmsOutOrder wmsOutOrder = this.get(orderId);
            Assert.notNull(wmsOutOrder, I18nUtil.getMessage("WMS_4DB0C524", LocaleContextHolder.getLocale()));
            List<WmsOutOrderDetail> wmsOutOrderDetailList = wmsOutOrderDetailManager.lambdaQuery().eq(WmsOutOrderDetail::getOrderId, orderId).list();
            WmsOutOrderPrintVO wmsOutOrderPrintVO = BeanUtil.copyProperties(wmsOutOrder, WmsOutOrderPrintVO.class);
            wmsOutOrderPrintVO.setWmsOutOrderDetails(wmsOutOrderDetailList);
            wmsOutOrderPrintVO.setWmsOutPickTasks(wmsOutPickTaskManager.lambdaQuery().eq(WmsOutPickTask::getOrderId, orderId).list());
            return wmsOutOrderPrintVO;
        }catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Ships a batch of PICKED orders. It marks them OUTBOUND with a completion time and updates
     * the lines' outbound quantities. It then debits each pallet's stock by the picked quantities
     * of its non-cancelled tasks, builds one OUT_STOCK history row per task, and sends stocks and
     * histories to the stock services. A single non-PICKED order rejects the whole batch before
     * anything changes.
     */
    @Override
    @Transactional
    public void oneClickShipping(List<String> orderIds) {
        LambdaQueryWrapper<WmsOutOrder> wmsOutOrderLambdaQueryWrapper = Wrappers.lambdaQuery(WmsOutOrder.class);
        wmsOutOrderLambdaQueryWrapper.in(WmsOutOrder::getId, orderIds);
        List<WmsOutOrder> wmsOutOrders = list(wmsOutOrderLambdaQueryWrapper);
        checkOrderStatus(wmsOutOrders);
        wmsOutOrders.forEach(wmsOutOrder -> {
            wmsOutOrder.setCompleteTime(LocalDateTime.now());
            wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.OUTBOUND.getCode());
        });
        wmsOutOrderDetailManager.updateOutboundQty(orderIds);
        updateBatchById(wmsOutOrders);

        // The loaded tasks are then filtered so that cancelled ones neither debit stock nor
        // produce history.
        List<WmsOutPickTask> wmsOutPickTasks = wmsOutPickTaskManager.queryByOrderIds(orderIds);
        // 过滤掉取消状态的
        wmsOutPickTasks = wmsOutPickTasks.stream().filter(task -> {
            return !OutPickTaskStateDict.CANCELLED.getCode().equals(task.getState());
        }).collect(Collectors.toList());
        List<WmsStockHistory> wmsStockHistoryList = new ArrayList<>();

        Map<String, List<WmsOutPickTask>> stringListMap = wmsOutPickTasks.stream().collect(Collectors.groupingBy(WmsOutPickTask::getStockId));
        List<String> stockIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getStockId).collect(Collectors.toList());
        // A failed stock query aborts with a localized message; the header and line updates above
        // were already issued in this same transactional method.
        CommonResult<List<WmsStock>> stockListResult = wmsStockFeignClient.queryStockByIds(stockIds);
        if (!stockListResult.getState()) {
            throw new BaseException(I18nUtil.getMessage("WMS_E7A904E8", LocaleContextHolder.getLocale()));
        }

        List<String> exist = new ArrayList<>();
        List<WmsStock> wmsStockList = stockListResult.getValue();
        for (WmsStock wmsStock : wmsStockList) {
            // Each pallet walks its tasks with a running quantity that starts at the stock's
            // totalQty, so each history row records the quantity before and after that task rather
            // than the pallet's starting figure.
            if (stringListMap.containsKey(wmsStock.getId())) {
                // 原始库存
                AtomicLong originalQty = new AtomicLong(wmsStock.getTotalQty());
                List<WmsOutPickTask> wmsOutPickTasks1 = stringListMap.get(wmsStock.getId());
                // 同个托盘同个订单的放在一起
                wmsOutPickTasks1.sort(Comparator.comparing(WmsOutPickTask::getOrderId)
                        .thenComparing(WmsOutPickTask::getId));
                // Tasks are sorted by order id then task id, so one order's tasks on a pallet are
                // consecutive and the first of them is the one whose assignedNum releases the
                // out-lock.
                for (WmsOutPickTask wmsOutPickTask : wmsOutPickTasks1) {
                    // 托盘的剩余数量
                    long originalQty1 = originalQty.getAndAdd(wmsOutPickTask.getPickedNum().negate().longValue());
                    wmsStock.setOriginalQty(BigDecimal.valueOf(originalQty1));
                    // The history must be built after setOriginalQty, because it reads the
                    // before-quantity from the stock object.
                    WmsStockHistory wmsStockHistory = getWmsStockHistory(wmsOutPickTask, wmsStock);
                    wmsStockHistoryList.add(wmsStockHistory);
                    // The out-lock is released once per pallet-and-order pair, by the assignedNum
                    // of that pair's first task; later tasks of the same order on that pallet only
                    // reduce totalQty. For example, out-lock 50 with one order holding two tasks
                    // assigned 30 each leaves an out-lock of 20.
                    String key = wmsOutPickTask.getStockId() + wmsOutPickTask.getOrderId();
                    if (!exist.contains(key)) {
                        wmsStock.setOutLockQty(wmsStock.getOutLockQty() - wmsOutPickTask.getAssignedNum().longValue());
                        // 校验出库锁定数量 少就抛异常
                        if (wmsStock.getOutLockQty() < 0) {
                            // A negative out-lock stops the shipment before any stock is sent to
                            // the stock service.
                            throw new BaseException(I18nUtil.getMessage("WMS_3E85161C", LocaleContextHolder.getLocale()));
                        }
                    }
                    exist.add(key);
                    // totalQty drops by every task's picked quantity, whether or not the out-lock
                    // was touched.
                    wmsStock.setTotalQty(wmsStock.getTotalQty() - wmsOutPickTask.getPickedNum().longValue());
                }
            }
        }
        // Stocks and histories are sent in two batch calls after all the arithmetic is done.
        wmsStockFeignClient.updateBatchAndReleaseLocation(wmsStockList);
        wmsStockHistoryFeignClient.saveBatch(wmsStockHistoryList);
    }

    /**
     * Builds one outbound history row, type OUT_STOCK with business type T102, from a pick task
     * and its pallet's stock. The caller must already have set the stock's originalQty to the
     * before-quantity for this task; afterQty is that value minus the picked quantity, so 70 minus
     * 20 gives 50. The id is null so the row is inserted as new, and bizNo points back to the task
     * id.
     */
    public static WmsStockHistory getWmsStockHistory(WmsOutPickTask wmsOutPickTask, WmsStock wmsStock) {
        WmsStockHistory wmsStockHistory = new WmsStockHistory();
        wmsStockHistory.setId(null);
        wmsStockHistory.setType(WmsStockHistoryTypeDict.OUT_STOCK.getCode());
        wmsStockHistory.setBusinessType(BusinessTypeEnum.T102.getCode());
        wmsStockHistory.setWarehouseName(wmsOutPickTask.getWarehouseName());
        wmsStockHistory.setOwnerId(wmsOutPickTask.getOwnerId());
        wmsStockHistory.setOwnerName(wmsOutPickTask.getOwnerName());
        wmsStockHistory.setProjectId(wmsOutPickTask.getProjectId());
        wmsStockHistory.setProjectName(wmsOutPickTask.getProjectName());
        wmsStockHistory.setGoodsId(wmsOutPickTask.getGoodsId());
        wmsStockHistory.setGoodsCode(wmsOutPickTask.getGoodsCode());
        wmsStockHistory.setGoodsName(wmsOutPickTask.getGoodsName());
        wmsStockHistory.setBatchNo(wmsOutPickTask.getOutBatch());
        wmsStockHistory.setWmsTaskCode(wmsOutPickTask.getWmsTaskCode());
        wmsStockHistory.setCargoLocationsCode(wmsOutPickTask.getRealLocationCode());
        wmsStockHistory.setContainerCode(wmsOutPickTask.getContainerCode());
        wmsStockHistory.setQty(wmsOutPickTask.getPickedNum());
        wmsStockHistory.setOriginalQty(wmsStock.getOriginalQty());
        wmsStockHistory.setAfterQty(NumberUtil.sub(wmsStock.getOriginalQty(), wmsOutPickTask.getPickedNum()));
        wmsStockHistory.setUnits(wmsStock.getMeasure());
        wmsStockHistory.setBizNo(wmsOutPickTask.getId());
        wmsStockHistory.setStockId(wmsStock.getId());
        return wmsStockHistory;
    }

    /**
     * Rejects the batch if any order is not PICKED; an empty list passes.
     */
    private void checkOrderStatus(List<WmsOutOrder> wmsOutOrders) {
        boolean anyMatch = wmsOutOrders.stream().anyMatch(predicate -> {
            return !WmsOutOrderStatusDict.PICKED.getCode().equals(predicate.getOrderStatus());
        });
        if (anyMatch) {
            throw new BaseException(I18nUtil.getMessage("WMS_43E75C84", LocaleContextHolder.getLocale()));
        }
    }

    /**
     * Loads one order and fails unless it is PICKED; it changes no data.
     */
    private void oneClickShipping(String orderId) {
        WmsOutOrder wmsOutOrder = get(orderId);
        String orderStatus = wmsOutOrder.getOrderStatus();
        if (!WmsOutOrderStatusDict.PICKED.getCode().equals(orderStatus)) {
            throw new BaseException(I18nUtil.getMessage("WMS_54AF974C", LocaleContextHolder.getLocale()));
        }
    }

    /**
     * Writes the order sheets for the given ids straight to the response.
     */
    @Override
    public void batchDownloadPrintOutOrder(List<String> orderIds, HttpServletResponse response) throws IOException, ExecutionException, InterruptedException {
        printOutOrder2Workbook(orderIds, response);
    }

    /**
     * Produces a zip that holds the ship-out PDF and an Excel of the line rows. A StopWatch times
     * each phase under localized task names and the summary is logged.
     */
    @Override
    public void batchPrintShipOutOrder(List<String> orderIds, HttpServletResponse response) throws Exception {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start(I18nUtil.getMessage("WMS_3090892C", LocaleContextHolder.getLocale()));
        PrintShipOutOrderVO printShipOutOrderVO = printShipOutOrder(orderIds);
        stopWatch.stop();

        stopWatch.start(I18nUtil.getMessage("WMS_B41A985C", LocaleContextHolder.getLocale()));
        List<WmsOutOrderDetailExportVO> wmsOutOrderDetailExportVOList = new ArrayList<>(printShipOutOrderVO.getWmsOutOrderDetailExportVOList());
        String whareHouseName = printShipOutOrderVO.getWhareHouseName();
        stopWatch.stop();

        String dateStr = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));

        stopWatch.start(I18nUtil.getMessage("WMS_C97C4EE2", LocaleContextHolder.getLocale()));
        // 导出明细
        Workbook workbook2 = ExcelUtils.exportExcel(String.format(I18nUtil.getMessage("WMS_BF57A6B3", LocaleContextHolder.getLocale()), whareHouseName, dateStr), WmsOutOrderDetailExportVO.class, wmsOutOrderDetailExportVOList);
        stopWatch.stop();

        InputStream fileInputStream = null;
        String fileName = String.format(I18nUtil.getMessage("WMS_18788F4C", LocaleContextHolder.getLocale()), whareHouseName, dateStr);
        String templateName = printShipOutOrderVO.getTemplateName();
        // The PDF is rendered only when a template was chosen; for an empty id list no template is
        // set, and a null PDF stream is passed to the zip builder.
        if (StringUtil.isNotEmpty(templateName)) {
            // 拿到打印模版流
            fileInputStream = SpringUtil.getBean(PdfGenerateUtil.class).generateMultiPagePdfToStream(templateName, printShipOutOrderVO.getData());
        }
        stopWatch.start(I18nUtil.getMessage("WMS_C4F8789F", LocaleContextHolder.getLocale()));
        InputStream zipInputStream = ExcelZipDownload.compressToZip(fileInputStream, workbook2, fileName, String.format(I18nUtil.getMessage("WMS_F98F2200", LocaleContextHolder.getLocale()), whareHouseName, dateStr));
        stopWatch.stop();
        log.info("耗时统计：" + stopWatch.prettyPrint());
        System.out.println("耗时统计：" + stopWatch.prettyPrint());
        // 统一设置头
        setDownloadHeader(response, String.format(I18nUtil.getMessage("WMS_5628CAC6", LocaleContextHolder.getLocale()), whareHouseName, dateStr));
        // setDownloadHeader sets an Excel content type, so the zip type is set afterwards to
        // replace it.
        response.setHeader("content-Type", "application/zip");

        IOUtils.copy(zipInputStream, response.getOutputStream());
        response.flushBuffer();
    }

    /**
     * 出库工作单 打印到excel工作簿
     *
     * @param orderIds 订单id
     * @param response HttpServletResponse，传递的后导出excel
     */
    private void printOutOrder2Workbook(List<String> orderIds, HttpServletResponse response) throws IOException {
        // Fills the outOrder.xlsx template once per order, one sheet each at index i named by the
        // order id, and writes the workbook to the response when one is given. Every order must
        // share one project name: the first non-empty name is kept, and any later order with a
        // different name aborts. For example, projects P1, P1, P2 fail on the third order.
        String templatePath = "templates/outOrder.xlsx";
        InputStream templateStream = null;
        Workbook workbook = null;
        try {
            // The template comes from the classpath; if it is missing, the IOException is wrapped
            // in RuntimeException by the catch below.
            templateStream = this.getClass().getClassLoader().getResourceAsStream(templatePath);
            if (templateStream == null) {
                throw new IOException("Template file not found: " + templatePath);
            }

            Workbook templateWb = WorkbookFactory.create(templateStream);
            TemplateExportParams params = new TemplateExportParams(templatePath);
            params.setTemplateWb(templateWb);

            Map<Integer, Map<String, Object>> sheetMap = new HashMap<>();
            // The sheet index and name arrays are attached to params now and filled inside the
            // loop, so they are complete when exportExcel runs.
            Integer[] sheetNum = new Integer[orderIds.size()];
            String[] sheetName = new String[orderIds.size()];
            params.setSheetNum(sheetNum);
            params.setSheetName(sheetName);

            String projectName = "";
            for (int i = 0; i < orderIds.size(); i++) {
                String orderId = orderIds.get(i);
                sheetNum[i] = i;
                sheetName[i] = orderId;

                List<Map<String, Object>> prepareDataList = new ArrayList<>();
                WmsOutOrderPrintVO wmsOutOrderPrintVO = queryPrintOutOrder(orderId);
                if (StringUtil.isEmpty(projectName)) {
                    projectName = wmsOutOrderPrintVO.getProjectName();
                }
                if (!Objects.equals(projectName, wmsOutOrderPrintVO.getProjectName())) {
                    throw new BaseException(I18nUtil.getMessage("WMS_AC53844E", LocaleContextHolder.getLocale()));
                }

                Map<String, Object> mainData = new HashMap<>();
                mainData.put("projectName", wmsOutOrderPrintVO.getProjectName());
                mainData.put("externalNo", wmsOutOrderPrintVO.getExternalNo());
                mainData.put("priorityName", OutPriorityDict.getDescByPriority(wmsOutOrderPrintVO.getPriority()));
                mainData.put("receivePartnerName", wmsOutOrderPrintVO.getReceivePartnerName());
                mainData.put("id", wmsOutOrderPrintVO.getId());
                mainData.put("shipLocationName", wmsOutOrderPrintVO.getShipLocationName());
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                mainData.put("currentDate", date);

                for (WmsOutOrderDetail wmsOutOrderDetail : wmsOutOrderPrintVO.getWmsOutOrderDetails()) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("goodsCode", wmsOutOrderDetail.getGoodsCode());
                    data.put("goodsName", wmsOutOrderDetail.getGoodsName());
                    data.put("spec", wmsOutOrderDetail.getSpec());
                    data.put("orderQty", wmsOutOrderDetail.getOrderQty());
                    data.put("allocatedQty", wmsOutOrderDetail.getAllocatedQty());
                    data.put("packageQty", wmsOutOrderDetail.getPackageQty());
                    data.put("goodsState", GoodsStateEnum.getDescByState(wmsOutOrderDetail.getGoodsState()));
                    data.put("specifyBatch", wmsOutOrderDetail.getSpecifyBatch());
                    // One line of location text per pick task of this order line.
                    String specifyLocationInfo = getSpecifyLocationInfo(wmsOutOrderDetail, wmsOutOrderPrintVO);
                    data.put("specifyLocationInfo", specifyLocationInfo);
                    prepareDataList.add(data);
                }

                // 生成条形码
                String qrCodeContent = wmsOutOrderPrintVO.getId();
                // A 350 by 50 barcode of the order id is embedded as a PNG image cell spanning two
                // columns and two rows.
                BufferedImage qrCodeImage = QRCodeUtil.generateBarcodeImage(qrCodeContent, 350, 50);

                ImageEntity imageEntity = new ImageEntity();
                imageEntity.setColspan(2);
                imageEntity.setRowspan(2);
                imageEntity.setWidth(350);
                imageEntity.setHeight(50);

                ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
                ImageIO.write(qrCodeImage, "png", byteArrayOut);

                imageEntity.setData(byteArrayOut.toByteArray());
                mainData.put("qrCode", imageEntity);

                mainData.put("outOrderDetailList", prepareDataList);
                sheetMap.put(i, mainData);
            }

            // The map key is the sheet index, pairing each order's data with the sheet prepared
            // for it. With a null response the workbook is built and closed without being written.
            workbook = ExcelExportUtil.exportExcel(sheetMap, params);
            if (response != null) {
                workbook2Response(response, projectName, workbook);
            }
        } catch (WriterException | IOException e) {
            throw new RuntimeException(e);
        } finally {
            // 确保资源关闭
            if (templateStream != null) {
                templateStream.close();
            }
            if (workbook != null) {
                workbook.close();
            }
        }
    }

    /**
     * Names the file from a localized pattern with the project name and a yyyyMMddHHmmss stamp,
     * then writes and closes the workbook.
     */
    private static void workbook2Response(HttpServletResponse response, String projectName, Workbook workbook) throws IOException {
        String fileName = String.format(I18nUtil.getMessage("WMS_3BB4ABC1", LocaleContextHolder.getLocale()), projectName, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        setDownloadHeader(response, fileName);
        workbook.write(response.getOutputStream());
        workbook.close();
    }

    /**
     * Spring's ContentDisposition builder encodes the UTF-8 file name for the header. Callers that
     * send a zip replace the Excel content type set here.
     */
    private static void setDownloadHeader(HttpServletResponse response, String fileName) {
        response.setCharacterEncoding("UTF-8");
        ContentDisposition contentDisposition = ContentDisposition.attachment()
                .filename(fileName, StandardCharsets.UTF_8).build();
        response.setHeader("Content-Disposition", contentDisposition.toString());
        response.setHeader("content-Type", "application/vnd.ms-excel");
    }

    /**
     * Exports the FLAT-region pick tasks of the given orders into the outOrderTaskSL.xlsx
     * template, one row per task carrying its order's external number and creation time. Orders
     * are read through the normal warehouse-filtered query, so a task whose order lies outside the
     * current warehouse has no entry in the order map.
     */
    @Override
    public void exportMitsubishiOutOrder(List<String> orderIds, HttpServletResponse response) throws IOException {
        response.setCharacterEncoding("UTF-8");
        // 使用类路径引用模板文件
        String templatePath = "templates/outOrderTaskSL.xlsx";
        InputStream templateStream = null;
        Workbook workbook = null;
        try {
            // 加载模板文件
            templateStream = this.getClass().getClassLoader().getResourceAsStream(templatePath);
            if (templateStream == null) {
                throw new IOException("Template file not found: " + templatePath);
            }

            List<Map<String, Object>> prepareDataList = new ArrayList<>();
            List<WmsOutOrder> wmsOutOrders = lambdaQuery().in(WmsOutOrder::getId, orderIds).list();
            Map<String, WmsOutOrder> wmsOutOrderMap = wmsOutOrders.stream().collect(Collectors.toMap(WmsOutOrder::getId, Function.identity()));
            //拣货任务
            List<WmsOutPickTask> wmsOutPickTasks = wmsOutPickTaskManager.lambdaQuery().in(WmsOutPickTask::getOrderId, orderIds
            ).eq(WmsOutPickTask::getRegionType, RegionTypeEnum.FLAT.getCode()
            ).list();



            Workbook templateWb = WorkbookFactory.create(templateStream);
            TemplateExportParams params = new TemplateExportParams(templatePath);
            params.setTemplateWb(templateWb);
            Map<String, Object> mainData = new HashMap<>();
            // This timestamp is used only in the download file name.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            for (WmsOutPickTask wmsOutPickTask : wmsOutPickTasks) {
                Map<String, Object> data = new HashMap<>();
                data.put("orderId", wmsOutPickTask.getOrderId());
                data.put("externalNo", wmsOutOrderMap.get(wmsOutPickTask.getOrderId()).getExternalNo());
                data.put("goodsCode", wmsOutPickTask.getGoodsCode());
                data.put("goodsName", wmsOutPickTask.getGoodsName());
                data.put("orderQty", wmsOutPickTask.getQty());
                data.put("allocatedQty", wmsOutPickTask.getAssignedNum());
                data.put("outLocation", wmsOutPickTask.getOutLocation());
                data.put("createTime", wmsOutOrderMap.get(wmsOutPickTask.getOrderId()).getCreateTime().format(
                        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                prepareDataList.add(data);
            }

            mainData.put("outOrderDetailList", prepareDataList);
            // Single-sheet export: the template's list placeholder is filled from
            // outOrderDetailList.
            workbook = ExcelExportUtil.exportExcel(params, mainData);
            //文件名编码
            String fileName = String.format(I18nUtil.getMessage("WMS_F3D423E9", LocaleContextHolder.getLocale()), date);
            // 设置内容配置
            ContentDisposition contentDisposition = ContentDisposition
                    .attachment()
                    .filename(fileName, StandardCharsets.UTF_8)
                    .build();

            response.setHeader("Content-Disposition", contentDisposition.toString());
            response.setHeader("content-Type", "application/vnd.ms-excel");

            // 写入响应输出流
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (templateStream != null) {
                templateStream.close();
            }
            if (workbook != null) {
                workbook.close();
            }
        }
    }

    /**
     * Returns lines and pick tasks for several orders with no header fields filled in.
     */
    @Override
    public WmsOutOrderPrintVO queryPrintMitsubishiOutOrder(List<String> orderIds) {
        List<WmsOutOrderDetail> wmsOutOrderDetailList = wmsOutOrderDetailManager.lambdaQuery().in(WmsOutOrderDetail::getOrderId, orderIds).list();
        WmsOutOrderPrintVO wmsOutOrderPrintVO = new WmsOutOrderPrintVO();
        wmsOutOrderPrintVO.setWmsOutOrderDetails(wmsOutOrderDetailList);
        wmsOutOrderPrintVO.setWmsOutPickTasks(wmsOutPickTaskManager.lambdaQuery().in(WmsOutPickTask::getOrderId, orderIds).list());
        return wmsOutOrderPrintVO;

    }

    /**
     * 导入出库单
     * @param file
     * @param outFloor
     * @throws Exception
     */

    @Override
    @Transactional
    public void importOutOrder(MultipartFile file, String outFloor) throws Exception {
        // Creates sale-out orders from an Excel sheet, one order per extendOrderNo, then makes
        // pick tasks for all of them. Every row must share one project code and one owner code and
        // must carry an order number. Row problems such as unknown partners or goods are collected
        // and raised together after every order has been built.
        List<WmsOutOrderImportVO> wmsOutOrderDetailImportVOS = ExcelUtils.importExcel(file, WmsOutOrderImportVO.class);
        Assert.isTrue(BeanUtils.isNotEmpty(wmsOutOrderDetailImportVOS), "导入数据不能为空");
        // A set larger than one means mixed values; a missing code counts as its own value, so a
        // mix of a code and no code fails too.
        final Set<String> projectCodeList = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderImportVO::getProjectCode).collect(Collectors.toSet());
        if (projectCodeList.size() > 1) {
            throw new BaseException(I18nUtil.getMessage("WMS_7A901C30", LocaleContextHolder.getLocale()));
        }
        final Set<String> ownerCodeList = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderImportVO::getOwnerCode).collect(Collectors.toSet());
        if (ownerCodeList.size() > 1) {
            throw new BaseException(I18nUtil.getMessage("WMS_481C6B20", LocaleContextHolder.getLocale()));
        }
        final Set<String> supplierCodeList = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderImportVO::getSupplierCode).collect(Collectors.toSet());

        final long extendOrderNoEmptyCount = wmsOutOrderDetailImportVOS.stream()
                .filter(item -> StringUtil.isEmpty(item.getExtendOrderNo()))
                .count();
        if (extendOrderNoEmptyCount > 0) {
            throw new BaseException(I18nUtil.getMessage("WMS_619F603D", LocaleContextHolder.getLocale()));
        }
        wmsOutOrderDetailImportVOS.forEach(item -> {
            // A blank out type defaults to the SALE_OUT code; otherwise either the SALE_OUT code
            // or its name is accepted, and anything else aborts.
            if (StringUtil.isEmpty(item.getOutType())) {
                item.setOutType(OutTypeDict.SALE_OUT.getCode());
            }
            if (!item.getOutType().equals(OutTypeDict.SALE_OUT.getCode())
                    && !item.getOutType().equals(OutTypeDict.SALE_OUT.getName())) {
                throw new BaseException(I18nUtil.getMessage("WMS_E21379CB", LocaleContextHolder.getLocale()));
            }
        });
        // Receiving partners, the owner and the suppliers are fetched in one call by code.
        List<String> parternCodeList = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderImportVO::getParternCode).collect(Collectors.toList());
        parternCodeList.addAll(ownerCodeList);
        parternCodeList.addAll(supplierCodeList);
        //获取partner列表
        CommonResult<List<WmsPartner>> listCommonResult = wmsPartnerFeignClient.listByCodes(parternCodeList);
        Map<String, WmsPartner> wmsPartnerMap;
        // A failed partner call leaves the map empty, so the owner check below then fails.
        // Collectors.toMap has no merge function here, so two partners with the same code throw
        // IllegalStateException.
        if(listCommonResult.getState()){
            List<WmsPartner> wmsPartners = listCommonResult.getValue();
            wmsPartnerMap = wmsPartners.stream().collect(Collectors.toMap(WmsPartner::getPartnerCode, Function.identity()));
        }else {
            wmsPartnerMap = new HashMap<>();
        }

        WmsPartner ownerPartner = wmsPartnerMap.get(wmsOutOrderDetailImportVOS.get(0).getOwnerCode());
        // The project comes from the first row's code, which the single-project check makes stand
        // for every row.
        CommonResult<WmsProject> projectByCodeResult = wmsProjectFeignClient.getProjectByCode(wmsOutOrderDetailImportVOS.get(0).getProjectCode());
        WmsProject wmsProject;
        if (projectByCodeResult.getState()) {
            wmsProject = projectByCodeResult.getValue();
        } else {
            throw new BaseException(I18nUtil.getMessage("WMS_CF617FF9", LocaleContextHolder.getLocale()));
        }
        //按照订单号分组
        Map<String, List<WmsOutOrderImportVO>> orderCodeMap = wmsOutOrderDetailImportVOS.stream().collect(Collectors.groupingBy(WmsOutOrderImportVO::getExtendOrderNo));
        //获取所有商品编码 查询商品
        Set<String> goodsCodes = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderImportVO::getGoodsCode).collect(Collectors.toSet());
        // Goods are looked up under the owner's partner id, so the owner must resolve first.
        if (ownerPartner == null) {
            throw new BaseException(I18nUtil.getMessage("WMS_34A2A46F", LocaleContextHolder.getLocale()) + wmsOutOrderDetailImportVOS.get(0).getOwnerCode() + I18nUtil.getMessage("WMS_D7D11654", LocaleContextHolder.getLocale()));
        }
        //根据编码获取商品
        List<WmsGoods> wmsGoodsList = wmsGoodsFeignClient.listByCodes(ownerPartner.getId(), goodsCodes).getValue();
        //转map
        Map<String, WmsGoods> goodsMap = wmsGoodsList.stream().collect(Collectors.toMap(WmsGoods::getGoodsCode, Function.identity()));

        final StringBuilder errorMsg = new StringBuilder();
        //遍历订单
        List<String> orderIds = new ArrayList<>();
        // Groups come from a HashMap, so orders are built in hash order of their numbers rather
        // than file order. Each gets the project's warehouse, the first row's partner as receiver,
        // the owner, shipping zone FHZC01, priority L1, and the current time as both order and
        // expected delivery time.
        orderCodeMap.forEach((orderCode, list) -> {
            //构建出库单
            WmsOutOrderVO wmsOutOrderVO = new WmsOutOrderVO();
            wmsOutOrderVO.setProjectId(wmsProject.getId());
            wmsOutOrderVO.setProjectName(wmsProject.getProjectName());
            wmsOutOrderVO.setWarehouseName(wmsProject.getWhcenterName());
            wmsOutOrderVO.setWhcenterId(wmsProject.getWhcenterId());
            //收货方信息
            WmsOutOrderImportVO wmsOutOrderImportVO = list.get(0);
            if (wmsPartnerMap.containsKey(wmsOutOrderImportVO.getParternCode())) {
                WmsPartner wmsPartner = wmsPartnerMap.get(wmsOutOrderImportVO.getParternCode());
                if (wmsPartner != null) {
                    wmsOutOrderVO.setReceivePartnerId(wmsPartner.getId());
                    wmsOutOrderVO.setReceivePartnerCode(wmsPartner.getPartnerCode());
                    wmsOutOrderVO.setReceivePartnerName(wmsPartner.getPartnerName());
                    wmsOutOrderVO.setReceiver(wmsPartner.getContactAccount());
                    wmsOutOrderVO.setContactInfo(wmsPartner.getContactInfo());
                    wmsOutOrderVO.setReceiveAddress(wmsPartner.getDetailAddress());
                }
            }
            //货主信息
            wmsOutOrderVO.setOwnerId(ownerPartner.getId());
            wmsOutOrderVO.setOwnerCode(ownerPartner.getPartnerCode());
            wmsOutOrderVO.setOwnerName(ownerPartner.getPartnerName());
            //发货方信息
            wmsOutOrderVO.setOutFloor(outFloor);
            wmsOutOrderVO.setShipLocation("FHZC01");
            wmsOutOrderVO.setShipLocationName(I18nUtil.getMessage("WMS_25C7EBC9", LocaleContextHolder.getLocale()));

            wmsOutOrderVO.setOrderTime(LocalDateTime.now());
            wmsOutOrderVO.setExpectedDeliveryTime(wmsOutOrderVO.getOrderTime());
            wmsOutOrderVO.setExternalNo(orderCode);
            wmsOutOrderVO.setOutType(OutTypeDict.SALE_OUT.getCode());
            wmsOutOrderVO.setPriority(OutPriorityDict.L1.getCode());
            //获取明细
            List<WmsOutOrderDetailVO> outOrderDetailList = new ArrayList<>();
            AtomicInteger lineNum = new AtomicInteger(1);
            // Each row re-applies its partner to the header, so the last row with a known partner
            // decides the receiver id, code and name; an unknown partner is reported and the row
            // still goes on to goods matching.
            list.forEach(wmsOutOrderImportVO2 -> {
                //判断收货方信息
                String parternCode = wmsOutOrderImportVO2.getParternCode();
                WmsPartner wmsPartner = wmsPartnerMap.get(parternCode);
                if (wmsPartner != null) {
                    wmsOutOrderVO.setReceivePartnerId(wmsPartner.getId());
                    wmsOutOrderVO.setReceivePartnerCode(wmsPartner.getPartnerCode());
                    wmsOutOrderVO.setReceivePartnerName(wmsPartner.getPartnerName());
                } else {
                    errorMsg.append(I18nUtil.getMessage("WMS_6F9D2CA9", LocaleContextHolder.getLocale())).append(parternCode).append(I18nUtil.getMessage("WMS_D7D11654", LocaleContextHolder.getLocale())).append("<br/>");
                }
                //匹配商品
                WmsGoods wmsGoods = goodsMap.get(wmsOutOrderImportVO2.getGoodsCode());
                if (wmsGoods != null) {
                    WmsOutOrderDetailVO wmsOutOrderDetailVO = new WmsOutOrderDetailVO();
                    wmsOutOrderDetailVO.setGoodsId(wmsGoods.getId());
                    wmsOutOrderDetailVO.setGoodsCode(wmsGoods.getGoodsCode());
                    wmsOutOrderDetailVO.setGoodsName(wmsGoods.getGoodsName());
                    wmsOutOrderDetailVO.setSpec(String.valueOf(wmsGoods.getSnp()));
                    wmsOutOrderDetailVO.setUnit(wmsGoods.getMeasure());
                    wmsOutOrderDetailVO.setLineNum(lineNum.getAndIncrement());

                    wmsOutOrderDetailVO.setGoodsState(GoodsStateEnum.GOOD.getState());
                    wmsOutOrderDetailVO.setOrderQty(new BigDecimal(wmsOutOrderImportVO2.getOrderQty()));
                    //供应商
                    if (StringUtil.isNotEmpty(wmsOutOrderImportVO2.getSupplierCode())) {
                        WmsPartner supplier = wmsPartnerMap.get(wmsOutOrderImportVO2.getSupplierCode());
                        // An unknown supplier aborts the whole import at once rather than being
                        // collected.
                        if (supplier == null) {
                            throw new BaseException(I18nUtil.getMessage("c4b9p3", LocaleContextHolder.getLocale()) + wmsOutOrderImportVO2.getSupplierCode() + I18nUtil.getMessage("WMS_D7D11654", LocaleContextHolder.getLocale()));
                        }
                        wmsOutOrderDetailVO.setSupplierId(supplier.getId());
                        wmsOutOrderDetailVO.setSupplierCode(supplier.getPartnerCode());
                        wmsOutOrderDetailVO.setSupplierName(supplier.getPartnerName());
                    }
                    //指定批次
                    Stream.of(wmsOutOrderImportVO2).filter(
                            wmsOutOrderDetailImportVO -> wmsOutOrderDetailImportVO.getGoodsCode().equals(wmsOutOrderImportVO2.getGoodsCode())
                                    && wmsOutOrderDetailImportVO.getExtendOrderNo().equals(orderCode)
                                    && wmsProject.getCode().equals(wmsOutOrderDetailImportVO.getProjectCode())
                                    && ownerPartner.getPartnerCode().equals(wmsOutOrderDetailImportVO.getOwnerCode())
                    ).findFirst().ifPresent(wmsOutOrderDetailImportVO -> wmsOutOrderDetailVO.setSpecifyBatch(wmsOutOrderDetailImportVO.getBatchNo()));

                    // Before this add, the row's batch number became the line's specified batch
                    // only if the row's project code equals the project's code and its owner code
                    // equals the owner's; the goods and order checks in that filter always hold
                    // for the row itself.
                    outOrderDetailList.add(wmsOutOrderDetailVO);
                } else {
                    errorMsg.append(I18nUtil.getMessage("WMS_F2784E6A", LocaleContextHolder.getLocale())).append(wmsOutOrderImportVO2.getGoodsCode()).append(I18nUtil.getMessage("WMS_7A0AE730", LocaleContextHolder.getLocale())).append(wmsOutOrderImportVO2.getGoodsName()).append(I18nUtil.getMessage("WMS_D7D11654", LocaleContextHolder.getLocale())).append("<br/>");
                }
            });
            wmsOutOrderVO.setOutOrderDetailList(outOrderDetailList);
            String orderId = null;
            try {
                // Each order is saved as soon as it is built, without pick tasks, and shares
                // errorMsg; the checked exception is wrapped so it can leave the lambda.
                orderId = genOutOrder(wmsOutOrderVO, false, errorMsg);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            orderIds.add(orderId);
        });


        // Collected row errors fail the import after all orders were saved and before any pick
        // task is made.
        if (errorMsg.length() > 0) {
            throw new BaseException(errorMsg.toString());
        }
        // Pick tasks for every created order are made in one batch, grouped by warehouse and
        // project.
        batchGenOutPickTask(orderIds);


    }

    /**
     * Returns only the template data map of the ship-out print, for callers that render it
     * themselves.
     */
    @Override
    public Map<String, Object> batchPrintShipOutOrderData(List<String> orderIds) throws IOException {
        PrintShipOutOrderVO printShipOutOrderVO = printShipOutOrder(orderIds);
        return printShipOutOrderVO.getData();
    }

	/**
	 * Creates one sale-out order from a CSV upload using a fixed project configuration. Rows are
	 * parsed as UTF-8 and, if none yields a part code, parsed again as GBK from the same bytes.
	 * Rows of the same goods merge into one line. Unknown parts are collected and raised after the
	 * order is saved, and no pick tasks are made here.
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
		// Stores the uploaded file name in the thread's message map.
		ThreadMsgUtil.addMapMsg("fileName",originalFilename);

		// 首先尝试以UTF-8编码解析
		assert originalFilename != null;
		// The name must end in lower-case .csv. The assert above runs only with assertions
		// enabled, so otherwise a null name fails here with NullPointerException.
		if (!originalFilename.endsWith(".csv")) {
			throw new BaseException(I18nUtil.getMessage("WMS_B75954B6", LocaleContextHolder.getLocale()));
		}

		// 使用同一份字节数据尝试多种编码
		byte[] bytes = file.getBytes();
		// The bytes are read once so the file can be parsed a second time in another encoding.
		List<WmsOutOrderDetailImportVO> wmsOutOrderDetailImportVOS = CsvImportUtil.importCsv(new ByteArrayInputStream(bytes), WmsOutOrderDetailImportVO.class, params);
		List<WmsOutOrderDetailImportVO> emptyCollect = wmsOutOrderDetailImportVOS.stream().filter(wmsOutOrderDetailImportVO -> StringUtil.isNotEmpty(wmsOutOrderDetailImportVO.getPartCode())).collect(Collectors.toList());
		// Zero rows with a part code is taken as a wrong encoding; if GBK also yields none, the
		// import goes on with those rows.
		if (emptyCollect.isEmpty()) {
			params.setEncoding("gbk");
			wmsOutOrderDetailImportVOS = CsvImportUtil.importCsv(new ByteArrayInputStream(bytes), WmsOutOrderDetailImportVO.class, params);
		}
		String firstOrderCode;
		if(!wmsOutOrderDetailImportVOS.isEmpty()){
			firstOrderCode = wmsOutOrderDetailImportVOS.get(0).getOrderCode();
		}else{
			firstOrderCode = "";
		}
		// Every row is given the first row's order code, so the grouping below yields a single
		// order; an empty file leaves no rows and no order is made.
		wmsOutOrderDetailImportVOS.forEach(item ->{
			item.setOrderCode(firstOrderCode);
		});
		//按照发货单号分组
		Map<String, List<WmsOutOrderDetailImportVO>> orderCodeMap = wmsOutOrderDetailImportVOS.stream()
				.collect(Collectors.groupingBy(WmsOutOrderDetailImportVO::getOrderCode));
		//获取三菱信息
		CommonResult<WmsMitsubishiInfoDto> mitsubishiInfo = wmsProjectFeignClient.getMitsubishiInfo("PGQSL", null, null, null);
		// Project, warehouse and owner for the order come from one lookup by a fixed code.
		WmsMitsubishiInfoDto mitsubishiInfoDto = mitsubishiInfo.getValue();
		//提取配件编码
		Set<String> partCodeSet = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderDetailImportVO::getPartCode).collect(Collectors.toSet());
		//根据配件编码查询配件
		List<WmsGoods> wmsGoodsList = wmsGoodsFeignClient.listByCodes(mitsubishiInfoDto.getOwnerId(),partCodeSet).getValue();
		Map<String, WmsGoods> goodsMap = wmsGoodsList.stream().collect(Collectors.toMap(WmsGoods::getGoodsCode, Function.identity()));
		List<String> dealerCodes = wmsOutOrderDetailImportVOS.stream().map(WmsOutOrderDetailImportVO::getDealerCode).collect(Collectors.toList());
		CommonResult<List<WmsPartner>> listCommonResult = wmsPartnerFeignClient.listByCodes(dealerCodes);
		List<WmsPartner> wmsPartners = listCommonResult.getValue();
		// Partners are keyed by code; rows whose dealer code is unknown still set the receiver
		// name from the row.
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
			// Floor 2 and shipping zone FHZC01 are fixed for this import.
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
				// Every row has already overwritten the receiver name, so the last row's dealer
				// name stays; partner id, code and contact fields change only for rows whose
				// dealer code is known.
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
					Optional<WmsOutOrderDetailVO> first = outOrderDetailList.stream().filter(item -> wmsGoods.getId().equals(item.getGoodsId())).findFirst();
					WmsOutOrderDetailVO wmsOutOrderDetailVO = new WmsOutOrderDetailVO();
					BigDecimal allocatedQty = new BigDecimal(wmsOutOrderDetailImportVO.getAllocatedQty());
					if(first.isPresent()){
						wmsOutOrderDetailVO = first.get();
						BigDecimal orderQty = wmsOutOrderDetailVO.getOrderQty();
						BigDecimal newOrderQty = allocatedQty.add(orderQty);
						wmsOutOrderDetailVO.setOrderQty(newOrderQty);
					} else {
						wmsOutOrderDetailVO.setGoodsId(wmsGoods.getId());
						wmsOutOrderDetailVO.setGoodsCode(wmsGoods.getGoodsCode());
						wmsOutOrderDetailVO.setGoodsName(wmsGoods.getGoodsName());
						wmsOutOrderDetailVO.setSpec(String.valueOf(wmsGoods.getSnp()));
						wmsOutOrderDetailVO.setUnit(wmsGoods.getMeasure());
						wmsOutOrderDetailVO.setLineNum(lineNum.getAndIncrement());
						wmsOutOrderDetailVO.setGoodsState(GoodsStateEnum.GOOD.getState());
						wmsOutOrderDetailVO.setOrderQty(allocatedQty);
						outOrderDetailList.add(wmsOutOrderDetailVO);
					}
				}else {
					// An unknown part is reported with a newline separator, unlike the <br/> used
					// by the Excel imports.
					errorMsg.append(I18nUtil.getMessage("WMS_3A1EB6FA", LocaleContextHolder.getLocale())).append(partCode).append(I18nUtil.getMessage("WMS_F2705FB6", LocaleContextHolder.getLocale())).append("\n");
				}
			});
			wmsOutOrderVO.setOutOrderDetailList(outOrderDetailList);
			// 生成订单
			String orderId = null;
			try {
				// The order is saved before the collected errors are checked.
				orderId = genOutOrder(wmsOutOrderVO, false, errorMsg);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			orderIds.add(orderId);
		});
		// 存在错误信息时抛出异常
		if(errorMsg.length() > 0) {
			throw new BaseException(errorMsg.toString());
		}
	}

	/**
	 * 获取单据打印校验出库库位信息
	 * @param wmsOutOrderDetail 出库单明细
	 * @param wmsOutOrderPrintVO 出库单
	 * @return 校验出库库位信息
	 */
	private String getSpecifyLocationInfo(WmsOutOrderDetail wmsOutOrderDetail, WmsOutOrderPrintVO wmsOutOrderPrintVO) {
		// Joins one entry per pick task of this line, each the region description, a space and the
		// out location, with a newline between entries and none after the last. For example, two
		// tasks give "desc A-01", newline, "desc B-02"; a line with no tasks gives an empty
		// string.
		String orderDetailId = wmsOutOrderDetail.getId();
		List<WmsOutPickTask> wmsOutPickTasks = wmsOutOrderPrintVO.getWmsOutPickTasks();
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
		// Signs for shipped transfer-out orders and turns each into an inbound putaway order at
		// the receiving side. Every id must exist, no order may be ORDER_PICKING_AND_SHIPPING, and
		// every order must be TRANSFER_OUT and OUTBOUND; each then becomes SIGNED. The inbound
		// orders are created in one call before the status updates are saved.
		List<InOrderVO> inOrderList = new ArrayList<>();

		List<WmsOutOrder> wmsOutOrders = baseMapper.selectBatchIds(orderIds);
		// The count comparison also fails when an id is repeated in the request, since the stored
		// rows come back once each.
		if(wmsOutOrders.size() !=  orderIds.size()){
			throw new BaseException(I18nUtil.getMessage("WMS_8D572A52", LocaleContextHolder.getLocale()));
		}
		wmsOutOrders.forEach(wmsOutOrder1 -> {
			if(WmsOutOrderTypeDict.ORDER_PICKING_AND_SHIPPING.getCode().equals(wmsOutOrder1.getOrderType())) {
				throw new BaseException(I18nUtil.getMessage("WMS_5B06DE37", LocaleContextHolder.getLocale()));
			}
			// Each order is locked by its bare id while the batch is checked.
			redisLock.tryLockAndAutoUnLock(wmsOutOrder1.getId(), I18nUtil.getMessage("WMS_FF6E7FEC", LocaleContextHolder.getLocale()),100L);
		});
		LambdaQueryWrapper<WmsOutOrderDetail> wmsOutOrderDetailLambdaQueryWrapper = Wrappers.lambdaQuery(WmsOutOrderDetail.class);
		wmsOutOrderDetailLambdaQueryWrapper.in(WmsOutOrderDetail::getOrderId,orderIds);
		List<WmsOutOrderDetail> wmsOutOrderDetailList = wmsOutOrderDetailManager.list(wmsOutOrderDetailLambdaQueryWrapper);
		List<WmsOutPickTask> wmsOutPickTasks = wmsOutPickTaskManager.queryByOrderIds(orderIds);
		Set<GoodsInfoVO> goodsInfoVOS = new HashSet<>();
		// One lookup entry per line, keyed by the receiving partner id as the warehouse, plus the
		// goods code and owner; the set merges entries that GoodsInfoVO's equality treats as
		// equal.
		for(WmsOutOrderDetail wmsOutOrderDetail : wmsOutOrderDetailList){
			GoodsInfoVO goodsInfoVO = new GoodsInfoVO();
			WmsOutOrder wmsOutOrder = wmsOutOrders.stream().filter(predicate -> predicate.getId().equals(wmsOutOrderDetail.getOrderId())).findFirst().orElse(null);
			Assert.notNull(wmsOutOrder,I18nUtil.getMessage("WMS_4DB0C524", LocaleContextHolder.getLocale()));
			goodsInfoVO.setWhcenterId(wmsOutOrder.getReceivePartnerId());
			goodsInfoVO.setWhcenterName(wmsOutOrder.getReceivePartnerName());
			goodsInfoVO.setGoodsCode(wmsOutOrderDetail.getGoodsCode());
			goodsInfoVO.setOwnerId(wmsOutOrderDetail.getOwnerId());
			goodsInfoVOS.add(goodsInfoVO);
		}
		List<WmsMitsubishiInfoDto> wmsMitsubishiInfoDtoList;
		CommonResult<List<WmsMitsubishiInfoDto>> commonResult = wmsProjectFeignClient.getYHPMitsubishiInfo(goodsInfoVOS);
		// A failed lookup leaves an empty list, and the Optional.get calls below then throw
		// NoSuchElementException on the first order.
		if(commonResult.getState()){
			wmsMitsubishiInfoDtoList = commonResult.getValue();
		}else{
			wmsMitsubishiInfoDtoList = new ArrayList<>();
		}
		wmsOutOrders.forEach(wmsOutOrder1 -> {
			if(!WhOutTypeDict.TRANSFER_OUT.getCode().equals(wmsOutOrder1.getOutType())){
				throw new BaseException(I18nUtil.getMessage("WMS_8D572A52", LocaleContextHolder.getLocale()));
			}
			if(!WmsOutOrderStatusDict.OUTBOUND.getCode().equals(wmsOutOrder1.getOrderStatus())){
				throw new BaseException(I18nUtil.getMessage("WMS_BD5E1DCA", LocaleContextHolder.getLocale()));
			}
			wmsOutOrder1.setOrderStatus(WmsOutOrderStatusDict.SIGNED.getCode());
			// The receiving partner's id and name become the inbound order's warehouse.
			String whcenterId = wmsOutOrder1.getReceivePartnerId();
			String whcenterName = wmsOutOrder1.getReceivePartnerName();
			List<WmsOutOrderDetail> wmsOutOrderDetailListGroup = wmsOutOrderDetailList.stream().filter(predicate -> predicate.getOrderId().equals(wmsOutOrder1.getId())).collect(Collectors.toList());
			List<WmsOutPickTask> pickTaskListGroup = wmsOutPickTasks.stream().filter(predicate -> predicate.getOrderId().equals(wmsOutOrder1.getId())).collect(Collectors.toList());
			// The inbound order's project comes from the info entry matching the first line's
			// owner and goods; an order with no lines fails here with IndexOutOfBoundsException.
			WmsOutOrderDetail wmsOutOrderDetail1 = wmsOutOrderDetailListGroup.get(0);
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
			// One inbound line per pick task, not per order line, so a line picked from two
			// pallets arrives as two inbound lines; the received quantity is the task's
			// assignedNum and the owner batch is its out batch.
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
		// All inbound orders go out in a single call; the temporary warehouse is then cleared
		// before the signed statuses are written.
		inOrderFeignClient.createPutawayOrderBatch(inOrderList);
		wmsContext.clearTempWhcenterId();
		updateBatchById(wmsOutOrders);
	}

	/**
	 * Imports maintenance-product outbound orders from an Excel file or a supplied row list,
	 * merging rows by order number. It checks shops and contact data, checks stock per warehouse
	 * and goods, then saves the orders and makes wave pick tasks per warehouse. With a file, any
	 * order short of stock returns the result listing those orders and saves nothing; with a row
	 * list, short orders are saved with a remark and without pick tasks.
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
		// An explicit fileName overrides the uploaded file's own name.
		if (StringUtil.isNotEmpty(fileName)) {
			maintainProductImportResultVO.setFileName(fileName);
		}
		ThreadMsgUtil.addMapMsg("fileName", maintainProductImportResultVO.getFileName());

		// With no file the supplied list must be non-null; an empty list fails with a localized
		// message.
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

		// Shops are keyed by code; toMap throws IllegalStateException if the service returns two
		// shops with one code.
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
		// Specs are loaded once for all goods codes and keyed by goods code for the conversion in
		// getWmsOutOrderDetailVOS.
		if (BeanUtils.isNotEmpty(goodsCodes)) {
			List<WmsOutOrderSpecs> list = wmsOutOrderSpecsManager.list(new LambdaQueryWrapper<WmsOutOrderSpecs>()
					.in(WmsOutOrderSpecs::getGoodsCode, new ArrayList<>(goodsCodes)));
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

			// A non-null shipping warehouse code replaces the shop's primary warehouse for this
			// row; a failed lookup aborts with the service's message.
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
			// Each key pairs the goods code, the resolved warehouse and the shop code as owner
			// code; the returned info list is matched on the same three values in the second pass.
			goodsInfoVO.setGoodsCode(maintainProductImportVO.getGoodsCode());
			goodsInfoVO.setWhcenterId(whcenterId);
			goodsInfoVO.setWhcenterName(whcenterName);
			goodsInfoVO.setOwnerCode(maintainProductImportVO.getShopCode());
			goodsInfoList.add(goodsInfoVO);


			String receiver = maintainProductImportVO.getReceiver();
			String receiverAddress = maintainProductImportVO.getReceiverAddress();
			String receiverPhone = maintainProductImportVO.getReceiverPhone();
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
		CommonResult<List<WmsMitsubishiInfoDto>> yhpMitsubishiInfoDtos = wmsProjectFeignClient.getYHPMitsubishiInfo(goodsInfoList);
		if (!yhpMitsubishiInfoDtos.getState()) {
			throw new BaseException(yhpMitsubishiInfoDtos.getMessage());
		}
		List<WmsMitsubishiInfoDto> wmsMitsubishiInfoDtoList = yhpMitsubishiInfoDtos.getValue();

		Map<String, WmsStockDto> wmsStockDtoMap = new HashMap<>();
		Map<String, List<String>> orderNoMap = new HashMap<>();
		Map<String, WmsOutOrderVO> outOrderMap = new HashMap<>();

		// The second pass repeats the warehouse resolution, since the first pass kept only lookup
		// keys, then builds the merged orders and the stock demands.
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

			// Switches the handler's temporary warehouse to this row's warehouse before the row is
			// processed.
			WhcenterIdHandler.switchTempWhcenterId(whcenterId);

			// Only the warehouse whose code is HHZB gets floor 2 and shipping zone FHZC01.
			boolean isSelf = "HHZB".equals(whcenterCode);

			// 构造 wmsStockDto 后续查询库存
			// 订单合并 集合和对象都构造出来
			if (!outOrderMap.containsKey(maintainProductImportVO.getOrderNo())) {
				outOrderMap.put(maintainProductImportVO.getOrderNo(), new WmsOutOrderVO());
				wmsOutOrderVOS.add(outOrderMap.get(maintainProductImportVO.getOrderNo()));
			}

			// One order object per order number, listed once in wmsOutOrderVOS; every row rewrites
			// the header fields below, so the last row's values stay, while its lines are
			// appended.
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
			// The info entry must match this row's goods code, the shop code as partner code, and
			// the resolved warehouse; no match aborts the import.
			WmsMitsubishiInfoDto wmsMitsubishiInfoDto = wmsMitsubishiInfoDtoList.stream()
					.filter(item -> item.getWmsGoods().getGoodsCode().equals(goodsCode)
							&& item.getWmsPartner().getPartnerCode().equals(maintainProductImportVO.getShopCode())
							&& item.getWhcenterId().equals(finalWhcenterId)).findFirst().orElse(null);
			if (BeanUtils.isEmpty(wmsMitsubishiInfoDto)) {
				throw new BaseException(I18nUtil.getMessage("WMS_A15FD4B5", LocaleContextHolder.getLocale()));
			}

			wmsOutOrderVO.setProjectId(wmsMitsubishiInfoDto.getProjectId());
			wmsOutOrderVO.setProjectName(wmsMitsubishiInfoDto.getProjectName());
			wmsOutOrderVO.setOwnerName(wmsMitsubishiInfoDto.getOwnerName());
			// All rows of one order must resolve to the same owner: the first row sets it and any
			// later row with a different owner fails.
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

			// An empty receiver, phone or address on the row falls back to the shop's.
			wmsOutOrderVO.setReceiver(StringUtil.isNotEmpty(maintainProductImportVO.getReceiver()) ? maintainProductImportVO.getReceiver() : wmsShopWhcenter.getPrimaryContact());
			wmsOutOrderVO.setContactInfo(StringUtil.isNotEmpty(maintainProductImportVO.getReceiverPhone()) ? maintainProductImportVO.getReceiverPhone() : wmsShopWhcenter.getContactNumber());
			wmsOutOrderVO.setReceiveAddress(StringUtil.isNotEmpty(maintainProductImportVO.getReceiverAddress()) ? maintainProductImportVO.getReceiverAddress() : wmsShopWhcenter.getAddress());
			wmsOutOrderVO.setProvince(wmsShopWhcenter.getProvince());
			wmsOutOrderVO.setCity(wmsShopWhcenter.getCity());
			wmsOutOrderVO.setOrderTime(maintainProductImportVO.getOrderDate());

			// Stock demand is summed per warehouse and goods across orders, and orderNoMap lists
			// the orders behind each key. For example, W1_G1 rows of 4 in order A and 6 in order B
			// give one check for 10; if it falls short, both A and B are marked.
			String key = whcenterId + "_" + goodsCode;

			if (!wmsStockDtoMap.containsKey(key)) {
				WmsStockDto wmsStockDto = new WmsStockDto();
				ArrayList<String> orderNos = new ArrayList<>();
				wmsStockDtoMap.put(key, wmsStockDto);
				orderNoMap.put(key, orderNos);

				// The stock check uses the raw row quantity, while the saved line gets the
				// spec-converted quantity from getWmsOutOrderDetailVOS.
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
			orderNoMap.get(key).add(maintainProductImportVO.getOrderNo());

			// Each row adds one line numbered 1, so an order built from several rows has several
			// lines all numbered 1.
			List<WmsOutOrderDetailVO> wmsOutOrderDetailList = getWmsOutOrderDetailVOS(maintainProductImportVO.getGoodsName(),
					maintainProductImportVO.getUnit(), maintainProductImportVO.getOrderQty(), wmsMitsubishiInfoDto, goodsCode,
					outOrderSpecsMap);
			List<WmsOutOrderDetailVO> outOrderDetailList = wmsOutOrderVO.getOutOrderDetailList();
			if (outOrderDetailList == null) {
				outOrderDetailList = new ArrayList<>();
			}
			outOrderDetailList.addAll(wmsOutOrderDetailList);
			wmsOutOrderVO.setOutOrderDetailList(outOrderDetailList);
		}

		// 订单拆分构造出出库单后进行库存占用
		checkStockQty(wmsStockDtoMap, errorOrderNos, orderNoMap);

		//构造返回值
		maintainProductImportResultVO.setMaintainProductImportVOList(maintainProductImportVOS);

		maintainProductImportResultVO.setErrorOrderNoList(errorOrderNos);
		// Only file imports stop here; a list-driven call goes on and saves the short orders.
		if (CollectionUtil.isNotEmpty(errorOrderNos) && file != null) {
			//如果有错误的单号返回异常结果
			return maintainProductImportResultVO;
		}

		Map<String, List<String>> genPickTaskOrderIdsMap = new HashMap<>(); // <仓库Id,<订单Id>>
		for (WmsOutOrderVO wmsOutOrderVO : wmsOutOrderVOS) {

			boolean isGenPickTask2 = isGenPickTask;

			// A short order is still saved, with a localized remark, but is left out of pick-task
			// generation.
			if (errorOrderNos.contains(wmsOutOrderVO.getExternalNo())) {
				wmsOutOrderVO.setRemark(I18nUtil.getMessage("WMS_908F20B0", LocaleContextHolder.getLocale()));
				isGenPickTask2 = false;
			}

			// Pick tasks are not made per order here; ids are grouped by warehouse for one wave
			// per warehouse below.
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

		// Per warehouse: set the temporary warehouse, reload the new orders, mark them
		// PENDING_PICKUP, make wave tasks from their stored lines, and save the headers. Unlike
		// batchGenOutPickTask, the stock status is not set.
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
		wmsContext.clearTempWhcenterId();

		// Errors from order saving and from every warehouse's wave are raised together after all
		// warehouses were processed.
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
			// For each warehouse_goods key, asks the stock service for usable stock in check-only,
			// non-strict mode and marks every order behind the key when the usable quantity falls
			// short. The warehouse id is the part before the first underscore, so this key format
			// needs warehouse ids without underscores.
			String[] split = key.split("_");
			String whcenterId = split[0];
			wmsContext.setTempWhcenterId(whcenterId);
			CommonResult<List<WmsStockVO>> listCommonResult = wmsStockFeignClient.lockOutStock(wmsStockDto);

			if (!listCommonResult.getState()) {
				throw new BaseException(listCommonResult.getMessage());
			}

			List<WmsStockVO> wmsStockVOS = listCommonResult.getValue();

			// An empty result marks the orders; the loop below then sums nothing and marks them
			// again, which the set absorbs.
			if (CollectionUtil.isEmpty(wmsStockVOS)) {
				errorOrderNos.addAll(orderNoMap.get(key));
			}

			BigDecimal totalQtySum = BigDecimal.ZERO;

			// Usage quantities are summed until demand is met. For example, demand 10 with usages
			// 4, 3, 5 reaches 12 and passes, while usages 4 and 3 reach only 7 and mark the
			// orders. A demand of 0 passes unless the result was empty.
			for (WmsStock wmsStock : wmsStockVOS) {
				if (totalQtySum.compareTo(wmsStockDto.getOrderQty()) >= 0) {
					break;
				}
				totalQtySum = totalQtySum.add(BigDecimal.valueOf(wmsStock.getUsageQty().longValue()));
			}

			if (totalQtySum.compareTo(wmsStockDto.getOrderQty()) < 0) {
				errorOrderNos.addAll(orderNoMap.get(key));
			}
		});

		// Clears the warehouse set for the last key so later calls run without it.
		wmsContext.clearTempWhcenterId();
	}

	/**
	 * 按出库规格（套数/规格）换算数量后生成单条出库明细
	 */
	private List<WmsOutOrderDetailVO> getWmsOutOrderDetailVOS( String goodsName,  String unit,  Integer orderQty,  WmsMitsubishiInfoDto wmsMitsubishiInfoDto,  String goodsCode,  Map<String, WmsOutOrderSpecs> outOrderSpecsMap) {
		// Conversion applies only when the goods has a spec row, the quantity is positive and the
		// suite is non-zero; otherwise the quantity passes through unchanged, zero and negative
		// values included.
		if(outOrderSpecsMap.containsKey(goodsCode) && orderQty>0){
			WmsOutOrderSpecs wmsOutOrderSpecs = outOrderSpecsMap.get(goodsCode);
			if(wmsOutOrderSpecs.getSuite().compareTo(BigDecimal.ZERO)!=0){
				BigDecimal qty = new BigDecimal(orderQty);
				// The product is divided by the suite and always rounded up. For example, qty 10,
				// suite 3, spec 4 gives 40 / 3 = 13.34, which becomes 14; qty 2, suite 3, spec 3
				// gives 2.
				BigDecimal newQty = qty.multiply(wmsOutOrderSpecs.getSpec()).divide(wmsOutOrderSpecs.getSuite(), 2, RoundingMode.UP);
				orderQty = newQty.setScale(0, RoundingMode.UP).intValue();
			}
		}
		// Always returns a single-line list with line number 1; its spec text is the goods' snp,
		// not the spec from the specs table.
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

	/**
	 * Imports engine-oil orders with the same flow as maintainProductImport, with these
	 * differences: the caller supplies the out type, the row's outOrderNo is kept, there is no
	 * contact completeness check, and an unknown shop is reported in both passes without stopping
	 * the import. Those errors are raised only at the end, so with a file and a stock shortage the
	 * result returns early and the shop errors are not thrown.
	 */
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
		Map<String, WmsShopWhcenter> wmsShopWhcentersMap = wmsShopWhcenters.stream().collect(Collectors.toMap(WmsShopWhcenter::getShopCode, Function.identity()));
		List<WmsOutOrderVO> wmsOutOrderVOS = new ArrayList<>();
		Set<String> errorOrderNos = new HashSet<>();
		StringBuilder errorMsg = new StringBuilder();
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
		if (!yhpMitsubishiInfoDtos.getState()) {
			throw new BaseException(yhpMitsubishiInfoDtos.getMessage());
		}
		List<WmsMitsubishiInfoDto> wmsMitsubishiInfoDtoList = yhpMitsubishiInfoDtos.getValue();
		Map<String, WmsStockDto> wmsStockDtoMap = new HashMap<>();
		Map<String, List<String>> orderNoMap = new HashMap<>();
		Map<String, WmsOutOrderVO> outOrderMap = new HashMap<>();
		Set<String> goodsCodes = engineOilImportVOS.stream().map(EngineOilImportVO::getGoodsCode).collect(Collectors.toSet());
		Map<String, WmsOutOrderSpecs> outOrderSpecsMap = new HashMap<>();
		if(BeanUtils.isNotEmpty(goodsCodes)){
			List<WmsOutOrderSpecs> list = wmsOutOrderSpecsManager.list(new LambdaQueryWrapper<WmsOutOrderSpecs>().in(WmsOutOrderSpecs::getGoodsCode, new ArrayList<>(goodsCodes)));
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
			// Here the warehouse is set on wmsContext, where maintainProductImport uses
			// WhcenterIdHandler.switchTempWhcenterId.
			wmsContext.setTempWhcenterId(whcenterId);

			boolean isSelf = "HHZB".equals(whcenterCode);

			// Rows with the same order number merge into one order object, listed once. Header
			// fields are overwritten by each row, so the last row wins, while detail lines
			// accumulate.
			if (!outOrderMap.containsKey(engineOilImportVO.getOrderNo())) {
				outOrderMap.put(engineOilImportVO.getOrderNo(), new WmsOutOrderVO());
				wmsOutOrderVOS.add(outOrderMap.get(engineOilImportVO.getOrderNo()));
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
			WmsMitsubishiInfoDto wmsMitsubishiInfoDto = wmsMitsubishiInfoDtoList.stream().filter(item ->
					item.getWmsGoods().getGoodsCode().equals(goodsCode) && item.getWmsPartner().getPartnerCode().equals(engineOilImportVO.getShopCode()) && item.getWhcenterId().equals(finalWhcenterId)
			).findFirst().orElse(null);
			if (BeanUtils.isEmpty(wmsMitsubishiInfoDto)) {
				throw new BaseException(I18nUtil.getMessage("WMS_A15FD4B5", LocaleContextHolder.getLocale()));
			}

			wmsOutOrderVO.setProjectId(wmsMitsubishiInfoDto.getProjectId());
			wmsOutOrderVO.setProjectName(wmsMitsubishiInfoDto.getProjectName());
			wmsOutOrderVO.setOwnerName(wmsMitsubishiInfoDto.getOwnerName());
			Assert.isTrue(StringUtil.isEmpty(wmsOutOrderVO.getOwnerId()) || wmsOutOrderVO.getOwnerId().equals(wmsMitsubishiInfoDto.getOwnerId()),
					String.format("\u8ba2\u5355\uff1a%s \u5b58\u5728\u591a\u4e2a\u8d27\u4e3b\uff0c\u4e00\u4e2a\u8ba2\u5355\u53ea\u5141\u8bb8\u7ed1\u5b9a\u4e00\u4e2a\u8d27\u4e3b", engineOilImportVO.getOrderNo()));
			wmsOutOrderVO.setOwnerId(wmsMitsubishiInfoDto.getOwnerId());
			wmsOutOrderVO.setOwnerCode(wmsMitsubishiInfoDto.getOwnerCode());
			wmsOutOrderVO.setPriority(OutPriorityDict.L1.getCode());
			WmsPartner wmsPartner = wmsMitsubishiInfoDto.getWmsPartner();
			wmsOutOrderVO.setReceivePartnerId(wmsPartner.getId());
			wmsOutOrderVO.setReceivePartnerCode(wmsPartner.getPartnerCode());

			wmsOutOrderVO.setReceivePartnerName(wmsPartner.getPartnerName());
			// Receiver, phone and address start from the shop and are replaced by any non-empty
			// row values.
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

			// Demand per warehouse_goods key uses the row's raw quantity, as in the maintenance
			// import.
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
		}
		checkStockQty(wmsStockDtoMap, errorOrderNos, orderNoMap);
		engineOilImportResultVO.setEngineOilImportVOList(engineOilImportVOS);
		engineOilImportResultVO.setErrorOrderNoList(errorOrderNos);
		//excel导入时存在错误订单则直接返回结果
		if (CollectionUtil.isNotEmpty(errorOrderNos) && file != null) {
			return engineOilImportResultVO;
		}

		Map<String, List<String>> genPickTaskOrderIdsMap = new HashMap<>();
		for (WmsOutOrderVO wmsOutOrderVO : wmsOutOrderVOS) {
			boolean genPickTask = isGenPickTask;
			if (errorOrderNos.contains(wmsOutOrderVO.getExternalNo())) {
				wmsOutOrderVO.setRemark(I18nUtil.getMessage("WMS_908F20B0", LocaleContextHolder.getLocale()));
				genPickTask = Boolean.FALSE;
			}
			String orderId = genOutOrder(wmsOutOrderVO, false, errorMsg);
			if (genPickTask) {
				if (genPickTaskOrderIdsMap.containsKey(wmsOutOrderVO.getWhcenterId())) {
					genPickTaskOrderIdsMap.get(wmsOutOrderVO.getWhcenterId()).add(orderId);
				} else {
					List<String> genPickTaskOrderIds = new ArrayList<>();
					genPickTaskOrderIds.add(orderId);
					genPickTaskOrderIdsMap.put(wmsOutOrderVO.getWhcenterId(), genPickTaskOrderIds);
				}
			}
		}
		// Same per-warehouse wave step as the maintenance import: reload, mark PENDING_PICKUP,
		// make tasks, save.
		genPickTaskOrderIdsMap.forEach((mapWhcenterId, orderIds) -> {
			wmsContext.setTempWhcenterId(mapWhcenterId);
			List<WmsOutOrder> wmsOutOrders = lambdaQuery().in(WmsOutOrder::getId, orderIds).list();
			wmsOutOrders.forEach(wmsOutOrder -> wmsOutOrder.setOrderStatus(WmsOutOrderStatusDict.PENDING_PICKUP.getCode()));
			List<WmsOutOrderDetail> pickDetails = wmsOutOrderDetailManager.lambdaQuery().in(WmsOutOrderDetail::getOrderId, orderIds).list();
			wmsOutPickTaskManager.waveGenOutPickTask(wmsOutOrders, pickDetails, errorMsg);
			updateBatchById(wmsOutOrders);
		});
		wmsContext.clearTempWhcenterId();

		if (errorMsg.length() > 0) {
			throw new BaseException(errorMsg.toString());
		}
		return engineOilImportResultVO;
	}

    /**
     * 确认出库
     *
     * @param orderIds 出库单id
     */
    @Override
    @Transactional
    public void confirmShip(List<String> orderIds) throws Exception {
        // Ships pending orders without a picking step. Each task's picked quantity is set to its
        // assigned quantity at its planned location and the task is marked EXECUTED, then pallet
        // stock is debited with T203 history rows. All orders must share one warehouse, be
        // PENDING_PICKUP, lie outside the HHZB center and have one of three out types; they are
        // read with warehouse filtering off so the single-warehouse rule can be checked before any
        // scope is set.
        List<WmsOutOrder> list = new ArrayList<>();
        try (WhcenterIdIgnoreResult ignore = WhcenterIdHandler.setThreadLocalIgnore()) {
            list = this.lambdaQuery().in(WmsOutOrder::getId, orderIds).list();
        }
        //进行出库单的仓库中心信息判断
        Set<String> collect = list.stream().map(WmsOutOrder::getWhcenterId).collect(Collectors.toSet());
        // No matching orders gives an empty set, which passes this check; the explicit empty check
        // below catches that case.
        if (collect.size() > 1) {
            throw new BaseException(I18nUtil.getMessage("WMS_3C70337C", LocaleContextHolder.getLocale()));
        }
        //判断出库单类型
        list.forEach(outOrder -> {
            if (WmsOutOrderTypeDict.ORDER_PICKING_AND_SHIPPING.getCode().equals(outOrder.getOrderType())) {
                throw new BaseException(I18nUtil.getMessage("WMS_2619F5E1", LocaleContextHolder.getLocale()));
            }
        });
        // orderIds has to match at least one order. After the check above, the first order's
        // center stands for the whole batch.
        if (list.isEmpty()) {
            throw new BaseException(I18nUtil.getMessage("WMS_4DB0C524", LocaleContextHolder.getLocale()));
        }
        wmsContext.setTempWhcenterId(list.get(0).getWhcenterId());
        // The HHZB center is looked up by code only to compare its id; a failed lookup aborts with
        // the service's message.
        CommonResult<WmsWhcenter> whcenterCommonResult = wmsWhcenterFeignClient.getByCode("HHZB");
        if (!whcenterCommonResult.getState()) {
            throw new BaseException(whcenterCommonResult.getMessage());
        }
        WmsWhcenter byCode = whcenterCommonResult.getValue();
        for (WmsOutOrder outOrder : list) {
            //待拣货状态才能确认出库
            if (!WmsOutOrderStatusDict.PENDING_PICKUP.getCode().equals(outOrder.getOrderStatus())) {
                throw new BaseException(I18nUtil.getMessage("WMS_A54AEE39", LocaleContextHolder.getLocale()));
            }
            //HHZB仓库中心的出库单不能确认出库
            if (outOrder.getWhcenterId().equals(byCode.getId())) {
                throw new BaseException(I18nUtil.getMessage("WMS_33B8D54E", LocaleContextHolder.getLocale()));
            }
            //检验单据出库类型   //保养产品出库:MAINTAIN_PRODUCT_OUT //机油出库:ENGINE_OIL_OUT //东本机油出库:DONGBEN_ENGINE_OIL
            if (!WhOutTypeDict.MAINTAIN_PRODUCT_OUT.getCode().equals(outOrder.getOutType())
                    && !WhOutTypeDict.ENGINE_OIL_OUT.getCode().equals(outOrder.getOutType()) && !WhOutTypeDict.DONGBEN_ENGINE_OIL.getCode().equals(outOrder.getOutType())) {
                throw new BaseException(I18nUtil.getMessage("WMS_EFD977AE", LocaleContextHolder.getLocale()));
            }
        }
        // 将所有出库单修改成出库状态
        list.forEach(outOrder -> {
            outOrder.setCompleteTime(LocalDateTime.now());
            outOrder.setOrderStatus(WmsOutOrderStatusDict.OUTBOUND.getCode());
        });
        // 将出库单明细的出库数量修改
        wmsOutOrderDetailManager.updateOutboundQty(orderIds);
        Map<String, List<WmsOutOrder>> orderMap = list.stream().collect(Collectors.groupingBy(WmsOutOrder::getId));
        //批量更新出库单
        this.updateBatchById(list);
        //获取出库任务
        List<WmsOutPickTask> wmsOutPickTasks = wmsOutPickTaskManager.queryByOrderIds(orderIds);
        // Every task of these orders is updated, with no filter on task state.
        wmsOutPickTasks.forEach(wmsOutPickTask -> {
            wmsOutPickTask.setPickedNum(wmsOutPickTask.getAssignedNum());
            wmsOutPickTask.setRealLocationCode(wmsOutPickTask.getOutLocation());
            wmsOutPickTask.setPickTime(LocalDateTime.now());
            wmsOutPickTask.setState(OutPickTaskStateDict.EXECUTED.getCode());
        });

        //将出库数量 更新到任务明细中
        wmsOutPickTaskManager.updateBatchById(wmsOutPickTasks);

        //修改库存数量
        List<WmsStockHistory> wmsStockHistoryList = new ArrayList<>();
        Map<String, List<WmsOutPickTask>> collect1 = wmsOutPickTasks.stream().collect(Collectors.groupingBy(WmsOutPickTask::getStockId));

        //批量查询库存
        List<String> stockIds = wmsOutPickTasks.stream().map(WmsOutPickTask::getStockId).collect(Collectors.toList());
        CommonResult<List<WmsStock>> stockListResult = wmsStockFeignClient.queryStockByIds(stockIds);
        if (!stockListResult.getState()) {
            throw new BaseException(I18nUtil.getMessage("WMS_F601E8F6", LocaleContextHolder.getLocale()));
        }

        List<WmsStock> wmsStockList = stockListResult.getValue();
        for (WmsStock wmsStock : wmsStockList) {
            String key = wmsStock.getId();
            if (collect1.containsKey(key)) {
                // Same running before-quantity as in oneClickShipping: totalQty 50 with tasks
                // picking 8 then 12 records 50 to 42 and 42 to 30.
                AtomicLong num = new AtomicLong(wmsStock.getTotalQty().longValue());
                List<WmsOutPickTask> tasks = collect1.get(key);
                for (WmsOutPickTask wmsOutPickTask : tasks) {
                    long originalQty = num.getAndAdd(wmsOutPickTask.getPickedNum().negate().longValue());
                    wmsStock.setOriginalQty(BigDecimal.valueOf(originalQty));

                    WmsOutOrder wmsOutOrder = orderMap.get(wmsOutPickTask.getOrderId()).get(0);
                    //创建出库历史
                    WmsStockHistory wmsStockHistory = getWmsStockHistory(wmsOutPickTask, wmsStock);
                    // The business type set by getWmsStockHistory is overwritten with T203 for
                    // this path.
                    wmsStockHistory.setBusinessType(BusinessTypeEnum.T203.getCode());
                    wmsStockHistoryList.add(wmsStockHistory);

                    // Unlike oneClickShipping, the out-lock drops by every task's assignedNum, not
                    // once per pallet and order. For example, out-lock 20 with tasks assigned 8
                    // and 12 ends at 0.
                    wmsStock.setOutLockQty(wmsStock.getOutLockQty() - wmsOutPickTask.getAssignedNum().longValue());
                    wmsStock.setTotalQty(wmsStock.getTotalQty() - wmsOutPickTask.getPickedNum().longValue());
                }
            }
        }
        //更新库存
        wmsStockFeignClient.updateBatchAndReleaseLocation(wmsStockList);
        //批量生成流转历史
        wmsStockHistoryFeignClient.saveBatch(wmsStockHistoryList);
    }

    /**
     * Builds the data for the ship-out PDF and the line-level Excel for several orders. Each order
     * becomes one deliveryList map with header fields, lines, a box total and a base64 barcode,
     * and each line also becomes an export row. All orders must share one out type, which picks
     * the template.
     */
    private PrintShipOutOrderVO printShipOutOrder(List<String> orderIds) throws IOException {
        PrintShipOutOrderVO printShipOutOrderVO = new PrintShipOutOrderVO();
        try {
            //指定打印模板
            String templateName = "";
            Map<String, Object> pdfData = new HashMap<>();
            List<Map<String, Object>> deliveryList = new ArrayList<>();
            List<WmsOutOrderDetailExportVO> allWmsOutOrderDetailExportVOList = new ArrayList<>();
            Set<String> outTypeSet = new HashSet<>();
            //获取多个出库单打印信息 循环获取单个出库单打印信息并合并
            for (int i = 0; i < orderIds.size(); i++) {
                String orderId = orderIds.get(i);
                //明细数据列表
                List<Map<String, Object>> prepareDataList = new ArrayList<>();
                WmsOutOrderPrintVO wmsOutOrderPrintVO = queryPrintOutOrder(orderId);
                //不同模版之间不可以混合，需要判断出库单的出库类型是否一致
                outTypeSet.add(wmsOutOrderPrintVO.getOutType());
                // A second distinct out type aborts the whole batch, because every order is
                // rendered with the one template picked below.
                if (outTypeSet.size() > 1){
                    throw new BaseException(I18nUtil.getMessage("WMS_C7A105F2",
                            LocaleContextHolder.getLocale()));
                }
                String title = "";
                // The template is chosen from the first order only and later orders reuse it,
                // which the single-type check keeps consistent. An out type outside the three
                // known ones fails with a localized message.
                if (StringUtil.isEmpty(templateName)){
                    //发动机油
                    if (WhOutTypeDict.ENGINE_OIL_OUT.getCode().equals(wmsOutOrderPrintVO.getOutType())) {
                        title = I18nUtil.getMessage("WMS_A74D02F4",
                                LocaleContextHolder.getLocale());
                        templateName = "GQCQKPJYSHD.ftl";
                    }
                    //维护产品出库
                    if (WhOutTypeDict.MAINTAIN_PRODUCT_OUT.getCode().equals(wmsOutOrderPrintVO.getOutType())) {
                        templateName = "GQCQYHYPSHD.ftl";
                        title = I18nUtil.getMessage("WMS_BC5CF9BC",
                                LocaleContextHolder.getLocale());
                    }
                    //东本发动机油
                    if (WhOutTypeDict.DONGBEN_ENGINE_OIL.getCode().equals(wmsOutOrderPrintVO.getOutType())) {
                        templateName = "SPZSJFHQD.ftl";
                    }
                    if (StringUtil.isEmpty(templateName)){
                        throw new BaseException(I18nUtil.getMessage("WMS_D3D89A99",
                                LocaleContextHolder.getLocale()));

                    }
                }
                // The title is set again for every order, since the block above runs only for the
                // first.
                if (WhOutTypeDict.ENGINE_OIL_OUT.getCode().equals(wmsOutOrderPrintVO.getOutType())) {
                    title = I18nUtil.getMessage("WMS_A74D02F4",
                            LocaleContextHolder.getLocale());
                }
                //维护产品出库
                if (WhOutTypeDict.MAINTAIN_PRODUCT_OUT.getCode().equals(wmsOutOrderPrintVO.getOutType())) {
                    title = I18nUtil.getMessage("WMS_BC5CF9BC",
                            LocaleContextHolder.getLocale());
                }
                //东本发动机油
                if (WhOutTypeDict.DONGBEN_ENGINE_OIL.getCode().equals(wmsOutOrderPrintVO.getOutType())) {
                    title = I18nUtil.getMessage("WMS_C2DD670D",
                            LocaleContextHolder.getLocale());
                }
                //取外部单号
                String externalNo = wmsOutOrderPrintVO.getExternalNo();
                //取平台单号
                String externalOrderNo = wmsOutOrderPrintVO.getExternalNo();
                // Unless the owner name equals one fixed literal, externalNo gets the HHL plus
                // today's yyyyMMdd prefix.
                if (!"示例商贸集团".equals(wmsOutOrderPrintVO.getOwnerName())) {
                    externalNo = String.format("HHL%s%s", TimeUtil.getCurrentDate("yyyyMMdd"), externalNo);
                }
                //明细里包含商品992S0079时平台单号不加HHL前缀
                boolean hasFussOil = wmsOutOrderPrintVO.getWmsOutOrderDetails() != null && wmsOutOrderPrintVO.getWmsOutOrderDetails().stream()
                        .anyMatch(detail -> "992S0079".equals(detail.getGoodsCode()));
                // externalOrderNo gets the same prefix, which is also skipped when a line holds
                // the goods code named above.
                if (!"示例商贸集团".equals(wmsOutOrderPrintVO.getOwnerName()) && !hasFussOil) {
                    externalOrderNo = String.format("HHL%s%s", TimeUtil.getCurrentDate("yyyyMMdd"), externalOrderNo);
                }
                //主数据
                Map<String, Object> mainData = new HashMap<>();
                mainData.put("projectName", wmsOutOrderPrintVO.getProjectName());
                mainData.put("externalNo", externalNo);
                mainData.put("externalOrderNo", externalOrderNo);
                mainData.put("outOrderNo", wmsOutOrderPrintVO.getOutOrderNo());
                mainData.put("orderTime", wmsOutOrderPrintVO.getOrderTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                mainData.put("priorityName", OutPriorityDict.getDescByPriority(wmsOutOrderPrintVO.getPriority()));
                mainData.put("receivePartnerName", wmsOutOrderPrintVO.getReceivePartnerName());
                //接收方编号为空时按接收方ID查询编号
                String receivePartnerCode = wmsOutOrderPrintVO.getReceivePartnerCode();
                // A missing receiving partner code is fetched by partner id; a failed fetch
                // aborts.
                if (StringUtil.isEmpty(receivePartnerCode)){
                    CommonResult<WmsPartner> wmsPartnerCommonResult = wmsPartnerFeignClient.getDetail(wmsOutOrderPrintVO.getReceivePartnerId());
                     if (!wmsPartnerCommonResult.getState()){
                         throw new BaseException(I18nUtil.getMessage("WMS_C280719F",
                                 LocaleContextHolder.getLocale()));
                     }else {
                         WmsPartner wmsPartner = wmsPartnerCommonResult.getValue();
                         receivePartnerCode = wmsPartner.getPartnerCode();
                     }
                }
                // The owner's partner record supplies the shipper and carrier names.
                CommonResult<WmsPartner> partner  = wmsPartnerFeignClient.getDetail(wmsOutOrderPrintVO.getOwnerId());
                WmsPartner wmsPartner = partner.getValue();
                mainData.put("receivePartnerCode", receivePartnerCode);
                mainData.put("receiver", wmsOutOrderPrintVO.getReceiver());
                mainData.put("contactInfo", wmsOutOrderPrintVO.getContactInfo());
                mainData.put("shipperName", wmsPartner.getShipperName());
                mainData.put("carrierName", wmsPartner.getCarrierName());
                //特定发货方时替换标题
                if (title.contains(I18nUtil.getMessage("WMS_316B4296",
                        LocaleContextHolder.getLocale()))){
                    // The title is swapped for a third localized title when it contains one
                    // localized fragment and the owner's shipper name contains another.
                    if (wmsPartner.getShipperName().contains(I18nUtil.getMessage("WMS_5EDEE2D0",
                            LocaleContextHolder.getLocale()))){
                        title = I18nUtil.getMessage("WMS_8D0C8FBF",
                                LocaleContextHolder.getLocale());
                    }
                }
                mainData.put("title", title);
                mainData.put("receiveAddress", wmsOutOrderPrintVO.getReceiveAddress());
                mainData.put("id", wmsOutOrderPrintVO.getId());
                mainData.put("shipLocationName", wmsOutOrderPrintVO.getShipLocationName());

                // One clock reading feeds three formats: a full timestamp for the sheet,
                // yyyy/MM/dd for the export date, and yyyyMMdd for waybill prefixes.
                Date date = new Date();
                String date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                String date2 = new SimpleDateFormat("yyyy/MM/dd").format(date);
                String date3 = new SimpleDateFormat("yyyyMMdd").format(date);
                mainData.put("currentDate",date1);
                //明细数据列表
               List<WmsOutOrderDetailExportVO> wmsOutOrderDetailExportVOList = new ArrayList<>();
               // Goods are fetched once per order to read the snp and kit flags used for bottle
               // counts.
               List<String> goodsIds =wmsOutOrderPrintVO.getWmsOutOrderDetails().stream().map(WmsOutOrderDetail::getGoodsId).collect(Collectors.toList());
               List<WmsGoods> wmsGoodsList =  wmsGoodsFeignClient.listByIds(goodsIds);
               Map<String, WmsGoods> wmsGoodsMap = wmsGoodsList.stream()
                       .collect(Collectors.toMap(   WmsGoods::getId,
                               Function.identity(),
                               (k1, k2) -> k2  // 处理 ID 重复（取后者）
                       ));
               BigDecimal totalBoxCount = BigDecimal.ZERO;
                for (int j = 0; j < wmsOutOrderPrintVO.getWmsOutOrderDetails().size(); j++) {
                    WmsOutOrderDetail wmsOutOrderDetail = wmsOutOrderPrintVO.getWmsOutOrderDetails().get(j);

                    String unit = "PCS";
                    // Without a spec row, the box count is orderQty divided by the line's spec,
                    // rounded half-up to two places and then up to a whole box: 25 over 12 is
                    // 2.08, giving 3. A non-numeric spec throws NumberFormatException and a spec
                    // of 0 throws ArithmeticException.
                    String snpStr = wmsOutOrderDetail.getSpec();
                    String packQty = "PCS/箱";
                    //箱数
                    BigDecimal boxCount = wmsOutOrderDetail.getOrderQty().divide(new BigDecimal(wmsOutOrderDetail.getSpec()), 2, RoundingMode.HALF_UP).setScale(0, RoundingMode.CEILING);
                    // A spec row overrides: the quantity is divided by its spec (1 when null),
                    // multiplied by its suite and rounded up. 10 with spec 4 and suite 3 gives
                    // 2.50 times 3 = 7.50, so 8. The two-place rounding comes first, so 1 with
                    // spec 3 and suite 3 gives 0.33 times 3 = 0.99, so 1. Specs are fetched once
                    // per line.
                    WmsOutOrderSpecs outOrderSpecs = wmsOutOrderSpecsManager.getByGoodsCode(wmsOutOrderDetail.getGoodsCode());
                    if (outOrderSpecs != null) {
                        snpStr = (outOrderSpecs.getSpec() == null? "1" : String.valueOf(outOrderSpecs.getSpec().intValue()));
                        //箱数 数量/箱规*套数
                        boxCount = wmsOutOrderDetail.getOrderQty().divide(new BigDecimal(snpStr), 2, RoundingMode.HALF_UP).multiply(outOrderSpecs.getSuite()).setScale(0, RoundingMode.CEILING);
                    }

                    Map<String, Object> data = new HashMap<>();
                    data.put("no", j + 1);
                    data.put("goodsCode", wmsOutOrderDetail.getGoodsCode());
                    data.put("goodsName", wmsOutOrderDetail.getGoodsName());
                    data.put("snp", snpStr);
                    data.put("orderQty", wmsOutOrderDetail.getOrderQty());
                    // For a DRAFT order, the allocated column shows the order quantity.
                    data.put("allocatedQty",WmsOutOrderStatusDict.DRAFT.getCode().equals(wmsOutOrderPrintVO.getOrderStatus())?wmsOutOrderDetail.getOrderQty():wmsOutOrderDetail.getAllocatedQty());
                    data.put("packageQty",wmsOutOrderDetail.getPackageQty());
                    data.put("packQty", packQty);
                    data.put("unit", unit);
                    data.put("boxCount", boxCount);
                    //箱数累计
                    totalBoxCount = totalBoxCount.add(boxCount);
                    //货物状态描述
                    data.put("goodsState", GoodsStateEnum.getDescByState(wmsOutOrderDetail.getGoodsState()));
                    data.put("specifyBatch",wmsOutOrderDetail.getSpecifyBatch());
                    //指定库位
                    data.put("specifyLocationInfo", getSpecifyLocationInfo(wmsOutOrderDetail, wmsOutOrderPrintVO));
                    prepareDataList.add(data);


                    // The waybill follows the same fixed-owner rule with the compact date; an
                    // empty external number leaves only the prefix.
                    String waybillNo = wmsOutOrderPrintVO.getExternalNo(); // 快递单号兜底
                    String ownerName = wmsOutOrderPrintVO.getOwnerName();
                    // 货主不是指定公司时，单号加 HHL 前缀
                    if (!"示例商贸集团".equals(ownerName)) {
                        waybillNo = String.format("HHL%s%s", date3,
                                StringUtil.isEmpty(waybillNo) ? "" : waybillNo);
                    }
                    // Bottles follow the kit rule: a kit multiplies by snp, so 6 with snp 12 gives
                    // 72.
                    int  bottleNum  = wmsOutOrderDetail.getOrderQty().intValue(); //瓶数
                   //套件商品的瓶数按 snp 折算
                    int  snp = 1 ;
                    if (wmsGoodsMap.containsKey(wmsOutOrderDetail.getGoodsId())) {
                         WmsGoods wmsGoods = wmsGoodsMap.get(wmsOutOrderDetail.getGoodsId());
                         snp = wmsGoods.getSnp();
                         if ("1".equals(wmsGoods.getKit())) {
                             bottleNum = bottleNum * snp;
                         }
                    }
                    // The export's box number uses integer division by the line's spec, unlike the
                    // rounded-up boxCount on the PDF: 25 over 12 gives 2 here and 3 there.
                    WmsOutOrderDetailExportVO wmsOutOrderDetailExportVO  = new WmsOutOrderDetailExportVO();
                    wmsOutOrderDetailExportVO
                            .setOutDate(date2)
                            // 客户编号
                            .setShopCode(receivePartnerCode)
                            // 接收方名称
                            .setShopName(wmsOutOrderPrintVO.getReceivePartnerName())
                            //发票号（运单号）
                            .setInvoiceNo(wmsOutOrderPrintVO.getExternalNo())
                            //订单日期
                            .setOrderDate(wmsOutOrderPrintVO.getOrderTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")))
                            //商品编码
                            .setGoodsCode(wmsOutOrderDetail.getGoodsCode())
                            //商品名称
                            .setGoodsName(wmsOutOrderDetail.getGoodsName())
                            //箱数
                            .setBoxNum(wmsOutOrderDetail.getOrderQty().intValue() / Integer.parseInt(wmsOutOrderDetail.getSpec()))
                            //套数
                            .setSetNum(wmsOutOrderDetail.getOrderQty().intValue())
                            //接受人
                            .setReceiver(wmsOutOrderPrintVO.getReceiver())
                            //联系号码
                            .setPhone(wmsOutOrderPrintVO.getContactInfo())
                            //收货地址
                            .setAddress(wmsOutOrderPrintVO.getReceiveAddress())
                            //目的地
                            .setDestination(wmsOutOrderPrintVO.getProvince())
                            //出库仓库
                            .setWarehouse(wmsOutOrderPrintVO.getWarehouseName())
                            //瓶数
                            .setBottleNum(bottleNum)
                            .setWaybillNo(waybillNo);
                    // The warehouse name is rewritten on every line, so an order with no lines
                    // never sets it.
                    mainData.put("warehouseName",wmsOutOrderPrintVO.getWarehouseName());
                    wmsOutOrderDetailExportVOList.add(wmsOutOrderDetailExportVO);
                }
                // totalBoxCount is the sum of the rounded per-line box counts.
                mainData.put("totalBoxCount",totalBoxCount);
                // 生成条码图片
                String qrCodeContent = wmsOutOrderPrintVO.getExternalNo();
                // A 400 by 70 barcode of the external number goes into the template as base64 PNG
                // text; a blank external number puts an empty string.
                if (StringUtil.isNotEmpty(qrCodeContent)) {
                    // 生成条码BufferedImage
                    BufferedImage qrCodeImage = QRCodeUtil.generateBarcodeImage(qrCodeContent, 400, 70);

                    // 将BufferedImage转换为Base64编码字符串
                    ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
                    ImageIO.write(qrCodeImage, "png", byteArrayOut);
                    String base64QrCode = Base64.getEncoder().encodeToString(byteArrayOut.toByteArray());
                    mainData.put("qrCode", base64QrCode);
                }else {
                    // 没有条码内容时放入空值
                    mainData.put("qrCode", "");
                }

                mainData.put("outOrderDetailList", prepareDataList);
                // Overwritten per order, so the download file names use the last order's
                // warehouse.
                printShipOutOrderVO.setWhareHouseName(wmsOutOrderPrintVO.getWarehouseName());
                deliveryList.add(mainData);
                allWmsOutOrderDetailExportVOList.addAll(wmsOutOrderDetailExportVOList);
            }
            // The template receives one map whose deliveryList holds one page map per order.
            pdfData.put("deliveryList", deliveryList);
            printShipOutOrderVO.setData(pdfData);
            printShipOutOrderVO.setTemplateName(templateName);
            printShipOutOrderVO.setWmsOutOrderDetailExportVOList(allWmsOutOrderDetailExportVOList);
            return printShipOutOrderVO;
        }   catch (WriterException | IOException e) {
            throw new BaseException(e);
        } catch (BaseException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Single-order variant of batchPrintShipOutOrder. With one order, printShipOutOrder either
     * picks a template or throws, so the PDF is always rendered here with no template check.
     */
    @Override
    public void printShipOutOrder(String orderId, HttpServletResponse response) throws IOException {
        try {
            PrintShipOutOrderVO printShipOutOrderVO = printShipOutOrder(Collections.singletonList(orderId));
            List<WmsOutOrderDetailExportVO> wmsOutOrderDetailExportVOList = new ArrayList<>();
            String dateStr = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));

            Workbook workbook2 = ExcelUtils.exportExcel(
            String.format(I18nUtil.getMessage("WMS_8E62E806",
                            LocaleContextHolder.getLocale()), printShipOutOrderVO.getWhareHouseName(), dateStr)
                    ,
                    WmsOutOrderDetailExportVO.class,
                    printShipOutOrderVO.getWmsOutOrderDetailExportVOList());
            String whareHouseName = printShipOutOrderVO.getWhareHouseName();
            //生成pdf文件
            PdfGenerateUtil pdfGenerateUtil = SpringUtil.getBean(PdfGenerateUtil.class);
            InputStream pdfInputStream = pdfGenerateUtil.generateMultiPagePdfToStream(printShipOutOrderVO.getTemplateName(), printShipOutOrderVO.getData());
            InputStream zipInputStream = ExcelZipDownload.compressToZip(pdfInputStream, workbook2,
                    String.format(I18nUtil.getMessage("WMS_5628CAC6",
                             LocaleContextHolder.getLocale()), printShipOutOrderVO.getWhareHouseName(), dateStr),
                    String.format(I18nUtil.getMessage("WMS_BF57A6B3",
                            LocaleContextHolder.getLocale()), whareHouseName, dateStr)
            );

            setDownloadHeader(response, String.format(I18nUtil.getMessage("WMS_5628CAC6",
                    LocaleContextHolder.getLocale()), whareHouseName, dateStr));
            // The zip content type replaces the Excel type set by setDownloadHeader.
            response.setHeader("content-Type", "application/zip");

            IOUtils.copy(zipInputStream, response.getOutputStream());
            response.flushBuffer();

        } catch (IOException e) {
            throw new BaseException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Pages orders that have left picking: DRAFT and PENDING_PICKUP are excluded, and at least one
     * line must have a picked quantity not below its packed quantity. For example, a line picked 5
     * and packed 3 qualifies, and so does one picked 0 and packed 0.
     */
    @Override
    public PageList<WmsOutOrder> queryPackingPage(QueryFilter<WmsOutOrder> queryFilter) {
        PageBean pageBean = queryFilter.getPageBean();
        QueryWrapper<WmsOutOrder> wrapper = convert2Wrapper(queryFilter, WmsOutOrder.class);
        // Double-brace initialization builds the excluded-status list as an anonymous ArrayList
        // subclass.
        List<String> notStatusList = new ArrayList<String>() {
            {
                // 待波次
                add(WmsOutOrderStatusDict.DRAFT.getCode());
                // 待挑拣
                add(WmsOutOrderStatusDict.PENDING_PICKUP.getCode());

            }
        };
        wrapper.notIn("ORDER_STATUS_",notStatusList);
        wrapper.exists("SELECT 1 FROM WMS_OUT_ORDER_DETAIL B WHERE WMS_OUT_ORDER.ID_=B.ORDER_ID_ AND B.PICKED_QTY_>=B.PACKED_QTY_");

        // Runs through the mapper's own queryPackingPage statement with the wrapper's conditions.
        IPage<WmsOutOrder> result = this.getBaseMapper().queryPackingPage(convert2IPage(pageBean), wrapper);
        return new PageList<>(result);
    }

    /**
     * Sets a new status and update time for the given orders, and the packed-finish time only when
     * the new status is PACKED. Ids are split into chunks of 1000, OR'ed inside one AND group,
     * which keeps each IN list within the 1000-item limit some databases set; 2500 ids become IN
     * lists of 1000, 1000 and 500.
     */
    @Override
    public void updateOrderStatus(Collection<String> orderIds, WmsOutOrderStatusDict orderStatus) {
        LambdaUpdateWrapper<WmsOutOrder> wrap = Wrappers.<WmsOutOrder>lambdaUpdate()
                .set(WmsOutOrder::getOrderStatus, orderStatus.getCode())
                .set(WmsOutOrder::getUpdateTime, LocalDateTime.now())
                .set(WmsOutOrderStatusDict.PACKED.equals(orderStatus), WmsOutOrder::getPackedFinishedTime, LocalDateTime.now())
                .and(w -> {
                    CollUtil.split(orderIds, 1000)
                            .forEach(ids -> {
                                w.or()
                                        .in(WmsOutOrder::getId, ids);
                            });
                });
        this.update(wrap);
    }

    /**
     * Applies shipping details from import rows to orders matched by external number. Rows are
     * validated first and all errors are raised at once, each prefixed by its sheet row number;
     * rows whose external number matches no order are ignored.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importExpressData(List<WmsOrderExpressImportVO> datas) {
        if (CollUtil.isEmpty(datas)) {
            return;
        }
        List<String> errorMsgs = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            List<String> msg = new ArrayList<>();
            WmsOrderExpressImportVO vo = datas.get(i);
            // A blank transport type collects two messages, blank and invalid, because the
            // allowed-value check also fails on blank.
            if (StrUtil.isBlank(vo.getTransportType())) {
                msg.add(I18nUtil.getMessage("WMS_4DD3DBF1", LocaleContextHolder.getLocale()));
            }
            if (!StrUtil.equalsAny(vo.getTransportType(), I18nUtil.getMessage("WMS_705D54DB", LocaleContextHolder.getLocale()), I18nUtil.getMessage("WMS_CCBB7801", LocaleContextHolder.getLocale()))) {
                msg.add(I18nUtil.getMessage("WMS_188A9110", LocaleContextHolder.getLocale()));
            }
            if (StrUtil.isBlank(vo.getExternalNo())) {
                msg.add(I18nUtil.getMessage("WMS_96AA6B98", LocaleContextHolder.getLocale()));
            }
            if (CollUtil.isNotEmpty(msg)) {
                // Row numbers are the index plus two, one for the header and one for 1-based
                // counting, so the third data row (index 2) is reported as row 4.
                errorMsgs.add(String.format(I18nUtil.getMessage("WMS_9512D255", LocaleContextHolder.getLocale()),i + 2, CollUtil.join(msg, "、")));
            }
        }

        if (CollUtil.isNotEmpty(errorMsgs)) {
            log.error("数据错误：{}", String.join("<br>", errorMsgs));
            throw new BaseException(String.join("<br>", errorMsgs));
        }
        // Duplicate external numbers keep the last row.
        Map<String, WmsOrderExpressImportVO> dataMap = datas.stream().filter(m -> StrUtil.isNotBlank(m.getExternalNo())).collect(Collectors.toMap(WmsOrderExpressImportVO::getExternalNo, Function.identity(), (k1, k2) -> k2));
        List<String> externalNos = datas.stream().map(WmsOrderExpressImportVO::getExternalNo).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toList());
        // External numbers are queried in OR'ed chunks of 1000, the same pattern as
        // updateOrderStatus.
        LambdaQueryWrapper<WmsOutOrder> outOrderQueryWrap = Wrappers.lambdaQuery(WmsOutOrder.class)
                .and(w -> CollUtil.split(externalNos, 1000)
                        .forEach(externalNoList -> {
                            w.or()
                                    .in(WmsOutOrder::getExternalNo, externalNoList);
                        }));

        List<WmsOutOrder> list = this.list(outOrderQueryWrap);

        // Every order with a matching external number is updated, so several orders that share one
        // number all take the same row.
        for (WmsOutOrder wmsOutOrder : list) {
            WmsOrderExpressImportVO importVo = dataMap.get(wmsOutOrder.getExternalNo());
            // Validation has already limited the type to the two localized values, so the first
            // maps to LOGISTICS and the other to EXPRESS.
            wmsOutOrder.setTransportType(BooleanUtil.toString(StrUtil.equals(importVo.getTransportType(), I18nUtil.getMessage("WMS_705D54DB", LocaleContextHolder.getLocale())), TransportTypeDict.LOGISTICS.getCode(), TransportTypeDict.EXPRESS.getCode()));
            wmsOutOrder.setTransportCompany(importVo.getTransportCompany());
            wmsOutOrder.setSaleOrderNo(importVo.getSaleOrderNo());
            wmsOutOrder.setReceiveAddress(importVo.getReceiveAddress());
            wmsOutOrder.setReceiver(importVo.getReceiver());
            wmsOutOrder.setContactInfo(importVo.getContactInfo());
            wmsOutOrder.setShortName(importVo.getShortName());
            wmsOutOrder.setAmount(importVo.getAmount());
            wmsOutOrder.setSettleType(importVo.getSettleType());
            wmsOutOrder.setProvince(importVo.getProvince());
            wmsOutOrder.setCity(importVo.getCity());
            wmsOutOrder.setCounty(importVo.getCounty());
        }

        // All matched orders are written in one batch update.
        this.updateBatchById(list);


    }

    /**
     * 按打包码查询出库单
     *
     * @param cartonNo 打包码
     */
    @Override
    public List<WmsOutOrder> queryByCartonNo(String cartonNo) {
        return this.getBaseMapper().queryByCartonNo(cartonNo);
    }

    /**
     * Cancels orders together with their lines and pick tasks. If any order is DRAFT or OUTBOUND,
     * an error result is returned and nothing is changed; any other status, CANCELLED included, is
     * cancelled. Ids with no stored order are simply absent from the status check.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult<String> cancelOutOrder(List<String> orderIds) {

        List<WmsOutOrder> wmsOutOrders = this.listByIds(orderIds);
        long count = wmsOutOrders.stream().filter(m -> CollUtil.contains(Arrays.asList(WmsOutOrderStatusDict.DRAFT.getCode(), WmsOutOrderStatusDict.OUTBOUND.getCode()), m.getOrderStatus())).count();
        if (count > 0) {
            return CommonResult.error(I18nUtil.getMessage("WMS_1F7977C3", LocaleContextHolder.getLocale()));
        }
        // The updater id and name come from the current user; with no current user this throws
        // NullPointerException.
        IUser currentUser = ContextUtil.getCurrentUser();
        //修改出库单状态
        LambdaUpdateWrapper<WmsOutOrder> orderWrap = Wrappers.lambdaUpdate(WmsOutOrder.class).set(WmsOutOrder::getUpdateTime, LocalDateTime.now())
                .set(WmsOutOrder::getUpdateBy, currentUser.getUserId())
                .set(WmsOutOrder::getUpdaterName, currentUser.getFullname())
                .set(WmsOutOrder::getOrderStatus, WmsOutOrderStatusDict.CANCELLED.getCode())
                .and(w -> {
                    CollUtil.split(orderIds, 1000)
                            .forEach(orderId -> {
                                w.or()
                                        .in(WmsOutOrder::getId, orderId);
                            });
                });
        this.update(orderWrap);
        //取消出库单明细
        wmsOutOrderDetailManager.cancelOutOrderDetailByOrderIds(orderIds);
        //取消拣货任务
        List<WmsOutPickTask> wmsOutPickTasks = wmsOutPickTaskManager.queryByOrderIds(orderIds);
        // Pick tasks are loaded for every requested id and handed to the pick-task manager to
        // cancel.
        wmsOutPickTaskManager.cancelTasks(wmsOutPickTasks);
        return CommonResult.ok();
    }
}
