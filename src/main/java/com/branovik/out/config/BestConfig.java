/*
 * Exposes the generic express config under carrier-specific names: the API URL becomes the base
 * URL, and the four numbered attributes become partner id, partner key, username and password.
 */
package com.branovik.out.config;

import com.branovik.out.model.WmsExpressConfig;

public class BestConfig extends WmsExpressConfig {
    public String getBaseUrl() {
        return this.getApiUrl();
    }

    public String getPartnerId() {
        return this.getApiAttribute1();
    }

    public String getPartnerKey() {
        return this.getApiAttribute2();
    }

    public String getUsername() {
        return this.getApiAttribute3();
    }

    public String getPassword() {
        return this.getApiAttribute4();
    }
}
