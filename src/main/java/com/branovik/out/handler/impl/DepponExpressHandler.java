/*
 * Sends Deppon express orders, cancellations and trace queries over HTTP and turns each reply into
 * a CommonResult. One DepponConfig, copied from the first WmsExpressConfig in init, supplies the
 * base URL, app key, company code, customer code and sign, and each public method reloads it while
 * it is still null. Every request passes its business object through getParams, which signs it
 * into four form fields, then posts to the base URL plus an action path with a 5000 timeout.
 * Create and cancel count only a result of "true" as success and write each outcome through the
 * inherited log with status 1 or 0. Trace queries send one request per waybill code and derive
 * each code's order status from its trace statuses.
 */
package com.branovik.out.handler.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.deppon.dop.module.sdk.shared.domain.order.TransPeopleInfo;
import com.deppon.dop.module.sdk.shared.domain.result.ResultDO;
import com.deppon.dop.module.sdk.shared.util.HttpUtils;
import com.deppon.dop.module.sdk.shared.util.SecurityUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.JsonUtil;
import com.branovik.out.config.DepponConfig;
import com.branovik.out.constant.ExpressConstant;
import com.branovik.out.enums.ExpressTypeDict;
import com.branovik.out.model.WmsExpressConfig;
import com.branovik.out.vo.express.DepponOrderCancelVo;
import com.branovik.out.vo.express.DepponOrderResultVo;
import com.branovik.out.vo.express.DepponOrderVo;
import com.branovik.out.vo.express.DepponQueryTraceResultVo;
import com.branovik.out.vo.express.KdnOrderReqVo;
import com.branovik.out.vo.express.RouteStepInfo;
import com.branovik.out.vo.express.TraceQueryResult;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import lombok.SneakyThrows;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class DepponExpressHandler extends AbstractExpressHandler implements ExpressConstant {

    private static final Logger log = LoggerFactory.getLogger(DepponExpressHandler.class);

    /**
     * Stays null until init finds at least one config; while it is null each public method calls
     * init again, so a config added later is used on the next call.
     */
    private DepponConfig depponConfig;

    @Override
    public String getType() {
        // The same code is the first argument of every log record this class writes.
        return ExpressTypeDict.EXPRESS_DEPPON.getCode();
    }

    /**
     * Runs after Spring builds the bean; with no configs it returns early and leaves depponConfig
     * null.
     */
    @PostConstruct
    public void init() {
        log.info("初始化德邦快递服务 >>> ");
        List<WmsExpressConfig> wmsExpressConfigs = getWmsExpressConfigs();
        if (CollUtil.isEmpty(wmsExpressConfigs)) {
            return;
        }
        // 取第一条快递配置作为德邦快递配置
        this.depponConfig = BeanUtil.copyProperties(
            CollUtil.getFirst(wmsExpressConfigs), DepponConfig.class);
    }

    @Override
    @SneakyThrows
    public CommonResult<String> createOrder(KdnOrderReqVo kdnOrderReqVo) {
        if (this.depponConfig == null) {this.init();}
        // Spring's Assert throws IllegalArgumentException here, before any request is built, when
        // the lazy reload still finds no config.
        Assert.notNull(this.depponConfig, "德邦快递配置不存在");
        //转化信息
        DepponOrderVo orderInfo = getTransferOrderInfo(kdnOrderReqVo);
        //组装数据
        NameValuePair[] data = getParams(orderInfo);
        // Base URL and action path are joined with no separator added between them.
        String url = String.format("%s%s", this.depponConfig.getBaseUrl(), Deppon.DEPPON_ACTION_CREATEORDER);
        log.info("====调用实际请求：" + JSONUtil.parse(data));
        // The HTTP call sits outside the try below, so an exception it throws leaves the method
        // through SneakyThrows, and no log record is written for it.
        ResultDO<String> response = HttpUtils.sendRequest(url, data, "UTF-8", 5000);
        try {
            log.info("===返回结果：" + JSONUtil.parse(response));
            // A null or malformed reply body fails here and lands in the catch, which logs status
            // 0 with the exception message.
            DepponOrderResultVo orderResultVo = JsonUtil.toBean(response.getModel(), DepponOrderResultVo.class);
            // 成功
            if ("true".equals(orderResultVo.getResult())) {
                super.log(getType(), "create", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(orderInfo), response.getModel(), 1, orderResultVo.getMailNo(), "");
                return CommonResult.success(orderResultVo.getMailNo());
            } else {
                // The failure record still stores whatever mail number the reply carried.
                super.log(getType(), "create", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(orderInfo), response.getModel(), 0, orderResultVo.getMailNo(), orderResultVo.getReason());
                return CommonResult.error(orderResultVo.getReason());
            }
        } catch (Exception e) {
            super.log(getType(), "create", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(orderInfo), response.getModel(), 0, "", e.getMessage());
            return CommonResult.error(e.getMessage());
        }
    }

    /**
     * The digest covers params, then the app key, then the timestamp, in that order; the same JSON
     * string and timestamp are sent as fields, so params must not be rebuilt after the digest is
     * taken.
     */
    private NameValuePair[] getParams(Object businessParams) {
        NameValuePair[] data = new NameValuePair[4];
        String timestamp = String.valueOf(System.currentTimeMillis());
        String params = JsonUtil.toJsonString(businessParams);
        String digest = SecurityUtil.getStandardDigest((params + this.depponConfig.getAppkey() + timestamp));
        data[0] = new NameValuePair("companyCode", this.depponConfig.getCompanyCode());
        data[1] = new NameValuePair("digest", digest);
        data[2] = new NameValuePair("timestamp", timestamp);
        data[3] = new NameValuePair("params", params);
        return data;
    }

    /**
     * The logistic id, at creation and at cancel alike, is the configured sign followed by the
     * order code. For example, sign "DB" and order "1001" give "DB1001".
     */
    private String getLogisticID(String orderCode) {
        return String.format("%s%s", this.depponConfig.getSign(), orderCode);
    }

    /**
     * The order code serves twice: as the customer order number and as the suffix of the logistic
     * id.
     */
    private DepponOrderVo getTransferOrderInfo(KdnOrderReqVo kdnOrderReqVo) {
        DepponOrderVo orderInfo = new DepponOrderVo();
        orderInfo.setLogisticID(getLogisticID(kdnOrderReqVo.getOrderCode()));
        orderInfo.setCustOrderNo(kdnOrderReqVo.getOrderCode());
        // These order fields take fixed values for every order; no config changes them.
        orderInfo.setNeedTraceInfo(0);
        orderInfo.setCompanyCode(this.depponConfig.getCompanyCode());
        orderInfo.setOrderType("2");
        orderInfo.setTransportType("RCP");
        orderInfo.setCustomerCode(this.depponConfig.getCustomerCode());
        //寄件人、收件人信息
        TransPeopleInfo sender = orderInfo.transPeopleInfo(kdnOrderReqVo.getSender());
        orderInfo.setSender(sender);
        TransPeopleInfo receiver = orderInfo.transPeopleInfo(kdnOrderReqVo.getReceiver());
        orderInfo.setReceiver(receiver);
        //商品详情
        DepponOrderVo.PackageInfo packageInfo = orderInfo.transPackageInfo(kdnOrderReqVo.getCommodity().get(0));
        orderInfo.setPackageInfo(packageInfo);
        // Commit time uses hutool's normal pattern, for example "2024-01-05 09:30:00".
        orderInfo.setGmtCommit(LocalDateTimeUtil.formatNormal(
            LocalDateTime.now()
        ));
        //支付方式(到付为1，其余为2)
        String payMethod = getPayMethod(kdnOrderReqVo.getPaymentMethod());
        orderInfo.setPayType(payMethod);
        return orderInfo;
    }

    /**
     * 设置支付类型
     */
    private String getPayMethod(String paymentMethod){
        // For example, "到付" gives "1", while null, blank or any other text keeps "2".
        String payMethod = "2";
        if (Strings.isNotBlank(paymentMethod) && "到付".equals(paymentMethod)){
            payMethod = "1";
        }
        return payMethod;
    }

    @Override
    @SneakyThrows
    public CommonResult<String> cancelOrder(KdnOrderReqVo kdnOrderReqVo) {
        if (this.depponConfig == null) {this.init();}
        DepponOrderCancelVo cancelVo = new DepponOrderCancelVo();
        cancelVo.setLogisticCompanyID("DEPPON");
        cancelVo.setCancelTime(LocalDateTimeUtil.formatNormal(
            LocalDateTime.now()
        ));
        // The same id as when creating.
        cancelVo.setLogisticID(getLogisticID(kdnOrderReqVo.getOrderCode()));
        cancelVo.setRemark("取消订单");
        // The waybill to cancel comes from the request's logistic code, not from the order code.
        cancelVo.setMailNo(kdnOrderReqVo.getLogisticCode());
        NameValuePair[] data = getParams(cancelVo);
        String url = String.format("%s%s", this.depponConfig.getBaseUrl(), Deppon.DEPPON_ACTION_CANCELORDER);
        // As in createOrder, an exception from this call bypasses the catch and writes no log
        // record.
        ResultDO<String> response = HttpUtils.sendRequest(url, data, "UTF-8", 5000);
        try {
            DepponOrderResultVo orderResultVo = JsonUtil.toBean(response.getModel(), DepponOrderResultVo.class);
            //成功
            if ("true".equals(orderResultVo.getResult())) {
                super.log(getType(), "cancel", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(cancelVo), response.getModel(), 1, "", "");
                // The mail number is read from the cancel reply, not from the request.
                return CommonResult.success(orderResultVo.getMailNo());
            } else {
                super.log(getType(), "cancel", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(cancelVo), response.getModel(), 0, "", orderResultVo.getReason());
                return CommonResult.error(orderResultVo.getReason());
            }
        } catch (Exception e) {
            super.log(getType(), "cancel", kdnOrderReqVo.getOrderCode(), JSONUtil.toJsonStr(cancelVo), response.getModel(), 0, "", e.getMessage());
            return CommonResult.error(e.getMessage());
        }
    }

    /**
     * Codes are queried one by one in list order; the first exception for any code drops all
     * results gathered so far and returns a single error result.
     */
    @Override
    public CommonResult<List<TraceQueryResult>> queryTrace(String type, List<String> logisticCodes) {
        if (this.depponConfig == null) {this.init();}
        List<TraceQueryResult> traceQueryResults = new ArrayList<>();
        try {
            for (String logisticCode : logisticCodes) {
                Map<String, Object> param = new HashMap<>();
                param.put("mailNo", logisticCode);
                NameValuePair[] data = getParams(param);
                String url = String.format("%s%s", this.depponConfig.getBaseUrl(), Deppon.DEPPON_ACTION_NEWTRACEQUERY);
                ResultDO<String> response = HttpUtils.sendRequest(url, data, "UTF-8", 5000);
                DepponQueryTraceResultVo traceResultVo = JsonUtil.toBean(response.getModel(), DepponQueryTraceResultVo.class);
                // A reply without responseParam throws here, which fails the whole query.
                List<DepponQueryTraceResultVo.TraceData> trace_list = traceResultVo.getResponseParam().getTrace_list();
                // Sorting by TraceData's own ordering matters because the loop below keeps the
                // last matching status.
                Collections.sort(trace_list);
                String orderStatus = "";
                List<RouteStepInfo> traceList = new ArrayList<>();
                for (DepponQueryTraceResultVo.TraceData traceData : trace_list) {
                    traceList.add(traceData.toRouteStepInfo());
                    // For example, statuses [got, transit, signed] end as STATUS_SIGNED, [got]
                    // alone as STATUS_COLLECTED, and neither status leaves an empty string.
                    if (StrUtil.equalsIgnoreCase(traceData.getStatus(), "got")) {
                        orderStatus = TraceQueryResult.STATUS_COLLECTED;
                    }
                    if (StrUtil.equalsIgnoreCase(traceData.getStatus(), "signed")) {
                        orderStatus = TraceQueryResult.STATUS_SIGNED;
                    }
                }
                TraceQueryResult traceQueryResult = new TraceQueryResult().setMailNo(logisticCode).setOrderStatus(orderStatus).setTraceList(traceList);
                traceQueryResults.add(traceQueryResult);
            }
            return CommonResult.success(traceQueryResults);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return CommonResult.error("查询物德邦流轨迹失败:" + e.getMessage());
        }
    }
}
