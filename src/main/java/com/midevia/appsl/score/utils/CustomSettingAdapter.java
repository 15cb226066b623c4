/*
 * Backs a settings screen list in which each row inflates one layout holding every settings
 * section, and selection shows only the section that matches the entry's type code (0 header, 1
 * pictures and location, 2 profile text, 3 a username, 4 notification switches, 5 preference
 * buttons, 6 save and close account). Edits from all rows gather in one shared SettingsChanges
 * object. It is seeded once from the server result, then updated by text watchers, switches and
 * buttons. Row actions reach the listener as numeric codes. Load flags let recycled rows show the
 * user's edits instead of the server values again.
 */
package com.midevia.appsl.score.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.SettingsChanges;
import com.midevia.appsl.score.model.SettingsResult;

import java.util.ArrayList;

import org.droidparts.net.image.ImageFetcher;

public class CustomSettingAdapter extends ArrayAdapter<ItemSetting>
{
    /**
     * The same list given to the superclass; getView reads each row's entry from it by position.
     */
    private ArrayList<ItemSetting> item;
    /**
     * Receives row actions as an integer code and an optional string; the overridden clicks for
     * codes 5 to 9 also pass the shared change set.
     */
    private OnCustomClickListenerTwo callback;
    /**
     * Holds the row view of the getView call in progress; it is reassigned on every call, so its
     * value only means something within one call.
     */
    private View currentView;
    private Context context;

    /**
     * Asset file name under fonts/ that the constructor loads into myTypeface.
     */
    private String fontName = "HelveticaNeueLTPro-Th.ttf";
    private Typeface myTypeface;
    private LayoutInflater layoutInflater;
    private ImageFetcher imageFetcher;
    /**
     * Last known states of the three notification switches, kept here so a recycled notifications
     * row can restore them after the first load.
     */
    private boolean gameInvitation;
    private boolean newMessages;
    private boolean newConcierge;
    /**
     * Current preference code, seeded from the server once and then set by the three buttons to
     * "hetro", "gay" or "bi".
     */
    private String sexualityPreference;

    /**
     * Each flag turns true once its section has copied the server values into settingsChanges;
     * after that the section binds from the adapter's own state, so edits survive scrolling and
     * rebinding.
     */
    private boolean isInformationLoad = false;
    private boolean isSexualityLoad = false;
    private boolean isNotificationLoad = false;

    /**
     * The single change set shared by every row and handed to the listener; the constructor stamps
     * it with the current player's user id.
     */
    private SettingsChanges settingsChanges= new SettingsChanges();

