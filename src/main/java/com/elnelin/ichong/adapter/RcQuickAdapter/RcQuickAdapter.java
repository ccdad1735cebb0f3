package com.elnelin.ichong.adapter.RcQuickAdapter;

import android.content.Context;

/**
 * Fixes the holder type; both constructors start empty, so items arrive through addItem or addAll.
 */
public abstract class RcQuickAdapter<T> extends BaseRcQuickAdapter<T, BaseRcAdapterHelper> {
    /**
     * @param context  The context
     * @param layoutResId The layout resource id of each item.
     *
     */

    public RcQuickAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    protected RcQuickAdapter(Context context, ItemTypeProvider<T> itemTypeProvider) {
        super(context, itemTypeProvider);
    }

    public int getDataCount() {
        return this.data.size();
    }
}
