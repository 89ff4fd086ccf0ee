/*
 * Holds a source stock id and a target stock id as plain strings, with Lombok-generated accessors.
 */
package com.branovik.out.dto;

import lombok.Data;

@Data
public class UpdateStockIdOpenDto {
    // 原库存id
    private String sourceStockId;
    // 目标库存id
    private String targetStockId;
}
