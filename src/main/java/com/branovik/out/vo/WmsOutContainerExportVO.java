/*
 * Holds one container outbound record with its database column mappings, through MyBatis-Plus
 * @TableField, beside its JSON names. It carries the Excel row's container fields, plus the
 * container name, the warehouse id and the audit columns. The audit columns are filled
 * automatically by MyBatis-Plus and are hidden and read-only in the API docs.
 */
package com.branovik.out.vo;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@ApiModel(value = "WmsOutContainer对象", description = "容器出库")
@Data
public class WmsOutContainerExportVO implements Serializable {
    @ApiModelProperty(value = "容器类型")
    @TableField(value = "TYPE_")
    @JsonProperty("type")
    private String type;

    @ApiModelProperty(value = "容器编码")
    @TableField(value = "CONTAINER_CODE_")
    @JsonProperty("containerCode")
    private String containerCode;

    /**
     * Has no ApiModelProperty, so Swagger gives this field no description, though the JSON output
     * still includes it.
     */
    @TableField(value = "CONTAINER_NAME_")
    @JsonProperty("containerName")
    private String containerName;

    @ApiModelProperty(value = "堆叠数量")
    @TableField(value = "STACK_QTY_")
    @JsonProperty("stackQty")
    private Long stackQty;

    @ApiModelProperty(value = "立库出口")
    @TableField(value = "LK_OUT_MODE_")
    @JsonProperty("lkOutMode")
    private String lkOutMode;

    @ApiModelProperty(value = "库位编码")
    @TableField(value = "LOCATION_CODE_")
    @JsonProperty("locationCode")
    private String locationCode;

    @ApiModelProperty(value = "出库单号")
    @JsonProperty("outOrderNo")
    private String outOrderNo;

    /**
     * With insertStrategy NEVER, MyBatis-Plus never writes this column on insert. With NOT_NULL,
     * an update leaves the column unchanged when the field is null.
     */
    @ApiModelProperty("仓库id")
    @TableField(value = "WHCENTER_ID_", updateStrategy = FieldStrategy.NOT_NULL, insertStrategy = FieldStrategy.NEVER, select = true)
    private String whcenterId;

    /**
     * FieldFill.INSERT lets a MyBatis-Plus MetaObjectHandler supply this value when a row is
     * inserted. NOT_NULL keeps a null field out of the update's SET clause.
     */
    @ApiModelProperty(value = "创建人名称", hidden = true, accessMode = ApiModelProperty.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL, value = "CREATOR_NAME_", fill = FieldFill.INSERT, select = true)
    private String creatorName;

    /**
     * Filled on update only, so a newly inserted row keeps this field empty unless it is set
     * explicitly.
     */
    @ApiModelProperty(value = "更新人名称", hidden = true, accessMode = ApiModelProperty.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL, value = "UPDATER_NAME_", fill = FieldFill.UPDATE, select = true)
    private String updaterName;

    @ApiModelProperty(value = "创建时间", hidden = true, accessMode = ApiModelProperty.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL, value = "create_time_", fill = FieldFill.INSERT, select = true)
    private LocalDateTime createTime;

    /**
     * INSERT_UPDATE lets the fill handler set this timestamp on both insert and update.
     * createTime, by contrast, is filled only on insert.
     */
    @ApiModelProperty(value = "更新时间", hidden = true, accessMode = ApiModelProperty.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL, value = "update_time_", fill = FieldFill.INSERT_UPDATE, select = true)
    private LocalDateTime updateTime;
}
