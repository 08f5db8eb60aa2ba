/*
 * Runs the start screen: it sets the app language, wires start, rate and share to both their text
 * and frame views, and fills a horizontal list from a JSON feed fetched with Volley. While the
 * isTokenSaved flag is false, it posts the Firebase instance token and ANDROID_ID to a server and
 * sets the flag on success. Notification content arrives from the launching intent's extras in
 * onCreate, and as NotificationEvent posts received between onResume and onStop. Both paths end in
 * Commonobject.setDialog with the interstitial built by loadAds.
 */
package com.calrolin.brainchallenge.KidsMathsMaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calrolin.brainchallenge.KidsMathsMaster.R;
import com.calrolin.brainchallenge.KidsMathsMaster.adapter.MoreappAdapter;
import com.calrolin.brainchallenge.KidsMathsMaster.model.More_app;
import com.calrolin.brainchallenge.KidsMathsMaster.model.Moreapp;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.Commonobject;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.Constant;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.DataProccessor;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.Networking.NotificationEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener itself, so one onClick handles all six clickable views set up in
 * initView.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener
{

    private TextView rate, share, start;
    private RecyclerView moreapp;
    /**
     * Replaced by a new instance on each onResume and passed to every setDialog call; it is still
     * null when onCreate opens an intent dialog, since onResume has not run yet.
     */
    public InterstitialAd interstitialAdMobAd;
    /**
     * Collects the feed entries kept by getData; this same list object is handed to the adapter.
     */
    List<More_app> data = new ArrayList<More_app>();
    MoreappAdapter moreappAdapter;
    Moreapp moreappdata;
    /**
     * Filled inside the Firebase success callback and read later by getParams, which Volley calls
     * when it builds the request body.
     */
    private String tok,uuid;
    private FrameLayout imgstart,imgrate,imgshare;

    /**
     * Static, so any Activity can show it. Submit with 3 or more stars opens the store listing and
     * closes the dialog. With 0 stars it shows a toast and stays open. A rating above 0 and below
     * 3 leaves it open with no action.
     */
    public static void showRatingDialog(final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_rating, null);
        builder.setView(view);
        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        TextView tvLater = view.findViewById(R.id.tv_no);
        TextView btnSubmit = view.findViewById(R.id.btn_submit);
        PushDownAnim.setPushDownAnimTo(btnSubmit)
                .setScale(0, 0.89f)
                .setDurationPush(50)
                .setDurationRelease(125);
        AlertDialog alertDialog = builder.create();
        // The window exists only once create() has run, so these calls come after it; the
        // transparent background lets the layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTheme;
        alertDialog.show();
        btnSubmit.setOnClickListener(v -> {
            float rating = ratingBar.getRating();
            if (rating >= 3) {
                // The market: URI needs a store app; when none can handle it, the
                // ActivityNotFoundException branch opens the https listing page instead.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                alertDialog.dismiss();
            } else if (rating <= 0) {
                Toast.makeText(activity, "" + activity.getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
            }
        });

        // Only dismisses; nothing is recorded, so the rate action can show the dialog again.
        tvLater.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView, so the layout inflates after the locale
        // call; Constant's first-time flag picks the branch.
        if (Constant.getIsFirstTime(getApplicationContext()))
        {
            Constant.setDeviceLanguage(this);
        } else
        {
            Constant.setDefaultLanguage(this);
        }
        setContentView(R.layout.activity_start);

        initView();
        setAdapter();
        // The feed is fetched only when mobile or wifi reports CONNECTED; otherwise a toast is
        // shown and the list stays empty.
        if (checkconnection())
        {
            getData();
        } else
        {
            Toast.makeText(this, "Check Your Internet for our more app", Toast.LENGTH_SHORT).show();
        }

        // Both run on every creation; SaveToken does nothing when isTokenSaved is already true.
        SaveToken();
        manageNotification();

    }
    private void SaveToken() {
        final ProgressDialog tokenprocess;
        // Only a successful POST sets the flag, so after a failure the token is sent again the
        // next time this activity is created.
        if (!DataProccessor.getBool("isTokenSaved"))
        {
            // The queue's threads are stopped once the request has its answer.
            final RequestQueue queue = Volley.newRequestQueue(this);
            // Indeterminate and not cancelable, so the screen stays blocked until a Volley
            // callback dismisses it.
            tokenprocess = ProgressDialog.show(StartActivity.this, null, null, true, false);
            tokenprocess.setContentView(R.layout.progress_layout);
            tokenprocess.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult)
                {
                    tok = instanceIdResult.getToken();
                    // Read alongside the token, so both fields are set before the request is
                    // queued and getParams reads them.
                    uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.studio.example/app_res/Autoken.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    queue.stop();
                                    if (tokenprocess != null) {
                                        tokenprocess.dismiss();
                                    }

                                    DataProccessor.setBool("isTokenSaved", true);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    queue.stop();
                                    DataProccessor.setBool("isTokenSaved", false);
                                    if (tokenprocess != null) {
                                        tokenprocess.dismiss();
                                    }

                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams()
                        {
                            // Sent as form fields; the fixed more_app_id "38" is the same value
                            // getData leaves out of the feed.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("more_app_id","38");
                            params.put("apikey", tok);
                            params.put("uuid", uuid);
                            return params;
                        }
                    };
                    // A 30000 ms timeout, one retry and multiplier 1.0: the first try waits 30 s,
                    // and the retry waits 30000 + 30000 × 1.0 = 60000 ms.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                    queue.add(stringRequest);
                }
            });
        }
    }
    /**
     * A non-empty msg extra wins; otherwise initNotification checks key and url. With no extras,
     * nothing is shown.
     */
    private void manageNotification() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String  msg = bundle.getString("msg","");
            String  title = bundle.getString("title","");

            if ((!msg.isEmpty())) {
                try {
                    // An IllegalArgumentException from setDialog is swallowed, so a bad payload
                    // does not end onCreate with a crash.
                    Commonobject.setDialog(msg, "", "", title, this, false, R.drawable.drawer_icon, SplashScreen.class, interstitialAdMobAd);
                } catch (IllegalArgumentException e) {
                }
            } else {
                initNotification();
            }
        }
    }
    private void initNotification() {
        if (getIntent().getExtras() != null) {
            String  key = getIntent().getExtras().getString("key");
            String  url = getIntent().getExtras().getString("url");
            String  imageurl = getIntent().getExtras().getString("imageurl");
            // setDialog needs a non-null text and title; the live dialog's button hands on the url alone.
            String  description = getIntent().getExtras().getString("description", "");
            String  title = getIntent().getExtras().getString("title", "");
            try {

                // key is tried before url; with neither present, no dialog is shown.
                if ((key != null)) {

                    Commonobject.setDialog(key, "", "", title, this, false, R.drawable.drawer_icon, SplashScreen.class, interstitialAdMobAd);
                } else if (url != null) {
                    Commonobject.setDialog(url, imageurl, description, title, this, false, R.drawable.drawer_icon, SplashScreen.class, interstitialAdMobAd);
                }
            } catch (IllegalArgumentException e) {

            }

        }
    }
    /**
     * A horizontal, non-reversed list; the adapter starts empty and is filled when getData's
     * response arrives.
     */
    private void setAdapter()
    {
        moreappAdapter = new MoreappAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        moreapp.setAdapter(moreappAdapter);
        moreapp.setLayoutManager(linearLayoutManager);
    }
    private void initView()
    {
        start = findViewById(R.id.txt_start);
        rate = findViewById(R.id.txt_rate);
        share = findViewById(R.id.txt_share);
        imgstart = findViewById(R.id.img);
        imgrate = findViewById(R.id.img1);
        imgshare = findViewById(R.id.img2);
        moreapp = findViewById(R.id.moreapp);
        start.setOnClickListener(this);
        rate.setOnClickListener(this);
        share.setOnClickListener(this);
        imgstart.setOnClickListener(this);
        imgshare.setOnClickListener(this);
        imgrate.setOnClickListener(this);
    }
    @Override
    public void onClick(View v)
    {
        // Each frame view and its text view share a case, so both trigger the same action.
        switch (v.getId())
        {
            case R.id.img:
            case R.id.txt_start:
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, so Back does not
                // return to this screen; CLEAR_TASK is ignored without NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.img1:
            case R.id.txt_rate:
                showRatingDialog(this);
                break;
            case R.id.img2:
            case R.id.txt_share:
                Constant.share(this);
                break;
        }
    }

    public boolean checkconnection()
    {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // a device may lack a mobile or wifi radio, in which case its NetworkInfo is null
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only mobile and wifi are checked; other transports, such as ethernet, count as
        // disconnected here.
        connected = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
        return connected;
    }

    public void getData()
    {
        // A new queue for each call; either callback stops it once the single request is done.
        final RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.studio.example/app_res/read_more_app.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        queue.stop();
                        Gson gson = new Gson();
                        moreappdata = gson.fromJson(response, Moreapp.class);
                        // Entries are appended to the field list, and the whole list goes to
                        // addData. Example: a feed with ids 12, 38 and 40 yields two items, 12 and
                        // 40.
                        for (int p = 0; p < moreappdata.status.size(); p++)
                        {
                            if (!moreappdata.status.get(p).more_app_id.equals("38"))
                                data.add(moreappdata.status.get(p));
                        }
                        moreappAdapter.addData(data);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        queue.stop();
                    }
                });
        // A 5000 ms timeout and one retry, which waits 5000 + 5000 × 1.0 = 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(stringRequest);
    }

    @Override
    protected void onResume()
    {

        // Runs before super.onResume; each resume builds and loads a fresh interstitial.
        loadAds();
        super.onResume();
        // EventBus throws when a subscriber registers twice; the check keeps repeated onResume
        // calls safe, and onStop ends the registration.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers on the posting thread by default, so each branch moves setDialog onto the
     * UI thread.
     */
    @Subscribe
    public void onEvent(final NotificationEvent event)
    {
        try {
            // Branch order: a non-empty live value opens a dialog with the live flag true; else a
            // non-empty key; else url with image and description. Any exception while choosing,
            // such as a null live value, is swallowed and nothing is shown.
            if ((!event.getLive().isEmpty())) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Commonobject.setDialog(event.getLive(), "", event.getDescription(), event.getTitle(), StartActivity.this, true, R.drawable.drawer_icon, SplashScreen.class, interstitialAdMobAd);
                        } catch (IllegalArgumentException e) {
                        }
                    }
                });
            } else if ((event.getKey() != null) && (!event.getKey().isEmpty()) && (event.getKey() != "")) {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Commonobject.setDialog(event.getKey(), "", "", event.getTitle(), StartActivity.this, false, R.drawable.drawer_icon, SplashScreen.class, interstitialAdMobAd);
                        } catch (IllegalArgumentException e) {
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Commonobject.setDialog(event.getUrl(), event.getImageurl(), event.getDescription(), event.getTitle(), StartActivity.this, false, R.drawable.drawer_icon, SplashScreen.class, interstitialAdMobAd);
                        } catch (IllegalArgumentException e) {

                        }
                    }
                });
            }
        }
        catch (Exception e)
        {}
    }

    public void loadAds()
    {
        // The unit id comes from string resources; the request registers one test device.
        interstitialAdMobAd = new InterstitialAd(this);
        String interstitial_id = getResources().getString(R.string.admob_interstitial_id);
        interstitialAdMobAd.setAdUnitId(interstitial_id);
        interstitialAdMobAd.loadAd(new AdRequest.Builder().addTestDevice("B486602F058BAB2D373BA7E7DCA9D705").build());
    }
}
