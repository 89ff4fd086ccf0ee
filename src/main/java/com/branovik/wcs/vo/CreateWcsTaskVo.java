/*
 * Describes one container move for the WCS, sent as the body of WcsFeignClient.createWcsTask, or
 * in a list to createWcsTaskBatch.
 */
package com.branovik.wcs.vo;

import com.branovik.wcs.enums.TaskTypeEnum;
import com.branovik.wcs.enums.WcsTaskBizTypeEnum;
import java.io.Serializable;
import lombok.Data;

/**
 * A task to give the WCS: move a container from one place to another.
 */
@Data
public class CreateWcsTaskVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private TaskTypeEnum taskType;
    private WcsTaskBizTypeEnum wcsTaskBizType;
    private String wmsBizOrderNo;
    private String wmsBizTaskId;
    private String containerNo;
    /**
     * Priority and the floor, shelf and column numbers are Integer rather than int, so each may be
     * left null.
     */
    private Integer priority;
    private String whcenterId;
    private String projectId;
    private String ownerId;
    private String getChannelNo;
    private String getChannelName;
    private String getLocationNo;
    private Integer getFloorNo;
    private Integer getShelfNo;
    private Integer getColumnNo;
    private String putLocationNo;
    private String endLocation;
}
