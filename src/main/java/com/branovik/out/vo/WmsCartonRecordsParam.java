package com.branovik.out.vo;

import com.branovik.base.query.PageBean;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Which cartons to list: by ids, order or the order's external number, and the page.
 */
@Data
public class WmsCartonRecordsParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> ids;
    private String orderId;
    private String externalNo;
    private PageBean pageBean;
}
