package com.branovik.out.vo;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * The ship location (and floor, priority) to set on orders.
 */
@Data
public class ShipLocationVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> orderIds;
    private String shipLocation;
    private String outFloor;
    private Integer priority;
}
