package com.branovik.out.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * The PDA's query of pick tasks: an order id (OUT...) or a container code, executed or not, created between two times.
 */
@Data
public class WmsOutPickTaskQueryVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderIdOrContainerCode;
    private String executeStatus;
    private String startTime;
    private String endTime;
}
