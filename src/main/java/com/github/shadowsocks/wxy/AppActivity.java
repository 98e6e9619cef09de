/*
 * Shows a three-column grid of apps read from the "app" node of Firebase Realtime Database, a
 * paging banner of AdMob banner views and an interstitial ad behind a menu item. onCreate finds
 * the views, attaches a database listener that hands each new list to AppAdapter, then builds the
 * banner through initAds and loads the interstitial. The banner views are loaded one at a time
 * through loadAd, which chains itself from each view's ad callbacks using the shared adIndex
 * counter. Tapping an app cell opens that package's Play Store details page, and on the Play Store
 * path logs an analytics event.
 */
package com.github.shadowsocks.wxy;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.shadowsocks.bean.App;
import com.github.shadowsocks.widget.banner.CustomBanner;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.wxy.vpn2017.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.flag.store.FlagStore;

public class AppActivity extends AppCompatActivity {
    private RecyclerView appList;
    private ProgressBar progressBar;
    private FirebaseAnalytics analytics;
    private AppAdapter adapter;
    private InterstitialAd interstitialAd;
    /**
     * Package-private and assigned in onCreate just before initAds, which calls methods on it, so
     * it must be set first.
     */
    CustomBanner<String> banner;
    /**
     * Position of the next banner view to request. It is shared by every view's listener and only
     * grows, so the chain walks the list once.
     */
    private int adIndex;
    /**
     * Null until initAds runs; initAds treats a non-null list as already built. When built, it
     * holds the id count plus two views, which is 12 here.
     */
    private ArrayList<AdView> adViews;

    // Loads the banner ads one after another; the next one starts once the current one finishes or fails.
    private void loadAd(int i) {
        // Ends the chain. With 12 views, the last callback calls loadAd(12), which returns here.
        if (i >= adViews.size()) return;
        // The listener is attached before the request is sent, so this request's success or
        // failure callback reaches it. Either outcome bumps adIndex and requests the following
        // view.
        adViews.get(i).setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adIndex++;
                loadAd(adIndex);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adIndex++;
                loadAd(adIndex);
            }
        });
        adViews.get(i).loadAd(new AdRequest.Builder().build());
    }

    /**
     * The adapter starts empty and is filled later by the database listener in onCreate. The click
     * listener is set after setAdapter, which works because AppAdapter reads its listener only at
     * tap time.
     */
    private void setupAppList() {
        adapter = new AppAdapter();
        appList.setLayoutManager(new GridLayoutManager(this, 3));
        appList.setHasFixedSize(true);
        appList.setAdapter(adapter);
        adapter.setOnAppClickListener(new AppAdapter.OnAppClickListener() {
            @Override
            public void onAppClick(String pkg) {
                try {
                    // This returns null when no launchable Play Store package is present. In that
                    // case the https details URL is opened by whatever app handles it.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
                    if (intent != null) {
                        ComponentName cn = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
                        intent.setComponent(cn);
                        intent.setData(Uri.parse("market://details?id=" + pkg));
                        startActivity(intent);
                        // The event is logged only on this path, and only after startActivity has
                        // not thrown; the https and fallback paths log nothing.
                        Bundle params = new Bundle();
                        params.putString("md", Build.MODEL);
                        params.putString("appPkg", pkg);
                        analytics.logEvent("appClk", params);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                    }
                } catch (ActivityNotFoundException anfe) {
                    // Reached when the explicit component cannot be started. It retries with an
                    // implicit VIEW intent for the same market URI.
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    newIntent.setData(Uri.parse("market://details?id=" + pkg));
                    startActivity(newIntent);
                }
            }
        });
    }

    /**
     * Runs at most once per activity instance because of the null guard above.
     */
    void initAds() {
        if (adViews != null) return;
        List<String> adIds = new ArrayList<>();
        adIds.add("ca-app-pub-0000000000000000/0000000001");
        adIds.add("ca-app-pub-0000000000000000/0000000002");
        adIds.add("ca-app-pub-0000000000000000/0000000003");
        adIds.add("ca-app-pub-0000000000000000/0000000004");
        adIds.add("ca-app-pub-0000000000000000/0000000005");
        adIds.add("ca-app-pub-0000000000000000/0000000006");
        adIds.add("ca-app-pub-0000000000000000/0000000007");
        adIds.add("ca-app-pub-0000000000000000/0000000008");
        adIds.add("ca-app-pub-0000000000000000/0000000009");
        adIds.add("ca-app-pub-0000000000000000/0000000010");
        // Shuffling changes which id lands on which banner page each time the activity is created.
        Collections.shuffle(adIds);
        adViews = new ArrayList<>();
        // One view per banner page, the two padding pages included, as a view can sit on one page
        // only; view i loads ad id i modulo the id count.
        for (int i = 0; i < adIds.size() + 2; i++) {
            AdView adView = new AdView(this);
            adView.setAdUnitId(adIds.get(i % adIds.size()));
            adView.setAdSize(AdSize.O0000O0o);
            adViews.add(adView);
        }
        // This is the first request of the chain; adIndex is still 0 here, so the counter and the
        // view index match.
        loadAd(0);
        // Pages advance every 5000 ms, and each page transition animates over 2000 ms.
        banner.startAutoPlay(5000L);
        banner.setScrollDuration(2000);
        // The adIds list is passed as the page data, while createView returns the prebuilt AdView
        // for each position. bindView stays empty because each view already carries its own ad
        // request.
        banner.setData(new CustomBanner.ItemCreator<String>() {
            @Override
            public View createView(Context context, int position) {
                return adViews.get(position);
            }

            @Override
            public void bindView(Context context, View view, int position, String data) {

            }
        }, adIds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FlagStore.setFlag(FlagStore.isFlagSet() ? 1 : 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.fs);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.dw);
        appList = (RecyclerView) findViewById(R.id.e3);
        // Assigned before any tap or menu callback that logs through it can run.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("app", null/* no params */);
        setupAppList();
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference appsRef = db.getReference("app");

        // addValueEventListener stays attached. onDataChange runs on the first read and again on
        // every later change under "app", each time rebuilding and replacing the whole list.
        appsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(AppActivity.this, "error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                progressBar.setVisibility(View.GONE);
                Iterator<DataSnapshot> itr = dataSnapshot.getChildren().iterator();
                ArrayList<App> apps = new ArrayList();
                while (itr.hasNext()) {
                    DataSnapshot app = itr.next();
                    // The child's key is stored on the App, and AppAdapter shows that key as the
                    // cell label.
                    App o = app.getValue(App.class);
                    if (o != null) o.setKey(app.getKey());
                    apps.add(o);
                }
                // When the node has no children, the adapter keeps whatever list it had before and
                // only a toast is shown.
                if (apps.size() > 0) {
                    adapter.setApps(apps);
                } else Toast.makeText(AppActivity.this, "No data", Toast.LENGTH_SHORT).show();
            }
        });

        banner = (CustomBanner<String>) findViewById(R.id.ak);
        initAds();
        // The interstitial is requested as soon as the screen opens, so it may be ready by the
        // time the menu item is tapped.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000011");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Once a shown interstitial closes, a new one is requested, so a later tap can
                // show another ad.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.b, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.d5) {
            // Shown and logged only when isLoaded() returns true; the tap is consumed either way.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                analytics.logEvent("fAd_apps", null);
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
