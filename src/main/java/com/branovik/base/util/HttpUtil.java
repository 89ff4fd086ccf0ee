/*
 * Gives code outside controllers the servlet request that Spring's RequestContextHolder binds to
 * the current thread.
 */
package com.branovik.base.util;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import javax.servlet.http.HttpServletRequest;

public class HttpUtil {

    private HttpUtil() {
    }

    /**
     * @return the request this thread serves, or null outside a request
     */
    public static HttpServletRequest getRequest() {
        // Attributes are bound only on the thread serving the request, so a worker thread gets
        // null here.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return attributes == null ? null : attributes.getRequest();
    }
}
