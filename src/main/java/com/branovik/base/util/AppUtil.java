package com.branovik.base.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Beans of the running application, for code that is not a bean itself.
 */
@Component
public class AppUtil implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    /**
     * @return the bean of the type, or null before the application has started
     */
    public static <T> T getBean(Class<T> type) {
        return context == null ? null : context.getBean(type);
    }
}
