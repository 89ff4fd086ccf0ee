package com.branovik.out.controller;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.controller.BaseController;
import com.branovik.out.manager.WmsExpressTraceInfoManager;
import com.branovik.out.model.WmsExpressTraceInfo;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * 物流跑路信息
 */
@RestController
@RequestMapping("/wmsExpressTraceInfo/v1")
@Api(tags = {"物流跑路信息"})
@ApiGroup(group = "group_out")
public class WmsExpressTraceInfoController extends BaseController<WmsExpressTraceInfoManager, WmsExpressTraceInfo> {
}
