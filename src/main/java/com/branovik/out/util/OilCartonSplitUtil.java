/*
 * Splits a packing quantity across cartons. Box capacity is the order-unit quantity divided by the
 * delivery-unit quantity. The box count is the total needed at that capacity, rounded up. The
 * first carton becomes the main quantity, and any later cartons form the sub list in SplitResult.
 */
package com.branovik.out.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.util.Assert;

/**
 * 出库装箱拆分计算。
 */
public final class OilCartonSplitUtil {

    /**
     * The private constructor stops the class being instantiated, so callers use only the static
     * method.
     */
    private OilCartonSplitUtil() {
    }

    /**
     * 不可变结果对象
     */
    public static final class SplitResult {
        private final BigDecimal mainQty;
        private final List<BigDecimal> subQtyList;

        /**
         * This constructor is package-private, so results are normally built by calculateSplit.
         */
        SplitResult(BigDecimal mainQty, List<BigDecimal> subQtyList) {
            this.mainQty = mainQty;
            this.subQtyList = subQtyList;
        }

        public boolean needSplit() {
            return !subQtyList.isEmpty();
        }

        /**
         * Adds every sub quantity to the main quantity; after calculateSplit the sum equals the
         * input total.
         */
        public BigDecimal totalQty() {
            BigDecimal total = mainQty;
            for (BigDecimal subQty : subQtyList) {
                total = total.add(subQty);
            }
            return total;
        }

        public BigDecimal getMainQty() {
            return mainQty;
        }

        public List<BigDecimal> getSubQtyList() {
            return subQtyList;
        }
    }

    /**
     * 计算箱数和装箱数量。
     *
     * @param totalQty        装箱数量（最小包装单位）
     * @param orderUnitQty    开单规格数量
     * @param deliveryUnitQty 发货规格数量
     * @return SplitResult （主容器数量 + 子容器数量列表）
     */
    public static SplitResult calculateSplit(BigDecimal totalQty,
                                              BigDecimal orderUnitQty,
                                              BigDecimal deliveryUnitQty) {
        Assert.isTrue(totalQty != null && totalQty.compareTo(BigDecimal.ZERO) > 0, "装箱数量必须大于0");
        Assert.isTrue(orderUnitQty != null && orderUnitQty.compareTo(BigDecimal.ZERO) > 0, "开单规格数量必须大于0");
        Assert.isTrue(deliveryUnitQty != null && deliveryUnitQty.compareTo(BigDecimal.ZERO) > 0, "发货规格数量必须大于0");

        // Capacity is kept to 10 decimals so that fractional ratios, such as 10 divided by 3, stay
        // usable.
        BigDecimal perBoxCapacity = orderUnitQty.divide(deliveryUnitQty, 10, RoundingMode.HALF_UP);
        // Rounding UP counts a partly filled carton as a whole box. For example, total 25, order
        // 10, delivery 1 gives 25 divided by 10, which rounds up to 3 boxes.
        BigDecimal boxCount = totalQty.multiply(deliveryUnitQty).divide(orderUnitQty, 0, RoundingMode.UP);

        // A single box needs no split, so the whole quantity goes to the main carton and the sub
        // list is empty.
        if (boxCount.compareTo(BigDecimal.ONE) <= 0) {
            return new SplitResult(totalQty, Collections.emptyList());
        }

        BigDecimal remaining = totalQty;

        // 主容器：第一箱
        BigDecimal mainQty = perBoxCapacity.min(remaining);
        remaining = remaining.subtract(mainQty);

        // 子容器：第 2..N 箱
        List<BigDecimal> subQtyList = new ArrayList<>();
        for (int i = 1; i < boxCount.intValue() && remaining.compareTo(BigDecimal.ZERO) > 0; i++) {
            // The last box takes whatever is left, which absorbs any rounding in the capacity.
            // Continuing the example: main 10, then a sub of 10, then a last sub of 5.
            BigDecimal subQty = i == boxCount.intValue() - 1 ? remaining : perBoxCapacity.min(remaining);
            subQtyList.add(subQty);
            remaining = remaining.subtract(subQty);
        }

        return new SplitResult(mainQty, subQtyList);
    }
}
