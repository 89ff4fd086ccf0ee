/*
 * Holds the data for printing one carton's label: the carton itself, its packaging, weight and
 * volume totals, print count, customer and owner, waybill and tracking numbers, the print template
 * URL, the receiver's contact details, order references and goods. It has no behaviour of its own;
 * Lombok generates the accessors, and the Swagger annotations describe each field in the API docs.
 * Coded fields keep the meanings given in their comments: cartonType and cartonState are Integer,
 * but scanKind holds its 0/1 codes as a String. The id is a String, while parentId and waybillId
 * are Long. printTime is plain text, so whoever fills it decides its format.
 */
package com.branovik.out.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

@Data
@Accessors(chain = true)
public class WmsCartonPrintVo {
	/** 箱ID */
	@ApiModelProperty(value = "箱ID")
    private String id;

	/** 箱号 */
	@ApiModelProperty(value = "箱号")
    private String cartonNo;

	/** 箱条码 */
	@ApiModelProperty(value = "箱条码")
    private String cartonCode;

	/** 箱类，0-配件捆包，1-附件捆包 */
	@ApiModelProperty(value = "箱类，0-配件捆包，1-附件捆包")
    private Integer cartonType;

	/** 箱子状态：0=开启，1=关闭 */
	@ApiModelProperty(value = "箱子状态：0=开启，1=关闭")
    private Integer cartonState;

	/** 包装ID */
	@ApiModelProperty(value = "包装ID")
    private String consumableId;

	/** 包装编码 */
	@ApiModelProperty(value = "包装编码")
    private String consumableCode;

	/** 包装规格 */
	@ApiModelProperty(value = "包装规格")
    private String consumableType;

	/** 总毛重 */
	@ApiModelProperty(value = "总毛重")
    private BigDecimal totalWeight;

	/** 总净重 */
	@ApiModelProperty(value = "总净重")
    private BigDecimal totalNetweight;

	/** 总体积 */
	@ApiModelProperty(value = "总体积")
    private BigDecimal totalVolume;

	/** 打印次数 */
	@ApiModelProperty(value = "打印次数")
    private Long printCount;

	/** 客户编码 */
	@ApiModelProperty(value = "客户编码")
    private String customerCode;

	/** 客户名称 */
	@ApiModelProperty(value = "客户名称")
    private String customerName;

	/** 货主编码 */
	@ApiModelProperty(value = "货主编码")
    private String ownerCode;

	/** 货主名称 */
	@ApiModelProperty(value = "货主名称")
    private String ownerName;

	/** 装箱数量 */
	@ApiModelProperty(value = "装箱数量")
    private BigDecimal qty;

	/** 运单ID */
	@ApiModelProperty(value = "运单ID")
    private Long waybillId;

	/** 快递单号 */
	@ApiModelProperty(value = "快递单号")
    private String logisticCode;

	/** 母单号 */
	@ApiModelProperty(value = "母单号")
    private String masterLogisticCode;

	/** 打印URL */
	@ApiModelProperty(value = "打印URL")
    private String templateUrl;

	/** 扫描类型：0=按订单；1=按货物 */
	@ApiModelProperty(value = "扫描类型：0=按订单；1=按货物")
    private String scanKind;

	/** 快递类型 */
	@ApiModelProperty(value = "快递类型")
    private String expressType;

    /** 收货人地址 */
    @ApiModelProperty(value = "收货人地址")
    private String receiveAddress;

    /** 收货人 */
    @ApiModelProperty(value = "收货人")
    private String receiveContact;

    /** 收货人联系电话 */
    @ApiModelProperty(value = "收货人联系电话")
    private String receivePhone;

    /** 创建批次 */
    @ApiModelProperty(value = "创建批次")
    private String createdBatch;

    /** 父箱ID */
    @ApiModelProperty(value = "父箱ID")
    private Long parentId;

    /** 箱号排序 */
    @ApiModelProperty(value = "箱号排序")
    private Integer sortNum;

    /** 外部单号 */
    @ApiModelProperty(value = "外部单号")
    private String outOrderNo;

    /** 订单号 */
    @ApiModelProperty(value = "订单号")
    private String orderId;

    /** 是否完成 */
    @ApiModelProperty(value = "是否完成")
    private Boolean isComplete;

    /** 物料编码 */
    @ApiModelProperty(value = "物料编码")
    private String goodsCode;

    /** 物料数量 */
    @ApiModelProperty(value = "物料数量")
    private BigDecimal goodsQty;

    /** 简称 */
    @ApiModelProperty(value = "简称")
    private String shortName;

    /** 打印时间 */
    @ApiModelProperty(value = "打印时间")
    private String printTime;
}
