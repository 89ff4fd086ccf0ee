/*
 * MyBatis-Plus mapper with only BaseMapper's CRUD for WmsExpressConfig rows.
 */
package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.out.model.WmsExpressConfig;

public interface WmsExpressConfigDao extends BaseMapper<WmsExpressConfig> {
}
