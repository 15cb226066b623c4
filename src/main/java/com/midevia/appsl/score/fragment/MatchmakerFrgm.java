/*
 * Shows a matchmaker screen with three child fragments (coverflow, list and map), each in its own
 * frame container; the tab bar shows one container at a time. onCreateView inflates the layout,
 * then calls loadData, which starts an asynchronous request for page 0 of users, then
 * setupInterface, which creates the children and binds the tab and drawer clicks. The response
 * callback parses each JSON user into a Users object, appends it to usersData and hands that same
 * list to all three children. changeUserData later edits one user and hands the list on again. The
 * callback reads the child fields that setupInterface assigns, so it relies on those being set
 * before a response is handled.
 */
package com.midevia.appsl.score.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.definitions.UserInfo;
import com.midevia.appsl.score.model.GameResult;
import com.midevia.appsl.score.model.StarCategories;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchmakerFrgm extends Fragment{
    protected final String TAG = this.getClass().getSimpleName();
    private GameListFrgm gameListFrgm;
    private CoverflowFrgm coverflowFrgm;
    private MapGameFrgm mapGameFrgm;
    private ImageView coverflow;
    private ImageView list;
    private ImageView map;
    private ImageView drawn;
    private RelativeLayout rCoverflow;
    private RelativeLayout rList;
    private RelativeLayout rMap;
    private RelativeLayout rdrawn;
    private FrameLayout fTwo,fThree,fFour;
    /**
     * Flipped on each drawer-tab click; the drawer is toggled either way, so the flag only counts
     * clicks modulo two.
     */
    private boolean button_press;
    /**
     * Tab flags: a click on a tab clears the other two flags and sets its own, so after any tab
     * click exactly one of the three is true.
     */
    private boolean button_coverflow;
    private boolean button_map;
    private boolean button_list;
    private boolean button_drawer;
    /**
     * Counts pages parsed without error; loadData resets it to 0 and each successful response adds
     * one.
     */
    public  int pageNumer = 0;
    /**
     * Taken from the response's total_pages on each successful page.
     */
    public  int totalPages = 0;
    /**
     * Per-instance guard for the first-page screenshot, separate from the app-wide flags in
     * AppController.
     */
    private boolean firstTimeStar;

    private static UserInfo[] userData;

    public ArrayList<Users> getUsersData() {
        return usersData;
    }

    public void setUsersData(ArrayList<Users> usersData) {
        this.usersData = usersData;
    }

    /**
     * One list object shared with all three children through their setUsersData calls; loadData
     * clears it and replaces it with a new list.
     */
    private ArrayList<Users> usersData;
    /**
     * Rebuilt for each star user, so every star user gets its own category list.
     */
    private ArrayList<StarCategories> starCategories;
    /**
     * Kept across calls to onCreateView, so it may still hold an earlier view.
     */
    View view;
    public MatchmakerFrgm() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An earlier view is detached from its old parent before a fresh one is inflated below.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws, the exception is dropped and view keeps its earlier value, which is
        // null on the first call.
        try {
            view = inflater.inflate(R.layout.frgm_matchmaker, container, false);
        } catch (InflateException e) {
        }

        // With no view, neither loading nor setup runs, and null is returned.
        if(view !=null){
            loadData();
            setupInterface();
        }
        return view;
    }

    private void setupInterface() {
        button_press = false;

        /**** Elements definition *******/
        rdrawn = (RelativeLayout) view.findViewById(R.id.drawn);
        drawn = (ImageView) view.findViewById(R.id.tab_drawn_icon);

        // Both branches toggle the right drawer; only the flag differs.
        rdrawn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button_press == true) {
                    HomeActivity.slide_me.toggleRightDrawer();
                    button_press = false;
                } else {
                    HomeActivity.slide_me.toggleRightDrawer();
                    button_press = true;
                }
            }
        });

        /** Frame containers **/
        fTwo = (FrameLayout) view.findViewById(R.id.fragment_conteiner_two);
        fThree = (FrameLayout) view.findViewById(R.id.fragment_conteiner_three);
        fFour = (FrameLayout) view.findViewById(R.id.fragment_conteiner_four);
        // Only container two starts visible, matching button_coverflow set to true below.
        fThree.setVisibility(View.GONE);
        fFour.setVisibility(View.GONE);

        // The transaction uses the activity's fragment manager, so these children are added there
        // rather than to a child fragment manager.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A view made again drops the child fragments that the last view held.
        if (coverflowFrgm != null)
            ft.remove(coverflowFrgm).remove(gameListFrgm).remove(mapGameFrgm);

        /** Frgm Initiation **/
        coverflowFrgm = new CoverflowFrgm();
        coverflowFrgm.setUsersData(usersData);
        gameListFrgm = new GameListFrgm();
        gameListFrgm.setUsersData(usersData);
        mapGameFrgm = new MapGameFrgm();
        mapGameFrgm.setUsersData(usersData);

        button_coverflow = true;
        button_list = false;
        button_map = false;
        button_drawer = false;
        ft.add(R.id.fragment_conteiner_two,coverflowFrgm);
        ft.add(R.id.fragment_conteiner_three,gameListFrgm);
        ft.add(R.id.fragment_conteiner_four,mapGameFrgm);
        // The add and remove steps run together as one transaction after commit.
        ft.commit();

        /**** Elements definition *******/
        coverflow = (ImageView) view.findViewById(R.id.tab_coverflow_icon);
        rCoverflow = (RelativeLayout) view.findViewById(R.id.tab_coverflow);

        coverflow.setImageResource(R.drawable.coverflow_nav_icon_selected2x);
        // A click on the tab that is already selected changes nothing. The list and map icons used
        // here are assigned further down in this method, before any click can run.
        rCoverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button_list = false;
                button_map = false;
                if (button_coverflow == false) {
                    button_coverflow = true;
                    fTwo.setVisibility(View.VISIBLE);
                    fThree.setVisibility(View.GONE);
                    fFour.setVisibility(View.GONE);
                    coverflow.setImageResource(R.drawable.coverflow_nav_icon_selected2x);
                    list.setImageResource(R.drawable.list_nav_icon2x);
                    map.setImageResource(R.drawable.map_nav_icon2x);
                }
            }
        });

        list = (ImageView) view.findViewById(R.id.tab_list_icon);
        rList = (RelativeLayout) view.findViewById(R.id.tab_list);
        // Same pattern as the coverflow tab: it shows only container three and marks the list
        // icon.
        rList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button_coverflow = false;
                button_map = false;
                if (button_list == false) {
                    button_list = true;
                    fTwo.setVisibility(View.GONE);
                    fThree.setVisibility(View.VISIBLE);
                    fFour.setVisibility(View.GONE);
                    coverflow.setImageResource(R.drawable.coverflow_nav_icon2x);
                    list.setImageResource(R.drawable.list_nav_icon_selected2x);
                    map.setImageResource(R.drawable.map_nav_icon2x);
                }

            }
        });

        map = (ImageView) view.findViewById(R.id.tab_map_icon_);
        rMap = (RelativeLayout) view.findViewById(R.id.tab_map);
        // Apart from showing container four, selecting the map tab calls refreshUser on the map
        // child each time it becomes selected.
        rMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button_coverflow = false;
                button_list = false;
                if (button_map == false) {
                    button_map = true;
                    fTwo.setVisibility(View.GONE);
                    fThree.setVisibility(View.GONE);
                    fFour.setVisibility(View.VISIBLE);
                    coverflow.setImageResource(R.drawable.coverflow_nav_icon2x);
                    list.setImageResource(R.drawable.list_nav_icon2x);
                    map.setImageResource(R.drawable.map_nav_icon_selected2x);
                    Log.d(TAG,"refresh");
                    mapGameFrgm.refreshUser();

                }

            }
        });

    }




    /**
     * Clearing the old list first also empties it for any child that still holds it; a fresh list
     * then takes its place and paging restarts at 0.
     */
    public void loadData() {

        if (usersData != null)
            usersData.clear();
        usersData = new ArrayList<Users>();
        pageNumer = 0;
        // Any exception thrown while starting the request, such as when the shared player has no
        // user, is caught and dropped, and usersData stays empty.
        try {
            Log.d(TAG,"USERDATA: " + Player.sharedPlayer().user);
            runMatchMakerRequest(Player.sharedPlayer().user.getToken(),0);
        } catch (JSONException e) {
        } catch (Exception e) {
        }

    }
    /* Requests one page of matchmaker users
    * @param token
    * @param page
    * @throws JSONException
    * @throws Exception
    */
    public void runMatchMakerRequest(String token, final int page) throws JSONException, Exception {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("page", String.valueOf(page));

        RestService.doMatchMakerRequest(params, new RequestCallback() {
            @Override
            public void onCompleteSuccess(JSONObject json) {
                try {
                    // Here we parse the response into Java Objects.
                    Log.d(TAG, "---------runMatchMakerRequest------onCompleteSuccess-------");
                    // A true error flag skips parsing, so the list, page count and children stay
                    // as they were.
                    if((json != null && json.getBoolean("error") == true)) {
                        if ((json.getString("error") != null && json.getString("error").equals("400"))) {
                            Log.d(TAG," error runningmatchrequest");
                        }

                    }else if(json != null) {
                        // A JSONException anywhere below stops the parse: users added before it
                        // stay in usersData, but totalPages, pageNumer and the child updates are
                        // skipped.
                        JSONArray usersJson = json.getJSONArray("users");

                        for (int i = 0; i < usersJson.length(); i++) {
                            JSONObject jsonUser = usersJson.getJSONObject(i);
                            Users userFromJson = new Users();
                            // String.valueOf turns any JSON value into text; a JSON null becomes
                            // the text "null" rather than a Java null.
                            userFromJson.setUser_id(String.valueOf(jsonUser.get("user_id")));
                            userFromJson.setUsername(String.valueOf(jsonUser.get("username")));
                            userFromJson.setName(String.valueOf(jsonUser.get("name")));
                            userFromJson.setGender(String.valueOf(jsonUser.get("gender")));
                            userFromJson.setProfile_image(String.valueOf(jsonUser.get("profile_image")));
                            userFromJson.setProfile_image2(String.valueOf(jsonUser.get("profile_image2")));
                            userFromJson.setProfile_image3(String.valueOf(jsonUser.get("profile_image3")));
                            userFromJson.setProfile_image4(String.valueOf(jsonUser.get("profile_image4")));
                            userFromJson.setProfile_image_blur(String.valueOf(jsonUser.get("profile_image_blur")));
                            // age, distance, score and achivements must be numbers. A value like
                            // 5.5 is cut to 5, and a null throws JSONException like a missing key.
                            userFromJson.setAge(jsonUser.getInt("age"));
                            userFromJson.setLocation_latitude(String.valueOf(jsonUser.get("location_latitude")));
                            userFromJson.setLocation_longitude(String.valueOf(jsonUser.get("location_longitude")));
                            userFromJson.setLocation_name(String.valueOf(jsonUser.get("location_name")));
                            userFromJson.setBio(jsonUser.getString("bio"));
                            userFromJson.setLoves(String.valueOf(jsonUser.get("loves")));
                            userFromJson.setLikes(String.valueOf(jsonUser.get("likes")));
                            userFromJson.setDesires(String.valueOf(jsonUser.get("desires")));
                            userFromJson.setWants(String.valueOf(jsonUser.get("wants")));
                            userFromJson.setQuickblox_id(String.valueOf(jsonUser.get("quickblox_id")));
                            userFromJson.setDistance(jsonUser.getInt("distance"));
                            userFromJson.setScore(jsonUser.getInt("score"));
                            userFromJson.setAchivements(jsonUser.getInt("achivements"));
                            // parseBoolean yields true only for the text "true", ignoring case, so
                            // JSON true or "true" give true and 1 or "yes" give false.
                            userFromJson.setHasPlayed(Boolean.parseBoolean(String.valueOf(jsonUser.get("hasPlayed"))));
                            userFromJson.setStar(Boolean.parseBoolean(String.valueOf(jsonUser.get("isStar"))));
                            // A star user must carry a starCategories array, or getJSONArray
                            // throws and the parse stops.
                            if(userFromJson.isStar()){
                                starCategories = new ArrayList<StarCategories>();
                                JSONArray categoriesjson = jsonUser.getJSONArray("starCategories");
                                for(int j=0;j<categoriesjson.length();j++){
                                    JSONObject jsonStar = categoriesjson.getJSONObject(j);
                                    StarCategories star = new StarCategories();
                                    star.setId(String.valueOf(jsonStar.get("id")));
                                    star.setStatus(Boolean.parseBoolean(String.valueOf(jsonStar.get("status"))));
                                    starCategories.add(star);
                                }
                                userFromJson.setStarCategories(starCategories);

                            }
                            usersData.add(userFromJson);
                        }
                        // getting total pages we have and page number
                        totalPages = json.getInt("total_pages");
                        // Incremented only after the whole page has parsed, so it counts complete
                        // pages.
                        pageNumer++;

                        // hand the loaded users to the child fragments
                        gameListFrgm.setUsersData(usersData);
                        coverflowFrgm.setUsersData(usersData);
                        mapGameFrgm.setUsersData(usersData);
                        // only once, on the first page
                        Log.d("taggy", "on page +" + page);
                        // The screenshot is taken at most once. It needs the app-wide
                        // firstTimeStar flag set and page 0. It also runs only once per fragment
                        // instance (the firstTimeStar field here) and once per AppController
                        // (firstScreenShot), while the fragment still has its activity.
                        if (AppController.sharedAppController().firstTimeStar && page == 0) {
                            if(firstTimeStar == false) {
                                firstTimeStar = true;
                                // check if this setup have been set up or not
                                if (!AppController.sharedAppController().firstScreenShot && getActivity() != null) {
                                    AppController.sharedAppController().firstScreenShot = true;
                                    ((HomeActivity) getActivity()).screenShot();
                                }
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int statusCode, java.lang.Throwable throwable, JSONObject errorResponse) {
                // On failure only the coverflow child's progress indicator is dismissed, if it
                // exists; usersData and the page count are left unchanged.
                if(coverflowFrgm != null && coverflowFrgm.mProgressHUD!=null) {
                    coverflowFrgm.mProgressHUD.dismiss();
                }
                Log.d("", "Status code " + statusCode);
                Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);

            }
        });
    }


    public static MatchmakerFrgm newInstance() {
        return new MatchmakerFrgm();
    }


    // applies a finished game's result to the matching user
    public void changeUserData(String userID,GameResult gameResult,double scoreBack,boolean isStar){
        Log.d(TAG,"changeUserData");
        for(int i = 0; i < usersData.size();i++) {
            if(usersData.get(i).getUser_id().equals(userID)) {
                Log.d(TAG,"id: "+ usersData.get(i).getUser_id() + " =? " + userID);
                usersData.get(i).setHasPlayed(true);
                usersData.get(i).setAchivements(gameResult.getAchivements());
                usersData.get(i).setScore((int) scoreBack);
                // change list of the user that has a star.
                if(isStar){
                    Log.d(TAG,"changeUserData");
                    usersData.get(i).setStarCategories(gameResult.getStarCategories());
                    coverflowFrgm.setStarUpdate(true);
                }else{
                    coverflowFrgm.setStarUpdate(false);
                }
                // Setting i to the size ends the loop after the first match, so any later
                // duplicate ids are left alone.
                i = usersData.size();
            }
        }
        // The list is handed to every child even when no id matched and nothing changed.
        gameListFrgm.setUsersData(usersData);
        coverflowFrgm.setUsersData(usersData);
        mapGameFrgm.setUsersData(usersData);

    }
    /**
     * Refreshes the map child only while the map tab is the selected one; otherwise the call does
     * nothing.
     */
    public void refreshMap(){
        if(button_map == true){
            Log.d(TAG,"refresh");
            mapGameFrgm.refreshUser();
        }

    }

    /**
     * Hiding uses INVISIBLE, which keeps the container's space in the layout, unlike the GONE used
     * by the tab clicks. It needs setupInterface to have run so that fTwo is set.
     */
    public void setCoverVisibility(boolean visibility){
        fTwo.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }



    /**
     * Adds nothing to the base onResume; no data is reloaded on resume.
     */
    @Override
    public void onResume(){
        super.onResume();


    }

}
