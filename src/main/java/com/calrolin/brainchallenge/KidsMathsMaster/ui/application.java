/*
 * Sets up process-wide state in attachBaseContext, which runs before any activity is created. It
 * installs MultiDex, constructs DataProccessor, stores "2" under adMobFrequency and gets
 * FirebaseAnalytics.
 */
package com.calrolin.brainchallenge.KidsMathsMaster.ui;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.calrolin.brainchallenge.KidsMathsMaster.utils.DataProccessor;
import com.google.firebase.analytics.FirebaseAnalytics;

public class application extends Application {
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Installed right after super.attachBaseContext, before the other setup.
        MultiDex.install(this);
        new DataProccessor(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        DataProccessor.setStr("adMobFrequency","2");

    }
}
