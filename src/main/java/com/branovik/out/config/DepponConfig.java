/*
 * Maps the inherited express config fields to carrier names: the API URL becomes the base URL, and
 * attributes one to four become company code, customer code, app key and sign.
 */
package com.branovik.out.config;

import com.branovik.out.model.WmsExpressConfig;

import lombok.Data;

@Data
public class DepponConfig extends WmsExpressConfig {
    public String getBaseUrl() {
        return this.getApiUrl();
    }

    public String getCompanyCode() {
        return this.getApiAttribute1();
    }

    public String getCustomerCode() {
        return this.getApiAttribute2();
    }

    public String getAppkey() {
        return this.getApiAttribute3();
    }

    public String getSign() {
        return this.getApiAttribute4();
    }


}
