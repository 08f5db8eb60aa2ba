package com.calrolin.brainchallenge.KidsMathsMaster.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's language and its share action.
 */
public class Constant
{
    public static final String LANGUAGE = "language";

    /**
     * True until a language has been remembered, that is on the app's first start.
     */
    public static boolean getIsFirstTime(Context context)
    {
        return !context.getSharedPreferences(DataProccessor.PREFS_NAME, Context.MODE_PRIVATE).contains(LANGUAGE);
    }

    /**
     * Applies the device's language and remembers it for later starts.
     */
    public static void setDeviceLanguage(Activity activity)
    {
        String language = Locale.getDefault().getLanguage();
        DataProccessor.setStr(LANGUAGE, language);
        setLanguage(activity, language);
    }

    /**
     * Applies the remembered language.
     */
    public static void setDefaultLanguage(Activity activity)
    {
        setLanguage(activity, DataProccessor.getStr(LANGUAGE));
    }

    private static void setLanguage(Activity activity, String language)
    {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Offers the app's store link to any app that takes plain text.
     */
    public static void share(Activity activity)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
