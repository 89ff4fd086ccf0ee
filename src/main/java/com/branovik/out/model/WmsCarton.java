/*
 * Maps one row of the WMS_CARTON table to an object for MyBatis-Plus and describes it for Swagger.
 * Each annotated column field carries a carton's identity, open or closed state, packaging,
 * weights and volume, print count, customer and owner, waybill and courier numbers, receiver
 * contact, parent carton, sort position and closing time. Fields marked exist = false have no
 * column, so reads never fill them and writes never send them. Code that loads a carton sets them,
 * such as its detail lines, external number, last-carton flag, display names and open or delete
 * permissions.
 */
package com.branovik.out.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.entity.WmsAutoFillModel;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, and chain = true makes each
 * setter return this, so calls can be strung as setCartonNo(a).setCartonState(0). By default the
 * generated equals and hashCode compare only fields declared in this class, not those inherited
 * from the parent model.
 */
@Data
@Accessors(chain = true)
@TableName(value = "WMS_CARTON")
public class WmsCarton extends WmsAutoFillModel<WmsCarton> {
    
	/**
	 * Fixed so that serialized cartons still deserialize after the class is recompiled. Changing
	 * it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * 箱ID
     */
    @TableId("ID_")
    @ApiModelProperty("箱ID")
    private String id;
    /**
     * 箱号
     */
    @TableField("CARTON_NO_")
    @ApiModelProperty("箱号")
    private String cartonNo;
    /**
     * 箱条码
     */
    @TableField("CARTON_CODE_")
    @ApiModelProperty("箱条码")
    private String cartonCode;
    /**
     * 箱类，0-配件捆包，1-附件捆包
     */
    @TableField("CARTON_TYPE_")
    @ApiModelProperty("箱类，0-配件捆包，1-附件捆包")
    private Integer cartonType;
    /**
     * 箱子状态：0=开启，1=关闭
     */
    @TableField("CARTON_STATE_")
    @ApiModelProperty("箱子状态：0=开启，1=关闭")
    private Integer cartonState;
    /**
     * 包装ID
     */
    @TableField("CONSUMABLE_ID_")
    @ApiModelProperty("包装ID")
    private String consumableId;
    /**
     * 包装编码
     */
    @TableField("CONSUMABLE_CODE_")
    @ApiModelProperty("包装编码")
    private String consumableCode;
    /**
     * 包装规格
     */
    @TableField("CONSUMABLE_TYPE_")
    @ApiModelProperty("包装规格")
    private String consumableType;
    /**
     * 总毛重
     */
    @TableField("TOTAL_WEIGHT_")
    @ApiModelProperty("总毛重")
    private BigDecimal totalWeight;
    /**
     * 总净重
     */
    @TableField("TOTAL_NETWEIGHT_")
    @ApiModelProperty("总净重")
    private BigDecimal totalNetweight;
    /**
     * 总体积
     */
    @TableField("TOTAL_VOLUME_")
    @ApiModelProperty("总体积")
    private BigDecimal totalVolume;
    /**
     * 打印次数
     */
    @TableField("PRINT_COUNT_")
    @ApiModelProperty("打印次数")
    private Long printCount;
    /**
     * 客户编码
     */
    @TableField("CUSTOMER_CODE_")
    @ApiModelProperty("客户编码")
    private String customerCode;
    /**
     * 客户名称
     */
    @TableField("CUSTOMER_NAME_")
    @ApiModelProperty("客户名称")
    private String customerName;
    /**
     * 货主编码
     */
    @TableField("OWNER_CODE_")
    @ApiModelProperty("货主编码")
    private String ownerCode;
    /**
     * 货主名称
     */
    @TableField("OWNER_NAME_")
    @ApiModelProperty("货主名称")
    private String ownerName;
    /**
     * 装箱数量
     */
    @TableField("QTY_")
    @ApiModelProperty("装箱数量")
    private BigDecimal qty;
    /**
     * 运单ID
     */
    @TableField("WAYBILL_ID_")
    @ApiModelProperty("运单ID")
    private Long waybillId;
    /**
     * 快递单号
     */
    @TableField("LOGISTIC_CODE_")
    @ApiModelProperty("快递单号")
    private String logisticCode;
    /**
     * 母单号
     */
    @TableField("MASTER_LOGISTIC_CODE_")
    @ApiModelProperty("母单号")
    private String masterLogisticCode;
    /**
     * 打印URL
     */
    @TableField("TEMPLATE_URL_")
    @ApiModelProperty("打印URL")
    private String templateUrl;
    /**
     * 扫描类型：0=按订单；1=按货物
     */
    @TableField("SCAN_KIND_")
    @ApiModelProperty("扫描类型：0=按订单；1=按货物")
    private String scanKind;
    /**
     * 快递类型
     */
    @TableField("EXPRESS_TYPE_")
    @ApiModelProperty("快递类型")
    private String expressType;
    /**
     * 收货人地址
     */
    @TableField("RECEIVE_ADDRESS_")
    @ApiModelProperty("收货人地址")
    private String receiveAddress;
    /**
     * 收货人
     */
    @TableField("RECEIVE_CONTACT_")
    @ApiModelProperty("收货人")
    private String receiveContact;
    /**
     * 收货人联系电话
     */
    @TableField("RECEIVE_PHONE_")
    @ApiModelProperty("收货人联系电话")
    private String receivePhone;
    /**
     * 创建批次
     */
    @TableField("CREATED_BATCH_")
    @ApiModelProperty("创建批次")
    private String createdBatch;
    /**
     * 父箱ID
     */
    @TableField("PARENT_ID_")
    @ApiModelProperty("父箱ID")
    private String parentId;
    /**
     * 箱号排序
     */
    @TableField("SORT_NUM_")
    @ApiModelProperty("箱号排序")
    private Integer sortNum;
    /**
     * 订单ID
     */
    @TableField("ORDER_ID_")
    @ApiModelProperty("订单ID")
    private String orderId;
    /**
     * 关箱时间
     */
    @TableField("CLOSED_TIME_")
    @ApiModelProperty("关箱时间")
    private LocalDateTime closedTime;
    
