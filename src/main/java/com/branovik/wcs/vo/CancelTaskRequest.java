/*
 * Names the WCS tasks to cancel by filters (container codes, task states and purposes) plus a
 * cause; it is the body of WcsFeignClient.cancelTask, with chained setters.
 */
package com.branovik.wcs.vo;

import com.branovik.wcs.enums.TaskStatusEnum;
import com.branovik.wcs.enums.WcsTaskBizTypeEnum;
import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Which WCS tasks to cancel.
 */
@Data
@Accessors(chain = true)
public class CancelTaskRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> containerCodeList;
    private List<TaskStatusEnum> taskStatusEnumList;
    private List<WcsTaskBizTypeEnum> wcsTaskBizTypeEnums;
    private String cause;
}
