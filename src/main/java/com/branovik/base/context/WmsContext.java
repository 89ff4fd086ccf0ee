package com.branovik.base.context;

import com.branovik.base.exception.BaseException;
import com.branovik.base.util.HttpUtil;

import org.springframework.stereotype.Component;

import javax.servlet.http.HttpServletRequest;

/**
 * The warehouse (whcenter) the current work is for: a temporary one set by the code for this
 * thread, else the one the request names in the header {@code whcenterId}.
 */
@Component
public class WmsContext {

    public static final String WHCENTER_ID_HEADER = "whcenterId";

    private static final ThreadLocal<String> TEMP_WHCENTER_ID = new ThreadLocal<>();

    public void setTempWhcenterId(String whcenterId) {
        TEMP_WHCENTER_ID.set(whcenterId);
    }

    public void clearTempWhcenterId() {
        TEMP_WHCENTER_ID.remove();
    }

    /**
     * @param required whether a missing warehouse is an error
     * @return the current warehouse id; null when there is none and it is not required
     */
    public String getCurrentWhcenterId(boolean required) {
        String whcenterId = TEMP_WHCENTER_ID.get();
        if (whcenterId == null) {
            HttpServletRequest request = HttpUtil.getRequest();
            whcenterId = request == null ? null : request.getHeader(WHCENTER_ID_HEADER);
        }
        if (required && (whcenterId == null || whcenterId.isEmpty())) {
            throw new BaseException("no warehouse: send the header " + WHCENTER_ID_HEADER);
        }
        return whcenterId;
    }
}
