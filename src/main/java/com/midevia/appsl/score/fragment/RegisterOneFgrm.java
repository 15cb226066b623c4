/*
 * Runs the first registration step: it collects a username, a sexual preference, a location and
 * three pictures, and shows the Facebook profile picture. Identity fields come from the activity
 * intent's EXTRA_DATA bundle, or from the static GraphUser set by newInstance. Each later choice
 * is written into that same bundle field. Location and pictures come back through
 * onActivityResult: the location from a target fragment using FRAGMENT_CODE, and the pictures from
 * camera or gallery activities, with the isImage flags choosing the slot. The Next button checks
 * every field, asks RestService whether the username is free, and then hands the bundle to
 * RegisterTwoFrgm.
 */
package com.midevia.appsl.score.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.CircularImageView;
import com.facebook.LoggingBehavior;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.internal.Logger;
import com.facebook.model.GraphUser;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOneFgrm extends Fragment implements OnClickListener{
    /**
     * True on API level 19 and above; onActivityResult then saves the picture to a new file
     * instead of resolving the returned intent's own URI.
     */
    final boolean isKitKat = Build.VERSION.SDK_INT >= 19;
	/**
	 * Bundle keys for the identity values read in onCreate.
	 */
	public static final String FIRST_NAME = "first_name",
            LAST_NAME= "last_name",EMAIL="email",BIRTHDAY="birthday",FACEBOOK_ID="facebook_id";
	/**
	 * Request codes let onActivityResult tell camera, gallery and location results apart;
	 * FRAGMENT_CODE is also the target request code given to the location fragment.
	 */
	private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int SELECT_PICTURE = 2;
    private static final int FRAGMENT_CODE = 250;

	private final String tag = "RegisterOneFgrm";

    private EditText usernameEditText;
    private Button nextRegister,straightButton,gayButton,openButton;

    /**
     * The only profile picture download whose response is applied; processResponse drops responses
     * from any other request.
     */
    private ImageRequest lastRequest;
	private Animation animIn,animOut;
    private CircularImageView pictureUser,image1,image2,image3;
    /**
     * Picture state kept in fields outlives the view, so realoadImages can put the thumbnails back
     * into a freshly inflated layout when this step returns from the back stack.
     */
    private Bitmap imageBitmap1,imageBitmap2,imageBitmap3;
    private LinearLayout menuRegister,take,choose,close,back;
    private String firstName,lastName,facebookId,birthDay,email,sexPreference,userName;
    private Bundle bundle;
    /**
     * isVisibleMenu guards the picture menu against opening twice. Exactly one isImage flag is set
     * by the last tapped slot. The isImageLoad flags record which of the three slots hold a
     * picture, and Next needs all three.
     */
    private boolean isVisibleMenu=false,isImage1=false,isImage2=false,isImage3 = false,
                    isImageLoad1 = false,isImageLoad2 = false,isImageLoad3 = false;
    private RegisterTwoFrgm registerTwoFgrm;
    private UserSelectLocationFrgm userSelectLocationFrgm;
    /**
     * Static, so it outlives the fragment instance; onCreate reads it only when the intent carries
     * no EXTRA_DATA bundle.
     */
    public static GraphUser userFcbk;
    private EditText editLocation;
    /**
     * Filled only by the FRAGMENT_CODE result; a non-null locationSelect is what Next checks for.
     */
    private String latitud,longitud,locationSelect;
    FragmentTransaction ft;
    FragmentManager fm;
    private ImageView locationIcon;


    /**
     * Clears the static user, so a Facebook user left from an earlier call cannot take over
     * onCreate.
     */
    public static RegisterOneFgrm newInstance(Bundle user) {
    	RegisterOneFgrm fragment = new RegisterOneFgrm();
        userFcbk = null;
        fragment.setArguments(user);
		return fragment;
	}

    /**
     * Stores the user statically, not in arguments; onCreate builds the shared bundle from it.
     */
    public static RegisterOneFgrm newInstance( GraphUser user){
        RegisterOneFgrm fragment = new RegisterOneFgrm();
        userFcbk = user;
        return  fragment;
    }
    public static RegisterOneFgrm newInstance(){
        return new RegisterOneFgrm();
    }


    /**
     * The buttons keep no selection of their own, so the stored preference is painted again on
     * each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadSexPreference();
    }


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent's bundle takes priority; the static Facebook user is used only when this is
		// null.
		bundle = getActivity().getIntent().getBundleExtra("EXTRA_DATA");
		if(bundle != null) {
            // Both sources fill the same identity fields; only the bundle source also has the
            // later step values written into an existing intent bundle.
            Log.d("","ON BUNDLE FACE ID "+bundle.getString(FACEBOOK_ID));
			firstName = bundle.getString(FIRST_NAME);
			lastName = bundle.getString(LAST_NAME);
			birthDay = bundle.getString(BIRTHDAY);
			facebookId = bundle.getString(FACEBOOK_ID);
            email = bundle.getString(EMAIL);
		}else if (userFcbk != null){
            // The steps' values then go into a new EXTRA_DATA bundle, which the next step reads.
            bundle = new Bundle();
            getActivity().getIntent().putExtra("EXTRA_DATA", bundle);
            firstName = userFcbk.getFirstName();
            lastName  = userFcbk.getLastName();
            birthDay  = userFcbk.getBirthday();
            facebookId= userFcbk.getId();
            // Without the email permission the Facebook user has no "email" property, and email stays
            // null.
            email = userFcbk.getProperty("email") != null ? userFcbk.getProperty("email").toString() : null;
        }
	}

    View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a return from the back stack the old view may still be attached to its previous
        // parent, so it is detached before a new one is inflated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try {
            // If inflation throws, rootView keeps the earlier, already detached view (if any), and
            // the code below binds to that.
            rootView = inflater.inflate(R.layout.frgm_register_one, container, false);
        } catch (InflateException e) {
        }

        if (rootView != null) {
            // View lookups must run first: the listener and reload calls below use the fields that
            // initValues fills.
            initValues();
            openButton.setOnClickListener(this);
            gayButton.setOnClickListener(this);
            straightButton.setOnClickListener(this);
            // The layout is new each time, so the selected preference, the pictures and the
            // location hint, which live in fields, are put back here.
            reloadSexPreference();
            realoadImages();
            loadLocation();
            setClickes();
        }
		return rootView;
	}

    /**
     * Only the chosen button is turned red; the others keep the layout's default background,
     * because the view was just inflated.
     */
    private void reloadSexPreference() {
        if(sexPreference != null){
            if(sexPreference.equals("hetro")){
                straightButton.setBackgroundResource(R.drawable.button_left_register_red);
            }if(sexPreference.equals("bi")){
                openButton.setBackgroundResource(R.drawable.button_right_register_red);
            }if(sexPreference.equals("gay")){
                gayButton.setBackgroundResource(R.drawable.button_middle_register_red);
            }
        }
    }

    /**
     * Wires the picture slots, the picture menu, the Next button and the two location entry
     * points.
     */
    private void setClickes() {
        // Each slot tap opens the menu only when it is closed, and records which slot the coming
        // camera or gallery result will fill.
        image1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isVisibleMenu){
                    menuRegister.setVisibility(View.VISIBLE);
                    menuRegister.startAnimation(animIn);
                    back.setVisibility(View.VISIBLE);
                    isVisibleMenu = true;
                    isImage1 = true;
                    isImage2 = false;
                    isImage3 = false;
                }
            }
        });
        image2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isVisibleMenu){
                    menuRegister.setVisibility(View.VISIBLE);
                    menuRegister.startAnimation(animIn);
                    back.setVisibility(View.VISIBLE);
                    isVisibleMenu = true;
                    isImage1 = false;
                    isImage2 = true;
                    isImage3 = false;
                }
            }
        });
        image3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isVisibleMenu){
                    menuRegister.setVisibility(View.VISIBLE);
                    menuRegister.startAnimation(animIn);
                    back.setVisibility(View.VISIBLE);
                    isVisibleMenu = true;
                    isImage1 = false;
                    isImage2 = false;
                    isImage3 = true;
                }
            }
        });

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isVisibleMenu is cleared at once, but the views are hidden only when the close
                // animation ends, so the menu stays on screen while it slides out.
                if(isVisibleMenu){
                    animOut.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            menuRegister.setVisibility(View.GONE);
                            back.setVisibility(View.GONE);
                        }
                    });
                    menuRegister.startAnimation(animOut);
                    isVisibleMenu = false;
                }
            }
        });

        choose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent goes into the shared field i; the result arrives in onActivityResult
                // under SELECT_PICTURE.
                i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, SELECT_PICTURE);
            }
        });
        take.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    // No output location is passed, so the camera app returns only the small
                    // bitmap in the "data" extra, which the REQUEST_IMAGE_CAPTURE case reads.
                    i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(i, REQUEST_IMAGE_CAPTURE);
            }
        });
        // Found here, not in initValues, because only these listeners use them.
        locationIcon = (ImageView)rootView.findViewById(R.id.setting_location_icon);
        nextRegister = (Button)rootView.findViewById(R.id.next_register);
        nextRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and the first one that fails shows its toast.
                // For example, with a preference and a username but no location, the toast asks
                // for the location, whatever the pictures are.
                if(sexPreference != null){
                    if (usernameEditText.getText().toString()!=null && !usernameEditText.getText().toString().isEmpty()){
                        if(locationSelect != null){
                            if(isImageLoad1 && isImageLoad2 && isImageLoad3){
                                try {
                                    // Navigation happens only inside the asynchronous username
                                    // check, never directly from this click.
                                    doCheckUserNames(usernameEditText.getText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else{
                                Toast.makeText(getActivity().getApplicationContext(),"Please, you must have all pictures",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(getActivity().getApplicationContext(),"Please, select your location",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getActivity().getApplicationContext(),"Please, write your username",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity().getApplicationContext(),"Please, select your sex preference",Toast.LENGTH_SHORT).show();
                }
            }
        });

        locationIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single location fragment instance is reused on every tap.
                if(userSelectLocationFrgm  == null){
                    userSelectLocationFrgm = new UserSelectLocationFrgm();
                }
                // Lets the location screen send its result to this fragment; onActivityResult
                // reads it in its FRAGMENT_CODE case.
                userSelectLocationFrgm.setTargetFragment(RegisterOneFgrm.this,FRAGMENT_CODE);
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.fragment_conteiner_register, userSelectLocationFrgm);
                // Adding to the back stack makes Back return here, which runs onCreateView again
                // and restores the stored state.
                ft.addToBackStack("Register_One");
                ft.commit();
            }
        });

        // Tapping the location field opens the same picker as the icon, with the same target and
        // back stack entry.
        editLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userSelectLocationFrgm  == null){
                    userSelectLocationFrgm = new UserSelectLocationFrgm();
                }
                userSelectLocationFrgm.setTargetFragment(RegisterOneFgrm.this,FRAGMENT_CODE);
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.fragment_conteiner_register, userSelectLocationFrgm);
                ft.addToBackStack("Register_One");
                ft.commit();
            }
        });
    }

    /**
     * Sends the typed name to the server and moves on only when the reply does not report an
     * error.
     */
    public void doCheckUserNames(String name) throws Exception {
        final RequestParams params = new RequestParams();
        params.put("username", name);
        RestService.doCheckUserName(params, new RequestCallback() {
            @Override
            public void onCompleteSuccess(JSONObject json) {
                try {
                    // A reply with error true blocks navigation. Only error_code "218" shows the
                    // taken-name toast; any other error code leaves the screen silently as it is.
                    if (json != null && json.getBoolean("error")) {
                        if (json.getString("error_code") != null && json.getString("error_code").equals("218")) {
                            Log.d(tag, "CHECKUSERNAME " + json.getString("error_message"));
                            Toast.makeText(getActivity().getApplicationContext(),"Username already taken.",Toast.LENGTH_SHORT).show();

                        }
                    }else {
                        // A null reply, or error false, counts as success. The preference and the
                        // name join the identity and picture values in the bundle.
                        userName = usernameEditText.getText().toString();
                        bundle.putString("sex_preference",sexPreference);
                        bundle.putString("user_name",userName);
                        registerTwoFgrm = new RegisterTwoFrgm();
                        // The same bundle object becomes the next step's arguments, so everything
                        // gathered here travels with it.
                        registerTwoFgrm.setArguments(bundle);
                        fm = getActivity().getSupportFragmentManager();
                        ft = fm.beginTransaction();
                        ft.replace(R.id.fragment_conteiner_register, registerTwoFgrm);
                        ft.addToBackStack("Register_One");
                        ft.commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, Throwable throwable, JSONObject errorResponse) {
                Log.d("", "Status code " + statusCode);
                Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
            }
        });

    }

    /**
     * The chosen location is shown as the field's hint, not as its text.
     */
    private void loadLocation(){
        if(locationSelect!= null){
            Log.d("LOCATION",locationSelect);
            editLocation.setHint(locationSelect);
        }
    }

	private void initValues(){
        usernameEditText = (EditText)rootView.findViewById(R.id.usernameEditText);
        straightButton = (Button)rootView.findViewById(R.id.straightButton);
        gayButton = (Button)rootView.findViewById(R.id.gayButton);
        openButton = (Button)rootView.findViewById(R.id.openButton);
		animIn = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.open_menu_register);
		animOut = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.close_menu_register);

        pictureUser = (CircularImageView)rootView.findViewById(R.id.picture_user);
        // Starts the profile picture download for the identity's id and allows cached redirects;
        // the result reaches pictureUser later through processResponse.
        sendImageRequest(facebookId, true);
        pictureUser.setVisibility(View.VISIBLE);

        menuRegister = (LinearLayout)rootView.findViewById(R.id.register_drawer_layout);
        image1 = (CircularImageView) rootView.findViewById(R.id.select_image1);
        image2 = (CircularImageView) rootView.findViewById(R.id.select_image2);
        image3 = (CircularImageView) rootView.findViewById(R.id.select_image3);
        take = (LinearLayout)rootView.findViewById(R.id.button_take_register);
        choose = (LinearLayout)rootView.findViewById(R.id.button_choose_register);
        close = (LinearLayout)rootView.findViewById(R.id.button_cancel_register);
        back = (LinearLayout)rootView.findViewById(R.id.backgrount_register);
        editLocation =(EditText)rootView.findViewById(R.id.locationEdit);
	}

    /**
     * Restores only the slots that hold a bitmap; the rest keep the layout image.
     */
    private void realoadImages() {
        if(imageBitmap1 != null){
            image1.setImageBitmap(imageBitmap1);
        }
        if(imageBitmap2 != null){
            image2.setImageBitmap(imageBitmap2);
        }
        if(imageBitmap3 != null){
            image3.setImageBitmap(imageBitmap3);
        }
    }

    /**
     * Builds a 210 by 210 profile picture request and cancels any earlier one still pending, so a
     * quick second call cannot paint an older picture over a newer one.
     */
    private void sendImageRequest(String facebookId,boolean allowCachedResponse){
        try {
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(
                    getActivity(),
                    ImageRequest.getProfilePictureUrl(facebookId,210, 210));
            ImageRequest request = requestBuilder.setAllowCachedRedirects(allowCachedResponse)
                    .setCallerTag(this)
                    .setCallback(new ImageRequest.Callback(){
                        @Override
                        public void onCompleted(ImageResponse response) {
                            processResponse(response);
                        }
                    })
                    .build();
            if(lastRequest != null){
                ImageDownloader.cancelRequest(lastRequest);
            }
            lastRequest = request;
            ImageDownloader.downloadAsync(request);
        } catch (URISyntaxException e) {
            // A malformed picture URL is logged and no download starts.
            Logger.log(LoggingBehavior.REQUESTS,Log.ERROR,"",e.toString());
        }
    }

    private void processResponse(ImageResponse response) {
        // Identity comparison drops late responses from requests that have since been replaced or
        // cancelled.
        if(response.getRequest() == lastRequest){
            lastRequest = null;
            Bitmap responseImage = response.getBitmap();
            Exception error = response.getError();
            if (error != null) {
                Log.e("RegisterFragment","error in get profile image",error);
            } else if (responseImage != null) {
                pictureUser.setImageBitmap(responseImage);
                if (response.isCachedRedirect()) {
                }
            }
        }
    }



    String imagePath;
    Intent i;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing result intent shows the toast and stops there, for every request code,
        // including the location result.
        if(data == null){
            Log.d("RegisterOneFgrm","--onActivityResult data is null");
            Toast.makeText(getActivity(),"Something was wrong! Please choose another option",Toast.LENGTH_SHORT).show();
        }else{
        switch(requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                if(data != null) {
                    Bitmap photo = null;
                    Uri imageUri = null;
                    // Without an output URI the camera's thumbnail is the "data" extra; with no
                    // extras nothing is stored.
                    Bundle extras = data.getExtras();
                    if(extras != null){
                        photo = (Bitmap) extras.get("data");

                        // Before API 19 the path comes from the intent's URI. From 19 on, the
                        // bitmap is written to a new file in the public Pictures directory and
                        // that file's path is used, so the stored path always points to a readable
                        // file.
                        if(!isKitKat){
                            Log.d("RegisterOneFgrm","NO Is kitkat");
                            imagePath = getPath(data.getData());
                        }else{
                            saveToFile(photo);
                            Log.d("RegisterOneFgrm","Is kitkat");
                            imageUri = Uri.fromFile(photoFile);
                            imagePath = getPath(imageUri);
                        }


                        Log.d("RegisterOneFgrm","path photo from request image capture "+imagePath+ " getPath "+getPath(imageUri));
                        if(photo != null) {
                            // Slot choice: isImage1, then isImage2, otherwise slot 3. For example,
                            // after a tap on image2 the photo fills image2, sets isImageLoad2 and
                            // stores its path under bundle key "2".
                            if(isImage1){
                                image1.setImageBitmap(photo);
                                isImageLoad1 = true;
                                imageBitmap1 = photo;
                                bundle.putString("1", imagePath);
                            }else if(isImage2){
                                image2.setImageBitmap(photo);
                                isImageLoad2 = true;
                                imageBitmap2 = photo;
                                bundle.putString("2",imagePath);
                            }else{
                                image3.setImageBitmap(photo);
                                isImageLoad3 = true;
                                imageBitmap3 = photo;
                                bundle.putString("3",imagePath);
                            }
                            // Closes the picture menu in the same way as the close button, once a
                            // picture has filled a slot.
                            if(isVisibleMenu){
                                animOut.setAnimationListener(new AnimationListener() {
                                    @Override public void onAnimationStart(Animation animation) {}
                                    @Override public void onAnimationRepeat(Animation animation) {}
                                    @Override
                                    public void onAnimationEnd(Animation animation){
                                        menuRegister.setVisibility(View.GONE);
                                        back.setVisibility(View.GONE);
                                    }
                                });
                                menuRegister.startAnimation(animOut);
                                isVisibleMenu = false;
                            }
                        }
                    }
                }break;
            case SELECT_PICTURE:
                if (data != null) {
                    Uri imageUri = null;
                    Bitmap bitmap = null;
                    try {
                        // Default options decode the full size image from the content resolver
                        // stream.
                        BitmapFactory.Options bfOptions=new BitmapFactory.Options();
                        InputStream ist = getActivity().getContentResolver().openInputStream(data.getData());
                        bitmap= BitmapFactory.decodeStream(ist,null,bfOptions);
                        ist.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A picture that cannot be opened or decoded fills no slot.
                    if(bitmap == null){
                        Toast.makeText(getActivity(),"Something was wrong! Please choose another option",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Same path rule as the camera case: the picked URI before API 19, a newly
                    // saved file from 19 on.
                    if(!isKitKat){
                        Log.d("RegisterOneFgrm","NO Is kitkat");
                        imagePath = getPath(data.getData());
                    }else{
                        saveToFile(bitmap);
                        Log.d("RegisterOneFgrm","Is kitkat");
                        imageUri = Uri.fromFile(photoFile);
                        imagePath = getPath(imageUri);
                    }
                    Log.d("RegisterOneFgrm","Path get from choose pick photo "+imagePath);

                    // Same slot selection and bundle keys as the camera case.
                    if(isImage1){
                        image1.setImageBitmap(bitmap);
                        isImageLoad1 = true;
                        imageBitmap1 = bitmap;
                        bundle.putString("1",imagePath);
                    }else if(isImage2){
                        image2.setImageBitmap(bitmap);
                        isImageLoad2 = true;
                        imageBitmap2 = bitmap;
                        bundle.putString("2", imagePath);
                    }else{
                        image3.setImageBitmap(bitmap);
                        isImageLoad3 = true;
                        imageBitmap3 = bitmap;
                        bundle.putString("3",imagePath);
                    }
                    if(isVisibleMenu){
                        animOut.setAnimationListener(new AnimationListener() {
                            @Override public void onAnimationStart(Animation animation) {}
                            @Override public void onAnimationRepeat(Animation animation) {}
                            @Override
                            public void onAnimationEnd(Animation animation){
                                menuRegister.setVisibility(View.GONE);
                                back.setVisibility(View.GONE);
                            }
                        });
                        menuRegister.startAnimation(animOut);
                        isVisibleMenu = false;
                    }
                }
                break;
            case FRAGMENT_CODE:
                if (data != null) {
                        // The picker's result extras go both into the shared bundle, for later
                        // steps, and into the shared Player's user.
                        locationSelect = data.getStringExtra("LOCATION");
                        latitud = data.getStringExtra("LATITUDE");
                        longitud = data.getStringExtra("LONGITUDE");
                        bundle.putString("location_type",locationSelect);
                        bundle.putString("location_latitude",latitud);
                        bundle.putString("location_longitude",longitud);
                        // Setting locationSelect lets the Next check pass; the hint appears when
                        // onCreateView runs loadLocation again on return.
                        Player.sharedPlayer().user.setLocation_type(locationSelect);
                        Player.sharedPlayer().user.setLocation_latitude(latitud);
                        Player.sharedPlayer().user.setLocation_longitude(longitud);

                }
            default:break;
            }
        }
    }

    /**
     * Returns null for a null URI. For a content URI it returns the first row of the media DATA
     * column, or an empty string when there is no row. For other URIs, such as the file URIs built
     * in onActivityResult, it returns the URI's own path, for example the saved file's absolute
     * path. On an exception it logs and returns whatever was set so far.
     */
    public String  getPath(Uri uri) {
        String chosenPath = null;
        if(uri != null){
            chosenPath = "";
            try{
                if(chosenPath.equals("") && uri != null && "content".equals(uri.getScheme())){
                    Cursor cursor = getActivity().getContentResolver().query(uri, new String[] {android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
                    if(cursor.moveToFirst())
                        chosenPath = cursor.getString(0);
                    cursor.close();
                }else{
                    String[] projection = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
                    if(cursor!=null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        chosenPath = cursor.getString(column_index);
                    }
                    chosenPath = uri.getPath();
                    Log.d("", "Chosen path 1 = " + chosenPath);
                }

            }catch(Exception e){
                Log.e("RegisterOneFgrm", "Error al obtener path fro uri ",e);
            }

        }
        return chosenPath;
    }

    @Override
    public void onClick(View v) {
        // The three buttons act as one exclusive choice. Each click stores its value, which later
        // becomes the bundle's sex_preference, and repaints all three so that only the pressed one
        // is red.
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

    /**
     * After recycle the bitmap can no longer be drawn, so callers must not pass one that is still
     * shown in a view.
     */
    public static void clearBitmap(Bitmap bm){
        bm.recycle();
        System.gc();
    }
    File photoFile = null;
    /**
     * Replaces photoFile with a new file and writes the bitmap into it as PNG; any failure is only
     * logged.
     */
    public void saveToFile(Bitmap bmp) {
        FileOutputStream out = null;
        try {
            photoFile = createImageFile();
            out = new FileOutputStream(photoFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out); // bmp is your Bitmap instance
            out.flush();
            // PNG is a lossless format, the compression factor (100) is ignored
            out.close();
        } catch (Exception e) {
            Log.e("RegisterOneFgrm", "error al salvar imagen temporia", e);
        }
    }
    String mCurrentPhotoPath;
    /**
     * createTempFile appends a unique number to the timestamped prefix, so two files made in the
     * same second do not clash. The directory is the shared Pictures folder on external storage.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        Log.d("RegisterOneFgrm","--createImageFile");
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,  /* prefix */".jpg",         /* suffix */storageDir      /* directory */   );

        // Keeps the file's location as a "file:" prefixed string alongside the File that is
        // returned.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        Log.d("RegisterOneFgrm","--mCurrentPhotoPath"+mCurrentPhotoPath);
        return image;
    }

    /**
     * Prepares photoFile first and starts the camera only if it exists; the result takes the same
     * REQUEST_IMAGE_CAPTURE path in onActivityResult.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.d("RegisterOneFgrm","--dispatchTakePictureIntent");
        // Create the File where the photo should go
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            Log.e("RegisterOneFgrm", "error creating file", ex);
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            Log.d("RegisterOneFgrm","--dispatchTakePictureIntent photoFile "+Uri.fromFile(photoFile));
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }
}