    /**
     * 箱明细
     */
    @TableField(exist = false)
    @ApiModelProperty("箱明细")
    private List<WmsCartonDetail> cartonDetails;
    
    
    /**
     * 外部单号
     */
    @TableField(exist = false)
    @ApiModelProperty("外部单号")
    private String externalNo;
    

    /**
     * 是否最后一箱
     */
    @TableField(exist = false)
    @ApiModelProperty("是否最后一箱")
    private Integer isLast;
    
    /**
     * The stored columns keep only the packaging id, code and type. The readable name has no
     * column and stays null unless filled after loading.
     */
    @ApiModelProperty("包装名称")
    @TableField(exist = false)
    private String consumableName;
    
    /**
     * Display-only name with no column behind it. Inserts and updates through this entity never
     * write it.
     */
    @ApiModelProperty("仓库中心")
    @TableField(exist = false)
    private String whcenterName;
    
    /**
     * Display-only, like the other exist = false fields, so it is null on a carton read straight
     * from the table.
     */
    @ApiModelProperty("项目名称")
    @TableField(exist = false)
    private String projectName;

    /**
     * Starts at 0 for every new instance, including ones built by the mapper, because no column
     * overwrites it. Code that allows opening must set another value explicitly.
     */
    @ApiModelProperty("是否允许开箱")
    @TableField(exist = false)
    private Integer canOpen = 0;

    /**
     * Defaults to 0 just as canOpen does, and the value is never saved, so it must be worked out
     * again each time a carton is loaded.
     */
    @ApiModelProperty("是否允许删箱")
    @TableField(exist = false)
    private Integer canDelete = 0; 
}
