package com.branovik.uc.api.impl.util;

import com.branovik.base.util.HttpUtil;
import com.branovik.uc.api.model.IUser;

import javax.servlet.http.HttpServletRequest;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The user of the current request. Sign-in is done by another service in front of this one, which
 * passes the user on in the headers {@code userId} and {@code userName} (URL-encoded).
 */
public class ContextUtil {

    public static final String USER_ID_HEADER = "userId";
    public static final String USER_NAME_HEADER = "userName";

    private ContextUtil() {
    }

    /**
     * @return the current user, or null outside a request or when the request names none
     */
    public static IUser getCurrentUser() {
        HttpServletRequest request = HttpUtil.getRequest();
        if (request == null || request.getHeader(USER_ID_HEADER) == null) {
            return null;
        }
        String userId = request.getHeader(USER_ID_HEADER);
        String name = request.getHeader(USER_NAME_HEADER);
        String fullname = name == null ? userId : URLDecoder.decode(name, StandardCharsets.UTF_8);
        return new IUser() {
            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public String getFullname() {
                return fullname;
            }
        };
    }

    public static String getCurrentUserId() {
        IUser user = getCurrentUser();
        return user == null ? null : user.getUserId();
    }
}
