/*
 * Static helpers that read and write values in one private SharedPreferences file, plus lists of
 * longs stored under numbered keys. Each setter commits synchronously before it returns. Each
 * getter falls back to a fixed default (null, 0 or false) when the key is absent. Saved carts are
 * kept per user as two parallel lists, cart ids and restaurant ids, whose positions must stay
 * aligned, because removal finds an index in one list and removes the same index from the other.
 */
package com.midevia.appsl.score.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SessionStore {

	// User information save in SharedPreferences
	public static final String SESSION_STORE_PREFERENCE_KEY = "com.rockboxstudios.simplify.sessionStore";

	/**
	 * Log tag for the cart messages below.
	 */
	private static String tag = "SessionStore";

	/**
	 * Key names for values kept in the store; within this class only SAVED_CARTS, SAVED_RESTO and
	 * GUEST are read.
	 */
	public static final String KEY_AUTHORIZATION_HEADER = "authHeader";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_PHONE = "userPhone";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_ACCESS_TOKEN = "accessToken";
	public static final String KEY_SOCIAL_TOKEN = "social_token";
	public static final String KEY_FACEBOOK_ID = "facebook_id";
	public static final String KEY_FIRST_NAME = "firstName";
	public static final String KEY_LAST_NAME = "lastName";
	public static final String KEY_USER_ID = "user_id";
	public static final String CART_SERVICE_ID = "cartServiceId";
	public static final String VCS_ENABLED = "vcs_enabled";
	public static final String SERVER_URL = "waiterApiUrl";
	public static final String SAVED_RESTO = "savedCartsRestoIds";
	public static final String SAVED_CARTS = "savedCarts";
	public static final String LAST_ADDRESS = "lastAddressAdd1";
	public static final String LAST_ADDRESS_PC = "lastAddressPC";
	public static final String LAST_ADDRESS_LABEL = "lastAddressLabel";
	public static final String LAT = "lat";
	public static final String LON = "lon";

	
	public static final String GUEST = "guest";
	
	//Basic Clean up method to wipe all local information
	public static void clear(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_STORE_PREFERENCE_KEY,
				Context.MODE_PRIVATE).edit();
		// Removes every key in the file, including the saved cart lists and their size counters.
		editor.clear();
		editor.commit();
	}

	public static void savePreferenceValue(Context context, String key,
			String value) {
		SharedPreferences savedSession = context.getSharedPreferences(
				SESSION_STORE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		savedSession.edit().putString(key, value).commit();
	}

	public static String getPreferenceValue(Context context, String key) {
		SharedPreferences savedSession = context.getSharedPreferences(
				SESSION_STORE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		// Returns null when the key is missing; a key stored with another type makes getString
		// throw ClassCastException.
		return savedSession.getString(key, null);
	}
	
	public static Long getLongPreferenceValue(Context context, String key){
		SharedPreferences savedSession = context.getSharedPreferences(
				SESSION_STORE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		// A missing key reads as 0, the same as a stored 0, so isPreferenceSet is needed to tell
		// the two apart.
		return savedSession.getLong(key, 0);
	}
	
	public static void setLongPreferenceValue(Context context, String key, Long value){
		SharedPreferences savedSession = context.getSharedPreferences(
				SESSION_STORE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		// The boxed value is unboxed here, so a null value throws NullPointerException.
		savedSession.edit().putLong(key, value).commit();
	}

	public static int getIntPreferenceValue(Context context, String key) {
		SharedPreferences savedSession = context.getSharedPreferences(
				SESSION_STORE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		return savedSession.getInt(key, 0);
	}
	
	public static void setIntPreferenceValue(Context context, String key, int value) {
		SharedPreferences savedSession = context.getSharedPreferences(
				SESSION_STORE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		savedSession.edit().putInt(key, value).commit();
	}

	public static float getFloatPreferenceValue(Context context, String key) {
		SharedPreferences savedSession = context.getSharedPreferences(
				SESSION_STORE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		return savedSession.getFloat(key, 0);
	}

	public static void setFloatPreferenceValue(Context context, String key, float value) {
		SharedPreferences savedSession = context.getSharedPreferences(
				SESSION_STORE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		savedSession.edit().putFloat(key, value).commit();
	}

	public static boolean getBoolPreferenceValue(Context context, String key) {
		SharedPreferences savedSession = context.getSharedPreferences(
				SESSION_STORE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		return savedSession.getBoolean(key, false);
	}
	
	public static void setBoolPreferenceValue(Context context, String key, boolean value) {
		SharedPreferences savedSession = context.getSharedPreferences(
				SESSION_STORE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		savedSession.edit().putBoolean(key, value).commit();
	}
	
	/*
	 * A preference is considered set if there is any value associated with it
	 */
	public static boolean isPreferenceSet(Context ctx, String key) {
		SharedPreferences savedSession = ctx.getSharedPreferences(SESSION_STORE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		// Returns true even when the stored value equals a getter's default, such as 0 or false.
		return savedSession.contains(key);
	}
	
	
	public static void removePreference(Context ctx, String key) {
		SharedPreferences savedSession = ctx.getSharedPreferences(SESSION_STORE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		savedSession.edit().remove(key).commit();
	}
	
	public static void addSavedCart(Context ctx, Long cartId, Long restId, String userId) {
		Log.i(tag,"Saving cart to savedCarts list. Cart: "+cartId+" resto:"+restId+" userId:"+userId);
		// Both lists are keyed by user id, so user 42 gives savedCarts_42 and
		// savedCartsRestoIds_42. Appending to both keeps a cart and its restaurant at the same
		// index. Duplicates are not checked, so saving a cart twice stores it twice.
		List<Long> cartList = readList(ctx, SAVED_CARTS+"_"+userId);
		cartList.add(cartId);
		List<Long> restoList = readList(ctx, SAVED_RESTO+"_"+userId);
		restoList.add(restId);
		writeList(ctx, cartList, SAVED_CARTS+"_"+userId);
		writeList(ctx, restoList, SAVED_RESTO+"_"+userId);
	}
	
	public static void removeSavedCart(Context ctx, Long cartId, String userId) {
		Log.i(tag,"Removing cart to savedCarts list. Cart: "+cartId);
		List<Long> cartList = readList(ctx, SAVED_CARTS+"_"+userId);
		// readList never returns null, so a user with no saved carts gets an empty list and only
		// the warning.
		if ( cartList != null && cartList.size()> 0 ) {
			try {
				// An id not in the list gives -1, and remove(-1) throws IndexOutOfBoundsException,
				// which the catch logs without writing anything. Because index is an int, remove
				// drops by position rather than by value, and the same position is dropped from
				// the restaurant list.
				int index = cartList.indexOf(cartId);
				cartList.remove(index);
				List<Long> restoList = readList(ctx, SAVED_RESTO+"_"+userId);
				restoList.remove(index);
				writeList(ctx, cartList, SAVED_CARTS+"_"+userId);
				writeList(ctx, restoList, SAVED_RESTO+"_"+userId);
			}
			catch (Exception e) {
				Log.w(tag,"Caught an except while trying to remove saved cart. ");
			}
		} else {
			Log.w(tag,"There are no saved carts.");
		}
	}
	
	/**
	 * Stores a list as prefix_size plus one long per position; for example [7, 9] under
	 * savedCarts_42 writes savedCarts_42_0=7, savedCarts_42_1=9 and savedCarts_42_size=2.
	 */
	private static void writeList(Context context, List<Long> list, String prefix) {
	    SharedPreferences prefs = context.getSharedPreferences(SESSION_STORE_PREFERENCE_KEY,
				Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();

	    // Old entries are removed first so a shorter list leaves no stale values: replacing 3
	    // elements with 2 drops the old _2 key. All changes go out in one commit.
	    int size = prefs.getInt(prefix + "_size", 0);
	    // First clear the previous values
	    for(int i = 0 ; i < size ; i++) {
	        editor.remove(prefix + "_" + i);
	    }
	    
	    for(int i = 0 ; i < list.size() ; i++)
	        editor.putLong(prefix + "_" + i, list.get(i));

	    editor.putInt(prefix + "_size", list.size());

	    editor.commit();               
	}
	
	/**
	 * Builds the same prefix_uid key that addSavedCart uses, so passing SAVED_CARTS or SAVED_RESTO
	 * as the prefix reads that user's carts or restaurants.
	 */
	public static List<Long> readList(Context context, String prefix, String uid) {
		if(GUEST.equals(uid)){
			return readList(context, prefix+"_"+uid);
		}
		else {
			return readList(context, prefix+"_"+uid);
		}
	}
	
	private static List<Long> readList(Context context, String prefix) {
	    SharedPreferences prefs = context.getSharedPreferences(SESSION_STORE_PREFERENCE_KEY,
				Context.MODE_PRIVATE);

	    // A missing size key reads as 0 and gives an empty list; a missing element key reads as 0
	    // instead of failing.
	    int size = prefs.getInt(prefix + "_size", 0);

	    List<Long> data = new ArrayList<Long>(size);

	    for(int i = 0 ; i < size ; i++)
	        data.add(prefs.getLong(prefix + "_" + i, 0));

	    return data;               
	}
}
