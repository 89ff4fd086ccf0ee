package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.out.model.WmsOutOrder;

public interface WmsOutOrderDao extends BaseMapper<WmsOutOrder> {
}
