package com.branovik.base.query;

/**
 * How a query field compares its property with its value.
 */
public enum QueryOP {
    EQUAL,
    NOT_EQUAL,
    LIKE,
    GREAT,
    GREAT_EQUAL,
    LESS,
    LESS_EQUAL,
    /** value: a list, or a comma-separated string */
    IN,
    NOT_IN,
    /** value: a list of two bounds */
    BETWEEN,
    IS_NULL,
    NOT_NULL
}
