/*
 * Header of an inbound putaway order that confirmSign builds from a signed transfer-out order.
 */
package com.branovik.in.vo;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * An inbound (putaway) order of the in-order service.
 */
@Data
public class InOrderVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * confirmSign fills this with the outbound order's id.
     */
    private String outOrderNo;
    private String whcenterId;
    private String whcenterName;
    private String projectId;
    private String projectName;
    private String ownerId;
    private String ownerName;
    private List<InOrderDetailVO> detailList;
}
