// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): the item providers of a MultipleItemRvAdapter, by view type.
package com.chad.library.adapter.base.util;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * The item providers of one MultipleItemRvAdapter, keyed by their viewType(). Registering a
 * second provider for a view type replaces the first.
 */
public class ProviderDelegate {
    private final SparseArray<BaseItemProvider> mItemProviders = new SparseArray<>();

    public void registerProvider(BaseItemProvider provider) {
        if (provider == null) {
            throw new NullPointerException("provider is null");
        }
        mItemProviders.put(provider.viewType(), provider);
    }

    public SparseArray<BaseItemProvider> getItemProviders() {
        return mItemProviders;
    }
}
