/*
 * Shows a waiting screen while a game's answers are submitted, then moves on to a sent screen or
 * closes itself. Callers set the category and opponent before the view is built, and the game id
 * and both five-item lists before the delayed submit runs. onCreateView picks a layout by screen
 * width, and setupInteface fills it, starts the slide-in animations and posts loadData two seconds
 * later. When the category slide ends, onAnimationEnd fades in the title and starts a dot cycle
 * that restarts after each third dot. The server answer pushes a GameSentFrgm carrying the
 * opponent's image, while an error flag or a failed call removes this presented fragment.
 */
package com.midevia.appsl.score.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.GameCategory;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.CircularImageView;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.droidparts.net.image.ImageFetcher;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as an animation listener only on the category slide, so
 * onAnimationEnd reacts to that one animation.
 */
public class GameSendingFrgm extends BaseFrgm implements Animation.AnimationListener {

	private GameCategory	               category;
	private String	                       game_id;

	/**
	 * Question ids and chosen options are read only at indexes 0 to 4 in runSubmitGameRequest, so
	 * each list needs at least five entries when the submit runs.
	 */
	private ArrayList<Integer>	             questionsIDForRequest;
	private ArrayList<Integer>	             selectedOptions;
	private FrameLayout			                background;
	/**
	 * The inflated root is kept across onCreateView calls. A later call first detaches it from its
	 * old parent, then inflates a replacement.
	 */
	private View vieww;

	private ImageView      categoryImage;
	private CircularImageView       opponentImage;

	private FrameLayout             categoryContainer;
	private ImageView      firstDot;
	private ImageView      secondDot;
	private ImageView      thirdDot;
	private TextView		   sendingTitle;
	private Animation             animTranslateCategory;
	private Animation          animTranslateProfileImage;
	private Animation          animFadeInTitle;
	/**
	 * Must be set before onCreateView: setupInteface and the success callback both read its played
	 * flag and its image urls.
	 */
	public  Users           opponent;

	//rebound
	private final BaseSpringSystem mSpringSystem = SpringSystem.create();
	private Spring firstScaleSpring;
	private Spring secondScaleSpring;
	private Spring thirdScaleSpring;

	private int currentSpringIndex;

	private boolean isRequestReady;

	private ImageFetcher opponentImageFetcher;


	// Category icons indexed by category id
	private Integer[] resorces = {0,
			R.drawable.you_just_got_to_icon_off2x,//1
			R.drawable.dream_on_icon_off2x,//2
			0,
			R.drawable.so_satisfying_icon_off2x,//4
			R.drawable.spontaenously_icon_off2x,//5
			R.drawable.either_or_icon_off2x,//6
			R.drawable.el_loco_icon_off2x,//7
			R.drawable.frisky_icon_off2x,//8
			0,
			R.drawable.sexy_is_icon_off2x,//10
			R.drawable.give_me_the_night_icon_off2x,//11
			R.drawable.have_you_ever_icon_off2x,//12
			0,
			R.drawable.home_run_icon_off2x,//14
			R.drawable.foodgasm_icon_off2x,//15
			R.drawable.im_feeling_icon_off2x,//16
			R.drawable.deep_icon_off2x,//17
			R.drawable.seriously_icon_off2x,//18
			R.drawable.must_have_icon_off2x,//19
			R.drawable.cat1_white,//20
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

	/**
	 * The category's id is parsed as an int and used as an index into resorces, and its title
	 * becomes the title of the next screen.
	 */
	public void setCategory(GameCategory category) {
		this.category = category;
	}


	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}



	public ArrayList<Integer> getQuestionsIDForRequest() {
		return questionsIDForRequest;
	}

	public void setQuestionsIDForRequest(ArrayList<Integer> questionsIDForRequest) {
		this.questionsIDForRequest = questionsIDForRequest;
	}


	public ArrayList<Integer> getSelectedOptions() {
		return selectedOptions;
	}

