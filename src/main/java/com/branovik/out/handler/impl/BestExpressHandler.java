/*
 * Connects outbound express requests to the Best carrier SDK: applying for a waybill, confirming
 * it, cancelling it, and querying tracking. init fills configMap from the stored express config
 * rows, keyed by content code. Every call then picks row "0" for the oil type or row "1"
 * otherwise, and uses that row both for the SDK Client and for the request credentials. Each write
 * call builds one SDK request from a KdnOrderReqVo, logs it without credentials, executes it, and
 * records the outcome through the inherited log method before wrapping it in a CommonResult. Trace
 * queries turn the carrier's step lists into route steps, plus a collected or signed status
 * derived through traceTypeMap.
 */
package com.branovik.out.handler.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.best.javaSdk.Client;
import com.best.javaSdk.kyTraceQuery.request.KyTraceQueryReq;
import com.best.javaSdk.kyTraceQuery.response.KyTraceQueryRsp;
import com.best.javaSdk.kyTraceQuery.response.OrderTraceList;
import com.best.javaSdk.kyTraceQuery.response.Steps;
import com.best.javaSdk.kyWaybillApplyNotify.request.Auth;
import com.best.javaSdk.kyWaybillApplyNotify.request.EDIPrintDetail;
import com.best.javaSdk.kyWaybillApplyNotify.request.EDIPrintDetailList;
import com.best.javaSdk.kyWaybillApplyNotify.request.KyWaybillApplyNotifyReq;
import com.best.javaSdk.kyWaybillApplyNotify.request.PackageInfoList;
import com.best.javaSdk.kyWaybillApplyNotify.request.PackageItemList;
import com.best.javaSdk.kyWaybillApplyNotify.response.KyWaybillApplyNotifyRsp;
import com.best.javaSdk.kyWaybillDeliveryCancelNotify.request.KyWaybillDeliveryCancelNotifyReq;
import com.best.javaSdk.kyWaybillDeliveryCancelNotify.request.RemovePrintFeedback;
import com.best.javaSdk.kyWaybillDeliveryCancelNotify.request.RemovePrintFeedbackList;
import com.best.javaSdk.kyWaybillDeliveryCancelNotify.response.KyWaybillDeliveryCancelNotifyRsp;
import com.best.javaSdk.kyWaybillDeliveryCreateNotify.request.CreatePrintFeedback;
import com.best.javaSdk.kyWaybillDeliveryCreateNotify.request.CreatePrintFeedbackList;
import com.best.javaSdk.kyWaybillDeliveryCreateNotify.request.KyWaybillDeliveryCreateNotifyReq;
import com.best.javaSdk.kyWaybillDeliveryCreateNotify.response.KyWaybillDeliveryCreateNotifyRsp;
import com.branovik.base.model.CommonResult;
import com.branovik.out.config.BestConfig;
import com.branovik.out.enums.ExpressTypeDict;
import com.branovik.out.model.WmsExpressConfig;
import com.branovik.out.vo.express.KdnOrderReqVo;
import com.branovik.out.vo.express.RouteStepInfo;
import com.branovik.out.vo.express.TraceQueryResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 百世快递
 */
@Service
public class BestExpressHandler extends AbstractExpressHandler {

    private static final Logger log = LoggerFactory.getLogger(BestExpressHandler.class);

    /**
     * 数据格式
     */
    private final String FORMAT = "JSON";

    /**
     * Logistic company ID sent with every trace query; none of the write requests set it.
     */
    private final String COMPANY_ID = "BESTQJT";

    /**
     * Value of bestType that selects the oil account (config key "0"); any other value, null
     * included, selects the parts account (key "1").
     */
    private final String TYPE_OIL = "oil";

    /**
     * Content code to copied BestConfig. It starts empty and init replaces it as a whole, so a
     * missing key returns null, which the asserts in getClient reject.
     */
    private Map<String, BestConfig> configMap = new HashMap<>();

