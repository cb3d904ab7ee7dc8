/*
 * Supplies WheelView with the integers minValue to maxValue by index, padding single digits with a
 * leading zero.
 */
package com.dalsarel.purification.selecttime;

/**
 * 数字滚轮适配器：从 minValue 到 maxValue 的整数，显示为两位数，如 "07"。
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included, so 0..23 gives 24 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        int value = minValue + index;
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    @Override
    public int getMaximumLength() {
        // Takes the length of the last item, e.g. "59" for 0..59 gives 2. WheelView sizes its
        // width from this value.
        return getItem(getItemsCount() - 1).length();
    }
}
