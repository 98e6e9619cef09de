/*
 * A white 14sp text label with 5dp padding on every side and a drawable background, which
 * CustomBanner uses for its "current/count" page indicator.
 */
package com.github.shadowsocks.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;

import com.wxy.vpn2017.R;

public class NumberIndicatorView extends AppCompatTextView {
    
    public NumberIndicatorView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(14);
        setBackgroundResource(R.drawable.ca);
        // The 5dp padding is converted to pixels for the current screen density.
        int padding = com.github.shadowsocks.widget.banner.DisplayUtils.dpToPx(context, 5);
        setPadding(padding, padding, padding, padding);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both dimensions.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
