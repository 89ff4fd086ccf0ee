package com.branovik.base.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.extension.activerecord.Model;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * An entity of one warehouse, project and owner; the warehouse is the caller's when not given.
 */
@Getter
@Setter
public class WmsAutoFillModel<T extends Model<?>> extends AutoFillModelExtend<T> {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("仓库ID")
    @TableField(value = "WHCENTER_ID_", fill = FieldFill.INSERT)
    private String whcenterId;

    @ApiModelProperty("项目ID")
    @TableField("PROJECT_ID_")
    private String projectId;

    @ApiModelProperty("货主ID")
    @TableField("OWNER_ID_")
    private String ownerId;
}
