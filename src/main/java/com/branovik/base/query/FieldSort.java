package com.branovik.base.query;

import lombok.Data;

/**
 * One sort key of a query: a property (or column) and ASC or DESC.
 */
@Data
public class FieldSort {

    private String property;
    private String direction = "ASC";
}
