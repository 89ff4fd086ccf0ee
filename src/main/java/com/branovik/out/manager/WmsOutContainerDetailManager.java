/*
 * Declares two methods for container detail records: fetching one by its id, and creating or
 * updating one.
 */
package com.branovik.out.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.out.model.WmsOutContainerDetail;

/*
 * 容器明细 WmsOutContainerDetailManager
 *
 */
public interface WmsOutContainerDetailManager extends BaseManager<WmsOutContainerDetail> {

    public WmsOutContainerDetail getDetail(String id);

    public void createOrUpdate(WmsOutContainerDetail wmsOutContainerDetail);
}
