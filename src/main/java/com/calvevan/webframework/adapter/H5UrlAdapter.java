/*
 * Binds each saved H5 address string to the tv_url text of one item_h5_url row in the debug page
 * list. No data is passed at construction.
 */
package com.calvevan.webframework.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.webframework.R;

/**
 * 调试页面打开过的 H5 地址列表
 */
public class H5UrlAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public H5UrlAdapter() {
        super(R.layout.item_h5_url, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_url, item);
    }
}