	public void setSelectedOptions(ArrayList<Integer> selectedOptions) {
		this.selectedOptions = selectedOptions;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * Layout is chosen by display width in pixels: below 520 gives small, above 720 gives big, and
	 * 520 to 720 inclusive gives the default. For example, 480 gives small, 1080 gives big and 720
	 * gives the default. An InflateException leaves vieww as it was, and setupInteface runs only
	 * when vieww is non-null.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (vieww != null) {
			ViewGroup parent = (ViewGroup) vieww.getParent();
			if (parent != null)
				parent.removeView(vieww);
		}
		try {
			Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			Log.d("@@","SIZE SCREEN WIDTH" + size.x);
			if (size.x < 520){
				vieww = inflater.inflate(R.layout.frgm_game_sending_small, container, false);
			}else if(size.x > 720){
				vieww = inflater.inflate(R.layout.frgm_game_sending_big, container, false);
			}else{
				vieww = inflater.inflate(R.layout.frgm_game_sending, container, false);
			}

		} catch (InflateException e) {
		}

		if(vieww != null){
			background =  (FrameLayout) vieww.findViewById(R.id.game_sending_background);
			// An empty click listener makes the background clickable, so taps on it are consumed
			// here instead of reaching views beneath this screen.
			background.setOnClickListener(new View.OnClickListener() {
											  @Override
											  public void onClick(View view) {}
										  }

			);

			setupInteface();
		}

		return vieww;
	}



	/**
	 * Reads every view from vieww, so it must run after inflation. The listener is attached to the
	 * category animation before runAnimations starts it, so the end callback that reveals the
	 * title and dots is not missed.
	 */
	private void setupInteface(){
		String fontName = "HelveticaNeueLTPro-Th.ttf";

		Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName);
		sendingTitle = (TextView) vieww.findViewById(R.id.sendingTitle);
		sendingTitle.setTypeface(myTypeface);
		categoryImage = (ImageView) vieww.findViewById(R.id.categoryImage);
		// The id string is parsed and used directly as the index: for example, id 30 gives
		// cat_random and id 20 gives cat1_white. A non-numeric id throws NumberFormatException,
		// and an id outside 0 to 30 throws ArrayIndexOutOfBoundsException.
		categoryImage.setImageResource(resorces[Integer.parseInt(category.getId())]);
		opponentImage = (CircularImageView) vieww.findViewById(R.id.opponentImage);
		opponentImage.setBorderWidth(4);
		opponentImageFetcher = new ImageFetcher(getActivity());
		// An opponent who has played shows the plain profile image. Otherwise the blurred image is
		// shown, or a fixed unknown-user background when the blurred url is the empty string.
		if(opponent.isHasPlayed()){
			opponentImageFetcher.attachImage(opponent.getProfile_image(), opponentImage);
		}else{
			if(opponent.getProfile_image_blur().equals("")){
				opponentImage.setBackgroundResource(R.drawable.unknowuser);
			}else{
				opponentImageFetcher.attachImage(opponent.getProfile_image_blur(), opponentImage);
			}
		}


		firstDot = (ImageView)vieww.findViewById(R.id.firstDot);
		secondDot = (ImageView)vieww.findViewById(R.id.secondDot);
		thirdDot  = (ImageView)vieww.findViewById(R.id.thirdDot);

		categoryContainer = (FrameLayout) vieww.findViewById(R.id.categoryContainer);


		animTranslateCategory = AnimationUtils.loadAnimation(getActivity(), R.anim.game_sending_category_translate_);
		// Overshoot tension 1 makes each slide run slightly past its end point and then settle
		// back.
		animTranslateCategory.setInterpolator(new OvershootInterpolator(1f));

		animTranslateProfileImage = AnimationUtils.loadAnimation(getActivity(),R.anim.game_sending_opponent_image_translate);
		animTranslateProfileImage.setInterpolator(new OvershootInterpolator(1f));

