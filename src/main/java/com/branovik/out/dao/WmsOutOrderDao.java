/*
 * Mapper for outbound orders; WmsOutOrderManagerImpl builds on BaseMapper's CRUD and these two
 * queries.
 */
package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.branovik.out.model.WmsOutOrder;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface WmsOutOrderDao extends BaseMapper<WmsOutOrder> {

    /**
     * queryPackingPage passes a wrapper with a status exclusion and a detail EXISTS condition.
     */
    IPage<WmsOutOrder> queryPackingPage(IPage<WmsOutOrder> page, @Param(Constants.WRAPPER) Wrapper<WmsOutOrder> wrapper);

    List<WmsOutOrder> queryByCartonNo(@Param("cartonNo") String cartonNo);
}
