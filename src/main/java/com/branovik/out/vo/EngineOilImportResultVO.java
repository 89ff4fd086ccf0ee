package com.branovik.out.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Set;
import lombok.Data;

/**
 * What an engine-oil import made: its rows, the order numbers refused, and the file.
 */
@Data
public class EngineOilImportResultVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<EngineOilImportVO> engineOilImportVOList;
    private Set<String> errorOrderNoList;
    private String fileName;
}
