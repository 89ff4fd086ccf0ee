package com.branovik.out.vo.express;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * One step of a waybill's route, as a courier reports it (SF names time and address acceptTime
 * and acceptAddress).
 */
@Data
@Accessors(chain = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RouteStepInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonAlias("acceptTime")
    private String time;
    private String site;
    @JsonAlias("acceptAddress")
    private String address;
    private String remark;
    private String opCode;
    private String opCodeDesc;
}
