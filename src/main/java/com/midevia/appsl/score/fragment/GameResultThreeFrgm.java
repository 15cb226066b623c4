/*
 * Third result page, showing the user's avatar and name (a star variant when the opponent is a
 * star), a score card and two buttons. The parent must call the setters before onCreateView, and
 * views are only bound and wired when isVisible is true at creation; otherwise the inflated layout
 * is returned as-is. Tapping the avatar shrinks it and reveals an enlarged background copy that
 * springs to size, and tapping that copy collapses it back and pulses the avatar. On creation the
 * score card and then the two buttons slide in one after another; the card opens the opponent's
 * user info, and the buttons return to the matchmaker tab or start category selection against the
 * same opponent.
 */
package com.midevia.appsl.score.fragment;

import android.graphics.Color;
import android.graphics.Point;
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
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midevia.appsl.score.R;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.model.UserData;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.utils.CircularImageView;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import org.droidparts.net.image.ImageFetcher;

public class GameResultThreeFrgm extends BaseFrgm {
    View view;
    private ImageView userImageBackgroud;
    private CircularImageView userImage;
    private TextView resultUserName;
    private TextView resultUserNameStar;
    private LinearLayout viewScoreCard;
    private Button resultMatchmaker;
    private Button resultScoreAgain;
    private ImageFetcher imageFetcher;
    private UserData userData;
    private Users opponent;
    private String userName;
    private String userProfile;
    /**
     * Gate read once in onCreateView; changing it afterwards has no effect until the view is
     * created again.
     */
    private boolean isVisible;
    /**
     * Zero hides the score card; any other value, negatives included, shows it.
     */
    private int archivement;
    private ImageView starText;
    private ImageView starCover;

    public GameResultThreeFrgm() {
        // Required empty public constructor
    }

    public void setUserData(UserData userData){
        this.userData = userData;
    }

    public void setOpponent(Users opponent){
        this.opponent = opponent;
    }

    public void setIsVisible(boolean visible)
    {
        this.isVisible = visible;
    }

    public void setUserName(String name){
        this.userName = name;
    }

    public void setUserProfile(String profileimage){
        this.userProfile = profileimage;
    }

    public void setArchivement(int archivement){
        this.archivement = archivement;
    }

