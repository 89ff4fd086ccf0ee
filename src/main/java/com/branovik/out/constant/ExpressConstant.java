/*
 * Holds the request paths for the Deppon order endpoints: create order, cancel order, query order
 * and trace query.
 */
package com.branovik.out.constant;

public interface ExpressConstant {
    /**
     * Each path begins with a slash.
     */
    interface Deppon {

        String DEPPON_ACTION_CREATEORDER = "/standard-order/createOrderNotify.action";

        String DEPPON_ACTION_CANCELORDER = "/standard-order/cancelOrder.action";

        String DEPPON_ACTION_QUERYORDER = "/standard-order/queryOrder.action";

        String DEPPON_ACTION_NEWTRACEQUERY = "/standard-order/newTraceQuery.action";
    }


}
