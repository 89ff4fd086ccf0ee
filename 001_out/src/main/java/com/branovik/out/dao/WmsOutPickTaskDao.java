package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.branovik.out.model.WmsOutPickTask;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface WmsOutPickTaskDao extends BaseMapper<WmsOutPickTask> {

    /** Conditions on the tasks as WOPT and their orders as WOO. */
    List<WmsOutPickTask> queryOutPickTask(@Param(Constants.WRAPPER) Wrapper<WmsOutPickTask> wrapper);

    List<WmsOutPickTask> queryWcsNotStartTasks(@Param("ids") List<String> ids);
}
