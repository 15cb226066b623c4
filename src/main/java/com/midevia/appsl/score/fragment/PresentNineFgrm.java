/*
 * Static onboarding page: newInstance makes a bare fragment with no arguments or state, and
 * onCreateView only inflates its fixed layout.
 */
package com.midevia.appsl.score.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevia.appsl.score.R;

/**
 * Intro page nine of the onboarding pager.
 */
public class PresentNineFgrm extends Fragment {

    public static PresentNineFgrm newInstance() {
        return new PresentNineFgrm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give it two parents.
        return inflater.inflate(R.layout.frgm_present_nine, container, false);
    }
}
