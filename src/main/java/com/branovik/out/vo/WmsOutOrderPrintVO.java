package com.branovik.out.vo;

import com.branovik.out.model.WmsOutOrder;
import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.out.model.WmsOutPickTask;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * An out order to print, with its lines and pick tasks.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WmsOutOrderPrintVO extends WmsOutOrder {

    private static final long serialVersionUID = 1L;

    private List<WmsOutOrderDetail> wmsOutOrderDetails;
    private List<WmsOutPickTask> wmsOutPickTasks;
}
