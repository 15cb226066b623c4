/*
 * Lists the signed-in player's games in "Your Turn", "Their Turn" and "Finished" sections; each
 * game row opens into an overall answered/questions count and one count per category. Creating the
 * view sends the player's token to RestService.doMyScore. The success callback parses the JSON
 * into list rows plus a parallel scoreGames list, sets HomeActivity's badges and wires group taps.
 * Row controls report back through OnCustomClick. It turns the list position into a scoreGames
 * index using the yourturnJson and theirturn arrays kept from parsing. It then opens a profile,
 * pictures, chat, replay or result screen, or sends a flag, block or delete action.
 */
package com.midevia.appsl.score.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.model.Categories;
import com.midevia.appsl.score.model.Details;
import com.midevia.appsl.score.model.Game;
import com.midevia.appsl.score.model.GameCategory;
import com.midevia.appsl.score.model.GameResult;
import com.midevia.appsl.score.model.MyScoreJson;
import com.midevia.appsl.score.model.Question;
import com.midevia.appsl.score.model.ScoreGame;
import com.midevia.appsl.score.model.UserData;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.AnimatedExpandableListView;
import com.midevia.appsl.score.utils.ChildItemMyScore;
import com.midevia.appsl.score.utils.CustomExpandableListMyScore;
import com.midevia.appsl.score.utils.GroupItemMyScore;
import com.midevia.appsl.score.utils.OnCustomClickListener;
import com.midevia.appsl.score.utils.ProgressHUD;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter built in onCreateView receives this fragment as its click listener, which is how
 * taps on a row's card, pictures, chat, arrow, replay, result, flag, block and trash controls
 * reach OnCustomClick.
 */
public class MyScoreFrgm extends BaseFrgm implements OnCustomClickListener {

    private String TAG = this.getClass().getSimpleName();
    /**
     * Display rows in order, section headers included; initialiceItems fills this list in place
     * and returns it, and onCreateView replaces it with an empty list on every view creation.
     */
    List<GroupItemMyScore> items;
    private CustomExpandableListMyScore adapter;
    private AnimatedExpandableListView myScoreList;
    View view;
    /**
     * Counts completed parses: initialiceItems builds rows only while it is 0 and then increments
     * it, even when parsing stopped on a JSONException, so a second response for the same view
     * adds no rows. onCreateView sets it back to 0.
     */
    private int flatSuccess = 0;
    private PicturesFrgm picturesFrgm;
    private UserInfoFrgm userInfoFrgm;
    /**
     * Scratch holder for the icon id of the child row being built; each value is copied straight
     * into child.resourceId.
     */
    Integer resorceId;
    /**
     * One entry per game row, in the same order as the game rows in items with the headers left
     * out; OnCustomClick and the request methods index it by the position OnCustomClick computes.
     */
    List<ScoreGame> scoreGames;
    /**
     * Lets only the first answer to a result request push a result screen; cleared on view
     * creation and at the start of each result request.
     */
    private boolean isGameResultStart = false;
    /**
     * Latest result built from a view-result response; replaced by every response that parses.
     */
    private GameResult gameResult;

    private ImageView drawn;
    /**
     * Flipped on every tap of the drawer icon; both branches toggle the right drawer the same way,
     * so the flag only records whether the number of taps so far is odd.
     */
    private boolean isbutton_press;


    /**
     * Icon table indexed by a category id parsed as an int, so category_id "6" picks resorces[6].
     * Index 0 holds the icon for the "Total Matches" child that every game row starts with, and
     * entries set to 0 hold no drawable id. The 31 entries cover ids 0 to 30; a larger id throws
     * ArrayIndexOutOfBoundsException, which the JSONException handler in initialiceItems does not
     * catch.
     */
    Integer resorces[] = {R.drawable.my_score_total_matches_icon2x,
            R.drawable.you_just_got_to_icon_game2x,
            R.drawable.dream_on_icon_game2x,
            0,
            R.drawable.so_satisfying_icon_game2x,
            R.drawable.spontaenously_icon_game2x,
            R.drawable.either_or_icon_game2x,
            R.drawable.el_loco_icon_game2x,
            R.drawable.frisky_icon_game2x,
            0,
            R.drawable.sexy_is_icon_game2x,
            R.drawable.give_me_the_night_icon_game2x,
            R.drawable.have_you_ever_icon_game2x,
            0,
            R.drawable.home_run_icon_game2x,
            R.drawable.foodgasm_icon_game2x,
            R.drawable.im_feeling_icon_game2x,
            R.drawable.deep_icon_game2x,
            R.drawable.seriously_icon_game2x,
            R.drawable.must_have_icon_game2x,
            R.drawable.simply_the_best_game2x,
            R.drawable.in_my_head_game2x,
            R.drawable.sporting_tudes_game2x,
            0,
            R.drawable.vinyl_waxation_game2x,
            0,
            0,
            0,
            0,
            0,
            R.drawable.random_play_game2x};

    MyScoreJson myScoreJson = HomeActivity.getMyScoreJson();
    private ProgressHUD mProgressHUD;
    /**
     * Group position of the game expanded last, or -1 before any expand; expanding another group
     * collapses this one, so at most one game stays open.
     */
    int lastExpand = -1;
    /**
     * Section arrays kept from the latest parse. The lengths of yourturnJson and theirturn decide
     * how many headers sit above a tapped row in OnCustomClick, and the length of yourturnJson
     * also feeds the badge count.
     */
    JSONArray finished = null;
    JSONArray theirturn = null;
    JSONArray yourturnJson = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view kept from an earlier creation is detached from its old parent; the field is then
        // replaced by a fresh inflation below.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        // An InflateException is swallowed here, leaving view with its earlier value.
        try {
            view = inflater.inflate(R.layout.frgm_my_score, container, false);
        } catch (InflateException e) {
        }

