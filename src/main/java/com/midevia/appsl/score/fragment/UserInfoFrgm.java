/*
 * Shows an opponent's profile: a round picture, bio, loves, wants and desires, plus a button that
 * opens SelectCategoryFrgm against that opponent. One of the setUsersData overloads must be called
 * before the view is built, because onCreateView reads usersData. Tapping the round picture shows
 * an enlarged copy that springs into size through Rebound. Tapping the enlarged copy shrinks it
 * away and briefly pulses the round picture.
 */
package com.midevia.appsl.score.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.UserData;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.utils.CircularImageView;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import org.droidparts.net.image.ImageFetcher;

public class UserInfoFrgm extends BaseFrgm{

    View view;
    private String tag = this.getClass().getName();
    private Users opponent;
    private UserData usersData;
    private String fontName;
    private Typeface myTypeface;
    private ImageFetcher imageFetcher;

    private TextView bio,
            love,
            wants,
            desires;

    private CircularImageView imageUser;

    private ImageView imageBackground;
    private Button   lestScore;

    private Spring mScaleSpring;
    /**
     * One spring system serves every tap; each tap's spring is created in it and the previous one
     * destroyed.
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();

    public UserData getUsersData() {
        return usersData;
    }

    /**
     * Both overloads keep opponent and usersData in step by converting one into the other.
     */
    public void setUsersData(UserData usersData) {
        this.usersData = usersData;
        this.opponent = usersData.toUsers();
    }

    public void setUsersData(Users user) {
        this.opponent = user;
        this.usersData = user.toUserData();


    }

    /**
     * Builds the fragment with no arguments bundle, so its data must come through setUsersData.
     */
    public static UserInfoFrgm newInstance() {
        return new UserInfoFrgm();
    }

    public UserInfoFrgm() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // A view from an earlier creation is removed from its old parent before a new layout is
        // inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        try {

            Display display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // Screen width in pixels picks the layout: 480 wide uses the small layout, 720 wide
            // uses the normal one.
            if (size.x < 520) {
                view = inflater.inflate(R.layout.frgm_user_info_small, container, false);
            } else {
                view = inflater.inflate(R.layout.frgm_user_info, container, false);
            }


        } catch (InflateException e) {}



        // If inflation threw on the first creation, view is null and all wiring is skipped.
        if (view != null) {


            lestScore   = (Button) view.findViewById(R.id.user_info_lestscore);

            bio         = (TextView) view.findViewById(R.id.user_info_bio);
            love        = (TextView) view.findViewById(R.id.user_info_loves);
            wants       = (TextView) view.findViewById(R.id.user_info_wants);
            desires     = (TextView) view.findViewById(R.id.user_info_desires);
            imageUser   = (CircularImageView) view.findViewById(R.id.picture_user_info);
            imageBackground = (ImageView) view.findViewById(R.id.user_image_background);

            fontName    = "HelveticaNeueLTPro-Th.ttf";
            myTypeface  = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/" + fontName);

            imageUser.setBorderWidth(4);
            imageUser.setBorderColor(Color.WHITE);
            imageFetcher = new ImageFetcher(getActivity());
            imageFetcher.attachImage(usersData.getProfile_image(),imageUser);
            // The string "null" marks a missing field; such a view keeps the text from its layout.
            // Only the bio is wrapped in quotes.
            if(!usersData.getBio().equals("null"))
            bio.setText("\"" + usersData.getBio() +"\"");
            if(!usersData.getLoves().equals("null"))
            love.setText(usersData.getLoves());
            if(!usersData.getWants().equals("null"))
            wants.setText(usersData.getWants());
            if(!usersData.getDesires().equals("null"))
            desires.setText(usersData.getDesires());

            // Shrink scales X to 70% and Y to 50% about a point at mid-width, 10% down from the
            // top. Grow scales to 110% about the centre, and CycleInterpolator(0.5) follows
            // sin(pi·t), so it goes 1.0 to 1.1 and back to 1.0 in 100 ms.
            final ScaleAnimation shrinkAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.1f);
            final ScaleAnimation growAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            growAnimation.setDuration(100);
            growAnimation.setInterpolator(new CycleInterpolator(0.5f));

            shrinkAnimation.setDuration(100);

            imageUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same profile image is loaded into the large view on every tap.
                    imageFetcher.attachImage(usersData.getProfile_image(),imageBackground);
                    imageUser.setVisibility(View.INVISIBLE);
                    imageBackground.setVisibility(View.VISIBLE);

                    // A fresh spring starts at 0 and settles at 1.0. Because X is scaled by 1.3,
                    // the enlarged image rests at 130% width and 100% height. The last tap's
                    // spring leaves the spring system first.
                    if (mScaleSpring != null)
                        mScaleSpring.destroy();
                    mScaleSpring     = mSpringSystem.createSpring();
                    mScaleSpring.addListener(new SimpleSpringListener() {
                        @Override
                        public void onSpringUpdate(Spring spring) {
                            float mappedValue = (float) spring.getCurrentValue();
                            imageBackground.setScaleX(1.3f*mappedValue);
                            imageBackground.setScaleY(mappedValue);
                        }
                    });
                    // Rebound settings for how fast the spring pulls toward 1.0 and how much it
                    // overshoots before settling.
                    mScaleSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(2.0, 4.0));
                    mScaleSpring.setEndValue(1.0d);
                }
            });

            imageBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The round picture reappears at once, while the enlarged copy is still
                    // shrinking over it.
                    imageUser.setVisibility(View.VISIBLE);
                    // Setting the listener on every tap replaces the previous one, so only one
                    // runs when the shrink ends.
                    shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Once the shrink ends, the enlarged copy is removed from layout and
                            // the round picture plays its pulse.
                            imageBackground.setVisibility(View.GONE);
                            imageUser.startAnimation(growAnimation);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    imageBackground.startAnimation(shrinkAnimation);
                }
            });


            lestScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("UserInfo", "CLick lestScore");
                    SelectCategoryFrgm selectCategoriesFrgm = new SelectCategoryFrgm();
                    // The opponent is set before the push because SelectCategoryFrgm reads it
                    // while building its view.
                    selectCategoriesFrgm.opponent = opponent;
                    pushChildFragmentWithTitle(selectCategoriesFrgm, "Categories", true);
                }
            });
        }

        return view;
    }
}
