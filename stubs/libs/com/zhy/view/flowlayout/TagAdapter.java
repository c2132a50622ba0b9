// Stand-in for TagAdapter (com.zhy.view.flowlayout, com.hyman:flowlayout-lib, not served by any registry).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Makes one view per tag from a list; notifyDataChanged lays the tags out again. */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    Runnable mOnDataChanged;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (mOnDataChanged != null) mOnDataChanged.run();
    }
}
