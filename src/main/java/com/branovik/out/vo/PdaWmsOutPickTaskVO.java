package com.branovik.out.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.out.model.WmsOutPickTask;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * @ClassName: PdaWmsOutPickTaskVO
 */
@ApiModel(value= "PdaWmsOutPickTaskVO", description= "pda拣货任务列表")
@Data
public class PdaWmsOutPickTaskVO extends WmsOutPickTask {
	/**外部单号*/
	@ApiModelProperty("外部单号")
	@JsonProperty("externalNo")
	private String externalNo;

	/**订单紧急程度*/
	@ApiModelProperty("订单紧急程度(1优先/0正常)")
	@JsonProperty("priority")
	private Integer priority;

	/**收货单位*/
	@ApiModelProperty("收货单位(合作伙伴名称)")
	@JsonProperty("receivePartnerName")
	private String receivePartnerName;

	/**单据状态*/
	@ApiModelProperty("单据状态(草稿、待拣货、已出库、拣货中、拣货完成)")
	@JsonProperty("orderStatus")
	private String orderStatus;

	/**出库类型*/
	@ApiModelProperty("出库类型(如:销售出库)")
	@JsonProperty("outType")
	private String outType;
}
