/*
 * Drives a new user's sign-up screen: it fills name, birthday, Facebook id, email, gender and
 * token from the launching intent's "EXTRA_DATA" bundle, or else from the shared GraphUser, and
 * gathers the rest of the profile from the form. While the form is open it loads the Facebook
 * profile picture and, through two chained Graph requests, the photo sources of the "profile"
 * album into sourcePhotos. The next button checks the fields, then checks the username with
 * RestService, and only then posts the registration. A successful reply fills Player,
 * AppController and the stored login, then uploads up to three album photos one after another
 * before opening HomeActivity. Location comes from UserSelectLocationFrgm, which returns through
 * onActivityResult under FRAGMENT_CODE, and one ProgressHUD is shared by the registration and
 * upload callbacks.
 */
package com.midevia.appsl.score.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.activity.PresentActivity;
import com.midevia.appsl.score.activity.RegistrationActivity;
import com.midevia.appsl.score.model.AlbumData;
import com.midevia.appsl.score.model.FacebookFrom;
import com.midevia.appsl.score.model.GameCategory;
import com.midevia.appsl.score.model.Phrase;
import com.midevia.appsl.score.model.UserData;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.CircularImageView;
import com.midevia.appsl.score.utils.ProgressHUD;
import com.midevia.appsl.score.utils.Utils;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.internal.Logger;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener only for the three sex-preference buttons; the next button, the
 * location icon and the location field use their own anonymous listeners.
 */
public class RegistrerNewFrgm extends Fragment implements View.OnClickListener {

	/**
	 * Keys read from the "EXTRA_DATA" bundle in onCreate; "gender" and "social_token" are read
	 * with literal keys instead.
	 */
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	private static final String TAG = "RegisterNEWFgrm";
	public static final String BIRTHDAY = "birthday";
	public static final String FACEBOOK_ID = "facebook_id";
	public static final String EMAIL = "email";
	/**
	 * Target request code given to UserSelectLocationFrgm; onActivityResult reads the location
	 * extras only under this code.
	 */
	private static final int FRAGMENT_CODE = 250;

	private ImageView locationIcon;
	private Bundle bundle;
	private String birthDay;
	private String email;
	private String firstName;
	private String lastName;
	private String facebookId;
	private String imagePath;
	private Button nextRegister;
	private String sexPreference;
	private String gender;
	private Button straightButton;
	private Button gayButton;
	private Button openButton;
	private EditText userName;
	private EditText myLoves;
	private EditText myLikes;
	private EditText myBio;
	private AlbumData facebookDatas;
	private LinearLayout menuRegister;
	private CircularImageView pictureUser;
	private LinearLayout back;
	/**
	 * Filled asynchronously by the album photos request in the order the response lists them;
	 * entries at indices 1 to 3 become upload slots "2" to "4", and index 0 is never uploaded.
	 */
	private ArrayList<String> sourcePhotos = new ArrayList<String>();
	/**
	 * Static, so it is shared by every instance: newInstance(GraphUser) sets it,
	 * newInstance(Bundle) clears it, and onCreate reads it only when the intent has no
	 * "EXTRA_DATA" bundle.
	 */
	public static GraphUser userFcbk;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private UserSelectLocationFrgm userSelectLocationFrgm;
	private EditText editLocation;
	/**
	 * Stays null until the picker returns a result; the next button refuses to continue while it
	 * is null.
	 */
	private String locationSelect;
	private ProgressHUD mProgressHUD;
	/**
	 * Holds the newest profile picture request, so processResponse can drop responses from older
	 * or cancelled requests.
	 */
	private ImageRequest lastRequest;
	private Session facebookSession;
	private String accesToken;
	private RegisterTwoFrgm registerTwoFgrm;
	View rootView;
	Intent i;

	private static final int REQUEST_IMAGE_CAPTURE = 1;
	private static final int SELECT_PICTURE = 2;

	private final String tag = "RegisterOneFgrm";
	final boolean isKitKat = Build.VERSION.SDK_INT >= 19;
	private boolean isVisibleMenu = false;
	private String latitud;
	private String longitud;

