/*
 * MyBatis-Plus mapper with only BaseMapper's CRUD for WmsOutOrderSpecs rows.
 */
package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.out.model.WmsOutOrderSpecs;

public interface WmsOutOrderSpecsDao extends BaseMapper<WmsOutOrderSpecs> {
}
