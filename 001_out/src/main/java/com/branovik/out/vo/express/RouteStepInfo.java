package com.branovik.out.vo.express;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * One step of a waybill's route, as a courier reports it.
 */
@Data
@Accessors(chain = true)
public class RouteStepInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String time;
    private String site;
    private String address;
    private String remark;
    private String opCode;
    private String opCodeDesc;
}
