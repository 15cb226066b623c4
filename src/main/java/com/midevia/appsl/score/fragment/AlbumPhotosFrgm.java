/*
 * Shows one album's photos in a grid and, on a tap, passes that photo's value to the hosting
 * AlbumActivity through SendUrlBack. setFacebookDatas must be called before the view is created.
 * The view is kept across onCreateView calls, and the photo list is rebuilt each time.
 */
package com.midevia.appsl.score.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.midevia.appsl.score.R;
import com.midevia.appsl.score.activity.AlbumActivity;
import com.midevia.appsl.score.model.AlbumData;
import com.midevia.appsl.score.utils.CustomAlbumPhotos;
import com.midevia.appsl.score.utils.EntryItemAlbum;
import com.midevia.appsl.score.utils.Item;
import com.midevia.appsl.score.utils.OnCustomClickListenerFour;
import com.midevia.appsl.score.utils.ProgressHUD;

import java.util.ArrayList;

/*
This class displays all the images from an album.
*/
public class AlbumPhotosFrgm extends Fragment implements OnCustomClickListenerFour {

    /**
     * Kept across onCreateView calls so that it can be returned if a later inflate fails.
     */
    private View view;


    private AlbumData facebookData;

    private CustomAlbumPhotos adapter;
    private String TAG = "AlbumPhotosFrgm";
    //Views

    private TextView title;
    private GridView albumPhotos;
    private ProgressHUD mProgressHUD;
    /**
     * The adapter's backing list, cleared and refilled on each view creation.
     */
    private ArrayList<Item> items = new ArrayList<Item>();

    /**
     * Must be called before the view is created, because onCreateView reads the album name and
     * photos from it. A fragment that the system makes anew has none and shows no view.
     */
    public void setFacebookDatas(AlbumData data) {
        this.facebookData = data;

    }



    public AlbumPhotosFrgm(){ }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        super.onCreateView(inflater, container, savedInstanceState);
        if (facebookData == null)
            return null;
        // A view can have only one parent, so the kept view is detached first. Otherwise returning
        // it again would fail when the container adds it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // If inflation throws, the kept view (or null on the first call) is used below.
            view = inflater.inflate(R.layout.frgm_album_photos, container, false);
        } catch (InflateException e) {
        /* keep the previous view if inflating fails */
        }

        if (view != null){

            title = (TextView)view.findViewById(R.id.title_album);
            albumPhotos = (GridView)view.findViewById(R.id.gridview_album);

            title.setText(facebookData.getName());

            // Clearing first stops a re-created view from listing each photo twice.
            items.clear();
            for (int i = 0;i<facebookData.getPhotos().size() ; i++){

                // Each photo gets an empty title. The item order matches getPhotos, so a grid
                // position is also a photo index.
                items.add(new EntryItemAlbum("",facebookData.getPhotos().get(i)));
            }

            // This fragment is the adapter's click listener and receives OnCustomClick with the
            // tapped position.
            adapter = new CustomAlbumPhotos(getActivity(),items,AlbumPhotosFrgm.this);
            albumPhotos.setAdapter(adapter);
        }


        return view;
    }



    /**
     * The position indexes getPhotos directly. The cast throws ClassCastException unless the host
     * is an AlbumActivity.
     */
    public void OnCustomClick(View aView, int position) {
        Log.d(TAG, "Click en" + position + "  source:   " + facebookData.getPhotos().get(position));
        ((AlbumActivity)getActivity()).SendUrlBack(facebookData.getPhotos().get(position));
    }




}
