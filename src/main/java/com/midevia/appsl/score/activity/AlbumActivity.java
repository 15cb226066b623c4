/*
 * Lets the user browse their Facebook albums and hands a chosen photo URL back to the caller.
 * onCreate opens the active Facebook session. Once the session reports an updated token,
 * onSessionStateChange checks for the user_photos permission and asks for it if it is missing.
 * getPhotos then loads the album list and sends one photos request per album. A shared counter of
 * finished replies decides when the rows are built and the progress indicator is dismissed.
 * Tapping a row shows an AlbumPhotosFrgm for that album, and SendUrlBack finishes with the URL
 * under the URL_PHOTO extra.
 */
package com.midevia.appsl.score.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.midevia.appsl.score.R;
import com.midevia.appsl.score.fragment.AlbumPhotosFrgm;
import com.midevia.appsl.score.model.AlbumData;
import com.midevia.appsl.score.model.FacebookFrom;
import com.midevia.appsl.score.utils.CustomAlbumList;
import com.midevia.appsl.score.utils.EntryItemAlbum;
import com.midevia.appsl.score.utils.Item;
import com.midevia.appsl.score.utils.OnCustomClickListenerFour;
import com.midevia.appsl.score.utils.ProgressHUD;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumActivity extends FragmentActivity implements OnCustomClickListenerFour {
    /**
     * Extra key under which SendUrlBack returns the chosen photo URL.
     */
    private static final String URLPHOTO = "URL_PHOTO";
    private static final String TAG = AlbumActivity.class.getSimpleName();
    private UiLifecycleHelper uiHelper;
    private ListView album;
    private Session facebookSession;
    private FrameLayout frameLayout;
    private boolean pendingAnnounce = false;
    private AlbumPhotosFrgm albumPhotosFrgm;

    private Session fbSession;
    /**
     * Albums in the order /me/albums returned them. CreateList adds rows in this same order, so a
     * row position is also an index here.
     */
    private ArrayList<AlbumData> facebookDatas=new ArrayList<AlbumData>();
    private ArrayList<Item> items=new ArrayList<Item>();
    /**
     * Lets only one OPENED_TOKEN_UPDATED start loading. handleAnnounce sets it back to false
     * before asking for permission, so the update that follows the grant can start loading.
     */
    private boolean refreshing;
    /**
     * countAlbum counts finished photos replies. j is the loop index in getPhotos, so each request
     * copies it into albumPos.
     */
    private int countAlbum,j;

    private CustomAlbumList adapter;
    private AlbumData albumData;
    private ProgressHUD mProgressHUD;

    /**
     * The new-task flag allows starting from a context that is not an activity. setResult in
     * SendUrlBack reaches a caller only if that caller started this activity for a result.
     */
    public static void start(Context context, Bundle extras) {
        Intent starter = new Intent(context, AlbumActivity.class);
        starter.putExtras(extras);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Session changes seen by uiHelper go to callback and from there to onSessionStateChange.
        // uiHelper is also sent onResume, onPause, onDestroy and other activity results.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        frameLayout = (FrameLayout) findViewById(R.id.fragment_conteiner_album);
        album = (ListView) findViewById(R.id.album_list);


        // This callback only stores the session and refreshes its permissions, once, when the
        // session has opened: each refresh reports OPENED_TOKEN_UPDATED to it again. Loading starts
        // from onSessionStateChange, and that path needs fbSession to be set first.
        Session.openActiveSession(this, true, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                if (fbSession == null && session.isOpened()) {
                    fbSession = session;
                    fbSession.refreshPermissions();
                }
            }
        });

        // Stays on screen until the rows are built or the album reply fails to parse.
        mProgressHUD = ProgressHUD.show(this,null, true,true,null);
    }

    /**
     * The only read permission this screen needs.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("user_photos");
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    /**
     * If user_photos is missing, it registers callback on the session, clears refreshing and asks
     * for the permission with request code 100. The grant arrives later as a new session state. If
     * the permission is present, it loads the photos at once.
     */
    private void handleAnnounce(){
        Log.d(TAG, "opened session " + fbSession.getPermissions());
        List<String> permissions = fbSession.getPermissions();
        if (!permissions.containsAll(PERMISSIONS)) {
            pendingAnnounce = true;
            fbSession.addCallback(callback);
            refreshing =false;
            requestReadPermissions(this, fbSession, PERMISSIONS);
        }
        else {
            // we have read permissions, so perform the action now
            getPhotos();
        }
    }

    protected void onResume() {
        super.onResume();
        // The fragment container is hidden on every resume and shown again only when a row is
        // tapped.
        frameLayout.setVisibility(View.GONE);
        uiHelper.onResume();

    }

    /**
     * Builds one row per album from its name and source. source is the first photo's URL, which
     * the photos replies fill in. This activity is passed as the click listener, so a tap reaches
     * OnCustomClick.
     */
    private void CreateList(){
        for(AlbumData data: facebookDatas){
            items.add(new EntryItemAlbum(data.getName(),data.getSource()));
        }
        adapter = new CustomAlbumList(this, items,this);
        album.setAdapter(adapter);
    }

    @Override
    public void OnCustomClick(View aView, int position) {
        Log.d(TAG, "Click en" + position);
        frameLayout.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();

        if (albumPhotosFrgm != null){
            t.remove(albumPhotosFrgm);
            t.commit();
            albumPhotosFrgm = null;
        }

        t = fm.beginTransaction();
        t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);

        albumPhotosFrgm = new AlbumPhotosFrgm();
        albumPhotosFrgm.setFacebookDatas(facebookDatas.get(position));
        t.add(R.id.fragment_conteiner_album, albumPhotosFrgm);
        t.addToBackStack("album");
        t.commit();

    }

    /**
     * Removes the photo fragment, then ends the activity and hands url back to the caller.
     */
    public void SendUrlBack(String url){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        if (albumPhotosFrgm != null){
            t.remove(albumPhotosFrgm);
            t.commit();
            albumPhotosFrgm = null;
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra(URLPHOTO,url);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }


    /**
     * Reads the active session, not fbSession. It assumes an active session exists.
     */
    private boolean hasReadPermissions() {
        return Session.getActiveSession().getPermissions().contains("user_photos");
    }


    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    /**
     * Canceled and denied requests are ignored. Only OPENED_TOKEN_UPDATED is handled, and only
     * while refreshing is false. The first such update sets refreshing, then loads the photos if
     * user_photos is granted, or else goes through handleAnnounce to ask for it.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        Log.d(TAG, "SESSTION CHANGE " + state);
        if (!(exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
            if (state == SessionState.OPENED_TOKEN_UPDATED) {
                if (!refreshing) {
                    refreshing =true;


                    if (hasReadPermissions()){
                        getPhotos();
                    }else {
                        handleAnnounce();
                    }

                }
            }
        }
    }

    /**
     * Uses request code 100, which onActivityResult sends to the session. Does nothing when
     * session is null.
     */
    public static void requestReadPermissions(Activity activity, Session session, List<String> permissions) {
        if (session != null) {
            Session.NewPermissionsRequest reauthRequest =
                    new Session.NewPermissionsRequest(activity, permissions).setRequestCode(100);
            session.requestNewReadPermissions(reauthRequest);
        }
    }
    private void tokenUpdated() {
        if (pendingAnnounce) {
            handleAnnounce();
        }
    }


    /**
     * Sends an asynchronous request for the user's albums through fbSession, so fbSession must
     * already be set. Each album found triggers one more request, for that album's photos.
     */
    private void getPhotos(){
        Log.d(TAG, "GETTING PHOTOS METHOD");
        Request request = new Request(fbSession,"/me/albums",null,HttpMethod.GET,new Request.Callback() {
            @Override
            public void onCompleted(Response response) {

                Log.d(TAG,response.toString());

                try {
                    GraphObject go = response.getGraphObject();
                    // A missing field in any album throws into the outer catch. Albums parsed
                    // before it stay in the list, but no photo requests are sent. An empty album
                    // has no cover photo, which reads as "".
                    JSONArray albumArr = go.getInnerJSONObject().getJSONArray("data");

                    // Every field except cover_photo is read with a throwing getter. count is
                    // stored as an int and can_upload as a boolean.
                    for(int i=0;i<albumArr.length();i++){
                        albumData=new AlbumData();
                        FacebookFrom from;
                        from=new FacebookFrom();
                        JSONObject item = albumArr.getJSONObject(i);
                        System.out.println("id : "+item.getString("id"));
                        albumData.setId(item.getString("id"));
                        System.out.println("name : "+item.getString("name"));
                        albumData.setName(item.getString("name"));
                        System.out.println("fromName : "+item.getJSONObject("from").getString("name"));
                        from.setName(item.getJSONObject("from").getString("name"));
                        System.out.println("fromid : "+item.getJSONObject("from").getString("id"));
                        from.setId(item.getJSONObject("from").getString("id"));
                        albumData.setFrom(from);
                        System.out.println("link : "+item.getString("link"));
                        albumData.setLink(item.getString("link"));
                        System.out.println("cover_photo : "+item.optString("cover_photo"));
                        albumData.setCover_photo(item.optString("cover_photo"));
                        System.out.println("count : "+item.getString("count"));
                        albumData.setCount(item.getInt("count"));
                        System.out.println("type : "+item.getString("type"));
                        albumData.setType(item.getString("type"));
                        System.out.println("created_time : "+item.getString("created_time"));
                        albumData.setCreated_time(item.getString("created_time"));
                        System.out.println("updated_time : "+item.getString("updated_time"));
                        albumData.setUpdated_time(item.getString("updated_time"));
                        System.out.println("can_upload : "+item.getString("can_upload"));
                        albumData.setCan_upload(item.getBoolean("can_upload"));
                        facebookDatas.add(albumData);
                    }

                    // Reset before any photos request is sent; each reply adds one to it.
                    countAlbum=0;
                    // With no album there is no photo response to count.
                    if(facebookDatas.isEmpty()){
                        CreateList();
                        mProgressHUD.dismiss();
                    }

                    // Each album's request runs in its own asynchronous batch, and replies can
                    // come back in any order. So countAlbum, not j, decides when all are done.
                    // With 3 albums, the rows are built on whichever reply raises countAlbum to 3.
                    for(j = 0; j<facebookDatas.size(); j++) {
                        final int albumPos=j;

                        Request request = new Request(fbSession,"/"+facebookDatas.get(j).getId()+"/photos",null,HttpMethod.GET,new Request.Callback() {
                            @Override
                            public void onCompleted(Response response) {
                                // countPos starts as the album this request was sent for. That index
                                // is used when no cover photo matches.
                                int countPos=albumPos;
                                // Counted before parsing, so a reply that fails to parse still
                                // counts toward completion.
                                countAlbum++;

                                try {
                                    GraphObject go = response.getGraphObject();
                                    JSONArray albumArr = go.getInnerJSONObject().getJSONArray("data");
                                    // Takes the first photo. An album whose reply has no photos
                                    // throws here, is caught below and keeps no source or photos.
                                    JSONObject item = albumArr.getJSONObject(0);
                                    ArrayList<String> sourceP=new ArrayList<String>();
                                    Log.d(TAG," source:  "+item.getString("source"));
                                    // match the response to its album through the cover photo id
                                    for(int i = 0; i<facebookDatas.size(); i++){
                                        // If the first photo is some album's cover, its data goes
                                        // to that album. Otherwise countPos stays albumPos.
                                        if(facebookDatas.get(i).getCover_photo().equals(item.getString("id"))){
                                            countPos=i;
                                            break;
                                        }
                                    }
                                    // The first photo's URL becomes the album's source, which
                                    // CreateList shows on its row.
                                    facebookDatas.get(countPos).setSource(item.getString("source"));

                                    // Collects the source URL of every photo in this reply, in
                                    // reply order, and replaces the album's photo list with them.
                                    for(int i=0;i<albumArr.length();i++){
                                        item = albumArr.getJSONObject(i);
                                        System.out.println("source : "+item.getString("source"));
                                        sourceP.add(item.getString("source"));
                                    }

                                    facebookDatas.get(countPos).setPhotos(sourceP);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Builds the rows once the number of finished replies reaches the
                                // number of albums.
                                if(countAlbum==facebookDatas.size()){
                                    CreateList();
                                    mProgressHUD.dismiss();
                                }
                            }
                        });
                        Request.executeBatchAsync(request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // CreateList is not called on this path, so the list gets no rows.
                    mProgressHUD.dismiss();
                }
            }
        });
        // Returns at once; the albums are handled later in the callback above.
        request.executeAsync();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The permission request's result is passed on to the Facebook session; any other, such as
        // the login's, goes to it through uiHelper.
        switch (requestCode) {
            // 100 is the request code set in requestReadPermissions.
            case 100:
                Session session = Session.getActiveSession();
                if (session != null)
                    session.onActivityResult(this, requestCode, resultCode, data);
                break;
            default:
                uiHelper.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

}
