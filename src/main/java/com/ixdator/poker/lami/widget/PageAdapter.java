/*
 * Pager adapter over a fixed list of pre-inflated Page views; each position shows its page's view,
 * and that view object is the key the pager matches pages by.
 */
package com.ixdator.poker.lami.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PageAdapter extends PagerAdapter {
    public List<Page> pages;
    public PageAdapter(List<Page> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);// 销毁view
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = pages.get(position).view;
        // A page view may still be attached from an earlier instantiation; a view with a parent
        // cannot be added again, so removeAllViews detaches it, and any siblings with it.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) parent.removeAllViews();
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
