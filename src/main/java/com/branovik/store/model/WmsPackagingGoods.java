package com.branovik.store.model;

import java.io.Serializable;
import lombok.Data;

/**
 * A packaging material (carton) of the store service.
 */
@Data
public class WmsPackagingGoods implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String name;
    private String specs;
}
