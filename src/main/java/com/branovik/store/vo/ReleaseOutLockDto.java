package com.branovik.store.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * An amount of a stock record's out-lock to release.
 */
@Data
public class ReleaseOutLockDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String stockId;
    private Long outLockQty;
}
