/*
 * Inflates the static layout frgm_present_eight as one page; the fragment holds no state, and
 * newInstance only constructs it.
 */
package com.midevia.appsl.score.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevia.appsl.score.R;

/**
 * Intro page eight of the onboarding pager.
 */
public class PresentEightFgrm extends Fragment {

    public static PresentEightFgrm newInstance() {
        return new PresentEightFgrm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, which leaves adding the view to the container to the fragment
        // manager.
        return inflater.inflate(R.layout.frgm_present_eight, container, false);
    }
}
