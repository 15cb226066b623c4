package com.midevia.appsl.score.fragment;

/**
 * Page of the pictures pager showing the picture set with setImageUrl, as PicturesOneFrgm does.
 */
public class PicturesThreeFrgm extends PicturesOneFrgm {

    public static PicturesThreeFrgm newInstance() {
        return new PicturesThreeFrgm();
    }
}
