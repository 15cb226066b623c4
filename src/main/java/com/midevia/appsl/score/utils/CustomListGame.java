/*
 * Shows a list of users to start games with. Each row carries the user's picture, name, age and
 * gender, distance and star styling. Two icons call the OnCustomOnClickListenerThree callback with
 * an action string, the position and the Users object. getView inflates custom_game_list, caches
 * its views in a ViewHolder, and re-applies every per-user property on each call so recycled rows
 * show the current user. isEnabled returns false, so these icon listeners are the only click path.
 */
package com.midevia.appsl.score.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.Users;

import java.util.ArrayList;

import org.droidparts.net.image.ImageFetcher;

/**
 * Custom  class for ArrayAdapter used in ListView
 */

public class CustomListGame extends ArrayAdapter<Item> {

    private View vieww;
    private Context context;
    private ArrayList<Item> items;
    private LayoutInflater vi;
    private OnCustomOnClickListenerThree callback;

    public CustomListGame(Context context, ArrayList<Item> item, OnCustomOnClickListenerThree callback) {
        // The layout given to super is only used by ArrayAdapter's default getView; the override
        // inflates custom_game_list instead.
        super(context, R.layout.custom_categories_list, item);
        this.context = context;
        this.items = item;
        this.callback = callback;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        vieww = convertView;

        Log.d("estoy entrand", "por getView" + position);
        final EntryItemsGame ei = (EntryItemsGame) items.get(position);
        final Users currentUser = ei.getUser();
        if (vieww == null) {
            vieww = vi.inflate(R.layout.custom_game_list, null);

            holder = new ViewHolder();

            holder.star = (LinearLayout) vieww.findViewById(R.id.list_star);
            holder.noStar = (LinearLayout) vieww.findViewById(R.id.list_no_star);
            holder.rowGameList = (TableRow) vieww.findViewById(R.id.rowGameList);

            holder.userName = (TextView) vieww.findViewById(R.id.user_name_list);

            holder.circularImageView = (CircularImageView) vieww.findViewById(R.id.small_picture_user);
            holder.circularImageView.setBorderWidth(1);
            holder.circularImageView.setImageResource(R.drawable.unknowuser);
            holder.imageFetcher = new ImageFetcher(getContext());
            // Users who have played or are stars get their full profile image; all others get the
            // blurred one. An empty blur URL falls back to the placeholder background, and a null
            // blur URL leaves the placeholder image set just above.
            if (currentUser.isHasPlayed() || currentUser.isStar()) {
                holder.imageFetcher.attachImage(currentUser.getProfile_image(), holder.circularImageView);
            } else {
                if (currentUser.getProfile_image_blur() != null) {
                    if (currentUser.getProfile_image_blur().equals("")) {
                        holder.circularImageView.setBackgroundResource(R.drawable.unknowuser);
                    } else {
                        holder.imageFetcher.attachImage(currentUser.getProfile_image_blur(), holder.circularImageView);
                    }
                }
            }

            if (currentUser.isStar()) {
                holder.circularImageView.setBorderColor(Color.RED);
                holder.star.setVisibility(View.VISIBLE);
                holder.noStar.setVisibility(View.GONE);

            } else {
                holder.circularImageView.setBorderColor(Color.GRAY);
                holder.star.setVisibility(View.GONE);
                holder.noStar.setVisibility(View.VISIBLE);
            }

            holder.infoImage = (ImageView) vieww.findViewById(R.id.picture_icon);
            holder.userAgeGender = (TextView) vieww.findViewById(R.id.user_age_gender);
            holder.userDistance = (TextView) vieww.findViewById(R.id.distance);
            holder.pictureGender = (ImageView) vieww.findViewById(R.id.picture_gender);

            vieww.setTag(holder);
        } else {
            holder = (ViewHolder) vieww.getTag();
        }

        // Star styling is applied on every bind, because a recycled row arrives with the previous
        // user's border colour and star visibility.
        if (currentUser.isStar()) {
            holder.circularImageView.setBorderColor(Color.RED);
            holder.star.setVisibility(View.VISIBLE);
            holder.noStar.setVisibility(View.GONE);

        } else {
            holder.circularImageView.setBorderColor(Color.GRAY);
            holder.star.setVisibility(View.GONE);
            holder.noStar.setVisibility(View.VISIBLE);
        }

        // The info icon shows only for non-star users with at least one achievement; star users
        // never see it, whatever their count.
        if (currentUser.getAchivements() > 0 && !currentUser.isStar()) {
            holder.infoImage.setVisibility(View.VISIBLE);
        } else {
            holder.infoImage.setVisibility(View.GONE);
        }

        if (holder.userName != null) {
            holder.userName.setText(currentUser.getUsername());
        }

        if (holder.circularImageView != null) {
            // Resetting to the placeholder keeps a recycled row from showing the previous user's
            // picture while the new one loads; an empty blur URL sets the placeholder background again.
            holder.circularImageView.setImageResource(R.drawable.unknowuser);
            holder.circularImageView.setBackgroundResource(0);
            if (currentUser.isHasPlayed() || currentUser.isStar()) {
                holder.imageFetcher.attachImage(currentUser.getProfile_image(), holder.circularImageView);
            } else {
                if (currentUser.getProfile_image_blur() != null) {
                    if (currentUser.getProfile_image_blur().equals("")) {
                        holder.circularImageView.setBackgroundResource(R.drawable.unknowuser);
                    } else {
                        holder.imageFetcher.attachImage(currentUser.getProfile_image_blur(), holder.circularImageView);
                    }
                }
            }
        }

        if (holder.userAgeGender != null) {
            String ageGender = "";
            int age = currentUser.getAge();
            // An age of 0 is left out. Age 27 gives 27 followed by a comma, a space and
            // Utils.toCamelCase of the gender, while age 0 gives only the converted gender.
            if (age != 0) {
                ageGender = String.valueOf(age) + ", ";
            }
            ageGender += Utils.toCamelCase(currentUser.getGender());

            holder.userAgeGender.setText(ageGender);
        }

        if (holder.userDistance != null) {

            // The distance is inserted as String.valueOf gives it, so a distance of 3 reads 3 mi.
            // away after the separator.
            holder.userDistance.setText("  |  " + String.valueOf(currentUser.getDistance()) + " mi. away");
        }

        // Both listeners are created on each bind, so the callback receives the position and user
        // the row shows now, not those it was first inflated for. infoImage and pictureGender are
        // not null-checked, so the layout must contain them.
        holder.infoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.OnCustomClick(view, "info", position, currentUser);
            }
        });

        holder.pictureGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.OnCustomClick(view, "new_game", position, currentUser);
            }
        });

        // Rows alternate background colours: even positions get EDEDED and odd positions FAFAFA.
        // Position 0 is even, so the second test only ever sees odd positions, where it always
        // holds.
        if (position % 2 == 0) {
            holder.rowGameList.setBackgroundColor(Color.parseColor("#EDEDED"));
        } else if (position != 0) {
            holder.rowGameList.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }

        return vieww;

    }

    /**
     * Overrides {@link ArrayAdapter#isEnabled(int)} from super to return false.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Caches the row's views and its ImageFetcher; both are created once per inflated row and
     * reused whenever the row is recycled.
     */
    private class ViewHolder {

        CircularImageView circularImageView;
        ImageFetcher imageFetcher;
        TextView userName;
        TextView userAgeGender;
        TextView userDistance;
        ImageView pictureGender;
        ImageView infoImage;
        TableRow rowGameList;
        LinearLayout star, noStar;
    }
}