		animFadeInTitle = AnimationUtils.loadAnimation(getActivity(), R.anim.game_sending_title_fade);

		animTranslateCategory.setAnimationListener(this);


		runAnimations();


		// The submit waits 2000 ms so the entry animations play first. The Handler binds to the
		// calling thread's looper, so loadData runs on that thread.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
				loadData();

            }
        }, 2000);

	}


	/**
	 * Each pass hides all three dots, then chains three 400 ms scale animations. The end of the
	 * first shows and starts the second, and the end of the second starts the third. The end of
	 * the third calls this method again, so one pass lasts about 1200 ms and the cycle repeats as
	 * long as the animations keep ending.
	 */
	private void animateDotCycle(){
		Log.d("ANIMATIONS", "DOT ANIMATION");

		firstDot.setVisibility(View.INVISIBLE);
		secondDot.setVisibility(View.INVISIBLE);
		thirdDot.setVisibility(View.INVISIBLE);

		// Scales about the dot's centre from half size toward 1.2; only this first dot starts its
		// vertical scale at 0.4. A CycleInterpolator of 0.4 follows sin(2π·0.4·t), which peaks at
		// t = 0.625 (250 ms) with scale 1.2. At t = 1 it is about 0.59, so the dot ends near 0.91
		// rather than 1.2.
		final ScaleAnimation sFirstDot = new ScaleAnimation(0.5f, 1.2f, 0.4f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sFirstDot.setInterpolator(new CycleInterpolator(
				0.4f));
		sFirstDot.setDuration(400);

		final ScaleAnimation sSecondDot = new ScaleAnimation(0.5f, 1.2f, 0.5f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sSecondDot.setInterpolator(new CycleInterpolator(
				0.4f));
		sSecondDot.setDuration(400);

		final ScaleAnimation sThirdDot = new ScaleAnimation(0.5f, 1.2f, 0.5f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sThirdDot.setInterpolator(new CycleInterpolator(
				0.4f));
		sThirdDot.setDuration(400);

		//SECOND ANIM
		sSecondDot.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationEnd(Animation animation){
				thirdDot.setVisibility(View.VISIBLE);
				thirdDot.startAnimation(sThirdDot);
			}
			public void onAnimationRepeat(Animation animation){}
		});

		//FIRST ANIM
		sFirstDot.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationEnd(Animation animation){
				secondDot.setVisibility(View.VISIBLE);
				secondDot.startAnimation(sSecondDot);
			}
			public void onAnimationRepeat(Animation animation){}
		});
		//THIRD ANIM - restarts the cycle
		sThirdDot.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationEnd(Animation animation){
				animateDotCycle();
			}
			public void onAnimationRepeat(Animation animation){}
		});

		firstDot.setVisibility(View.VISIBLE);
		firstDot.startAnimation(sFirstDot);
	}


	/**
	 * Any exception while building or sending the request, such as a list with fewer than five
	 * entries, is only printed. Nothing else closes the screen in that case, so the waiting
	 * animation keeps running.
	 */
	private void loadData(){
		try{
			runSubmitGameRequest(game_id, questionsIDForRequest, Player.sharedPlayer().user.getToken(), selectedOptions);


		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Starts the category and opponent slides together. The title stays hidden until the category
	 * slide ends, when onAnimationEnd reveals it.
	 */
	private void runAnimations(){
		opponentImage.setVisibility(View.INVISIBLE); //HIDDEN ON THE START. AVOID ANIMATION ON START
		sendingTitle.setVisibility(View.INVISIBLE);//HIDDEN ON THE START. AVOID ANIMATION ON START

		opponentImage.setVisibility(View.VISIBLE);
		categoryContainer.startAnimation(animTranslateCategory);
		opponentImage.startAnimation(animTranslateProfileImage);

	}

	private void animateDots(){
		if(!isRequestReady){
			if (currentSpringIndex == 3){
			}
			currentSpringIndex = 0;

			switch (currentSpringIndex){
				case 0:
					firstScaleSpring.setEndValue(1f);
					break;
				case 1:
					secondScaleSpring.setEndValue(1f);
					break;
				case 2:
					thirdScaleSpring.setEndValue(1f);
					break;

			}
			currentSpringIndex++;
		}

	}
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}



	@Override
	public void onAnimationEnd(Animation animation) {
		// The identity check means only the end of the category slide triggers the title fade and
		// the dot cycle.
		if(animation == animTranslateCategory){
			sendingTitle.setVisibility(View.VISIBLE);
			sendingTitle.startAnimation(animFadeInTitle);
			animateDotCycle();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}


	/**
	 * Builds each list as a bracketed, comma-joined string from indexes 0 to 4, so question ids
	 * 3,8,12,5,9 become "[3,8,12,5,9]". Entries past the fifth are ignored, a shorter list throws
	 * IndexOutOfBoundsException, and a null entry becomes the text null.
	 */
	public void runSubmitGameRequest(final String game_id, ArrayList<Integer> questionsIDForRequest,String token, ArrayList<Integer> selectedOptions)
			throws JSONException, Exception {
		String questionsIDParam = "[" + String.valueOf(questionsIDForRequest.
				get(0)) + "," + String.valueOf(questionsIDForRequest.get(1)) + "," + String.valueOf(questionsIDForRequest.get(2)) + "," + String.valueOf(questionsIDForRequest.get(3)) + "," + String.valueOf(questionsIDForRequest.get(4)) + "]";

		String selectedOptionsParam = "[" + String.valueOf(selectedOptions.get(0)) + "," + String.valueOf(selectedOptions.get(1)) + "," + String.valueOf(selectedOptions.get(2)) + "," + String.valueOf(selectedOptions.get(3)) + "," + String.valueOf(selectedOptions.get(4)) + "]";
		RequestParams params = new RequestParams();
		params.put("game_id", game_id);
		params.put("question_ids", questionsIDParam);
		params.put("token", token);
		params.put("selections", selectedOptionsParam);

		RestService.doSubmitGameRequest(params, new RequestCallback() {

			@Override
			public void onCompleteSuccess(JSONObject json) {
				try {
					// An error answer is a failure: as in onFail, this presented fragment is
					// removed. Any other answer moves on to GameSentFrgm, and a JSONException
					// here is only printed.
					Log.d("GameSendingFrgm","gme_id"+game_id+"JSON VALUE " +json);
					if(json != null){
						// An answer without an "error" key makes getBoolean throw. That
						// JSONException lands in the catch, so the flow goes on to GameSentFrgm. A
						// null answer skips the check and also goes on.
						if(json.getBoolean("error")){
							// Code 106 adds only a log line; every error answer is removed the
							// same way.
							if(json.optString("error_code").equals("106")){

								Log.d("MatchMakerFrgm", " error runningmatchrequest");
							}
							removePresentedFragment();
							return;
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				GameSentFrgm gameSentFrgm = new GameSentFrgm();
				// Chooses the url by the same played rule as setupInteface, plain or blurred. An
				// empty blurred url is passed on as it is.
				if(opponent.isHasPlayed()){
					gameSentFrgm.setInvitedImageUrl(opponent.getProfile_image());

				}else{
					gameSentFrgm.setInvitedImageUrl(opponent.getProfile_image_blur());

				}

				// The category title becomes the title of the pushed screen, so category must
				// still be set when the answer arrives.
				pushChildFragmentWithTitle(gameSentFrgm,category.getTitle(),false);							}

			@Override
			public void onFail(int statusCode, Throwable error,JSONObject response) {
				removePresentedFragment();
				Log.d("", "Status code " + statusCode);
				Log.w("",
						"onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received",
						error);
			}
		});
	}
}
