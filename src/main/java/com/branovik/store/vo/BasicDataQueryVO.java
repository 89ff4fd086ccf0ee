package com.branovik.store.vo;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * Which warehouses, owners and projects to look up.
 */
@Data
public class BasicDataQueryVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> centerIds;
    private List<String> ownerIds;
    private List<String> projectIds;
}
