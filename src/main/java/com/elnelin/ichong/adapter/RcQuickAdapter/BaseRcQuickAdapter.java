/*
 * Generic RecyclerView adapter over a list of items that inflates either one fixed layout or, when
 * an ItemTypeProvider is set, a layout chosen per view type. RecyclerView first asks
 * getItemViewType. It then calls onCreateViewHolder, which inflates the row, wraps it in a
 * BaseRcAdapterHelper and registers the adapter as its click listener. Finally onBindViewHolder
 * tags the row with its position and passes it to the subclass's convert. onClick reads that tag
 * back to report the position. Every list change calls notifyDataSetChanged, which rebinds all
 * rows and so keeps the tags current.
 */
package com.elnelin.ichong.adapter.RcQuickAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRcQuickAdapter<T, H extends BaseRcAdapterHelper>
        extends RecyclerView.Adapter implements View.OnClickListener{

    protected static final String TAG = BaseRcQuickAdapter.class.getSimpleName();
    protected final Context context;
    protected int layoutResId;
    protected final List<T> data;
    private OnItemClickListener onItemClickListener = null;


    /**
     * 多类型
     */
    protected ItemTypeProvider<T> itemTypeProvider;

    protected BaseRcQuickAdapter(Context context, int layoutResId,
                                 List<T> data) {
        // Keeps the caller's list itself rather than a copy, so changes made through that
        // reference show up here; a null list starts empty.
        this.data = data == null ? new ArrayList<>() : data;
        this.context = context;
        this.layoutResId = layoutResId;
    }

    protected BaseRcQuickAdapter(Context context, ItemTypeProvider<T> itemTypeProvider, List<T> data) {
        this.context = context;
        // Unlike the single-layout constructor, this one copies the given list. layoutResId stays
        // 0 here and is never read while itemTypeProvider is set.
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
        this.itemTypeProvider = itemTypeProvider;
    }

    protected BaseRcQuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    protected BaseRcQuickAdapter(Context context, ItemTypeProvider<T> itemTypeProvider) {
        this(context, itemTypeProvider, null);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public T getItem(int position) {
        // Returns null past the end instead of throwing, so convert and the type provider can
        // receive null; a negative position still throws from List.get.
        return position >= data.size() ? null : data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (itemTypeProvider != null) {
            return itemTypeProvider.getItemViewType(position, getItem(position));
        }
        // Without a provider, every row gets the superclass's default type, so one layout serves
        // all rows.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseRcAdapterHelper) holder, position);
    }

    public BaseRcAdapterHelper createBaseViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (itemTypeProvider != null) {
            int layoutId = itemTypeProvider.getLayoutId(viewType);
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        // One adapter-wide listener serves every row and depends on the position tag written in
        // bindItem.
        view.setOnClickListener(this);
        return new BaseRcAdapterHelper(view);
    }

    /**
     * 设置内容
     * @param holder
     * @param position
     */
    public void bindItem(BaseRcAdapterHelper holder, int position) {
            // Stored as an Integer so onClick can cast it back. It is rewritten on every bind, so
            // a recycled row reports its current position.
            holder.itemView.setTag(position);
            convert((H) holder, getItem(position));
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 添加某条内容
     * @param index
     * @param item
     */
    public void addItem(int index, T item) {
        // index must be in 0..size or List.add throws; the full refresh rebinds every row and
        // renews all position tags.
        data.add(index, item);
        notifyDataSetChanged();
    }

    /**
     * 添加所有
     * @param data
     */
    public void addAll(List<T> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes only the first element equal to item; if none matches, the list is unchanged but
        // the refresh still runs.
        data.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }




    /**
     * 设置内容
     * @param holder
     * @param item
     */
    protected abstract void convert(H holder, T item);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
