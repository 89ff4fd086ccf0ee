/*
 * Configures request handling for all controllers. After each request an interceptor clears the
 * thread's messages and the temporary warehouse of WmsContext. Business refusals come back as
 * CommonResult errors with status 200, and every other exception comes back as a logged error with
 * status 500. An initializing bean puts MultipartFileListResolver first in the adapter's argument
 * resolvers, so a @RequestBody list of files is filled from the multipart parts. The asyncExecutor
 * bean runs async work on threads named "async-".
 */
package com.branovik.base.config;

import com.branovik.base.context.WmsContext;
import com.branovik.base.exception.BaseException;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.ThreadMsgUtil;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.MethodParameter;
import org.springframework.core.ResolvableType;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartRequest;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web plumbing: failures answered as a CommonResult, uploaded files handed to
 * {@code @RequestBody List<MultipartFile>} parameters, thread messages and the temporary
 * warehouse cleared after each request, and the executor of async work.
 */
@Configuration
@RestControllerAdvice
public class WebConfig implements WebMvcConfigurer {

    @Resource
    private WmsContext wmsContext;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // afterCompletion runs whether or not the handler threw, so the ThreadLocals are removed
        // before the pooled servlet thread serves another request with another warehouse.
        registry.addInterceptor(new HandlerInterceptor() {
            @Override
            public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
                ThreadMsgUtil.clear();
                wmsContext.clearTempWhcenterId();
            }
        });
    }

    /**
     * A refusal of the business rules: answered with state false.
     */
    @ExceptionHandler({BaseException.class, IllegalArgumentException.class, IllegalStateException.class})
    public CommonResult<Object> refused(RuntimeException e) {
        // The more specific exception types are matched here rather than in the Exception handler,
        // so these answers keep HTTP status 200 and carry only the message.
        return CommonResult.error(e.getMessage());
    }

    /**
     * Any other failure: answered with state false and status 500.
     */
    @ExceptionHandler(Exception.class)
    public ResponseEntity<CommonResult<Object>> failed(Exception e) {
        // Unlike refusals, these are logged with their stack trace.
        LoggerFactory.getLogger(WebConfig.class).error("request failed", e);
        // The text is e.toString(), i.e. the exception class name followed by its message.
        return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(CommonResult.error(e.toString()));
    }

    @Bean(name = "asyncExecutor")
    public ThreadPoolTaskExecutor asyncExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // Only the core size is set; with the default unbounded queue, at most four threads run
        // and further tasks wait.
        executor.setCorePoolSize(4);
        executor.setThreadNamePrefix("async-");
        return executor;
    }

    /**
     * Puts the multipart resolver before the request body one, which cannot read files.
     */
    @Bean
    public InitializingBean multipartBodyResolver(RequestMappingHandlerAdapter adapter) {
        // This runs once, after the adapter is initialized and its resolver list is complete;
        // setting the list earlier would be overwritten by the defaults.
        return () -> {
            List<HandlerMethodArgumentResolver> resolvers = new ArrayList<>();
            resolvers.add(new MultipartFileListResolver());
            // Resolvers are tried in order and the first that supports a parameter wins, so ours
            // must come before the request body processor, which would otherwise claim every
            // @RequestBody.
            resolvers.addAll(adapter.getArgumentResolvers());
            adapter.setArgumentResolvers(resolvers);
        };
    }

    /**
     * Resolves {@code @RequestBody List<MultipartFile>} to all the files of a multipart request.
     */
    static class MultipartFileListResolver implements HandlerMethodArgumentResolver {

        @Override
        public boolean supportsParameter(MethodParameter parameter) {
            ResolvableType type = ResolvableType.forMethodParameter(parameter);
            // All three must hold: @RequestBody List<MultipartFile> matches, while List<String> or
            // a raw List fails the generic check, since a missing generic resolves to null.
            return parameter.hasParameterAnnotation(RequestBody.class)
                    && Collection.class.isAssignableFrom(parameter.getParameterType())
                    && MultipartFile.class.equals(type.getGeneric(0).resolve());
        }

        @Override
        public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                      NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
            // A request that is not multipart yields null here, and the parameter gets an empty
            // list.
            MultipartRequest request = webRequest.getNativeRequest(MultipartRequest.class);
            List<MultipartFile> files = new ArrayList<>();
            if (request != null) {
                // Files of every part name are flattened into one list; a part name with two files
                // contributes both.
                request.getMultiFileMap().values().forEach(files::addAll);
            }
            return files;
        }
    }
}
