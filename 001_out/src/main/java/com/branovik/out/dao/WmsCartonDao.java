package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.out.model.WmsCarton;

public interface WmsCartonDao extends BaseMapper<WmsCarton> {
}
