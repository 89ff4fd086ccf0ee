/*
 * MyBatis-Plus mapper for carton detail lines, adding two queries to BaseMapper's CRUD.
 */
package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.branovik.out.model.WmsCartonDetail;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface WmsCartonDetailDao extends BaseMapper<WmsCartonDetail> {

    /**
     * The wrapper is bound under MyBatis-Plus's wrapper parameter name, so the mapped SQL can
     * append its conditions.
     */
    List<WmsCartonDetail> queryAnyQtyByCartonIds(@Param(Constants.WRAPPER) Wrapper<WmsCartonDetail> wrapper);

    List<WmsCartonDetail> cartondetailAndAsnQty(@Param("cartonId") String cartonId);
}
