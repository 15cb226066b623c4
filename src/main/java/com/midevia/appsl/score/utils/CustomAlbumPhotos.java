/*
 * Binds album photo entries to square grid cells, each showing one picture loaded by an
 * ImageFetcher. Tapping the picture passes the cell's position to the OnCustomClickListenerFour
 * callback. Recycled cells keep their ViewHolder in the view tag. Because isEnabled returns false,
 * the picture's own listener is the click path.
 */
package com.midevia.appsl.score.utils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.midevia.appsl.score.R;

import java.util.ArrayList;

import org.droidparts.net.image.ImageFetcher;

public class CustomAlbumPhotos extends ArrayAdapter<Item> {
    private Context context;
    private ArrayList<Item> items;
    private LayoutInflater vi;
    private OnCustomClickListenerFour callback;

    private View vieww;

    public CustomAlbumPhotos(Context context, ArrayList<Item> item, OnCustomClickListenerFour callback) {
        // The layout given to super is only used by ArrayAdapter's default getView, which the
        // override below replaces; cells are actually inflated from custom_album_item.
        super(context, R.layout.custom_album, item);
        this.context = context;
        this.items = item;
        this.callback = callback;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        vieww = convertView;

        Log.d("estoy entrand", "por getView" + position);
        // Items must be EntryItemAlbum instances, or this cast throws ClassCastException.
        final EntryItemAlbum ei = (EntryItemAlbum) items.get(position);

        if (vieww == null) {
            vieww = vi.inflate(R.layout.custom_album_item, null);

            holder = new ViewHolder();
            holder.squareImageView = (SquareImageView) vieww.findViewById(R.id.album_grid_picture);
            holder.imageFetcher = new ImageFetcher(getContext());
            holder.imageFetcher.attachImage(ei.urlImage, holder.squareImageView);
            vieww.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder.squareImageView != null) {

            holder.imageFetcher.attachImage(ei.urlImage, holder.squareImageView);
            // The listener is attached only when the square image view exists. It is rebound on
            // each call so that recycled cells report their current position.
            holder.squareImageView.setOnClickListener(new CustomOnClickListenerFour(this.callback, position));

        }

        return vieww;

    }

    /**
     * Overrides {@link ArrayAdapter#isEnabled(int)} from super to return false.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    private class ViewHolder {
        ImageFetcher imageFetcher;
        TextView title;
        SquareImageView squareImageView;


    }
}
