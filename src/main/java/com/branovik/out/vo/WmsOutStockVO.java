/*
 * Value object for outbound stock that extends WmsStockOpenDto with five extra fields: assigned
 * quantity, usage status, remainder, region priority and location attributes. Equality and hashing
 * first defer to the superclass and then compare these fields in one fixed order. The canEqual
 * hook keeps equality symmetric across subclasses.
 */
package com.branovik.out.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

/**
 * Every field except usageStatus and locationAttributes starts with a default, so a freshly built
 * instance compares equal on those fields to another fresh one.
 */
public class WmsOutStockVO extends WmsStockOpenDto {

    /**
     * 已分配数量
     */
    @Schema(description = "已分配数量")
    private BigDecimal assignedNum = BigDecimal.ZERO;

    @Schema(description = "使用状态")
    private String usageStatus;

    /**
     * Defaults to 0L rather than null, but the setter can still store null.
     */
    @Schema(description = "余数")
    private Long remainder = 0L;

    /**
     * 3较高 5正常 7较低
     */
    @Schema(description = "区域优先级 3较高 5正常 7较低")
    private Integer regionPriority = 5;

    /**
     * Has no default, so it stays null until set; equals treats two nulls as equal.
     */
    @Schema(description = "库位属性")
    private Integer locationAttributes;

    /**
     * Checks run in this order: identity, type, the other side's canEqual, superclass fields, then
     * each local field. Every field compare is null-safe.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WmsOutStockVO)) return false;
        final WmsOutStockVO other = (WmsOutStockVO) o;
        // Asking the other object, not this one, lets a subclass that narrows canEqual reject
        // equality in both directions.
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$remainder = this.getRemainder();
        final Object other$remainder = other.getRemainder();
        if (this$remainder == null ? other$remainder != null : !this$remainder.equals(other$remainder))
            return false;
        final Object this$regionPriority = this.getRegionPriority();
        final Object other$regionPriority = other.getRegionPriority();
        if (this$regionPriority == null ? other$regionPriority != null : !this$regionPriority.equals(other$regionPriority))
            return false;
        final Object this$locationAttributes = this.getLocationAttributes();
        final Object other$locationAttributes = other.getLocationAttributes();
        if (this$locationAttributes == null ? other$locationAttributes != null : !this$locationAttributes.equals(other$locationAttributes))
            return false;
        final Object this$assignedNum = this.getAssignedNum();
        final Object other$assignedNum = other.getAssignedNum();
        // BigDecimal.equals also compares scale, so an assignedNum of 1.0 and one of 1.00 make the
        // objects unequal.
        if (this$assignedNum == null ? other$assignedNum != null : !this$assignedNum.equals(other$assignedNum))
            return false;
        final Object this$usageStatus = this.getUsageStatus();
        final Object other$usageStatus = other.getUsageStatus();
        if (this$usageStatus == null ? other$usageStatus != null : !this$usageStatus.equals(other$usageStatus))
            return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof WmsOutStockVO;
    }

    /**
     * Starts from the superclass hash and folds in each field as result*59 plus its hash, using 43
     * for null. For example, a superclass hash h and remainder 0L give h*59+0 after the first
     * step. Int overflow wraps silently.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $remainder = this.getRemainder();
        result = result * PRIME + ($remainder == null ? 43 : $remainder.hashCode());
        final Object $regionPriority = this.getRegionPriority();
        result = result * PRIME + ($regionPriority == null ? 43 : $regionPriority.hashCode());
        final Object $locationAttributes = this.getLocationAttributes();
        result = result * PRIME + ($locationAttributes == null ? 43 : $locationAttributes.hashCode());
        final Object $assignedNum = this.getAssignedNum();
        result = result * PRIME + ($assignedNum == null ? 43 : $assignedNum.hashCode());
        final Object $usageStatus = this.getUsageStatus();
        result = result * PRIME + ($usageStatus == null ? 43 : $usageStatus.hashCode());
        return result;
    }

    public BigDecimal getAssignedNum() {
        return this.assignedNum;
    }

    public String getUsageStatus() {
        return this.usageStatus;
    }

    public Long getRemainder() {
        return this.remainder;
    }

    public Integer getRegionPriority() {
        return this.regionPriority;
    }

    public Integer getLocationAttributes() {
        return this.locationAttributes;
    }

    public void setAssignedNum(final BigDecimal assignedNum) {
        this.assignedNum = assignedNum;
    }

    public void setUsageStatus(final String usageStatus) {
        this.usageStatus = usageStatus;
    }

    /**
     * Setters accept null with no checks; equals and hashCode already allow for null fields.
     */
    public void setRemainder(final Long remainder) {
        this.remainder = remainder;
    }

    public void setRegionPriority(final Integer regionPriority) {
        this.regionPriority = regionPriority;
    }

    public void setLocationAttributes(final Integer locationAttributes) {
        this.locationAttributes = locationAttributes;
    }

    /**
     * Prints only this class's five fields, not the inherited ones.
     */
    @Override
    public String toString() {
        return "WmsOutStockVO(assignedNum=" + this.getAssignedNum() + ", usageStatus=" + this.getUsageStatus() + ", remainder=" + this.getRemainder() + ", regionPriority=" + this.getRegionPriority() + ", locationAttributes=" + this.getLocationAttributes() + ")";
    }
}
