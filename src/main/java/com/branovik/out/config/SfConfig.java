/*
 * Reads the inherited API URL as the base URL, and the third and fourth numbered attributes as the
 * customer code and check code.
 */
package com.branovik.out.config;

import com.branovik.out.model.WmsExpressConfig;

import lombok.Data;

/**
 * 顺丰
 */
@Data
public class SfConfig extends WmsExpressConfig {
    public String getBaseUrl() {
        return this.getApiUrl();
    }

    public String getCustomerCode() {
        return this.getApiAttribute3();
    }

    public String getCheckCode() {
        return this.getApiAttribute4();
    }

}
