package com.branovik.out.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.out.model.WmsCartonDetail;

import java.util.Collection;
import java.util.List;

/*
 * 箱明细表 WmsCartonDetailManager
 *
 */
public interface WmsCartonDetailManager extends BaseManager<WmsCartonDetail> {
    /**
     * 根据箱id查询箱明细
     * @param cartonIds - 箱id列表
     * @return List<WmsCartonDetail>
     */
    public List<WmsCartonDetail> queryByCartonIds(Collection<String> cartonIds);

    /**
     * Queries a carton's details by carton id. Per its name, the result also carries AsnQty.
     */
    List<WmsCartonDetail> cartondetailAndAsnQty(String cartonId);

    /**
     * 根据箱id查询箱明细（装箱数量不为0）
     * @param cartonIds - 箱id
     * @return List<WmsCartonDetail>
     */
    public List<WmsCartonDetail> queryAnyQtyByCartonIds(Collection<String> cartonIds);
}
