/*
 * Main screen of the proxy client. It hosts the profile list fragment, drives a connect/disconnect
 * button against the background service through ShadowsocksConnection, and relays service
 * callbacks (state and traffic) onto App's handler before touching the UI. onCreate runs one-time
 * setup gated by SharedPreferences flags, starts a Firebase version check that can force an update
 * dialog, starts a piracy check, and loads banner, interstitial and rewarded ads. serviceState,
 * written by stateChanged, is shared by the button handler and updateStats. The lifecycle methods
 * pair up listener registration, connect/disconnect and the connection's foreground flag.
 */
package com.github.shadowsocks;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceDataStore;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.javiersantos.piracychecker.PiracyChecker;
import com.github.javiersantos.piracychecker.enums.InstallerID;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerCallback;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;
import com.github.javiersantos.piracychecker.enums.PirateApp;
import com.github.shadowsocks.aidl.ServiceCallback;
import com.github.shadowsocks.aidl.ServiceCallbackData;
import com.github.shadowsocks.bg.ProcessManager;
import com.github.shadowsocks.bg.ServiceMode;
import com.github.shadowsocks.bg.VpnService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.ProfileDao;
import com.github.shadowsocks.preference.DataStore;
import com.github.shadowsocks.preference.OnPreferenceDataStoreChangeListener;
import com.github.shadowsocks.utils.DeviceUtils;
import com.github.shadowsocks.utils.K;
import com.github.shadowsocks.utils.S;
import com.github.shadowsocks.widget.ServiceButton;
import com.github.shadowsocks.widget.banner.CustomBanner;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.wxy.vpn2017.R;

import io.fabric.sdk.android.Fabric;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import app.flag.store.FlagStore;

/**
 * 主活动
 */
