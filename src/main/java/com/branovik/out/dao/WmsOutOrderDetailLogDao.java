/*
 * MyBatis-Plus mapper with only BaseMapper's CRUD for order line log rows.
 */
package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.out.model.WmsOutOrderDetailLog;

public interface WmsOutOrderDetailLogDao extends BaseMapper<WmsOutOrderDetailLog> {
}
