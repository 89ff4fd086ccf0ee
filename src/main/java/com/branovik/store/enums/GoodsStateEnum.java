package com.branovik.store.enums;

import java.util.Arrays;

/**
 * The states goods can be in.
 */
public enum GoodsStateEnum {
    GOOD("good", "良品");

    private final String state;
    private final String description;

    GoodsStateEnum(String state, String description) {
        this.state = state;
        this.description = description;
    }

    public String getState() {
        return state;
    }

    public String getCode() {
        return state;
    }

    /**
     * @return the state with this description; null for none
     */
    public static GoodsStateEnum fromDescription(String description) {
        return Arrays.stream(values()).filter(g -> g.description.equals(description)).findFirst().orElse(null);
    }

    /**
     * @return the description of the state; the state itself when it is unknown
     */
    public static String getDescByState(String state) {
        return Arrays.stream(values()).filter(g -> g.state.equals(state)).map(g -> g.description).findFirst().orElse(state);
    }
}
