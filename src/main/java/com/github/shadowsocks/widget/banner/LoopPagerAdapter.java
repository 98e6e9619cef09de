/*
 * Pages a list in a loop for CustomBanner: the pager sees size plus two pages, the first showing
 * the last item and the last showing the first, so a swipe past either end lands on a copy of the
 * wrapped item. Views are cached by pager position, created once through ItemCreator and re-bound
 * to their real item on each instantiation. destroyItem removes nothing, so cached views can still
 * be attached to a parent when they are instantiated again.
 */
package com.github.shadowsocks.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class LoopPagerAdapter<T> extends PagerAdapter {
    private SparseArray<View> viewCache = new SparseArray<View>();
    private Context context;
    private CustomBanner.ItemCreator itemCreator;
    private CustomBanner.OnItemClickListener onItemClickListener;
    private List<T> items;
    
    public LoopPagerAdapter(Context context, CustomBanner.ItemCreator<T> itemCreator, List<T> items) {
        this.context = context;
        this.itemCreator = itemCreator;
        this.items = items;
    }
    
    /**
     * Example with 3 items: page 0 maps to 2, page 4 maps to 0, and pages 1 to 3 map to 0 to 2.
     */
    private int toRealPosition(int position) {
        if (position == 0) {
            return items.size() - 1;
        }
        if (position == getCount() - 1) {
            return 0;
        }
        return position - 1;
    }
    
    @Override
    public int getCount() {
        // An empty or null list gives zero pages, with no padding pages added.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size() + 2;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cache is keyed by pager position, so each padding page gets its own view separate
        // from the real page it mirrors.
        View view = viewCache.get(position);
        if (view == null) {
            view = itemCreator.createView(context, position);
            viewCache.put(position, view);
        }
        // The view must be detached first, because adding a child that already has a parent throws
        // IllegalStateException.
        final ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        final int realPosition = toRealPosition(position);
        final T item = items.get(realPosition);
        itemCreator.bindView(context, view, realPosition, item);
        // The click handler captures this bind's position and item but reads the listener field
        // when clicked, so a listener set later still applies.
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(realPosition, item);
                }
            }
        });
        container.addView(view);
        return view;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
    
    public void setOnItemClickListener(CustomBanner.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == o;
    }
}
