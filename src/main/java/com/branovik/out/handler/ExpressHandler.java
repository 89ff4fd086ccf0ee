package com.branovik.out.handler;

import com.branovik.base.model.CommonResult;
import com.branovik.out.vo.express.KdnOrderReqVo;
import com.branovik.out.vo.express.TraceQueryResult;

import java.util.List;

/**
 * A courier: its orders (waybills) and their traces. Each courier is a bean named after its type
 * ("sfExpressHandler", "depponExpressHandler", "bestExpressHandler").
 */
public interface ExpressHandler {

    /** @return the courier's code: SF, DEPPON, BEST */
    String getType();

    /** @return the waybill number of the new courier order */
    CommonResult<String> createOrder(KdnOrderReqVo kdnOrderReqVo);

    CommonResult<String> cancelOrder(KdnOrderReqVo kdnOrderReqVo);

    /** Tells the courier the order's parcels are handed over. */
    CommonResult<Boolean> confirmOrder(KdnOrderReqVo kdnOrderReqVo);

    CommonResult<List<TraceQueryResult>> queryTrace(String type, List<String> logisticCodes);

    /** @return the courier's print of the waybills */
    CommonResult<Object> printWaybills(KdnOrderReqVo kdnOrderReqVo);
}
