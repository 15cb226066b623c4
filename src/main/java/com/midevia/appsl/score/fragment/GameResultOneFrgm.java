/*
 * Shows one game's result screen: a spinning circle, a count-up of correct answers out of five,
 * the category icon and title, and a score-based phrase, then a button that moves a shared
 * vertical pager to the next page. The caller sets the score, star flag, match count, category and
 * visibility through setters, and onCreateView reads them, so they must be set before the view is
 * created. onCreateView inflates a layout chosen by screen width, binds views in variablesInit,
 * then generateView starts the animations and schedules timed steps on Handlers, with
 * matcheAnimation adding the per-answer reveals. Pager touches are blocked while this plays and
 * released after 3800 ms.
 */
package com.midevia.appsl.score.fragment;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.Phrase;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;

/**
 * All timing lives in posted runnables that capture this fragment's fields, so the views must stay
 * bound until the last step has run.
 */
public class GameResultOneFrgm extends Fragment{

	private ArrayList<Phrase> phrases;
	/**
	 * Kept between onCreateView calls; if a later inflation fails, the earlier view is detached
	 * from its old parent and returned again.
	 */
	View view;
	private ImageView emptyCircle;
	private LinearLayout downButton;
	private TextView resultText;
	private TextView circleText;
	private TextView textOne;
	private TextView textTwo;
	private ImageView circleCorrectOne;
	private ImageView circleCorrectTwo;
	private ImageView circleCorrectThree;
	private ImageView circleCorrectFourd;
	private ImageView circleCorrectFive;
	private ImageView categorieIcon;
	private LinearLayout textCircleContent;
	private TextView percentage;
	/**
	 * Copied from the static GameResultFrgm.pager in onCreateView; it may be null, and every use
	 * here checks for that.
	 */
	private VerticalViewPager pager;
	private AnimationSet animationSet;
	private TextView matche;
	/**
	 * Passed with isStar to AppController.gamePhraseByScore to pick the phrase shown after 1000
	 * ms.
	 */
	private int scoreValue;
	private boolean isStar;
	/**
	 * When false, onCreateView returns the inflated view without binding views, animating or
	 * wiring the button.
	 */
	private boolean isVisible;
	/**
	 * Number of correct answers, 0 to 5, that matcheAnimation counts up to; any other value
	 * reveals nothing.
	 */
	private int matcheValue;
	/**
	 * Used both as the index into resorces and, as a string, as the key for the category title
	 * lookup.
	 */
	private int categoryId;
	/**
	 * Loaded from the assets folder under the "fonts/" prefix in setTypeface.
	 */
	private String fontName = "HelveticaNeueLTPro-Th.ttf";
	
	/**
	 * Icon lookup indexed directly by categoryId, so its 31 entries accept ids 0 to 30; for
	 * example categoryId 20 reads R.drawable.cat1_white. A negative or larger id throws
	 * ArrayIndexOutOfBoundsException inside the delayed runnable that reads it.
	 */
	private Integer[] resorces ={0,R.drawable.you_just_got_to_icon_off2x,
				R.drawable.dream_on_icon_off2x,
				0,
				R.drawable.so_satisfying_icon_off2x,
				R.drawable.spontaenously_icon_off2x ,
				R.drawable.either_or_icon_off2x,
				R.drawable.el_loco_icon_off2x ,
				R.drawable.frisky_icon_off2x,
				0,
				R.drawable.sexy_is_icon_off2x,
				R.drawable.give_me_the_night_icon_off2x ,
				R.drawable.have_you_ever_icon_off2x,
				0,
				R.drawable.home_run_icon_off2x ,
				R.drawable.foodgasm_icon_off2x,
				R.drawable.im_feeling_icon_off2x ,
				R.drawable.deep_icon_off2x,
				R.drawable.seriously_icon_off2x,
				R.drawable.must_have_icon_off2x,
				R.drawable.cat1_white,
				R.drawable.cat2_white,
				R.drawable.cat3_white,
				0,
				R.drawable.cat4_white,
				0,
				0,
				0,
				0,
				0,
				R.drawable.cat_random
				
				};

	
	public boolean isStar() {
		return isStar;
	}

