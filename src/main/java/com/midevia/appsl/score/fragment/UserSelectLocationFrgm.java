/*
 * Lets the user choose how precisely their position is shared: exact, a 100 circle, a 1000 circle,
 * or a custom point set by tapping the map or searching an address. Three fields hold the choice:
 * the mode string `location`, the point `lastLocation`, and the `exact_position` flag. The seek
 * bar listener sets them, and so does the saved user state read when the view is built. Network
 * location fixes, map taps and geocode replies also update them. The next button writes mode and
 * coordinates back to the shared user object and to the target fragment, then pops the back stack.
 * `generate` must run before `StartUserLocationType`, which needs the bound views and the map.
 */
package com.midevia.appsl.score.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.Data;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.ProgressHUD;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network-provider fixes through `LocationListener`. They are registered in
 * `initLocationManager` and removed in `onDestroyView`.
 */
public class UserSelectLocationFrgm extends Fragment implements LocationListener{
	
	private final String TAG = getClass().getSimpleName();
	private GoogleMap googleMap;
	private Context context;
	private Resources resources;
	private RelativeLayout background;
	private TextView exact, hundred, thousand, choose;
	private Typeface myTypeface;
	/**
	 * Created by the first `onLocationChanged` call and only moved on later fixes.
	 */
	private Marker myMarker; 
	/**
	 * The point the next button reports. While it is null, both coordinates are sent and saved as
	 * 0.0.
	 */
	private Location lastLocation;
	private LinearLayout textLayout, editTextLayout;
	private SeekBar seekBar;
	private TextView textOne, textTwo;
	private EditText editText;
	/**
	 * Stays null until `initLocationManager` runs. The custom branch of the seek bar checks it to
	 * decide how to seed `lastLocation`.
	 */
	LocationManager locationManager;
	private ProgressHUD mProgressHUD;
	
	private Map<Marker, Data> storageMap = new HashMap<Marker, Data>();
	/**
	 * False only in custom mode. Map taps move the pin only while it is false.
	 */
	private boolean exact_position = true;
	
	/**
	 * One of "exact", "100", "1000" or "custom". It is sent as the LOCATION extra and saved as the
	 * user's location type.
	 */
	private String location = "exact";
	
	/**
	 * Loaded from the assets "fonts/" folder in `generate`.
	 */
	private String fontName = "HelveticaNeueLTPro-Th.ttf";
	/**
	 * Kept across `onCreateView` calls so an earlier view can be reused.
	 */
	View view;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {		

		// Detach any view kept from an earlier creation. If inflation then throws
		// `InflateException`, the empty catch leaves `view` at that old value, and it can be
		// returned again without already having a parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		try {
			view = inflater.inflate(R.layout.frgm_user_select_location, container, false);
		} catch (InflateException e) {}

		if(view != null)
		{
			background = (RelativeLayout) view.findViewById(R.id.select_location_background);
			// An empty click listener makes the background clickable, so it consumes taps that
			// would otherwise reach views beneath it.
			background.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			// Binding views, the map and the location manager must come first, because restoring
			// the saved type touches `seekBar`, the text views and `googleMap`.
			generate(view);
			StartUserLocationType();
		}

