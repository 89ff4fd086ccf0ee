/*
 * Carries one waybill number together with its type code, box number, parcel dimensions and
 * weight, as a mutable value built through chained setters. As in the request classes, equals,
 * hashCode and toString cover every field, and null counts as a distinct value.
 */
package com.branovik.out.vo.express;

import java.io.Serializable;
import java.math.BigDecimal;

public class SfWaybillNoInfoVo implements Serializable {

	/**
	 * Fixed at 1, so the serialized form keeps one identifier across edits that leave this
	 * constant alone.
	 */
	private static final long serialVersionUID = 1L;

	//1--母单 2--子单 3--签回单
	private Integer waybillType;
	private String waybillNo;
	private String boxNo;
	/**
	 * Dimensions and weight are BigDecimal, so equals and hashCode depend on scale: a length of
	 * 1.0 and one of 1.00 make two otherwise identical objects unequal, with different hashes.
	 * Normalize the scale before storing if such values must match.
	 */
	private BigDecimal length;
	private BigDecimal width;
	private BigDecimal height;
	private BigDecimal weight;

	public Integer getWaybillType(){
		return waybillType;
	}
	public String getWaybillNo(){
		return waybillNo;
	}
	public String getBoxNo(){
		return boxNo;
	}
	public BigDecimal getLength(){
		return length;
	}
	public BigDecimal getWidth(){
		return width;
	}
	public BigDecimal getHeight(){
		return height;
	}
	public BigDecimal getWeight(){
		return weight;
	}
	
	/**
	 * Stores any Integer, including null or codes outside 1 to 3; no range check is made.
	 */
	public SfWaybillNoInfoVo setWaybillType(Integer waybillType){
		this.waybillType=waybillType;
		return this;
	}
	public SfWaybillNoInfoVo setWaybillNo(String waybillNo){
		this.waybillNo=waybillNo;
		return this;
	}
	public SfWaybillNoInfoVo setBoxNo(String boxNo){
		this.boxNo=boxNo;
		return this;
	}
	public SfWaybillNoInfoVo setLength(BigDecimal length){
		this.length=length;
		return this;
	}
	public SfWaybillNoInfoVo setWidth(BigDecimal width){
		this.width=width;
		return this;
	}
	public SfWaybillNoInfoVo setHeight(BigDecimal height){
		this.height=height;
		return this;
	}
	public SfWaybillNoInfoVo setWeight(BigDecimal weight){
		this.weight=weight;
		return this;
	}

	/**
	 * Compares fields in declaration order after the canEqual symmetry check; waybillType is
	 * compared with Integer.equals, so two separate Integer objects holding 2 match.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof SfWaybillNoInfoVo)) return false;
		final SfWaybillNoInfoVo other = (SfWaybillNoInfoVo) o;
		if (!other.canEqual(this)) return false;
		final Object this$waybillType = this.getWaybillType();
		final Object other$waybillType = other.getWaybillType();
		if (this$waybillType == null ? other$waybillType != null : !this$waybillType.equals(other$waybillType))
			return false;
		final Object this$waybillNo = this.getWaybillNo();
		final Object other$waybillNo = other.getWaybillNo();
		if (this$waybillNo == null ? other$waybillNo != null : !this$waybillNo.equals(other$waybillNo)) return false;
		final Object this$boxNo = this.getBoxNo();
		final Object other$boxNo = other.getBoxNo();
		if (this$boxNo == null ? other$boxNo != null : !this$boxNo.equals(other$boxNo)) return false;
		final Object this$length = this.getLength();
		final Object other$length = other.getLength();
		if (this$length == null ? other$length != null : !this$length.equals(other$length)) return false;
		final Object this$width = this.getWidth();
		final Object other$width = other.getWidth();
		if (this$width == null ? other$width != null : !this$width.equals(other$width)) return false;
		final Object this$height = this.getHeight();
		final Object other$height = other.getHeight();
		if (this$height == null ? other$height != null : !this$height.equals(other$height)) return false;
		final Object this$weight = this.getWeight();
		final Object other$weight = other.getWeight();
		if (this$weight == null ? other$weight != null : !this$weight.equals(other$weight)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof SfWaybillNoInfoVo;
	}

	/**
	 * Folds fields as result*59 plus each field's hash, using 43 for null. Example: waybillType 1
	 * gives 1*59+1 = 60 after the first step, because Integer 1 hashes to 1; a null waybillType
	 * would give 102 instead.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $waybillType = this.getWaybillType();
		result = result * PRIME + ($waybillType == null ? 43 : $waybillType.hashCode());
		final Object $waybillNo = this.getWaybillNo();
		result = result * PRIME + ($waybillNo == null ? 43 : $waybillNo.hashCode());
		final Object $boxNo = this.getBoxNo();
		result = result * PRIME + ($boxNo == null ? 43 : $boxNo.hashCode());
		final Object $length = this.getLength();
		result = result * PRIME + ($length == null ? 43 : $length.hashCode());
		final Object $width = this.getWidth();
		result = result * PRIME + ($width == null ? 43 : $width.hashCode());
		final Object $height = this.getHeight();
		result = result * PRIME + ($height == null ? 43 : $height.hashCode());
		final Object $weight = this.getWeight();
		result = result * PRIME + ($weight == null ? 43 : $weight.hashCode());
		return result;
	}

	/**
	 * BigDecimal fields print through their own toString, so their scale is visible in the output,
	 * e.g. 1.00 rather than 1.
	 */
	@Override
	public String toString() {
		return "SfWaybillNoInfoVo(waybillType=" + this.getWaybillType() + ", waybillNo=" + this.getWaybillNo() + ", boxNo=" + this.getBoxNo() + ", length=" + this.getLength() + ", width=" + this.getWidth() + ", height=" + this.getHeight() + ", weight=" + this.getWeight() + ")";
	}
}
