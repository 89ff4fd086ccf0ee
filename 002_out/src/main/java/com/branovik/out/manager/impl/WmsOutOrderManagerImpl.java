package com.branovik.out.manager.impl;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.branovik.base.conf.WmsYmlConfig;
import com.branovik.base.context.WmsContext;
import com.branovik.base.exception.BaseException;
import com.branovik.base.handler.WhcenterIdHandler;
import com.branovik.base.handler.WhcenterIdIgnoreResult;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.ProjectBaseManagerImpl;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.wms.ProjectQueryFilterUtil;
import com.branovik.in.feignclient.InOrderFeignClient;
import com.branovik.out.dao.WmsOutOrderDao;
import com.branovik.out.enums.WmsOutOrderStatusDict;
import com.branovik.out.enums.WmsOutOrderTypeDict;
import com.branovik.out.manager.WmsOutOrderDetailManager;
import com.branovik.out.manager.WmsOutOrderManager;
import com.branovik.out.manager.WmsOutOrderSpecsManager;
import com.branovik.out.manager.WmsOutPickTaskManager;
import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.vo.WmsOutOrderDetailVO;
import com.branovik.out.vo.WmsOutOrderVO;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.feignclient.WmsProjectFeignClient;
import com.branovik.store.feignclient.WmsShopWhcenterFeignClient;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.feignclient.WmsStockHistoryFeignClient;
import com.branovik.store.feignclient.WmsSubinvFeignClient;
import com.branovik.store.feignclient.WmsWhcenterFeignClient;
import com.branovik.store.model.WmsWhcenterSubinv;
import com.branovik.uc.api.impl.util.ContextUtil;

