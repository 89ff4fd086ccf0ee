package com.branovik.out.vo.express;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

/**
 * A change of an SF order: dealType 1 confirms, 2 cancels.
 */
@Data
@Accessors(chain = true)
public class SfOrderUpdateVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private Integer dealType;
    private List<SfWaybillNoInfoVo> waybillNoInfoList;
}
