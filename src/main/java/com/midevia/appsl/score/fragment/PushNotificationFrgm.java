/*
 * Shows an in-app notification for a score game, with the other user's picture, name, a message
 * and two buttons. The caller must set pushType and scoreGame through the setters before the view
 * is created, because onCreateView reads both straight away. A "game_invite" push opens the
 * questions screen for that game on accept. Any other type asks the REST service for the game
 * result and opens the result screen when the reply arrives. Both paths and the negative button
 * ask HomeActivity to remove the notification.
 */
package com.midevia.appsl.score.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.model.Game;
import com.midevia.appsl.score.model.GameCategory;
import com.midevia.appsl.score.model.GameResult;
import com.midevia.appsl.score.model.ScoreGame;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.CircularImageView;
import com.loopj.android.http.RequestParams;

import org.droidparts.net.image.ImageFetcher;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationFrgm extends BaseFrgm {
	/**
	 * Used as the log tag when the result reply cannot be parsed.
	 */
	private final String TAG = getClass().getSimpleName();
	
    private FrameLayout pushNotification;
    private TextView userName;
    private TextView text;
    private Button positive;
    private Button negative;
    
    private ImageFetcher imageFetcher;
    private CircularImageView pictureUser;
    
    /**
     * Only "game_invite" is checked; every other value takes the result branch, and a null value
     * throws at the equals call in onCreateView.
     */
    private String pushType;
    /**
     * Must be non-null before onCreateView, which reads its user data at once to fill the picture
     * and name.
     */
    private ScoreGame scoreGame;
    private GameResult gameResult;
    
    /**
     * Set the first time the result screen is pushed, so several taps on the positive button, each
     * sending its own request, open only one result screen. It is never reset.
     */
    private boolean isGameResultStart = false;
    
    public void setPushType(String pushType) {
        this.pushType = pushType;
    }
    
    public void setscoreGame(ScoreGame scoreGame) {
        this.scoreGame = scoreGame;
    }
    
    /**
     * Kept across onCreateView calls, so a view from an earlier call may still be attached to an
     * old parent.
     */
    View view;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       
        // A View can have only one parent, so the old instance is detached before anything else
        // happens.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // An InflateException is swallowed, and view keeps its earlier value. If that is null, no
        // setup is done and null is returned.
        try {
            view = inflater.inflate(R.layout.frgm_push_notifications, container, false);

        } catch (InflateException e) {

        }
        if (view != null) {

            imageFetcher = new ImageFetcher(getActivity());
            userName = (TextView) view.findViewById(R.id.push_user_name);
            text = (TextView) view.findViewById(R.id.push_text);
            pushNotification = (FrameLayout) view.findViewById(R.id.push_notification);
            negative = (Button) view.findViewById(R.id.push_negative);
            positive = (Button) view.findViewById(R.id.push_positive);
            pictureUser = (CircularImageView) view.findViewById(R.id.push_picture_user);
            
            // A user who has played gets the normal profile picture; otherwise the blurred one is
            // shown.
            if(scoreGame.getUserData().isHasPlayed()) {
            	imageFetcher.attachImage(scoreGame.getUserData().getProfile_image(), pictureUser);
            } else {
            	imageFetcher.attachImage(scoreGame.getUserData().getProfile_image_blur(), pictureUser);
            }
            
            pictureUser.setBorderWidth(6);
            pictureUser.setBorderColor(Color.GRAY);
            
            userName.setText(scoreGame.getUserData().getUsername());
    
            // consume clicks on the notification area
            pushNotification.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                }
            });
            // Dismisses without any request, in both push types.
            negative.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    ((HomeActivity)getActivity()).removePushNotification();
                }
            });
            // The button labels and the positive action both depend on the push type; the negative
            // action is the same for both.
            if(pushType.equals("game_invite")) {
                text.setText("wants to score with you");
                positive.setText(R.string.push_yeah);
                negative.setText(R.string.push_nay);
                positive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        GameQuestionsFrgm gameQuestions = new GameQuestionsFrgm();
           			 	GameCategory category = AppController.sharedAppController().categoryByID(scoreGame.getCategory_id());
           			 	// A separate Users object is filled from the user data fields, while
           			 	// userData itself is also passed on unchanged.
           			 	Users opponent = new Users();
           			 	
           			 	Game game = scoreGame.getGame();
           			 	
           			 	opponent.setUser_id(scoreGame.getUserData().getUser_id());
           			 	opponent.setUsername(scoreGame.getUserData().getUsername());
           			 	opponent.setProfile_image(scoreGame.getUserData().getProfile_image());
           			 	opponent.setProfile_image2(scoreGame.getUserData().getProfile_image2());
           			 	opponent.setProfile_image3(scoreGame.getUserData().getProfile_image3());
           			 	opponent.setProfile_image4(scoreGame.getUserData().getProfile_image4());
           			 	opponent.setProfile_image_blur(scoreGame.getUserData().getProfile_image_blur());
           			 	opponent.setQuickblox_id(scoreGame.getUserData().getQuickblox_id());
           			 	
           			 	gameQuestions.userData = scoreGame.getUserData();
           			 	Log.d("PROFILEIMAGE: ", scoreGame.getUserData().getProfile_image2());
           			 	gameQuestions.category = category;
           			 	gameQuestions.opponent = opponent;
           			 	gameQuestions.game = game;
           			 	// The game from scoreGame must be non-null here, or getId throws before
           			 	// any screen is pushed.
           			 	gameQuestions.game_id = String.valueOf(game.getId());
           			 
           			 	gameQuestions.isGameFinish = true;
           			 	
           			 	// The screen title comes from the category found by the game's category
           			 	// id; if that lookup returns null, getTitle throws.
           			 	GameCategory gameCategory = AppController.sharedAppController().categoryByID(scoreGame.getCategory_id());
           			 	
           			 	// On this path the new screen is pushed before the notification is
           			 	// removed.
           			 	pushChildFragmentWithTitle(gameQuestions, gameCategory.getTitle(), false);
                        ((HomeActivity)getActivity()).removePushNotification();
                    }
                });
            } else {
                text.setText("you score is back!");
                positive.setText(R.string.push_see_result);
                negative.setText(R.string.push_dismiss);
                positive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	
                    	// Any failure while building or sending the request is only printed; the
                    	// notification stays on screen.
                    	try {
							runViewResultRequest();
						} catch (Exception e) {
							e.printStackTrace();
						}
                       
                    }
                });
            }
        }
        return view;
    }
    
    /**
     * Sends the game id and the player's token, then handles the reply in the callback, after this
     * method has returned.
     */
    public void runViewResultRequest() throws JSONException, Exception {
		
		RequestParams param = new RequestParams();
		param.put("game_id", scoreGame.getGame_id());
		// Player.sharedPlayer().user must already be set, or this throws.
		param.put("token", Player.sharedPlayer().user.getToken());
		
		RestService.doViewResultRequest(param, new RequestCallback() {

			@Override
			public void onCompleteSuccess(JSONObject responseObject) {
				
				try {
					
					Log.d("MyScoreFrgm", " JSON VALUE " + responseObject);
					
					if (responseObject != null) {
						// Only the pair error not "false" with error_code "108" stops here. For
						// example {"error":"true","error_code":"108"} returns silently, but
						// {"error":"true","error_code":"200"} goes on to parse the result fields.
						// A missing "error" or "error_code" key throws JSONException and is logged
						// below.
						if (!responseObject.getString("error").equals("false") && responseObject.getString("error_code") != null && responseObject.getString("error_code").equals("108")) {
							Log.d("MyScoreFrgm", " error runninMyScoreFrgm");
							return;
						}
					}
					
					// If the response is null, gameResult keeps its previous value, which is null
					// if it was never set, and the result screen is still opened. A missing key is
					// logged below and opens no result screen. Integer.valueOf
					// throws NumberFormatException on a non-numeric value, which this catch does
					// not handle.
					if (responseObject != null) {
						// Counts arrive as strings and are parsed to integers, for example
						// "matches":"3" gives 3. A fresh GameResult is made for each successful
						// reply.
						gameResult = new GameResult();
						
						gameResult.setMatches(Integer.valueOf(responseObject.getString("matches")));
						gameResult.setAchivements(Integer.valueOf(responseObject.getString("achivement")));
						gameResult.setScore(Integer.valueOf(responseObject.getString("score")));
						gameResult.setMessage(responseObject.getString("message"));
					}
				} catch (JSONException e) {
					Log.e(TAG, "Error doViewResultRequest ", e);
					return;
				}
				// Built the same way as the opponent in the invite path.
				Users opponent = new Users();
       			 	
       			 	opponent.setUser_id(scoreGame.getUserData().getUser_id());
       			 	opponent.setUsername(scoreGame.getUserData().getUsername());
       			 	opponent.setProfile_image(scoreGame.getUserData().getProfile_image());
       			 	opponent.setProfile_image2(scoreGame.getUserData().getProfile_image2());
       			 	opponent.setProfile_image3(scoreGame.getUserData().getProfile_image3());
       			 	opponent.setProfile_image4(scoreGame.getUserData().getProfile_image4());
       			 	opponent.setProfile_image_blur(scoreGame.getUserData().getProfile_image_blur());
       			 	opponent.setQuickblox_id(scoreGame.getUserData().getQuickblox_id());

	       			GameCategory category = AppController.sharedAppController().categoryByID(scoreGame.getCategory_id());
	       			
	        		GameResultFrgm fragment = new GameResultFrgm();
	        		fragment.setGameResult(gameResult);
	        		
	        		fragment.userData = scoreGame.getUserData();
	        		
	        		Log.d("PROFILEIMAGE: ", scoreGame.getUserData().getProfile_image2());
	        		
	        		fragment.gameCategory = category;
	        		fragment.opponent = opponent;
	        		fragment.profileImage = scoreGame.getUserData().getProfile_image();
	        		fragment.userName = scoreGame.getUserData().getUsername();
	        		
	        		// Later replies still build a result fragment, but it is never shown.
	        		if (!isGameResultStart) {
	        			isGameResultStart = true;
	        			((HomeActivity)getActivity()).removePushNotification();
	        			pushChildFragmentWithTitle(fragment, "GameResult", false);	
	        		}
	        		
			}

			@Override
			public void onFail(int statusCode, Throwable error, JSONObject errorResponse) {
				Log.d("", "Status code " + statusCode);
				
				Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", error);
			}
		});
	}
}
