/*
 * Maps a row of the WMS_EXPRESS_LOG table through MyBatis-Plus, each field bound to its column by
 * @TableField. Lombok generates the accessors, and its setters return this so calls can be
 * chained. Because callSuper is false, equals and hashCode compare only the fields declared here
 * and ignore inherited ones.
 */
package com.branovik.out.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.entity.AutoFillModelExtend;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * One call to a courier's API: what was sent, what came back, and whether it succeeded.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Accessors(chain = true)
@TableName("WMS_EXPRESS_LOG")
public class WmsExpressLog extends AutoFillModelExtend<WmsExpressLog> {

    private static final long serialVersionUID = 1L;

    /**
     * With IdType.ASSIGN_ID, MyBatis-Plus generates the id on insert when it is still null, and
     * stores it here as a String.
     */
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @ApiModelProperty("主键")
    private String id;

    @TableField("EXPRESS_TYPE_")
    @ApiModelProperty("快递类型")
    private String expressType;

    /**
     * Any string is accepted; the annotation lists create, cancel and print as the expected
     * values.
     */
    @TableField("OPERATE_TYPE_")
    @ApiModelProperty("操作类型(create/cancel/print)")
    private String operateType;

    @TableField("ORDER_CODE_")
    @ApiModelProperty("订单号")
    private String orderCode;

    @TableField("REQUEST_")
    @ApiModelProperty("请求报文")
    private String request;

    @TableField("RESPONSE_")
    @ApiModelProperty("响应报文")
    private String response;

    /**
     * Boxed, so it stays null until an outcome is set; the annotation gives 1 for success and 0
     * for failure.
     */
    @TableField("STATUS_")
    @ApiModelProperty("状态(1成功/0失败)")
    private Integer status;

    @TableField("WAYBILL_NO_")
    @ApiModelProperty("运单号")
    private String waybillNo;

    @TableField("ERROR_MSG_")
    @ApiModelProperty("错误信息")
    private String errorMsg;
}
