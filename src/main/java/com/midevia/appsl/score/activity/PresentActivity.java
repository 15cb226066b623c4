/*
 * Shows a nine-page swipeable introduction with a single login button and carries a Facebook login
 * through to the app's own sign-up service. Once the user is off the first page, the button closes
 * any open Facebook session and triggers the hidden LoginButton. The session callback then fetches
 * the Facebook profile and posts its token, email, id and device token to the sign-up endpoint. A
 * success response fills the shared Player and AppController with the user, game categories and
 * phrases and opens the home screen, while the not-registered code sends the profile to
 * registration. A full-screen splash image covers the screen while these requests run and is
 * hidden on the error and failure paths.
 */
package com.midevia.appsl.score.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.fragment.PresentEightFgrm;
import com.midevia.appsl.score.fragment.PresentFiveFgrm;
import com.midevia.appsl.score.fragment.PresentFourdFgrm;
import com.midevia.appsl.score.fragment.PresentNineFgrm;
import com.midevia.appsl.score.fragment.PresentOneFrgm;
import com.midevia.appsl.score.fragment.PresentSevenFgrm;
import com.midevia.appsl.score.fragment.PresentSixFgrm;
import com.midevia.appsl.score.fragment.PresentThreeFgrm;
import com.midevia.appsl.score.fragment.PresentTwoFgrm;
import com.midevia.appsl.score.model.GameCategory;
import com.midevia.appsl.score.model.Phrase;
import com.midevia.appsl.score.model.UserData;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.CirclePageIndicator;
import com.midevia.appsl.score.utils.MyFragmentPagerAdapter;
import com.midevia.appsl.score.utils.Utils;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresentActivity extends BaseActivity {

    /**
     * Gates only the verbose lifecycle logs; the other Log calls run regardless.
     */
    private boolean D = false;
    private static final String PERMISSION = "public_profile,email,user_birthday,user_photos";
    private LoginButton loginButton;
    private ViewPager pager = null;
    private MyFragmentPagerAdapter pagerAdapter;
    CirclePageIndicator titleIndicator;
    private ImageView fakeSplashImage;
    ImageView facebook;
    /**
     * Set when the session reports OPENING. A later state change triggers the profile request only
     * while this is true and the activity is resumed. Nothing in this class sets it back to false.
     */
    private boolean openingSession = false;
    private UiLifecycleHelper uiHelper;
    private static final String TAG = "PresentActivity";
    private ImageView loginWithFace;
    /**
     * True while the pager shows page 0, and it decides whether a tap on the button advances the
     * pager or starts the Facebook login.
     */
    private boolean presentOne = true;
    /**
     * Profile from the latest profile request, kept so the sign-up callback can pass it to
     * registration.
     */
    private GraphUser graphUser;
    /**
     * Set by the button click, by onResumeFragments and by the CLICK_PRESSED extra of an activity
     * result; in this class it is only read in a debug log.
     */
    private boolean onClikPressed;
    private static final Uri M_FACEBOOK_URL = Uri.parse("http://m.facebook.com");
    /**
     * True between onResume (or onResumeFragments) and onPause. Session changes that arrive
     * outside that window take a different branch in onSessionStateChange.
     */
    private boolean isResumed = false;
    /**
     * Session callback handed to UiLifecycleHelper; it only forwards each change to
     * onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {

        @Override
        public void call(Session session, SessionState state, Exception exception) {
            Log.d(TAG, "call on session state change");
            onSessionStateChange(session, state, exception);
        }

    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks in the shared controller that the intro screen has been created.
        AppController.sharedAppController().presentLoaded = true;
        setContentView(R.layout.activity_present);
        // Keeps the screen on and hides the status bar for the whole intro.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        pager = (ViewPager) findViewById(R.id.login_pager);
        titleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // Pages are added in display order, so index 0 is PresentOneFrgm and index 8 is the last
        // page. The page listener and the click handler rely on index 0 being the first intro
        // page.
        PresentOneFrgm presentOneFrgm = PresentOneFrgm.newInstance();
        pagerAdapter.addFragment(presentOneFrgm);
        pagerAdapter.addFragment(PresentTwoFgrm.newInstance());
        pagerAdapter.addFragment(PresentThreeFgrm.newInstance());
        pagerAdapter.addFragment(PresentFourdFgrm.newInstance());
        pagerAdapter.addFragment(PresentFiveFgrm.newInstance());
        pagerAdapter.addFragment(PresentSixFgrm.newInstance());
        pagerAdapter.addFragment(PresentSevenFgrm.newInstance());
        pagerAdapter.addFragment(PresentEightFgrm.newInstance());
        pagerAdapter.addFragment(PresentNineFgrm.newInstance());

        pager.setAdapter(pagerAdapter);
        titleIndicator.setViewPager(pager);
        fakeSplashImage = (ImageView) findViewById(R.id.fakeSplashImages);

        loginWithFace = (ImageView) findViewById(R.id.loginWithFace);
        // The first page starts with the green button image, and the page listener swaps the image
        // as pages change.
        loginWithFace.setBackgroundResource(R.drawable.login_green_button2x);
        loginButton = (LoginButton) findViewById(R.id.login_facebook);
        // The hidden LoginButton performs the real Facebook login with these read permissions; the
        // visible image only triggers it.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday", "user_photos"));

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int thePageNum) {
                titleIndicator.setCurrentItem(thePageNum);
                Log.d("Page", "page selected " + thePageNum);
                // For example, swiping from page 0 to page 3 sets presentOne to false and shows
                // the Facebook button image. Returning to page 0 restores the green image and sets
                // presentOne back to true.
                if (thePageNum == 0) {
                    getLoginWithFace().setBackgroundResource(R.drawable.login_green_button2x);
                    presentOne = true;
                } else {
                    presentOne = false;
                    getLoginWithFace().setBackgroundResource(R.drawable.fb_login_button2x);

                }
            }
        });

        loginWithFace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On any page after the first, a tap closes an already open session and clears its
                // token so the LoginButton starts a fresh login. It also shows the splash to cover
                // the login flow.
                if (!presentOne) {
                    onClikPressed = true;
                    Session session = Session.getActiveSession();
                    if (session.isOpened()) {
                        session.closeAndClearTokenInformation();
                    }
                    fakeSplashImage.setVisibility(View.VISIBLE);
                    loginButton.callOnClick();
                } else {
                    // On the first page the tap only moves the pager to page 1 with animation,
                    // which in turn fires onPageSelected.
                    pager.setCurrentItem(1, true);
                }
            }
        });

        // The helper is created here and receives each lifecycle call below, so it can track the
        // active session and deliver state changes to callback.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
    }

    /**
     * Handles Facebook session changes in three cases. OPENING only records that a login is
     * underway. Any later state that arrives while the activity is resumed and after an OPENING
     * pops every back-stack entry, and it requests the profile if the session is open. An OPENED
     * state that arrives in any other situation is closed at once and its token cleared, so it
     * never reaches the profile request.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {

        if (D) {
            Log.d(TAG, "--onSessionStateChange is ressumed " + isResumed + " onClickPressed " + onClikPressed);
        }
        Log.d(TAG, "session state " + state + " /" + session.toString());
        if (state == SessionState.OPENING) {
            openingSession = true;
        } else if (isResumed && openingSession) {
            FragmentManager manager = getSupportFragmentManager();
            int backStackSize = manager.getBackStackEntryCount();
            // The entry count is read once and popBackStack is called that many times. Each call
            // is queued rather than run at once, so the count does not shrink during the loop.
            for (int i = 0; i < backStackSize; i++) {
                manager.popBackStack();
            }
            if (state.isOpened()) {
                Log.d(TAG, "SESSION STATE OPENED!!");
                makeMeRequest(session);
            }
        } else if (state == SessionState.OPENED) {
            Session.getActiveSession().closeAndClearTokenInformation();
            Log.d(TAG, " isresumed is on false state");
        }
    }

    @Override public void onResume() {
        if (D) {
            Log.d(TAG, "--onResume");
        }
        super.onResume();
        isResumed = true;
        uiHelper.onResume();
    }

    @Override public void onPause() {
        if (D) {
            Log.d(TAG, "--onPause");
        }
        isResumed = false;
        super.onPause();
        uiHelper.onPause();
    }

    /**
     * The result of the Facebook login screen arrives here. The pager is reset to page 0, which
     * restores the first-page button, and the result is passed to uiHelper, which completes the
     * login and fires the session callback. The CLICK_PRESSED extra defaults to false when it is
     * absent.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "----- onActivityResult CLICK PRESSED " + data.getExtras().getBoolean("CLICK_PRESSED"));
        super.onActivityResult(requestCode, resultCode, data);
        pager.setCurrentItem(0);
        onClikPressed = data.getBooleanExtra("CLICK_PRESSED", false);
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override protected void onSaveInstanceState(Bundle bundle) {
        if (D) {
            Log.d(TAG, "--onSaveInstanceState");
        }
        super.onSaveInstanceState(bundle);
        uiHelper.onSaveInstanceState(bundle);
    }

    @Override protected void onResumeFragments() {
        if (D) {
            Log.d(TAG, "--onResumeFragments");
        }
        super.onResumeFragments();
        isResumed = true;
        // Resuming fragments counts as resumed for onSessionStateChange, and it also sets
        // onClikPressed.
        onClikPressed = true;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.present, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the splash and asks Facebook asynchronously for the current user's profile. The
     * callback ignores the user if a different session has become active since the request;
     * otherwise it signs up with the profile. A response error is checked apart from that session
     * test, so it still hides the splash even when the session has changed.
     */
    private void makeMeRequest(final Session session) {
        fakeSplashImage.setVisibility(View.VISIBLE);
        Log.d(TAG, "request user data from facebook profile");
        Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {

            @Override
            public void onCompleted(GraphUser user, Response response) {

                if (session == Session.getActiveSession()) {
                    if (user != null) {
                        Log.d(TAG, "user data from facebook profile with birthDay  " + buildUserInfoDisplay(user));
                        try {
                            graphUser = user;
                            Log.d("dd2-----", "DEVICE_TOKEN " + AppController.sharedAppController().device_token);
                            String email = null;
                            if (user.getProperty("email") == null) {
                                email = user.getId() + "@users.example";

                            } else {
                                email = user.getProperty("email").toString();
                            }
                            doSignUp(session.getAccessToken(), email, user.getId(), AppController.sharedAppController().device_token);
                        } catch (JSONException je) {
                            Log.e(TAG, "Error in SIGN UP", je);
                            fakeSplashImage.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Log.e(TAG, "Error in SIGN UP", e);
                            fakeSplashImage.setVisibility(View.GONE);
                        }
                    }
                }
                if (response.getError() != null) {
                    Log.d(TAG, "Error facebook request ME");
                    handleError(response.getError());
                    fakeSplashImage.setVisibility(View.GONE);
                }
            }
        });
        request.executeAsync();
        Log.d(TAG, "fin request user data from facebook profile");
    }


    /**
     * Posts the Facebook token, email, Facebook id and device token to the sign-up service. An
     * error true with error_code "100" means the user is not registered and leads to registration
     * with the stored graphUser. Any other error hides the splash. Otherwise the body must hold
     * user, categories, phrases, phrases_stars and firstTimeStar, which are stored before home
     * opens. When json is null, neither branch runs and the splash keeps its state.
     */
    public void doSignUp(final String accesToken, final String email, final String facebookId, String device_token) throws Exception {
        final RequestParams params = new RequestParams();
        params.put("social_token", accesToken);
        params.put("email", email);
        params.put("facebook_id", facebookId);
        params.put("device_token", device_token);

        RestService.doSignUp(params, new RequestCallback() {

            @Override public void onCompleteSuccess(JSONObject json) {
                try {
                    if (json != null && json.getBoolean("error")) {
                        Log.d("error", "Message--> " + json.get("message") + " code: " + json.getString("error_code"));
                        if (json.getString("error_code") != null && json.getString("error_code").equals("100")) {
                            Log.d(TAG, "user is not registered !!! signup result " + json.get("message"));
                            goToRegistrationActivity(graphUser, accesToken);
                        } else {
                            fakeSplashImage.setVisibility(View.GONE);
                        }
                    } else if (json != null) {
                        JSONObject user = json.getJSONObject("user");
                        // The player and the logged-in flag are set before the lists are parsed. A
                        // JSONException from a later key therefore leaves them set while the
                        // splash is hidden.
                        setPlayer(user);
                        UserData userData = Player.sharedPlayer().user;
                        runQBSessionRequest(userData.getQuickblox_id(), userData.getQuickBloxUserName(), userData.getFacebook_id());
                        // Persists the login details, including the server's user id and token
                        // taken from the player that was just stored.
                        Utils.setLoggedInScore(PresentActivity.this, accesToken, email, facebookId, Player.sharedPlayer().user.getUser_id(), Player.sharedPlayer().user.getToken());
                        AppController.sharedAppController().setLoggedIn(true);
                        //GET CATEGORIES
                        ArrayList<GameCategory> categsArray = new ArrayList<GameCategory>();
                        JSONArray categories = json.getJSONArray("categories");
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject c = categories.getJSONObject(i);
                            GameCategory category = new GameCategory();
                            category.setId(c.getString("id"));
                            category.setTitle(c.getString("title"));
                            category.setSubtitle(c.getString("subtitle"));
                            // Any isCommercial string other than "0" marks the category as
                            // commercial, so "1" and "2" both give true.
                            category.setCommercial(!c.getString("isCommercial").equals("0"));
                            category.setPosition(c.getInt("position"));
                            category.setPrice(c.getString("price"));
                            category.setPurchased(c.getBoolean("purchased"));
                            categsArray.add(category);
                        }
                        AppController.sharedAppController().gameCategories = categsArray;

                        ArrayList<Phrase> phrasesArray = new ArrayList<Phrase>();
                        JSONArray phrases = json.getJSONArray("phrases");
                        for (int i = 0; i < phrases.length(); i++) {
                            JSONObject p = phrases.getJSONObject(i);
                            Phrase phrase = new Phrase();
                            phrase.setId(p.getString("id"));
                            phrase.setTitle(p.getString("title"));
                            phrase.setScore(p.getString("score"));
                            phrasesArray.add(phrase);
                        }
                        AppController.sharedAppController().gamePhrases = phrasesArray;

                        // Star phrases use the same three keys as normal phrases but are kept in a
                        // separate list.
                        ArrayList<Phrase> starphrasesArray = new ArrayList<Phrase>();
                        JSONArray starphrases = json.getJSONArray("phrases_stars");
                        for (int i = 0; i < starphrases.length(); i++) {
                            JSONObject p = starphrases.getJSONObject(i);
                            Phrase starphrase = new Phrase();
                            starphrase.setId(p.getString("id"));
                            starphrase.setTitle(p.getString("title"));
                            starphrase.setScore(p.getString("score"));
                            starphrasesArray.add(starphrase);
                        }
                        AppController.sharedAppController().starGamePhrases = starphrasesArray;
                        AppController.sharedAppController().firstTimeStar = json.getBoolean("firstTimeStar");
                        goToHomeActivity();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fakeSplashImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int statusCode, Throwable throwable, JSONObject jsonObject) {
                Log.d("", "Status code " + statusCode);
                Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                fakeSplashImage.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Copies the server's user object into a new UserData and hands it to the shared Player. Every
     * key is read with getString, which throws JSONException when a key is missing. The throw
     * happens before Player is called, so a partly filled user is not passed on.
     */
    public static void setPlayer(JSONObject user) throws JSONException {
        UserData userData = new UserData();
        userData.setId(user.getString("id"));
        userData.setUsername(user.getString("username"));
        userData.setEmail(user.getString("email"));
        userData.setName(user.getString("name"));
        userData.setGender(user.getString("gender"));
        userData.setSex_preference(user.getString("sex_preference"));
        userData.setProfile_image(user.getString("profile_image"));
        userData.setProfile_image_blur(user.getString("profile_image_blur"));
        userData.setFacebook_id(user.getString("facebook_id"));
        userData.setSocial_token(user.getString("social_token"));
        userData.setDob(user.getString("dob"));
        userData.setLocation_updated(user.getString("location_updated"));
        userData.setLocation_latitude(user.getString("location_latitude"));
        userData.setLocation_longitude(user.getString("location_longitude"));
        userData.setLocation_text(user.getString("location_text"));
        userData.setLocation_type(user.getString("location_type"));
        userData.setBio(user.getString("bio"));
        userData.setDesires(user.getString("desires"));
        userData.setLikes(user.getString("likes"));
        userData.setLoves(user.getString("loves"));
        userData.setWants(user.getString("wants"));
        userData.setPin_visible(user.getString("pin_visible"));
        userData.setSetting_game_invitations(user.getString("settings_game_invitations"));
        userData.setSetting_new_message(user.getString("settings_new_message"));
        userData.setSetting_new_concierge(user.getString("settings_new_concierge"));
        userData.setConcierge_radius(user.getString("concierge_radius"));
        userData.setQuickblox_id(user.getString("quickblox_id"));
        userData.setUser_id(user.getString("user_id"));
        userData.setToken(user.getString("token"));
        Player.sharedPlayer().createNewUserWithUser(userData);
    }

    /**
     * Passes the Facebook profile and token to registration in the EXTRA_DATA bundle, then
     * finishes this activity so Back does not return to the intro. Email is added only when
     * Facebook returned one, while gender is read directly from the profile property.
     */
    private void goToRegistrationActivity(GraphUser user, String accessToken) {
        Intent i = new Intent(this, RegistrationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("first_name", user.getFirstName());
        bundle.putString("last_name", user.getLastName());
        bundle.putString("birthday", user.getBirthday());
        bundle.putString("facebook_id", user.getId());
        bundle.putString("social_token", accessToken);
        bundle.putString("gender", user.getProperty("gender").toString());
        if (user.getProperty("email") != null) {
            bundle.putString("email", user.getProperty("email").toString());
        }
        i.putExtra("EXTRA_DATA", bundle);
        startActivity(i);
        overridePendingTransition(R.anim.slide2, R.anim.slide);
        finish();
    }

    /**
     * Opens home without finishing this activity and hides the splash 3000 ms later, so the splash
     * stays up during the transition.
     */
    private void goToHomeActivity() {
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide2, R.anim.slide);
        new Handler().postDelayed(new Runnable() {

            public void run() {

                fakeSplashImage.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Builds multi-line text of profile fields used only in a debug log; String.format prints
     * "null" for any property Facebook did not return.
     */
    private String buildUserInfoDisplay(GraphUser user) {
        StringBuilder userInfo = new StringBuilder("");
        userInfo.append(String.format("\nUserId: %s\n\n", user.getId()));
        userInfo.append(String.format("\nName: %s\n\n", user.getName()));
        userInfo.append(String.format("Birthday: %s\n\n", user.getBirthday()));
        userInfo.append(String.format("Email: %s\n\n", user.getProperty("email")));
        userInfo.append(String.format("Link: %s\n\n", user.getProperty("link")));
        userInfo.append(String.format("First Name: %s\n\n", user.getProperty("first_name")));
        userInfo.append(String.format("Last Name: %s\n\n", user.getProperty("last_name")));
        userInfo.append(String.format("Gender: %s\n\n", user.getProperty("gender")));
        userInfo.append(String.format("Third Party Id: %s\n\n", user.getProperty("third_party_id")));

        return userInfo.toString();
    }

    // Builds the message text and dialog action for the error; neither is shown to the user.
    private void handleError(FacebookRequestError error) {
        DialogInterface.OnClickListener listener = null;
        String dialogBody = null;

        if (error == null) {
            dialogBody = getString(R.string.error_dialog_default_text);
        } else {
            switch (error.getCategory()) {
            case AUTHENTICATION_RETRY:
                // If shouldNotifyUser() is true the action text is empty; otherwise it is loaded
                // from the error's message resource and inserted into the retry text.
                String userAction = (error.shouldNotifyUser()) ? "" : getString(error.getUserActionMessageId());
                dialogBody = getString(R.string.error_authentication_retry, userAction);
                // The retry action opens the mobile Facebook site.
                listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, M_FACEBOOK_URL);
                        startActivity(intent);
                    }
                };
                break;

            case AUTHENTICATION_REOPEN_SESSION:
                dialogBody = getString(R.string.error_authentication_reopen);
                // The reopen action closes the active session and clears its token, provided one
                // exists and is not already closed.
                listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Session session = Session.getActiveSession();
                        if (session != null && !session.isClosed()) {
                            session.closeAndClearTokenInformation();
                        }
                    }
                };
                break;

            case SERVER:
            // Server and throttling errors share one generic text.
            case THROTTLING:
                dialogBody = getString(R.string.error_server);
                break;

            case BAD_REQUEST:
                dialogBody = getString(R.string.error_bad_request, error.getErrorMessage());
                break;

            case OTHER:
            case CLIENT:
            // OTHER, CLIENT and any category not listed fall back to the unknown-error text,
            // filled with Facebook's error message.
            default:
                dialogBody = getString(R.string.error_unknown, error.getErrorMessage());
                break;
            }
        }
    }

    /**
     * Used by the page listener to swap the login button image.
     */
    public ImageView getLoginWithFace() {
        return loginWithFace;
    }

}
