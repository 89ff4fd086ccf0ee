/*
 * Carries warehouses, owners and projects as three maps keyed by id, so a caller can resolve many
 * ids from one result without searching lists.
 */
package com.branovik.store.vo;

import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsProject;
import com.branovik.store.model.WmsWhcenter;
import java.io.Serializable;
import java.util.Map;
import lombok.Data;

/**
 * Warehouses, owners and projects by id.
 */
@Data
public class BasicDataResultVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, WmsWhcenter> centerMap;
    private Map<String, WmsPartner> ownerMap;
    private Map<String, WmsProject> projectMap;
}