		return view;
	}

	/**
	 * Restores the user's saved location type by putting the screen into the matching seek-bar
	 * stop. A null type changes nothing, leaving the field defaults of "exact" and
	 * `exact_position` true. An unrecognised string also changes nothing.
	 */
	private void StartUserLocationType()
	{
		if (Player.sharedPlayer().user.getLocation_type() != null ) 
		{
			if (Player.sharedPlayer().user.getLocation_type().equals("exact")) 
			{
				// `setProgress` also fires the listener installed in `generate` when the value
				// changes. That listener snaps to the same stop and repeats this branch's work.
				seekBar.setProgress(2);
				exact_position = true;
				exact.setTypeface(null, Typeface.BOLD);
				hundred.setTypeface(null, Typeface.NORMAL);
				thousand.setTypeface(null, Typeface.NORMAL);
				choose.setTypeface(null, Typeface.NORMAL);

				editText.setVisibility(View.GONE);
				editTextLayout.setVisibility(View.GONE);
				textOne.setVisibility(View.VISIBLE);
				textTwo.setVisibility(View.VISIBLE);
				textLayout.setVisibility(View.VISIBLE);
				
				textOne.setText(R.string.location_text_one_exact);
				textTwo.setText(R.string.location_text_two_exact);
				location = "exact";
				setFirstLocation();

			} 
			else if (Player.sharedPlayer().user.getLocation_type().equals("100"))
			{
				seekBar.setProgress(34);
				exact_position = true;
				exact.setTypeface(null, Typeface.NORMAL);
				hundred.setTypeface(null, Typeface.BOLD);
				thousand.setTypeface(null, Typeface.NORMAL);
				choose.setTypeface(null, Typeface.NORMAL);

				editText.setVisibility(View.GONE);
				editTextLayout.setVisibility(View.GONE);
				textOne.setVisibility(View.VISIBLE);
				textTwo.setVisibility(View.VISIBLE);
				textLayout.setVisibility(View.VISIBLE);

				textOne.setText(R.string.location_text_one_hundred);
				textTwo.setText(R.string.location_text_two_hundred);
				location = "100";
				setZoom(1);

			} 
			else if (Player.sharedPlayer().user.getLocation_type().equals("1000")) 
			{
				seekBar.setProgress(66);
				exact_position = true;
				exact.setTypeface(null, Typeface.NORMAL);
				hundred.setTypeface(null, Typeface.NORMAL);
				thousand.setTypeface(null, Typeface.BOLD);
				choose.setTypeface(null, Typeface.NORMAL);

				editText.setVisibility(View.GONE);
				editTextLayout.setVisibility(View.GONE);
				textOne.setVisibility(View.VISIBLE);
				textTwo.setVisibility(View.VISIBLE);
				textLayout.setVisibility(View.VISIBLE);

				textOne.setText(R.string.location_text_one_thousand);
				textTwo.setText(R.string.location_text_two_thousand);
				location = "1000";
				setZoom(2);

			} else if (Player.sharedPlayer().user.getLocation_type().equals("custom")) 
			{
				seekBar.setProgress(98);

				exact_position = false;
				exact.setTypeface(null, Typeface.NORMAL);
				hundred.setTypeface(null, Typeface.NORMAL);
				thousand.setTypeface(null, Typeface.NORMAL);
				choose.setTypeface(null, Typeface.BOLD);

				editText.setVisibility(View.VISIBLE);
				editTextLayout.setVisibility(View.VISIBLE);
				textOne.setVisibility(View.INVISIBLE);
				textTwo.setVisibility(View.INVISIBLE);
				textLayout.setVisibility(View.GONE);

				location = "custom";

				// The mode string serves as the provider name. The saved latitude and longitude
				// are strings, and `parseDouble` throws `NumberFormatException` on a non-numeric
				// value or `NullPointerException` on null.
				lastLocation = new Location(location);
				lastLocation.setLatitude(Double.parseDouble(Player.sharedPlayer().user.getLocation_latitude()));
				lastLocation.setLongitude(Double.parseDouble(Player.sharedPlayer().user.getLocation_longitude()));

				// Mode 3 draws the pin with a zero-radius circle, centred on the restored point.
				setZoom(3);

			}
		}
		
	}

	/**
	 * Binds every view, applies the asset font, sets up Play services, the map and location
	 * updates. It then installs the seek-bar and next-button listeners. A null view does nothing.
	 */
	private void generate(View v)
	{
		if(v != null)
		{
			Button next_location_btn = (Button)v.findViewById(R.id.next_location);
			
			context = getActivity();
			resources = getResources();
			exact = (TextView)v.findViewById(R.id.exact);
			hundred = (TextView)v.findViewById(R.id.hundred);
			thousand = (TextView)v.findViewById(R.id.thousand);
			choose = (TextView)v.findViewById(R.id.choose);
			textOne = (TextView)v.findViewById(R.id.location_text_one);
			textTwo = (TextView)v.findViewById(R.id.location_text_two);
			editText = (EditText)v.findViewById(R.id.location_edittext);
			editTextLayout = (LinearLayout)v.findViewById(R.id.location_edittext_layout);
			textLayout = (LinearLayout)v.findViewById(R.id.location_text_layout);
			seekBar = (SeekBar)v.findViewById(R.id.seekbar);

			// `createFromAsset` fails at runtime if the font file is absent from assets.
			myTypeface = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/" + fontName);
			
	        exact.setTypeface(myTypeface);
	        hundred.setTypeface(myTypeface);
	        thousand.setTypeface(myTypeface);
	        choose.setTypeface(myTypeface);
	        textOne.setTypeface(myTypeface);
	        textTwo.setTypeface(myTypeface);
	        
			// Sets `googleMap` and `locationManager` only when Play services report success.
			// Otherwise both stay null.
			initGooglePlayStatus(); 

	        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

	            @Override
	            public void onProgressChanged(SeekBar seekBar, int progress,
	                    boolean fromUser) {
	                // Snaps any drag to one of four stops. Example: progress 40 falls in 19–50,
	                // becomes 34 and selects "100". Each snap value lies inside its own range (2 ≤
	                // 18, 34 in 19–50, 66 in 51–82, 98 > 82). The listener call triggered by
	                // `setProgress` therefore picks the same branch and the value settles.
	                if (progress <= 18)
	                { 
	                    seekBar.setProgress(2); 
	                	exact_position = true;
	                	exact.setTypeface(null, Typeface.BOLD);
	                	hundred.setTypeface(null, Typeface.NORMAL);
	                	thousand.setTypeface(null, Typeface.NORMAL);
	                	choose.setTypeface(null, Typeface.NORMAL);
	                	editText.setVisibility(View.GONE);
	                	editTextLayout.setVisibility(View.GONE);
	                	textOne.setVisibility(View.VISIBLE);
	    				textTwo.setVisibility(View.VISIBLE);
	    				textLayout.setVisibility(View.VISIBLE);
	                	textOne.setText(R.string.location_text_one_exact);
	                	textTwo.setText(R.string.location_text_two_exact);
	                	location = "exact";
	                	
	                	setFirstLocation();
	                }
	                else if (progress > 18 && progress <= 50 ) 
	                { 
	                    seekBar.setProgress(34); 
	                	exact_position = true;
	                	exact.setTypeface(null, Typeface.NORMAL);
	                	hundred.setTypeface(null, Typeface.BOLD);
	                	thousand.setTypeface(null, Typeface.NORMAL);
	                	choose.setTypeface(null, Typeface.NORMAL);
	                	editText.setVisibility(View.GONE);
	                	editTextLayout.setVisibility(View.GONE);
	                	textOne.setVisibility(View.VISIBLE);
	    				textTwo.setVisibility(View.VISIBLE);
	    				textLayout.setVisibility(View.VISIBLE);
	                	textOne.setText(R.string.location_text_one_hundred);
	                	textTwo.setText(R.string.location_text_two_hundred);
	                	location = "100";
	                	
	                	setZoom(1);
	                }
	                else if (progress >= 51 && progress <= 82) 
	                {
	                    seekBar.setProgress(66); 
	                	exact_position = true;
	                	exact.setTypeface(null, Typeface.NORMAL);
	                	hundred.setTypeface(null, Typeface.NORMAL);
	                	thousand.setTypeface(null, Typeface.BOLD);
	                	choose.setTypeface(null, Typeface.NORMAL);
	                	editText.setVisibility(View.GONE);
	                	editTextLayout.setVisibility(View.GONE);
	                	textOne.setVisibility(View.VISIBLE);
	    				textTwo.setVisibility(View.VISIBLE);
	    				textLayout.setVisibility(View.VISIBLE);
	                	textOne.setText(R.string.location_text_one_thousand);
	                	textTwo.setText(R.string.location_text_two_thousand);
	                	location = "1000";
	                	
	                	setZoom(2);
	                }
	                else if (progress > 82) 
	                {
	                	// Custom mode keeps any point already chosen. `lastLocation` is seeded
	                	// only when nothing has been set yet.
	                	location = "custom";
	                	
	                	if (lastLocation == null) {
	                		if (locationManager != null) {
								
	                    		// `getLastKnownLocation` can return null. In that case
	                    		// `setZoom(3)` below draws nothing, and the next button reports
	                    		// 0.0 until the user taps or searches.
	                    		lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
								
							} else {
								// Used only when no location manager was created, which happens
								// when Play services were unavailable.
								lastLocation = new Location(location);
	                    		lastLocation.setLatitude(37.36433);
	                    		lastLocation.setLongitude(-122.034747);
							}
							
                    	}
	                	
	                    seekBar.setProgress(98); 

	                	exact_position = false;
	                	
	                	exact.setTypeface(null, Typeface.NORMAL);
	                	hundred.setTypeface(null, Typeface.NORMAL);
	                	thousand.setTypeface(null, Typeface.NORMAL);
	                	choose.setTypeface(null, Typeface.BOLD);
	                	editText.setVisibility(View.VISIBLE);
	                	editTextLayout.setVisibility(View.VISIBLE);
	                	textOne.setVisibility(View.INVISIBLE);
	    				textTwo.setVisibility(View.INVISIBLE);	
	    				textLayout.setVisibility(View.GONE);
	    				// Mode 3 centres on the custom point at zoom 13 with only the pin visible.
	    				setZoom(3);
	                	
	                	// Installed each time the custom stop is selected, replacing the previous
	                	// listener. Only the keyboard's search action starts a geocode of the
	                	// typed address. Any exception from the request is printed and swallowed.
	                	editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							
							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
								boolean handled = false;
								
								if (actionId == EditorInfo.IME_ACTION_SEARCH) {

									Log.d(TAG, "INPUT TEXT " + editText.getText().toString());
									
									try {
										runGeoCodeRequest(Player.sharedPlayer().user.getToken(), editText.getText().toString());
									} catch (Exception e) {
										e.printStackTrace();
									}
						            // Returning true only for the search action leaves other
						            // editor actions to default handling.
						            handled = true;
						        }
						        return handled;
							}
						});
	                    
	                }
	            }

	            @Override public void onStartTrackingTouch(SeekBar seekBar) {
	            }

	            @Override public void onStopTrackingTouch(SeekBar seekBar) {
	            }
	        });
	        
					
				// Reports the choice back to the caller and closes this screen.
				next_location_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
					
						intent.putExtra("LOCATION", location);
						// Coordinates travel as strings. With no `lastLocation`, "0.0" is sent.
						intent.putExtra("LATITUDE", String.valueOf((lastLocation != null) ? lastLocation.getLatitude() : 0.0));
						intent.putExtra("LONGITUDE", String.valueOf((lastLocation != null) ? lastLocation.getLongitude() : 0.0));
						
						// Saving to the shared user object lets `StartUserLocationType` restore
						// this choice the next time the screen opens.
						Player.sharedPlayer().user.setLocation_type(location);
						Player.sharedPlayer().user.setLocation_latitude(String.valueOf((lastLocation != null) ? lastLocation.getLatitude() : 0.0));
						Player.sharedPlayer().user.setLocation_longitude(String.valueOf((lastLocation != null) ? lastLocation.getLongitude() : 0.0));							
						
						// The fragment that opened this one must have set itself as the target
						// with a request code. Otherwise `getTargetFragment()` returns null and
						// this call throws.
						getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						fragmentManager.popBackStack();
					}
				});
		}
	}
	
	/**
	 * Checks Google Play services before anything map-related. On failure it shows the platform's
	 * resolution dialog with request code 10 and skips map and location setup.
	 */
	private void initGooglePlayStatus() 
	{
		int googlePlayStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getBaseContext());
		
		if (googlePlayStatus != ConnectionResult.SUCCESS)
		{
			int GOOGLE_PLAY_SERVICES_REQUEST_CODE = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(googlePlayStatus, getActivity(), GOOGLE_PLAY_SERVICES_REQUEST_CODE);
			dialog.show();
		} 
		else
		{
			setUpMapIfNeeded();
			initLocationManager();
		}
	}
	
	/**
	 * Outside custom mode each new fix becomes `lastLocation`, so the reported point follows the
	 * device. In custom mode the chosen point is kept and fixes only redraw it. If custom mode has
	 * no point yet, lat and lng stay 0 and the marker goes to 0,0.
	 */
	@Override
	public void onLocationChanged(Location location) {
		Log.d(TAG, "location changed" + location);
		
		double lat = 0;
		double lng = 0;
		
		if (!this.location.equals("custom")) {
			
			Log.d(TAG, "CHOOSED LOCATION");
			lastLocation = location;
			lat = location.getLatitude();
			lng = location.getLongitude();
			
		} else if (lastLocation != null) {
			
			Log.d(TAG, "NULL LOCATION");
			lat = lastLocation.getLatitude();
			lng = lastLocation.getLongitude();
			
		}
		
		
		LatLng pos = new LatLng(lat, lng);
		// Only the first fix adds the marker and jumps the camera to zoom 17. Later fixes just
		// move the marker.
		if (myMarker == null) {
			myMarker = googleMap.addMarker(new MarkerOptions()
					.position(pos)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_pin2x)));
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 17));
		} else {
			myMarker.setPosition(pos);
		}
		
	}

	/**
	 * Draws the exact-mode view. It clears the map and animates to zoom 17 on `lastLocation`, then
	 * adds the pin and a 10 m circle. With no `lastLocation` nothing happens. `CircleOptions`
	 * radius is in metres, and the fill uses the stroke colour with an alpha prefix.
	 */
	public void setFirstLocation() 
	{
		if (lastLocation != null) 
		{
			double lat = lastLocation.getLatitude();
			double lng = lastLocation.getLongitude();
			LatLng latLng = new LatLng(lat, lng);
			MarkerOptions options = new MarkerOptions();
			options.position(latLng);
			googleMap.clear();
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
			googleMap.addMarker(options).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_pin2x));
			googleMap.addCircle(new CircleOptions()
					.center(latLng)
					.strokeColor(Color.parseColor("#E64C65"))
		    		.strokeWidth(1)
		    		.radius(10)
		    		.fillColor(Color.parseColor("#57E64C65")));
		}
	}
	
	/**
	 * Redraws the map for a non-exact mode around `lastLocation`. Each call first clears the map,
	 * then adds the pin. Mode 1 uses zoom 15 with a 100 m circle, mode 2 zoom 13 with 1000 m, and
	 * mode 3 zoom 13 with a zero-radius circle. Nothing is drawn while `lastLocation` is null.
	 */
	public void setZoom(int zoom) 
	{
		Log.d(TAG, "lastLocation in setZoom " + lastLocation);
		if (lastLocation != null) 
		{
			Log.d(TAG, "SET ZOOM with lastLocation " + lastLocation);
			double lat = lastLocation.getLatitude();
			double lng = lastLocation.getLongitude();
			LatLng latLng = new LatLng(lat, lng);
			MarkerOptions options = new MarkerOptions();
			options.position(latLng);
			googleMap.clear();
			googleMap.addMarker(options).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_pin2x));

			switch (zoom) 
			{
			case 1:
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
				googleMap.addCircle(new CircleOptions()
					.center(latLng)
					.strokeColor(Color.parseColor("#E64C65"))
					.strokeWidth(1)
					.radius(100)
					.fillColor(Color.parseColor("#57E64C65")));
				break;
	
			case 2:
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
				googleMap.addCircle(new CircleOptions()
					.center(latLng)
					.strokeColor(Color.parseColor("#E64C65"))
					.strokeWidth(1)
					.radius(1000)
					.fillColor(Color.parseColor("#57E64C65")));
				break;
			
			case 3:
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
				googleMap.addCircle(new CircleOptions()
					.center(latLng)
					.strokeColor(Color.parseColor("#E64C65"))
					.strokeWidth(1)
					.radius(0)
					.fillColor(Color.parseColor("#57E64C65")));
				break;
			// Reached only for values other than 1–3. The callers shown pass only 1, 2 or 3.
			default:
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
				googleMap.addCircle(new CircleOptions()
					.center(latLng)
					.strokeColor(Color.parseColor("7E64C65"))
					.strokeWidth(1)
					.radius(0)
					.fillColor(Color.parseColor("#57E64C65")));
				break;
			}
		}
	}

	/**
	 * The provider status callbacks are required by `LocationListener` and do nothing here.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}
	
	/**
	 * Gets the map from a `SupportMapFragment` found by id in the activity's fragment manager. It
	 * does this only once, while `googleMap` is still null. If `getMap` returns null, no settings
	 * or tap listener are applied.
	 */
	private void setUpMapIfNeeded()
	{
        if (googleMap == null)
        {
            googleMap = (( SupportMapFragment ) getActivity().getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
            if (googleMap != null)
            {
                UiSettings settings = googleMap.getUiSettings();
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                settings.setZoomControlsEnabled(false);
                
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
					
					@Override
					public void onMapClick(LatLng position) {
						// Taps move the pin only in custom mode. The tapped position becomes
						// lastLocation, which the next button reports.
						if (!exact_position) 
						{
							// The mode string serves as the provider name, as elsewhere in this
							// class.
							lastLocation = new Location(location);
							lastLocation.setLatitude(position.latitude);
							lastLocation.setLongitude(position.longitude);
							MarkerOptions options = new MarkerOptions();
							options.position(position);
							// Clearing removes the previous pin and any circle, so only the tapped
							// point stays on the map.
							googleMap.clear();
							googleMap.animateCamera(CameraUpdateFactory.newLatLng(position));
							googleMap.addMarker(options).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_pin2x));		
						}
					}
				});
                
            }
        }
    }

	/**
	 * Minimum time 0 and minimum distance 0 ask for every network fix. This fragment is the
	 * listener until `onDestroyView` removes it.
	 */
	private void initLocationManager()
	{
		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The updates asked for when the view was made end with it.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (locationManager != null)
			locationManager.removeUpdates(this);
	}
	
	/**
	 * Sends the typed address to the geocode service and shows a progress HUD. Both callbacks
	 * dismiss the HUD. A successful reply moves `lastLocation` and the pin to the returned point.
	 * The `token` argument is accepted, but only `address` is put into the request.
	 */
	public void runGeoCodeRequest(String token, final String address) throws JSONException, Exception{

		RequestParams params = new RequestParams();
		params.put("address", address);

		mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);

		RestService.doGeoCodeRequest(params, new RequestCallback(){

			public void onCompleteSuccess(JSONObject responseJSON){
				mProgressHUD.dismiss();
				try 
				{
					Log.d(TAG,"---------runGeoCodeRequest------onCompleteSuccess-------");

					// If the `error` field is missing or not a boolean, `getBoolean` throws
					// `JSONException`. The catch below only prints it, so no pin is placed. When
					// it is true, the reply is only logged.
					if(responseJSON != null && responseJSON.getBoolean("error") ){

						if (responseJSON.getString("error") != null && responseJSON.getString("error").equals("192")) {
							Log.d(TAG," error runGeoCodeRequest");
						}
					}
					else if (responseJSON != null)
					{	
						Log.d(TAG, "json geocode " + responseJSON);

						// `lat` and `lon` come back as strings. A non-numeric value makes
						// `parseDouble` throw `NumberFormatException`, which this catch does not
						// handle.
						String lat= responseJSON.getString("lat");
						String lon= responseJSON.getString("lon");
						Log.d(TAG, "json geocode lat " + lat);
						Log.d(TAG, "json geocode lon " + lon);
						lastLocation = new Location(location);
						lastLocation.setLatitude(Double.parseDouble(lat));
						lastLocation.setLongitude(Double.parseDouble(lon));
						// Forces custom mode, so later network fixes in `onLocationChanged` keep
						// this searched point.
						location = "custom";
						
						LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
				        MarkerOptions options = new MarkerOptions();
				        options.position(latLng);
				        googleMap.clear();
				        googleMap.addMarker(options).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_pin2x));
				        // Zoom 15 is used here, closer than the zoom 13 that `setZoom(3)` uses for
				        // custom mode.
				        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
						
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}

			// On a failed request `lastLocation` and the map stay unchanged, and the status is
			// only logged.
			public void onFail(int statusCode, Throwable error, JSONObject response) {
				mProgressHUD.dismiss();
				Log.d("","Status code "+statusCode);
				Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", error);
			}
		});
	}
}
