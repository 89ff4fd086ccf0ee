/*
 * Holds one express-delivery order request as a serializable value object: the order ID and
 * language, lists of cargo details and sender/recipient contacts, and the payment, product,
 * package-size, weight and service-flag settings. Lombok builds the accessors and the no-argument
 * constructor, so callers make an empty instance and set what they need. Without a setter call,
 * payMethod, expressTypeId, parcelQty, isReturnRoutelabel, isUnifiedWaybillNo and isGenWaybillNo
 * start at 1. Every other int flag, temperatureRange included, starts at 0, and object fields
 * start as null.
 */
package com.branovik.out.vo.express;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok's generated equals and hashCode compare every field, the two lists included, so two
 * instances with the same content are equal. The field initializers run in the generated
 * no-argument constructor, which is how a fresh instance gets its default values.
 */
@Data
@NoArgsConstructor
public class SfOrderInfoVo implements Serializable {

    /**
     * This fixed version number stays the same when the class is recompiled. Changing it makes
     * streams serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 语言
     */
    private String language;
    /**
     * 客户订单号
     */
    private String orderId;
    /**
     * 货物明细
     */
    private List<SfCargoDetailVo> cargoDetails;
    /**
     * 货物描述
     */
    private String cargoDesc;
    /**
     * 寄件方和收件方信息
     */
    private List<SfContactInfoVo> contactInfoList;
    /**
     * 顺丰月结卡号，不填默认为寄方的月结卡号;
     * 与第三方支付所需月结卡号一致
     */
    private String monthlyCard;
    /**
     * 是否三方支付
     * 1、寄方付；
     * 2、第三方付;
     */
    private int payMethod = 1;
    /**
     * 快件产品类别
     * 1、顺丰标快
     */
    private int expressTypeId = 1;
    /**
     * 定制产品编号
     */
    private String scenePlanCode;
    /**
     * 包裹数，
     * 一个包裹对应一个运单号
     * 包裹数必须上传，默认为1
     */
    private int parcelQty = 1;
    /**
     * 包裹总长
     * 将同一个订单里面的不同货物的长宽高进行叠加
     */
    private BigDecimal totalLength;
    /**
     * 包裹总宽
     */
    private BigDecimal totalWidth;
    /**
     * 包裹总高
     */
    private BigDecimal totalHeight;
    /**
     * 包裹总体积
     */
    private BigDecimal totalVolume;
    /**
     * 订单总重量
     */
    private BigDecimal totalWeight;
    /**
     * 订单总净重
     */
    private BigDecimal totalNetWeight;
    /**
     * 第一次揽件的时间
     */
    private String sendStartTm;
    /**
     * 是否要求相应速运管家上门收件;1、要求；0、不要求
     */
    private int isDocall = 0;
    /**
     * 是否返回签回单号，1、是；0、否
     */
    private int isSignBack = 0;
    /**
     * 源订单号
     */
    private String custReferenceNo;
    /**
     * 温层，
     * -20℃-0℃（1），0℃-10℃（2），10℃-25℃（3）
     */
    private int temperatureRange;
    /**
     * 下单来源，默认是空，不可随意填
     */
    private String orderSource;
    /**
     * 备注
     */
    private String remark;
    /**
     * 是否选择服务类型为自取件，默认为否
     */
    private int isOneselfPickup;
    /**
     * 原寄地区域代码
     */
    private String filterField;
    /**
     * 是否返回邦定二维码，0：否，1：是
     */
    private int isReturnQRCode;
    /**
     * 特殊业务类型代码，@WALLET 是否极速退款:1
     */
    private String specialDeliveryTypeCode;
    /**
     * 特殊业务对应的值，@WALLET 极速退款对应入参为1（该订单适用极速退款）
     */
    private String specialDeliveryValue;
    /**
     * 第三方支付订单号
     */
    private String merchantPayOrderNo;
    /**
     * 是否返回三段码对应的子单号对应的面单，默认为否（1是）
     */
    private int isReturnSignBackRoutelabel;
    /**
     * 是否返回顺丰路由（运单）标签，默认 1:是
     */
    private int isReturnRoutelabel = 1;
    /**
     * 是否需要统一运单，0：否（即非统一运单），1：是（即统一运单）
     */
    private int isUnifiedWaybillNo = 1;
    /**
     * 线上模板标识
     * 可利用此字段自定义特殊标识，
     * 进行面单样式定制或进行并单操作
     */
    private String podModelAddress;
    /**
     * 过程单单号，快递收寄环节的单据编号
     */
    private String inProcessWaybillNo;
    /**
     * 是否需要生成单号，0：否（即非生成单号），1：是（即生成单号）
     */
    private int isGenWaybillNo = 1;

}
