/*
 * Holds the parameters for looking up the next flow node: business type, project, business id,
 * current node and direction. Chained accessors let the setters be called one after another.
 */
package com.branovik.out.vo;

import com.branovik.base.enums.store.WmsFlowBusTypeDict;
import com.branovik.base.enums.store.WmsFlowNodeDict;
import com.branovik.base.enums.store.WmsFlowTowardDict;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 获取下一流程节点参数。
 */
@Data
@Accessors(chain = true)
public class GetNextNodeSettingVO {

    private WmsFlowBusTypeDict businessType;

    private String projectId;

    private String businessId;

    private WmsFlowNodeDict currentNodeKey;

    /**
     * Defaults to AFTER when the caller doesn't set a direction.
     */
    private WmsFlowTowardDict toward = WmsFlowTowardDict.AFTER;
}