	public RegistrerNewFrgm() {
		// Required empty public constructor
	}

	/**
	 * Builds a RegisterOneFgrm with the bundle as its arguments, and clears the shared userFcbk so
	 * a user set by an earlier call is not picked up again.
	 */
	public static RegisterOneFgrm newInstance(Bundle user) {
		RegisterOneFgrm fragment = new RegisterOneFgrm();
		userFcbk = null;
		fragment.setArguments(user);

		return fragment;
	}
	/**
	 * Only the static userFcbk carries the user here; the returned fragment gets no arguments.
	 */
	public static RegisterOneFgrm newInstance(GraphUser user) {
		RegisterOneFgrm fragment = new RegisterOneFgrm();

		userFcbk = user;

		return fragment;
	}

	public static RegisterOneFgrm newInstance() {
		return new RegisterOneFgrm();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Repaints the chosen preference after the fragment comes back to the front, for example
		// when it returns from the location picker through the back stack.
		reloadSexPreference();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The intent bundle takes priority over userFcbk; if neither is present, every profile
		// field stays null, and so does facebookId, which is later used for the picture and the
		// registration.
		bundle= getActivity().getIntent().getBundleExtra("EXTRA_DATA");
		if(bundle!=null){


			Log.d("","ON BUNDLE FACE ID "+ bundle.getString(FACEBOOK_ID));
			firstName = bundle.getString(FIRST_NAME);
			lastName = bundle.getString(LAST_NAME);
			birthDay = bundle.getString(BIRTHDAY);
			facebookId = bundle.getString(FACEBOOK_ID);
			email = bundle.getString(EMAIL);
			gender = bundle.getString("gender");
			accesToken=bundle.getString("social_token");
		}else if (userFcbk != null){

			firstName= userFcbk.getFirstName();
			lastName = userFcbk.getLastName();
			birthDay = userFcbk.getBirthday();
			facebookId = userFcbk.getId();
			// Without the email permission there is no "email" property, and email stays null.
			email = userFcbk.getProperty("email") != null ? userFcbk.getProperty("email").toString() : null;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {

		// A view kept from an earlier pass is detached from its old parent before a new one is
		// inflated; if inflation throws, rootView keeps that earlier view and it is set up again
		// below.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		try {
			rootView = inflater.inflate(R.layout.frgm_registrer_new, container,
					false);
		} catch (InflateException e) {
		}
		if (rootView != null){


			// Must run before the Graph request: it binds the buttons used below and sets
			// facebookSession, which both album requests use.
			initValues();
			// Asks for the user's albums; the callback keeps the first album of type "profile" and
			// then asks for that album's photos. Each album must carry every key read below,
			// because a missing key throws, ends the loop and skips the photos request.
			Request request = new Request(facebookSession, "/me/albums", null,
					HttpMethod.GET, new Request.Callback() {

				@Override
				public void onCompleted(Response response) {
					Log.d(TAG, response.toString());
					try {
						GraphObject go  = response.getGraphObject();

						JSONArray albumArr = go.getInnerJSONObject().getJSONArray("data");

						for (int i = 0; i < albumArr.length() ; i++) {
							AlbumData album = new AlbumData();
							FacebookFrom from = new FacebookFrom();
							JSONObject item = albumArr.getJSONObject(i);
							System.out.println("id : " +item.getString("id"));
							album.setId(item.getString("id"));
							System.out.println("fromName : " +item.getJSONObject("from").getString("name"));
							from.setName(item.getJSONObject("from").getString("name"));
							System.out.println("fromid : " +item.getJSONObject("from").getString("id"));
							from.setId(item.getJSONObject("from").getString("id"));
							album.setFrom(from);
							System.out.println("link : " +item.getString("link"));
							album.setLink(item.getString("link"));
							System.out.println("cover_photo : " +item.getString("cover_photo"));
							album.setCover_photo(item.getString("cover_photo"));
							System.out.println("count : " +item.getString("count"));
							album.setCount(item.getInt("count"));
							System.out.println("type : " +item.getString("type"));
							album.setType(item.getString("type"));
							System.out.println("created_time : " +item.getString("created_time"));
							album.setCreated_time(item.getString("created_time"));
							System.out.println("updated_time : " +item.getString("updated_time"));
							album.setUpdated_time(item.getString("updated_time"));
							System.out.println("can_upload : " +item.getString("can_upload"));
							album.setCan_upload(item.getBoolean("can_upload"));
							// Stops at the first profile album. If none is found, facebookDatas
							// stays as it was, and a null value throws while the photos path is
							// being built; the outer catch logs it and no photos are loaded.
							if(album.getType().equals("profile")) {
								facebookDatas = album;
								break;
							}
						}
						Request request = new Request(facebookSession, "/" +facebookDatas.getId()+ "/photos", null,
								HttpMethod.GET, new Request.Callback() {

							@Override
							public void onCompleted(Response response) {
								Log.d(TAG, response.toString());
								try {
									GraphObject go  = response.getGraphObject();

									JSONArray photoArr = go.getInnerJSONObject().getJSONArray("data");

									for (int i = 0; i < photoArr.length(); i++) {
										JSONObject item = photoArr.getJSONObject(i);
										System.out.println("source : " + item.getString("source"));
										// Only each photo's "source" URL is kept, and list
										// positions later decide which avatar slot a photo fills.
										sourcePhotos.add(item.getString("source"));
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}


						});
						// The nested request runs only after the album list has arrived, so the
						// two requests always run in sequence.
						Request.executeBatchAsync(request);
						Log.d(TAG,request.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Runs asynchronously, so sourcePhotos may still be empty or partly filled when the
			// user submits, and fewer photos are then uploaded.
			Request.executeBatchAsync(request);

			openButton.setOnClickListener(this);
			gayButton.setOnClickListener(this);
			straightButton.setOnClickListener(this);

			reloadSexPreference();
			loadLocation();
			setClickes();
		} 

		return rootView;
	}


	/**
	 * Only paints the stored choice red and leaves the other two buttons with their layout
	 * backgrounds; a null preference paints nothing.
	 */
	private void reloadSexPreference(){

		if (sexPreference != null){

			if (sexPreference.equals("hetro")){
				straightButton.setBackgroundResource(R.drawable.button_left_register_red);
			}
			if (sexPreference.equals("bi")){
				openButton.setBackgroundResource(R.drawable.button_right_register_red);
			}
			if (sexPreference.equals("gay")){
				gayButton.setBackgroundResource(R.drawable.button_middle_register_red);
			}

		}
	}

	/**
	 * Depends on initValues having bound editLocation and the form fields before it runs.
	 */
	private void setClickes() {

		locationIcon = (ImageView) rootView.findViewById(R.id.setting_location_icon);
		nextRegister = (Button) rootView.findViewById(R.id.next_register);
		nextRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in this order, and the first one that fails shows its toast and
				// stops; a field holding only spaces counts as filled.
				if (sexPreference==null) {
					Toast.makeText(getActivity().getApplicationContext(), "Please, select your sex preference", Toast.LENGTH_SHORT).show();
				}else if (userName.getText().toString() == null || userName.getText().toString().isEmpty()) {
					Toast.makeText(getActivity().getApplicationContext(), "Please, write your username", Toast.LENGTH_SHORT).show();
				}else if (locationSelect == null) {
					Toast.makeText(getActivity().getApplicationContext(), "Please, select your location", Toast.LENGTH_SHORT).show();
				}
				else if (myBio.getText().toString() == null || myBio.getText().toString().isEmpty() ) {
					Toast.makeText(getActivity().getApplicationContext(), "Please, write a quote or short bio", Toast.LENGTH_SHORT).show();
				}
				else if (myLoves.getText().toString() == null || myLoves.getText().toString().isEmpty()) {
					Toast.makeText(getActivity().getApplicationContext(), "Please, write what do you love", Toast.LENGTH_SHORT).show();
				}else if (myLikes.getText().toString() == null || myLikes.getText().toString().isEmpty() ) {
					Toast.makeText(getActivity().getApplicationContext(), "Please, write what do you like", Toast.LENGTH_SHORT).show();
				}
				else {

					try {
						// Registration does not start here; it starts only from the username
						// check's success callback.
						doCheckUserNames(userName.getText().toString());

					} catch (Exception e) {
						e.printStackTrace();
					}
				}}
		});
		locationIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// One picker instance is reused across taps. Its target fragment and code let it
				// deliver the result to onActivityResult, and the back stack entry brings this
				// fragment back with its view rebuilt.
				if (userSelectLocationFrgm == null) {
					userSelectLocationFrgm = new UserSelectLocationFrgm();
				}
				userSelectLocationFrgm.setTargetFragment(RegistrerNewFrgm.this, FRAGMENT_CODE);
				fm = getActivity().getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.replace(R.id.fragment_conteiner_register, userSelectLocationFrgm);
				ft.addToBackStack("Register_One");
				ft.commit();

			}
		});

		// Same navigation as the location icon, so tapping the field also opens the picker.
		editLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (userSelectLocationFrgm == null) {
					userSelectLocationFrgm = new UserSelectLocationFrgm();
				}
				userSelectLocationFrgm.setTargetFragment(RegistrerNewFrgm.this, FRAGMENT_CODE);
				fm = getActivity().getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.replace(R.id.fragment_conteiner_register, userSelectLocationFrgm);
				ft.addToBackStack("Register_One");
				ft.commit();

			}
		});

	}
	/**
	 * A null reply or an "error" value of false leads straight to doRegistrationUser. With error
	 * true, only error_code "218" shows the taken-name toast, other codes are only possible in the
	 * log, and a missing key throws JSONException, which is caught. onFail only logs.
	 */
	public void doCheckUserNames(final String username) throws Exception {

		final RequestParams params = new RequestParams();
		params.put("username", username);

		RestService.doCheckUserName(params, new RequestCallback() {

			@Override
			public void onCompleteSuccess(JSONObject json) {


				try {
					if(json==null || !json.getBoolean("error")){

						try {
							doRegistrationUser();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}else{

						if(json.getString("error_code")!=null && json.getString("error_code").equals("218")){
							Log.d(TAG,"CHECKUSERNAME "+json.getString("error_message"));	


							Toast.makeText(getActivity().getApplicationContext(), "Username already taken.", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			@Override
			public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {
				Log.d("", "Status code "+statusCode);
				Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
			}
		});
	}
	/**
	 * Shows the chosen location as the field's hint, not its text, so editLocation's text stays
	 * empty.
	 */
	private void loadLocation(){

		if (locationSelect!= null ){
			Log.d("LOCATION",locationSelect);
			editLocation.setHint(locationSelect);
		}

	}
	private void initValues() {

		userName = (EditText) rootView.findViewById(R.id.usernameEditText);
		straightButton = (Button) rootView.findViewById(R.id.straightButton);
		gayButton = (Button) rootView.findViewById(R.id.gayButton);
		openButton = (Button) rootView.findViewById(R.id.openButton);
		myBio = (EditText) rootView.findViewById(R.id.myBio);
		myLikes = (EditText) rootView.findViewById(R.id.myLikes);
		myLoves = (EditText) rootView.findViewById(R.id.myLoves);
		pictureUser = (CircularImageView) rootView.findViewById(R.id.picture_user);
		// The picture request starts before the rest of the view is bound; it uses whatever
		// facebookId onCreate set.
		sendImageRequest(facebookId, true);
		pictureUser.setVisibility(View.VISIBLE);
		menuRegister = (LinearLayout) rootView.findViewById(R.id.register_drawer_layout);
		back = (LinearLayout) rootView.findViewById(R.id.backgrount_register);
		editLocation = (EditText) rootView.findViewById(R.id.locationEdit);
		facebookSession = Session.getActiveSession();
	}
	private void sendImageRequest(String userId, boolean allowCachedResponse) {
		try {

			// Asks for the profile picture at 210 by 210 pixels; a malformed URL is logged through
			// the Facebook logger and no request is sent.
			ImageRequest.Builder requestBuilder = new ImageRequest.Builder(getActivity(), ImageRequest.getProfilePictureUrl(userId, 210, 210));
			ImageRequest request = requestBuilder.setAllowCachedRedirects(allowCachedResponse).setCallerTag(this).setCallback(new ImageRequest.Callback() {

				@Override
				public void onCompleted(ImageResponse response) {
					processResponse(response);

				}
			}).build();


			// Cancels any picture request still running, so only the newest one can update
			// pictureUser.
			if (lastRequest != null) {
				ImageDownloader.cancelRequest(lastRequest);
			}

			lastRequest = request;
			ImageDownloader.downloadAsync(request);
		} catch (URISyntaxException e) {
			Logger.log(LoggingBehavior.REQUESTS, Log.ERROR, "", e.toString());
		}
	} 
	private void processResponse(ImageResponse response) {  
		// Compares by identity. A response whose request is no longer lastRequest is ignored, and
		// clearing lastRequest makes a late duplicate response be ignored too.
		if (response.getRequest() == lastRequest) {
			lastRequest = null;
			Bitmap responseImage = response.getBitmap();
			Exception error = response.getError();

			if (error != null) {
				Log.e("RegisterFragment", "error in get profile image", error);
			} else if (responseImage != null) {

				pictureUser.setImageBitmap(responseImage);

				if (response.isCachedRedirect()) {
				}
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result that comes without an Intent shows this toast, whatever its request code.
		if (data == null) {
			Log.d(TAG,"--onActivityResult data is null");
			Toast.makeText(getActivity(), "Something was wrong! Please choose another option", Toast.LENGTH_SHORT).show();
		} else {
			switch (requestCode) {
			case FRAGMENT_CODE:
				if (data != null) {
					// Keeps the location and coordinates, as strings, both in this fragment for
					// the registration parameters and on the shared Player user.
					locationSelect = data.getStringExtra("LOCATION");
					latitud = data.getStringExtra("LATITUDE");
					longitud = data.getStringExtra("LONGITUDE");

					Player.sharedPlayer().user.setLocation_type(locationSelect);
					Player.sharedPlayer().user.setLocation_latitude(latitud);
					Player.sharedPlayer().user.setLocation_longitude(longitud);

				}

				break;
			default:
				break;
			}
		} 
	} 

	/**
	Helper to retrieve the path of an image URI
	 */
	public String getPath(Uri uri) {
		// A null uri returns null; otherwise the result starts as an empty string and stays empty
		// if the lookup finds nothing or throws.
		String path = null;
		if (uri != null) {
			path = "";
			try {
				// For a content uri, reads the DATA column from the first row of the query; an
				// empty cursor leaves the path empty.
				if (path.equals("") && uri != null &&  "content".equals(uri.getScheme())) {
					Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
					if (cursor.moveToFirst())
						path = cursor.getString(0);
					cursor.close();
				} else {

					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(column_index);
					}
					// In this branch the value read from the cursor is replaced by the uri's own
					// path, so the method returns uri.getPath() for non-content uris.
					path = uri.getPath();
					Log.d("","Chosen path 1 = "+ path);
				}
			} catch (Exception e) {
				Log.e("RegisterNEWFgrm", "Error al obtener path fro uri ", e);
			}
		}
		return path;
	}

	@Override
	public void onClick(View v) {
		// Each case stores its preference value and resets the other two buttons, so exactly one
		// button is red after a tap.
		switch (v.getId()) {
		case R.id.straightButton:

			sexPreference = "hetro"; 
			straightButton.setBackgroundResource(R.drawable.button_left_register_red);
			gayButton.setBackgroundResource(R.drawable.button_middle_register);
			openButton.setBackgroundResource(R.drawable.button_right_register);
			break;

		case R.id.gayButton:

			sexPreference = "gay"; 				
			straightButton.setBackgroundResource(R.drawable.button_left_register);
			gayButton.setBackgroundResource(R.drawable.button_middle_register_red);
			openButton.setBackgroundResource(R.drawable.button_right_register);
			break;

		case R.id.openButton:

			sexPreference = "bi"; 
			straightButton.setBackgroundResource(R.drawable.button_left_register);
			gayButton.setBackgroundResource(R.drawable.button_middle_register);
			openButton.setBackgroundResource(R.drawable.button_right_register_red);
			break;

		default:
			break;
		}

	}
	private void doRegistrationUser() throws Exception{

		// With no email from the bundle or the GraphUser, an address is built from facebookId and
		// a fixed domain, and it is also what setLoggedInScore stores later.
		if (email==null || email.isEmpty() ){
			email = facebookId+"@registration.example";
		}

		RequestParams params = new RequestParams();
		params.put("social_token",accesToken);
		params.put("facebook_id", facebookId);
		params.put("username", userName.getText().toString());
		params.put("email", email);
		params.put("name", firstName +" " +lastName);
		params.put("gender", gender);
		params.put("device", "android");
		params.put("sex_preference", sexPreference);
		// The profile image is sent as the Graph picture address for facebookId at 600 by 600, not
		// as an uploaded file.
		params.put("profile_image","https://graph.facebook.com/"+facebookId+"/picture?width=600&height=600");

		String age = "";

		// A null birthday, or a calculateAge result of -2, leaves age empty. For example, a null
		// birthday gives age "" and getDateOfBirth then sends the date eighteen years before
		// today.
		if (birthDay == null || -2 == Utils.calculateAge(birthDay)) {
			age = "";
		} else {
			age = String.valueOf(Utils.calculateAge(birthDay));
		}

		params.put("dob", getDateOfBirth(birthDay, age));

		// Latitude and longitude come from the picker result and are null if no location was
		// chosen, but validation has already required locationSelect.
		params.put("location_latitude", latitud);
		params.put("location_longitude", longitud);
		params.put("location_type", locationSelect);
		params.put("bio", myBio.getText().toString());
		// The device token is read from the shared Player user, so it must have been set there
		// before registration.
		params.put("device_token", Player.sharedPlayer().user.getDevice_token());
		params.put("likes", myLikes.getText().toString());
		params.put("loves", myLoves.getText().toString());

		doRegistrationDirect(params);

	}
	public void doRegistrationDirect(RequestParams paramsRegistration)
			throws Exception {

		// The HUD stays up across registration and the avatar uploads. It is dismissed on a
		// failure, on a server error, or when the uploads end.
		mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);

		// The path is relative; RestService adds it to its own base address.
		final String uri = "/Register";

		RestService.post(uri,paramsRegistration, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				Log.d("RegisterTwoFrgm", "STATUS CODE REGISTRATION "+statusCode);
				Log.d("RegisterTwoFrgm","Response JSON "+response);

				// A 2xx reply still can carry "error": true; handlerResponse decides based on that
				// field.
				handlerResponse(response);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Log.d(TAG, "Status code "+statusCode);
				Log.d(TAG, "FAIL JSON RESPONSE "+errorResponse);
				Log.e(TAG,"onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
				// The HUD is dismissed on both failure variants, since no later step will run.
				mProgressHUD.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.d(TAG, "FAILURE STRING "+responseString);
				Log.e(TAG, "throwa "+throwable);
				mProgressHUD.dismiss();

			}
		});
	}

	public void handlerResponse(JSONObject jsonResponse){
		try {

			Log.d(TAG,"onComplete OK error?? "+jsonResponse.getString("error"));

			if (jsonResponse != null) {

				if (jsonResponse.getBoolean("error")) {

					mProgressHUD.dismiss();
					Log.d(TAG,"ERROR message " +jsonResponse.getString("error_message"));

				} else if (!jsonResponse.getBoolean("error")) {
					String userId = "";

					if(jsonResponse.getJSONObject("user")!=null){
						// The user's "token" serves as the id for the avatar uploads and as both
						// id arguments of setLoggedInScore; getJSONObject throws when "user" is
						// missing and does not return null.
						userId = jsonResponse.getJSONObject("user").getString("token");
					}

					//set player info
					JSONObject user =jsonResponse.getJSONObject("user");
					// setPlayer fills Player.sharedPlayer().user from the reply, and it must run
					// before that user's ids are read on the next lines.
					PresentActivity.setPlayer(user);
					UserData userData = Player.sharedPlayer().user;
					((RegistrationActivity)getActivity()).runQBSessionRequest(userData.getQuickblox_id(), userData.getQuickBloxUserName(), userData.getFacebook_id());
					// Saves the login with the token, email and Facebook id, then marks the app as
					// logged in.
					Utils.setLoggedInScore(getActivity(), accesToken, email, facebookId, userId, userId);
					AppController.sharedAppController().setLoggedIn(true);
					Log.d(TAG,"FIN SAVE USER DATA ");

					// The reply must contain "categories", "phrases" and "phrases_stars"; a
					// missing array throws into the catch below and the uploads never start.
					setUserCategories(jsonResponse);
					setPhrases(jsonResponse);
					setStarPhrases(jsonResponse);

					uploadAvatar1(userId);

				}
			}else{
				Log.e(TAG,"Registration response null!!!!!!!");
			}

		} catch (Exception e) {
			e.printStackTrace();

			Log.d(TAG,"DATA OMMITED "+e.toString());
			Log.e(TAG,"json response?? "+ jsonResponse, e);	
		}
	}
	/**
	 * The uploads run one after another, and each starts only after the previous one succeeds. A
	 * missing, null or empty entry, like a failed upload, ends the chain and opens HomeActivity.
	 */
	private void uploadAvatar1(final String userId) {

		Log.d("RegTwo","path Avatars "+ sourcePhotos);
		// Album index 1 is posted as slot "2". With four photos, indices 1, 2 and 3 fill slots 2,
		// 3 and 4; with one or two photos, only index 1 can be sent, or none.
		mProgressHUD.setMessage("1/3");
		if (sourcePhotos.size() > 1 && sourcePhotos.get(1) != null && !sourcePhotos.get(1).isEmpty()){

			try {
				RestService.doPostImage(sourcePhotos.get(1),userId, "2", new RequestCallback() {

					@Override
					public void onCompleteSuccess(JSONObject jsonResponse) {
						Log.d(TAG, "imageAvatar2: "+ sourcePhotos.get(1));

						// The next entry is checked before chaining, so uploadAvatar2 can assume
						// index 2 exists and is not empty.
						if (sourcePhotos.size() > 2 && sourcePhotos.get(2) != null && !sourcePhotos.get(2).isEmpty()){
							uploadAvatar2(userId);
						}else{
							goToHomeActivity();
						}		
					}

					@Override
					public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {

						Log.e("RegisterTwo","error in upload avatar 1", throwable);
						Toast.makeText(getActivity(), "Fail!! Ups something was wrong", Toast.LENGTH_SHORT).show();
						goToHomeActivity();
					}
				});
			} catch (Exception e) {

				e.printStackTrace();
			}
		}else{
			goToHomeActivity();
		}
	}
	/**
	 * Requires index 2 to be present and not empty, which uploadAvatar1 checks before it calls
	 * this.
	 */
	private void uploadAvatar2(String userId) {
		mProgressHUD.setMessage("2/3");
		try {
			RestService.doPostImage(sourcePhotos.get(2),userId, "3", new RequestCallback() {

				@Override
				public void onCompleteSuccess(JSONObject jsonResponse) {
					Log.d(TAG, "imageAvatar3: " + sourcePhotos);
					// The same check guards index 3 before uploadAvatar3 is called.
					if (sourcePhotos.size() > 3 && sourcePhotos.get(3) != null && !sourcePhotos.get(3).isEmpty()){
						uploadAvatar3(userId);
					}else{
						goToHomeActivity();
					}
				}

				@Override
				public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {

					Log.e("RegisterTwo","error in upload avatar 1", throwable);
					Toast.makeText(getActivity(), "Fail!! Ups something was wrong", Toast.LENGTH_SHORT).show();
					goToHomeActivity();
				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	/**
	 * Last step of the chain, posting index 3 as slot "4"; success or failure both end in
	 * HomeActivity.
	 */
	private void uploadAvatar3(String userId) {
		try {
			mProgressHUD.setMessage("3/3");
			RestService.doPostImage(sourcePhotos.get(3),userId, "4", new RequestCallback() {

				@Override
				public void onCompleteSuccess(JSONObject jsonResponse) {

					mProgressHUD.dismiss();
					Log.d("RegisterTwo", "upload avatar 3 success!!!1");
					goToHomeActivity();
				}

				@Override
				public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {

					Log.e("RegisterTwo","error in upload avatar 3", throwable);
					Toast.makeText(getActivity(), "Fail!! Ups something was wrong", Toast.LENGTH_SHORT).show();
					goToHomeActivity();
				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	/**
	 * Dismisses the shared HUD and opens HomeActivity with the slide animations; the registration
	 * activity is not finished here.
	 */
	private void goToHomeActivity() {
		mProgressHUD.dismiss();
		Intent i = new Intent(getActivity(), HomeActivity.class);
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.slide2, R.anim.slide);
	}

	/**
	 * Replaces AppController's whole category list with the reply's entries. Any "isCommercial"
	 * string other than "0" counts as commercial, for example "1", and a null price leaves the
	 * category's price unset.
	 */
	public static void setUserCategories(JSONObject jsonResponse) throws JSONException {

		final ArrayList<GameCategory> categsArray = new ArrayList<GameCategory>();

		JSONArray categories = jsonResponse.getJSONArray("categories");

		for (int i = 0; i < categories.length(); i++) {

			JSONObject c = categories.getJSONObject(i);
			GameCategory category = new GameCategory();

			category.setId(c.getString("id"));
			category.setTitle(c.getString("title"));
			category.setSubtitle(c.getString("subtitle"));
			category.setCommercial(!c.getString("isCommercial").equals("0"));
			category.setPosition(c.getInt("position"));
			category.setPurchased(c.getBoolean("purchased"));

			if (!c.isNull("price")) {

				category.setPrice(c.getString("price"));
			}

			categsArray.add(category);
		}

		AppController.sharedAppController().gameCategories = categsArray;

	}

	/**
	 * Replaces AppController's phrase list with the reply's "phrases", keeping each score as the
	 * string it arrived as.
	 */
	public void setPhrases(JSONObject jsonResponse) throws JSONException{

		final ArrayList<Phrase> phrasesArray = new ArrayList<Phrase>();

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
	 * Same parsing as setPhrases, but it reads "phrases_stars" and fills starGamePhrases.
	 */
	public void setStarPhrases(JSONObject jsonResponse) throws JSONException{

		final ArrayList<Phrase> phrasesArray = new ArrayList<Phrase>();

		JSONArray phrases = jsonResponse.getJSONArray("phrases_stars");

		for (int i = 0; i < phrases.length(); i++) {

			JSONObject p = phrases.getJSONObject(i);
			Phrase phrase = new Phrase();

			phrase.setId(p.getString("id"));
			phrase.setTitle(p.getString("title"));
			phrase.setScore(p.getString("score"));

			phrasesArray.add(phrase);
		}

		AppController.sharedAppController().starGamePhrases = phrasesArray;

	}

	/**
	 * A non-empty birthDay is returned unchanged, in the form it arrived in. Otherwise the date is
	 * today minus fieldAge years, with only the year changed. For example, "30" gives today's day
	 * and month thirty years back, formatted dd/MM/yyyy, and an empty or non-numeric age falls
	 * back to eighteen years.
	 */
	private String getDateOfBirth(String birthDay, String fieldAge) {

		String dob = "";

		if (birthDay == null || birthDay.isEmpty()){

			try {
				int age = Integer.parseInt(fieldAge);
				Calendar myCalendar = Calendar.getInstance();
				myCalendar.set(Calendar.YEAR, myCalendar.get(Calendar.YEAR)-age);
				dob = dateFormat.format(myCalendar.getTime());
			}catch(NumberFormatException nfe){
				Log.e(TAG, "error in parse age", nfe);

				Calendar myCalendar = Calendar.getInstance();
				myCalendar.set(Calendar.YEAR, myCalendar.get(Calendar.YEAR)-18);
				dob = dateFormat.format(myCalendar.getTime());
			}

		}else{
			dob = birthDay;
		}
		return dob;
	}

	/**
	 * Field initializers run before the constructor body, so dateFormat is ready even though it is
	 * declared last. It uses the default locale.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
}
