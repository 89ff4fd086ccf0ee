/*
 * Starts the Spring Boot application context for this service. Components under com.branovik
 * packages are scanned, except types rejected by CustomTypeFilter. MyBatis mappers are registered
 * from any dao package, Feign clients are enabled, and @Async methods are enabled. Druid and
 * Redisson auto-configuration are excluded, so those starters do not create their data source or
 * client automatically.
 */
package com.branovik.out;

import com.alibaba.druid.spring.boot.autoconfigure.DruidDataSourceAutoConfigure;
import com.branovik.base.annotation.IgnoreOnAssembly;
import com.branovik.base.typefilter.CustomTypeFilter;

import org.mybatis.spring.annotation.MapperScan;
import org.redisson.spring.starter.RedissonAutoConfiguration;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * SpringBootStarter启动类。
 */
@SpringBootApplication(exclude = {DruidDataSourceAutoConfigure.class, RedissonAutoConfiguration.class})
@Configuration
@EnableAsync
@MapperScan(basePackages = "com.branovik.**.dao")
@ComponentScan(value = "com.branovik.*",
        excludeFilters = @ComponentScan.Filter(type = FilterType.CUSTOM ,value = CustomTypeFilter.class))
@EnableFeignClients(basePackages = "com.branovik.*")
@IgnoreOnAssembly
public class Application {

    // JVM entry point for launching the service.
    public static void main(String[] args) {
        // The annotations on Application define the context. The arguments are passed through so
        // command-line options such as --key=value can override configuration properties.
        SpringApplication.run(Application.class, args);
    }

}
