/*
 * Holds one RecyclerView row and caches its child views by id in a SparseArray, so a recycled row
 * skips findViewById after the first successful lookup. Each typed getter goes through the same
 * cache and casts what it finds.
 */
package com.elnelin.ichong.adapter.RcQuickAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseRcAdapterHelper extends RecyclerView.ViewHolder {
    private SparseArray<View> views;


    public BaseRcAdapterHelper(View itemView) {
        super(itemView);
        this.views = new SparseArray();
    }

    /**
     * A stored null reads the same as an absent entry, so an id missing from the row is searched
     * again on every call. The cast to T is unchecked, so a wrong type surfaces as a
     * ClassCastException in the caller.
     */
    protected <T extends View> T findOrCacheView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (T) view;
    }

    public <T extends View> T getViewById(int viewId) {
        return findOrCacheView(viewId);
    }

    public View getItemView() {
        return this.itemView;
    }

    public TextView getTextView(int viewId ){
        return (TextView) findOrCacheView(viewId);
    }

    public ImageView getImageView(int viewId){
        return (ImageView) findOrCacheView(viewId);
    }


}
