package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.out.model.WmsOutPickTask;

public interface WmsOutPickTaskDao extends BaseMapper<WmsOutPickTask> {
}
