package com.branovik.out.vo.express;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A cargo line of an SF order.
 */
@Data
public class SfCargoDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private Integer count;
    private BigDecimal weight;
}
