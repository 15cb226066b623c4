package com.midevia.appsl.score.fragment;

/**
 * Page of the pictures pager showing the picture set with setImageUrl, as PicturesOneFrgm does.
 */
public class PicturesFourFrgm extends PicturesOneFrgm {

    public static PicturesFourFrgm newInstance() {
        return new PicturesFourFrgm();
    }
}