        // Resetting these lets the new view parse the next score response, push a result screen
        // again and start the drawer toggle count afresh.
        flatSuccess = 0;
        isbutton_press = false;
        isGameResultStart = false;

        drawn = (ImageView) view.findViewById(R.id.tab_drawn_icon);

        drawn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isbutton_press){
                    HomeActivity.slide_me.toggleRightDrawer();
                    isbutton_press = false;
                }else {
                    HomeActivity.slide_me.toggleRightDrawer();
                    isbutton_press = true;
                }

            }
        });

        // A fresh, empty row list on each creation; together with flatSuccess at 0, each new view
        // shows only the rows from its own response.
        items = new ArrayList<GroupItemMyScore>();
        // Passing this fragment makes OnCustomClick the handler for the controls inside each row.
        adapter = new CustomExpandableListMyScore(getActivity(), this);
        myScoreList = (AnimatedExpandableListView) view.findViewById(R.id.my_score_listview);

        // Any exception while reading the player's user or starting the request is printed, and
        // the list is then left without an adapter.
        try {
            Log.d("User Id ", Player.sharedPlayer().user.getUser_id());
            doMyScore(Player.sharedPlayer().user.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Sends the token and shows a progress HUD. On success it builds the rows, badge counts and
     * group-click handling, and the list gets its adapter only inside that callback.
     */
    public void doMyScore(String token) throws JSONException, Exception {

        RequestParams params = new RequestParams();
        params.put("token", token);
        // mProgressHUD is shared by every request in this fragment, so a callback dismisses
        // whichever HUD was shown last.
        mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);
        RestService.doMyScore(params, new RequestCallback() {
            @Override
            public void onCompleteSuccess(JSONObject json) {
                // the answer may come after Home closed, when there is no activity to refresh
                if (getActivity() == null)
                    return;
                mProgressHUD.dismiss();
                try {
                    // A response with "error" true is only logged, error code "100" included; the
                    // list gets no rows or adapter and the badges are left as they were.
                    if (json != null && json.getBoolean("error")) {
                        Log.d("error", "Message--> " + json.get("message") + " code: " + json.getString("error_code"));
                        if (json.getString("error_code") != null && json.getString("error_code").equals("100")) {
                            Log.d(TAG, " " + json.get("message"));
                        }
                    } else {
                        if (json != null) {
                            // Must run before the badge count, since parsing sets yourturnJson,
                            // which the count reads.
                            adapter.setData(initialiceItems(items, json));
                            /*BADGES*/
                            JSONArray finished = json.getJSONArray("finished");
                            // The badge total is the number of your-turn games plus the finished
                            // games whose isViewed is false. With 2 your-turn games and finished
                            // isViewed values true, false, false, the total is 2 + 2 = 4, and it
                            // is sent to both the Home badge and the tab badge. The local finished
                            // array here shadows the field of the same name.
                            int unviewedCount = 0;
                            for (int i = 0; i < finished.length(); i++) {
                                if (finished.getJSONObject(i).getBoolean("isViewed") == false) {
                                    unviewedCount++;
                                }
                            }
                            ((HomeActivity) getActivity()).refreshNotificationScore(yourturnJson.length() + unviewedCount);
                            ((HomeActivity) getActivity()).refreshNotificationScoreTab(yourturnJson.length() + unviewedCount);
                               /*BADGES*/

                            myScoreList.setAdapter(adapter);
                            // Only groups with at least one child react; each tap toggles the
                            // group and swaps the arrow image inside the tapped row's view.
                            myScoreList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                                    Log.d("Child Count", "+" + adapter.getRealChildrenCount(groupPosition));

                                    if (adapter.getRealChildrenCount(groupPosition) > 0) {
                                        if (myScoreList.isGroupExpanded(groupPosition)) {
                                            myScoreList.collapseGroup(groupPosition);
                                            view.findViewById(R.id.picture_expan).setBackgroundResource(R.drawable.my_scores_non_expand_arrow);
                                        } else {
                                            myScoreList.expandGroup(groupPosition);
                                            view.findViewById(R.id.picture_expan).setBackgroundResource(R.drawable.my_scores_expand_arrow);

                                            // For example, with group 2 open, tapping group 5
                                            // expands 5, collapses 2 and stores 5. Collapsing by
                                            // tapping the open group leaves lastExpand unchanged.
                                            if (lastExpand != groupPosition && lastExpand != -1) {
                                                myScoreList.collapseGroup(lastExpand);
                                                Log.d("posicion", groupPosition + "  Lastposition" + lastExpand);
                                            }

                                            lastExpand = groupPosition;

                                        }

                                    }
                                    // Returning true marks the click as handled, so
                                    // ExpandableListView does not run its own expand or collapse
                                    // on top of the toggle above; taps on groups with no children
                                    // are consumed the same way.
                                    return true;
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {
                // The failure path only dismisses the HUD and logs; no rows are built, and unlike
                // the success path it does not check for an attached activity.
                mProgressHUD.dismiss();
                Log.d("", "Status code " + statusCode);
                Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);

            }
        });
    }


    /**
     * Builds the rows in this order: the "Your Turn" header and its games, the "Their Turn" header
     * and its games, then the "Finished" header and its games. Each header is added only when its
     * section is non-empty. Each game row gets a first child with the overall answers/questions,
     * then one child per category. A ScoreGame with the same data is appended to scoreGames in
     * step with each row.
     */
    private List<GroupItemMyScore> initialiceItems(List<GroupItemMyScore> items, JSONObject jsonObject) {
        // scoreGames is emptied on every call, before the flatSuccess check.
        scoreGames = new ArrayList<ScoreGame>();


        if (flatSuccess == 0) {
            try {

                //adding in first position: YOUR TURN
                yourturnJson = jsonObject.getJSONArray("yourturn");
                Log.d(TAG, "-----yourturnJson length:" + yourturnJson.length());

                // The header object is created up front but added only when the section has games;
                // the variable is then reused for each game row.
                GroupItemMyScore item = new GroupItemMyScore();

                if (yourturnJson.length() > 0) {
                    item.isSection = true;
                    item.name = "Your Turn";
                    item.imageUrl = null;
                    items.add(item);
                }

                for (int i = 0; i < yourturnJson.length(); i++) {

                    JSONObject rowyourturnr = yourturnJson.getJSONObject(i);

                    item = new GroupItemMyScore();

                    JSONObject user = rowyourturnr.getJSONObject("userData");
                    JSONObject detailsYourTurnr = rowyourturnr.getJSONObject("details");
                    JSONArray categoriesyourturnr = detailsYourTurnr.getJSONArray("categories");

                    JSONArray questionArray;

                    // When "game" is any value other than an array, an empty question list is used
                    // so loadGame still sets the game id.
                    if (rowyourturnr.get("game") instanceof JSONArray) {

                        questionArray = rowyourturnr.getJSONArray("game");

                    } else {

                        questionArray = new JSONArray();

                    }

                    ScoreGame scoreGame = new ScoreGame();
                    UserData userData = new UserData();
                    Details details = new Details();
                    List<Categories> categoriesList = new ArrayList<Categories>();
                    ArrayList<Question> questions = new ArrayList<Question>();
                    Game game = new Game();

                    loadUserData(userData, user);
                    scoreGame.setUserData(userData);

                    scoreGame.setGame_id(rowyourturnr.getString("game_id"));
                    scoreGame.setCategory_id(rowyourturnr.getString("category_id"));

                    // Only your-turn games get a Game with questions; the their-turn and finished
                    // loops below set none.
                    loadGame(questions, game, questionArray, rowyourturnr);
                    scoreGame.setGame(game);

                    loadDetails(details, categoriesList, detailsYourTurnr, categoriesyourturnr);
                    scoreGame.setDetails(details);

                    scoreGames.add(scoreGame);

                    // Row fields mirror the opponent's userData; exactly one of isYourTurn,
                    // isTheirTurn and isFinished is true on each game row.
                    item.name = user.getString("username");
                    item.imageUrl = user.getString("profile_image");
                    item.isSection = false;
                    item.archivements = rowyourturnr.getString("achivements");
                    item.isYourTurn = true;
                    item.isTheirTurn = false;
                    item.isFinished = false;
                    item.isMenuOpen = false;
                    item.isStar = user.getBoolean("isStar");

                    ChildItemMyScore child = new ChildItemMyScore();
                    String totalQuestion = detailsYourTurnr.getString("total_questions");
                    String totalAnswers = detailsYourTurnr.getString("total_answers");

                    // Totals come as strings: total_answers "7" and total_questions "10" give the
                    // result "7/10" and the ints 10 and 7. A non-numeric value throws
                    // NumberFormatException, which the JSONException handler does not catch.
                    resorceId = resorces[0];
                    child.title = "Total";
                    child.subtitle = "Matches";
                    child.resourceId = resorceId;
                    child.result = totalAnswers + "/" + totalQuestion;

                    child.totalQuestion = Integer.parseInt(totalQuestion);
                    child.totalAnswers = Integer.parseInt(totalAnswers);

                    item.items.add(child);

                    for (int j = 0; j < categoriesyourturnr.length(); j++) {
                        JSONObject rowCategoryyourturnr = categoriesyourturnr.getJSONObject(j);

                        child = new ChildItemMyScore();

                        totalQuestion = rowCategoryyourturnr.getString("questions");
                        totalAnswers = rowCategoryyourturnr.getString("answered");

                        // Title and subtitle come from AppController's category for this id; the
                        // icon comes from resorces at the same id, so "5" gives resorces[5].
                        GameCategory category = AppController.sharedAppController().categoryByID(rowCategoryyourturnr.getString("category_id"));

                        child.title = category.getTitle();
                        child.subtitle = category.getSubtitle();
                        resorceId = resorces[Integer.parseInt(rowCategoryyourturnr.getString("category_id"))];
                        child.resourceId = resorceId;
                        child.result = totalAnswers + "/" + totalQuestion;

                        child.totalQuestion = Integer.parseInt(totalQuestion);
                        child.totalAnswers = Integer.parseInt(totalAnswers);
                        item.items.add(child);
                    }

                    items.add(item);
                }

                // Their-turn games also record time_created on both the model and the row, and
                // carry no category id or Game.
                theirturn = jsonObject.getJSONArray("theirturn");
                item = new GroupItemMyScore();
                if (theirturn.length() > 0) {
                    item.isSection = true;
                    item.name = "Their Turn";
                    item.imageUrl = null;
                    items.add(item);
                }
                Log.d(TAG, "-----theirturn length:" + theirturn.length());
                for (int i = 0; i < theirturn.length(); i++) {

                    JSONObject theirturnItem = theirturn.getJSONObject(i);

                    JSONObject user = theirturnItem.getJSONObject("userData");
                    JSONObject detailstheirturn = theirturnItem.getJSONObject("details");
                    JSONArray categoriestheirturn = detailstheirturn.getJSONArray("categories");

                    ScoreGame scoreGame = new ScoreGame();
                    UserData userData = new UserData();
                    Details details = new Details();
                    List<Categories> categoriesList = new ArrayList<Categories>();

                    loadUserData(userData, user);
                    scoreGame.setUserData(userData);
                    scoreGame.setTime_created(theirturnItem.getString("time_created"));
                    scoreGame.setGame_id(theirturnItem.getString("game_id"));
                    loadDetails(details, categoriesList, detailstheirturn, categoriestheirturn);
                    scoreGame.setDetails(details);

                    scoreGames.add(scoreGame);

                    item = new GroupItemMyScore();

                    item.name = user.getString("username");
                    item.imageUrl = user.getString("profile_image");
                    item.isSection = false;
                    item.archivements = theirturnItem.getString("achivements");
                    item.isYourTurn = false;
                    item.timeCreated = theirturnItem.getString("time_created");
                    item.isTheirTurn = true;
                    item.isFinished = false;
                    item.isMenuOpen = false;
                    item.isStar = user.getBoolean("isStar");


                    ChildItemMyScore child = new ChildItemMyScore();
                    String totalQuestion = detailstheirturn.getString("total_questions");
                    String totalAnswers = detailstheirturn.getString("total_answers");

                    resorceId = resorces[0];
                    child.title = "Total";
                    child.subtitle = "Matches";
                    child.resourceId = resorceId;
                    child.result = totalAnswers + "/" + totalQuestion;

                    child.totalQuestion = Integer.parseInt(totalQuestion);
                    child.totalAnswers = Integer.parseInt(totalAnswers);
                    item.items.add(child);

                    for (int j = 0; j < categoriestheirturn.length(); j++) {
                        JSONObject rowCategorytheirturn = categoriestheirturn.getJSONObject(j);
                        child = new ChildItemMyScore();
                        totalQuestion = rowCategorytheirturn.getString("questions");
                        totalAnswers = rowCategorytheirturn.getString("answered");

                        // Same per-category child as in the your-turn loop, with the icon looked
                        // up before the category.
                        resorceId = resorces[Integer.parseInt(rowCategorytheirturn.getString("category_id"))];

                        GameCategory category = AppController.sharedAppController().categoryByID(rowCategorytheirturn.getString("category_id"));
                        child.title = category.getTitle();

                        child.subtitle = category.getSubtitle();
                        child.resourceId = resorceId;
                        child.result = totalAnswers + "/" + totalQuestion;

                        child.totalQuestion = Integer.parseInt(totalQuestion);
                        child.totalAnswers = Integer.parseInt(totalAnswers);
                        item.items.add(child);

                    }

                    items.add(item);

                }

                //adding in last position: Finished
                item = new GroupItemMyScore();
                // Finished games also store the category id, achievements, isViewed and score on
                // the model.
                finished = jsonObject.getJSONArray("finished");
                if (finished.length() > 0) {
                    item.isSection = true;
                    item.name = "Finished";
                    item.imageUrl = null;
                    items.add(item);
                }
                Log.d(TAG, "-----finished length:" + finished.length());

                for (int i = 0; i < finished.length(); i++) {

                    item = new GroupItemMyScore();

                    JSONObject rowFinish = finished.getJSONObject(i);

                    // Every key and value of the finished entry is logged; nothing read in this
                    // loop is used below.
                    Iterator<?> keys = rowFinish.keys();
                    Log.d(TAG, "USER");
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        Log.d(TAG, "finished------> " + key + " -> " + rowFinish.get(key));
                    }

                    JSONObject user = rowFinish.getJSONObject("userData");
                    JSONObject detailsfinish = rowFinish.getJSONObject("details");
                    JSONArray categoriesFinish = detailsfinish.getJSONArray("categories");

                    ScoreGame scoreGame = new ScoreGame();
                    UserData userData = new UserData();
                    Details details = new Details();
                    List<Categories> categoriesList = new ArrayList<Categories>();

                    loadUserData(userData, user);
                    scoreGame.setUserData(userData);
                    scoreGame.setCategory_id(rowFinish.getString("category_id"));
                    scoreGame.setAchivements(rowFinish.getString("achivements"));
                    scoreGame.setViewed(rowFinish.getBoolean("isViewed"));
                    scoreGame.setScore(rowFinish.getDouble("score"));
                    scoreGame.setGame_id(rowFinish.getString("game_id"));
                    loadDetails(details, categoriesList, detailsfinish, categoriesFinish);
                    scoreGame.setDetails(details);

                    scoreGames.add(scoreGame);


                    item.name = user.getString("username");
                    item.imageUrl = user.getString("profile_image");
                    item.isSection = false;
                    item.archivements = rowFinish.getString("achivements");
                    item.isYourTurn = false;
                    item.isTheirTurn = false;
                    item.isFinished = true;
                    item.isMenuOpen = false;
                    item.isStar = user.getBoolean("isStar");
                    // The score is read as text, parsed as a double and truncated, so "87.6" shows
                    // as 87.
                    item.score = (int) Double.parseDouble(rowFinish.getString("score"));
                    /*BADGES*/
                    if (Boolean.parseBoolean(rowFinish.getString("isViewed"))){
                        item.isViewed = true;
                    }else {
                        item.isViewed = false;
                    }

                    ChildItemMyScore child = new ChildItemMyScore();
                    String totalQuestion = detailsfinish.getString("total_questions");
                    String totalAnswers = detailsfinish.getString("total_answers");

                    resorceId = resorces[0];
                    child.title = "Total";
                    child.subtitle = "Matches";
                    child.resourceId = resorceId;
                    child.result = totalAnswers + "/" + totalQuestion;

                    child.totalQuestion = Integer.parseInt(totalQuestion);
                    child.totalAnswers = Integer.parseInt(totalAnswers);
                    item.items.add(child);

                    for (int j = 0; j < categoriesFinish.length(); j++) {
                        JSONObject rowCategory = categoriesFinish.getJSONObject(j);

                        child = new ChildItemMyScore();

                        totalQuestion = rowCategory.getString("questions");
                        totalAnswers = rowCategory.getString("answered");

                        resorceId = resorces[Integer.parseInt(rowCategory.getString("category_id"))];

                        GameCategory category = AppController.sharedAppController().categoryByID(rowCategory.getString("category_id"));

                        child.title = category.getTitle();
                        child.subtitle = category.getSubtitle();
                        child.resourceId = resorceId;
                        child.result = totalAnswers + "/" + totalQuestion;
                        child.totalQuestion = Integer.parseInt(totalQuestion);
                        child.totalAnswers = Integer.parseInt(totalAnswers);
                        item.items.add(child);
                    }

                    items.add(item);

                }
            } catch (JSONException e) {
                // A JSONException stops the whole parse: rows and games added so far stay, later
                // sections are missing, and flatSuccess is still incremented below.
                e.printStackTrace();
            }

            flatSuccess++;
        }
        // Returns the same list that was passed in, so the caller and the adapter share it.
        return items;
    }

    /**
     * Sets the game id from game_id, which must be an integer string. It then appends one Question
     * per element of questionArray to the given list and stores that list on game. Values go
     * through String.valueOf, so numbers come through as text and options of any JSON type become
     * strings.
     */
    public static void loadGame(ArrayList<Question> questions, Game game, JSONArray questionArray, JSONObject rowyourturnr) throws JSONException {

        game.setId(Integer.valueOf(rowyourturnr.getString("game_id")));

        for (int j = 0; j < questionArray.length(); j++) {
            JSONObject questionJson = questionArray.getJSONObject(j);

            Question question = new Question();
            // String.valueOf before parseInt accepts the id as either a JSON number or a numeric
            // string; 12 and "12" both give 12.
            question.setId(Integer.parseInt(String.valueOf(questionJson.get("id"))));
            question.setQuestion(String.valueOf(questionJson.get("question")));
            question.setPhrase1(String.valueOf(questionJson.get("phrase1")));
            question.setPhrase2(String.valueOf(questionJson.get("phrase2")));
            question.setPhrase3(String.valueOf(questionJson.get("phrase3")));
            JSONArray optionsArray = questionJson.getJSONArray("options");

            ArrayList<String> options = new ArrayList<>();

            for (int p = 0; p < optionsArray.length(); p++) {
                options.add(String.valueOf(optionsArray.get(p)));
            }

            question.setOptions(options);
            questions.add(question);
        }

        game.setQuestions(questions);

    }

    /**
     * Copies the overall totals and each category's id, answered count and question count into the
     * given Details, all kept as strings.
     */
    private void loadDetails(Details details, List<Categories> categoriesList, JSONObject detailsYourTurnr, JSONArray categoriesyourturnr) throws JSONException {
        details.setTotal_questions(detailsYourTurnr.getString("total_questions"));
        details.setTotal_answers(detailsYourTurnr.getString("total_answers"));

        for (int j = 0; j < categoriesyourturnr.length(); j++){
            JSONObject categorie = categoriesyourturnr.getJSONObject(j);
            Categories categories = new Categories();
            categories.setCategory_id(categorie.getString("category_id"));
            categories.setAnswered(categorie.getString("answered"));
            categories.setQuestions(categorie.getString("questions"));
            categoriesList.add(categories);

        }
        details.setCategories(categoriesList);

    }

    /**
     * Every key read with getString or getBoolean is required, so a missing one throws
     * JSONException and stops the caller's parse; only profile_image4 is optional.
     */
    public static void loadUserData(UserData userData, JSONObject user) throws JSONException {
        userData.setId(user.getString("id"));
        userData.setUsername(user.getString("username"));
        userData.setProfile_image(user.getString("profile_image"));
        userData.setProfile_image_blur(user.getString("profile_image_blur"));
        userData.setProfile_image2(user.getString("profile_image2"));
        userData.setProfile_image3(user.getString("profile_image3"));
        // When the key is absent, profile_image4 keeps whatever UserData holds by default.
        if (user.has("profile_image4")) {
            userData.setProfile_image4(user.getString("profile_image4"));
        }
        userData.setBio(user.getString("bio"));
        userData.setDesires(user.getString("desires"));
        userData.setLikes(user.getString("likes"));
        userData.setLoves(user.getString("loves"));
        userData.setWants(user.getString("wants"));
        userData.setQuickblox_id(user.getString("quickblox_id"));
        userData.setUser_id(user.getString("user_id"));
        userData.setStar(user.getBoolean("isStar"));
    }

    /**
     * Returns a fragment carrying an empty arguments bundle.
     */
    public static MyScoreFrgm newInstance() {
        MyScoreFrgm f = new MyScoreFrgm();
        f.setArguments(new Bundle());
        return f;
    }

    /**
     * The flag selects the control: 0 card, 1 pictures, 2 chat, 3 arrow, 4 GameQuestionsFrgm, 5
     * see result, 6 flag, 7 block, 8 trash. flagSection is 0 for your turn, 1 for their turn and 2
     * for finished.
     */
    @Override
    public void OnCustomClick(View aView, int position, int flag, int flagSection) {
        // list position minus the section headers above it gives the index into scoreGames
        int exactPosition = 0;
        // Example with 2 your-turn and 3 their-turn games: headers sit at positions 0, 3 and 7.
        // The their-turn row at position 4 gives 4 - 2 = 2, and the finished row at position 8
        // gives 8 - 3 = 5, the sixth entry in scoreGames. An empty section has no header, which is
        // why each case checks the lengths of the sections above it.
        switch (flagSection) {
            case 0:     //Yours turn
                exactPosition = position - 1;
                break;
            case 1:     //Their Turn
                if (yourturnJson.length() != 0) {
                    exactPosition = position - 2;
                } else {
                    exactPosition = position - 1;
                }
                break;
            case 2:     //finished
                if (yourturnJson.length() != 0 && theirturn.length() != 0) {
                    exactPosition = position - 3;
                } else if (yourturnJson.length() == 0 && theirturn.length() != 0 || yourturnJson.length() != 0 && theirturn.length() == 0) {
                    exactPosition = position - 2;
                } else if (yourturnJson.length() == 0 && theirturn.length() == 0) {
                    exactPosition = position - 1;
                }
                break;
        }


        switch (flag) {
            case 0:

                // The opponent data is copied from the stored UserData into a Users object;
                // achievements that fail to parse are ignored, leaving the Users default.
                Users user = new Users();

                user.setQuickblox_id(scoreGames.get(exactPosition).getUserData().getQuickblox_id());
                user.setUsername(scoreGames.get(exactPosition).getUserData().getUsername());
                user.setUser_id(scoreGames.get(exactPosition).getUserData().getUser_id());
                user.setProfile_image(scoreGames.get(exactPosition).getUserData().getProfile_image());
                user.setProfile_image_blur(scoreGames.get(exactPosition).getUserData().getProfile_image_blur());
                user.setProfile_image2(scoreGames.get(exactPosition).getUserData().getProfile_image2());
                user.setProfile_image3(scoreGames.get(exactPosition).getUserData().getProfile_image3());
                user.setProfile_image4(scoreGames.get(exactPosition).getUserData().getProfile_image4());
                user.setLikes(scoreGames.get(exactPosition).getUserData().getLikes());
                user.setLoves(scoreGames.get(exactPosition).getUserData().getLoves());
                user.setDesires(scoreGames.get(exactPosition).getUserData().getDesires());
                user.setWants(scoreGames.get(exactPosition).getUserData().getWants());
                user.setBio(scoreGames.get(exactPosition).getUserData().getBio());
                try {
                    user.setAchivements(Integer.parseInt(scoreGames.get(exactPosition).getAchivements()));
                } catch (Exception e) {
                }
                user.setHasPlayed(true);

                Log.d("CUSTOMCLICK", "hice click en card 0");

                userInfoFrgm = new UserInfoFrgm();
                userInfoFrgm.setUsersData(scoreGames.get(exactPosition).getUserData());

                userInfoFrgm.setUsersData(user);

                // The new screen is titled with the opponent's username.
                pushChildFragmentWithTitleAndMenu(userInfoFrgm, scoreGames.get(exactPosition).getUserData().getUsername(), true);

                break;
            case 1:
                Log.d("CUSTOMCLICK", "hice click en pictures 1");

                picturesFrgm = new PicturesFrgm();

                Users user2 = new Users();

                user2.setQuickblox_id(scoreGames.get(exactPosition).getUserData().getQuickblox_id());
                user2.setUsername(scoreGames.get(exactPosition).getUserData().getUsername());
                user2.setUser_id(scoreGames.get(exactPosition).getUserData().getUser_id());
                user2.setProfile_image(scoreGames.get(exactPosition).getUserData().getProfile_image());
                user2.setProfile_image_blur(scoreGames.get(exactPosition).getUserData().getProfile_image_blur());
                user2.setProfile_image2(scoreGames.get(exactPosition).getUserData().getProfile_image2());
                user2.setProfile_image3(scoreGames.get(exactPosition).getUserData().getProfile_image3());
                user2.setProfile_image4(scoreGames.get(exactPosition).getUserData().getProfile_image4());
                user2.setLikes(scoreGames.get(exactPosition).getUserData().getLikes());
                user2.setLoves(scoreGames.get(exactPosition).getUserData().getLoves());
                user2.setDesires(scoreGames.get(exactPosition).getUserData().getDesires());
                user2.setWants(scoreGames.get(exactPosition).getUserData().getWants());
                user2.setBio(scoreGames.get(exactPosition).getUserData().getBio());
                try {
                    user2.setAchivements(Integer.parseInt(scoreGames.get(exactPosition).getAchivements()));
                } catch (Exception e) {
                }
                user2.setHasPlayed(true);

                picturesFrgm.setUsersData(scoreGames.get(exactPosition).getUserData());

                picturesFrgm.setUsersData(user2);

                pushChildFragmentPictures(picturesFrgm, scoreGames.get(exactPosition).getUserData().getUsername(), true);

                break;
            case 2:
                Log.d("CUSTOMCLICK", "hice click en chat 2");
                // The chat tab is selected first. The opponent's quickblox id then goes into
                // MessagesFrgm's static field, and the built Users goes into the messages
                // fragment's userScore.
                getHomeActivity().selectTab(3);
                MessagesFrgm.opponentQBID = scoreGames.get(exactPosition).getUserData().getQuickblox_id();

                Users user1 = new Users();

                user1.setQuickblox_id(scoreGames.get(exactPosition).getUserData().getQuickblox_id());
                user1.setUsername(scoreGames.get(exactPosition).getUserData().getUsername());
                user1.setUser_id(scoreGames.get(exactPosition).getUserData().getUser_id());
                user1.setProfile_image(scoreGames.get(exactPosition).getUserData().getProfile_image());
                user1.setProfile_image_blur(scoreGames.get(exactPosition).getUserData().getProfile_image_blur());
                user1.setProfile_image2(scoreGames.get(exactPosition).getUserData().getProfile_image2());
                user1.setProfile_image3(scoreGames.get(exactPosition).getUserData().getProfile_image3());
                user1.setProfile_image4(scoreGames.get(exactPosition).getUserData().getProfile_image4());
                user1.setLikes(scoreGames.get(exactPosition).getUserData().getLikes());
                user1.setLoves(scoreGames.get(exactPosition).getUserData().getLoves());
                user1.setDesires(scoreGames.get(exactPosition).getUserData().getDesires());
                user1.setWants(scoreGames.get(exactPosition).getUserData().getWants());
                user1.setBio(scoreGames.get(exactPosition).getUserData().getBio());
                try{
                    user1.setAchivements(Integer.parseInt(scoreGames.get(exactPosition).getAchivements()));
                }catch (Exception e){}

                user1.setHasPlayed(true);

                ((MessagesFrgm) getHomeActivity().getmMessagesFragment()).userScore = user1;

                break;
            case 3:
                Log.d("CUSTOMCLICK", "hice click en arrow 3");
                // Unlike the group click listener, this uses the raw list position as the group.
                // It toggles only when there is more than one child, that is, more than the
                // "Total" child alone. Expanding still collapses the previously expanded group.
                if(1 < adapter.getRealChildrenCount(position)){
                    if(myScoreList.isGroupExpanded(position)){
                        myScoreList.collapseGroup(position);
                    }else{
                        myScoreList.expandGroup(position);
                        if (lastExpand != position && lastExpand != -1) {
                            myScoreList.collapseGroup(lastExpand);
                        }
                        lastExpand = position;
                    }
                }
                break;
            case 4:
                Log.d("CUSTOMCLICK", "hice click en Score Back 4");
                GameQuestionsFrgm gameQuestionsFrgm = new GameQuestionsFrgm();

                // The category id and Game come from the parsed entry; only your-turn entries
                // carry a Game, and their-turn entries carry no category id.
                GameCategory category = AppController.sharedAppController().categoryByID(scoreGames.get(exactPosition).getCategory_id());

                Game game = scoreGames.get(exactPosition).getGame();

                /////----userdata
                Users opponent = new Users();

                opponent.setQuickblox_id(scoreGames.get(exactPosition).getUserData().getQuickblox_id());
                opponent.setUsername(scoreGames.get(exactPosition).getUserData().getUsername());
                opponent.setUser_id(scoreGames.get(exactPosition).getUserData().getUser_id());
                opponent.setProfile_image(scoreGames.get(exactPosition).getUserData().getProfile_image());
                opponent.setProfile_image_blur(scoreGames.get(exactPosition).getUserData().getProfile_image_blur());
                opponent.setProfile_image2(scoreGames.get(exactPosition).getUserData().getProfile_image2());
                opponent.setProfile_image3(scoreGames.get(exactPosition).getUserData().getProfile_image3());
                opponent.setProfile_image4(scoreGames.get(exactPosition).getUserData().getProfile_image4());
                opponent.setLikes(scoreGames.get(exactPosition).getUserData().getLikes());
                opponent.setLoves(scoreGames.get(exactPosition).getUserData().getLoves());
                opponent.setDesires(scoreGames.get(exactPosition).getUserData().getDesires());
                opponent.setWants(scoreGames.get(exactPosition).getUserData().getWants());
                opponent.setBio(scoreGames.get(exactPosition).getUserData().getBio());
                opponent.setHasPlayed(true);

                gameQuestionsFrgm.userData = scoreGames.get(exactPosition).getUserData();
                gameQuestionsFrgm.category = category;
                gameQuestionsFrgm.opponent = opponent;
                gameQuestionsFrgm.game = game;
                gameQuestionsFrgm.game_id = String.valueOf(game.getId());
                // isGameFinish is set to true for every entry reached through this flag.
                gameQuestionsFrgm.isGameFinish = true;

                // Looked up again by the same id to title the pushed screen.
                GameCategory gameCategory = AppController.sharedAppController().categoryByID(scoreGames.get(exactPosition).getCategory_id());

                pushChildFragmentWithTitle(gameQuestionsFrgm, gameCategory.getTitle(), false);

                break;
            case 5:
                Log.d("CUSTOMCLICK", "hice click en See Result 5");
                try {
                    // Exceptions raised while building the request are printed; the result screen
                    // appears only from the request's callback.
                    runViewResultRequest(exactPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 6:
                Log.d("CUSTOMCLICK", "hice click en flag 6");

                try {
                    runGameActionRequest(exactPosition, "flag");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after a fixed 1000 ms whether or not the action request has finished, while
                // Home is still there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null)
                            ((HomeActivity) getActivity()).selectTab(2);

                    }
                }, 1000);

                break;
            case 7:
                Log.d("CUSTOMCLICK", "hice click en block 7");

                // Same flow as the flag case, with the action type "block" and tab 2 selected 1000
                // ms later.
                try {
                    runGameActionRequest(exactPosition, "block");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null)
                            ((HomeActivity) getActivity()).selectTab(2);

                    }
                }, 1000);

                break;
            case 8:
                Log.d("CUSTOMCLICK", "hice click en trash 8");

                // Same flow with the action type "delete"; the list itself is not changed here.
                try {
                    runGameActionRequest(exactPosition, "delete");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null)
                            ((HomeActivity) getActivity()).selectTab(2);

                    }
                }, 1000);

                break;
        }


    }

    /**
     * Sends the game id with the player's token. The success callback builds a GameResult and an
     * opponent Users from scoreGames at the same index, then pushes a GameResultFrgm titled
     * "GameResult".
     */
    public void runViewResultRequest(final int exactPosition) throws JSONException, Exception {


        RequestParams params = new RequestParams();

        params.put("game_id", scoreGames.get(exactPosition).getGame_id());
        params.put("token", Player.sharedPlayer().user.getToken());

        mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);
        // Cleared before sending, so this request's answer is allowed to push a result screen.
        isGameResultStart = false;

        RestService.doViewResultRequest(params, new RequestCallback() {
            @Override
            public void onCompleteSuccess(JSONObject jsonResponse) {
                if (getActivity() == null)
                    return;
                mProgressHUD.dismiss();
                try {
                    Log.d("MyScoreFrgm", " JSON VALUE " + jsonResponse);
                    // Error code "108" is only logged.
                    if (jsonResponse != null && jsonResponse.getBoolean("error")) {
                        if (jsonResponse.getString("error_code") != null && jsonResponse.getString("error_code").equals("108")) {
                            Log.d("MyScoreFrgm", " error runninMyScoreFrgm");
                        }
                    }
                    // Runs whenever a response arrives, whatever its "error" value. The counts
                    // must parse as int; an error response lacks them.
                    if (jsonResponse != null) {
                        gameResult = new GameResult();
                        // Values arrive as strings, so "3" gives 3; a non-numeric one throws
                        // NumberFormatException, which the JSONException handler does not catch.
                        gameResult.setMatches(Integer.valueOf(jsonResponse.getString("matches")));
                        gameResult.setAchivements(Integer.valueOf(jsonResponse.getString("achivement")));
                        gameResult.setScore(Integer.valueOf(jsonResponse.getString("score")));
                        gameResult.setMessage(jsonResponse.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // No result screen follows a JSONException, so gameResult is this game's.
                Users opponent = new Users();

                opponent.setQuickblox_id(scoreGames.get(exactPosition).getUserData().getQuickblox_id());
                opponent.setUsername(scoreGames.get(exactPosition).getUserData().getUsername());
                opponent.setUser_id(scoreGames.get(exactPosition).getUserData().getUser_id());
                opponent.setProfile_image(scoreGames.get(exactPosition).getUserData().getProfile_image());
                opponent.setProfile_image_blur(scoreGames.get(exactPosition).getUserData().getProfile_image_blur());
                opponent.setProfile_image2(scoreGames.get(exactPosition).getUserData().getProfile_image2());
                opponent.setProfile_image3(scoreGames.get(exactPosition).getUserData().getProfile_image3());
                opponent.setProfile_image4(scoreGames.get(exactPosition).getUserData().getProfile_image4());
                opponent.setLikes(scoreGames.get(exactPosition).getUserData().getLikes());
                opponent.setLoves(scoreGames.get(exactPosition).getUserData().getLoves());
                opponent.setDesires(scoreGames.get(exactPosition).getUserData().getDesires());
                opponent.setWants(scoreGames.get(exactPosition).getUserData().getWants());
                opponent.setBio(scoreGames.get(exactPosition).getUserData().getBio());
                // Unlike the click handlers, this parse is not wrapped, so an achievements value
                // that is not an integer throws here before any screen is pushed.
                opponent.setAchivements(Integer.parseInt(scoreGames.get(exactPosition).getAchivements()));
                opponent.setHasPlayed(true);

                GameCategory category = AppController.sharedAppController().categoryByID(scoreGames.get(exactPosition).getCategory_id());

                GameResultFrgm gameResultFrgm = new GameResultFrgm();

                gameResultFrgm.setGameResult(gameResult);
                gameResultFrgm.userData = scoreGames.get(exactPosition).getUserData();
                Log.d(TAG, "PROFILEIMAGE: " + scoreGames.get(exactPosition).getUserData().getProfile_image2());
                gameResultFrgm.gameCategory = category;

                gameResultFrgm.opponent = opponent;
                gameResultFrgm.profileImage = opponent.getProfile_image();
                gameResultFrgm.userName = opponent.getUsername();

                // Cleared when a result is asked for, so of answers to taps made while one is
                // still on its way only the first pushes a result screen.
                if (!isGameResultStart) {
                    isGameResultStart = true;
                    pushChildFragmentWithTitle(gameResultFrgm, "GameResult", false);
                }
            }

            @Override
            public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {
                mProgressHUD.dismiss();
                Log.d("", "Status code " + statusCode);
                Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);

            }
        });

    }

    /**
     * Sends the action type with the opponent's user id and the game id. The response is only
     * logged, and navigation afterwards is left to the delayed tab switch in OnCustomClick.
     */
    public void runGameActionRequest(int exactPosition, String type) throws JSONException, Exception {


        RequestParams params = new RequestParams();

        params.put("user_id", Player.sharedPlayer().user.getToken());
        params.put("user_id_action", scoreGames.get(exactPosition).getUserData().getUser_id());
        params.put("game_id", scoreGames.get(exactPosition).getGame_id());
        params.put("type", type);

        mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);

        RestService.doGameActionRequest(params, new RequestCallback() {
            @Override
            public void onCompleteSuccess(JSONObject jsonResponse) {
                // This callback dismisses the HUD without checking for an attached activity.
                mProgressHUD.dismiss();
                try {
                    Log.d("MyScoreFrgm", " JSON VALUE " + jsonResponse);
                    // Error code "109" is only logged; no other error handling follows.
                    if (jsonResponse != null && jsonResponse.getBoolean("error")) {
                        if (jsonResponse.getString("error_code") != null && jsonResponse.getString("error_code").equals("109")) {
                            Log.d("MyScoreFrgm", " error runninMyScoreFrgm");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {
                mProgressHUD.dismiss();
                Log.d("", "Status code " + statusCode);
                Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);

            }
        });

    }
}
