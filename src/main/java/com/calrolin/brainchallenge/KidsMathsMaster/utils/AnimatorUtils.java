/*
 * Static factories that wrap PropertyValuesHolder.ofFloat for a view's rotation, translation and
 * scale properties, so the results can be passed together to
 * ObjectAnimator.ofPropertyValuesHolder.
 */
package com.calrolin.brainchallenge.KidsMathsMaster.utils;

import android.animation.PropertyValuesHolder;

@SuppressWarnings("WeakerAccess")
public class AnimatorUtils {

    public static final String ROTATION     = "rotation";
    public static final String TRANSLATION_X = "translationX";
    public static final String TRANSLATION_Y = "translationY";

    public static final String SCALE_X      = "scaleX";
    public static final String SCALE_Y      = "scaleY";

    /**
     * Private constructor, because the class only holds static helpers.
     */
    private AnimatorUtils() {}

    /**
     * Each value is a keyframe; with a single value, ObjectAnimator starts from the property's
     * current value.
     */
    public static PropertyValuesHolder rotation(float... values) {
        return PropertyValuesHolder.ofFloat(ROTATION, values);
    }

    public static PropertyValuesHolder translationX(float... values) {
        return PropertyValuesHolder.ofFloat(TRANSLATION_X, values);
    }

    public static PropertyValuesHolder translationY(float... values) {
        return PropertyValuesHolder.ofFloat(TRANSLATION_Y, values);
    }

    public static PropertyValuesHolder scaleX(float... values) {
        return PropertyValuesHolder.ofFloat(SCALE_X, values);
    }

    public static PropertyValuesHolder scaleY(float... values) {
        return PropertyValuesHolder.ofFloat(SCALE_Y, values);
    }
}
