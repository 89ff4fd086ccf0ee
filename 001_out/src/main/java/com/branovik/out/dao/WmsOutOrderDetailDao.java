package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.out.model.WmsOutOrderDetail;

public interface WmsOutOrderDetailDao extends BaseMapper<WmsOutOrderDetail> {
}
