/*
 * Turns a list of QuickBlox chat messages into list rows. Every row holds both an own-message
 * bubble on the right and an other-party bubble on the left, and one of them is hidden by
 * comparing the sender id with the current player's QuickBlox id. Both avatar bitmaps are fetched
 * once in the constructor and reused for every row. The row layout is picked from the screen width
 * only when a row is first inflated. The message list is the caller's own list, shared with this
 * adapter, and the add methods append to it.
 */
package com.midevia.appsl.score.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.utils.CircularImageView;
import com.quickblox.chat.model.QBChatHistoryMessage;
import com.quickblox.chat.model.QBMessage;

import java.util.Date;
import java.util.List;

import org.droidparts.net.image.ImageFetcher;

/**
 * ListView Adapter For Chat
 *
 */
public class ChatAdapter extends BaseAdapter {

    // FORMAT DATE
    private static final String DATE_FORMAT = "yyyy-MM-dd hh:mm:ss";

    //
    // ListView Adapter data
    //
    private final List<QBMessage> chatMessages;
    /**
     * Used for the inflater and window services looked up in getView.
     */
    private Activity context;
    private ImageFetcher imageFetcher;
    /**
     * Set once in the constructor. If a fetch throws, the bitmaps not yet assigned stay null.
     */
    private Bitmap imageUser,imageRival;
    /**
     * profileImage keeps the rival's image reference. fontName is a file name under the assets
     * fonts/ folder.
     */
    private String profileImage,fontName = "HelveticaNeueLTPro-Th.ttf";
    /**
     * Created again on each fresh inflate and kept here.
     */
    Typeface myTypeface ;
    //
    // Constructor
    //
    public ChatAdapter(Activity context, List<QBMessage> chatMessages,String profileRival) {
        this.context = context;
        // Stored by reference, so the caller's later changes to the list and the add methods work
        // on the same list.
        this.chatMessages = chatMessages;
        imageFetcher = new ImageFetcher(context);
        this.profileImage = profileRival;
        // Both fetches run here, on the constructor's thread. If the user image fetch throws, the
        // rival fetch is skipped and imageRival stays null.
        try {
            imageUser = imageFetcher.getImage(Player.sharedPlayer().user.getProfile_image());
            imageRival = imageFetcher.getImage(profileRival);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (chatMessages != null) ? chatMessages.size() : 0;
    }

    @Override
    public QBMessage getItem(int i) {
        // An index past the end throws from List.get.
        return (chatMessages != null) ? chatMessages.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so an id follows the slot, not the message, when messages are
        // inserted.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Get the data item for this position
        QBMessage chatMessage = getItem(i);

        // Looked up on every call, including calls that recycle a row.
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder = null;

        // Check if an existing view  is being reused, otherwise inflate the view
        if (view == null) {

            // Display.getSize gives the width in pixels. A 480 px wide screen gets the small
            // layout, and 720 px gets the regular one. A recycled row keeps the layout it was
            // first inflated with.
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            if (width < 520) {
                view = vi.inflate(R.layout.list_item_message_small, null);
            } else {
                view = vi.inflate(R.layout.list_item_message, null);
            }                // Lookup view for data population
            // Both layouts must define every id looked up below. A missing text or image view
            // gives null, and the calls that follow would throw.
            holder = new ViewHolder();
            holder.right = (LinearLayout) view.findViewById(R.id.chat_right);
            holder.left = (LinearLayout) view.findViewById(R.id.chat_left);
            holder.backgroundRight = (RelativeLayout) view.findViewById(R.id.chat_background_right);
            holder.backgroundLeft = (RelativeLayout) view.findViewById(R.id.chat_background_left);
            holder.imageRight = (CircularImageView) view.findViewById(R.id.chat_picture_user_right);
            holder.imageLeft = (CircularImageView) view.findViewById(R.id.chat_picture_user_left);
            holder.textRight = (TextView) view.findViewById(R.id.chat_txtMessage_right);
            holder.textLeft = (TextView) view.findViewById(R.id.chat_txtMessage_left);
            // Reads the font asset on each new row. The asset must exist under fonts/ or
            // createFromAsset fails.
            myTypeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/" + fontName);
            holder.textRight.setTypeface(myTypeface);
            holder.textLeft.setTypeface(myTypeface);
            holder.textRight.setTextColor(Color.WHITE);
            holder.textLeft.setTextColor(Color.GRAY);
            holder.textRight.setText(chatMessage.getBody());
            holder.textLeft.setText(chatMessage.getBody());
            holder.imageRight.setImageBitmap(imageUser);
            holder.imageLeft.setImageBitmap(imageRival);
            holder.imageRight.setBorderColor(Color.GRAY);
            holder.imageLeft.setBorderColor(Color.GRAY);
            holder.imageRight.setBorderWidth(2);
            holder.imageLeft.setBorderWidth(2);

            // If reading the sender id throws, the player's own id is used, so the message is
            // drawn on the right as one of the player's own.
            int senderId ;
            try {
                senderId = chatMessage.getSenderId();
            } catch (Exception e ) {
                senderId = Integer.parseInt(Player.sharedPlayer().user.getQuickblox_id());
            }


            // The player's id is stored as a string and parsed here. A non-numeric value throws
            // NumberFormatException, which is not caught.
            if (senderId == Integer.parseInt(Player.sharedPlayer().user.getQuickblox_id())) {
                // This message was sent by me as SENDER so it should be right
                holder.right.setVisibility(View.VISIBLE);
                holder.left.setVisibility(View.GONE);
            } else {
                // This message was sent by companion
                holder.left.setVisibility(View.VISIBLE);
                holder.right.setVisibility(View.GONE);
            }
            // The holder is stored in the tag so that a recycled row skips the findViewById
            // lookups.
            view.setTag(holder);

        } else {
            // A recycled row comes back with the holder set on it when it was first inflated.
            holder = (ViewHolder) view.getTag();
            holder.textRight.setText(chatMessage.getBody());
            holder.textLeft.setText(chatMessage.getBody());
            holder.imageRight.setImageBitmap(imageUser);
            holder.imageLeft.setImageBitmap(imageRival);
            holder.imageRight.setBorderColor(Color.GRAY);
            holder.imageLeft.setBorderColor(Color.GRAY);
            holder.imageRight.setBorderWidth(2);
            holder.imageLeft.setBorderWidth(2);

            int senderId ;
            try {
                senderId = chatMessage.getSenderId();
            } catch (Exception e ) {
                senderId = Integer.parseInt(Player.sharedPlayer().user.getQuickblox_id());
            }

            if (senderId == Integer.parseInt(Player.sharedPlayer().user.getQuickblox_id())) {
                // This message was sent by me as SENDER so it should be right
                holder.right.setVisibility(View.VISIBLE);
                holder.left.setVisibility(View.GONE);
            } else {
                // This message was sent by companion
                holder.left.setVisibility(View.VISIBLE);
                holder.right.setVisibility(View.GONE);
            }
        }


        // Populate the data into the template view using the data object
        holder.textRight.setText(chatMessage.getBody());
        holder.textLeft.setText(chatMessage.getBody());
        holder.imageRight.setImageBitmap(imageUser);
        holder.imageLeft.setImageBitmap(imageRival);
        holder.imageRight.setBorderColor(Color.GRAY);
        holder.imageLeft.setBorderColor(Color.GRAY);
        holder.imageRight.setBorderWidth(2);
        holder.imageLeft.setBorderWidth(2);

        int senderId ;
        try {
            senderId = chatMessage.getSenderId();
        } catch (Exception e ) {
            senderId = Integer.parseInt(Player.sharedPlayer().user.getQuickblox_id());
        }

        // Example: the player's id is "42". A message with sender 42 shows the right bubble and
        // hides the left one, and sender 7 does the opposite.
        if (senderId == Integer.parseInt(Player.sharedPlayer().user.getQuickblox_id())) {
            // This message was sent by me as SENDER so it should be right
            holder.right.setVisibility(View.VISIBLE);
            holder.left.setVisibility(View.GONE);
        } else {
            // This message was sent by companion
            holder.left.setVisibility(View.VISIBLE);
            holder.right.setVisibility(View.GONE);
        }

        return view;
    }


    //
    // Class for storing and preventing from find view through ID every time we need
    //
    private static class ViewHolder {
        public RelativeLayout backgroundLeft,backgroundRight;
        public TextView textRight;
        public TextView textLeft;
        public LinearLayout right,left;
        public CircularImageView imageRight,imageLeft;

    }

    /**
     * Appends to the shared list.
     */
    public void add(QBMessage chatMessage) {
        chatMessages.add(chatMessage);
    }

    /**
     * Appends all given messages, in order, to the shared list.
     */
    public void add(List<QBMessage> chatMessages) {
        this.chatMessages.addAll(chatMessages);
    }

    /**
     * History messages are formatted with their sent date, and any other message with the current
     * time.
     */
    private String getTimeText(QBMessage message) {
        if (message instanceof QBChatHistoryMessage) {
            return android.text.format.DateFormat.format(DATE_FORMAT, ((QBChatHistoryMessage) message).getDateSent()).toString();
        } else {
            return android.text.format.DateFormat.format(DATE_FORMAT, new Date().getTime()).toString();
        }
    }

}