    /**
     * Keeps the list and listener as given, and builds the typeface, image fetcher and inflater
     * once here so getView doesn't recreate them for each row.
     */
    public CustomSettingAdapter(Context context, ArrayList<ItemSetting> entry, OnCustomClickListenerTwo listener)
    {
        super(context, R.layout.frgm_setting, entry);
        this.context = context;
        this.callback = listener;
        this.item = entry;
        // Requires Player's shared user to be set before the adapter is built.
        this.settingsChanges.setUser_id(Player.sharedPlayer().user.getUser_id());
        myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        this.imageFetcher = new ImageFetcher(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Reuses convertView when one is given; otherwise inflates the all-sections layout, looks
        // each child up once into a ViewHolder stored as the view's tag, then binds the row for
        // its entry type.
        currentView = convertView;

        ViewHolder holder;
        // Every item in the list must be an EntryItemSetting, or this cast throws
        // ClassCastException.
        EntryItemSetting entryItem = (EntryItemSetting) item.get(position);

        if (currentView == null)
        {
            // Inflated without a parent; the list view attaches the row after getView returns.
            currentView = layoutInflater.inflate(R.layout.custom_setting_items, null);

            holder = new ViewHolder();
            holder.holderSection = (RelativeLayout) currentView.findViewById(R.id.setting_section);
            holder.holderCreateUsername = (RelativeLayout) currentView.findViewById(R.id.setting_create_username);
            holder.holderImage = (LinearLayout) currentView.findViewById(R.id.setting_image);
            holder.holderInformation = (LinearLayout) currentView.findViewById(R.id.setting_information);
            holder.usernameHolder = (RelativeLayout) currentView.findViewById(R.id.setting_user);
            holder.notificationsHolder = (RelativeLayout) currentView.findViewById(R.id.setting_notifications);
            holder.sexualityHolder = (RelativeLayout) currentView.findViewById(R.id.setting_sexuality);
            holder.accountHolder = (RelativeLayout) currentView.findViewById(R.id.setting_account);
            // Taken only when the row view is first built, so a recycled holder keeps this result;
            // the pictures section reads its image URLs from it.
            holder.settingsResult = entryItem.settingsResult;

            //Section
            holder.titleSection = (TextView) currentView.findViewById(R.id.setting_section_title);
            //Username
            holder.moreUser = (ImageView) currentView.findViewById(R.id.setting_user_more);
            holder.clearButton = (ImageView) currentView.findViewById(R.id.setting_user_x);
            holder.okButton = (ImageView) currentView.findViewById(R.id.setting_user_ok);
            holder.editNewUserName = (EditText) currentView.findViewById(R.id.setting_new_username);
            //Image
            holder.userNameImage = (TextView) currentView.findViewById(R.id.setting_username_text_image);
            holder.pictureOne = (CircularImageView) currentView.findViewById(R.id.setting_picture_user_one);
            holder.pictureTwo = (CircularImageView) currentView.findViewById(R.id.setting_picture_user_two);
            holder.pictureThree = (CircularImageView) currentView.findViewById(R.id.setting_picture_user_three);
            holder.pictureFour = (CircularImageView) currentView.findViewById(R.id.setting_picture_user_four);
            holder.selectPictureOne = (ImageView) currentView.findViewById(R.id.select_mini_image);
            holder.selectPictureTwo = (ImageView) currentView.findViewById(R.id.select_mini_image1);
            holder.selectPictureThree = (ImageView) currentView.findViewById(R.id.select_mini_image2);
            holder.selectPictureFour = (ImageView) currentView.findViewById(R.id.select_mini_image3);
            holder.editLocation = (FrameLayout) currentView.findViewById(R.id.setting_location_edit);
            holder.locationText = (TextView) currentView.findViewById(R.id.setting_location_icon_text);
            //Information
            holder.myBio = (EditText) currentView.findViewById(R.id.setting_myBio);
            holder.myLikes = (EditText) currentView.findViewById(R.id.setting_myLikes);
            holder.myLoves = (EditText) currentView.findViewById(R.id.setting_myLoves);
            holder.myWants = (EditText) currentView.findViewById(R.id.setting_myWants);
            holder.myDesires = (EditText) currentView.findViewById(R.id.setting_myDesires);
            //User
            holder.usernameSelected = (ImageView) currentView.findViewById(R.id.setting_user_selected);
            holder.usernamedelete = (ImageView) currentView.findViewById(R.id.setting_user_delete);
            holder.userNameText = (TextView) currentView.findViewById(R.id.setting_username_text);
            //Notifications
            holder.invitations = (Switch) currentView.findViewById(R.id.setting_switch_invitations);
            holder.messages = (Switch) currentView.findViewById(R.id.setting_switch_messages);
            holder.concierge = (Switch) currentView.findViewById(R.id.setting_switch_concierge);
            //Sexuality
            holder.straight = (Button) currentView.findViewById(R.id.setting_button_straight);
            holder.gay = (Button) currentView.findViewById(R.id.setting_button_gay);
            holder.open = (Button) currentView.findViewById(R.id.setting_button_open);
            //Account
            holder.save = (Button) currentView.findViewById(R.id.setting_save);
            holder.closeAccount = (Button) currentView.findViewById(R.id.setting_close_account);
            //Initialize Custom View

            selection(holder, entryItem);
            // The holder travels with the view, so the else branch gets these lookups back without
            // calling findViewById again.
            currentView.setTag(holder);
        }
        else
            holder = (ViewHolder) currentView.getTag();

        // Binding runs for new and recycled rows alike, since a recycled view may last have shown
        // a different section.
        selection(holder, entryItem);

        return currentView;
    }

    /**
     * Each case sets typeHolder and hides every section holder except its own. It hides the
     * more-username icon, which case 0 may show again, then fills the views and attaches
     * listeners. Types outside 0 to 6 fall to default and leave the view as it was.
     */
    private void selection(final ViewHolder holder, final EntryItemSetting entryItem)
    {
        switch (entryItem.type)
        {
            // Section header row.
            case 0:
            {
                holder.titleSection.setTypeface(myTypeface);
                holder.titleSection.setText(entryItem.title);
                holder.typeHolder = entryItem.type;
                holder.holderSection.setVisibility(View.VISIBLE);
                holder.holderCreateUsername.setVisibility(View.GONE);
                holder.holderImage.setVisibility(View.GONE);
                holder.holderInformation.setVisibility(View.GONE);
                holder.usernameHolder.setVisibility(View.GONE);
                holder.notificationsHolder.setVisibility(View.GONE);
                holder.sexualityHolder.setVisibility(View.GONE);
                holder.accountHolder.setVisibility(View.GONE);

                holder.moreUser.setVisibility(View.GONE);
                // Only the header whose text equals "Your Username" shows the icon that opens the
                // new-username form.
                if(holder.titleSection.getText().equals("Your Username"))
                    holder.moreUser.setVisibility(View.VISIBLE);

                holder.moreUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.holderCreateUsername.setVisibility(View.VISIBLE);
                    }
                });

                holder.clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The field is cleared before the form is hidden, so the form opens empty
                        // the next time.
                        holder.editNewUserName.setText("");
                        holder.holderCreateUsername.setVisibility(View.GONE);
                    }
                });

                // The constructor arguments take the field text as it is at bind time, but the
                // overridden onClick reads the live text and calls the listener itself with code
                // 5.
                holder.okButton.setOnClickListener(new CustomOnClickListenerTwo(callback, 5, holder.editNewUserName.getText().toString(), null)
                {
                    @Override
                    public void onClick(View v)
                    {
                        // An empty name only shows a toast; nothing reaches the listener.
                        if(holder.editNewUserName.getText().toString().equals(""))
                        {
                            Toast.makeText(context,"Please enter your username", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            boolean isAlreadyExist = false;
                            // Checks the typed name against every username in the server result.
                            // For example, typing a name already in getUsers() shows the
                            // top-centred toast and sets the flag, so code 5 is not sent. The loop
                            // keeps scanning after a match.
                            for (int i=0; i < entryItem.settingsResult.getUsers().size(); i++)
                            {
                                if (holder.editNewUserName.getText().toString().equals(entryItem.settingsResult.getUsers().get(i).getUsername()))
                                {
                                    Toast toast = Toast.makeText(context,"The username already exists", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,0);
                                    toast.show();
                                    isAlreadyExist = true;
                                }
                            }
                            if(!isAlreadyExist)
                                callback.OnCustomClick(v, 5, holder.editNewUserName.getText().toString(), settingsChanges);
                        }
                    }
                });
                break;
            }
            // Pictures and location row.
            case 1:{
                holder.typeHolder = entryItem.type;
                holder.holderSection.setVisibility(View.GONE);
                holder.holderCreateUsername.setVisibility(View.GONE);
                holder.holderImage.setVisibility(View.VISIBLE);
                holder.holderInformation.setVisibility(View.GONE);
                holder.usernameHolder.setVisibility(View.GONE);
                holder.notificationsHolder.setVisibility(View.GONE);
                holder.sexualityHolder.setVisibility(View.GONE);
                holder.accountHolder.setVisibility(View.GONE);
                holder.moreUser.setVisibility(View.GONE);

                holder.userNameImage.setTypeface(myTypeface);
                holder.locationText.setTypeface(myTypeface);
                // Slots two to four get a grey border of width 4; slot one keeps the styling from
                // its layout.
                holder.pictureTwo.setBorderColor(Color.GRAY);
                holder.pictureTwo.setBorderWidth(4);
                holder.pictureThree.setBorderColor(Color.GRAY);
                holder.pictureThree.setBorderWidth(4);
                holder.pictureFour.setBorderColor(Color.GRAY);
                holder.pictureFour.setBorderWidth(4);

                // Slot one first gets the server profile image; the bitmaps[0] check below then
                // sets it again, using a picked bitmap if there is one.
                imageFetcher.attachImage(holder.settingsResult.getSettings().getProfile_image(), holder.pictureOne);
                holder.userNameImage.setText(Player.sharedPlayer().user.getUsername());

                // In each of the four slots, a non-null entry in bitmaps (a picked picture) wins
                // over the server URL. For example, bitmaps {null, b, null, null} shows server
                // images in slots one, three and four and b in slot two. The array must hold at
                // least four elements.
                if(entryItem.bitmaps[0] == null)
                    imageFetcher.attachImage(holder.settingsResult.getSettings().getProfile_image(), holder.pictureOne);
                else
                    imageFetcher.attachImage(entryItem.bitmaps[0], holder.pictureOne);

                if(entryItem.bitmaps[1] == null)
                    imageFetcher.attachImage(holder.settingsResult.getSettings().getProfile_image2(), holder.pictureTwo);
                else
                    imageFetcher.attachImage(entryItem.bitmaps[1], holder.pictureTwo);

                if(entryItem.bitmaps[2] == null)
                    imageFetcher.attachImage(holder.settingsResult.getSettings().getProfile_image3(), holder.pictureThree);
                else
                    imageFetcher.attachImage(entryItem.bitmaps[2], holder.pictureThree);

                if(entryItem.bitmaps[3] == null)
                    imageFetcher.attachImage(holder.settingsResult.getSettings().getProfile_image4(), holder.pictureFour);
                else
                    imageFetcher.attachImage(entryItem.bitmaps[3], holder.pictureFour);

                // Codes 0 to 3 ask the listener to pick a picture for the matching slot, and code
                // 4 to edit the location. These use the plain CustomOnClickListenerTwo with no
                // text and no change set.
                holder.selectPictureOne.setOnClickListener(new CustomOnClickListenerTwo(callback, 0, null, null) ); //ConfigImageSelect
                holder.selectPictureTwo.setOnClickListener(new CustomOnClickListenerTwo(callback, 1, null, null) ); //ConfigImageSelect
                holder.selectPictureThree.setOnClickListener(new CustomOnClickListenerTwo(callback, 2, null, null) ); //ConfigImageSelect
                holder.selectPictureFour.setOnClickListener(new CustomOnClickListenerTwo(callback, 3, null, null) ); //ConfigImageSelect
                holder.editLocation.setOnClickListener(new CustomOnClickListenerTwo(callback, 4, null, null) );

                // When the entry carries location params, they are copied into the shared change
                // set on every bind of this row; without them the change set keeps the location it
                // already had.
                if (entryItem.locationParams != null) {

                    settingsChanges.setLocation_type(entryItem.locationParams.getLocationSelect());
                    settingsChanges.setLocation_latitude(entryItem.locationParams.getLatitud());
                    settingsChanges.setLocation_longitude(entryItem.locationParams.getLongitude());
                }
                break;
            }
            // Profile text row with five fields.
            case 2: {

                holder.typeHolder = entryItem.type;
                holder.holderSection.setVisibility(View.GONE);
                holder.holderCreateUsername.setVisibility(View.GONE);
                holder.holderImage.setVisibility(View.GONE);
                holder.holderInformation.setVisibility(View.VISIBLE);
                holder.usernameHolder.setVisibility(View.GONE);
                holder.notificationsHolder.setVisibility(View.GONE);
                holder.sexualityHolder.setVisibility(View.GONE);
                holder.accountHolder.setVisibility(View.GONE);
                holder.moreUser.setVisibility(View.GONE);

                holder.myBio.setTypeface(myTypeface);
                holder.myLoves.setTypeface(myTypeface);
                holder.myLikes.setTypeface(myTypeface);
                holder.myWants.setTypeface(myTypeface);
                holder.myDesires.setTypeface(myTypeface);

                // On the first bind the fields show the server values and settingsChanges is
                // seeded with them. Later binds show settingsChanges, which the watchers below
                // keep current, so text typed before scrolling away comes back.
                if(!isInformationLoad){
                    holder.myBio.setText(entryItem.settingsResult.getSettings().getBio());
                    settingsChanges.setBio(entryItem.settingsResult.getSettings().getBio());

                    holder.myLoves.setText(entryItem.settingsResult.getSettings().getLoves());
                    settingsChanges.setLoves(entryItem.settingsResult.getSettings().getLoves());

                    holder.myLikes.setText(entryItem.settingsResult.getSettings().getLikes());
                    settingsChanges.setLikes(entryItem.settingsResult.getSettings().getLikes());

                    holder.myWants.setText(entryItem.settingsResult.getSettings().getWants());
                    settingsChanges.setWants(entryItem.settingsResult.getSettings().getWants());

                    holder.myDesires.setText(entryItem.settingsResult.getSettings().getDesires());
                    settingsChanges.setDesires(entryItem.settingsResult.getSettings().getDesires());

                    isInformationLoad = true;
                }else{
                    holder.myBio.setText(settingsChanges.getBio());
                    holder.myLoves.setText(settingsChanges.getLoves());
                    holder.myLikes.setText(settingsChanges.getLikes());
                    holder.myWants.setText(settingsChanges.getWants());
                    holder.myDesires.setText(settingsChanges.getDesires());
                }

                // Each watcher copies the whole field into settingsChanges on every keystroke, so
                // the change set never lags behind what is on screen.
                holder.myBio.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        settingsChanges.setBio(holder.myBio.getText().toString());
                    }
                    @Override
                    public void afterTextChanged(Editable s) {}
                });

                holder.myLoves.addTextChangedListener(new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        settingsChanges.setLoves(holder.myLoves.getText().toString());
                    }
                    @Override
                    public void afterTextChanged(Editable s) {}
                });

                holder.myLikes.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        settingsChanges.setLikes(holder.myLikes.getText().toString());
                    }
                    @Override
                    public void afterTextChanged(Editable s) {}
                });

                holder.myWants.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        settingsChanges.setWants(holder.myWants.getText().toString());
                    }
                    @Override
                    public void afterTextChanged(Editable s) {}
                });

                holder.myDesires.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        settingsChanges.setDesires(holder.myDesires.getText().toString());
                    }
                    @Override
                    public void afterTextChanged(Editable s) {}
                });

                break;
            }
            // Username row, one for each username of the account.
            case 3: {
                holder.typeHolder = entryItem.type;
                holder.holderSection.setVisibility(View.GONE);
                holder.holderCreateUsername.setVisibility(View.GONE);
                holder.holderImage.setVisibility(View.GONE);
                holder.holderInformation.setVisibility(View.GONE);
                holder.usernameHolder.setVisibility(View.VISIBLE);
                holder.notificationsHolder.setVisibility(View.GONE);
                holder.sexualityHolder.setVisibility(View.GONE);
                holder.accountHolder.setVisibility(View.GONE);
                holder.moreUser.setVisibility(View.GONE);

                holder.userNameText.setText(entryItem.userName);
                // The selected icon is shown for every username; only its drawable tells whether
                // this name is the active one.
                holder.usernameSelected.setVisibility(View.VISIBLE);

                // Finds the server user whose username matches this row's name and keeps its name
                // and id in the holder for the click handlers. If none matches, the holder keeps
                // the name and id from its previous bind. The active name gets the taken icon and
                // no delete button.
                for (int i=0; i < entryItem.settingsResult.getUsers().size(); i++)
                {
                    if(entryItem.settingsResult.getUsers().get(i).getUsername().equals(entryItem.userName))
                    {
                        holder.userName = entryItem.settingsResult.getUsers().get(i).getUsername();
                        holder.usernameId = entryItem.settingsResult.getUsers().get(i).getUsername_id();

                        if (entryItem.settingsResult.getUsers().get(i).isSelected())
                        {
                            holder.usernameSelected.setBackgroundResource(R.drawable.username_taken_icon2x);
                            holder.usernamedelete.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.usernameSelected.setBackgroundResource(R.drawable.username_icon2x);
                            holder.usernamedelete.setVisibility(View.VISIBLE);
                        }
                    }

                }

                // The click reads holder.userName when it fires and sends that name with code 6.
                holder.usernameSelected.setOnClickListener(new CustomOnClickListenerTwo(callback, 6, holder.userName, null)
                {
                    @Override
                    public void onClick(View v) {
                        callback.OnCustomClick(v, 6, holder.userName, settingsChanges);
                    }
                });

                holder.usernamedelete.setOnClickListener(new CustomOnClickListenerTwo(callback, 7, holder.usernameId, null)
                {
                    @Override
                    public void onClick(View v) {
                        // Code 7 sends the id and the name joined by a slash; for example, id 12
                        // and name "sam" give "12/sam".
                        callback.OnCustomClick(v, 7, holder.usernameId+"/"+holder.userName, settingsChanges);

                    }
                });

                break;
            }
            // Notification switches row.
            case 4: {
                holder.typeHolder = entryItem.type;
                holder.holderSection.setVisibility(View.GONE);
                holder.holderCreateUsername.setVisibility(View.GONE);
                holder.holderImage.setVisibility(View.GONE);
                holder.holderInformation.setVisibility(View.GONE);
                holder.usernameHolder.setVisibility(View.GONE);
                holder.notificationsHolder.setVisibility(View.VISIBLE);
                holder.sexualityHolder.setVisibility(View.GONE);
                holder.accountHolder.setVisibility(View.GONE);
                holder.moreUser.setVisibility(View.GONE);

                // On the first bind, any server value other than the exact string "true" counts as
                // off. The result goes to the switch, to the change set as "true" or "false", and
                // to the boolean field. Later binds restore the switches from the boolean fields.
                if (!isNotificationLoad)
                {
                    if (entryItem.settingsResult.getSettings().getSettings_game_invitations().equals("true")) {
                        holder.invitations.setChecked(true);
                        settingsChanges.setGame_invitations("true");
                        gameInvitation = true;
                    }
                    else {
                        holder.invitations.setChecked(false);
                        settingsChanges.setGame_invitations("false");
                        gameInvitation = false;
                    }

                    if (entryItem.settingsResult.getSettings().getSettings_new_message().equals("true")) {
                        holder.messages.setChecked(true);
                        settingsChanges.setGame_messages("true");
                        newMessages = true;
                    }
                    else {
                        holder.messages.setChecked(false);
                        settingsChanges.setGame_messages("false");
                        newMessages = false;
                    }

                    if (entryItem.settingsResult.getSettings().getSettings_new_concierge().equals("true")) {
                        holder.concierge.setChecked(true);
                        settingsChanges.setGame_concierge("true");
                        newConcierge = true;

                    }
                    else {
                        holder.concierge.setChecked(false);
                        settingsChanges.setGame_concierge("false");
                        newConcierge = false;
                    }

                    isNotificationLoad = true;

                }else{
                    holder.invitations.setChecked(gameInvitation);
                    holder.messages.setChecked(newMessages);
                    holder.concierge.setChecked(newConcierge);
                }

                // Each listener keeps the change set string and the matching boolean in step;
                // String.valueOf(isChecked) gives "true" or "false", the same strings the server
                // values are compared with.
                holder.invitations.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        settingsChanges.setGame_invitations(String.valueOf(isChecked));
                        gameInvitation = isChecked;
                    }
                });

                holder.concierge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        settingsChanges.setGame_concierge(String.valueOf(isChecked));
                        newConcierge = isChecked;
                    }
                });

                holder.messages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        settingsChanges.setGame_messages(String.valueOf(isChecked));
                        newMessages = isChecked;
                    }
                });
                break;
            }
            // Preference row with three buttons, only one of them pressed at a time.
            case 5: {
                holder.typeHolder = entryItem.type;
                holder.holderSection.setVisibility(View.GONE);
                holder.holderCreateUsername.setVisibility(View.GONE);
                holder.holderImage.setVisibility(View.GONE);
                holder.holderInformation.setVisibility(View.GONE);
                holder.usernameHolder.setVisibility(View.GONE);
                holder.notificationsHolder.setVisibility(View.GONE);
                holder.sexualityHolder.setVisibility(View.VISIBLE);
                holder.accountHolder.setVisibility(View.GONE);
                holder.moreUser.setVisibility(View.GONE);

                // The server preference is read only on the first bind; after that the field holds
                // the last button pressed.
                if(!isSexualityLoad){
                    sexualityPreference = entryItem.settingsResult.getSettings().getSex_preference();
                    isSexualityLoad = true;
                }

                // Only "hetro" and "gay" are matched exactly. Any other value, such as "bi" or an
                // unknown code, presses the open button and records "bi" in the change set.
                if(sexualityPreference.equals("hetro"))
                {
                    holder.straight.setBackgroundResource(R.drawable.button_sexuality_press);
                    holder.gay.setBackgroundResource(R.drawable.button_sexuality_unpress);
                    holder.open.setBackgroundResource(R.drawable.button_sexuality_unpress);
                    settingsChanges.setSex_preference("hetro");
                }
                else if(sexualityPreference.equals("gay"))
                {
                    holder.straight.setBackgroundResource(R.drawable.button_sexuality_unpress);
                    holder.gay.setBackgroundResource(R.drawable.button_sexuality_press);
                    holder.open.setBackgroundResource(R.drawable.button_sexuality_unpress);
                    settingsChanges.setSex_preference("gay");
                }
                else
                {
                    holder.straight.setBackgroundResource(R.drawable.button_sexuality_unpress);
                    holder.gay.setBackgroundResource(R.drawable.button_sexuality_unpress);
                    holder.open.setBackgroundResource(R.drawable.button_sexuality_press);
                    settingsChanges.setSex_preference("bi");

                }

                // Each button presses itself, unpresses the other two, and stores its code in both
                // the change set and sexualityPreference, so a rebind shows the same choice.
                holder.straight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.straight.setBackgroundResource(R.drawable.button_sexuality_press);
                        holder.gay.setBackgroundResource(R.drawable.button_sexuality_unpress);
                        holder.open.setBackgroundResource(R.drawable.button_sexuality_unpress);
                        settingsChanges.setSex_preference("hetro");
                        sexualityPreference = "hetro";

                    }
                });

                holder.gay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.straight.setBackgroundResource(R.drawable.button_sexuality_unpress);
                        holder.gay.setBackgroundResource(R.drawable.button_sexuality_press);
                        holder.open.setBackgroundResource(R.drawable.button_sexuality_unpress);
                        settingsChanges.setSex_preference("gay");
                        sexualityPreference = "gay";
                    }
                });

                holder.open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.straight.setBackgroundResource(R.drawable.button_sexuality_unpress);
                        holder.gay.setBackgroundResource(R.drawable.button_sexuality_unpress);
                        holder.open.setBackgroundResource(R.drawable.button_sexuality_press);
                        settingsChanges.setSex_preference("bi");
                        sexualityPreference = "bi";
                    }
                });

                break;
            }
            // Account row with save and close account buttons.
            case 6: {

                holder.typeHolder = entryItem.type;
                holder.holderSection.setVisibility(View.GONE);
                holder.holderCreateUsername.setVisibility(View.GONE);
                holder.holderImage.setVisibility(View.GONE);
                holder.holderInformation.setVisibility(View.GONE);
                holder.usernameHolder.setVisibility(View.GONE);
                holder.notificationsHolder.setVisibility(View.GONE);
                holder.sexualityHolder.setVisibility(View.GONE);
                holder.accountHolder.setVisibility(View.VISIBLE);
                holder.moreUser.setVisibility(View.GONE);

                // Save hands the listener the whole change set with code 8, carrying everything
                // the other rows have gathered so far, including edits in rows now scrolled off
                // screen.
                holder.save.setOnClickListener(new CustomOnClickListenerTwo(callback, 8, null, settingsChanges)
                {
                    @Override
                    public void onClick(View v) {
                        // Debug log of the bio about to be saved.
                        Log.d("CustomSetting", settingsChanges.getBio());
                        callback.OnCustomClick(v, 8, null, settingsChanges);
                    }
                });

                // Code 9 asks the listener to close the account and also passes the change set.
                holder.closeAccount.setOnClickListener(new CustomOnClickListenerTwo(callback, 9, null, settingsChanges)
                {
                    @Override
                    public void onClick(View v) {
                        callback.OnCustomClick(v, 9, null, settingsChanges);
                    }
                });
                break;
            }
            default:
                break;
        }

    }

    /**
     * Caches the child views of one inflated row, plus per-row data for the click handlers; one
     * holder serves whichever section its row currently shows.
     */
    private class ViewHolder
    {
        //Variables
        int typeHolder;
        /**
         * Name and id of the username this row last matched, read by the select and delete clicks.
         */
        String userName;
        String usernameId;
        /**
         * Server result taken from the entry when the row view was built.
         */
        SettingsResult settingsResult;
        //Views
        //Holders
        RelativeLayout holderSection;
        /**
         * New-username form, hidden until the header's more icon is clicked.
         */
        RelativeLayout holderCreateUsername;
        LinearLayout holderImage;
        LinearLayout holderInformation;
        RelativeLayout usernameHolder;
        RelativeLayout notificationsHolder;
        RelativeLayout sexualityHolder;
        RelativeLayout accountHolder;
        //Section
        TextView titleSection;
        //Username
        ImageView moreUser;
        ImageView clearButton;
        ImageView okButton;
        EditText editNewUserName;
        //Image
        TextView userNameImage;
        /**
         * Four picture slots, paired with the select icons below, which send codes 0 to 3.
         */
        CircularImageView pictureOne;
        CircularImageView pictureTwo;
        CircularImageView pictureThree;
        CircularImageView pictureFour;
        ImageView selectPictureOne;
        ImageView selectPictureTwo;
        ImageView selectPictureThree;
        ImageView selectPictureFour;
        FrameLayout editLocation;
        TextView locationText;
        //Information
        EditText myBio;
        EditText myLikes;
        EditText myLoves;
        EditText myWants;
        EditText myDesires;
        //User
        ImageView usernameSelected;
        ImageView usernamedelete;
        TextView userNameText;
        //Notifications
        Switch invitations;
        Switch messages;
        Switch concierge;
        //Sexuality
        Button straight;
        Button gay;
        Button open;
        //Account
        Button save;
        Button closeAccount;
    }

}
