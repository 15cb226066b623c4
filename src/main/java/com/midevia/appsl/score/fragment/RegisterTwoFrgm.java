/*
 * Second step of sign-up. onCreate reads the profile values that the activity intent carries in
 * its EXTRA_DATA bundle, and onCreateView shows a form that is prefilled from them and requires
 * seven non-empty text fields. A valid tap posts everything to /Register. A success response
 * stores the user, starts the activity's runQBSessionRequest, saves the login and fills
 * AppController's categories, phrases and star phrases. It then uploads up to three avatar images
 * one after another, each started from the previous upload's success callback, before HomeActivity
 * opens. The single progress HUD created in doRegistrationDirect is shared by every later
 * callback, so those callbacks depend on that request having started first.
 */
package com.midevia.appsl.score.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.activity.PresentActivity;
import com.midevia.appsl.score.activity.RegistrationActivity;
import com.midevia.appsl.score.model.GameCategory;
import com.midevia.appsl.score.model.Phrase;
import com.midevia.appsl.score.model.UserData;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.ProgressHUD;
import com.midevia.appsl.score.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields carry the bundle values from onCreate to the request built in doRegistrationUser, so
 * all of them stay null when the intent has no EXTRA_DATA bundle.
 */
public class RegisterTwoFrgm extends BaseFrgm {

    public static final String TAG = "RegisterTwoStepFragment";
    private Bundle bundle;
    private String username;
    private String email;
    private String firstName;
    private String lastName;
    private String facebookId;
    /**
     * Sent as social_token in the request and saved again through Utils.setLoggedInScore after a
     * successful registration.
     */
    private String accesToken;
    private String birthDay;
    /**
     * The three avatar paths come from bundle keys "1", "2" and "3" and are uploaded in that
     * order; a null path stops the upload chain at that step.
     */
    private String pathAvatar1;
    private String pathAvatar2;
    private String pathAvatar3;
    private String locationType;
    private String locationLatitud;
    private String locationLongitud;
    private String sexPreference;
    /**
     * Created only in doRegistrationDirect, and then shown, relabelled and dismissed by the
     * response and upload callbacks.
     */
    private ProgressHUD mProgressHUD;

    private String gender;
    /**
     * Day/month/year pattern, used only to format a date of birth derived from the typed age.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    private Button nextRegister;
    private EditText fullname;
    private EditText myBio, myLikes, myLoves, myWants, myDesires;
    private boolean avatarUp1 = false;
    private boolean avatarUp2 = false;
    private boolean avatarUp3 = false;
    private EditText fieldAge;
    /**
     * Kept across onCreateView calls so an earlier view can be detached from its parent before a
     * new one is inflated.
     */
    View view;


