/*
 * MyBatis-Plus mapper for outbound order lines, with one query and two updates beyond BaseMapper.
 */
package com.branovik.out.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.out.dto.WmsOutOrderDetailQtyUpdateDTO;
import com.branovik.out.model.WmsOutOrderDetail;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface WmsOutOrderDetailDao extends BaseMapper<WmsOutOrderDetail> {

    List<WmsOutOrderDetail> queryPickedGoodsInfo(@Param("orderId") String orderId, @Param("goodsCode") String goodsCode);

    /**
     * The DTO's properties feed the statement, and the int is the affected-row count.
     */
    int updateQty(WmsOutOrderDetailQtyUpdateDTO dto);

    int updateIsDelay(@Param("orderId") String orderId);
}
