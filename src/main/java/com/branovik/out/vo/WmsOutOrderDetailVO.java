/*
 * Extends the outbound order detail entity with a list of stock records. Class-level Lombok
 * accessors apply only to that added list.
 */
package com.branovik.out.vo;

import com.branovik.out.model.WmsOutOrderDetail;
import com.branovik.store.vo.WmsStockVO;

import io.swagger.annotations.ApiModel;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * <p>
 * VO类
 * 出库单明细表
 * </p>
 *
 */
@Getter
@Setter
@ApiModel(value="WmsOutOrderDetailVO对象", description="出库单明细表")
public class WmsOutOrderDetailVO extends WmsOutOrderDetail {

    List<WmsStockVO> wmsStockVOS;

}
