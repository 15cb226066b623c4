/*
 * Binds album entries to list rows, each showing the album title and a round thumbnail loaded by
 * an ImageFetcher. Clicking a row reports its position to the OnCustomClickListenerFour passed to
 * the constructor. getView reuses a recycled row's ViewHolder from the view tag. Because isEnabled
 * returns false, the row listener is the only click path.
 */
package com.midevia.appsl.score.utils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.midevia.appsl.score.R;

import java.util.ArrayList;

import org.droidparts.net.image.ImageFetcher;

public class CustomAlbumList extends ArrayAdapter<Item> {
    private Context context;
    private ArrayList<Item> items;
    private LayoutInflater vi;
    private OnCustomClickListenerFour callback;

    private View vieww;

    public CustomAlbumList(Context context, ArrayList<Item> item, OnCustomClickListenerFour callback) {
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
        // Every item must be an EntryItemAlbum; any other Item subtype makes this cast throw
        // ClassCastException.
        final EntryItemAlbum ei = (EntryItemAlbum) items.get(position);

        if (vieww == null) {
            vieww = vi.inflate(R.layout.custom_album, null);
            vieww.setClickable(true);
            holder = new ViewHolder();
            holder.title = (TextView) vieww.findViewById(R.id.album_name);
            holder.album = (TableRow) vieww.findViewById(R.id.row_album);
            holder.circularImageView = (CircularImageView) vieww.findViewById(R.id.small_picture_album);
            // Each newly inflated row gets its own ImageFetcher, kept in the holder so that a
            // recycled row reuses it instead of creating another.
            holder.imageFetcher = new ImageFetcher(getContext());
            holder.imageFetcher.attachImage(ei.urlImage, holder.circularImageView);
            vieww.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder.title != null) {
            holder.title.setText(ei.title);

        }

        if (holder.circularImageView != null) {
            holder.imageFetcher.attachImage(ei.urlImage, holder.circularImageView);

        }

        // The listener is replaced on every bind, so a recycled row reports the position it now
        // shows. The album row is not null-checked, so the layout must contain row_album.
        holder.album.setOnClickListener(new CustomOnClickListenerFour(this.callback, position));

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
        CircularImageView circularImageView;
        TableRow album;

    }
}
