/*
 * Outbound strategy codes as plain strings, equal to the codes in the enum of the same name.
 */
package com.branovik.out.constant;

public interface OutStrategyDict {

    String FIFO = "10";

    String OUT_BY_BATCH = "11";

    String FIRST_COMPLETE_THEN_ZERO = "20";

    String LAST_COMPLETE_THEN_ZERO = "21";
}