public class MainActivity2 extends AppCompatActivity implements ShadowsocksConnection.ConnectionCallback,
        OnPreferenceDataStoreChangeListener, RewardedVideoAdListener {
    /**
     * Preference key set when the user taps the rate button; once it is true, showRateDialog no
     * longer shows.
     */
    public static String PREF_RATED_KEY = "rt";
    private PiracyChecker piracyChecker;
    private ServiceButton serviceButton;
    /**
     * Last state passed to stateChanged. It starts at 0, which onCreate also passes before
     * connecting, and is compared against 2 and 3 elsewhere.
     */
    public int serviceState = 0;
    private String packageName;
    /**
     * Totals from the latest traffic update. The button handler formats them into the "tfc" event
     * on disconnect, and any state other than 2 resets them to 0 through updateStats.
     */
    private long txTotal;
    private long rxTotal;

    private FirebaseAnalytics analytics;
    private SharedPreferences prefs;

    /**
     * Launch count read from "ot" with a default of 1. onCreate increments it until the stored
     * value reaches 10, and showRateDialog needs at least 9.
     */
    private int openCount;

    private PackageInfo packageInfo;
    /**
     * Set when OK is tapped on the China notice, so the dismiss listener, which also runs after
     * OK, leaves the "cn" flag alone.
     */
    private boolean chinaNoticeAccepted;

    /**
     * 获取 Pending Intent
     */
    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, MainActivity2.class);
        // An already running instance is brought forward instead of a second one being stacked on
        // top.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * 更新流量信息
     */
    private void updateStats(int blacklistMode, long txRate, long rxRate, long txTotal, long rxTotal) {
        // Totals are stored before the state check, so they stay current even when the fragment is
        // not updated.
        this.txTotal = txTotal;
        this.rxTotal = rxTotal;

        // Stats go to whichever BaseFragment fills container c_. When none is attached, or the
        // service is stopping, only the totals are kept.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.c_);
        // 3: stopping
        if (serviceState != 3 && fragment != null) {
            fragment.updateStats(blacklistMode, txRate, rxRate, txTotal, rxTotal);
        }

    }

    /**
     * 显示一个 Fragment
     *
     * @param fragment
     */
    private void showFragment(BaseFragment fragment) {
        // Replace rather than add, so the container holds one fragment, which updateStats and
        // onBackPressed look up by the same id.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.c_, fragment)
                .commit();
    }

    private ArrayList<AdView> adViews;
    private int adIndex;
    /**
     * Ad
     */
    void initAds() {
        // The null check makes the setup run once per activity instance; onCreate is the only
        // caller.
        if (adViews == null) {
            final List<String> adUnits = new ArrayList<>();
            // The ten unit IDs also serve as the banner's data list, so the banner has ten data
            // items.
            adUnits.add("ca-app-pub-0000000000000000/0000000001");
            adUnits.add("ca-app-pub-0000000000000000/0000000002");
            adUnits.add("ca-app-pub-0000000000000000/0000000003");
            adUnits.add("ca-app-pub-0000000000000000/0000000004");
            adUnits.add("ca-app-pub-0000000000000000/0000000005");
            adUnits.add("ca-app-pub-0000000000000000/0000000006");
            adUnits.add("ca-app-pub-0000000000000000/0000000007");
            adUnits.add("ca-app-pub-0000000000000000/0000000008");
            adUnits.add("ca-app-pub-0000000000000000/0000000009");
            adUnits.add("ca-app-pub-0000000000000000/0000000010");
            adViews = new ArrayList<>();
            // One view per banner page, the two padding pages included, as a view can sit on one
            // page only; view i loads ad unit i modulo the unit count.
            for (int i = 0; i < adUnits.size() + 2; i++) {
                AdView adView = new AdView(this);
                adView.setAdUnitId(adUnits.get(i % adUnits.size()));

                adView.setAdSize(AdSize.O0000O0o);

                adViews.add(adView);
            }
            // Starts the sequential load chain; each later view is requested only after the
            // previous one loads or fails.
            loadAd(0);

            // Pages advance every 5000 ms.
            banner.startAutoPlay(5000);
            //设置动画时长
            banner.setScrollDuration(2000);
            // createView returns the prebuilt view for the page index. bindView is empty because
            // each view already carries its own ad unit.
            banner.setData(new CustomBanner.ItemCreator<String>() {
                @Override
                public View createView(Context ctx, int idx) {
                    return adViews.get(idx);
                }

                @Override
                public void bindView(Context context, View view, int position, String data) {

                }
            }, adUnits);
        }
    }

    /**
     * Loads the banner ads one at a time. Either listener callback advances the shared adIndex and
     * requests the next view, so with 12 views the requests run 0 through 11. Once the index
     * reaches the list size, calls return without doing anything.
     */
    private void loadAd(int idx) {
        if (idx >= adViews.size()) return;
        adViews.get(idx).setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adIndex++;
                loadAd(adIndex);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Failure advances the index the same way success does, so one failing unit does
                // not stall the views after it.
                adIndex++;
                loadAd(adIndex);
            }
        });
        adViews.get(idx).loadAd(new AdRequest.Builder().build());
    }

    CustomBanner<String> banner;

    /**
     * 显示 Rate 对话框
     */
    private void showRateDialog() {
        // Example: the first launch reads the default 1 and stores 2, so launch n reads n. From
        // the ninth launch onward the dialog shows until rated, and the cap at 10 keeps the count
        // at 9 or more.
        if (openCount >= 9 && !prefs.getBoolean(PREF_RATED_KEY, false) && DeviceUtils.hasPlayStore(this)) {
            View rateView = LayoutInflater.from(this).inflate(R.layout.am, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.i8);
            builder.setView(rateView);
            builder.setPositiveButton(R.string.dh,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is saved before any store link opens, so the dialog stays
                            // hidden on later launches whichever link is used.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(PREF_RATED_KEY, true);
                            editor.apply();
                            try {
                                // Tries the market scheme first. The https page is the fallback
                                // when nothing handles market links, and the "ratGd" event is
                                // logged only on the market path.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

                                Bundle b = new Bundle();
                                b.putString("md", Build.MANUFACTURER);
                                analytics.logEvent("ratGd", b);

                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            }

                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        }
    }

    // Asks the user to update through the Play Store and closes the activity
    private void showUpdateDialog() {
        // Not cancelable, so the only way out is the button, which opens the store and calls
        // finish.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.bw);
        builder.setTitle(R.string.au);
        builder.setMessage("\uD83D\uDC4C\uD83D\uDC4D\uD83D\uDCAF");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.at, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the Play Store app has a launch intent, it is retargeted at the named handler
                // activity with the details URI. Otherwise the same market-then-https fallback as
                // the rate dialog is used.
                Intent i = getPackageManager().getLaunchIntentForPackage("com.android.vending");
                ComponentName cn = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
                if (i != null) {
                    i.setComponent(cn);
                    i.setData(Uri.parse("market://details?id=" + packageName));
                    startActivity(i);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
                // finish is the overridden one below, so closing here may also show a loaded
                // rewarded or interstitial ad.
                finish();
            }
        });

        // No dialog is shown on an activity that is already finishing, for example after OK on the
        // China notice.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    @Override
    public ShadowsocksConnection getConnection() {
        // binderDied releases this holder entry before it reconnects.
        return ShadowsocksConnection.ConnectionCallback.Holder.get(this);
    }

    @Override
    public boolean canControlService() {
        // Tells the connection that this activity may start and stop the service.
        return true;
    }

    public ServiceCallback.ServiceCallbackStub createServiceCallback() {
        // Binder callbacks arrive on binder threads, so each method posts its work to App's
        // handler before touching views.
        ServiceCallback.ServiceCallbackStub serviceCallback = new ServiceCallback.ServiceCallbackStub() {
            @Override
            public void onProfileChanged(final int profileId) {
                App.app.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        new ProfilesFragment().refreshProfile(profileId);
                    }
                });
            }

            @Override
            public void onTrafficUpdated(final int profileId, final long txRate, final long rxRate, final long txTotal, final long rxTotal) {
                App.app.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The profile id arrives as the first argument, which updateStats calls
                        // blacklistMode and passes on to the fragment unchanged.
                        updateStats(profileId, txRate, rxRate, txTotal, rxTotal);
                    }
                });
            }

            @Override
            public void onStateChanged(final int state, final String msg, final String profileName) {
                App.app.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Changes reported by the service animate the button. Local calls from
                        // onCreate, onServiceStopped and onStateChanged(data) pass false.
                        stateChanged(state, msg, true);
                    }
                });
            }
        };
        return serviceCallback;
    }

    public void stateChanged(int state, String msg, boolean animated) {
        // The button updates first. States 1 to 3 show a toast, and any other state shows msg in a
        // snackbar unless msg is null or "idle".
        serviceButton.changeState(state, animated);
        switch (state) {
            case 1:
                Toast.makeText(this, R.string.bo, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, R.string.f2, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, R.string.en, Toast.LENGTH_SHORT).show();
                break;
            default:
                if (msg != null && !msg.equals("idle")) {

                    //noinspection ConstantConditions
                    Snackbar.make(findViewById(R.id.ex), String.format(getString(R.string.f3),
                            msg), Snackbar.LENGTH_LONG).show();
                }
                break;
        }
        // Assigned after the UI update and before updateStats, so updateStats already sees the new
        // state.
        serviceState = state;
        // 2: connected
        if (state != 2) {
            // Example: for state 3, serviceState is already 3, so the totals are zeroed but
            // nothing reaches the fragment. For state 0, the zeros are forwarded and the display
            // clears.
            updateStats(-1, 0, 0, 0, 0);
        }
        // Every state change reloads the profile list through the profile manager.
        new ProfilesFragment().getProfileManager().refreshProfiles();
    }

    @Override
    public void onPreferenceDataStoreChanged(PreferenceDataStore store, String key) {
        // A service mode change needs a new binding, so the connection is dropped and reopened on
        // the handler thread.
        if ("serviceMode".equals(key)) {
            App.app.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    getConnection().disconnect();
                    getConnection().connect();
                }
            });
        }
    }

    @Override
    public void onStateChanged(ServiceCallbackData data) {
        try {
            // getState can throw RemoteException; in that case the state is left unchanged and
            // only the stack trace is printed.
            stateChanged(data.getState(), null, false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //For reward ad
    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    /**
     * These overridden callbacks, along with the two rewarded-ad methods above, do nothing.
     */
    @Override
    public void O0000oO() {
        // nop
    }

    @Override
    public void O0000oO0() {
        // nop
    }

    @Override
    public void O0000oOO() {
        // nop
    }

    @Override
    public void O0000oOo() {
        // nop
    }

    @Override
    public void O0000oo() {
        // nop
    }

    @Override
    public void O0000oo0() {
        // nop
    }

    @Override
    public void binderDied() {
        // The holder entry is released first. Then, on the handler, the connection is dropped,
        // ProcessManager.Killer.killAll() runs and a new connect is made, in that order.
        ShadowsocksConnection.ConnectionCallback.Holder.release(this);
        App.app.getHandler().post(new Runnable() {
            @Override
            public void run() {
                getConnection().disconnect();
                ProcessManager.Killer.killAll();
                getConnection().connect();
            }
        });
    }

    @Override
    public void onServiceStopped() {
        // A stopped service is shown as state 0 without animation, the same as at startup.
        stateChanged(0, null, false);
    }

    @Override
    public ServiceCallback getServiceCallback() {
        // Each call builds a new stub through createServiceCallback.
        return createServiceCallback();
    }


    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;

    @Override
    public void finish() {
        // After super.finish, a loaded rewarded video is preferred and logged as "rwd". Otherwise
        // a loaded interstitial is shown; if neither is ready, nothing is shown.
        super.finish();

        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            analytics.logEvent("rwd", null);
        } else {
            if (interstitialAd.isLoaded())
                interstitialAd.show();
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // The request code is not checked, so any RESULT_OK starts the service. This covers both
        // the VPN consent result and the direct call from the button handler.
        if (result == RESULT_OK) {
            App.app.startService();
            analytics.logEvent("resu_ok", null);
        } else {
            //noinspection ConstantConditions
            Snackbar.make(findViewById(R.id.ex), R.string.f4, Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                .findFragmentById(R.id.c_);
        // The fragment gets the back press first. If it declines, only ProfilesFragment lets the
        // activity handle it; any other fragment swallows it.
        if (!fragment.handlesBackPress()) {
            if (fragment instanceof ProfilesFragment) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FlagStore.setFlag(FlagStore.isFlagSet() ? 1 : 0);

        //root check
        if(DeviceUtils.isRooted()){
            // On a device that DeviceUtils reports as rooted, the process exits before any layout
            // is set.
            System.exit(0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.av);

        // Preferences file "s" holds the keys "s", "c", "cn", "ot" and "rt", and is also handed to
        // the piracy checker. One editor is reused, including inside the China dialog listener,
        // which is why it is final.
        prefs = getSharedPreferences("s", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        // S.s() runs once per install, guarded by the "s" flag.
        if (!prefs.getBoolean("s", false)) {
            S.s();
            editor.putBoolean("s", true);
            editor.apply();
        }

        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was already there.
        if (savedInstanceState == null) {
            showFragment(new ProfilesFragment());
        }

        Fabric.with(this, new Crashlytics());

        analytics = FirebaseAnalytics.getInstance(getApplicationContext());

        openCount = prefs.getInt("ot", 1);

        // First run only: each profile from Profile.ProfileQuery.query(K.c()) is inserted, and a
        // failed insert is printed and skipped. "c" is set even after failures, so the import
        // never repeats, and a snackbar that stays until OK plus a toast follow.
        if (!prefs.getBoolean("c", false)) {
            Iterator<Profile> iterator = Profile.ProfileQuery.query(K.c()).iterator();
            while (iterator.hasNext()) {
                Profile profile = iterator.next();
                try {
                    ProfileDao.INSTANCE.insert(profile);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            editor.putBoolean("c", true);
            editor.apply();

            final Snackbar snackbar = Snackbar.make(findViewById(R.id.ex), R.string.ef, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();

            Toast.makeText(this, R.string.er, Toast.LENGTH_LONG).show();
        }

        final boolean inChina = DeviceUtils.isChina();

        // "cn" defaults to true, so the notice shows on every launch in China until it is
        // dismissed without OK. OK finishes the activity instead.
        if (inChina && prefs.getBoolean("cn", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Note");
            builder.setMessage("Due to policy, this service is not available in China.\nThank you for your understanding!\n因政策原因，本服務暫停在中國大陸區使用，謝謝諒解。");
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    chinaNoticeAccepted = true;
                    finish();
                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!chinaNoticeAccepted) {
                        editor.putBoolean("cn", false);
                        editor.apply();
                    }
                }
            });
            builder.create().show();

            analytics.logEvent("abt_cn", null);
        }

        // The stored count stops at 10, so it never grows past that.
        if (openCount < 10) {
            editor.putInt("ot", openCount + 1);
            editor.apply();
        }

        banner = findViewById(R.id.ak);

        packageName = this.getPackageName();

        // The click stops the service when it is connected (2) and starts it in every other state.
        serviceButton = (ServiceButton) findViewById(R.id.bx);
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2: connected
                if (serviceState == 2) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    App.app.stopService();
                    Bundle b = new Bundle();
                    // The totals are formatted with Formatter, giving a value such as "↓1.2 MB
                    // ↑300 kB".
                    b.putString("tfc", "↓" + Formatter.formatFileSize(MainActivity2.this, rxTotal) + " ↑" + Formatter.formatFileSize(MainActivity2.this, txTotal));
                    analytics.logEvent("tfc", b);
                } else {
                    // VPN mode needs user consent. prepare returns an intent while consent is
                    // missing, and its result comes back to onActivityResult with request 1. A
                    // null intent means consent is already granted, so onActivityResult is called
                    // directly with RESULT_OK.
                    if (ServiceMode.Mode.isVpn()) {
                        Intent intent = VpnService.prepare(MainActivity2.this);
                        if (intent != null) {
                            startActivityForResult(intent, 1);
                            return;
                        } else {
                            onActivityResult(1, RESULT_OK, null);
                            if (!interstitialAd.isLoaded())
                                return;
                        }
                    } else {
                        App.app.startService();
                        if (!interstitialAd.isLoaded())
                            return;
                    }
                    // Reached only after a direct start with a loaded interstitial; the consent
                    // path has already returned.
                    interstitialAd.show();
                }
            }
        });

        // The UI starts in state 0, and the connect is posted so it runs after onCreate returns.
        stateChanged(0, null, false);
        App.app.getHandler().post(new Runnable() {
            @Override
            public void run() {
                getConnection().connect();
            }
        });

        // Paired with unregisterChangeListener in onDestroy; changes arrive in
        // onPreferenceDataStoreChanged.
        DataStore.INSTANCE.getPublicStore().registerChangeListener(this);

        //Check update
        PackageManager pm = getPackageManager();
        try {
            // If the lookup fails, packageInfo stays null.
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        // verifies version in firebase
        DatabaseReference versionCheck;

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // The switch is on a constant, so the "vpn2018" case applies and the reference is
        // "vsvpn2018".
        switch ("vpn2018") {
            case "ohmyvpn":
                versionCheck = firebaseDatabase.getReference("vsmyvpn");
                break;
            case "vpn2018":
                versionCheck = firebaseDatabase.getReference("vsvpn2018");
                break;
            default:
                versionCheck = null;
        }
        // The listener fires on every change of the remote value. Example: remote 42 against
        // versionCode 40 shows the update dialog and logs "rqUp"; a remote value of 40, or none,
        // logs "okVs".
        versionCheck.addValueEventListener(new ValueEventListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                //noinspection ConstantConditions
                Long snapshotValue = dataSnapshot.getValue(Long.class);

                if (snapshotValue != null && snapshotValue > packageInfo.versionCode) {
                    showUpdateDialog();
                    analytics.logEvent("rqUp", null);
                } else {
                    analytics.logEvent("okVs", null);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                analytics.logEvent("ckVsX", null);
            }
        });

        interstitialAd = new InterstitialAd(this);

        // nextInt(2) returns 0 or 1, so each of the two units is chosen with equal chance.
        switch (new Random().nextInt(2)) {
            case 1:
                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000011");

                break;
            default:
                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000012");
                break;
        }

        // The first load is started here; the listener set next keeps the ad reloaded after each
        // close.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Every onAdClosed callback requests a new interstitial.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Must run after the banner view is found above, because initAds configures it.
        initAds();

        try {
            // Setup and start share one try block, so a NullPointerException anywhere in it is
            // logged as "checkerNull" and onCreate continues.
            piracyChecker = new PiracyChecker(this)
                    .O00000Oo(true)
                    .O000000o(true)
                    .O00000o0(true)

                    .O000000o(InstallerID.GOOGLE_PLAY)

                    .O00000Oo("eJjKsSoEJUkpb3gY+Xm9D9dRgA0=")
                    .O000000o(prefs, "lcs");

            // The cn string resource is passed only when the device is not in China.
            if (!inChina) piracyChecker.O000000o(getString(R.string.cn)); // For global

            piracyChecker.O000000o(new PiracyCheckerCallback() {
                @Override
                public void O000000o() {
                    //nop
                }

                @Override
                public void O000000o(PiracyCheckerError piracyCheckerError) {
                    super.O000000o(piracyCheckerError);
                }

                @Override
                public void O000000o(PiracyCheckerError piracyCheckerError, PirateApp pirateApp) {
                    // Only this three-argument callback ends the process; the other two leave the
                    // activity running.
                    System.exit(0);
                }
            });
            piracyChecker.O00000Oo();
        } catch (NullPointerException e) {
            analytics.logEvent("checkerNull", null);
        }

        // Rate dialog
        showRateDialog();

        //Rwd
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Loaded once per activity; pause, resume and destroy are forwarded to it from the
        // lifecycle methods below.
        rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000013", new AdRequest.Builder().build());
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration, binding and posted work done in onCreate.
        // removeCallbacksAndMessages(null) clears everything pending on App's handler.
        DataStore.INSTANCE.getPublicStore().unregisterChangeListener(this);
        getConnection().disconnect();
        App.app.getHandler().removeCallbacksAndMessages(null);
        // piracyChecker is null when its setup threw, hence the check.
        if (piracyChecker != null) piracyChecker.O000000o();
        rewardedVideoAd.destroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        rewardedVideoAd.pause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume shows the interstitial if one is loaded.
        if (interstitialAd.isLoaded()) interstitialAd.show();
        rewardedVideoAd.resume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The connection is flagged as foreground from onStart until onStop.
        getConnection().setForeground(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getConnection().setForeground(false);
    }
}
