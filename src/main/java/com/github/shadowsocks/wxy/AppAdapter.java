/*
 * Binds a list of App records to grid cells, each showing an icon loaded from a URI and the
 * record's key as its label. Taps are reported to a single listener as the app's package name. The
 * list is replaced as a whole by setApps, and the adapter reports zero items until then.
 */
package com.github.shadowsocks.wxy;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.shadowsocks.bean.App;
import com.github.shadowsocks.utils.DeviceUtils;
import com.wxy.vpn2017.R;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter {
    private List<App> apps;

    class AppViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView icon;
        private TextView label;

        AppViewHolder(View view) {
            super(view);
            icon = (SimpleDraweeView) view.findViewById(R.id.cr);
            label = (TextView) view.findViewById(R.id.g2);
        }
    }

    public interface OnAppClickListener {
        void onAppClick(String pkg);
    }

    /**
     * Holds at most one listener; a later set replaces it. While it is null, taps are dropped.
     */
    private OnAppClickListener clickListener;

    @Override
    public int getItemCount() {
        // apps is null before the first setApps call, so the grid shows nothing and bindView is
        // never reached.
        if (apps == null) return 0;
        return apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aq, parent, false);
        return new AppViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder o, int i) {
        bindView((AppViewHolder) o, i);
    }

    public void bindView(AppViewHolder holder, int position) {
        final App app = apps.get(position);
        holder.icon.setImageURI(app.getIcon());
        holder.label.setText(app.getKey());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock is checked at tap time, not bind time, so cells bound earlier follow
                // the current state.
                if (DeviceUtils.isLocked()) return;
                if (clickListener != null) clickListener.onAppClick(app.getPkg());
            }
        });
    }

    public void setOnAppClickListener(OnAppClickListener onAppClickListener) {
        clickListener = onAppClickListener;
    }

    /**
     * Keeps the caller's list reference rather than a copy. It then forces a full rebind of every
     * cell.
     */
    public void setApps(List<App> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }
}
