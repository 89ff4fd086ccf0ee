package com.branovik.store.dto;

import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsPartner;
import java.io.Serializable;
import lombok.Data;

/**
 * A project's goods, partner and warehouse, as the store service answers for one shop.
 */
@Data
public class WmsMitsubishiInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String projectId;
    private String projectName;
    private String whcenterId;
    private String warehouseName;
    private String ownerId;
    private String ownerCode;
    private String ownerName;
    private WmsGoods wmsGoods;
    private WmsPartner wmsPartner;
}