import io.jsonwebtoken.lang.Assert;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class WmsOutOrderManagerImpl extends ProjectBaseManagerImpl<WmsOutOrderDao, WmsOutOrder> implements WmsOutOrderManager {
    @Resource
    WmsOutOrderDetailManager wmsOutOrderDetailManager;
    @Resource
    WmsOutPickTaskManager wmsOutPickTaskManager;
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
    @Resource
    InOrderFeignClient inOrderFeignClient;
    @Resource
    WmsContext wmsContext;
    @Resource
    WmsPartnerFeignClient wmsPartnerFeignClient;
    @Resource
    WmsYmlConfig wmsYmlConfig;
    @Resource(name = "asyncExecutor")
    Executor executor;
    @Resource
    WmsOutOrderSpecsManager wmsOutOrderSpecsManager;
    @Resource
    RedisLock redisLock;
    @Resource
    WmsSubinvFeignClient wmsSubinvFeignClient;



    @Override
    public PageList<WmsOutOrder> query(QueryFilter<WmsOutOrder> queryFilter) {
        Map<String, Object> params = queryFilter.getParams();
        // The value must be a Boolean, and a present null is unboxed and throws. Warehouse and
        // project conditions are added to the filter explicitly, so the automatic warehouse id
        // condition is suppressed to keep sub-warehouse rows.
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
                PageBean pageBean = queryFilter.getPageBean();
                IPage<WmsOutOrder> result = baseMapper.selectPage(convert2IPage(pageBean), convert2Wrapper(queryFilter, WmsOutOrder.class));
                return new PageList<>(result);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return super.query(queryFilter);
    }

    @Override
    public List<WmsOutOrder> queryNoPage(QueryFilter<WmsOutOrder> queryFilter) {
        Map<String, Object> params = queryFilter.getParams();
        // Same rule as the paged query: explicit warehouse and project conditions, with the
        // automatic warehouse id condition suppressed.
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
                List<WmsOutOrder> result = baseMapper.selectList(convert2Wrapper(queryFilter, WmsOutOrder.class));
                return result;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return super.queryNoPage(queryFilter);
    }

    @Override
    public void removeByIds(String... ids) {
        try (
                WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore()
        ) {
            // Every id is checked before anything is deleted, so one non-draft order aborts the
            // whole batch.
            for (String id : ids) {
                checkCanRemove(id);
            }
            super.removeByIds(ids);
            // Lines are removed by ORDER_ID_ after their orders, with the warehouse filter still
            // suppressed.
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
     * Only DRAFT orders may be removed. An id with no stored order passes the check.
     */
    private void checkCanRemove(Serializable id) {
        WmsOutOrder wmsOutOrder = get(id);
        if (wmsOutOrder != null && !WmsOutOrderStatusDict.DRAFT.getCode().equals(wmsOutOrder.getOrderStatus()))
            throw new BaseException(I18nUtil.getMessage("WMS_72DAB95C", LocaleContextHolder.getLocale()));
    }

    @Override
    public WmsOutOrder getDetail(String id) {
        // Reads without the warehouse id condition, so an order from any warehouse is returned.
        try (
                WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore()
        ) {
            WmsOutOrder wmsOutOrder = get(id);
            return wmsOutOrder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Transactional
    @Override
    public void createOrUpdate(WmsOutOrder wmsOutOrder) {
        saveOrUpdate(wmsOutOrder);
    }

    @Transactional
    @Override
    public String genOutOrder(WmsOutOrderVO wmsOutOrderVO,Boolean isGenPickTask) throws Exception {
        // 收集错误信息
        StringBuilder errorMsg = new StringBuilder();
        // Errors from this overload are collected and turned into one BaseException only after all
        // work has run.
        String orderId = genOutOrder(wmsOutOrderVO, isGenPickTask, errorMsg);

        // 有错误信息时抛出异常
        if (errorMsg.length() > 0) {
            throw new BaseException(errorMsg.toString());
        }

        return orderId;
    }

    /**
     * This overload does not throw on collected errors. The caller inspects errorMsg.
     */
    @Transactional
    @Override
    public String genOutOrder(WmsOutOrderVO wmsOutOrderVO,Boolean isGenPickTask, StringBuilder errorMsg) throws Exception {



        String userId = ContextUtil.getCurrentUserId();

        String lockKey;
        if (StringUtil.isEmpty(wmsOutOrderVO.getId())) {
            // 创建场景：使用多维度生成唯一锁键
            String whcenterId = wmsOutOrderVO.getWhcenterId();
            String projectId = wmsOutOrderVO.getProjectId();
            String ownerId = wmsOutOrderVO.getOwnerId();
            // 明细统一排序后计算哈希片段
            List<WmsOutOrderDetailVO> details = wmsOutOrderVO.getOutOrderDetailList();

            // Sorting by goods code before hashing makes the same lines in any order give the same
            // MD5, and so the same lock key. The sort reorders the caller's list in place, and a
            // line with a null goods code makes it throw.
            details.sort(Comparator.comparing(WmsOutOrderDetail::getGoodsCode));
            String detailsHash = DigestUtils.md5Hex(JsonUtil.toJson(details));

            // Create key per user, warehouse, project, owner and detail hash, so one user cannot
            // submit an identical new order twice while the lock is held. Edits lock on user and
            // order id.
            lockKey = String.format("wms:out:order:gen:%s:create:%s:%s:%s:%s",
                    userId, whcenterId, projectId, ownerId, detailsHash);

        } else {
            // 编辑场景：基于订单ID加锁
            lockKey = String.format("wms:out:order:gen:%s:update:%s",
                    userId, wmsOutOrderVO.getId());
        }

        // 30 * 1000L gives 30 000 ms, i.e. 30 seconds.
        redisLock.tryLockAndAutoUnLock(
                lockKey,
                I18nUtil.getMessage("WMS_6F792EDB", LocaleContextHolder.getLocale()),
                30 * 1000L
        );


        String whcenterId = wmsOutOrderVO.getWhcenterId();
        wmsContext.setTempWhcenterId(whcenterId);


        Assert.isTrue(StringUtil.isNotEmpty(whcenterId),I18nUtil.getMessage("WMS_AD311F32", LocaleContextHolder.getLocale()));
        Assert.isTrue(StringUtil.isNotEmpty(wmsOutOrderVO.getProjectId()),I18nUtil.getMessage("WMS_9FC2E26B", LocaleContextHolder.getLocale()));
        Assert.isTrue(StringUtil.isNotEmpty(wmsOutOrderVO.getOwnerId()),I18nUtil.getMessage("WMS_03220142", LocaleContextHolder.getLocale()));
        Assert.isTrue(!CollectionUtil.isEmpty(wmsOutOrderVO.getOutOrderDetailList()),I18nUtil.getMessage("WMS_DD9D4C96", LocaleContextHolder.getLocale()));
        Assert.isTrue(wmsOutOrderVO.getOutOrderDetailList().stream().noneMatch(outOrderDetailVO ->StringUtil.isEmpty(outOrderDetailVO.getGoodsState())),I18nUtil.getMessage("WMS_51B9E573", LocaleContextHolder.getLocale()));
        // A line with a non-zero package quantity must have an order quantity of exactly 1. For
        // example, packageQty 5 with orderQty 2 is rejected, and packageQty 0 or null is not
        // checked.
        Assert.isTrue(wmsOutOrderVO.getOutOrderDetailList().stream().noneMatch(outOrderDetailVO -> outOrderDetailVO.getPackageQty() != null && outOrderDetailVO.getPackageQty().compareTo(BigDecimal.ZERO) != 0 && outOrderDetailVO.getOrderQty().compareTo(BigDecimal.ONE) != 0),I18nUtil.getMessage("WMS_64A50060", LocaleContextHolder.getLocale()));
        Assert.isTrue(wmsOutOrderVO.getOutOrderDetailList().stream().noneMatch(outOrderDetailVO -> BeanUtil.isEmpty(outOrderDetailVO.getOrderQty())),I18nUtil.getMessage("WMS_F6288863", LocaleContextHolder.getLocale()));

        List<WmsOutOrderDetailVO> outOrderDetailList = wmsOutOrderVO.getOutOrderDetailList();

        List<WmsWhcenterSubinv> enableList = wmsSubinvFeignClient.getEnableList(whcenterId);
        // Only when the warehouse has enabled subinventories must every line name one. The message
        // lists the offending goods codes joined by a full-width comma.
        if(BeanUtils.isNotEmpty(enableList)){
            //判断所有的货品都设置了子库存
            List<String> errorGoodsCode = outOrderDetailList.stream().filter(outOrderDetailVO -> StringUtil.isEmpty(outOrderDetailVO.getSubInventory())).map(WmsOutOrderDetail::getGoodsCode).collect(Collectors.toList());
            Assert.isTrue(BeanUtils.isEmpty(errorGoodsCode), String.format(I18nUtil.getMessage("WMS_F28B0CB0", LocaleContextHolder.getLocale()), String.join("，", errorGoodsCode)));
        }

        // New orders always start as DRAFT. An edit is allowed only if both the incoming status
        // and the stored status are DRAFT, and an id with no stored order is not blocked.
        if(StringUtil.isEmpty(wmsOutOrderVO.getId())){
            wmsOutOrderVO.setOrderStatus(WmsOutOrderStatusDict.DRAFT.getCode());
        }else{
            WmsOutOrder storedOrder = getDetail(wmsOutOrderVO.getId());
            if(!WmsOutOrderStatusDict.DRAFT.getCode().equals(wmsOutOrderVO.getOrderStatus())
                    || (storedOrder != null && !WmsOutOrderStatusDict.DRAFT.getCode().equals(storedOrder.getOrderStatus()))){
                throw new BaseException(I18nUtil.getMessage("WMS_53C341DF", LocaleContextHolder.getLocale()));
            }
        }

        // Picking-and-shipping orders skip pick-task generation and go straight to OUTBOUND.
        // isGenPickTask is unboxed here, so it must not be null.
        if(isGenPickTask && StringUtil.isNotEmpty(wmsOutOrderVO.getOrderType()) && WmsOutOrderTypeDict.ORDER_PICKING_AND_SHIPPING.getCode().equals(wmsOutOrderVO.getOrderType())){
            isGenPickTask = false;
            wmsOutOrderVO.setOrderStatus(WmsOutOrderStatusDict.OUTBOUND.getCode());
        }












        // Creator name and create time are overwritten on every save, edits included. This throws
        // if there is no current user.
        wmsOutOrderVO.setCreatorName(Objects.requireNonNull(ContextUtil.getCurrentUser()).getFullname());
        wmsOutOrderVO.setCreateTime(LocalDateTime.now());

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
        // fields are copied onto every line and isDelay is reset to 0.
        outOrderDetailList.forEach(outOrderDetailVO -> {
            outOrderDetailVO.setOrderId(wmsOutOrderVO.getId());
            outOrderDetailVO.setProjectId(wmsOutOrderVO.getProjectId());
            outOrderDetailVO.setOwnerId(wmsOutOrderVO.getOwnerId());
            outOrderDetailVO.setWhcenterId(whcenterId);
            outOrderDetailVO.setOwnerName(wmsOutOrderVO.getOwnerName());
            outOrderDetailVO.setCreateTime(wmsOutOrderVO.getCreateTime());
            outOrderDetailVO.setProjectName(wmsOutOrderVO.getProjectName());
            outOrderDetailVO.setIsDelay(0);
        });

        // The copies are new entity objects, so the sort below reorders only these, not the VO
        // list.
        List<WmsOutOrderDetail> wmsOutOrderDetailList = BeanUtil.copyToList(outOrderDetailList, WmsOutOrderDetail.class);

        // 排序规则：先按货品编码(goodsCode)升序排列，
        // 同一货品内按指定维度优先级排列：指定容器 > 指定库位 > 指定批次 > 无指定
        Comparator<WmsOutOrderDetail> comparator = (a, b) -> {
            // 一级排序：按货品编码升序排列
            // 使用Objects.toString处理null值，转为空字符串后比较
            String codeA = Objects.toString(a.getGoodsCode(), "").trim();
            String codeB = Objects.toString(b.getGoodsCode(), "").trim();

            // Null goods codes compare as "" and surrounding spaces are ignored, so " A1" and "A1"
            // tie. A tie is then broken by getSortPriority.
            int goodsCodeCompare = codeA.compareTo(codeB);
            if (goodsCodeCompare != 0) return goodsCodeCompare;

            // 二级排序：按指定维度优先级升序排列（值越小越靠前）
            int priorityA = getSortPriority(a);
            int priorityB = getSortPriority(b);
            return Integer.compare(priorityA, priorityB);

        };

        // 执行排序
        wmsOutOrderDetailList.sort(comparator);
        // All existing lines of the order are deleted before the sorted list is saved, so lines
        // dropped from the request do not survive an edit.
        try (WhcenterIdIgnoreResult ignored = WhcenterIdHandler.setThreadLocalIgnore()) {
            // 先删除订单原有明细，再重新保存
            wmsOutOrderDetailManager.remove(new QueryWrapper<WmsOutOrderDetail>().eq("ORDER_ID_", wmsOutOrderVO.getId()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            WhcenterIdHandler.removeThreadLocalIgnore();
        }
        wmsOutOrderDetailManager.saveOrUpdateBatch(wmsOutOrderDetailList);
        // The pick task is built only after the lines are stored, since it is generated from the
        // order id. Its problems go into errorMsg rather than being thrown here.
        if(isGenPickTask){
            genOutPickTask(wmsOutOrderVO.getId(),errorMsg);
        }
        return  wmsOutOrderVO.getId();
    }
    /**
     * Only the strongest specified dimension counts, and blank or whitespace-only values count as
     * unset. For example, container "C1" plus batch "B1" gives 1, and a location of "  " alone
     * gives 4.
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

        // Same pattern as genOutOrder: the collected errors are thrown as one BaseException at the
        // end.
        genOutPickTask(orderId, errorMsg);

        // 有错误信息时抛出异常
        if (errorMsg.length() > 0) {
            throw new BaseException(errorMsg.toString());
        }
    }


}
