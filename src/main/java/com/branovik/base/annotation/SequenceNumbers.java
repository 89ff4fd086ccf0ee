/*
 * Lets one entity carry several sequence numbers; each entry names its own alias and field, read
 * like a single SequenceNumber.
 */
package com.branovik.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Several sequence numbers on one entity.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SequenceNumbers {
    SequenceNumber[] sequenceNumbers();
}
