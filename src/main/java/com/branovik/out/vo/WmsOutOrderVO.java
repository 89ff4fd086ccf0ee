/*
 * Extends the out-order entity with its detail lines and pick tasks. equals and hashCode cover the
 * inherited order fields as well as both lists.
 */
package com.branovik.out.vo;

import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutPickTask;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * An out order with its lines and pick tasks.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WmsOutOrderVO extends WmsOutOrder {

    private static final long serialVersionUID = 1L;

    private List<WmsOutOrderDetailVO> outOrderDetailList;
    private List<WmsOutPickTask> wmsOutPickTaskList;
}
