package com.branovik.out.handler.impl;

import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.out.handler.ExpressHandler;
import com.branovik.out.manager.WmsExpressConfigManager;
import com.branovik.out.manager.WmsExpressLogManager;
import com.branovik.out.model.WmsExpressConfig;
import com.branovik.out.model.WmsExpressLog;
import com.branovik.out.vo.express.KdnOrderReqVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;

import java.util.List;

import javax.annotation.Resource;

/**
 * What the couriers share: their configuration (the WMS_EXPRESS_CONFIG rows of their type) and
 * the log of their calls (WMS_EXPRESS_LOG). A courier without confirmation or waybill print
 * answers that it does not support them.
 */
public abstract class AbstractExpressHandler implements ExpressHandler {

    private static final Logger log = LoggerFactory.getLogger(AbstractExpressHandler.class);

    @Resource
    private WmsExpressConfigManager wmsExpressConfigManager;

    @Resource
    private WmsExpressLogManager wmsExpressLogManager;

    /** @return the configuration rows of this courier */
    protected List<WmsExpressConfig> getWmsExpressConfigs() {
        return wmsExpressConfigManager.queryByTransportCompanyCode(getType());
    }

    /**
     * Records a call to the courier. A failure to record is logged, never thrown.
     *
     * @param status 1 succeeded, 0 failed
     */
    protected void log(String expressType, String operateType, String orderCode, String request, String response,
                       int status, String waybillNo, String errorMsg) {
        try {
            wmsExpressLogManager.save(new WmsExpressLog().setExpressType(expressType).setOperateType(operateType)
                    .setOrderCode(orderCode).setRequest(request).setResponse(response).setStatus(status)
                    .setWaybillNo(waybillNo).setErrorMsg(errorMsg));
        } catch (Exception e) {
            log.error("express log not saved", e);
        }
    }

    @Override
    public CommonResult<Boolean> confirmOrder(KdnOrderReqVo kdnOrderReqVo) {
        return CommonResult.error(getType() + ": " + I18nUtil.getMessage("WMS_NOT_SUPPORTED", LocaleContextHolder.getLocale()));
    }

    @Override
    public CommonResult<Object> printWaybills(KdnOrderReqVo kdnOrderReqVo) {
        return CommonResult.error(getType() + ": " + I18nUtil.getMessage("WMS_NOT_SUPPORTED", LocaleContextHolder.getLocale()));
    }
}
