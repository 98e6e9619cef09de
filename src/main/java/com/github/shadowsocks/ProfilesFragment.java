/*
 * Shows the stored profiles in a RecyclerView sorted by id, marks the selected one as activated,
 * and writes the connection's traffic into a text view. Tapping a row stores that profile's id in
 * DataStore and redraws the list. The static ProfileManager holds the current adapter.
 * onCreateView installs a new adapter and reloads every row, and refreshProfile later replaces one
 * row from the database. Until onCreateView has run, both refresh methods return without doing
 * anything.
 */
package com.github.shadowsocks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.ProfileDao;
import com.github.shadowsocks.preference.DataStore;
import com.github.shadowsocks.utils.AppUtils;
import com.github.shadowsocks.wxy.AppActivity;
import com.github.shadowsocks.wxy.ChatActivity;
import com.wxy.vpn2017.R;

/**
 * The profile list: a tap selects a profile; the traffic of the connection shows below. The
 * toolbar's menu opens the other screens.
 */
public class ProfilesFragment extends BaseFragment {
  /** Shared by every instance, so that new, unattached ones reach the list that is shown. */
  private static final ProfileManager profileManager = new ProfileManager();

  private TextView stats;

  public ProfileManager getProfileManager() {
    return profileManager;
  }

  public void refreshProfile(int id) {
    profileManager.refreshProfile(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.profiles, container, false);
    // updateStats writes into this view, so it needs onCreateView to have run first.
    stats = view.findViewById(R.id.stats);
    Toolbar toolbar = view.findViewById(R.id.toolbar);
    toolbar.inflateMenu(R.menu.profiles);
    toolbar.setOnMenuItemClickListener(item -> {
      // Any menu item other than apps opens the chat screen.
      Class<?> screen = item.getItemId() == R.id.apps ? AppActivity.class : ChatActivity.class;
      startActivity(new Intent(getActivity(), screen));
      return true;
    });
    RecyclerView list = view.findViewById(R.id.profiles);
    list.setLayoutManager(new LinearLayoutManager(getActivity()));
    // Each new view replaces the shared adapter, so later refreshes reach only the list made last.
    profileManager.adapter = new ProfilesAdapter();
    list.setAdapter(profileManager.adapter);
    profileManager.refreshProfiles();
    return view;
  }

  @Override
  public void updateStats(int profileId, long txRate, long rxRate, long txTotal, long rxTotal) {
    stats.setText(getString(R.string.stats, Formatter.formatFileSize(getActivity(), txRate),
        Formatter.formatFileSize(getActivity(), rxRate), Formatter.formatFileSize(getActivity(), txTotal),
        Formatter.formatFileSize(getActivity(), rxTotal)));
  }

  /** Reloads the shown list, or one of its rows, from the database. */
  public static class ProfileManager {
    private ProfilesAdapter adapter;

    public void refreshProfiles() {
      if (adapter == null) return;
      adapter.rows.clear();
      // rows orders itself by id through its comparator, whatever order the query returns.
      for (Profile profile : ProfileDao.INSTANCE.getAllProfiles()) adapter.rows.add(profile);
      Profile selected = ProfileDao.INSTANCE.getSelectedProfile();
      // getSelectedProfile falls back to the first profile when the stored id matches no row, so
      // that row is highlighted. With no profiles at all, 0 marks none.
      adapter.selectedId = selected == null ? 0 : selected.id;
      adapter.notifyDataSetChanged();
    }

    public void refreshProfile(int id) {
      if (adapter == null) return;
      int index = 0;
      // Counts positions while walking the sorted rows to find the index of the id; if no row has
      // that id, nothing changes.
      for (Profile profile : AppUtils.asIterable(adapter.rows)) {
        if (profile.id == id) {
          adapter.rows.updateItemAt(index, ProfileDao.INSTANCE.getProfile(id));
          adapter.notifyDataSetChanged();
          return;
        }
        index++;
      }
    }
  }

  static class ProfileViewHolder extends RecyclerView.ViewHolder {
    ProfileViewHolder(View view) {
      super(view);
    }
  }

  static class ProfilesAdapter extends RecyclerView.Adapter<ProfileViewHolder> {
    /**
     * Ascending id order, the same order as getAllProfiles.
     */
    final android.support.v7.util.SortedList<Profile> rows =
        new android.support.v7.util.SortedList<>((a, b) -> Integer.compare(a.id, b.id));
    /** The selected profile's id, 0 for none; read on reload, not on every bind. */
    int selectedId;

    @Override
    public int getItemCount() {
      return rows.size();
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ProfileViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(android.R.layout.simple_list_item_activated_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ProfileViewHolder holder, int position) {
      final Profile profile = rows.get(position);
      ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(profile.name);
      ((TextView) holder.itemView.findViewById(android.R.id.text2))
          .setText(profile.host + ":" + profile.remotePort);
      // The activated state of the simple_list_item_activated_2 layout is what highlights the
      // selected row.
      holder.itemView.setActivated(profile.id == selectedId);
      holder.itemView.setOnClickListener(v -> {
        // The choice is written to the database, where VpnService reads it through
        // getSelectedProfile on its next start. Redrawing every row removes the highlight from the
        // previous row.
        DataStore.INSTANCE.setProfileId(profile.id);
        selectedId = profile.id;
        notifyDataSetChanged();
      });
    }
  }
}
