/*
 * Builds the information side of one carousel page for a user given through setUser, and saves and
 * restores that user under the "user" key in the same way as the picture page. onCreateView
 * inflates a star layout or a regular layout. For star users it fills a score banner inline: the
 * percent score once they have played, and an invitation otherwise. For other users setupInterface
 * fills in the name, age and gender, distance, loves, likes and score, and enables the card,
 * pictures and chat buttons step by step according to the achievements count. The buttons push a
 * user details page, push a pictures page, or switch the home activity to its messages tab with
 * this user as the chat partner.
 */
package com.midevia.appsl.score.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.utils.Utils;

public class InfoGameCarrucelFrgm extends BaseFrgm {

    //Log tag
    private final String TAG = this.getClass().getName();

    /**
     * Must be set, or restored from the saved state, before onCreateView runs, because that method
     * reads it without a null check.
     */
    private Users user;
    //UI VARIABLES
    View view;
    /**
     * Holds the last pictures page pushed from the picture button and is replaced on each click.
     */
    private PicturesFrgm picturesFrgm;

    //GETTER/SETTER user data
    public Users getUser() {
        return user;
    }

    public void setUser(Users user) {
        this.user = user;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system makes again gets its user back from the saved state.
        if (savedInstanceState != null) user = (Users) savedInstanceState.getSerializable("user");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("user", user);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation below throws, this earlier view is returned again, so it is detached from
        // its old parent first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) parent.removeView(view);
        }

        if(user.isStar()) {
            try {
               view = inflater.inflate(R.layout.frgm_info_game_carrucel_star, container, false);
            } catch (InflateException e) { }
        } else {
            try {
                view = inflater.inflate(R.layout.frgm_info_game_carrucel, container, false);
            } catch (InflateException e) { }
        }

