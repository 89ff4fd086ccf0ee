/*
 * MyBatis-Plus mapper for cartons: BaseMapper gives the standard CRUD, and the declared methods
 * run statements mapped outside this interface.
 */
package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.branovik.out.model.WmsCarton;

import org.apache.ibatis.annotations.Param;

import java.util.Collection;
import java.util.List;

public interface WmsCartonDao extends BaseMapper<WmsCarton> {

    List<WmsCarton> querySameCreatedBatchCarton(WmsCarton carton);

    /** Conditions on the cartons as A and their orders as B. */
    IPage<WmsCarton> cartonRecords(IPage<WmsCarton> page, @Param(Constants.WRAPPER) Wrapper<WmsCarton> wrapper);

    Integer getMaxCartonNo(@Param("orderId") String orderId);

    /**
     * The collection is bound under the name ids, and the int is the affected-row count.
     */
    int updateCartonPrintCount(@Param("ids") Collection<String> ids);
}
