package com.branovik.out.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import lombok.Data;

/**
 * A ship-out note to print: the template, its data, and the lines for the spreadsheet beside it.
 */
@Data
public class PrintShipOutOrderVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String templateName;
    private Map<String, Object> data;
    private String whareHouseName;
    private List<WmsOutOrderDetailExportVO> wmsOutOrderDetailExportVOList;
}
