/*
 * Carries one order's sub-order data, which is an order id, a parcel count and a list of waybill
 * entries, all stored as given with no checks. Setters return this so calls can be chained.
 * equals, hashCode and toString each read the same three fields through the getters, so a field
 * added to one of them has to be added to all three.
 */
package com.branovik.out.vo.express;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the sub-order details for one orderId. Nothing here ties parcelQty to the number of
 * entries in waybillNoInfoList, so the two may disagree, and either may be null.
 */
public class SfSubOrderInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	//包裹数
	private Integer parcelQty;
	//子单运单信息，包括运单号和箱号
	private List<SfWaybillNoInfoVo> waybillNoInfoList;

	public String getOrderId(){
		return orderId;
	}
	public Integer getParcelQty(){
		return parcelQty;
	}
	/**
	 * Returns the stored list itself, so a caller's edits to it change this object's equals and
	 * hashCode results.
	 */
	public List<SfWaybillNoInfoVo> getWaybillNoInfoList(){
		return waybillNoInfoList;
	}
	
	public SfSubOrderInfoVo setOrderId(String orderId){
		this.orderId=orderId;
		return this;
	}
	public SfSubOrderInfoVo setParcelQty(Integer parcelQty){
		this.parcelQty=parcelQty;
		return this;
	}
	public SfSubOrderInfoVo setWaybillNoInfoList(List<SfWaybillNoInfoVo> waybillNoInfoList){
		this.waybillNoInfoList=waybillNoInfoList;
		return this;
	}

	/**
	 * waybillNoInfoList is compared with List.equals, so the same waybills in a different order
	 * make two objects unequal.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof SfSubOrderInfoVo)) return false;
		final SfSubOrderInfoVo other = (SfSubOrderInfoVo) o;
		// Asking the other side's canEqual keeps equals symmetric when a subclass narrows it.
		if (!other.canEqual(this)) return false;
		final Object this$orderId = this.getOrderId();
		final Object other$orderId = other.getOrderId();
		if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) return false;
		final Object this$parcelQty = this.getParcelQty();
		final Object other$parcelQty = other.getParcelQty();
		// Integer.equals compares values, so two separately boxed counts of 3 match.
		if (this$parcelQty == null ? other$parcelQty != null : !this$parcelQty.equals(other$parcelQty)) return false;
		final Object this$waybillNoInfoList = this.getWaybillNoInfoList();
		final Object other$waybillNoInfoList = other.getWaybillNoInfoList();
		if (this$waybillNoInfoList == null ? other$waybillNoInfoList != null : !this$waybillNoInfoList.equals(other$waybillNoInfoList))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof SfSubOrderInfoVo;
	}

	@Override
	public int hashCode() {
		// Each field is folded in as result * 59 + hash, with 43 for null; with all three fields
		// null this gives 1 * 59 + 43 = 102, then 6061, then 357642.
		final int PRIME = 59;
		int result = 1;
		final Object $orderId = this.getOrderId();
		result = result * PRIME + ($orderId == null ? 43 : $orderId.hashCode());
		final Object $parcelQty = this.getParcelQty();
		result = result * PRIME + ($parcelQty == null ? 43 : $parcelQty.hashCode());
		final Object $waybillNoInfoList = this.getWaybillNoInfoList();
		result = result * PRIME + ($waybillNoInfoList == null ? 43 : $waybillNoInfoList.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Each waybill entry is printed through the list's own toString, so a long list gives long
		// output.
		return "SfSubOrderInfoVo(orderId=" + this.getOrderId() + ", parcelQty=" + this.getParcelQty() + ", waybillNoInfoList=" + this.getWaybillNoInfoList() + ")";
	}
}