    @PostConstruct
    public void init() {
        log.info("初始化百世快递配置 >>> ");
        List<WmsExpressConfig> wmsExpressConfigs = getWmsExpressConfigs();
        // When there are no config rows, this returns before configMap is assigned, and getClient
        // then reports the missing config.
        if (CollUtil.isEmpty(wmsExpressConfigs)) {
            return;
        }

        // 代码：数据
        this.configMap = wmsExpressConfigs.stream().collect(
                Collectors.toMap(WmsExpressConfig::getExpressContentCode,
                    m -> BeanUtil.copyProperties(m, BestConfig.class), (k1, k2) -> k1));
        // The toMap above keeps the first row when two rows share a content code, so a later
        // duplicate for "0" or "1" is ignored.
        Assert.isTrue(CollUtil.isNotEmpty(configMap), "百世快递配置不存在");
    }


    @Override
    public String getType() {
        // Passed as the first argument of every super.log call below, so all of this handler's log
        // rows carry this code.
        return ExpressTypeDict.EXPRESS_BEST.getCode();
    }

    /**
     * Builds a new SDK Client on each call from the selected config row, and caches none. A
     * missing row makes Assert throw IllegalArgumentException with the account-specific message.
     */
    private Client getClient(String type) {
        // 0:机油 1:配件
        if (TYPE_OIL.equals(type)) {
            BestConfig conf = configMap.get("0");
            Assert.notNull(conf, "百世快递[机油]配置不存在");
            return new Client(conf.getBaseUrl(), conf.getPartnerId(), conf.getPartnerKey(), FORMAT);
        } else {
            BestConfig conf = configMap.get("1");
            Assert.notNull(conf, "百世快递[配件]配置不存在");
            return new Client(conf.getBaseUrl(), conf.getPartnerId(), conf.getPartnerKey(), FORMAT);
        }
    }

    /**
     * 日志中不输出账号密码: the request as JSON without its credentials. This only works while
     * they serialize under the top-level key "auth". If the property is renamed, the username and
     * password will appear in the log.
     */
    private static JSONObject requestLog(Object request) {
        JSONObject requestLog = JSONUtil.parseObj(request);
        requestLog.remove("auth");
        return requestLog;
    }

