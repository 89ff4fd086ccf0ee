/*
 * MyBatis-Plus mapper with only BaseMapper's CRUD for WmsExpressTraceInfo rows.
 */
package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.out.model.WmsExpressTraceInfo;

public interface WmsExpressTraceInfoDao extends BaseMapper<WmsExpressTraceInfo> {
}
