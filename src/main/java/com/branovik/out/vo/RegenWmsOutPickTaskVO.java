package com.branovik.out.vo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

@ApiModel(value= "RegenWmsOutPickTaskVO", description= "拣货任务重新生成")
@Data
public class RegenWmsOutPickTaskVO implements Serializable {
    /**
     * 新库存id
     */
    @ApiModelProperty(value = "新库存id")
    @JsonProperty("newStockId")
    private String newStockId;

    /**
     * Neither id has a validation annotation, so either one may arrive null.
     */
    @ApiModelProperty(value = "出库任务id")
    @JsonProperty("pickTaskId")
    private String pickTaskId;
}
