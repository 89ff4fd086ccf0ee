/*
 * MyBatis-Plus mapper with only BaseMapper's CRUD for WmsOutContainer rows.
 */
package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.out.model.WmsOutContainer;

public interface WmsOutContainerDao extends BaseMapper<WmsOutContainer> {
}
