/*
 * Describes one status change applied to a set of containers named by their lpnNo codes;
 * @Accessors(chain = true) makes each setter return this, so a request can be built in one
 * expression.
 */
package com.branovik.store.vo;

import java.io.Serializable;
import java.util.Collection;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A change of containers' status (codes as strings).
 */
@Data
@Accessors(chain = true)
public class ContainersStatusVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Collection<String> lpnNos;
    private String usageStatus;
    private String loadStatus;
    private String locationId;
    private String wmsTaskCode;
    private Boolean updateLocation;
}