        // Filling is skipped when no layout is held; in that case a failed first inflation returns
        // null.
        if(view != null) {
            if(user.isStar()) {

                RelativeLayout userMatched = (RelativeLayout) view.findViewById(R.id.items_matched);
                TextView userName = (TextView) view.findViewById(R.id.user_name);
                TextView userMatching = (TextView) view.findViewById(R.id.user_matching);
                TextView userGender = (TextView) view.findViewById(R.id.user_gender);

                // A played star user sees the score as a percent, so a score of 85 shows "85%"; an
                // unplayed one sees the two prompt lines with the percent hidden.
                if(user.isHasPlayed()) {

                    userName.setText("YOUR FAMOUS SCORE");

                    String fontName = "HelveticaNeueLTPro-Th.ttf";
                    // The font is read from the app assets under fonts/ each time the view is
                    // built.
                    Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName);

                    int score = user.getScore();

                    userMatching.setTypeface(myTypeface);
                    userMatching.setText(score + "%");
                    userMatching.setVisibility(View.VISIBLE);
                    userMatched.setVisibility(View.VISIBLE);

                } else {
                    userName.setText("SCORE FAMOUSLY FOR");
                    userGender.setText("YOUR CHANCE TO WIN");
                    userGender.setVisibility(View.VISIBLE);
                    userMatching.setVisibility(View.GONE);
                }
            } else {
                setupInterface();
            }

        }

        return view;
    }

    /**
     * Expects view to be the regular layout with every id below present, because none of the
     * lookups are checked for null.
     */
    private void setupInterface() {

        LinearLayout userNotMatched = (LinearLayout) view.findViewById(R.id.items_not_matched);
        RelativeLayout userMatched = (RelativeLayout) view.findViewById(R.id.items_matched);
        TextView userName = (TextView) view.findViewById(R.id.user_name);
        TextView userGender = (TextView) view.findViewById(R.id.user_gender);
        TextView userDistance = (TextView) view.findViewById(R.id.user_distance);
        TextView userLove = (TextView) view.findViewById(R.id.user_love);
        TextView userLikes = (TextView) view.findViewById(R.id.user_likes);
        TextView userMatching = (TextView) view.findViewById(R.id.user_matching);
        ImageView userCard = (ImageView) view.findViewById(R.id.user_card);
        ImageView userPicture = (ImageView) view.findViewById(R.id.user_picture);
        ImageView userChat = (ImageView) view.findViewById(R.id.user_chat);

        // A card click opens a details page for this user as a child page titled with the
        // username.
        userCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "hice click en card");
                UserInfoFrgm userInfoFrgm = new UserInfoFrgm();
                userInfoFrgm.setUsersData(user);
                pushChildFragmentWithTitleAndMenu(userInfoFrgm, user.getUsername(), true);
            }
        });

        // A picture click builds a new pictures page for this user and pushes it with the username
        // as title.
        userPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "user Picture methdod not implemented");

                picturesFrgm =new PicturesFrgm();
                picturesFrgm.setUsersData(user);
                pushChildFragmentPictures(picturesFrgm, user.getUsername(), true);

            }
        });

        // A chat click first selects tab index 3 on the home activity, then hands the user to the
        // messages fragment and sets the opponent id.
        userChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "user Chat method not implemented");

                Log.d(TAG, "user selected " + user.getQuickblox_id() + " name " + user.getUsername());
                getHomeActivity().selectTab(3);

                ((MessagesFrgm) getHomeActivity().getmMessagesFragment()).userScore = user;
                // opponentQBID is reached through the class name, so it is a static field shared
                // by every MessagesFrgm.
                MessagesFrgm.opponentQBID = user.getQuickblox_id();
            }
        });

        userName.setText(user.getUsername());
        // An age of 0 is left out: age 27 gives "27, " followed by the camel-cased gender, and age
        // 0 gives the gender alone.
        if (user.getAge() != 0) {
            String age = String.valueOf(user.getAge());
            userGender.setText(age + ", " + Utils.toCamelCase(user.getGender()));
        }else
            userGender.setText(Utils.toCamelCase(user.getGender()));
        // The distance is appended with a unit, so 3 shows "3 mi. away".
        userDistance.setText(user.getDistance()+ " mi. away");
        userLove.setText(user.getLoves());
        userLikes.setText(user.getLikes());

        int score = user.getScore();
        userMatching.setText(score + "%");

        // For played users the achievements count enables the buttons step by step: 0 disables all
        // three, 1 enables the card, 2 the card and pictures, and 3 all three. Any other value
        // leaves the buttons as the layout defines them.
        if(user.isHasPlayed()){
            userMatched.setVisibility(View.VISIBLE);
            switch (user.getAchivements()) {
                case 0:
                    userCard.setImageResource(R.drawable.stat_card_disabled_icon2x);
                    userCard.setEnabled(false);
                    userPicture.setImageResource(R.drawable.stat_pictures_disabled_icon2x);
                    userPicture.setEnabled(false);
                    userChat.setImageResource(R.drawable.stat_chat_disabled_icon2x);
                    userChat.setEnabled(false);
                    break;
                case 1:
                    userCard.setImageResource(R.drawable.stat_card_enabled_icon2x);
                    userCard.setEnabled(true);
                    userPicture.setImageResource(R.drawable.stat_pictures_disabled_icon2x);
                    userPicture.setEnabled(false);
                    userChat.setImageResource(R.drawable.stat_chat_disabled_icon2x);
                    userChat.setEnabled(false);
                    break;
                case 2:
                    userCard.setImageResource(R.drawable.stat_card_enabled_icon2x);
                    userCard.setEnabled(true);
                    userPicture.setImageResource(R.drawable.stat_pictures_enabled_icon2x);
                    userPicture.setEnabled(true);
                    userChat.setImageResource(R.drawable.stat_chat_disabled_icon2x);
                    userChat.setEnabled(false);
                    break;
                case 3:
                    userCard.setImageResource(R.drawable.stat_card_enabled_icon2x);
                    userCard.setEnabled(true);
                    userPicture.setImageResource(R.drawable.stat_pictures_enabled_icon2x);
                    userPicture.setEnabled(true);
                    userChat.setImageResource(R.drawable.stat_chat_enabled_icon2x);
                    userChat.setEnabled(true);
                    break;
            }

        } else {
          // Unplayed users get the not-matched area instead; their buttons keep the layout's
          // state, with the click listeners already attached.
          userNotMatched.setVisibility(View.VISIBLE);
        }
    }
}