    public static RegisterTwoFrgm newInstance() {
        return new RegisterTwoFrgm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the extra is absent the block is skipped and every profile field remains null.
        bundle = getActivity().getIntent().getBundleExtra("EXTRA_DATA");
        if (bundle != null) {
            firstName = bundle.getString("first_name");
            lastName = bundle.getString("last_name");
            birthDay = bundle.getString("birthday");
            facebookId = bundle.getString("facebook_id");
            email = bundle.getString("email");
            accesToken = bundle.getString("social_token");
            username = bundle.getString("user_name");
            gender = bundle.getString("gender");
            sexPreference = bundle.getString("sex_preference");
            pathAvatar1 = bundle.getString("1");
            pathAvatar2 = bundle.getString("2");
            pathAvatar3 = bundle.getString("3");
            locationType = bundle.getString("location_type");
            locationLatitud = bundle.getString("location_latitude");
            locationLongitud = bundle.getString("location_longitude");

            Log.d(TAG, "ARGUMENT SEX PRFERENCE " + sexPreference);
            Log.d(TAG, "ARGUMENT USERNAME " + username);
            Log.d(TAG, "ARGUMENT LOCATION TYPE " + locationType);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, Bundle savedInstanceState) {

        // Detach a previously created view before inflating again
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // An InflateException is swallowed, so view keeps its previous value: null on the first
        // call, or the earlier detached view on later ones.
        try {
            view = inflater.inflate(R.layout.frgm_register_two, viewGroup, false);
        } catch (InflateException e) {
        }

        if (view != null) {
            fullname = (EditText) view.findViewById(R.id.registerFullName);
            fieldAge = (EditText) view.findViewById(R.id.fieldAge);
            myBio = (EditText) view.findViewById(R.id.myBio);
            myLikes = (EditText) view.findViewById(R.id.myLikes);
            myLoves = (EditText) view.findViewById(R.id.myLoves);
            myWants = (EditText) view.findViewById(R.id.myWants);
            myDesires = (EditText) view.findViewById(R.id.myDesires);

            fullname.setText(firstName + " " + lastName);
            // A result of -2 from Utils.calculateAge is treated as no usable age, and the field is
            // left empty for the user to type one.
            if (birthDay != null && -2 != Utils.calculateAge(birthDay)) {
                fieldAge.setText(String.valueOf(Utils.calculateAge(birthDay)));
            } else {
                fieldAge.setText("");
            }

            nextRegister = (Button) view.findViewById(R.id.doRegistration);
            nextRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fields are checked in a fixed order: name, age, bio, loves, likes, desires,
                    // wants. The first empty one shows a toast and returns, so one tap never shows
                    // more than one message.
                    if (fullname.getText().toString() == null || fullname.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity().getApplicationContext(), "Please, write your Full Name", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (fieldAge.getText().toString() == null || fieldAge.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity().getApplicationContext(), "Please, write your Age", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (myBio.getText().toString() == null || myBio.getText().toString().isEmpty()) {
                                Toast.makeText(getActivity().getApplicationContext(), "Please, write a quote or short bio", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (myLoves.getText().toString() == null || myLoves.getText().toString().isEmpty()) {
                                    Toast.makeText(getActivity().getApplicationContext(), "Please, write what do you love", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    if (myLikes.getText().toString() == null || myLikes.getText().toString().isEmpty()) {
                                        Toast.makeText(getActivity().getApplicationContext(), "Please, write what do you like", Toast.LENGTH_SHORT).show();
                                        return;
                                    } else {
                                        if (myDesires.getText().toString() == null || myDesires.getText().toString().isEmpty()) {
                                            Toast.makeText(getActivity().getApplicationContext(), "Please, write what do you desires", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else {
                                            if (myWants.getText().toString() == null || myWants.getText().toString().isEmpty()) {
                                                Toast.makeText(getActivity().getApplicationContext(), "Please, write what do you wants", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                    }
                                }

                            }

                        }
                    }
                    // Reached only when all seven fields are non-empty. Any exception while
                    // building the request is logged, not shown to the user.
                    try {
                        Log.d(TAG, "Click Next doRegistration!!!!!!!");

                        doRegistrationUser();
                    } catch (Exception e) {
                        Log.e("", "error in get do registration", e);
                    }
                }
            });

        }
        return view;
    }

    /**
     * Builds the form parameters from the bundle values and the typed texts. The name sent is
     * firstName plus lastName from the bundle; the typed full-name field is only checked for being
     * non-empty.
     */
    private void doRegistrationUser() throws Exception {

        if (email == null || email.isEmpty()) {
            email = facebookId + "@users.example";
        }
        RequestParams params = new RequestParams();
        params.put("social_token", accesToken);
        params.put("facebook_id", facebookId);
        params.put("username", username);
        params.put("email", email);
        params.put("name", firstName + " " + lastName);
        params.put("gender", gender);
        params.put("device", "android");
        params.put("sex_preference", sexPreference);
        // The profile image is sent as a 600x600 picture URL built from facebookId; no file is
        // uploaded for it here.
        params.put("profile_image","https://graph.facebook.com/" + facebookId + "/picture?width=600&height=600");

            // Sends the bundle's birthday when present. Otherwise it sends a date derived from the
            // typed age, in the dateFormat pattern.
            params.put("dob", getDateOfBirth(birthDay, fieldAge));

        params.put("location_latitude", locationLatitud);
        params.put("location_longitude", locationLongitud);
        params.put("location_type", locationType);
        params.put("bio", myBio.getText().toString());
        params.put("desires",myDesires.getText().toString());
        params.put("wants", myWants.getText().toString());

        // Reads the device token from the shared Player's user, so that user object must already
        // exist when the button is tapped.
        params.put("device_token", Player.sharedPlayer().user.getDevice_token());

        params.put("likes", myLikes.getText().toString());
        params.put("loves", myLoves.getText().toString());

        doRegistrationDirect(params);

    }

    /**
     * Posts the parameters to /Register through RestService. onSuccess hands the JSON body to
     * handlerResponse. Both failure overloads, one for a JSON error body and one for a plain
     * string body, log the failure and dismiss the HUD.
     */
    public void doRegistrationDirect (RequestParams paramsRegistration) throws Exception {

        // The HUD stays up through the avatar uploads. It is dismissed on request failure, on an
        // error response, and when an upload fails or the third one succeeds.
        mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);
        String uri = "/Register";
        RestService.post(uri, paramsRegistration, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                Log.d("RegisterTwoFrgm","STATUS CODE REGISTRATION "+ statusCode );
                Log.d("RegisterTwoFrgm","Response JSON " + jsonObject);
                handlerResponse(jsonObject);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG,"Status code "+statusCode);
                Log.d(TAG, "FAIL JSON RESPONSE " + errorResponse);
                Log.e(TAG, "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                mProgressHUD.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e(TAG, "FAILURE STRING " + responseString, throwable);
                mProgressHUD.dismiss();
            }
        });
    }

    /**
     * Handles a response the server delivered as success. Its "error" flag picks between showing
     * an error and completing sign-up. Any JSONException, including one for a missing key, lands
     * in the catch at the end.
     */
    public void handlerResponse (JSONObject jsonResponse) {

        try {
            Log.d(TAG, "onComplete OK error?? " + jsonResponse.getString("error"));
            if (jsonResponse != null) {
                // Only two error cases give feedback. Code 218 with a message containing "username
                // exists" shows the message and swaps back to RegisterOneFgrm without a back stack
                // entry. Code 602 shows the message. Any other code only dismisses the HUD.
                if (jsonResponse.getBoolean("error")) {
                    mProgressHUD.dismiss();
                    Log.d(TAG,"ERROR message "+jsonResponse.getString("error_message"));
                    if (jsonResponse.getString("error_code").equals("218") && jsonResponse.getString("error_message").contains("username exists")) {

                         Toast.makeText(getActivity(),jsonResponse.getString("error_message"),Toast.LENGTH_SHORT).show();
                        showFragment(new RegisterOneFgrm(), false);


                    }else if (jsonResponse.getString("error_code").equals("602")) {
                        Toast.makeText(getActivity(),jsonResponse.getString("error_message"),Toast.LENGTH_SHORT).show();

                    }

                } else {

                    // userId takes the user object's "token" string. It is passed twice to
                    // setLoggedInScore and is sent with every avatar upload.
                    String userId = "";
                    // org.json's getJSONObject throws instead of returning null when "user" is
                    // missing, so that case ends in the catch below.
                    if (jsonResponse.getJSONObject("user") != null) {
                        userId = jsonResponse.getJSONObject("user").getString("token");
                    }
                    JSONObject user = jsonResponse.getJSONObject("user");

                    // Hands the raw user JSON to PresentActivity before the shared Player user is
                    // read for the session request.
                    PresentActivity.setPlayer(user);

                    //Quick blox
                    UserData userData = Player.sharedPlayer().user;
                    ((RegistrationActivity)getActivity()).runQBSessionRequest(userData.getQuickblox_id(), userData.getQuickBloxUserName(), userData.getFacebook_id() );


                    // The login is saved and the logged-in flag set before the catalogue parsing,
                    // so a parse failure below still leaves the user logged in.
                    Utils.setLoggedInScore(getActivity(), accesToken, email, facebookId, userId, userId);
                    AppController.sharedAppController().setLoggedIn(true);
                    Log.d(TAG, "FIN SAVE USER DATA ");

                    // Each of these steps replaces a list on AppController. A missing key throws
                    // and jumps to the catch, and then the avatar uploads never start.
                    setUserCategories(jsonResponse);
                    setPhrases(jsonResponse);


                    // Star phrases are parsed the same way as setPhrases, but they are stored in
                    // starGamePhrases.
                    ArrayList<Phrase> starphrasesArray = new ArrayList<Phrase>();
                    JSONArray starphrases = jsonResponse.getJSONArray("phrases_stars");
                    for (int i = 0; i < starphrases.length(); i++) {
                        JSONObject p = starphrases.getJSONObject(i);
                        Phrase starphrase = new Phrase();
                        starphrase.setId(p.getString("id"));
                        starphrase.setTitle(p.getString("title"));
                        starphrase.setScore(p.getString("score"));
                        starphrasesArray.add(starphrase);
                    }
                    AppController.sharedAppController().starGamePhrases = starphrasesArray;
                    AppController.sharedAppController().firstTimeStar = jsonResponse.getBoolean("firstTimeStar");

                    // Starts the avatar chain while the HUD is still showing.
                    uploadAvatar1(userId);


                }
            } else {
                Log.e(TAG, "Registration response null!!!!!!!");
            }

        } catch (Exception e) {
            Log.e(TAG, "json response?? " + jsonResponse, e);
        }

    }

    /**
     * Copies each element's id, title and score as strings into Phrase objects and replaces
     * gamePhrases wholesale. An empty array yields an empty list, and a missing "phrases" key
     * throws.
     */
    public void setPhrases(JSONObject jsonResponse) throws JSONException {
        ArrayList<Phrase> phrasesArray = new ArrayList<Phrase>();
        JSONArray phrases = jsonResponse.getJSONArray("phrases");
        for (int i = 0; i < phrases.length(); i++) {
            JSONObject p = phrases.getJSONObject(i);
            Phrase phrase = new Phrase();
            phrase.setId(p.getString("id"));
            phrase.setTitle(p.getString("title"));
            phrase.setScore(p.getString("score"));
            phrasesArray.add(phrase);
        }
        AppController.sharedAppController().gamePhrases = phrasesArray;
    }

    /**
     * Static, and it depends only on its argument. It builds a GameCategory per element and
     * replaces gameCategories entirely.
     */
    public static void setUserCategories( JSONObject jsonResponse) throws JSONException {


        ArrayList<GameCategory> categsArray = new ArrayList<GameCategory>();

        JSONArray categories = jsonResponse.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            GameCategory category = new GameCategory();
            category.setId(c.getString("id"));
            category.setTitle(c.getString("title"));
            category.setSubtitle(c.getString("subtitle"));
            // isCommercial is compared as text: only "0" means not commercial, so "1" or any other
            // value sets it true.
            category.setCommercial(!c.getString("isCommercial").equals("0"));
            // org.json's getInt also accepts numeric strings such as "3", while getBoolean accepts
            // true/false or their string forms.
            category.setPosition(c.getInt("position"));
            category.setPrice(c.getString("price"));
            category.setPurchased(c.getBoolean("purchased"));

            categsArray.add(category);

        }

        AppController.sharedAppController().gameCategories = categsArray;
    }

    /**
     * Sets the HUD to "1/3" and posts pathAvatar1 with the user token and "2". A null or empty
     * path posts nothing and the chain does not continue.
     */
    private void uploadAvatar1(final String userId) {

        Log.d("RegTwo", "path Avatar1 " + pathAvatar1 + " av2 " + pathAvatar2 + " av3 " + pathAvatar3);
        mProgressHUD.setMessage("1/3");
            if (pathAvatar1 != null && !pathAvatar1.isEmpty()) {

                try {
                    RestService.doPostImage(pathAvatar1, userId, "2", new RequestCallback() {

                        @Override
                        public void onCompleteSuccess(JSONObject jsonResponse) {
                            Log.d(TAG, "imageAvatar2: " + pathAvatar2);
                            // Continues only when pathAvatar2 is non-null; unlike step one, an
                            // empty string is not filtered out here.
                            if (pathAvatar2 != null) {
                                uploadAvatar2(userId);
                            }

                        }

                        @Override
                        public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {

                            Log.e("RegisterTwo", "error in upload avatar 1", throwable);
                            // The user is registered, so Home opens without the picture.
                            mProgressHUD.dismiss();
                            Toast.makeText(getActivity(), "Fail!! Ups something was wrong", Toast.LENGTH_SHORT).show();
                            // Like the other upload failures, this leaves registration in place
                            // and still opens HomeActivity.
                            goToHomeActivity();

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Second link: labels the HUD "2/3" and posts pathAvatar2 with "3". Success moves on to the
     * third upload when pathAvatar3 is non-null.
     */
    private void uploadAvatar2(final String userId) {
        mProgressHUD.setMessage("2/3");

        try {

            RestService.doPostImage(pathAvatar2, userId, "3", new RequestCallback() {

                @Override
                public void onCompleteSuccess(JSONObject jsonResponse) {

                    Log.d(TAG, "imageAvatar3: " + pathAvatar3);
                    if (pathAvatar3 != null) {
                        uploadAvatar3(userId);
                    } else {
                        Log.d(TAG, "imageAvatar3 is null!!! " + pathAvatar3);
                        Toast.makeText(getActivity(), "Ups something was wrong", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {

                    Log.e("RegisterTwo", "error in upload avatar 1", throwable);
                    mProgressHUD.dismiss();
                    Toast.makeText(getActivity(), "Fail!! Ups something was wrong", Toast.LENGTH_SHORT).show();
                    goToHomeActivity();

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last link: labels the HUD "3/3" and posts pathAvatar3 with "4". Success and failure both
     * dismiss the HUD and open HomeActivity, and failure also shows a toast.
     */
    private void uploadAvatar3(String userId) {

        try {
            mProgressHUD.setMessage("3/3");

            RestService.doPostImage(pathAvatar3, userId, "4", new RequestCallback() {

                @Override
                public void onCompleteSuccess(JSONObject jsonResponse) {

                    // The third upload succeeding, like any upload failing, dismisses the HUD and
                    // opens HomeActivity.
                    mProgressHUD.dismiss();
                    Log.d("RegisterTwo", "upload avatar 3 success!!!1");
                    goToHomeActivity();

                }

                @Override
                public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {

                    Log.e("RegisterTwo", "error in upload avatar 3", throwable);
                    mProgressHUD.dismiss();
                    Toast.makeText(getActivity(), "Fail!! Ups something was wrong", Toast.LENGTH_SHORT).show();
                    goToHomeActivity();

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces whatever sits in fragment_conteiner_register. With addToBackStack false, Back does not
     * return to the replaced fragment.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        // Uses getActivity(), so this depends on the fragment still being attached when the
        // network callback calls it.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
        transaction.replace(R.id.fragment_conteiner_register, fragment);

        if (addToBackStack) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    /**
     * Starts HomeActivity without finishing the current activity. slide2 is used as the enter
     * animation and slide as the exit animation.
     */
    private void goToHomeActivity() {
        Intent i = new Intent(getActivity(), HomeActivity.class);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.slide2, R.anim.slide);
    }

    // Without a known birthday, derive one from the entered age (18 if it can't be parsed)
    private String getDateOfBirth(String birthDay, EditText fieldAge) {


        // A non-empty birthday from the bundle is returned unchanged, in whatever format the
        // bundle used; only a missing one is derived.
        if (birthDay == null || birthDay.isEmpty() ) {

                try{
                    // For example, age 30 keeps today's day and month and moves the year back 30.
                    // parseInt rejects input such as "25.5" or "30 ", which then falls back to 18
                    // years.
                    int age = Integer.parseInt(fieldAge.getText().toString());
                    Calendar now = Calendar.getInstance();
                    // A negative typed age such as "-5" parses and moves the year forward instead
                    // of back.
                    now.set(Calendar.YEAR, now.get(Calendar.YEAR) - age);
                    birthDay = dateFormat.format(now.getTime());
                }catch (NumberFormatException nfe) {
                    Log.e(TAG, "error in parse age", nfe);
                    Calendar now = Calendar.getInstance();
                    now.set(Calendar.YEAR, now.get(Calendar.YEAR) - 18);
                    birthDay = dateFormat.format(now.getTime());
                }

        }
        return birthDay;

    }

}
