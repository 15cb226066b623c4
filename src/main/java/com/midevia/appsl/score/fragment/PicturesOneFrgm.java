/*
 * Shows one picture page. setImageUrl stores the URL, and each onCreateView inflates the page and
 * has droidparts' ImageFetcher load that URL into its ImageView. The subclasses only add their own
 * newInstance.
 */
package com.midevia.appsl.score.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midevia.appsl.score.R;

import org.droidparts.net.image.ImageFetcher;

/**
 * Page of the pictures pager showing the picture set with setImageUrl.
 */
public class PicturesOneFrgm extends Fragment {

    /**
     * Must be set before the view is created; a later value takes effect only at the next
     * onCreateView.
     */
    private String imageUrl;

    public static PicturesOneFrgm newInstance() {
        return new PicturesOneFrgm();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgm_pictures_page, container, false);
        ImageView picture = (ImageView) view.findViewById(R.id.pictures_page_image);
        new ImageFetcher(getActivity()).attachImage(imageUrl, picture);
        return view;
    }
}
