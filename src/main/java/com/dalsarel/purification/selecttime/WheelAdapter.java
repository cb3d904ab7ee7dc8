package com.dalsarel.purification.selecttime;

/**
 * Supplies the items of a wheel by index, plus the longest item length.
 */
public interface WheelAdapter {
    /**
     * 获取项目计数
     * @return the wheel items count
     */
    public int getItemsCount();
     
    /**
     * 返回所需的索引项目
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
     
    /**
     * 获取最大长度的项目
     * @return the maximum length of wheel items
     */
    public int getMaximumLength();
}
