package com.evrotia.goweather.theme.fragment;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Activity of the theme store: content from getLayoutId, fragments from onAddFragments.
 */
public abstract class BaseThemeFragmentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        onAddFragments(ft);
        ft.commit();
    }

    protected abstract int getLayoutId();

    protected abstract void onAddFragments(FragmentTransaction fragmentTransaction);

    /** Sets the store's text face on the view's texts; style 4 is the guide text. */
    protected void prepareView(View view, int style, boolean bold) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                prepareView(group.getChildAt(i), style, bold);
            }
        }
    }
}
