/*
 * Adds audit columns to a MyBatis-Plus active-record entity; their fill settings tell MyBatis-Plus
 * when to call AutoFillHandler for each.
 */
package com.branovik.base.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.extension.activerecord.Model;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import java.time.LocalDateTime;

/**
 * An entity whose audit columns are filled on insert and update (see AutoFillHandler).
 */
@Getter
@Setter
public class AutoFillModelExtend<T extends Model<?>> extends Model<T> {

    private static final long serialVersionUID = 1L;

    /**
     * Filled on insert only, so later updates keep the original creator and time.
     */
    @ApiModelProperty("创建人")
    @TableField(value = "CREATE_BY_", fill = FieldFill.INSERT)
    private String createBy;

    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME_", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * INSERT_UPDATE: AutoFillHandler sets it on insert when empty and overwrites it on every
     * update.
     */
    @ApiModelProperty("更新人")
    @TableField(value = "UPDATE_BY_", fill = FieldFill.INSERT_UPDATE)
    private String updateBy;

    @ApiModelProperty("更新时间")
    @TableField(value = "UPDATE_TIME_", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
