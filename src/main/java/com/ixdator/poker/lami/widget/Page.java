/*
 * Holds one pager page: its inflated view and the dialog that owns it.
 */
package com.ixdator.poker.lami.widget;

import android.view.LayoutInflater;
import android.view.View;

public abstract class Page {
    public View view;
    public boolean loaded = false;
    public BaseDialog owner;
    public Page(BaseDialog owner, LayoutInflater layoutInflater) {
        // getLayoutId runs inside this constructor, before the subclass's own field initialisers,
        // so it must not depend on them.
        view = layoutInflater.inflate(getLayoutId(), null);
        this.owner = owner;
    }

    protected abstract int getLayoutId();
    public void onSelected(){

    }
}
