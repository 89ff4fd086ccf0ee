/*
 * Registers a Swagger documentation group for the outbound API, and the bean is created only when
 * the property swagger.enable equals true.
 */
package com.branovik.out.config;

import com.branovik.base.conf.SwaggerConfigHelper;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * 出库管理接口配置
 */
@Configuration
@EnableSwagger2
@ConditionalOnProperty(name = "swagger.enable",havingValue ="true")
public class OutSwaggerConfig extends SwaggerConfigHelper {
    @Bean
    public Docket outApi() {
        // The group key group_out is the same string that the controllers here pass to their
        // ApiGroup annotation.
        return buildProductApi("WMS出库管理接口","group_out");
    }
}
