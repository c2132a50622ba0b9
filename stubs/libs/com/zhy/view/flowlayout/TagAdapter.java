// Stand-in for FlowLayout's TagAdapter (com.zhy:flowlayout-lib, not served by any registry): the tags' data and preselection.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> checked = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Marks these positions checked and shows the tags again. */
    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) set.add(pos);
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> set) {
        checked.clear();
        if (set != null) checked.addAll(set);
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return checked;
    }

    public void notifyDataChanged() {
        if (layout != null) layout.changeAdapter();
    }
}
