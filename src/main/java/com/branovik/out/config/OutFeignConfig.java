/*
 * Supplies the Feign beans that the out-module clients name in their configuration attribute: full
 * logging, the Spring MVC annotation contract, fixed timeouts, and a request interceptor. The
 * interceptor runs on each outgoing call. It forwards the Authorization header of the current
 * inbound request, or builds a Bearer token from JwtTokenHandler when none can be read. It then
 * defaults Content-Type to JSON unless the template already has one.
 */
package com.branovik.out.config;

import com.branovik.base.jwt.JwtTokenHandler;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.HttpUtil;
import com.branovik.base.util.StringUtil;

import feign.Contract;
import feign.Logger;
import feign.Request;
import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.openfeign.clientconfig.FeignClientConfigurer;
import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.context.annotation.Bean;

/**
* 出库模块feign配置
*/
public class OutFeignConfig implements FeignClientConfigurer {

    @Bean
    public Logger.Level feignLoggerLevel(){
        // FULL logs headers, bodies and metadata for both requests and responses of these clients.
        return Logger.Level.FULL;
    }

    @Bean
    @ConditionalOnMissingBean
    public Contract feignContract() {
        return new SpringMvcContract();
    }

    @Bean
    public Request.Options options() {
        int connectTimeOutMillis = 10000;//单位为毫秒，设置Feign连接超时时间为10秒钟
        int readTimeOutMillis = 15000;//设置Feign读取超时时间为15秒钟
        return new Request.Options(connectTimeOutMillis, readTimeOutMillis);

    }

    /**
     * http请求的接口拦截器，在调用其他http服务时，携带当前请求的token，没有时生成feign的token
     */
    @Bean
    public RequestInterceptor requestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void apply(RequestTemplate requestTemplate) {
                // Starts empty so that a missing request, a missing header or any exception while
                // reading it all fall through to the generated token below.
                String authorization = "";
                try {
                    HttpServletRequest request = HttpUtil.getRequest();
                    if (request != null) {
                        authorization = request.getHeader("Authorization");
                    }
                } catch (Exception ignored) {
                }

                if (StringUtil.isEmpty(authorization)) {
                    // Fetched from the application context only on calls with no inbound token;
                    // the result is sent as "Bearer " followed by the token.
                    JwtTokenHandler jwtTokenHandler = AppUtil.getBean(JwtTokenHandler.class);
                    String token = jwtTokenHandler.generateFeignToken();
                    authorization = "Bearer " + token;
                }
                requestTemplate.header("Authorization", authorization);
                boolean addContentType = true;
                Map<String, Collection<String>> headers = requestTemplate.headers();
                // Content-Type is added only when no header key equals exactly "Content-Type", so
                // a value the client method already set is kept.
                if (headers != null) {
                    Iterator<String> iterator = headers.keySet().iterator();

                    while(iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.equals("Content-Type")) {
                            addContentType = false;
                            break;
                        }
                    }
                }

                if (addContentType) {
                    requestTemplate.header("Content-Type", "application/json");
                }
            }
        };
    }
}
