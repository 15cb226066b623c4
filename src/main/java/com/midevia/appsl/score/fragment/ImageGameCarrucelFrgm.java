/*
 * Builds the picture side of one carousel page for a user, who must be set through setUser before
 * the view is created. onSaveInstanceState writes that user to the saved state and onCreate reads
 * it back, so the page keeps its user when it is recreated. onCreateView picks one of four layouts
 * from the user's star flag and the screen width, then calls setupInterface to fill the shared
 * view field. setupInterface shows a bio in a thin font when the achievements count is zero and a
 * name for star users. It then picks the clear profile picture, the blurred one or a placeholder
 * drawable, depending on whether the user has played.
 */
package com.midevia.appsl.score.fragment;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.utils.CircularImageView;

import org.droidparts.net.image.ImageFetcher;

public class ImageGameCarrucelFrgm extends BaseFrgm {

    // Log tag
    private final String tag = this.getClass().getName();

    //VARIABLES
    private Users user;

    //UI VARIABLES
    private View view;
    private CircularImageView circularImageView;
    /**
     * Second circular view from the layout; setupInterface only changes its visibility and never
     * loads an image into it.
     */
    private CircularImageView backgroundImage;
    /**
     * Created again on each setupInterface call and tied to the hosting activity.
     */
    private ImageFetcher imageFetcher;
    /**
     * Stays null until a user with zero achievements is shown, so the star branch checks it for
     * null before hiding it.
     */
    private TextView textBio;
    private TextView textName;

    //GETTER/SETTER user data
    public Users getUser() {
        return user;
    }

    public void setUser(Users user) {
        this.user = user;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system makes again gets its user back from the saved state.
        if (savedInstanceState != null) user = (Users) savedInstanceState.getSerializable("user");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation below throws, this earlier view stays in the field and is returned again,
        // so it is first detached from its old parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) parent.removeView(view);
        }

        // Both branches use the same 520 pixel cut on the display width: a 480 pixel wide screen
        // gets the small layout and a 720 pixel one gets the full layout.
        if(user.isStar()) {
            try {
                Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                if (size.x < 520) {
                    view = inflater.inflate(R.layout.frgm_image_game_carrucel_small_star, container, false);
                } else {
                    view = inflater.inflate(R.layout.frgm_image_game_carrucel_star, container, false);
                }

            } catch (InflateException e) { }

            // Runs whether or not inflation succeeded and reads the view field set just above.
            setupInterface();

        } else {
         /* make item images small if the screen width is less than 520 */
            try {
                Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                if(size.x < 520){
                    view = inflater.inflate(R.layout.frgm_image_game_carrucel_small, container, false);
                }else{
                    view = inflater.inflate(R.layout.frgm_image_game_carrucel, container, false);
                }
            } catch (InflateException e) { }

            setupInterface();
        }

        return view;
    }

    /**
     * Needs view to hold an inflated layout with the picture_user and pictureBackground ids,
     * because both lookups are used without a null check.
     */
    private void setupInterface() {
        circularImageView = (CircularImageView) view.findViewById(R.id.picture_user);
        backgroundImage = (CircularImageView) view.findViewById(R.id.pictureBackground);
        circularImageView.setBorderWidth(4);

        imageFetcher = new ImageFetcher(getActivity());

        if (user != null) {
            if (user.getAchivements() == 0) {
                textBio = (TextView) view.findViewById(R.id.textBio);
                textBio.setVisibility(View.VISIBLE);

                String fontName = "HelveticaNeueLTPro-Th.ttf";
                // The font file is read from the app assets under fonts/ on every setup.
                Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName);
                textBio.setTypeface(myTypeface);
                textBio.setText(user.getBio().trim());

                // Shrink the text of long bios
                if(user.getBio().length() > 40) {
                    Log.d("taggy", "font >40 " + textBio.getTextSize());
                    // getTextSize returns pixels, and the scaled value is set back in pixels.
                    // For example, 40 becomes (int)(40 * .45) = 18. The length test uses the
                    // untrimmed bio.
                    textBio.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textBio.getTextSize()* .45));
                }
            }

            // For star users the name takes the place of the bio, so a bio view that was looked up
            // above is hidden again.
            if (user.isStar()) {
                textName = (TextView) view.findViewById(R.id.textName);
                textName.setText(user.getUsername());
                if(textBio != null) {
                    textBio.setVisibility(View.GONE);
                }
            }

            // Example: an unplayed non-star user with a blurred URL gets the blurred image over a
            // visible background, while the same user marked as star gets the clear picture and
            // the background is gone.
            if (user.isHasPlayed()) {
                backgroundImage.setVisibility(View.INVISIBLE);
                imageFetcher.attachImage(user.getProfile_image(), circularImageView);
            } else {
                // With an empty blurred URL nothing is fetched; the placeholder drawable is set as
                // the circular view's background instead.
                if (user.getProfile_image_blur().equals("")) {
                    backgroundImage.setVisibility(View.VISIBLE);
                    circularImageView.setBackgroundResource(R.drawable.unknowuser);
                } else {
                    if (user.isStar()) {
                        backgroundImage.setVisibility(View.GONE);
                        imageFetcher.attachImage(user.getProfile_image(), circularImageView);
                    } else {
                        backgroundImage.setVisibility(View.VISIBLE);
                        imageFetcher.attachImage(user.getProfile_image_blur(), circularImageView);
                    }
                }
            }
        }


    }

    /**
     * Only calls through; the view field is kept so a later onCreateView can fall back to it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Users must be Serializable for this; onCreate reads the value back under the same key.
        outState.putSerializable("user", user);
    }
}