	/**
	 * isStar is read inside the 1000 ms runnable, so a change made before that step still affects
	 * the phrase.
	 */
	public void setStar(boolean isStar) {
		this.isStar = isStar;
	}
	
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
	/**
	 * Read only in onCreateView, so changing it afterwards has no effect on the current view.
	 */
	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	/**
	 * Read once, when matcheAnimation runs its switch during view creation.
	 */
	public void setMatcheValue(int matcheValue) {
		this.matcheValue = matcheValue;
	}
	
	/**
	 * Like isStar, read when the 1000 ms phrase step runs, not when the view is created.
	 */
	public void setScoreValue(int scoreValue) {
		this.scoreValue = scoreValue;
	}

	/**
	 * Takes no arguments bundle; all configuration goes through the setters afterwards.
	 */
	public static GameResultOneFrgm newInstance() {


		return new GameResultOneFrgm();
	}

	/**
	 * Builds or reuses the view each time the fragment needs one; all setup depends on the setter
	 * values present at this moment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		
		
		// A cached view may still be attached to an earlier container; a view can have only one
		// parent, so it is removed before it can be returned again.
		if (view != null ) {
		    ViewGroup parent = (ViewGroup) view.getParent();
		    if (parent != null)
		        parent.removeView(view);
		}

		// If inflation throws InflateException, view keeps its value from the earlier call, which
		// is null on the first call, and then nothing below runs and null is returned.
		try {
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			// size now holds the display size in pixels.
			display.getSize(size);
			
			 // Narrow screens get a separate layout: a 480-pixel-wide display uses the small
			 // layout, a 720-pixel one the normal layout.
			 if (size.x < 520) {
				 view = inflater.inflate(R.layout.frgm_game_result_one_small, container, false);
			 }else {
				 view = inflater.inflate(R.layout.frgm_game_result_one, container, false);
			 }
		} catch (InflateException e) {
		/* keep the previously inflated view */
		}


		if (view !=null) {
			
			// Only a visible result is bound and animated.
			if (isVisible) {
				
			variablesInit();
			
			
	        // Clears any bitmap left from an earlier pass; the category drawable is applied later,
	        // in the first step of matcheAnimation.
	        categorieIcon.setImageBitmap(null);
	        
	        // Must follow variablesInit, since it uses the text views that method looks up.
	        setTypeface();
	        // Read before generateView, which blocks this pager's touches and later releases them.
	        pager = GameResultFrgm.pager;
	        generateView();
			 
	        // Advances the pager one page; the button only becomes visible in the 3800 ms step of
	        // generateView.
	        downButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (pager != null) {
						pager.setCurrentItem(pager.getCurrentItem() + 1);
					}
					
				}
			});
		}
			
		}

		return view;
	}
	
	/**
	 * Creates a new Typeface from assets on every call; views not set here keep the font from the
	 * layout.
	 */
	private void setTypeface(){
		Typeface myTypeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/"+fontName);
		
		textOne.setTypeface(myTypeface);
		resultText.setTypeface(myTypeface);
		circleText.setTypeface(myTypeface);
		
		
		
	}
	

	/**
	 * Starts the intro animations and schedules the timed steps: answer reveals from 1000 ms
	 * through matcheAnimation, the phrase at 1000 ms, and the button with touch release at 3800
	 * ms. Every runnable posts to a Handler made on the calling thread.
	 */
	private void generateView() {
		
		if (pager != null) {
			// Consuming every touch stops the user from swiping to another page while the result
			// animates; the 3800 ms step removes this listener.
			pager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					return true;
				}
			});
		}

		

		animationSet = new AnimationSet(true);

		// The empty circle turns a full 360 degrees around its centre while shrinking from 110% to
		// 100%, both over 700 ms.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(700);
		

		
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1f,
				Animation.RELATIVE_TO_SELF,0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setInterpolator(new LinearInterpolator());
		scaleAnimation.setDuration(700);
		

		animationSet.addAnimation(rotateAnimation);
		animationSet.addAnimation(scaleAnimation);
		
		
		// circleText scales the other way, from 100% to 110%, over the same 700 ms.
		ScaleAnimation scaleAnimationCircle = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
				Animation.RELATIVE_TO_SELF,0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimationCircle.setInterpolator(new LinearInterpolator());
		scaleAnimationCircle.setDuration(700);
		
		// Made visible here so the animations started next can be seen.
		emptyCircle.setVisibility(View.VISIBLE);
		textOne.setVisibility(View.VISIBLE);
		textTwo.setVisibility(View.VISIBLE);
		circleText.setVisibility(View.VISIBLE);
		
		
		emptyCircle.startAnimation(animationSet);
		circleText.startAnimation(scaleAnimationCircle);
		
		// Schedules the answer reveals; their first step shares the 1000 ms delay with the phrase
		// below.
		matcheAnimation();
		
		 // One fade-in instance is reused for the phrase at 1000 ms and the button at 3800 ms.
		 final Animation fadeIn = new AlphaAnimation(0.0f,1.0f);
		 fadeIn.setInterpolator(new DecelerateInterpolator());
		 fadeIn.setDuration(200);
		 
		new Handler().postDelayed(new Runnable(){
			   public void run() {
				   
				   Log.d("taggy", "is star "+isStar());
				   
			    	// The phrase text comes from AppController, chosen from scoreValue and isStar
			    	// as they are when this step runs.
			    	String title = AppController.sharedAppController().gamePhraseByScore(scoreValue, isStar);
					resultText.setText(title);
					resultText.setAnimation(fadeIn);
					
			   }
		}, 1000);

		// 3800 ms leaves room for the longest count: with five correct answers the last reveal
		// starts at 3000 ms and its 700 ms pulse ends at 3700 ms.
		new Handler().postDelayed(new Runnable(){
			   public void run() {
				   downButton.setVisibility(View.VISIBLE);
				   downButton.startAnimation(fadeIn);
				   
				   if (pager != null) {
					   // Clearing the listener lets the pager take swipes again.
					   pager.setOnTouchListener(null);
				   }
			   }
		}, 3800);

		
	}
	
	/**
	 * Binds the views from the inflated layout; it must run before setTypeface, generateView and
	 * matcheAnimation, which use these fields without null checks.
	 */
	private void variablesInit(){
		textCircleContent = (LinearLayout) view.findViewById(R.id.result_circle_text_layout);
		emptyCircle =(ImageView) view.findViewById(R.id.result_circle_empty);
		circleCorrectOne =(ImageView) view.findViewById(R.id.result_circle_correct_1);
		circleCorrectTwo =(ImageView) view.findViewById(R.id.result_circle_correct_2);
		circleCorrectThree =(ImageView) view.findViewById(R.id.result_circle_correct_3);
		circleCorrectFourd =(ImageView) view.findViewById(R.id.result_circle_correct_4);
		circleCorrectFive =(ImageView) view.findViewById(R.id.result_circle_correct_5);
		categorieIcon =(ImageView) view.findViewById(R.id.result_categorie_icon);
		downButton = (LinearLayout) view.findViewById(R.id.result_down_button);
		circleText =(TextView) view.findViewById(R.id.result_circle_text);
		percentage = (TextView) view.findViewById(R.id.percentage);
		matche =(TextView) view.findViewById(R.id.matche);
		resultText =(TextView) view.findViewById(R.id.result_text);
		textOne =(TextView) view.findViewById(R.id.result_text_one);
		textTwo =(TextView) view.findViewById(R.id.result_text_two);
		// The category is looked up by the decimal string of categoryId, so 7 becomes "7", and its
		// title fills textTwo.
		textTwo.setText(AppController.sharedAppController().categoryByID(String.valueOf(categoryId)).getTitle());
		
	}

	/**
	 * Resizes the circles and text by the exact display width in pixels, with every width not
	 * listed taking the default branch.
	 */
	@SuppressWarnings("deprecation")
	private void ResolutionRezice(){
		
		
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// getWidth returns pixels, so each case below must equal a screen width exactly.
		int width = display.getWidth();
		
		Log.d("DISPLAY", ""+width);
		// Only exact matches select a case: a 1440-pixel width falls to default, which uses the
		// same sizes as 480 and 1080.
		switch (width) {
		case 480:
	    	// Layout parameter sizes are in pixels, while setTextSize below takes scaled pixels.
	    	textCircleContent.getLayoutParams().width = 230;
	    	textCircleContent.getLayoutParams().height = 230;
	    	emptyCircle.getLayoutParams().width = 230;
	    	emptyCircle.getLayoutParams().height = 230;
	    	circleCorrectOne.getLayoutParams().width = 230;
	    	circleCorrectOne.getLayoutParams().height = 230;
	    	circleCorrectTwo.getLayoutParams().width = 230;
	    	circleCorrectTwo.getLayoutParams().height = 230;
	    	circleCorrectThree.getLayoutParams().width = 230;
	    	circleCorrectThree.getLayoutParams().height = 230;
	    	circleCorrectFourd.getLayoutParams().width = 230;
	    	circleCorrectFourd.getLayoutParams().height = 230;
	    	circleCorrectFive.getLayoutParams().width = 230;
	    	circleCorrectFive.getLayoutParams().height = 230;
	    	// circleText gets 200 of the circle's 230 width but the full height.
	    	circleText.getLayoutParams().width = 200;
	    	circleText.getLayoutParams().height = 230;
			circleText.setTextSize(32);
			textOne.setTextSize(22);
			textTwo.setTextSize(22);
			resultText.setTextSize(26);
			
			break;
		case 540:
			
			
			Log.d("DISPLAY", "------"+width);
	    	textCircleContent.getLayoutParams().width = 320;
	    	textCircleContent.getLayoutParams().height = 320;
	    	emptyCircle.getLayoutParams().width = 320;
	    	emptyCircle.getLayoutParams().height = 320;
	    	circleCorrectOne.getLayoutParams().width = 320;
	    	circleCorrectOne.getLayoutParams().height = 320;
	    	circleCorrectTwo.getLayoutParams().width = 320;
	    	circleCorrectTwo.getLayoutParams().height = 320;
	    	circleCorrectThree.getLayoutParams().width = 320;
	    	circleCorrectThree.getLayoutParams().height = 320;
	    	circleCorrectFourd.getLayoutParams().width = 320;
	    	circleCorrectFourd.getLayoutParams().height = 320;
	    	circleCorrectFive.getLayoutParams().width = 320;
	    	circleCorrectFive.getLayoutParams().height = 320;
	    	circleText.getLayoutParams().width = 260;
	    	circleText.getLayoutParams().height = 320;
	    	circleText.setTextSize(32);
			textOne.setTextSize(22);
			textTwo.setTextSize(22);
			resultText.setTextSize(26);
			 
			break;
		// 720 and 800 give the same 380-pixel circles; 800 only raises the text sizes, 42 and 32
		// against 36 and 26.
		case 720:
	    	textCircleContent.getLayoutParams().width = 380;
	    	textCircleContent.getLayoutParams().height = 380;
	    	emptyCircle.getLayoutParams().width = 380;
	    	emptyCircle.getLayoutParams().height = 380;
	    	circleCorrectOne.getLayoutParams().width = 380;
	    	circleCorrectOne.getLayoutParams().height = 380;
	    	circleCorrectTwo.getLayoutParams().width = 380;
	    	circleCorrectTwo.getLayoutParams().height = 380;
	    	circleCorrectThree.getLayoutParams().width = 380 ;
	    	circleCorrectThree.getLayoutParams().height = 380;
	    	circleCorrectFourd.getLayoutParams().width = 380;
	    	circleCorrectFourd.getLayoutParams().height = 380;
	    	circleCorrectFive.getLayoutParams().width = 380;
	    	circleCorrectFive.getLayoutParams().height = 380;
	    	circleText.getLayoutParams().width = 260;
	    	circleText.getLayoutParams().height = 380;
			circleText.setTextSize(36);
			textOne.setTextSize(26);
			textTwo.setTextSize(26);
			resultText.setTextSize(30);
			
			break;
		// 768 gets smaller circles than 720, 280 pixels, and circleText's height of 250 is below
		// the circle's 280.
		case 768:
	    	textCircleContent.getLayoutParams().width = 280;
	    	textCircleContent.getLayoutParams().height = 280;
	    	emptyCircle.getLayoutParams().width = 280;
	    	emptyCircle.getLayoutParams().height = 280;
	    	circleCorrectOne.getLayoutParams().width = 280;
	    	circleCorrectOne.getLayoutParams().height = 280;
	    	circleCorrectTwo.getLayoutParams().width = 280;
	    	circleCorrectTwo.getLayoutParams().height = 280;
	    	circleCorrectThree.getLayoutParams().width = 280;
	    	circleCorrectThree.getLayoutParams().height = 280;
	    	circleCorrectFourd.getLayoutParams().width = 280;
	    	circleCorrectFourd.getLayoutParams().height = 280;
	    	circleCorrectFive.getLayoutParams().width = 280;
	    	circleCorrectFive.getLayoutParams().height = 280;
	    	circleText.getLayoutParams().width = 240;
	    	circleText.getLayoutParams().height = 250;
			circleText.setTextSize(36);
			textOne.setTextSize(26);
			textTwo.setTextSize(26);
			resultText.setTextSize(30);
			
			break;
		case 800:
	    	textCircleContent.getLayoutParams().width = 380;
	    	textCircleContent.getLayoutParams().height = 380;
	    	emptyCircle.getLayoutParams().width = 380;
	    	emptyCircle.getLayoutParams().height = 380;
	    	circleCorrectOne.getLayoutParams().width = 380;
	    	circleCorrectOne.getLayoutParams().height = 380;
	    	circleCorrectTwo.getLayoutParams().width = 380;
	    	circleCorrectTwo.getLayoutParams().height = 380;
	    	circleCorrectThree.getLayoutParams().width = 380;
	    	circleCorrectThree.getLayoutParams().height = 380;
	    	circleCorrectFourd.getLayoutParams().width = 380;
	    	circleCorrectFourd.getLayoutParams().height = 380;
	    	circleCorrectFive.getLayoutParams().width = 380;
	    	circleCorrectFive.getLayoutParams().height = 380;
	    	circleText.getLayoutParams().width = 260;
	    	circleText.getLayoutParams().height = 380;
			circleText.setTextSize(42);
			textOne.setTextSize(32);
			textTwo.setTextSize(32);
			resultText.setTextSize(38);
			
			break;
		case 1080:
	    	textCircleContent.getLayoutParams().width = 230;
	    	textCircleContent.getLayoutParams().height = 230;
	    	emptyCircle.getLayoutParams().width = 230;
	    	emptyCircle.getLayoutParams().height = 230;
	    	circleCorrectOne.getLayoutParams().width = 230;
	    	circleCorrectOne.getLayoutParams().height = 230;
	    	circleCorrectTwo.getLayoutParams().width = 230;
	    	circleCorrectTwo.getLayoutParams().height = 230;
	    	circleCorrectThree.getLayoutParams().width = 230;
	    	circleCorrectThree.getLayoutParams().height = 230;
	    	circleCorrectFourd.getLayoutParams().width = 230;
	    	circleCorrectFourd.getLayoutParams().height = 230;
	    	circleCorrectFive.getLayoutParams().width = 230;
	    	circleCorrectFive.getLayoutParams().height = 230;
	    	circleText.getLayoutParams().width = 200;
	    	circleText.getLayoutParams().height = 230;
			circleText.setTextSize(32);
			textOne.setTextSize(22);
			textTwo.setTextSize(22);
			resultText.setTextSize(26);
			
			break;
		// 1200 uses 540's 320-pixel circles with larger text, 44 in the circle.
		case 1200:
	    	textCircleContent.getLayoutParams().width = 320;
	    	textCircleContent.getLayoutParams().height = 320;
	    	emptyCircle.getLayoutParams().width = 320;
	    	emptyCircle.getLayoutParams().height = 320;
	    	circleCorrectOne.getLayoutParams().width = 320;
	    	circleCorrectOne.getLayoutParams().height = 320;
	    	circleCorrectTwo.getLayoutParams().width = 320;
	    	circleCorrectTwo.getLayoutParams().height = 320;
	    	circleCorrectThree.getLayoutParams().width = 320;
	    	circleCorrectThree.getLayoutParams().height = 320;
	    	circleCorrectFourd.getLayoutParams().width = 320;
	    	circleCorrectFourd.getLayoutParams().height = 320;
	    	circleCorrectFive.getLayoutParams().width = 320;
	    	circleCorrectFive.getLayoutParams().height = 320;
	    	circleText.getLayoutParams().width = 260;
	    	circleText.getLayoutParams().height = 320;
			circleText.setTextSize(44);
			textOne.setTextSize(32);
			textTwo.setTextSize(32);
			resultText.setTextSize(38);
			
			break;
			
		// Fallback, identical to the 480 and 1080 cases.
		default:
	    	textCircleContent.getLayoutParams().width = 230;
	    	textCircleContent.getLayoutParams().height = 230;
	    	emptyCircle.getLayoutParams().width = 230;
	    	emptyCircle.getLayoutParams().height = 230;
	    	circleCorrectOne.getLayoutParams().width = 230;
	    	circleCorrectOne.getLayoutParams().height = 230;
	    	circleCorrectTwo.getLayoutParams().width = 230;
	    	circleCorrectTwo.getLayoutParams().height = 230;
	    	circleCorrectThree.getLayoutParams().width = 230;
	    	circleCorrectThree.getLayoutParams().height = 230;
	    	circleCorrectFourd.getLayoutParams().width = 230;
	    	circleCorrectFourd.getLayoutParams().height = 230;
	    	circleCorrectFive.getLayoutParams().width = 230;
	    	circleCorrectFive.getLayoutParams().height = 230;
	    	circleText.getLayoutParams().width = 200;
	    	circleText.getLayoutParams().height = 230;
			circleText.setTextSize(32);
			textOne.setTextSize(22);
			textTwo.setTextSize(22);
			resultText.setTextSize(26);
			
			break;
		}
		
		
		
	}
	
  /**
   * Reveals one correct-answer circle per step, 500 ms apart from 1000 ms, while percentage counts
   * up to matcheValue out of five. Each case's first step also shows the category icon,
   * percentage, matche, textOne and textTwo and hides circleText; values outside 0 to 5 show none
   * of these and leave circleText in place.
   */
  private void matcheAnimation(){
	  
	  
	    switch (matcheValue) {
		 	 // No correct answers: a single step at 1000 ms shows "0/5" with no circle.
		 	 case 0:
		 		 
		 		 new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
		 							Animation.RELATIVE_TO_SELF,0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
		 					scaleAnimation.setInterpolator(new LinearInterpolator());
		 					scaleAnimation.setDuration(700);
		 					
		 					// Here the drawable is set as the image; the other cases set it as the
		 					// background.
		 					categorieIcon.setImageResource(resorces[categoryId]);
		 					percentage.setText("0/5");
		 					percentage.setVisibility(View.VISIBLE);
		 					circleText.setVisibility(View.GONE);
				 			matche.setVisibility(View.VISIBLE);
				 			categorieIcon.setVisibility(View.VISIBLE);
							textOne.setVisibility(View.VISIBLE);
							textTwo.setVisibility(View.VISIBLE);
							percentage.setAnimation(scaleAnimation);
							
		 				   
		 			   }
		 		}, 1000);

		 		 break;
		 	 // One answer: a single step at 1000 ms shows the first circle and "1/5" with a pulse.
		 	 case 1:
		 		 new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
		 							Animation.RELATIVE_TO_SELF,0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
		 					scaleAnimation.setInterpolator(new LinearInterpolator());
		 					scaleAnimation.setDuration(700);
		 					circleCorrectOne.setVisibility(View.VISIBLE);
		 					categorieIcon.setBackgroundResource(resorces[categoryId]);
		 					percentage.setText("1/5");
		 					percentage.setVisibility(View.VISIBLE);
		 					circleText.setVisibility(View.GONE);
				 			matche.setVisibility(View.VISIBLE);
				 			categorieIcon.setVisibility(View.VISIBLE);
							textOne.setVisibility(View.VISIBLE);
							textTwo.setVisibility(View.VISIBLE);
							percentage.setAnimation(scaleAnimation);
				 	
		 				   
		 			   }
		 		}, 1000);

		 		 break;
		 	 // Two answers: "1/5" at 1000 ms, then the second circle and "2/5" with a pulse at
		 	 // 1500 ms.
		 	 case 2:
		 		 
		 		new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				  circleCorrectOne.setVisibility(View.VISIBLE);
		 				  categorieIcon.setBackgroundResource(resorces[categoryId]);
		 				  percentage.setText("1/5");
		 				  percentage.setVisibility(View.VISIBLE);
		 				  circleText.setVisibility(View.GONE);
			 			  matche.setVisibility(View.VISIBLE);
			 			  categorieIcon.setVisibility(View.VISIBLE);
			 			  textOne.setVisibility(View.VISIBLE);
			 			  textTwo.setVisibility(View.VISIBLE);
		 			   }
		 		}, 1000);
		 		
		 		new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
		 							Animation.RELATIVE_TO_SELF,0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
		 					scaleAnimation.setInterpolator(new LinearInterpolator());
		 					scaleAnimation.setDuration(700);
		 					circleCorrectTwo.setVisibility(View.VISIBLE);
							percentage.setText("2/5");
							
							percentage.setAnimation(scaleAnimation);
							

		 				   
		 			   }
		 		}, 1500);

		 		 break;
		 	 // Example for three: 1000 ms shows circle one and "1/5" with a pulse, 1500 ms circle
		 	 // two and "2/5", 2000 ms circle three and "3/5" with another pulse.
		 	 case 3:
		 		 new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
		 							Animation.RELATIVE_TO_SELF,0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
		 					scaleAnimation.setInterpolator(new LinearInterpolator());
		 					scaleAnimation.setDuration(700);
		 					circleCorrectOne.setVisibility(View.VISIBLE);
		 					categorieIcon.setBackgroundResource(resorces[categoryId]);
		 					percentage.setText("1/5");
		 					percentage.setVisibility(View.VISIBLE);
		 					circleText.setVisibility(View.GONE);
				 			matche.setVisibility(View.VISIBLE);
				 			categorieIcon.setVisibility(View.VISIBLE);
							textOne.setVisibility(View.VISIBLE);
							textTwo.setVisibility(View.VISIBLE);
							percentage.setAnimation(scaleAnimation);
							
		 				   
		 			   }
		 		}, 1000);
		 		 
		 		new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   circleCorrectTwo.setVisibility(View.VISIBLE);
		 				   percentage.setText("2/5");
							
		 			   }
		 		}, 1500);
		 		
		 		new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
		 							Animation.RELATIVE_TO_SELF,0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
		 					scaleAnimation.setInterpolator(new LinearInterpolator());
		 					scaleAnimation.setDuration(700);
		 					circleCorrectThree.setVisibility(View.VISIBLE);
		 					percentage.setText("3/5");
							percentage.setAnimation(scaleAnimation);
		 			   }
		 		}, 2000);

		 		 break;
		 	 // Four answers: steps at 1000, 1500, 2000 and 2500 ms, and only the last, "4/5",
		 	 // plays the pulse.
		 	 case 4:
		 		 
		 		 new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   circleCorrectOne.setVisibility(View.VISIBLE);
		 				   categorieIcon.setBackgroundResource(resorces[categoryId]);
		 				   percentage.setText("1/5");
		 				   percentage.setVisibility(View.VISIBLE);
		 				   circleText.setVisibility(View.GONE);
			 			   matche.setVisibility(View.VISIBLE);
			 			   categorieIcon.setVisibility(View.VISIBLE);
			 			   textOne.setVisibility(View.VISIBLE);
			 			   textTwo.setVisibility(View.VISIBLE);
		 			   }
		 		}, 1000);
		 		
		 		new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   circleCorrectTwo.setVisibility(View.VISIBLE);
		 				   percentage.setText("2/5");
		 			   }
		 		}, 1500);
		 		
		 		new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   circleCorrectThree.setVisibility(View.VISIBLE);
		 				   percentage.setText("3/5");
		 			   }
		 		}, 2000);
		 		
		 		new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
		 							Animation.RELATIVE_TO_SELF,0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
		 					scaleAnimation.setInterpolator(new LinearInterpolator());
		 					scaleAnimation.setDuration(700);
		 					circleCorrectFourd.setVisibility(View.VISIBLE);
		 					percentage.setText("4/5");
							percentage.setAnimation(scaleAnimation);
		 			   }
		 		}, 2500);

		 		 break;
		 	 // Five answers: the last step at 3000 ms shows "5/5" and pulses, ending before the
		 	 // 3800 ms button step in generateView.
		 	 case 5:
		 		new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   circleCorrectOne.setVisibility(View.VISIBLE);
		 				   categorieIcon.setBackgroundResource(resorces[categoryId]);
		 				   percentage.setText("1/5");
		 				   percentage.setVisibility(View.VISIBLE);
		 				   circleText.setVisibility(View.GONE);
			 			   matche.setVisibility(View.VISIBLE);
			 			   categorieIcon.setVisibility(View.VISIBLE);
			 			   textOne.setVisibility(View.VISIBLE);
			 			   textTwo.setVisibility(View.VISIBLE);
		 			   }
		 		}, 1000);
		 		
		 		new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   circleCorrectTwo.setVisibility(View.VISIBLE);
		 				   percentage.setText("2/5");
		 			   }
		 		}, 1500);
		 		
		 		new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   circleCorrectThree.setVisibility(View.VISIBLE);
		 				   percentage.setText("3/5");
		 			   }
		 		}, 2000);
		 		
		 		new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   circleCorrectFourd.setVisibility(View.VISIBLE);
		 				   percentage.setText("4/5");
		 			   }
		 		}, 2500);
		 		
		 		new Handler().postDelayed(new Runnable(){
		 			   public void run() {
		 				   ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
		 							Animation.RELATIVE_TO_SELF,0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
		 					scaleAnimation.setInterpolator(new LinearInterpolator());
		 					scaleAnimation.setDuration(700);
		 					circleCorrectFive.setVisibility(View.VISIBLE);
		 					percentage.setText("5/5");
							percentage.setAnimation(scaleAnimation);
		 			   }
		 		}, 3000);

		 		 break;

		 	// Any other value posts nothing, so circleText stays visible and no count appears.
		 	default:
		 		break;
		 	 }
	  
	 
	 

  }
  

	/**
	 * Adds nothing beyond the base class; the result sequence runs from onCreateView, not here.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	

}
