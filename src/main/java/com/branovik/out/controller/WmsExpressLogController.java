package com.branovik.out.controller;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.controller.BaseController;
import com.branovik.out.manager.WmsExpressLogManager;
import com.branovik.out.model.WmsExpressLog;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * 物流日志
 */
@RestController
@RequestMapping("/wmsExpressLog/v1")
@Api(tags = {"物流日志"})
@ApiGroup(group = "group_out")
public class WmsExpressLogController extends BaseController<WmsExpressLogManager, WmsExpressLog> {
}