    public static GameResultThreeFrgm newInstance() {
        return new GameResultThreeFrgm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            Display display = ((WindowManager)getActivity().getSystemService(getActivity().WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Width is in pixels: a 480-wide display gets the small layout and a 720-wide one the
            // regular layout.
            if(size.x < 520){
                view = inflater.inflate(R.layout.frgm_game_result_three_small, container, false);
            }else{
                view = inflater.inflate(R.layout.frgm_game_result_three, container, false);
            }
        } catch (InflateException e) {
        }
        // Without the visibility flag no listeners are attached and no entrance animation starts,
        // so the buttons keep whatever visibility the layout gives them.
        if (view != null && isVisible) {
            variablesInit();
            resultUserName.setText(userName);
            resultUserNameStar.setText(userName);
            userImage.setBorderWidth(4);
            // The fetcher is kept so the avatar click can load the same profile URL into the
            // background image.
            imageFetcher = new ImageFetcher(getActivity());
            imageFetcher.attachImage(userProfile, userImage);

            // shrink scales the image to 80% about its centre. collapse squeezes the enlarged image
            // to 70% wide and 50% tall toward a point near its top. pulse with CycleInterpolator(0.5)
            // runs half a sine cycle, so scale goes 1 to 1.1 and back to 1.
            final ScaleAnimation shrink = new ScaleAnimation(1f,0.8f, 1f,0.8f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            final ScaleAnimation collapse = new ScaleAnimation(1f,0.7f, 1f,0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.1f);
            final ScaleAnimation pulse = new ScaleAnimation(1f,1.1f, 1f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            shrink.setDuration(100);
            pulse.setDuration(100);
            pulse.setInterpolator(new CycleInterpolator(0.5f));
            collapse.setDuration(100);

            userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("taggy", "user image clicked");
                    // Border turns green for the shrink and is reset to white when it ends.
                    userImage.setBorderColor(0xFF00FF00);
                    // The listener is replaced on every tap, so only the newest one reacts when
                    // the shrink ends.
                    shrink.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            userImage.setVisibility(View.INVISIBLE);
                            userImage.setBorderColor(Color.WHITE);
                            userImageBackgroud.setVisibility(View.VISIBLE);
                            // A new spring is made on each tap, the last one destroyed, and driven
                            // to 1. X is scaled 1.3 times Y, so at rest the background is 1.3 wide
                            // by 1.0 tall.
                            if (mScaleSpring != null) {
                                mScaleSpring.destroy();
                            }
                            // Rebound springs start at value 0, so the background grows from
                            // nothing up to its resting size.
                            mScaleSpring = mSpringSystem.createSpring();
                            mScaleSpring.addListener(new SimpleSpringListener() {
                                @Override
                                public void onSpringUpdate(Spring spring) {
                                    float mappedValue = (float) spring.getCurrentValue();
                                    userImageBackgroud.setScaleX(1.3f * mappedValue);
                                    userImageBackgroud.setScaleY(mappedValue);
                                }
                            });
                            // Origami tension 2 and friction 4 give an underdamped spring, so the
                            // scale overshoots 1 before settling.
                            mScaleSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(2, 4));
                            mScaleSpring.setEndValue(1);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    userImage.startAnimation(shrink);
                    // The background image starts loading at tap time, in parallel with the 100 ms
                    // shrink.
                    imageFetcher.attachImage(userProfile, userImageBackgroud);
                }
            });

            userImageBackgroud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The avatar reappears before the collapse starts, so both images overlap
                    // while the background shrinks.
                    userImage.setVisibility(View.VISIBLE);
                    collapse.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The background is removed from layout only after the collapse, then
                            // the avatar pulses.
                            userImageBackgroud.setVisibility(View.GONE);
                            userImage.startAnimation(pulse);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    userImageBackgroud.startAnimation(collapse);
                }
            });

            viewScoreCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoFrgm userInfoFrgm = new UserInfoFrgm();
                    // userData is the same object the parent passed in, so overwriting its user id
                    // with the opponent's also changes what the parent and page two read from it.
                    userData.setUser_id(opponent.getUser_id());
                    if(opponent.isStar()) {
                        userData.setStarCategories(opponent.getStarCategories());
                    }
                    userInfoFrgm.setUsersData(userData);
                    pushChildFragmentWithTitle(userInfoFrgm, userName, true);
                }
            });

            // Casts the activity to HomeActivity, switches to tab 0, refreshes the map and then
            // removes the presented fragment.
            resultMatchmaker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomeActivity)getActivity()).selectTab(0);
                    ((HomeActivity)getActivity()).getmMatchmakerFragment().refreshMap();
                    removePresentedFragment();
                }
            });

            resultScoreAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectCategoryFrgm selectCategoryFrgm = new SelectCategoryFrgm();
                    // The opponent is preset so the category screen starts a new game against the
                    // same player.
                    selectCategoryFrgm.opponent = opponent;
                    pushChildFragmentWithTitle(selectCategoryFrgm, "Categories", true);
                }
            });

            // Entrance chain: score card (cardSlide), then the matchmaker button (matchmakerSlide),
            // then the play-again button (scoreAgainSlide). Each slides up 100 px over 200 ms, so
            // the chain takes 600 ms. Each button is made visible only when its slide starts.
            final TranslateAnimation matchmakerSlide = new TranslateAnimation(0,0,100,0);
            matchmakerSlide.setDuration(200);
            final TranslateAnimation scoreAgainSlide = new TranslateAnimation(0,0,100,0);
            scoreAgainSlide.setDuration(200);
            matchmakerSlide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    resultScoreAgain.setVisibility(View.VISIBLE);
                    resultScoreAgain.startAnimation(scoreAgainSlide);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            final TranslateAnimation cardSlide = new TranslateAnimation(0,0,100,0);
            cardSlide.setDuration(200);
            cardSlide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    resultMatchmaker.setVisibility(View.VISIBLE);
                    resultMatchmaker.startAnimation(matchmakerSlide);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            if(archivement==0){
                viewScoreCard.setVisibility(View.GONE);
            }else{
                viewScoreCard.setVisibility(View.VISIBLE);
            }
            // Starting the card slide triggers the whole chain; the buttons become visible only
            // through the end callbacks.
            viewScoreCard.startAnimation(cardSlide);
        }
        return view;
    }

    /**
     * Needs view inflated and opponent set; the star flag decides which of the two name labels and
     * whether the star images are shown.
     */
    private void variablesInit(){
        userImageBackgroud = (ImageView) view.findViewById(R.id.result_user_image_backgroud);
        userImage = (CircularImageView) view.findViewById(R.id.result_user_image);
        resultUserName = (TextView) view.findViewById(R.id.result_three_username);
        resultUserNameStar = (TextView) view.findViewById(R.id.result_three_username_star);
        viewScoreCard = (LinearLayout) view.findViewById(R.id.view_score_card);
        resultMatchmaker = (Button) view.findViewById(R.id.result_matchmaker);
        resultScoreAgain = (Button) view.findViewById(R.id.result_score_again);
        starText = (ImageView) view.findViewById(R.id.star_text);
        starCover = (ImageView) view.findViewById(R.id.star_cover);
        if(opponent.isStar()){
            starText.setVisibility(View.VISIBLE);
            starCover.setVisibility(View.VISIBLE);
            resultUserName.setVisibility(View.GONE);
            resultUserNameStar.setVisibility(View.VISIBLE);
        }else{
            starText.setVisibility(View.GONE);
            starCover.setVisibility(View.GONE);
            resultUserName.setVisibility(View.VISIBLE);
            resultUserNameStar.setVisibility(View.GONE);
        }
    }

    /**
     * Matches the exact pixel width only; for example 540 gives a 320 px image and 26 sp text,
     * while an unlisted width such as 600 falls to the default 230 px and 22 sp. userImage and
     * resultUserName must already be bound by variablesInit.
     */
    private void ResolutionRezice(){
        Display display = ((WindowManager)getActivity().getSystemService(getActivity().WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        switch (width) {
            case 480:
                userImage.getLayoutParams().width = 230;
                userImage.getLayoutParams().height = 230;
                resultUserName.setTextSize(22);
                break;
            case 540:
                userImage.getLayoutParams().width = 320;
                userImage.getLayoutParams().height = 320;
                resultUserName.setTextSize(26);
                break;
            case 720:
                userImage.getLayoutParams().width = 250;
                userImage.getLayoutParams().height = 250;
                resultUserName.setTextSize(26);
                break;
            case 768:
                userImage.getLayoutParams().width = 280;
                userImage.getLayoutParams().height = 280;
                resultUserName.setTextSize(26);
                break;
            case 800:
                userImage.getLayoutParams().width = 380;
                userImage.getLayoutParams().height = 380;
                resultUserName.setTextSize(36);
                break;
            case 1080:
                userImage.getLayoutParams().width = 230;
                userImage.getLayoutParams().height = 230;
                resultUserName.setTextSize(22);
                break;
            case 1200:
                userImage.getLayoutParams().width = 320;
                userImage.getLayoutParams().height = 320;
                resultUserName.setTextSize(36);
                break;
            default:
                userImage.getLayoutParams().width = 230;
                userImage.getLayoutParams().height = 230;
                resultUserName.setTextSize(22);
                break;
        }
    }

    /**
     * One spring system per fragment, created at field initialisation; mScaleSpring holds the
     * latest spring so the next tap can destroy it first.
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private Spring mScaleSpring;


}
