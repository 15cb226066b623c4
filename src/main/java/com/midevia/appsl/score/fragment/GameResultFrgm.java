/*
 * Builds a three-page vertical pager of game-result pages, copying values from gameResult,
 * opponent, userData, gameCategory, userName and profileImage into each page; the caller must set
 * these before the view is created, since they are dereferenced without null checks. A page-change
 * listener keeps exactly one page's visibility flag true for positions 0 to 2 and refreshes the
 * adapter shortly after each switch. Once the pager is set up, a star opponent's result goes
 * straight to the matchmaker fragment. Otherwise the user's score list is fetched from the server
 * to update notification badges and pass this user's score on.
 */
package com.midevia.appsl.score.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.GameCategory;
import com.midevia.appsl.score.model.GameResult;
import com.midevia.appsl.score.model.UserData;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.MyFragmentPagerAdapter;
import com.loopj.android.http.RequestParams;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameResultFrgm extends com.midevia.appsl.score.fragment.BaseFrgm {
    /**
     * Static, so every instance shares one reference and each onCreateView overwrites it with its
     * own pager.
     */
    public static  VerticalViewPager pager = null;
    private GameResult gameResult;
    public GameCategory gameCategory;
    public String userName;
    public String profileImage;
    public UserData userData;
    public Users opponent;
    /**
     * Score found for userData's user in the last score response; it stays 0.0 until a matching
     * entry arrives and keeps its old value when a later response has no match.
     */
    private double scoreBack;
    private int gameLeft;
    private String TAG = getClass().getSimpleName();


    public int getGameLeft() {
        return gameLeft;
    }

    public void setGameLeft(int gameLeft) {
        this.gameLeft = gameLeft;
    }

    public GameResultFrgm() {
        // Required empty public constructor
    }
    View view;
    /**
     * The three pages are created once per instance, so re-creating the view reuses the same page
     * objects and simply reapplies their setters.
     */
    private GameResultOneFrgm gameResultOneFrgm = GameResultOneFrgm.newInstance();
    private GameResultTwoFrgm gameResultTwoFrgm = GameResultTwoFrgm.newInstance();
    private GameResultThreeFrgm gameResultThreeFrgm = GameResultThreeFrgm.newInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaches the previous view from its parent before a new one is inflated in its place.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws, view keeps its previous value; when that is null the method returns
        // null and sets nothing up.
        try {
            view = inflater.inflate(R.layout.frgm_game_result, container, false);
        } catch (InflateException e) {
        }
        if (view != null) {

            // Star categories come from the result, so the opponent object handed to pages two and
            // three carries them.
            if (opponent.isStar()) {
                opponent.setStarCategories(gameResult.getStarCategories());
            }

            pager = (VerticalViewPager) view.findViewById(R.id.pager2);

            gameResultOneFrgm.setScoreValue(gameResult.getScore());
            gameResultOneFrgm.setStar(opponent.isStar());
            gameResultOneFrgm.setMatcheValue(gameResult.getMatches());
            // Page one starts visible to match the pager's initial position 0; the other two start
            // hidden, and page three only wires its views when created with the flag true.
            gameResultOneFrgm.setIsVisible(true);
            gameResultOneFrgm.setCategoryId(Integer.valueOf(gameCategory.getId()));

            gameResultTwoFrgm.setScoreValue(gameResult.getScore());
            gameResultTwoFrgm.setUserName(userName);
            gameResultTwoFrgm.setMatcheValue(gameResult.getMatches());
            gameResultTwoFrgm.setArchivement(gameResult.getAchivements());
            gameResultTwoFrgm.setUserData(userData);
            gameResultTwoFrgm.setHasPlayed(userData.isHasPlayed());
            gameResultTwoFrgm.setIsVisible(false);
            gameResultTwoFrgm.setOpponent(opponent);
            gameResultTwoFrgm.finishPhrase=gameResult.getFinishPhrase();

            gameResultThreeFrgm.setUserName(userName);
            gameResultThreeFrgm.setUserProfile(profileImage);
            gameResultThreeFrgm.setOpponent(opponent);
            gameResultThreeFrgm.setUserData(userData);
            gameResultThreeFrgm.setIsVisible(false);
            gameResultThreeFrgm.setArchivement(gameResult.getAchivements());

            // Insertion order fixes the positions 0, 1 and 2 that the switch in onPageSelected
            // relies on.
            final MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
            adapter.addFragment(gameResultOneFrgm);
            adapter.addFragment(gameResultTwoFrgm);
            adapter.addFragment(gameResultThreeFrgm);

            pager.setAdapter( adapter );

            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    // The adapter refresh runs 350 ms later, so it happens after the visibility
                    // flags below are already set for the new position.
                    new Handler().postDelayed(new Runnable(){

                        @Override
                        public void run(){
                            adapter.notifyDataSetChanged();
                        }
                    },350);

                    // Positions outside 0 to 2 leave all three flags unchanged.
                    switch (position) {
                        case 0:
                            gameResultOneFrgm.setIsVisible(true);
                            gameResultTwoFrgm.setIsVisible(false);
                            gameResultThreeFrgm.setIsVisible(false);
                            break;
                        case 1:
                            gameResultOneFrgm.setIsVisible(false);
                            gameResultTwoFrgm.setIsVisible(true);
                            gameResultThreeFrgm.setIsVisible(false);
                            break;
                        case 2:
                            gameResultOneFrgm.setIsVisible(false);
                            gameResultTwoFrgm.setIsVisible(false);
                            gameResultThreeFrgm.setIsVisible(true);
                            break;
                        default:
                            break;
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            if(opponent.isStar()){
                Log.d(TAG, "user_id  " + opponent.getUser_id() + "   " + userData.getUser_id());
                // Star path: no server request; score_total is truncated to int, so 12.7 becomes
                // 12, and the opponent's id is passed with the flag true.
                getHomeActivity().getmMatchmakerFragment().changeUserData(opponent.getUser_id(), gameResult, Double.valueOf(gameResult.getScore_total()).intValue(), true);
            }else{
                try {
                    // Any exception from starting the request is printed and swallowed, so the
                    // view is still returned.
                    runMyScoreRequest(Player.sharedPlayer().user.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return view;
    }

    public void setGameResult(GameResult gameResult){
        this.gameResult = gameResult;
    }

    /**
     * Posts the token to the score endpoint; the callback runs later, after onCreateView has
     * already returned.
     */
    public void runMyScoreRequest(String token) throws JSONException, Exception{
        RequestParams params = new RequestParams();
        params.put("token", token);

        RestService.doMyScore(params, new RequestCallback() {

            @Override
            public void onCompleteSuccess(JSONObject jsonObject) {
                try {
                    Log.d(TAG, "---------runHomeActivity------onCompleteSuccess-------");

                    // When the response flags an error, nothing is updated and the error is only
                    // logged; a missing error_code makes getString throw, which the outer catch
                    // prints.
                    if (jsonObject != null && jsonObject.getBoolean("error")) {
                        if(jsonObject.getString("error_code")!=null && jsonObject.getString("error_code").equals("191")) {
                            Log.d(TAG, " error runHomeActivity");
                        }
                    } else if(jsonObject!=null){
                        // Counts finished games not yet viewed; for example, three finished
                        // entries with two having isViewed false give viewCount 2.
                        JSONArray finished = jsonObject.getJSONArray("finished");

                        int viewCount=0;
                        for(int i=0;i<finished.length();i++){
                            if(!finished.getJSONObject(i).getBoolean("isViewed"))viewCount++;
                        }

                        finished=jsonObject.getJSONArray("finished");
                        JSONArray jsonArrayYourturn = jsonObject.getJSONArray("yourturn");


                        for(int i=0;i<finished.length();i++){

                            JSONObject jsonObjectUsers = finished.getJSONObject(i);
                            // Entries match on the id string of userData; the score is parsed from
                            // its string form.
                            if (jsonObjectUsers.getJSONObject("userData").getString("id").equals(userData.getUser_id())) {
                                scoreBack = Double.valueOf(jsonObjectUsers.getString("score"));
                                Log.d(TAG, "Score"+ scoreBack);
                                // stop after the first match
                                i=finished.length();
                            }
                        }

                        // Badge count adds pending your-turn games; with viewCount 2 and one
                        // your-turn entry both badges show 3. Exceptions from the activity calls
                        // are swallowed.
                        try{
                            getHomeActivity().refreshNotificationScore(viewCount+jsonArrayYourturn.length());
                            getHomeActivity().refreshNotificationScoreTab(viewCount+jsonArrayYourturn.length());
                            getHomeActivity().getmMatchmakerFragment().changeUserData(userData.getUser_id(), gameResult, scoreBack, false);
                        }catch(Exception e){

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {

                // Failures are only logged; badges, scoreBack and the matchmaker data stay as they
                // were.
                Log.d("", "Status code "+ statusCode);
                Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
            }
        });

    }
}
