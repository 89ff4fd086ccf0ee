/*
 * Holds one warehouse sub-inventory record as a serializable Lombok bean with chained setters. It
 * has no Jackson annotation, so unknown JSON properties follow the mapper's own configuration.
 */
package com.branovik.out.dto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

@Data
@Accessors(chain = true)
public class WmsWhcenterSubinvOpenDto implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * 主键
     */
    @Schema(description = "主键")
    private String id;

    /**
     * 子库编码
     */
    @Schema(description = "子库编码")
    private String subCode;

    /**
     * 子库描述
     */
    @Schema(description = "子库描述")
    private String subDesc;

    /**
     * 是否默认
     */
    private Integer defaultFlag;

    /**
     * 状态，0-禁用，1-启用
     */
    @Schema(description = "状态，0-禁用，1-启用")
    private Integer status;

    /**
     * 仓库id
     */
    @Schema(description = "仓库id")
    private String whcenterId;

	/**
	 * 出库库位模式
	 */
    @Schema(description = "出库库位模式")
	private String outLocationMode;

}
