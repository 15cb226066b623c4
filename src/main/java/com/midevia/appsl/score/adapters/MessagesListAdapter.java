/*
 * Lists conversations, one row per EntryItemChat, showing the other user's name, the last message
 * and their avatar, with a red avatar border when the entry is unread. Rows come from this class's
 * own items field: getCount and getItem are overridden to read it, and setItems swaps the list and
 * refreshes the view. Avatars load through a new ImageFetcher for each bound row.
 */
package com.midevia.appsl.score.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.EntryItemChat;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.utils.CircularImageView;

import java.util.ArrayList;

import org.droidparts.net.image.ImageFetcher;

public class MessagesListAdapter extends ArrayAdapter<EntryItemChat>{
    /**
     * The runtime class name, used as the log tag.
     */
    private final String tag = this.getClass().getName();
    private Context context;
    private ArrayList<EntryItemChat> items;
    private ArrayList<Users> usersData;
    private LayoutInflater vi;
    /**
     * Holds the row being built by the latest getView call.
     */
    private View viewField;
    /**
     * Replaced each time a row with user data is bound.
     */
    ImageFetcher imageFetcher;

    /**
     * This constructor leaves items null, which counts as no rows until setItems is called.
     */
    public MessagesListAdapter(Context context) {
        super(context, R.layout.custom_message_item_list);
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MessagesListAdapter(Context context, ArrayList<EntryItemChat> items) {

        // The list also goes to ArrayAdapter, but the row count and items are read from this.items
        // through the overrides.
        super(context, R.layout.custom_message_item_list,items);
        this.context = context;
        this.setItems(items);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<EntryItemChat> getItems() {
        return items;
    }

    public void setItems(ArrayList<EntryItemChat> items) {
        this.items = items;
        // Makes an attached list redraw with the new rows.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as after the one-argument constructor, gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public EntryItemChat getItem(int position) {
        // The list is read without a null check. A null list reports no rows, so the list view
        // does not call this.
        return items.get(position);
    }

    @Override
    public View getView(int position,View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        viewField = view;
        Log.d(tag, "por getView" + position);
        // Entry and user are read before the row is checked, so a null user simply skips the name
        // and avatar binding.
        EntryItemChat entry = getItems().get(position);
        Users currentUser = entry.getUserData();

        if (viewField== null) {
            viewField = vi.inflate(R.layout.custom_message_item_list, null);
            Log.d(tag, "pasa el inflate view: " + viewField);
            holder = new ViewHolder();
            holder.userName = (TextView) viewField.findViewById(R.id.user_name_msg);
            holder.lastMessage = (TextView) viewField.findViewById(R.id.last_message);
            holder.userPicture = (CircularImageView) viewField.findViewById(R.id.small_picture_user_message);
            viewField.setTag(holder);

        } else {
            // A recycled row carries its holder in its tag.
            holder = (ViewHolder) view.getTag();
        }
        // Bind the current entry, also on recycled rows
        holder.userPicture.setBorderColor(Color.DKGRAY);
        holder.userPicture.setBorderWidth(2);
        if (entry != null ) {
            holder.lastMessage.setText(entry.getLastMessage());
            // An unread entry turns the border red.
            if (! entry.isRead()) {
                holder.userPicture.setBorderColor(Color.RED);
                holder.userPicture.setBorderWidth(2);
            }

        }
        if (currentUser != null) {
            holder.userName.setText(currentUser.getUsername());
            // attachImage loads the profile image into the row's picture view.
            imageFetcher = new ImageFetcher(getContext());
            imageFetcher.attachImage(currentUser.getProfile_image(),holder.userPicture);
        }
        Log.d(tag, "view to return " + view);
        // Returns the built or recycled row. The log above prints the incoming view, which is null
        // for a new row.
        return viewField;
    }

    private class ViewHolder {
        TextView userName;
        TextView lastMessage;
        CircularImageView userPicture;
        TableRow rowGameList;
    }



}
