/*
 * Confirms a sent game: the player's and the invited opponent's images slide in from opposite
 * sides, and an arrow appears beside each when its slide ends. Three text lines pop in one after
 * another on springs, 200 ms apart. The invited image url must be set before the view is built,
 * since setupInterface loads it straight away. A tap on the matchmaker area removes this presented
 * fragment and asks the home activity's matchmaker fragment to refresh its map.
 */
package com.midevia.appsl.score.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.utils.CircularImageView;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import org.droidparts.net.image.ImageFetcher;

public class GameSentFrgm extends BaseFrgm {

	private FrameLayout back;
	private ImageView arrowUser, arrowInvited;
	private TextView textOne, textTwo, textThree;
	private CircularImageView imageUser, imageInvited;
	private LinearLayout matchmaker;
	private String invitedImageUrl;
	/**
	 * The root is kept across onCreateView calls and detached from its old parent before a new one
	 * is inflated.
	 */
	View view;

	private Typeface myTypeface;
	private String fontName = "HelveticaNeueLTPro-Th.ttf";
	private ImageFetcher imageFetcher;

	//rebound
	private final BaseSpringSystem mSpringSystem = SpringSystem.create();
	/**
	 * Holds only the most recently created spring. Each delayed step replaces it, while earlier
	 * springs still update their own text through their own listeners.
	 */
	private Spring mScaleSpring;

	public void setInvitedImageUrl(String invitedImageUrl) {
		this.invitedImageUrl = invitedImageUrl;
	}

	/**
	 * Below 520 pixels wide the small layout is used; 520 and wider, for example 1080, get the
	 * default layout. setupInterface is called unconditionally and reads every view from view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		try {

			Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			Log.d("GameSendingFrgm","X:" + size.x + "  Y: " + size.y);

			if (size.x < 520){
				view = inflater.inflate(R.layout.frgm_game_sent_small, container, false);
			}else{
				view = inflater.inflate(R.layout.frgm_game_sent, container, false);
			}

		} catch (InflateException e) {
		}
		setupInterface();
		return view;
	}


	private void setupInterface(){

		back = (FrameLayout) view.findViewById(R.id.sent_back);
		// An empty click listener makes the root clickable, so taps on it are consumed instead of
		// passing to views beneath.
		back.setOnClickListener(new View.OnClickListener() {


									@Override
									public void onClick(View view) {
									}
								}

		);

		imageFetcher = new ImageFetcher(getActivity());


		imageUser = (CircularImageView) view.findViewById(R.id.sent_user_image1);
		imageInvited = (CircularImageView) view.findViewById(R.id.sent_user_image2);
		arrowUser = (ImageView)view.findViewById(R.id.sent_arrow_user);
		arrowInvited = (ImageView)view.findViewById(R.id.sent_arrow_invited);
		textOne = (TextView)view.findViewById(R.id.sent_text_one);
		textTwo = (TextView)view.findViewById(R.id.sent_text_two);
		textThree = (TextView)view.findViewById(R.id.sent_text_three);
		matchmaker = (LinearLayout) view.findViewById(R.id.sent_matchmaker);


		myTypeface= Typeface.createFromAsset(view.getContext().getAssets(), "fonts/" + fontName);


		imageUser.setBorderColor(Color.WHITE);
		imageInvited.setBorderColor(Color.WHITE);

		imageUser.setBorderWidth(3);
		imageInvited.setBorderWidth(3);

		// The player's own image comes from the shared player's user, and the other one from
		// invitedImageUrl as set by the caller.
		imageFetcher.attachImage(Player.sharedPlayer().user.getProfile_image(), imageUser);
		imageFetcher.attachImage(invitedImageUrl, imageInvited);


		textOne.setTypeface(myTypeface);
		textTwo.setTypeface(myTypeface);
		textThree.setTypeface(myTypeface);
		textOne.setText(R.string.sent_text_one);
		textTwo.setText(R.string.sent_text_two);
		textThree.setText(R.string.sent_text_three);
		textOne.setVisibility(View.VISIBLE);


		// A new spring starts at 0, so with end value 1 each text grows from nothing. Tension 2
		// and friction 3 give a loose spring that overshoots full size before settling.
		mScaleSpring = mSpringSystem.createSpring();
		mScaleSpring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				// You can observe the updates in the spring
				// state by asking its current value in onSpringUpdate.
				float scale = (float) spring.getCurrentValue();
				textOne.setScaleX(scale);
				textOne.setScaleY(scale);
			}
		});
		mScaleSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(2, 3));
		mScaleSpring.setEndValue(1);
		// The second line starts 200 ms and the third 400 ms after the first, staggering the three
		// pops. Each line becomes visible just before its spring starts.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				textTwo.setVisibility(View.VISIBLE);
				mScaleSpring = mSpringSystem.createSpring();
				mScaleSpring.addListener(new SimpleSpringListener() {
					@Override
					public void onSpringUpdate(Spring spring) {
						// You can observe the updates in the spring
						// state by asking its current value in onSpringUpdate.
						float scale = (float) spring.getCurrentValue();
						textTwo.setScaleX(scale);
						textTwo.setScaleY(scale);
					}
				});
				mScaleSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(2, 3));
				mScaleSpring.setEndValue(1);
			}
		}, 200);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				textThree.setVisibility(View.VISIBLE);
				mScaleSpring = mSpringSystem.createSpring();
				mScaleSpring.addListener(new SimpleSpringListener() {
					@Override
					public void onSpringUpdate(Spring spring) {
						// You can observe the updates in the spring
						// state by asking its current value in onSpringUpdate.
						float scale = (float) spring.getCurrentValue();
						textThree.setScaleX(scale);
						textThree.setScaleY(scale);
					}
				});
				mScaleSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(2, 3));
				mScaleSpring.setEndValue(1);
			}
		}, 400);

		// Moves the player's image from 100 px left of its place to 1 px right of it over 500 ms;
		// its arrow appears only once the slide ends. The invited slide mirrors this from 100 px
		// to the right.
		TranslateAnimation userSlide = new TranslateAnimation(-100, 1, 0, 0);
		userSlide.setDuration(500);
		userSlide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				arrowUser.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		TranslateAnimation invitedSlide = new TranslateAnimation(100, -1, 0, 0);
		invitedSlide.setDuration(500);
		invitedSlide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				arrowInvited.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});


		imageUser.setVisibility(View.VISIBLE);
		imageInvited.setVisibility(View.VISIBLE);
		imageUser.startAnimation(userSlide);
		imageInvited.startAnimation(invitedSlide);
		matchmaker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The screen is removed before the refresh. The following cast needs the host
				// activity to be a HomeActivity.
				removePresentedFragment();
				((HomeActivity)getActivity()).getmMatchmakerFragment().refreshMap();

			}
		});

	}

}
