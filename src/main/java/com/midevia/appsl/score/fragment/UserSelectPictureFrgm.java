package com.midevia.appsl.score.fragment;

import android.support.v4.app.Fragment;

/**
 * The picture step that the sexuality step opens.
 */
public class UserSelectPictureFrgm extends Fragment {
}
