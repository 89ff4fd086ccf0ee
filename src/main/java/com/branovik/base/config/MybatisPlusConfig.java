/*
 * Registers the MyBatis-Plus interceptor chain and orders bean creation so that the SQL session
 * factory is built only after Spring Boot's schema scripts have run. The warehouse filter rewrites
 * each statement first, and paging then adds its count and limit to the filtered SQL.
 */
package com.branovik.base.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.TenantLineInnerInterceptor;
import com.branovik.base.handler.WhcenterIdHandler;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * MyBatis-Plus plug-ins: the warehouse filter, then paging; and the schema applied before the
 * first mapper is used (the couriers read their configuration as they start).
 */
@Configuration
public class MybatisPlusConfig {

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor(WhcenterIdHandler whcenterIdHandler) {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // Added before paging, so the count query of a page is already restricted to the current
        // warehouse.
        interceptor.addInnerInterceptor(new TenantLineInnerInterceptor(whcenterIdHandler));
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }

    @Bean
    public static BeanFactoryPostProcessor mappersAfterSchema() {
        // Static, because a BeanFactoryPostProcessor runs before ordinary beans exist; it edits
        // bean definitions only.
        return beanFactory -> {
            // When either bean is not defined, nothing changes and the default creation order
            // applies.
            if (beanFactory.containsBeanDefinition("sqlSessionFactory") && beanFactory.containsBeanDefinition("dataSourceScriptDatabaseInitializer")) {
                beanFactory.getBeanDefinition("sqlSessionFactory").setDependsOn("dataSourceScriptDatabaseInitializer");
            }
        };
    }
}
