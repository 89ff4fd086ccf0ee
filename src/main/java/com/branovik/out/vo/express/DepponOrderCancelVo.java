/*
 * Carries the fields of a Deppon cancellation, all as Strings, including the cancel time.
 */
package com.branovik.out.vo.express;

import lombok.Data;

import java.io.Serializable;

/**
 * A cancellation sent to Deppon.
 */
@Data
public class DepponOrderCancelVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String logisticCompanyID;
    private String logisticID;
    private String mailNo;
    private String cancelTime;
    private String remark;
}
