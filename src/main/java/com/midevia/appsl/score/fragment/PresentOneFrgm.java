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
 * Intro page one of the onboarding pager.
 */
public class PresentOneFrgm extends Fragment {

    public static PresentOneFrgm newInstance() {
        return new PresentOneFrgm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is returned unattached (false) since the fragment manager puts it into the
        // pager's container; attaching here too would fail.
        return inflater.inflate(R.layout.frgm_present_one, container, false);
    }
}
