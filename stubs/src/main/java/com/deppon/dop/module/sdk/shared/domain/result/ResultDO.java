package com.deppon.dop.module.sdk.shared.domain.result;

import lombok.Data;

import java.io.Serializable;

/**
 * Stand-in for Deppon's open-platform SDK, which can't be had here: the outcome of a call, with
 * the answer's body as the model.
 */
@Data
public class ResultDO<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private String errorMsg;
    private T model;
}
