/*
 * Pairs each refresh direction with an integer code, and getFromInt finds a code by scanning the
 * constants in order.
 */
package com.braroria.lzzj_driver.view.refreshview;

/**
 * 此枚举用于表示下拉上拉加载的方向
 */
public enum SwipeRefreshLayoutDirection {
    TOP(0), BOTTOM(1), BOTH(2);
    private int mValue;
    SwipeRefreshLayoutDirection(int value) {
        this.mValue = value;
    }
    /**
     * 根据value获取direction
     *
     * @param value Value
     * @return SwipeRefreshLayoutDirection
     */
    public static SwipeRefreshLayoutDirection getFromInt(int value) {
        for (SwipeRefreshLayoutDirection direction : SwipeRefreshLayoutDirection.values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        // Unmatched codes such as 5 or -1 yield BOTH rather than null.
        return BOTH;
    }
}
