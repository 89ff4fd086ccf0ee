package com.branovik.out.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.out.model.WmsOutOrderSpecs;

/**
 * 三菱成品实体
 *
 */
public interface WmsOutOrderSpecsManager extends BaseManager<WmsOutOrderSpecs> {

    /**
     * 根据ID获取详情,包含从表
     * @param id domain id
     * @return 查询结果
     */
    public WmsOutOrderSpecs getDetail(String id);

    /**
     * 创建或修改
     * @param wmsOutOrderSpecs - 实体
     */
    public void createOrUpdate(WmsOutOrderSpecs wmsOutOrderSpecs);

    /**
     * 通过编码查出实体
     * @param goodsCode - 编码
     * @return 实体
     */
    public WmsOutOrderSpecs getByGoodsCode(String goodsCode);
}
