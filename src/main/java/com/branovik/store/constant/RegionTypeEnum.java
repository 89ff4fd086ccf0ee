package com.branovik.store.constant;

import java.util.Arrays;
import java.util.Objects;

/**
 * The kinds of warehouse region: flat (shelves) or stand (automated, served by the WCS).
 */
public enum RegionTypeEnum {
    FLAT(1, "平库"),
    STAND(2, "立库");

    private final Integer type;
    private final String desc;

    RegionTypeEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public Integer getCode() {
        return type;
    }

    /**
     * @return the description of the region type; null for an unknown one
     */
    public static String getDescByState(Integer type) {
        return Arrays.stream(values()).filter(r -> Objects.equals(r.type, type)).map(r -> r.desc).findFirst().orElse(null);
    }
}
