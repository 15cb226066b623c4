/*
 * Shows and edits the signed-in user's settings as one list, filled from the server's settings
 * response. Each onCreateView calls runSettingsRequest, which parses the reply into Settings and
 * SettingsResult, copies part of it into the shared Player user through setPlayer, and rebuilds
 * the rows in listviewCreate. The adapter reports row actions back through OnCustomClick, whose
 * index picks a photo slot, the location picker, a username change, a settings save or account
 * closing. onActivityResult takes the picked photo or location, and each photo upload and username
 * change ends by running runSettingsRequest again. Every request stores its progress dialog in the
 * shared mProgressHUD field, and its callback dismisses whatever that field holds at that moment.
 */
package com.midevia.appsl.score.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.activity.AlbumActivity;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.model.Settings;
import com.midevia.appsl.score.model.SettingsChanges;
import com.midevia.appsl.score.model.SettingsResult;
import com.midevia.appsl.score.model.UsersSettings;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.CustomSettingAdapter;
import com.midevia.appsl.score.utils.EntryItemSetting;
import com.midevia.appsl.score.utils.ItemSetting;
import com.midevia.appsl.score.utils.LocationParams;
import com.midevia.appsl.score.utils.OnCustomClickListenerTwo;
import com.midevia.appsl.score.utils.ProgressHUD;
import com.midevia.appsl.score.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is also the click listener it hands to its own adapter, so every row action comes
 * back into OnCustomClick with an index that chooses the action.
 */
public class SettingFrgm extends BaseFrgm implements OnCustomClickListenerTwo {
	private final static String TAG = "SettingFrgm";

