package com.branovik.base.conf;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The service's own settings under {@code wms}.
 */
@Component
@ConfigurationProperties(prefix = "wms")
public class WmsYmlConfig {
}
