package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.out.model.WmsCartonDetail;

public interface WmsCartonDetailDao extends BaseMapper<WmsCartonDetail> {
}
