package com.branovik.base.enums.store;

/**
 * The states of a storage location.
 */
public class CargoLocationsStatus {

    private CargoLocationsStatus() {
    }

    /** Whether a location is in use. */
    public enum UsageStatus {
        FREE("free"),
        OUT_ORDER("outOrder");

        private final String code;

        UsageStatus(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /** Whether a location holds anything. */
    public enum LoadStatus {
        FREE("free"),
        USAGE("usage");

        private final String code;

        LoadStatus(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /** What a location is for. */
    public enum LocationAttributes {
        PICKING_CACHE("pickingCache");

        private final String code;

        LocationAttributes(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