	/**
	 * Given as the target-fragment request code when the location picker opens, so
	 * onActivityResult can tell a location result from an album result, which uses 3.
	 */
	private static final int FRAGMENT_CODE = 250;
	private ListView listView;
	/**
	 * Passed to the adapter when it is built; listviewCreate and onActivityResult change this list
	 * in place and then call notifyDataSetChanged.
	 */
	ArrayList<ItemSetting> items = new ArrayList<ItemSetting>();
	private Intent i;
	private final static int REQUEST_ALBUM_PHOTO = 3;
	/**
	 * Set by createImageFile to "file:" followed by the absolute path of the new file.
	 */
	private String mCurrentPhotoPath;
	/**
	 * Flipped on each tap of the drawer icon; both branches toggle the drawer, so it records only
	 * how many taps there have been, odd or even.
	 */
	private boolean isbutton_press;
	private ImageView drawn;
	/**
	 * One flag per photo slot; OnCustomClick sets exactly one of them for indexes 0 to 3, and
	 * onActivityResult checks slots 0, 1 and 2 and sends the photo to slot 3 when none of those
	 * three is set.
	 */
	private boolean isImage0 =false;
	private boolean isImage1 =false;
	private boolean isImage2 =false;
	private boolean isImage3 =false;
	private File photoFile = null;
	private SettingsResult settingsResult;
	private ArrayList<UsersSettings> users;
	View view;
	private Settings settings;
	private ProgressHUD mProgressHUD;
	private CustomSettingAdapter adapter;
	private String locationSelect;
	private LocationParams locationParams;
	/**
	 * Photo URLs for slots 0 to 3, uploaded under numbers "1" to "4"; they start null and are
	 * filled only by album picks made in this fragment, then handed to the first row.
	 */
	private String[] photoUrls={ null, null, null, null };
	/**
	 * Created on first use and reused on later location picks.
	 */
	private UserSelectLocationFrgm userSelectLocationFrgm;
	private FragmentManager fm;
	private FragmentTransaction ft;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view kept from an earlier call can still be attached to its old parent, so it is
		// detached before the field is overwritten below.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		// If inflation throws, the field keeps its old value, which is null on the first call, and
		// the null check below then skips all setup.
		try {
			view = inflater.inflate(R.layout.frgm_setting, container, false);
		} catch (InflateException e) {
		}
		if (view != null) {
			listView = (ListView) view.findViewById(R.id.setting_listview);
			adapter = new CustomSettingAdapter(getActivity(), items, this);
			listView.setAdapter(adapter);
			//create location params for first time
			locationParams= new LocationParams();
			// Seeds the location from the Player user, so the first row has values before the
			// server answers and before any picker result replaces them.
			locationParams.setLocationSelect(Player.sharedPlayer().user.getLocation_type());
			locationParams.setLatitud(Player.sharedPlayer().user.getLocation_latitude());
			locationParams.setLongitude(Player.sharedPlayer().user.getLocation_longitude());
			Log.d(TAG, "Location" + locationParams.getLocationSelect());
			try {
				// The list stays empty until this request succeeds, because the rows are only
				// built in its callback.
				runSettingsRequest(Player.sharedPlayer().user.getToken());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// Resets the tap count for the newly built view.
			isbutton_press = false;
			drawn = (ImageView) view.findViewById(R.id.tab_drawn_icon);
			drawn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isbutton_press) {
						HomeActivity.slide_me.toggleRightDrawer();
						isbutton_press = false;
					} else {
						HomeActivity.slide_me.toggleRightDrawer();
						isbutton_press = true;
					}
				}
			});
		}
		return view;
	}

	/**
	 * Row 0 must be the type 1 row holding locationParams and photoUrls, because onActivityResult
	 * replaces index 0 after a location pick. The list is ten fixed rows plus one type 3 row per
	 * user; with 2 users that is 4 + 2 + 6 = 12 rows. settingsResult must already hold its users,
	 * so this runs only after a parse succeeds.
	 */
	private void listviewCreate() {	
		// Each refresh, after an upload or a username change, rebuilds from scratch, so without
		// this clear the rows would be appended a second time.
		items.clear();
		items.add(new EntryItemSetting(1, "", settingsResult,null,locationParams,photoUrls));
		items.add(new EntryItemSetting(0, "Edit your Information",settingsResult,null,null,null));
		items.add(new EntryItemSetting(2, "",settingsResult,null,null,null));
		items.add(new EntryItemSetting(0, "Your Username",settingsResult,null,null,null));
		for (int i=0; i < settingsResult.getUsers().size(); i++) {
			items.add(new EntryItemSetting(3, "",settingsResult,settingsResult.getUsers().get(i).getUsername(),null,null));
		}
		items.add(new EntryItemSetting(0, "Notifications",settingsResult,null,null,null));
		items.add(new EntryItemSetting(4, "",settingsResult,null,null,null));
		items.add(new EntryItemSetting(0, "Sexuality",settingsResult,null,null,null));
		items.add(new EntryItemSetting(5, "",settingsResult,null,null,null));
		items.add(new EntryItemSetting(0, "Account",settingsResult,null,null,null));
		items.add(new EntryItemSetting(6, "",settingsResult,null,null,null));
		adapter.notifyDataSetChanged();
	}

	public static SettingFrgm newInstance() {
		return new SettingFrgm();
	}
	
	/**
	 * The argument is sent to RestService.doGetSettings; every caller here passes the Player
	 * user's token. The whole response is parsed with getString, getJSONObject and getJSONArray,
	 * which throw JSONException on any missing key, so one absent field stops the parse, the catch
	 * only prints it, and the list is left as it was.
	 */
	public void runSettingsRequest(String _userId)
			throws JSONException, Exception {
		mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);
		RestService.doGetSettings(_userId,
				new RequestCallback() {
					@Override
					public void onCompleteSuccess(JSONObject jsonResponse) {
						mProgressHUD.dismiss();
						try {
							// the response carries account tokens, so its body is not logged
							Log.d(TAG, " JSON VALUE received");
							// This block only logs; the parse below runs whatever the error flag
							// says.
							if (jsonResponse != null
									&& jsonResponse.getBoolean("error")) {
								if (jsonResponse.getString("error") != null
										&& jsonResponse.getString("error")
												.equals("110")) {
									Log.d(TAG, " error runninSettingFrgm");
								}
							}
							// A null response means no parse and no refresh, with the dialog
							// already dismissed.
							if (jsonResponse != null) {
								Log.d(TAG, "jsonResponse received");
								// Each response gets a new result object, so values from an
								// earlier load are never mixed in.
								settingsResult = new SettingsResult();
								settingsResult.setError(jsonResponse
										.getBoolean("error"));
								// Fails with JSONException when the settings object is absent,
								// before any field is copied.
								JSONObject jsonSettings = jsonResponse
										.getJSONObject("settings");
								settings = new Settings();
								settings.setId(jsonSettings.getString("id"));
								settings.setStatus(jsonSettings
										.getString("status"));
								settings.setCreated(jsonSettings
										.getString("created"));
								settings.setModified(jsonSettings
										.getString("modified"));
								settings.setDevice_token(jsonSettings
										.getString("device_token"));
								settings.setIs_production_environment(jsonSettings
										.getString("is_production_environment"));
								settings.setUsername(jsonSettings
										.getString("username"));
								settings.setEmail(jsonSettings
										.getString("email"));
								settings.setName(jsonSettings.getString("name"));
								settings.setGender(jsonSettings
										.getString("gender"));
								settings.setSex_preference(jsonSettings
										.getString("sex_preference"));
								settings.setProfile_image(jsonSettings
										.getString("profile_image"));
								settings.setProfile_image_blur(jsonSettings
										.getString("profile_image_blur"));
								settings.setProfile_image2(jsonSettings
										.getString("profile_image2"));
								settings.setProfile_image3(jsonSettings
										.getString("profile_image3"));
								settings.setProfile_image4(jsonSettings
										.getString("profile_image4"));
								settings.setFacebook_id(jsonSettings
										.getString("facebook_id"));
								settings.setSocial_token(jsonSettings
										.getString("social_token"));
								settings.setSocial_token_secret(jsonSettings
										.getString("social_token_secret"));
								settings.setApp_token(jsonSettings
										.getString("app_token"));
								settings.setDob(jsonSettings.getString("dob"));
								settings.setLocation_latitude(jsonSettings
										.getString("location_latitude"));
								settings.setLocation_longitude(jsonSettings
										.getString("location_longitude"));
								settings.setLocation_text(jsonSettings
										.getString("location_text"));
								settings.setLocation_type(jsonSettings
										.getString("location_type"));
								settings.setBio(jsonSettings.getString("bio"));
								settings.setDesires(jsonSettings
										.getString("desires"));
								settings.setLikes(jsonSettings
										.getString("likes"));
								settings.setLoves(jsonSettings.getString("loves"));
								settings.setWants(jsonSettings.getString("wants"));
								settings.setVersion(jsonSettings
										.getString("version"));
								settings.setDevice(jsonSettings
										.getString("device"));
								settings.setPin_visible(jsonSettings
										.getString("pin_visible"));
								settings.setSettings_game_invitations(jsonSettings
										.getString("settings_game_invitations"));
								settings.setSettings_new_message(jsonSettings
										.getString("settings_new_message"));
								settings.setSettings_new_concierge(jsonSettings
										.getString("settings_new_concierge"));
								settings.setConcierge_radius(jsonSettings
										.getString("concierge_radius"));
								settings.setQuickblox_id(jsonSettings
										.getString("quickblox_id"));
								// The parsed settings are attached before the users are read, so a
								// failure in the users array still leaves them on settingsResult,
								// but the list is not rebuilt.
								settingsResult.setSettings(settings);
								// The Player user is updated here, ahead of the users array, so it
								// keeps the new values even when the users parse fails.
								setPlayer(jsonSettings);
								JSONArray jsonUsers = jsonResponse
										.getJSONArray("users");
								users = new ArrayList<UsersSettings>();
								UsersSettings user;
								// Each entry needs username_id, username and a boolean isSelected;
								// any missing key ends the loop through the outer catch.
								for (int i = 0; jsonUsers.length() > i; i++) {
									JSONObject jsonUser = jsonUsers
											.getJSONObject(i);
									user = new UsersSettings();
									user.setUsername_id(jsonUser
											.getString("username_id"));
									user.setUsername(jsonUser
											.getString("username"));
									user.setSelected(jsonUser
											.getBoolean("isSelected"));
									users.add(user);
								}
								settingsResult.setUsers(users);
								listviewCreate();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// On a failed request the dialog is closed and the old rows stay on screen.
					public void onFail(int statusCode, Throwable throwable,
							JSONObject errorResponse) {
						mProgressHUD.dismiss();
						Log.d(TAG,
								"Status code "
										+ String.valueOf(statusCode));
						Log.w(TAG,
								"onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received",
								throwable);

					}
				});
	}
	/**
	 * Copies a subset of the settings into the shared Player user for use outside this fragment.
	 * Fields are set one by one, so a missing key throws partway and leaves the fields before it
	 * updated.
	 */
	private void setPlayer(JSONObject jsonSettings) throws JSONException {
		Player.sharedPlayer().user.setSex_preference(jsonSettings.getString("sex_preference"));
		Player.sharedPlayer().user.setLocation_latitude(jsonSettings.getString("location_latitude"));
		Log.d(TAG,  "location_latitud set to player "+jsonSettings.getString("location_latitude"));
		Player.sharedPlayer().user.setLocation_longitude(jsonSettings.getString("location_longitude"));
		Player.sharedPlayer().user.setLocation_type(jsonSettings.getString("location_type"));
		Player.sharedPlayer().user.setBio(jsonSettings.getString("bio"));
		Player.sharedPlayer().user.setDesires(jsonSettings.getString("desires"));
		Player.sharedPlayer().user.setLikes(jsonSettings.getString("likes"));
		Player.sharedPlayer().user.setLoves(jsonSettings.getString("loves"));
		Player.sharedPlayer().user.setWants(jsonSettings.getString("wants"));
		Player.sharedPlayer().user.setDevice(jsonSettings.getString("device"));
		Player.sharedPlayer().user.setUsername(jsonSettings.getString("username"));
		// the answer may come after Settings closed, when there is no activity to refresh
		if (isAdded())
			getHomeActivity().updateAvatar();
	}

	/**
	 * Index map: 0 to 3 pick a photo for that slot, 4 opens the location picker, 5 adds and 6
	 * selects a username, 7 deletes one, 8 saves the settings changes and 9 closes the account;
	 * any other value does nothing.
	 */
	@Override
	public void OnCustomClick(View v, int index,
			String _nameUsersSettings,SettingsChanges _settingsChanges) {
		switch (index) {
		case 0:
			isImage0 = true;
			isImage1 = false;
			isImage2 = false;
			isImage3 = false;
			// All four photo cases use the same request code, so the isImage flags set just above
			// are the only record of which slot the result is for.
			Intent i = new Intent(getActivity(), AlbumActivity.class);
			startActivityForResult(i, REQUEST_ALBUM_PHOTO);
			break;
		case 1:
			isImage0 = false;
			isImage1 = true;
			isImage2 = false;
			isImage3 = false;
			Intent i1 = new Intent(getActivity(), AlbumActivity.class);
			startActivityForResult(i1, REQUEST_ALBUM_PHOTO);
			break;
		case 2:
			isImage0 = false;
			isImage1 = false;
			isImage2 = true;
			isImage3 = false;
			Intent i2 = new Intent(getActivity(), AlbumActivity.class);
			startActivityForResult(i2, REQUEST_ALBUM_PHOTO);
			break;
		case 3:
			isImage0 = false;
			isImage1 = false;
			isImage2 = false;
			isImage3 = true;
			Intent i3 = new Intent(getActivity(), AlbumActivity.class);
			startActivityForResult(i3, REQUEST_ALBUM_PHOTO);
			break;
			
		case 4:
			if (userSelectLocationFrgm == null) {
				userSelectLocationFrgm = new UserSelectLocationFrgm();
			}
			// The target fragment and FRAGMENT_CODE let the picker hand its result back to this
			// fragment's onActivityResult through getTargetFragment.
			userSelectLocationFrgm.setTargetFragment(this, FRAGMENT_CODE);
			fm = getActivity().getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.replace(R.id.fragment_conteiner_settings,
					userSelectLocationFrgm);
			// Adding to the back stack lets the back button return from the picker to this list.
			ft.addToBackStack("Settings");
			ft.commit();
			break;
		case 5:
			
			try {
				// The row's name goes out as username_name; an exception thrown while the request
				// is being built is printed and nothing else happens.
				runUpdateUsersRequest(Player.sharedPlayer().user.getToken(), "add","0000",_nameUsersSettings);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 6:
			
			try {
				runUpdateUsersRequest(Player.sharedPlayer().user.getToken(), "select","0000",_nameUsersSettings);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 7:
			try {
				// The argument must look like "id/name". Without a slash, idAndName[1] throws, the
				// catch below swallows it, and no request is sent.
				String[] idAndName = _nameUsersSettings.split("/");
				// For "42/name1" the split gives id "42" and name "name1", which go out as
				// username_id and username_name.
				runUpdateUsersRequest(Player.sharedPlayer().user.getToken(), "delete",idAndName[0],idAndName[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 8:
			try {
				// The changes object supplies every field the update sends; see
				// runUpdateSettingsRequest.
				runUpdateSettingsRequest(_settingsChanges);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 9:
			
			try {
				// The close request runs asynchronously, and the logout below runs at once without
				// waiting for its answer.
				runCloseAccountRequest(Player.sharedPlayer().user.getToken());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The login flags change and the screens switch only when Utils.logOut returns true;
			// the casts need the host activity to be a HomeActivity.
			if (Utils.logOut(getActivity())) {
				AppController.sharedAppController().setLoggedIn(false);
				AppController.sharedAppController().setLoggedOut(true);

				((HomeActivity) getActivity()).removeSettingFrgm();
				((HomeActivity) getActivity()).gotToPresentLoginActivity();

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent gives the same toast for both request codes and changes no state.
		if (data == null) {
			Log.d(TAG, "--onActivityResult data is null");
			Toast.makeText(getActivity(),
					"Something was wrong! Please choose another option", Toast.LENGTH_SHORT).show();
		} else {
			switch (requestCode) {
			case REQUEST_ALBUM_PHOTO:
					if (data != null){
						Bundle extras = data.getExtras();
						if (extras != null){
								// A result without the URL_PHOTO extra is ignored.
								String url = extras.getString("URL_PHOTO");
								if (url != null) {
									// Slot 0 is the main photo, so it also updates the Player user
									// and the avatar at once, before the upload completes; slots 1
									// to 3 are only stored here and uploaded.
									if (isImage0) {
										photoUrls[0]=url;
										Player.sharedPlayer().user.setProfile_image(url);
										getHomeActivity().updateAvatar();
										// The upload number is the slot plus one, so slot 2 is
										// sent as "3".
										uploadAvatar(Player.sharedPlayer().user.getToken(), "1", url);
									} else if (isImage1) {
										photoUrls[1]=url;
										uploadAvatar(Player.sharedPlayer().user.getToken(), "2", url);
									} else if (isImage2) {
										photoUrls[2]=url;
										uploadAvatar(Player.sharedPlayer().user.getToken(), "3", url);
									} else {
										photoUrls[3]=url;
										uploadAvatar(Player.sharedPlayer().user.getToken(), "4", url);
									}
								}
						}
					}
				break;
			// Expects listviewCreate to have run, since row 0 is removed and rebuilt from the
			// updated locationParams and the current photoUrls.
			case FRAGMENT_CODE:
				if (data != null){
					locationSelect = data.getStringExtra("LOCATION");
					// locationParams is the same object row 0 was built with, changed in place
					// here; these values go to the server only through a later settings save.
					locationParams.setLocationSelect(locationSelect);
					locationParams.setLatitud(data.getStringExtra("LATITUDE"));
					locationParams.setLongitude(data.getStringExtra("LONGITUDE"));
					Log.d(TAG, "Location" + locationParams.getLocationSelect());
					items.remove(0);
					items.add(0,new EntryItemSetting(1,"",settingsResult,null,locationParams,photoUrls));
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns null only for a null uri, and "" for an empty cursor. Any failure is logged, and the
	 * path found so far is returned, possibly "".
	 */
	public String getPath(Uri uri) {
		String path = null;
		if (uri != null) {
			path = "";
			try {
				// The first two conditions are always true at this point, so only the scheme
				// decides which branch runs.
				if (path.equals("") && uri != null
						&& "content".equals(uri.getScheme())) {
					Cursor cursor = getActivity().getContentResolver().query(
							uri, new String[] { MediaStore.Images.ImageColumns.DATA },
							null, null, null);
					// An empty cursor leaves the path as ""; a null cursor throws on this call and
					// the catch returns "".
					if (cursor.moveToFirst())
						path = cursor.getString(0);
					cursor.close();
				} else {
					String[] proj = { MediaStore.Images.Media.DATA };
					@SuppressWarnings("deprecation")
					Cursor cursor = getActivity().managedQuery(uri, proj, null,
							null, null);

					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(column_index);
					}
					path = uri.getPath();
					Log.d("", "Chosen path 1 = " + path);
				}
			} catch (Exception e) {
				Log.e(TAG, "Error al obtener path fro uri ", e);

			}

		}
		return path;

	}
	/**
	 * Writes the bitmap as PNG into a new file from createImageFile and keeps that file in
	 * photoFile; any failure is only logged, and photoFile may already point to the new file by
	 * then.
	 */
	public void saveToFile(Bitmap bmp){
		try { 
			photoFile = createImageFile(); 
			FileOutputStream out = new FileOutputStream(photoFile); 
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out); 
			out.flush();
			out.close();
		} catch (Exception e) {
			Log.e(TAG, "error al salvar imagen temporia", e );
		} 
	}
	/**
	 * The prefix holds the current time to the second, and createTempFile adds its own characters
	 * before ".jpg", so two calls in the same second still get different files in the public
	 * Pictures directory. An IOException from createTempFile goes to the caller.
	 */
	private File createImageFile() throws IOException {
		Log.d(TAG, "--createImageFile");
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				storageDir /* directory */
		);

		mCurrentPhotoPath = "file:" + image.getAbsolutePath();
		Log.d(TAG, "--mCurrentPhotoPath" + mCurrentPhotoPath);
		return image;
	}
	/**
	 * Uploads the picked image for slot picN, then reloads the settings so the rows show the
	 * server's values. Nothing happens for a null or empty url, not even the progress dialog.
	 */
	private void uploadAvatar(String _userId,final String picN,String url) {
		if (url != null ? !url.isEmpty() : false) {
		mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);
		try {
			RestService.doPostImage(url,_userId, picN,new RequestCallback() {

				@Override
				public void onCompleteSuccess(JSONObject json) {
					Log.d(TAG,"imageAvatar "+picN+url);
					Log.d(TAG,"Json "+picN+url);
					// A successful upload leads to a full settings reload, which opens a new
					// dialog and rebuilds every row.
					mProgressHUD.dismiss();
					try {
						runSettingsRequest(Player.sharedPlayer().user.getToken());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				public void onFail(int statusCode, Throwable error,
						JSONObject errorResponse) {
					// On failure the slot keeps the local URL already stored in photoUrls, and
					// only a toast is shown.
					Log.e(TAG,"error in upload avatar "+picN,error);
					Toast.makeText(getActivity(), "Error uploading avatar",
							Toast.LENGTH_SHORT).show();
					mProgressHUD.dismiss();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
			// An exception thrown while the request is set up still closes the dialog opened
			// above.
			mProgressHUD.dismiss();
				}

			}

		}
	/**
	 * Sends the token with action_type, username_id and username_name. An error reply with
	 * error_message "username exists" shows a toast at the top of the screen, and any reply
	 * without the error flag reloads the settings so the username rows show the change.
	 */
	public void runUpdateUsersRequest(String userId,String _actionType,String _userNameId,String userName)
			throws JSONException, Exception {
		RequestParams params = new RequestParams();
		params.put("token", userId);
		params.put("action_type", _actionType);
		params.put("username_id", _userNameId);
		params.put("username_name", userName);
		mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);
		RestService.doUpdateUsersRequest(params,new RequestCallback() {
					@Override
					public void onCompleteSuccess(JSONObject jsonResponse) {
						mProgressHUD.dismiss();
						try {
							Log.d(TAG, " JSON VALUE "+ jsonResponse);
							if (jsonResponse != null
									&& jsonResponse.getBoolean("error")) {
								if (jsonResponse.getString("error") != null
										&& jsonResponse.getString("error")
												.equals("110")) {
									Log.d(TAG, " error runninSettingFrgm");
								} else if(jsonResponse.getString("error_message").equals("username exists")){
									Toast toast = Toast.makeText(getActivity(),"The username already exists",Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.TOP|Gravity.CENTER, 0, 0);
									toast.show();
								}
							} else if(jsonResponse != null) {
								try {
									runSettingsRequest(Player.sharedPlayer().user.getToken());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFail(int statusCode, Throwable throwable,
							JSONObject errorResponse) {
						mProgressHUD.dismiss();
						Log.d(TAG,"Status code "+ String.valueOf(statusCode));
						Log.w(TAG,"onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received",throwable);
					}
				});
	}
	
	/**
	 * Sends every field of the changes with the Player user's token. The Player user is updated
	 * before the request is sent and is not changed back if the request fails.
	 */
	public void runUpdateSettingsRequest(SettingsChanges settingsChanges)
			throws JSONException, Exception {
		RequestParams params = new RequestParams();
		params.put("user_id", settingsChanges.getUser_id());
		params.put("bio", settingsChanges.getBio());
		params.put("desires", settingsChanges.getDesires());
		params.put("loves", settingsChanges.getLoves());
		params.put("wants", settingsChanges.getWants());
		params.put("likes", settingsChanges.getLikes());
		params.put("game_invitations", settingsChanges.getGame_invitations());
		params.put("game_messages", settingsChanges.getGame_messages());
		params.put("game_concierge", settingsChanges.getGame_concierge());
		params.put("sex_preference", settingsChanges.getSex_preference());
		params.put("location_latitude", settingsChanges.getLocation_latitude());
		params.put("location_longitude", settingsChanges.getLocation_longitude());
		params.put("location_type", settingsChanges.getLocation_type());
		// The token comes from the Player user, not from the changes object.
		params.put("token", Player.sharedPlayer().user.getToken());
		// Player is updated here, ahead of the request, so other screens see the new values even
		// if the server rejects them.
		Player.sharedPlayer().user.setSex_preference(settingsChanges.getSex_preference());
		Player.sharedPlayer().user.setLocation_latitude(settingsChanges.getLocation_latitude());
		Player.sharedPlayer().user.setLocation_longitude(settingsChanges.getLocation_longitude());
		Player.sharedPlayer().user.setLocation_type(settingsChanges.getLocation_type());
		Player.sharedPlayer().user.setBio(settingsChanges.getBio());
		Player.sharedPlayer().user.setDesires(settingsChanges.getDesires());
		Player.sharedPlayer().user.setLikes(settingsChanges.getLikes());
		Player.sharedPlayer().user.setLoves(settingsChanges.getLoves());
		Player.sharedPlayer().user.setWants(settingsChanges.getWants());
		Log.d(TAG, "Location"+locationParams.getLocationSelect());
		mProgressHUD = ProgressHUD
		.show(getActivity(), null, true, true, null);
RestService.doUpdateSettings(params,new RequestCallback() {
			@Override
			public void onCompleteSuccess(JSONObject jsonResponse) {
				mProgressHUD.dismiss();
				try {
					Log.d(TAG, " JSON VALUE "+ jsonResponse);
					if (jsonResponse != null
							&& jsonResponse.getBoolean("error")) {
						if (jsonResponse.getString("error") != null
								&& jsonResponse.getString("error")
										.equals("110")) {
							Log.d(TAG, " error runninSettingFrgm");
						}
					}
					// Any non-null reply, with or without its error flag, reloads the matchmaker
					// screen and closes settings; this needs the host to be a HomeActivity.
					if (jsonResponse != null) {
						((HomeActivity)getActivity()).reloadMatchmakerFrgm();
						((HomeActivity)getActivity()).removeSettingFrgm();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFail(int statusCode, Throwable throwable,
					JSONObject errorResponse) {
				// On failure settings stay open, while the Player user already holds the new
				// values.
				mProgressHUD.dismiss();
				Log.d(TAG,"Status code "+ String.valueOf(statusCode));
				Log.w(TAG,"onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received",throwable);
			}
		});
}
	/**
	 * Sends only the token; the reply is only logged, since the caller in OnCustomClick logs out
	 * on its own.
	 */
	public void runCloseAccountRequest(String userId)
			throws JSONException, Exception {
		RequestParams params = new RequestParams();
		params.put("token", userId); 
		mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);
		RestService.doCloseAccountRequest(params,new RequestCallback() {
					@Override
					public void onCompleteSuccess(JSONObject jsonResponse) {
						mProgressHUD.dismiss();
						try {
							Log.d(TAG, " JSON VALUE "+ jsonResponse);
							if (jsonResponse != null
									&& jsonResponse.getBoolean("error")) {
								if (jsonResponse.getString("error") != null
										&& jsonResponse.getString("error")
												.equals("110")) {
									Log.d(TAG, " error runninSettingFrgm");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFail(int statusCode, Throwable throwable,
							JSONObject errorResponse) {
						mProgressHUD.dismiss();
						Log.d(TAG,"Status code "+ String.valueOf(statusCode));
						Log.w(TAG,"onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received",throwable);
					}
				});
	}
}
