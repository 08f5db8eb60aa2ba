/*
 * Routes screen changes through a shared interstitial-ad counter stored under the preference key
 * "AdClick", and shows a promo dialog that runs the same counter when it is dismissed. It also
 * checks whether the app is in the foreground. Each navigation helper reads the counter and shows
 * a loaded ad only when the count is 0. It then increments the counter and starts the target
 * activity, after the ad closes if one was shown. Once the counter equals the integer in
 * "adMobFrequency", it is reset to 0. The counter lives in DataProccessor's preferences, so a
 * DataProccessor must have been built with a Context first. All three helpers and the dialog share
 * one count.
 */
package com.calrolin.brainchallenge.KidsMathsMaster.utils;

import static com.calrolin.brainchallenge.KidsMathsMaster.utils.DataProccessor.getInt;
import static com.calrolin.brainchallenge.KidsMathsMaster.utils.DataProccessor.getStr;
import static com.calrolin.brainchallenge.KidsMathsMaster.utils.DataProccessor.setInt;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrolin.brainchallenge.KidsMathsMaster.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class Commonobject {

    /**
     * With adMobFrequency "3", successive calls move the counter 0→1 (ad shown if loaded), 1→2,
     * 2→3 and then reset it to 0, so an ad is offered on every third call; with "1" it is offered
     * on every call. If the stored string is not an integer, such as the "defValue" fallback,
     * parseInt throws NumberFormatException after navigation has already been started or
     * scheduled.
     */
    public static void showinstrer(final InterstitialAd mInterstitialAdMobAd, final Activity mainActivity, final Class cls) {
        Log.d("TAG", "mainItemClick: " + getInt("AdClick"));
        // Only a count of 0 offers an ad; if the ad is null or not yet loaded, navigation happens
        // at once and the turn is still used up.
        if (getInt("AdClick") == 0) {
            setInt("AdClick", getInt("AdClick") + 1);
            Log.d("TAG", "showinstrer: " + (mInterstitialAdMobAd != null && mInterstitialAdMobAd.isLoaded()));
            if (mInterstitialAdMobAd != null && mInterstitialAdMobAd.isLoaded()) {
                mInterstitialAdMobAd.show();
                // Navigation is deferred to onAdClosed, so the target activity opens only when the
                // user dismisses the ad.
                mInterstitialAdMobAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        mainActivity.startActivity(new Intent(mainActivity, cls));
                    }
                });
            } else {
                mainActivity.startActivity(new Intent(mainActivity, cls));
            }
        } else {
            setInt("AdClick", getInt("AdClick") + 1);
            mainActivity.startActivity(new Intent(mainActivity, cls));
        }
        // A frequency of 0 or less, or one the counter has already passed, never matches here, so
        // the counter keeps rising and no later call offers an ad.
        if (getInt("AdClick") == Integer.parseInt(getStr("adMobFrequency"))) {
            setInt("AdClick", 0);
        }
    }

    /**
     * Same counter and ad flow as showinstrer, but every Intent it starts carries position as the
     * int extra "POSITION".
     */
    public static void showinstrerposition(final InterstitialAd mInterstitialAdMobAd, final Activity mainActivity, final Class cls, final int position) {
        Log.d("TAG", "mainItemClick: " + getInt("AdClick"));
        if (getInt("AdClick") == 0) {
            setInt("AdClick", getInt("AdClick") + 1);
            if (mInterstitialAdMobAd != null && mInterstitialAdMobAd.isLoaded()) {
                mInterstitialAdMobAd.show();
                mInterstitialAdMobAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        Intent intent = new Intent(mainActivity, cls);
                        intent.putExtra("POSITION", position);
                        mainActivity.startActivity(intent);
                    }
                });
            } else {
                Intent intent = new Intent(mainActivity, cls);
                intent.putExtra("POSITION", position);
                mainActivity.startActivity(intent);
            }
        } else {
            setInt("AdClick", getInt("AdClick") + 1);
            Intent intent = new Intent(mainActivity, cls);
            intent.putExtra("POSITION", position);
            mainActivity.startActivity(intent);
        }
        if (getInt("AdClick") == Integer.parseInt(getStr("adMobFrequency"))) {
            setInt("AdClick", 0);
        }
    }

    /**
     * Same counter and ad flow as showinstrer, adding isDraw as the boolean extra "ISDraw" to the
     * started Intent.
     */
    public static void showinstrerboolean(final InterstitialAd mInterstitialAdMobAd, final Activity mainActivity, final Class cls, final boolean isDraw) {
        Log.d("TAG", "mainItemClick: " + getInt("AdClick"));
        if (getInt("AdClick") == 0) {
            setInt("AdClick", getInt("AdClick") + 1);
            if (mInterstitialAdMobAd != null && mInterstitialAdMobAd.isLoaded()) {
                mInterstitialAdMobAd.show();
                mInterstitialAdMobAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        Intent intent = new Intent(mainActivity, cls);
                        intent.putExtra("ISDraw", isDraw);
                        mainActivity.startActivity(intent);
                    }
                });
            } else {
                Intent intent = new Intent(mainActivity, cls);
                intent.putExtra("ISDraw", isDraw);
                mainActivity.startActivity(intent);
            }
        } else {
            setInt("AdClick", getInt("AdClick") + 1);
            Intent intent = new Intent(mainActivity, cls);
            intent.putExtra("ISDraw", isDraw);
            mainActivity.startActivity(intent);
        }
        if (getInt("AdClick") == Integer.parseInt(getStr("adMobFrequency"))) {
            setInt("AdClick", 0);
        }
    }

    /**
     * Shows a promo dialog. When isUrl, its button opens destActivity with a "url" extra;
     * otherwise it sends myUrl to an ACTION_VIEW intent. context must be an Activity because it is
     * cast below, and titletxt, msg and myUrl must be non-null.
     */
    public static void setDialog(String myUrl, String Imgurl, String msg, String titletxt, Context context, boolean isUrl, int drawable, Class destActivity, InterstitialAd mInterstitialAdMobAd) {
        final Dialog dialog = new Dialog(context);
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.message_dialouge_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears FLAG_BLUR_BEHIND and keeps every other flag.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Activity mActivity = (Activity) context;
        Button btn = dialog.findViewById(R.id.btn_no);
        TextView txt = dialog.findViewById(R.id.txt_dia);
        TextView txtheader = dialog.findViewById(R.id.txt_title);
        ImageView mGif = dialog.findViewById(R.id.ly_dailog_image);
        LinearLayout bannerLy = dialog.findViewById(R.id.ly_dailog_ads);
        // An empty title falls back to the app name, and an empty msg shows myUrl instead; the ""
        // + prefix only turns the value into a String.
        if (titletxt.isEmpty()) {
            txtheader.setText("" + context.getString(R.string.app_name));
        } else {
            txtheader.setText("" + titletxt);
        }
        if (msg.isEmpty()) {
            txt.setText("" + myUrl);
        } else {
            txt.setText("" + msg);
        }
        // Both branches show the button and differ only in its label; the "http" check below may
        // still hide it.
        if (isUrl) {
            btn.setVisibility(View.VISIBLE);
            btn.setText("Watch Live Streaming");
        } else {
            btn.setVisibility(View.VISIBLE);
            btn.setText("install");
        }
        // If myUrl contains "http" anywhere, the button stays visible; with isUrl the image is the
        // drawable resource, otherwise it is fetched from Imgurl. Without "http", the drawable is
        // shown and the button is hidden, so neither button action can run.
        if (myUrl.contains("http")) {
            mGif.setVisibility(View.VISIBLE);
            if (isUrl) {
                Glide.with(context).load(drawable).placeholder(R.drawable.drawer_icon).into(mGif);
            } else {
                Glide.with(context).load(Imgurl).placeholder(R.drawable.drawer_icon).into(mGif);
            }
            btn.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(drawable).placeholder(R.drawable.drawer_icon).into(mGif);
            mGif.setVisibility(View.VISIBLE);
            btn.setVisibility(View.GONE);
        }
        // Cancelling also dismisses, so the close icon, the button, Back and outside taps all
        // reach the dismiss listener below.
        dialog.findViewById(R.id.ly_dailog_close).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                // A failure to start destActivity is swallowed; the dialog is already cancelled.
                if (isUrl) {
                    try {
                        Intent intent = new Intent(context, destActivity);
                        intent.putExtra("url", myUrl);
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                } else {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + myUrl)));
                }
            }
        });
        // This overrides the false set above, so outside taps close the dialog. It also makes the
        // dialog cancelable again, so Back closes it too.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Every dismissal advances the shared counter and shows the interstitial when the count
        // was 0 and the ad is loaded, but no activity is started afterwards. The counter resets at
        // adMobFrequency exactly as in the navigation helpers.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (getInt("AdClick") == 0) {
                    setInt("AdClick", getInt("AdClick") + 1);
                    if (mInterstitialAdMobAd != null && mInterstitialAdMobAd.isLoaded()) {
                        mInterstitialAdMobAd.show();
                    }
                } else {
                    setInt("AdClick", getInt("AdClick") + 1);
                }
                if (getInt("AdClick") == Integer.parseInt(getStr("adMobFrequency"))) {
                    setInt("AdClick", 0);
                }
            }
        });
    }

    /**
     * Returns true unless a foreground process lists this package. Before Lollipop it compares the
     * top task's package instead.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            // The loop does not stop at a match; any foreground process whose pkgList includes
            // this package clears the flag, and later entries cannot set it back.
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            if (am.getRunningTasks(1).get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }
}
