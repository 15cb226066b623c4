/*
 * Lists game categories for a chosen opponent and, when a row is tapped, asks the server to create
 * a game in that category, then opens a GameQuestionsFrgm with the parsed game. For a star
 * opponent, the list is a first row holding a new GameCategory followed by copies of the shared
 * categories that match the star's category list with status true. For anyone else, every shared
 * category is listed, purchased ones first, each with status set to true. The opponent field must
 * be set before the view is built, because setupInterface reads it. A tap sets flagClick and sends
 * one of two requests, chosen by whether the opponent is a star; each callback clears the flag and
 * dismisses the progress HUD once it has either opened a game or given up.
 */
package com.midevia.appsl.score.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.Game;
import com.midevia.appsl.score.model.GameCategory;
import com.midevia.appsl.score.model.Question;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.CustomListCategories;
import com.midevia.appsl.score.utils.EntryItemsCategories;
import com.midevia.appsl.score.utils.Item;
import com.midevia.appsl.score.utils.ProgressHUD;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCategoryFrgm extends BaseFrgm implements AdapterView.OnItemClickListener {

    /**
     * Kept across onCreateView calls so an earlier view can be detached before a new one is
     * inflated.
     */
    View view;
    private ProgressHUD mProgressHUD;

    /**
     * Set by the caller before the fragment is shown, as UserInfoFrgm does; setupInterface and
     * both requests read it.
     */
    public Users opponent;

    private FrameLayout backgroundView;
    /**
     * Guards against a second tap starting a second game while a request is pending. It is set on
     * the first accepted tap and cleared once the response or failure arrives, or when an unpurchased
     * category or a star category with status false is tapped.
     */
    private boolean flagClick = false;
    /**
     * Set on an accepted tap and read later by the request callbacks for the pushed fragment and
     * its title, so it must stay unchanged while a request is pending, which flagClick ensures.
     */
    private GameCategory currentCategory;

    public ArrayList<GameCategory> gameCategories;

    private CustomListCategories adapter;
    /**
     * Rows for the list adapter, rebuilt by setupInterface; row positions in onItemClick index
     * into this list.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    Integer[] resourceId = {R.drawable.my_score_total_matches_icon2x, R.drawable.you_just_got_to_icon_game2x,
            R.drawable.dream_on_icon_game2x, 0, R.drawable.so_satisfying_icon_game2x, R.drawable.spontaenously_icon_game2x,
            R.drawable.either_or_icon_game2x, R.drawable.el_loco_icon_game2x, R.drawable.frisky_icon_game2x, 0,
            R.drawable.sexy_is_icon_game2x, R.drawable.give_me_the_night_icon_game2x, R.drawable.have_you_ever_icon_game2x, 0,
            R.drawable.home_run_icon_game2x, R.drawable.foodgasm_icon_game2x, R.drawable.im_feeling_icon_game2x,
            R.drawable.deep_icon_game2x, R.drawable.seriously_icon_game2x, R.drawable.must_have_icon_game2x,
            R.drawable.simply_the_best_game2x, R.drawable.in_my_head_game2x, R.drawable.sporting_tudes_game2x, 0,
            R.drawable.vinyl_waxation_game2x, 0, 0, 0, 0, 0, R.drawable.random_play_game2x};




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from an earlier creation is removed from its old parent; a new layout is then
        // inflated anyway.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        try {

            // An InflateException is swallowed and view keeps its previous value, which is null on
            // the first creation.
            view = inflater.inflate(R.layout.frgm_select_category, container, false);

        } catch (InflateException e) {

        }

        // Needs opponent already set and view non-null, since it reads both straight away.
        setupInterface();
        return view;
    }

    private void setupInterface() {

        backgroundView = (FrameLayout) view.findViewById(R.id.selectCategoryBackground);
        // Setting a listener makes the background clickable, so it takes touches that would
        // otherwise reach views behind this fragment; the listener itself does nothing.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // A view built again lists the categories anew, not after the rows it had.
        items.clear();

        // Star opponents see only their own categories, in the order of the star's list; others
        // see the whole shared list.
        if (opponent.isStar()) {

            ArrayList<GameCategory> clonedCategories = new ArrayList<GameCategory>();



            // Each shared category is cloned so the setStatus and setPurchased calls below change
            // copies, not the objects in AppController. A category whose clone throws is silently
            // left out of the list.
            for (GameCategory category : AppController.sharedAppController().gameCategories) {
                try {
                    clonedCategories.add((GameCategory) category.clone());
                }  catch (Exception ex) {}
            }

            // The first row wraps a freshly built GameCategory, not one taken from the shared
            // list.
            items.add(new EntryItemsCategories(new GameCategory()));

            // The outer loop runs over the star's categories and the inner loop scans the clones
            // for the same id, so the order of rows follows the star's list. Example: star list [B
            // status true, A status false] and clones [A, B] give rows [new category, B]; A is
            // still marked purchased but not added. A star list naming one id twice adds that
            // clone twice.
            for (int j = 0; j < opponent.getStarCategories().size(); j++) {
                for (GameCategory category : clonedCategories) {


                    if (opponent.getStarCategories().get(j).getId().equals(category.getId())) {

                        // Status comes from the star's own entry; purchased is forced to true so
                        // onItemClick accepts the tap.
                        category.setStatus(opponent.getStarCategories().get(j).isStatus());
                        category.setPurchased(true);
                        if (category.isStatus()) {
                            items.add(new EntryItemsCategories(category));
                        }
                    }
                }
            }



        } else {

            // Two passes over the shared list put purchased categories first and unpurchased ones
            // after, each group in shared-list order. Example: [A unpurchased, B purchased, C
            // purchased] gives rows [B, C, A].
            for (GameCategory category :AppController.sharedAppController().gameCategories) {

                if (category.isPurchased()) {

                    // Unlike the star branch, this changes the shared AppController objects
                    // themselves, not copies.
                    category.setStatus(true);
                    String title = category.getTitle();
                    Log.d("CATEGORIES FRGM", "CATEGORY "+category.isPurchased()+" sub "+category.getSubtitle() + " title " + title);

                    items.add(new EntryItemsCategories(category));

                }

            }

            // Second pass adds the categories the first pass skipped.
            for (GameCategory category :AppController.sharedAppController().gameCategories) {

                if (!category.isPurchased()) {

                    category.setStatus(true);
                    String title = category.getTitle();

                    Log.d("CATEGORIES FRGM", "CATEGORY "+category.isPurchased()+" sub "+category.getSubtitle() + " title " + title);

                    items.add(new EntryItemsCategories(category));

                }
            }
        }

        adapter = new CustomListCategories(getActivity(), items);
        // Tells the adapter which of the two list layouts above it is showing.
        adapter.setStar(opponent.isStar());
        ListView categoriesList = (ListView) view.findViewById(R.id.select_categories_list_view);
        categoriesList.setAdapter(adapter);
        categoriesList.setClickable(true);
        // Taps on rows go to onItemClick in this fragment.
        categoriesList.setOnItemClickListener(this);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // While a create request is pending, further taps are ignored entirely.
        if (!flagClick) {

            flagClick = true;
            // Every row in items is an EntryItemsCategories, so the cast holds for any position in
            // the list.
            EntryItemsCategories entry = (EntryItemsCategories) adapter.getItemAtPosition(position);
            GameCategory selectedCategory = entry.getCategory();

            // Tapping an unpurchased category does nothing except release the guard.
            if (selectedCategory.isPurchased()) {

                currentCategory = selectedCategory;

                Log.d("----------------CORRENT:", currentCategory.getTitle());

                // A star opponent needs the tapped category to have status true; any other
                // opponent goes to the regular request; a star category with status false releases
                // the guard.
                if (opponent.isStar() && currentCategory.isStatus()) {

                    try {
                        runCreateGameStarRequest(Player.sharedPlayer().user.getToken(), opponent.getUser_id(), selectedCategory.getId());
                    } catch (Exception ex) { }

                } else if (!opponent.isStar()){

                    try {
                        runCreateGameRequest(Player.sharedPlayer().user.getToken(), opponent.getUser_id(), selectedCategory.getId());
                    } catch (Exception ex) { }


                } else {
                    flagClick = false;
                }
            } else {
                flagClick = false;
            }
        }
    }





    /**
     * Creates a game against a regular user. The progress HUD is shown before sending and is
     * dismissed when the answer or failure arrives.
     */
    public  void runCreateGameRequest(String token, String userInvitedID, String categoryID)
            throws JSONException,Exception {



        final RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("user_invited_id", userInvitedID);
        params.put("category_id", categoryID);


        // Shown before sending so either callback can dismiss it. The same mProgressHUD field is
        // used by the star request, which is safe only because flagClick lets one request run at a
        // time.
        mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);

        RestService.doCreateGameRequest(
                params,
                new RequestCallback() {
                    public void onCompleteSuccess(JSONObject json) {


                        try {
                            // A body with error true opens no game. Only error code "400" is
                            // logged, and a missing error_code makes getString throw, which is
                            // caught below; either way the trailing check releases the guard.
                            if ((json!=null) && json.getBoolean("error")) {
                                if (json.getString("error_code")!=null && json.getString("error_code").equals("400")) {
                                    Log.d("MatchMakerFrgm", " error runningmatchrequest");

                                }
                            } else if (json != null) {

                                // Any key read with get or getJSONObject that is missing throws
                                // JSONException, which skips the rest and releases the guard.
                                JSONObject gameJson = json.getJSONObject("game");

                                Game gameFromJson = new Game();
                                // Going through String.valueOf before parseInt accepts the id
                                // either as a JSON number or as a numeric string, so 42 and "42"
                                // both give 42.
                                gameFromJson.setId(Integer.parseInt(String.valueOf(gameJson.get("id"))));
                                Log.d("SELECT CATEGORY", "game id "+gameFromJson.getId());
                                gameFromJson.setTitle(String.valueOf(gameJson.get("title")));
                                gameFromJson.setSubtitle(String.valueOf(gameJson.get("subtitle")));
                                gameFromJson.setCommercial(false);
                                gameFromJson.setPosition(Integer.parseInt(String.valueOf(gameJson.get("position"))));
                                // opt returns null for a missing key, String.valueOf turns that
                                // into "null", and parseBoolean gives false; so a missing
                                // "purchased" counts as false instead of failing the parse.
                                gameFromJson.setPurchased(Boolean.parseBoolean(String.valueOf(gameJson.opt("purchased"))));

                                // Each question carries an id, its text, three phrases and a list
                                // of options.
                                JSONArray questionArray = gameJson.getJSONArray("questions");
                                ArrayList<Question> questions = new ArrayList<Question>();

                                for (int i = 0; i < questionArray.length(); i++) {

                                    JSONObject questionJson = questionArray.getJSONObject(i);

                                    Question question = new Question();
                                    question.setId(Integer.parseInt(String.valueOf(questionJson.get("id"))));
                                    question.setQuestion(String.valueOf(questionJson.get("question")));
                                    question.setPhrase1(String.valueOf(questionJson.get("phrase1")));
                                    question.setPhrase2(String.valueOf(questionJson.get("phrase2")));
                                    question.setPhrase3(String.valueOf(questionJson.get("phrase3")));

                                    JSONArray optionsArray = questionJson.getJSONArray("options");
                                    ArrayList<String> options = new ArrayList<String>();

                                    for (int j = 0; j<optionsArray.length(); j++) {
                                        // Each option is stored as its string form, so a numeric
                                        // option 3 becomes "3".
                                        options.add(String.valueOf(optionsArray.get(j)));
                                    }

                                    question.setOptions(options);

                                    questions.add(question);
                                }

                                gameFromJson.setQuestions(questions);

                                // The new fragment gets the tapped category, the opponent and the
                                // parsed game.
                                GameQuestionsFrgm gameQuestionsFrgm = new GameQuestionsFrgm();

                                gameQuestionsFrgm.category = currentCategory;
                                gameQuestionsFrgm.opponent = opponent;
                                gameQuestionsFrgm.game = gameFromJson;


                                // This id comes from the top level of the response, not from the
                                // game object's own "id".
                                gameQuestionsFrgm.game_id  = json.getString("game_id");
                                Log.d("SELECTEDCATEGORY", "RECEIVED ID ="+json.getString("game_id"));
                                // The guard is cleared here, after the push, so the trailing check
                                // below sees false and does not dismiss the HUD a second time.
                                pushChildFragmentWithTitle(gameQuestionsFrgm,currentCategory.getTitle(),false);
                                flagClick = false;
                                mProgressHUD.dismiss();


                            }
                        } catch (JSONException e) {
                            // The stack trace is printed and control falls through to the trailing
                            // check, which releases the guard.
                            e.printStackTrace();
                        }
                        // An error, no body or a body that does not parse opened no game: the
                        // user may tap again.
                        if (flagClick) {
                            flagClick = false;
                            mProgressHUD.dismiss();
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {
                        // Any transport or HTTP failure releases the guard and hides the HUD so
                        // the user can tap again.
                        flagClick = false;
                        mProgressHUD.dismiss();
                        Log.d("", "Status code " + String.valueOf(statusCode));
                        Log.w("",
                                "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received",
                                throwable);
                    }
                });

    }

    /**
     * Same flow as runCreateGameRequest, but the opponent is sent as star_id and the call goes to
     * the star endpoint. Here the HUD is shown before the parameters are built.
     */
    public  void runCreateGameStarRequest(String token, String userInvitedID, String categoryID)
            throws JSONException,Exception {


        mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);

        final RequestParams params = new RequestParams();
        params.put("token", token);
        // The star's user id travels under star_id instead of user_invited_id.
        params.put("star_id", userInvitedID);
        params.put("category_id", categoryID);


        RestService.doCreateGameStarRequest(
                params,
                new RequestCallback() {
                    public void onCompleteSuccess(JSONObject json) {


                        try {
                            // As in the regular request, an error body opens no game, and the
                            // trailing check releases the guard.
                            if ((json!=null) && json.getBoolean("error")) {
                                if (json.getString("error_code")!=null && json.getString("error_code").equals("400")) {
                                    Log.d("MatchMakerFrgm", " error runningmatchrequest");

                                }
                            } else if (json != null) {

                                JSONObject gameJson = json.getJSONObject("game");

                                Game gameFromJson = new Game();
                                gameFromJson.setId(Integer.parseInt(String.valueOf(gameJson.get("id"))));
                                Log.d("SELECT CATEGORY", "game id "+gameFromJson.getId());
                                gameFromJson.setTitle(String.valueOf(gameJson.get("title")));
                                gameFromJson.setSubtitle(String.valueOf(gameJson.get("subtitle")));
                                gameFromJson.setCommercial(false);
                                // Unlike the regular request, get is used here, so a missing
                                // "purchased" throws JSONException and aborts the parse; no
                                // position is read either.
                                gameFromJson.setPurchased(Boolean.parseBoolean(String.valueOf(gameJson.get("purchased"))));

                                JSONArray questionArray = gameJson.getJSONArray("questions");
                                ArrayList<Question> questions = new ArrayList<Question>();

                                for (int i = 0; i < questionArray.length(); i++) {

                                    JSONObject questionJson = questionArray.getJSONObject(i);

                                    Question question = new Question();
                                    // The id is parsed through its string form, so it can be
                                    // either a JSON number or a numeric string.
                                    question.setId(Integer.parseInt(String.valueOf(questionJson.get("id"))));
                                    question.setQuestion(String.valueOf(questionJson.get("question")));
                                    question.setPhrase1(String.valueOf(questionJson.get("phrase1")));
                                    question.setPhrase2(String.valueOf(questionJson.get("phrase2")));
                                    question.setPhrase3(String.valueOf(questionJson.get("phrase3")));

                                    JSONArray optionsArray = questionJson.getJSONArray("options");
                                    ArrayList<String> options = new ArrayList<String>();

                                    for (int j = 0; j<optionsArray.length(); j++) {

                                        // Each option is stored as its string form.
                                        options.add(String.valueOf(optionsArray.get(j)));

                                    }

                                    question.setOptions(options);

                                    questions.add(question);
                                }

                                gameFromJson.setQuestions(questions);

                                GameQuestionsFrgm gameQuestionsFrgm = new GameQuestionsFrgm();

                                gameQuestionsFrgm.category = currentCategory;
                                gameQuestionsFrgm.opponent = opponent;
                                gameQuestionsFrgm.game = gameFromJson;

                                // The id passed on is the top-level "game_id", not the game
                                // object's "id".
                                gameQuestionsFrgm.game_id  = json.getString("game_id");
                                Log.d("SELECTEDCATEGORY", "RECEIVED ID ="+json.getString("game_id"));
                                // The guard is cleared after the push, so the trailing check below
                                // does not dismiss the HUD twice.
                                pushChildFragmentWithTitle(gameQuestionsFrgm,currentCategory.getTitle(),false);
                                flagClick = false;
                                mProgressHUD.dismiss();


                            }
                        } catch (JSONException e) {
                            // A parse failure falls through to the trailing check, which allows
                            // another tap.
                            e.printStackTrace();
                        }
                        // An error, no body or a body that does not parse opened no game: the
                        // user may tap again.
                        if (flagClick) {
                            flagClick = false;
                            mProgressHUD.dismiss();
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {
                        // Releases the guard and hides the HUD, so a failed star request can be
                        // tried again.
                        flagClick = false;
                        mProgressHUD.dismiss();
                        Log.d("", "Status code " + String.valueOf(statusCode));
                        Log.w("",
                                "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received",
                                throwable);
                    }
                });

    }

}
