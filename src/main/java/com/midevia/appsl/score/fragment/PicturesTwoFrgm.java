package com.midevia.appsl.score.fragment;

/**
 * Page of the pictures pager showing the picture set with setImageUrl, as PicturesOneFrgm does.
 */
public class PicturesTwoFrgm extends PicturesOneFrgm {

    public static PicturesTwoFrgm newInstance() {
        return new PicturesTwoFrgm();
    }
}
