package com.branovik.out.job;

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
 * Druid and Redisson auto-configuration are excluded, so Spring Boot creates neither the data
 * source nor the Redisson client from its defaults. Any such beans must come from the scanned
 * com.branovik packages.
 */
@SpringBootApplication(exclude = {DruidDataSourceAutoConfigure.class, RedissonAutoConfiguration.class})
@Configuration
@EnableAsync
@MapperScan(basePackages = {"com.branovik.**.dao"})
@ComponentScan(basePackages = "com.branovik.*", excludeFilters = {
		@ComponentScan.Filter(type = FilterType.CUSTOM, value = CustomTypeFilter.class)
})
@EnableFeignClients(basePackages ={"com.branovik.*"})
@IgnoreOnAssembly
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}
}
