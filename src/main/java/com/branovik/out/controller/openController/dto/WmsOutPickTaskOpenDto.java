package com.branovik.out.controller.openController.dto;

import com.branovik.out.model.WmsOutPickTask;

/**
 * A pick task as the open API answers it.
 */
public class WmsOutPickTaskOpenDto extends WmsOutPickTask {

    private static final long serialVersionUID = 1L;
}
