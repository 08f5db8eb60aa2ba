/*
 * A Toolbar that puts its title in its own TextView instead of the standard title. That view is
 * styled from the theme's titleTextAppearance and a fixed font, and it is kept horizontally
 * centered across the full toolbar width.
 */
package com.calrolin.brainchallenge.KidsMathsMaster.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.calrolin.brainchallenge.KidsMathsMaster.R;

public class CenteredToolbar extends Toolbar {
    // No initializer: Toolbar's constructor may call setTitle first, and an initializer would run
    // after it and drop that title.
    private TextView titleView;

    public CenteredToolbar(Context context) {
        this(context, null);
    }

    public CenteredToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public CenteredToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Toolbar's constructor may already have called the overridden setTitle, which creates the
        // view, so it is reused here and that title survives.
        if (titleView == null)
            titleView = new TextView(context);

        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(attrs, new int[] {R.attr.titleTextAppearance}, defStyleAttr, 0);
        int appearance;
        try {
            appearance = ta.getResourceId(0, 0);
        } finally {
            ta.recycle();
        }
        // getResourceId returns 0 when no appearance is set, so the TextView keeps its default
        // style.
        if (appearance > 0)
            titleView.setTextAppearance(context, appearance);

        titleView.setTypeface(ResourcesCompat.getFont(context, R.font.myriadpro_semibold));

        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Centering ignores navigation and menu items: a 400px toolbar with a 120px title places
        // the title at x=140.
        titleView.setX((getWidth() - titleView.getWidth()) / 2);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Super is not called, so the title goes only to the custom view and Toolbar's own title
        // view never shows it.
        if (titleView == null)
            titleView = new TextView(getContext());
        titleView.setText(title);
    }
}
