package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.branovik.out.model.WmsOutPickTask;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface WmsOutPickTaskDao extends BaseMapper<WmsOutPickTask> {

    /** Conditions on the tasks as WOPT and their orders as WOO. */
    default List<WmsOutPickTask> queryOutPickTask(Wrapper<WmsOutPickTask> wrapper) {
        return queryOutPickTask(null, wrapper);
    }

    /** The same, one page of them (every row when the page is null); the page gets the total. */
    List<WmsOutPickTask> queryOutPickTask(IPage<WmsOutPickTask> page, @Param(Constants.WRAPPER) Wrapper<WmsOutPickTask> wrapper);

    List<WmsOutPickTask> queryWcsNotStartTasks(@Param("ids") List<String> ids);
}
