// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): an adapter that hands each row to an item provider.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

/**
 * Adapter whose rows are laid out and bound by BaseItemProviders: getViewType maps an item to a
 * view type, and the provider registered for that view type (its viewType()) supplies the layout
 * and binds the row. Subclasses call finishInitialize() from their constructor, which creates
 * mProviderDelegate and calls registerItemProvider().
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;

    /** @param data the list to show; it is kept, not copied. Null starts with an empty list. */
    public MultipleItemRvAdapter(List<T> data) {
        super(0, data);
    }

    /** The view type of this item; a provider with the same viewType() must be registered. */
    protected abstract int getViewType(T t);

    /** Registers the providers with mProviderDelegate.registerProvider(...). */
    public abstract void registerItemProvider();

    /** Creates mProviderDelegate and registers the providers; call once from the constructor. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    @Override
    int getDefItemViewType(int position) {
        return getViewType(getData().get(position));
    }

    @Override
    V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = providerFor(viewType);
        provider.mContext = parent.getContext();
        return createBaseViewHolder(parent, provider.layout());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(V helper, T item) {
        BaseItemProvider<T, V> provider = providerFor(helper.getItemViewType());
        provider.mContext = mContext;
        provider.convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    private BaseItemProvider providerFor(int viewType) {
        if (mProviderDelegate == null) {
            throw new IllegalStateException("finishInitialize() was not called");
        }
        BaseItemProvider provider = mProviderDelegate.getItemProviders().get(viewType);
        if (provider == null) {
            throw new IllegalStateException("No item provider registered for view type " + viewType);
        }
        return provider;
    }
}
