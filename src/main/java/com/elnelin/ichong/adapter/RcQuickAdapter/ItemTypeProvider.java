/*
 * Chooses a view type per item and a layout per view type.
 */
package com.elnelin.ichong.adapter.RcQuickAdapter;

/**
 * DES:项目需要的多type
 */
public interface ItemTypeProvider<T> {
    public abstract int getLayoutId(int viewType);

    public abstract int getItemViewType(int position,T item);
}