    @Override
    public CommonResult<String> createOrder(KdnOrderReqVo kdnOrderReqVo) {
        // Must run first: its assert rejects a missing config row, and the credential block below
        // reads that same row without a null check.
        Client client = getClient(kdnOrderReqVo.getBestType());

        KyWaybillApplyNotifyReq kyWaybillApplyNotifyReq = new KyWaybillApplyNotifyReq();
        // The apply request is sent without delivery confirmation; confirmOrder sends the
        // delivery-create notice as its own call.
        kyWaybillApplyNotifyReq.setDeliveryConfirm(false);
        // The order code is used as message ID, logistic ID, package item and package ID, so one
        // order maps to exactly one detail and one package.
        kyWaybillApplyNotifyReq.setMsgID(kdnOrderReqVo.getOrderCode());
        kyWaybillApplyNotifyReq.setInterceptFlag("0");
        Auth auth = new Auth();
        if (TYPE_OIL.equals(kdnOrderReqVo.getBestType())) {
            BestConfig conf = configMap.get("0");
            auth.setUsername(conf.getUsername());
            auth.setPassword(conf.getPassword());
        } else {
            BestConfig conf = configMap.get("1");
            auth.setUsername(conf.getUsername());
            auth.setPassword(conf.getPassword());
        }
        kyWaybillApplyNotifyReq.setAuth(auth);

        List<EDIPrintDetail> details = new ArrayList<>();
        EDIPrintDetail detail = new EDIPrintDetail();
        detail.setTxLogisticId(kdnOrderReqVo.getOrderCode());

        KdnOrderReqVo.AddressDto receiver = kdnOrderReqVo.getReceiver();
        detail.setAcceptPerson(receiver.getName());
        detail.setAcceptPhone(receiver.getMobile());
        detail.setAcceptAddress(receiver.getAddress());
        detail.setAcceptPostcode(receiver.getPostCode());
        detail.setAcceptProvince(receiver.getProvinceName());
        detail.setAcceptCity(receiver.getCityName());
        // A blank district falls back to a fixed placeholder instead of an empty value. The sender
        // below and confirmOrder use the same rule.
        detail.setAcceptArea(Strings.isNotBlank(receiver.getExpAreaName()) ? receiver.getExpAreaName() : "未知");

        KdnOrderReqVo.AddressDto sender = kdnOrderReqVo.getSender();
        detail.setSendPerson(sender.getName());
        detail.setSendPhone(sender.getMobile());
        detail.setSendAddress(sender.getAddress());
        detail.setSendPostcode(sender.getPostCode());
        detail.setSendProvince(sender.getProvinceName());
        detail.setSendCity(sender.getCityName());
        detail.setSendArea(Strings.isNotBlank(sender.getExpAreaName()) ? sender.getExpAreaName() : "未知");

        List<KdnOrderReqVo.CommodityDto> commodityList = kdnOrderReqVo.getCommodity();
        // Counts commodity lines, not units: three lines give 3 whatever their quantities, and a
        // null list gives 0 via CollUtil.size.
        detail.setCargoCount(CollUtil.size(commodityList));

        detail.setCargo("");
        // Weight goes through BigDecimal to a double. Volume is fixed at 0.0 and the piece amount
        // at 1.
        detail.setActualWeight(NumberUtil.toBigDecimal(kdnOrderReqVo.getWeight()).doubleValue());
        detail.setCubic(0.0);
        detail.setAmount(1);
        detail.setPack("");
        detail.setProductType("");
        detail.setServiceMode("SEND");
        detail.setRemark("");
        detail.setUdf1("");
        detail.setUdf2("");
        detail.setUdf3("");

        PackageItemList packageItemList = new PackageItemList();
        packageItemList.setPackageItem(Arrays.asList(kdnOrderReqVo.getOrderCode()));
        detail.setPackageItemList(packageItemList);

        PackageInfoList packageInfoList = new PackageInfoList();
        packageInfoList.setPackageId(Arrays.asList(kdnOrderReqVo.getOrderCode()));
        detail.setPackageInfoList(packageInfoList);

        details.add(detail);
        EDIPrintDetailList ediPrintDetailList = new EDIPrintDetailList();
        ediPrintDetailList.setEDIPrintDetail(details);
        kyWaybillApplyNotifyReq.setEDIPrintDetailList(ediPrintDetailList);

        // Built once and reused for the info log and every super.log call below, so the stored
        // request text never carries the username or password.
        JSONObject requestLog = requestLog(kyWaybillApplyNotifyReq);
        log.info("====调用实际请求：" + requestLog);

        // Called before the try, so an exception from the SDK call reaches the caller and writes
        // no log row. The catch covers only reading and logging the response.
        KyWaybillApplyNotifyRsp kyWaybillApplyRsp = client.executed(kyWaybillApplyNotifyReq);
        try {
            log.info("===返回结果：" + cn.hutool.json.JSONUtil.parse(kyWaybillApplyRsp));
            // Success needs both the result flag and at least one returned detail; a true result
            // with an empty detail list takes the error branch. A null detail list throws inside
            // the try and ends in the catch's error result.
            if (kyWaybillApplyRsp.getResult()
                && CollUtil.isNotEmpty(kyWaybillApplyRsp.getEDIPrintDetailList().getEDIPrintDetail())) {
                List<com.best.javaSdk.kyWaybillApplyNotify.response.EDIPrintDetail> ediPrintDetails =
                    kyWaybillApplyRsp.getEDIPrintDetailList().getEDIPrintDetail();
                // Only the first returned detail's parent waybill code is used; since one detail
                // was sent, that is this order's waybill number.
                String waybillCode = CollUtil.getFirst(ediPrintDetails).getParentWaybillCode();
                super.log(getType(), "create", kdnOrderReqVo.getOrderCode(),
                    requestLog.toString(), JSONUtil.toJsonStr(kyWaybillApplyRsp), 1, waybillCode, "");
                // 返回运单号
                return CommonResult.success(waybillCode);
            } else {
                super.log(getType(), "create", kdnOrderReqVo.getOrderCode(),
                    requestLog.toString(), JSONUtil.toJsonStr(kyWaybillApplyRsp), 0,
                    kyWaybillApplyRsp.getErrorCode(), kyWaybillApplyRsp.getErrorDescription());
                // The error text has the form "[code]description": code 1001 with description "bad
                // address" gives "[1001]bad address".
                return CommonResult
                    .error(String.format("[%s]%s", kyWaybillApplyRsp.getErrorCode(), kyWaybillApplyRsp.getErrorDescription()));
            }
        } catch (Exception e) {
            super.log(getType(), "create", kdnOrderReqVo.getOrderCode(), requestLog.toString(),
                    JSONUtil.toJsonStr(kyWaybillApplyRsp), 0, "", e.getMessage());
            return CommonResult.error("百世快递接口调用出错：" + e.getMessage());
        }
    }

