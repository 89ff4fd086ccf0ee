/*
 * Connects outbound orders to the courier's signed HTTP API: it creates orders and sub-orders,
 * cancels them, confirms child waybills, queries route traces and requests cloud-printed waybills.
 * Configuration comes from the first WmsExpressConfig row and is copied into the shared sfConfig
 * field; each order, trace and print method calls init again while that field is null. Each call
 * serializes a JSON msgData payload and wraps it with partnerID, a random requestID, the service
 * code, a millisecond timestamp and a digest. It posts them as a form and then checks the
 * top-level success flag before apiResultData.success.
 */
package com.branovik.out.handler.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.branovik.base.model.CommonResult;
import com.branovik.base.util.JsonUtil;
import com.branovik.out.config.SfConfig;
import com.branovik.out.enums.ExpressTypeDict;
import com.branovik.out.model.WmsExpressConfig;
import com.branovik.out.vo.express.KdnOrderReqVo;
import com.branovik.out.vo.express.RouteStepInfo;
import com.branovik.out.vo.express.SfCargoDetailVo;
import com.branovik.out.vo.express.SfContactInfoVo;
import com.branovik.out.vo.express.SfOrderInfoVo;
import com.branovik.out.vo.express.SfOrderUpdateVo;
import com.branovik.out.vo.express.SfPrintWaybillsReqVo;
import com.branovik.out.vo.express.SfPrintWaybillsResultVo;
import com.branovik.out.vo.express.SfSubOrderInfoVo;
import com.branovik.out.vo.express.SfWaybillNoInfoVo;
import com.branovik.out.vo.express.TraceQueryResult;
import com.sf.csim.express.service.CallExpressServiceTools;
import com.sf.csim.express.service.HttpClientUtil;
import com.sf.csim.express.service.IServiceCodeStandard;
import com.sf.csim.express.service.code.ExpressServiceCodeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SfExpressHandler extends AbstractExpressHandler {

    private static final Logger log = LoggerFactory.getLogger(SfExpressHandler.class);
    /**
     * Null until init finds a config row, and shared by every call on this Spring-managed
     * instance, so a missing row makes each later call retry the lookup.
     */
    SfConfig sfConfig;

    /**
     * Maps route operation codes to display labels for queryTrace; codes 30 and 31 share the
     * in-transit label, and any code not listed gives a null description.
     */
    private Map<String, String> opCodeMap = new HashMap<String, String>() {
        {
            put("30", "运送中");
            put("31", "运送中");
            put("44", "派送中");
            put("50", "已揽收");
            put("80", "已签收");
        }
    };


    @PostConstruct
    public void init() {
        log.info("初始化顺丰快递配置 >>> ");
        List<WmsExpressConfig> wmsExpressConfigs = this.getWmsExpressConfigs();
        if (CollUtil.isEmpty(wmsExpressConfigs)) {
            return;
        }
        WmsExpressConfig wmsExpressConfig = CollUtil.getFirst(wmsExpressConfigs);
        sfConfig = BeanUtil.copyProperties(wmsExpressConfig, SfConfig.class);
    }


    /**
     * The returned dictionary code is also the first argument of every super.log call in this
     * class, so log entries are grouped under it.
     */
    @Override
    public String getType() {
        return ExpressTypeDict.EXPRESS_SF.getCode();
    }

    @Override
    public CommonResult<String> createOrder(KdnOrderReqVo kdnOrderReqVo) {
        if (sfConfig == null) {
            this.init();
        }
        Assert.notNull(sfConfig, "顺丰快递配置不存在");
        // A sub-order requests an extra waybill number under its parent order, while a normal
        // order creates a full order; getTransMsgData makes the matching payload for each case.
        IServiceCodeStandard standardService = kdnOrderReqVo.isSubOrder() ?
                ExpressServiceCodeEnum.EXP_RECE_GET_SUB_MAILNO : ExpressServiceCodeEnum.EXP_RECE_CREATE_ORDER;
        Map<String, String> params = new HashMap<String, String>();
        // The same timestamp string goes both into the form and into the digest, so it is computed
        // once before the payload is signed.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // 业务数据
        String msgData = this.getTransMsgData(kdnOrderReqVo);
        // 调用接口
        try {
            params.put("partnerID", sfConfig.getCustomerCode());
            // A UUID with its dashes removed gives a 32-character hex request id that is new for
            // every call.
            params.put("requestID", UUID.randomUUID().toString().replace("-", ""));
            params.put("serviceCode", standardService.getCode());
            params.put("timestamp", timeStamp);
            params.put("msgData", msgData);
            // 数字签名
            params.put("msgDigest", CallExpressServiceTools.getMsgDigest(msgData, timeStamp, sfConfig.getCheckCode()));
            log.info("====调用实际请求：" + params);
            // 调用service
            String result = HttpClientUtil.post(sfConfig.getBaseUrl(), params);
            log.info("===返回结果：" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // Only an explicit top-level success of false stops here; when the key is absent the
            // code goes on to read apiResultData.
            if (jsonObject.containsKey("success") && !jsonObject.getBool("success")) {
                super.log(this.getType(), "create", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), result, 0, "", jsonObject.getStr("errorMsg"));
                return CommonResult.error(jsonObject.getStr("errorMsg"));
            }
            JSONObject apiResultData = jsonObject.getJSONObject("apiResultData");
            // Comparing with equals(true) counts only a Boolean true as success; a missing flag or
            // the string "true" falls to the failure branch.
            Object success = apiResultData.get("success");
            if (success != null && success.equals(true)) {
                // The first entry of msgData.waybillNoInfoList supplies the waybill number that is
                // logged with status 1 and returned as the result data.
                JSONArray waybillNos = JSONUtil.parseArray(apiResultData.getByPath("msgData.waybillNoInfoList"));
                JSONObject waybillNo = JSONUtil.parseObj(waybillNos.get(0));
                super.log(this.getType(), "create", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), result, 1, waybillNo.getStr("waybillNo"), "");
                return CommonResult.success(waybillNo.getStr("waybillNo"));
            } else {
                super.log(this.getType(), "create", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), result, 0, "", apiResultData.getStr("errorMsg"));
                return CommonResult.error("顺丰快递接口调用失败：" + apiResultData.getStr("errorMsg"));
            }
        } catch (Exception e) {
            // Any exception, such as a parse error or a missing apiResultData, is logged with an
            // empty response and status 0 and becomes an error result rather than being thrown.
            super.log(this.getType(), "create", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), "", 0, "", e.getMessage());
            return CommonResult.error("顺丰快递接口调用出错：" + e.getMessage());
        }
    }

    /**
     * Builds the JSON body that createOrder signs; the sub-order branch needs only the parent
     * order code and a parcel count, so it returns before any sender, receiver or cargo data is
     * read.
     */
    private String getTransMsgData(KdnOrderReqVo kdnOrderReqVo) {
        if (sfConfig == null) {
            this.init();
        }
        if (kdnOrderReqVo.isSubOrder()) {
            SfSubOrderInfoVo subOrderInfo = new SfSubOrderInfoVo()
                    .setOrderId(kdnOrderReqVo.getParentOrderCode())
                    .setParcelQty(1);
            return JSONUtil.toJsonStr(subOrderInfo);
        }

        SfOrderInfoVo orderInfoVo = new SfOrderInfoVo();
        // The language is fixed to zh-CN and the unified waybill flag is set to 1, while the
        // monthly card comes from the loaded config.
        orderInfoVo.setLanguage("zh-CN");
        orderInfoVo.setOrderId(kdnOrderReqVo.getOrderCode());
        orderInfoVo.setMonthlyCard(sfConfig.getMonthlyCard());
        orderInfoVo.setIsUnifiedWaybillNo(1);
        int payMethod = this.getPayMethod(kdnOrderReqVo.getPaymentMethod());
        orderInfoVo.setPayMethod(payMethod);
        List<SfCargoDetailVo> cargoDetails = new ArrayList<>();
        // One cargo entry per commodity, copying name, quantity and weight unchanged; the loop
        // makes no checks and does no unit conversion.
        for (KdnOrderReqVo.CommodityDto commodityDto : kdnOrderReqVo.getCommodity()) {
            SfCargoDetailVo cargoDetailVo = new SfCargoDetailVo();
            cargoDetailVo.setName(commodityDto.getGoodsName());
            cargoDetailVo.setCount(commodityDto.getGoodsQuantity());
            cargoDetailVo.setWeight(commodityDto.getGoodsWeight());
            cargoDetails.add(cargoDetailVo);
        }
        orderInfoVo.setCargoDetails(cargoDetails);
        List<SfContactInfoVo> contactInfoList = new ArrayList<>();
        KdnOrderReqVo.AddressDto sender = kdnOrderReqVo.getSender();
        SfContactInfoVo senderInfo = new SfContactInfoVo();
        // Contact type 1 marks the sender entry and type 2 the receiver; both use the fixed
        // country CN, and the county field takes the address's exp area name.
        senderInfo.setContactType(1);
        senderInfo.setCompany(sender.getCompany());
        senderInfo.setContact(sender.getName());
        senderInfo.setTel(sender.getTel());
        senderInfo.setMobile(sender.getMobile());
        senderInfo.setCountry("CN");
        senderInfo.setProvince(sender.getProvinceName());
        senderInfo.setCity(sender.getCityName());
        senderInfo.setCounty(sender.getExpAreaName());
        senderInfo.setAddress(sender.getAddress());
        contactInfoList.add(senderInfo);
        KdnOrderReqVo.AddressDto receiver = kdnOrderReqVo.getReceiver();
        SfContactInfoVo receiverInfo = new SfContactInfoVo();
        receiverInfo.setContactType(2);
        receiverInfo.setCompany(receiver.getCompany());
        receiverInfo.setContact(receiver.getName());
        receiverInfo.setTel(receiver.getTel());
        receiverInfo.setMobile(receiver.getMobile());
        receiverInfo.setCountry("CN");
        receiverInfo.setProvince(receiver.getProvinceName());
        receiverInfo.setCity(receiver.getCityName());
        receiverInfo.setCounty(receiver.getExpAreaName());
        receiverInfo.setAddress(receiver.getAddress());
        contactInfoList.add(receiverInfo);
        orderInfoVo.setContactInfoList(contactInfoList);
        return JSONUtil.toJsonStr(orderInfoVo);
    }

    /**
     * Returns 2 only when the method is exactly the cash-on-delivery label "到付"; null, blank or
     * any other text gives 1. For example, "到付" gives 2 and "寄付" gives 1.
     */
    private int getPayMethod(String paymentMethod) {
        int payMethod = 1;
        if (Strings.isNotBlank(paymentMethod) && "到付".equals(paymentMethod)) {
            payMethod = 2;
        }
        return payMethod;
    }

    /**
     * Cancels through the update-order service with deal type 2 and one waybill entry of type 2
     * that carries the request's logistic code. A sub-order is cancelled under its parent order
     * code.
     */
    @Override
    public CommonResult<String> cancelOrder(KdnOrderReqVo kdnOrderReqVo) {
        if (sfConfig == null) {
            this.init();
        }
        // No assertion guards sfConfig here; if it is still null, the first access inside the try
        // raises an exception that is returned as the error result.
        IServiceCodeStandard standardService = ExpressServiceCodeEnum.EXP_RECE_UPDATE_ORDER;
        Map<String, String> params = new HashMap<>();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        SfOrderUpdateVo updateVo = new SfOrderUpdateVo()
                .setOrderId(kdnOrderReqVo.isSubOrder() ? kdnOrderReqVo.getParentOrderCode() : kdnOrderReqVo.getOrderCode())
                .setDealType(2).setWaybillNoInfoList(Arrays.asList(new SfWaybillNoInfoVo()
                        .setWaybillType(2).setWaybillNo(kdnOrderReqVo.getLogisticCode())));
        String msgData = JSONUtil.toJsonStr(updateVo); // 业务数据
        try {
            params.put("partnerID", sfConfig.getCustomerCode());
            params.put("requestID", UUID.randomUUID().toString().replace("-", ""));
            params.put("serviceCode", standardService.getCode());
            params.put("timestamp", timeStamp);
            params.put("msgData", msgData);
            // 数字签名
            params.put("msgDigest", CallExpressServiceTools.getMsgDigest(msgData, timeStamp, sfConfig.getCheckCode()));
            log.info("====调用实际请求：" + params);
            // 调用service
            String result = HttpClientUtil.post(sfConfig.getBaseUrl(), params);
            log.info("===返回结果：" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if (jsonObject.containsKey("success") && !jsonObject.getBool("success")) {
                super.log(this.getType(), "cancel", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), result, 0, "", jsonObject.getStr("errorMsg"));
                return CommonResult.error(jsonObject.getStr("errorMsg"));
            }
            JSONObject apiResultData = jsonObject.getJSONObject("apiResultData");
            Object success = apiResultData.get("success");
            if (success != null && success.equals(true)) {
                super.log(this.getType(), "cancel", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), result, 1, "", "");
                // A successful cancel returns an empty string as its data, and the log entry
                // carries no waybill number.
                return CommonResult.success("");
            } else {
                super.log(this.getType(), "cancel", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), result, 0, "", apiResultData.getStr("errorMsg"));
                return CommonResult.error("顺丰快递接口调用失败：" + apiResultData.getStr("errorMsg"));
            }
        } catch (Exception e) {
            super.log(this.getType(), "cancel", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), "", 0, "", e.getMessage());
            return CommonResult.error("顺丰快递接口调用出错：" + e.getMessage());
        }
    }

    /**
     * Confirms an order through the update-order service with deal type 1, sending every child
     * order as a waybill entry and using the parent order code as the order id.
     */
    @Override
    public CommonResult<Boolean> confirmOrder(KdnOrderReqVo kdnOrderReqVo) {
        if (sfConfig == null) {
            this.init();
        }
        IServiceCodeStandard standardService = ExpressServiceCodeEnum.EXP_RECE_UPDATE_ORDER;
        Map<String, String> params = new HashMap<>();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        List<SfWaybillNoInfoVo> waybillNoInfoVoList = new ArrayList<>();
        // Each child order keeps its own waybill type, number, box number and weight; the list
        // order of the request is kept in the payload.
        for (KdnOrderReqVo.ChildrenOrderInfo childrenOrder : kdnOrderReqVo.getChildrenOrders()) {
            SfWaybillNoInfoVo waybillNoInfo = new SfWaybillNoInfoVo()
                    .setWaybillType(childrenOrder.getWaybillType())
                    .setWaybillNo(childrenOrder.getWaybillNo())
                    .setBoxNo(childrenOrder.getBoxNo())
                    .setWeight(childrenOrder.getWeight());
            waybillNoInfoVoList.add(waybillNoInfo);
        }
        SfOrderUpdateVo updateVo = new SfOrderUpdateVo()
                .setOrderId(kdnOrderReqVo.getParentOrderCode())
                .setDealType(1).setWaybillNoInfoList(waybillNoInfoVoList);
        String msgData = JSONUtil.toJsonStr(updateVo); // 业务数据
        try {
            params.put("partnerID", sfConfig.getCustomerCode());
            params.put("requestID", UUID.randomUUID().toString().replace("-", ""));
            params.put("serviceCode", standardService.getCode());
            params.put("timestamp", timeStamp);
            params.put("msgData", msgData);
            // 数字签名
            params.put("msgDigest", CallExpressServiceTools.getMsgDigest(msgData, timeStamp, sfConfig.getCheckCode()));
            log.info("====调用实际请求：" + params);
            // 调用service
            String result = HttpClientUtil.post(sfConfig.getBaseUrl(), params);
            log.info("===返回结果：" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if (jsonObject.containsKey("success") && !jsonObject.getBool("success")) {
                super.log(this.getType(), "confirm", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), result, 0, "", jsonObject.getStr("errorMsg"));
                return CommonResult.error(jsonObject.getStr("errorMsg"));
            }
            JSONObject apiResultData = jsonObject.getJSONObject("apiResultData");
            Object success = apiResultData.get("success");
            if (success != null && success.equals(true)) {
                super.log(this.getType(), "confirm", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), result, 1, "", "");
                // Success carries no payload here; callers only learn that the courier accepted
                // the confirmation.
                return CommonResult.ok();
            } else {
                super.log(this.getType(), "confirm", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), result, 0, "", apiResultData.getStr("errorMsg"));
                return CommonResult.error("顺丰快递接口调用失败：" + apiResultData.getStr("errorMsg"));
            }
        } catch (Exception e) {
            super.log(this.getType(), "confirm", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), "", 0, "", e.getMessage());
            return CommonResult.error("顺丰快递接口调用出错：" + e.getMessage());
        }
    }

    /**
     * 查询顺丰物流
     *
     * @param type
     * @param logisticCodes
     * @return
     */
    @Override
    public CommonResult<List<TraceQueryResult>> queryTrace(String type, List<String> logisticCodes) {
        // An empty or null code list returns an empty success at once, without loading config or
        // calling the courier.
        if (CollUtil.isEmpty(logisticCodes)) {
            return CommonResult.success(Collections.emptyList());
        }
        if (sfConfig == null) {
            this.init();
        }
        IServiceCodeStandard standardService = ExpressServiceCodeEnum.EXP_RECE_SEARCH_ROUTES;
        Map<String, String> params = new HashMap<>();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // All codes go in a single request; trackingNumber is serialized as a JSON array, and the
        // remaining fields are fixed values.
        Map<String, Object> msgParam = new HashMap<>();
        msgParam.put("language", "zh-CN");
        msgParam.put("trackingType", "1");
        msgParam.put("trackingNumber", logisticCodes);
        msgParam.put("methodType", "1");
        String msgData = JSONUtil.toJsonStr(msgParam);// 业务数据
        // 调用接口
        try {
            params.put("partnerID", sfConfig.getCustomerCode());
            params.put("requestID", UUID.randomUUID().toString().replace("-", ""));
            params.put("serviceCode", standardService.getCode());
            params.put("timestamp", timeStamp);
            params.put("msgData", msgData);
            // 数字签名
            params.put("msgDigest", CallExpressServiceTools.getMsgDigest(msgData, timeStamp, sfConfig.getCheckCode()));
            log.info("====调用实际请求：" + params);
            // 调用service
            String result = HttpClientUtil.post(sfConfig.getBaseUrl(), params);
            log.info("===返回结果：" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            // Unlike the order methods, trace queries write no audit log entry on any path,
            // including the failure path.
            if (jsonObject.containsKey("success") && !jsonObject.getBool("success")) {
                return CommonResult.error(jsonObject.getStr("errorMsg"));
            }
            JSONObject apiResultData = jsonObject.getJSONObject("apiResultData");
            Object success = apiResultData.get("success");
            if (success != null && success.equals(true)) {
                // The routeResps array is converted back to JSON text so JsonUtil can bind it to
                // TraceQueryResult objects.
                JSONArray routeResps = JSONUtil.parseArray(apiResultData.getByPath("msgData.routeResps"));
                List<TraceQueryResult> traceQueryResults = JsonUtil.toList(routeResps.toString(), TraceQueryResult.class);
                // Steps are read in the order the response lists them, and each collected or
                // signed step overwrites the status. For example, codes [50, 30, 80] end as
                // STATUS_SIGNED, while [80, 50] would end as STATUS_COLLECTED; a trace with
                // neither code keeps whatever status the parsed object already had.
                for (TraceQueryResult traceQueryResult : traceQueryResults) {
                    for (RouteStepInfo routeInfo : traceQueryResult.getTraceList()) {
                        routeInfo.setOpCodeDesc(opCodeMap.get(routeInfo.getOpCode()));
                        if (this.isCollectedCode(routeInfo.getOpCode())) {
                            traceQueryResult.setOrderStatus(TraceQueryResult.STATUS_COLLECTED);
                        }
                        if (this.isSignedCode(routeInfo.getOpCode())) {
                            traceQueryResult.setOrderStatus(TraceQueryResult.STATUS_SIGNED);
                        }
                    }
                }
                return CommonResult.success(traceQueryResults);
            } else {
                return CommonResult.error("顺丰快递接口调用失败：" + apiResultData.getStr("errorMsg"));
            }
        } catch (Exception e) {
            return CommonResult.error("顺丰快递接口调用出错：" + e.getMessage());
        }
    }

    /**
     * Code 50 is the operation that queryTrace treats as collected.
     */
    public boolean isCollectedCode(String opCode) {
        return "50".equals(opCode);
    }

    /**
     * Code 80 is the operation that queryTrace treats as signed.
     */
    public boolean isSignedCode(String opCode) {
        return "80".equals(opCode);
    }

    /**
     * Asks the cloud print service to render waybills with the template code from config, and
     * returns the parsed print result bean.
     */
    @Override
    public CommonResult<Object> printWaybills(KdnOrderReqVo kdnOrderReqVo) {
        if (sfConfig == null) {
            this.init();
        }
        Assert.notNull(sfConfig, "顺丰快递配置不存在");
        IServiceCodeStandard standardService = ExpressServiceCodeEnum.COM_RECE_CLOUD_PRINT_WAYBILLS;
        Map<String, String> params = new HashMap<>();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        SfPrintWaybillsReqVo reqVo = new SfPrintWaybillsReqVo();
        reqVo.setTemplateCode(sfConfig.getTemplateCode());
        // 打印主单和子单，不传客户订单号
        List<KdnOrderReqVo.ChildrenOrderInfo> childrenOrders = kdnOrderReqVo.getChildrenOrders();
        // The multi-piece layout is used only for more than one child order; zero or one child
        // falls to the single-document branch, which uses the request's logistic code.
        if (CollUtil.size(childrenOrders) > 1) {
            List<SfPrintWaybillsReqVo.Document> documents = new ArrayList<>();
            // The master is the first child with waybill type 1 and a non-blank number; if none
            // matches, the documents list stays empty.
            Optional<KdnOrderReqVo.ChildrenOrderInfo> master = childrenOrders.stream()
                    .filter(m -> m.getWaybillType() == 1 && StrUtil.isNotBlank(m.getWaybillNo()))
                    .findFirst();
            if (master.isPresent()) {
                // Seq starts at 1 for the master and is incremented after each use, while sum is
                // the total child count, including any child that was filtered out. For children
                // [master A, branch B, branch C], the documents are A (1/3), A+B (2/3) and A+C
                // (3/3).
                int seq = 1;
                KdnOrderReqVo.ChildrenOrderInfo masterChild = master.get();
                SfPrintWaybillsReqVo.Document mainDocument = new SfPrintWaybillsReqVo.Document()
                        .setMasterWaybillNo(masterChild.getWaybillNo())
                        .setSeq(StrUtil.toString(seq++))
                        .setSum(StrUtil.toString(CollUtil.size(childrenOrders)));
                documents.add(mainDocument);
                // Only type-2 children with a non-blank number become branch documents, and each
                // one also names the master waybill.
                List<KdnOrderReqVo.ChildrenOrderInfo> childrens = childrenOrders.stream()
                        .filter(m -> m.getWaybillType() == 2 && StrUtil.isNotBlank(m.getWaybillNo()))
                        .collect(Collectors.toList());
                for (KdnOrderReqVo.ChildrenOrderInfo children : childrens) {
                    SfPrintWaybillsReqVo.Document childDocument = new SfPrintWaybillsReqVo.Document()
                            .setMasterWaybillNo(masterChild.getWaybillNo())
                            .setBranchWaybillNo(children.getWaybillNo())
                            .setSeq(StrUtil.toString(seq++))
                            .setSum(StrUtil.toString(CollUtil.size(childrenOrders)));
                    documents.add(childDocument);
                }
            }
            reqVo.setDocuments(documents);
        } else {
            SfPrintWaybillsReqVo.Document document = new SfPrintWaybillsReqVo.Document()
                    .setMasterWaybillNo(kdnOrderReqVo.getLogisticCode());
            reqVo.setDocuments(Arrays.asList(document));
        }
        String msgData = JSONUtil.toJsonStr(reqVo);
        // 调用接口
        try {
            params.put("partnerID", sfConfig.getCustomerCode());
            params.put("requestID", UUID.randomUUID().toString().replace("-", ""));
            params.put("serviceCode", standardService.getCode());
            params.put("timestamp", timeStamp);
            params.put("msgData", msgData);
            // 数字签名
            params.put("msgDigest", CallExpressServiceTools.getMsgDigest(msgData, timeStamp, sfConfig.getCheckCode()));
            log.info("====调用实际请求：" + params);
            // 调用service
            String result = HttpClientUtil.post(sfConfig.getBaseUrl(), params);
            log.info("===返回结果：" + result);
            JSONObject jsonObject = JSONUtil.parseObj(result);
            if (jsonObject.containsKey("success") && !jsonObject.getBool("success")) {
                // Top-level failures here read the errorMessage key, so the returned text depends
                // on the response using that key.
                return CommonResult.error(jsonObject.getStr("errorMessage"));
            }
            JSONObject apiResultData = jsonObject.getJSONObject("apiResultData");
            Object success = apiResultData.get("success");
            if (success != null && success.equals(true)) {
                // The print output is read from apiResultData.obj, which is bound from its string
                // form to SfPrintWaybillsResultVo and returned as the result data.
                SfPrintWaybillsResultVo resultVo = JSONUtil.toBean(apiResultData.getStr("obj"), SfPrintWaybillsResultVo.class);
                super.log(this.getType(), "print", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), result, 1, "", "");
                return CommonResult.success(resultVo);
            } else {
                // The log entry takes errorMsg while the returned error text takes errorMessage,
                // so the two messages can differ for the same response.
                super.log(this.getType(), "print", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), result, 0, "", apiResultData.getStr("errorMsg"));
                return CommonResult.error("顺丰快递接口调用失败：" + apiResultData.getStr("errorMessage"));
            }
        } catch (Exception e) {
            // As in the other operations, exceptions become an error result, with an empty
            // response and status 0 in the print log.
            super.log(this.getType(), "print", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(kdnOrderReqVo), "", 0, "", e.getMessage());
            return CommonResult.error("顺丰快递接口调用出错：" + e.getMessage());
        }
    }
}
