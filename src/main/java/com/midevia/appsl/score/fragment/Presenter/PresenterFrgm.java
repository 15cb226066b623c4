/*
 * Shows a title bar above a child container and swaps child fragments into that container.
 * pushChildFragmentWithTitle stores the title for the next onCreateView and replaces the child.
 * popChildFragment sets the bar's text directly and then pops the activity's back stack, so
 * onCreateView must have run first or titleBar is still null.
 */
package com.midevia.appsl.score.fragment.Presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevia.appsl.score.R;

public class PresenterFrgm extends Fragment {
    /**
     * Root view kept between onCreateView calls; any successful inflation replaces it.
     */
    private View vieww;
    private RelativeLayout btnGoto;
    private TextView titleBar;
    private String title;
    private String title2;

    /**
     * Public no-argument constructor the framework needs to recreate the fragment.
     */
    public PresenterFrgm() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old one first.
        if (vieww != null) {
            ViewGroup parent = (ViewGroup) vieww.getParent();
            if (parent != null) {
                parent.removeView(vieww);
            }
        }
        try {
            vieww = inflater.inflate(R.layout.frgm_presenter, container, false);
        } catch (InflateException e) {
            /* vieww is already there, just return view as it is */
        }
        if (vieww != null) {
            btnGoto = (RelativeLayout) vieww.findViewById(R.id.btnGoto);
            titleBar = (TextView) vieww.findViewById(R.id.titleBar);
            // Shows the title stored by the last pushChildFragmentWithTitle call; before any push
            // it is null.
            titleBar.setText(title);
            btnGoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        return vieww;
    }

    public void pushChildFragmentWithTitle(Fragment fra, String title, boolean isAddBackStack) {
        this.title = title;
        if (isAddBackStack) {
            // The back stack entry is named after the title; without it, Back would not undo this
            // replace.
            getFragmentManager().beginTransaction().replace(R.id.childContainer, fra).addToBackStack(title).commit();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.childContainer, fra).commit();
        }
    }

    public void popChildFragment(String title) {
        titleBar.setText(title);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        // popBackStack is asynchronous, so the child is removed only after this method returns.
        fm.popBackStack();
    }
}
