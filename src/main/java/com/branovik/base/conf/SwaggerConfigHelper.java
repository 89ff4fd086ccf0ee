/*
 * Selects controllers for one springfox docket by the groups in their ApiGroup annotation, and
 * removes from springfox's handler mapping list those it cannot read. Subclasses call
 * buildProductApi once per group to get one Docket each. The static post-processor acts only on
 * springfox's WebMvcRequestHandlerProvider, editing its private handlerMappings list by reflection
 * after that bean is initialized, before the docs are built from it.
 */
package com.branovik.base.conf;

import com.branovik.base.annotation.ApiGroup;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.servlet.mvc.method.RequestMappingInfoHandlerMapping;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.spring.web.plugins.WebMvcRequestHandlerProvider;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the API docs of one group: the controllers whose {@link ApiGroup} names it.
 */
public class SwaggerConfigHelper {

    /**
     * A controller without ApiGroup is left out, through or(false); one with group = {"wms",
     * "open"} appears in the dockets for both "wms" and "open".
     */
    protected Docket buildProductApi(String title, String group) {
        return new Docket(DocumentationType.SWAGGER_2)
                .groupName(group)
                .apiInfo(new ApiInfoBuilder().title(title).build())
                .select()
                .apis(handler -> handler != null && handler.findControllerAnnotation(ApiGroup.class)
                        .transform(a -> Arrays.asList(a.group()).contains(group)).or(false))
                .paths(PathSelectors.any())
                .build();
    }

    /**
     * Springfox reads only the handler mappings that match paths the ant way: the others are
     * taken out of its list.
     */
    @Bean
    public static BeanPostProcessor springfoxHandlerMappings() {
        // The method is static, so Spring can create this processor without an instance of the
        // enclosing class; every other bean passes through it unchanged.
        return new BeanPostProcessor() {
            @Override
            @SuppressWarnings("unchecked")
            public Object postProcessAfterInitialization(Object bean, String beanName) {
                if (bean instanceof WebMvcRequestHandlerProvider) {
                    Field field = ReflectionUtils.findField(bean.getClass(), "handlerMappings");
                    ReflectionUtils.makeAccessible(field);
                    List<RequestMappingInfoHandlerMapping> mappings = (List<RequestMappingInfoHandlerMapping>) ReflectionUtils.getField(field, bean);
                    // A mapping with a PathPatternParser matches paths by path patterns rather
                    // than the ant way, so dropping it leaves only the ant-style mappings in the
                    // list springfox reads.
                    mappings.removeIf(mapping -> mapping.getPatternParser() != null);
                }
                return bean;
            }
        };
    }
}
