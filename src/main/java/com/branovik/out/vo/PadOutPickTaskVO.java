/*
 * Carries a PDA pick confirmation: the pick task id, the picked count, and optionally the real
 * location; setters return this for chaining.
 */
package com.branovik.out.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

import javax.validation.constraints.NotNull;

@ApiModel(value = "PadOutPickTaskVO对象", description = "pda拣货确认")
@Data
@Accessors(chain = true)
@ToString
public class PadOutPickTaskVO {
    @ApiModelProperty(value = "拣货任务id")
    @NotNull
    private String id;

    @ApiModelProperty(value = "拣货数量")
    @NotNull
    private int pickedNum;

    @ApiModelProperty(value = "实际拣货库位编码（平库才需要传递）")
    private String realLocationCode;
}