    @Override
    public CommonResult<String> cancelOrder(KdnOrderReqVo kdnOrderReqVo) {
        // Uses the same config selection as createOrder. The waybill to cancel comes from
        // logisticCode and is paired with the order code as logistic ID.
        Client client = getClient(kdnOrderReqVo.getBestType());

        KyWaybillDeliveryCancelNotifyReq cancelReq = new KyWaybillDeliveryCancelNotifyReq();
        com.best.javaSdk.kyWaybillDeliveryCancelNotify.request.Auth auth = new com.best.javaSdk.kyWaybillDeliveryCancelNotify.request.Auth();
        if (TYPE_OIL.equals(kdnOrderReqVo.getBestType())) {
            BestConfig conf = configMap.get("0");
            auth.setUsername(conf.getUsername());
            auth.setPassword(conf.getPassword());
        } else {
            BestConfig conf = configMap.get("1");
            auth.setUsername(conf.getUsername());
            auth.setPassword(conf.getPassword());
        }
        cancelReq.setAuth(auth);
        RemovePrintFeedbackList removePrintFeedbackList = new RemovePrintFeedbackList();
        RemovePrintFeedback removePrintFeedback = new RemovePrintFeedback();
        removePrintFeedback.setTxLogisticId(kdnOrderReqVo.getOrderCode());
        removePrintFeedback.setParentWaybillCode(kdnOrderReqVo.getLogisticCode());
        removePrintFeedbackList.setRemovePrintFeedback(Arrays.asList(removePrintFeedback));
        cancelReq.setRemovePrintFeedbackList(removePrintFeedbackList);
        // Unlike createOrder, the request is not written to the info log; the stripped copy is
        // kept only for super.log.
        JSONObject requestLog = requestLog(cancelReq);

        KyWaybillDeliveryCancelNotifyRsp cancelResp = client.executed(cancelReq);
        try {
            if (cancelResp.getResult()) {
                super.log(getType(), "cancel", kdnOrderReqVo.getOrderCode(), requestLog.toString(),
                        JSONUtil.toJsonStr(cancelResp), 1, "", "");
                return CommonResult.success("");
            } else {
                super.log(getType(), "cancel", kdnOrderReqVo.getOrderCode(), requestLog.toString(),
                        JSONUtil.toJsonStr(cancelResp), 0, cancelResp.getErrorCode(), cancelResp.getErrorDescription());
                return CommonResult.error(String.format("[%s]%s", cancelResp.getErrorCode(), cancelResp.getErrorDescription()));
            }
        } catch (Exception e) {
            super.log(getType(), "cancel", kdnOrderReqVo.getOrderCode(), requestLog.toString(),
                    JSONUtil.toJsonStr(cancelResp), 0, "", e.getMessage());
            return CommonResult.error("百世快递接口调用出错：" + e.getMessage());
        }
    }

