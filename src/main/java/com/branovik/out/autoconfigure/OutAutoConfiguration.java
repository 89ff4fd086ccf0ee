/*
 * Registers OutFeignClient as a Feign client when Spring Boot loads this auto-configuration.
 */
package com.branovik.out.autoconfigure;

import com.branovik.out.feignclient.OutFeignClient;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
* 出库模块自动导入配置
*/
@AutoConfiguration
@EnableFeignClients(clients = {OutFeignClient.class})
public class OutAutoConfiguration {
    // Prints once when Spring creates this configuration bean.
    public OutAutoConfiguration(){
        System.out.println("OutAutoConfiguration is loaded");
    }
}
