package com.branovik.base.constants;

/**
 * A dictionary of codes; each constant has a code.
 */
public interface IDict<T> {
    T getCode();
}