    @Override
    public CommonResult<List<TraceQueryResult>> queryTrace(String bestType, List<String> logisticCodes) {
        // The whole query sits inside the try, so a missing config row or an SDK exception becomes
        // an error result instead of propagating. No super.log row is written for queries.
        try {
            Client client = getClient(bestType);

            KyTraceQueryReq kyTraceQueryReq = new KyTraceQueryReq();
            kyTraceQueryReq.setLogisticCompanyID(COMPANY_ID);
            // All codes go out in one request. The loop below still walks logisticCodes, so
            // results come back in request order, one entry per requested code.
            kyTraceQueryReq.setCodes(logisticCodes);

            KyTraceQueryRsp kyTraceQueryRsp = client.executed(kyTraceQueryReq);

            if (kyTraceQueryRsp.getResult()) {
                List<OrderTraceList> orderTraceList = kyTraceQueryRsp.getOrderTraceList();
                // When the response repeats a code, the first step list is kept.
                Map<String, List<Steps>> orderTraceListMap = orderTraceList.stream().collect(
                    Collectors.toMap(OrderTraceList::getCode, OrderTraceList::getSteps, (k1, k2) -> k1));

                List<TraceQueryResult> traceQueryResults = new ArrayList<>();

                for (String logisticCode : logisticCodes) {
                    // A code the carrier did not return still gets an entry, with an empty status
                    // and an empty trace list.
                    List<Steps> orderTraceLists = orderTraceListMap.getOrDefault(logisticCode, new ArrayList<>());

                    String orderStatus = "";
                    List<RouteStepInfo> traceList = new ArrayList<>();

                    for (Steps steps : orderTraceLists) {
                        // Trace types missing from traceTypeMap give null: the step is still kept,
                        // with a null opCode and the raw type as its description.
                        String traceType = traceTypeMap.get(steps.getTraceType());

                        // Map values are upper case, hence the case-insensitive compare. Status
                        // follows the last collected or signed step in list order: steps 揽收成功 then
                        // 签收 give GOT then SIGNED, so the status ends as STATUS_SIGNED.
                        if (StrUtil.equalsIgnoreCase(traceType, "got")) {
                            orderStatus = TraceQueryResult.STATUS_COLLECTED;
                        }

                        if (StrUtil.equalsIgnoreCase(traceType, "signed")) {
                            orderStatus = TraceQueryResult.STATUS_SIGNED;
                        }

                            RouteStepInfo routeStepInfo = new RouteStepInfo()
                                    .setTime(steps.getAcceptTime())
                                    .setSite(steps.getFacilityName())
                                    .setAddress(steps.getCity())
                                    .setRemark(steps.getRemark())
                                    .setOpCode(traceType)
                                    .setOpCodeDesc(steps.getTraceType());

                        traceList.add(routeStepInfo);
                        }
                    TraceQueryResult traceQueryResult = new TraceQueryResult()
                                    .setMailNo(logisticCode).setOrderStatus(orderStatus).setTraceList(traceList);
                    traceQueryResults.add(traceQueryResult);
                    }
                return CommonResult.success(traceQueryResults);
            }

            // On failure the response's reason text is returned, not the code and description pair
            // used by the write calls.
            return CommonResult.error(kyTraceQueryRsp.getReason());
        } catch (Exception e) {
            return CommonResult.error("百世快递接口调用出错：" + e.getMessage());
        }
    }

