/*
 * MyBatis-Plus mapper with only BaseMapper's CRUD for WmsExpressLog rows.
 */
package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.out.model.WmsExpressLog;

public interface WmsExpressLogDao extends BaseMapper<WmsExpressLog> {
}
