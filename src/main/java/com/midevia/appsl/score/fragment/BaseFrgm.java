/*
 * Base for fragments hosted in HomeActivity. The push and remove methods forward navigation to
 * that activity, each casting getActivity to HomeActivity. dismissKeyboard hides the soft keyboard
 * and logs, rather than throws, any failure.
 */
package com.midevia.appsl.score.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.midevia.appsl.score.activity.HomeActivity;

public abstract class BaseFrgm extends Fragment {

    private static String tag = "BaseFrgm";
    public String frgmTitle;


    public void pushChildFragmentWithTitle(Fragment fragment, String title, boolean scoreboard) {

        // A null fragment is ignored and nothing is pushed.
        if (fragment != null) {
            ((HomeActivity) getActivity()).pushChildFragmentWithTitle(fragment,title,scoreboard);
        }
    }

    public void pushChildFragmentWithTitleAndMenu(Fragment fragment, String title, boolean scoreboard) {

        if (fragment != null) {
            ((HomeActivity) getActivity()).pushChildFragmentWithTitleAndMenu(fragment,title,scoreboard);
        }
    }

    public void pushChildFragmentPictures(PicturesFrgm fragment, String title, boolean scoreboard) {

        if (fragment != null) {
            ((HomeActivity) getActivity()).pushChildFragmentPictures(fragment,title,scoreboard);
        }
    }
    /**
     * No null check here. If the fragment is not attached, getActivity is null and the call
     * throws.
     */
    public void removePresentedFragment() {
        ((HomeActivity) getActivity()).removePresentedFragment();
    }

    public void removePicturesFrgm() {
        ((HomeActivity) getActivity()).removePicturesFrgm();
    }


    /**
     * This function for retrieve activity
     */
    public HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }





    /** Hides the soft keyboard for the given view */
    protected final void dismissKeyboard(View view) {
        // Any failure, such as a detached fragment or a null view, is logged as a warning.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 hides the keyboard with no extra conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Log.w(tag, "Unable to close soft keyboard " + e.getMessage());
        }
    }


}