    @Override
    public CommonResult<Boolean> confirmOrder(KdnOrderReqVo kdnOrderReqVo) {
        // Confirms a waybill applied for earlier, whose parent waybill code comes from
        // parentOrderCode. Sender, receiver and cargo fields follow the same rules as createOrder.
        Client client = getClient(kdnOrderReqVo.getBestType());

        KyWaybillDeliveryCreateNotifyReq createNoticeReq = new KyWaybillDeliveryCreateNotifyReq();
        com.best.javaSdk.kyWaybillDeliveryCreateNotify.request.Auth auth =
            new com.best.javaSdk.kyWaybillDeliveryCreateNotify.request.Auth();
        if (TYPE_OIL.equals(kdnOrderReqVo.getBestType())) {
            BestConfig conf = configMap.get("0");
            auth.setUsername(conf.getUsername());
            auth.setPassword(conf.getPassword());
        } else {
            BestConfig conf = configMap.get("1");
            auth.setUsername(conf.getUsername());
            auth.setPassword(conf.getPassword());
        }
        createNoticeReq.setAuth(auth);

        CreatePrintFeedbackList createPrintFeedbackList = new CreatePrintFeedbackList();
        CreatePrintFeedback detail = new CreatePrintFeedback();
        detail.setTxLogisticId(kdnOrderReqVo.getOrderCode());
        detail.setParentWaybillCode(kdnOrderReqVo.getParentOrderCode());

        KdnOrderReqVo.AddressDto receiver = kdnOrderReqVo.getReceiver();
        detail.setAcceptPerson(receiver.getName());
        detail.setAcceptPhone(receiver.getMobile());
        detail.setAcceptAddress(receiver.getAddress());
        detail.setAcceptPostcode(receiver.getPostCode());
        detail.setAcceptProvince(receiver.getProvinceName());
        detail.setAcceptCity(receiver.getCityName());
        detail.setAcceptArea(Strings.isNotBlank(receiver.getExpAreaName()) ? receiver.getExpAreaName() : "未知");

        KdnOrderReqVo.AddressDto sender = kdnOrderReqVo.getSender();
        detail.setSendPerson(sender.getName());
        detail.setSendPhone(sender.getMobile());
        detail.setSendAddress(sender.getAddress());
        detail.setSendPostcode(sender.getPostCode());
        detail.setSendProvince(sender.getProvinceName());
        detail.setSendCity(sender.getCityName());
        detail.setSendArea(Strings.isNotBlank(sender.getExpAreaName()) ? sender.getExpAreaName() : "未知");

        List<KdnOrderReqVo.CommodityDto> commodityList = kdnOrderReqVo.getCommodity();
        detail.setCargoCount(CollUtil.size(commodityList));

        detail.setCargo("");
        detail.setActualWeight(NumberUtil.toBigDecimal(kdnOrderReqVo.getWeight()).doubleValue());
        detail.setCubic(0.0);
        detail.setAmount(1);
        detail.setPack("");
        detail.setProductType("");
        detail.setServiceMode("SEND");
        detail.setRemark("");
        detail.setUdf1("");
        detail.setUdf2("");
        detail.setUdf3("");
        createPrintFeedbackList.setCreatePrintFeedback(Arrays.asList(detail));
        createNoticeReq.setCreatePrintFeedbackList(createPrintFeedbackList);
        // Credentials are stripped before the SDK call. As in cancelOrder, nothing goes to the
        // info log, and execution happens before the try.
        JSONObject requestLog = requestLog(createNoticeReq);
        KyWaybillDeliveryCreateNotifyRsp createResp = client.executed(createNoticeReq);
        try {
            if (createResp.getResult()) {
                super.log(getType(), "confirm", kdnOrderReqVo.getOrderCode(), requestLog.toString(),
                        JSONUtil.toJsonStr(createResp), 1, "", "");
                // Success carries no payload; failure uses the same "[code]description" text as
                // the other write calls.
                return CommonResult.ok();
            } else {
                super.log(getType(), "confirm", kdnOrderReqVo.getOrderCode(), requestLog.toString(),
                        JSONUtil.toJsonStr(createResp), 0, "", createResp.getErrorDescription());
                return CommonResult.error(String.format("[%s]%s", createResp.getErrorCode(), createResp.getErrorDescription()));
            }
        } catch (Exception e) {
            super.log(getType(), "confirm", kdnOrderReqVo.getOrderCode(), requestLog.toString(),
                JSONUtil.toJsonStr(createResp), 0, "", e.getMessage());
            return CommonResult.error("百世快递接口调用出错：" + e.getMessage());
        }
    }

    /**
     * Maps the carrier's trace type text to an internal op code. Only GOT and SIGNED change a
     * trace's status in queryTrace; the other codes only label steps. As a field initializer, it
     * is filled at construction, before init or any query runs.
     */
    private Map<String, String> traceTypeMap = new HashMap<String, String>() {
        {
            //取件
            put("揽收成功", "GOT");
            put("揽收失败", "FAIL_GET");

            //运单在运输的节点
            put("发件", "SEND_SCAN");
            put("到件", "ARRS_SCAN");
            put("派件", "DISP_SCAN");

            //运单签收
            put("签收", "SIGNED");

            //运单异常节点
            put("异常登记", "TMS_EXCEPTION");

            // 拦截
            put("拦截中", "INTERCEPTING");
            put("拦截成功", "INTERCEPT_SUCCESS");
            put("拦截失败", "INTERCEPT_FAIL");
        }
    };
}
