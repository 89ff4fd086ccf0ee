/*
 * MyBatis-Plus mapper with only BaseMapper's CRUD for container detail rows.
 */
package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.out.model.WmsOutContainerDetail;

public interface WmsOutContainerDetailDao extends BaseMapper<WmsOutContainerDetail> {
}
