package com.branovik.out.controller;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.controller.BaseController;
import com.branovik.out.manager.WmsCartonDetailManager;
import com.branovik.out.model.WmsCartonDetail;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * 出库装箱明细
 */
@RestController
@RequestMapping("/wmsCartonDetail/v1")
@Api(tags = {"出库装箱明细"})
@ApiGroup(group = "group_out")
public class WmsCartonDetailController extends BaseController<WmsCartonDetailManager, WmsCartonDetail> {
}
