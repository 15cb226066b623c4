/*
 * Adapts a list of score groups and their child rows to an animated expandable list. A group is
 * either a section header (isSection) or a game row, and a game row looks different when it is the
 * user's turn, the other side's turn, or finished; each child row shows one result with a progress
 * bar. On every getGroupView call a game row gets a new SwipeDetector as touch listener on its
 * views, and the click listeners ask it whether the gesture was a swipe: right-to-left opens the
 * row's hidden menu, left-to-right closes it, and a plain tap goes to the OnCustomClickListener
 * with an action code and the row's section code. Open state lives in each group item's isMenuOpen
 * plus itemMenuOpen, and each change calls notifyDataSetChanged so getGroupView redraws visibility
 * from that state.
 */
package com.midevia.appsl.score.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevia.appsl.score.R;

import java.util.List;

import org.droidparts.net.image.ImageFetcher;

/**
 * Row views are cached in GroupHolder and ChildHolder tags, so every bind path has to reset any
 * state that a recycled row could carry from another position.
 */
public class CustomExpandableListMyScore extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	/**
	 * Used to reach the window service for the screen width when inflating rows.
	 */
	private Context context;
	/**
	 * Read directly by the count and lookup methods, so setData must be called before the list
	 * first asks for counts.
	 */
	private List<GroupItemMyScore> items;
	/**
	 * Group index whose menu was last opened by a swipe; getGroupView closes any other group still
	 * flagged open, keeping one menu open at a time.
	 */
	private int itemMenuOpen;
	private LayoutInflater inflater;
	/**
	 * One fetcher shared by all rows to load user pictures from each group's imageUrl.
	 */
	private ImageFetcher imageFetcher;
	/**
	 * Receives taps as (view, group position, action code, section code); the codes used here are
	 * 0 card, 1 picture, 2 chat, 3 arrow area, 4 score back, 5 see results, 6 flag, 7 block, 8
	 * trash.
	 */
	private OnCustomClickListener callback;


	/**
	 * Builds the fetcher and inflater once from the given context so row binding reuses them.
	 */
	public CustomExpandableListMyScore(Context context, OnCustomClickListener callback) {

		this.context = context;
		imageFetcher = new ImageFetcher(context);
		this.callback = callback;
	       inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list reference, not a copy, so later changes to it show up after the next
	 * notifyDataSetChanged.
	 */
	public void setData(List<GroupItemMyScore> items) {
		this.items = items;
	}

	/**
	 * Children are stored inside each group item's own items list, indexed by position.
	 */
	@Override
	public ChildItemMyScore getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).items.get(childPosition);
	}

	/**
	 * The id is the child position itself, and getGroupId does the same for groups.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Builds or rebinds one child row; the first child of a group is styled as a header line and
	 * later ones as body lines.
	 */
	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Set on both branches below, either a new holder or the one kept in the recycled view's
		// tag.
		final ChildHolder childHolder;
		ChildItemMyScore item = getChild(groupPosition, childPosition);

		
		// A null convertView means no row can be reused, so the layout is inflated and its views
		// are looked up once and cached in the holder.
		if (convertView == null) {
			childHolder = new ChildHolder();
			 // Display.getSize reports pixels, so the 520 threshold compares against the raw pixel
			 // width of the default display.
			 WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	            Display display = wm.getDefaultDisplay();
	            Point size = new Point();
	            display.getSize(size);
	            int width = size.x;
	            // Narrow screens use the compact layout
	            if(width<520)
	            	convertView = inflater.inflate(R.layout.custom_my_score_items_small, parent, false);
	            else
	            	convertView = inflater.inflate(R.layout.custom_my_score_items, parent, false);
				
				// The holder keeps direct references so later binds skip findViewById.
				childHolder.title = (TextView) convertView.findViewById(R.id.my_score_item_text);
				childHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.my_score_item_progressBar);
				childHolder.progressBar2 = (ProgressBar) convertView.findViewById(R.id.my_score_item_progressBar2);
				// These values reflect only the child that first created the row, not any child it
				// is later reused for.
				childHolder.resourceId = item.resourceId;
				childHolder.image = (ImageView) convertView.findViewById(R.id.my_score_picture_game);
				childHolder.result = (TextView) convertView.findViewById(R.id.my_score_result);
				childHolder.max = item.totalQuestion;
				childHolder.progress = item.totalAnswers;
				childHolder.image.setBackgroundResource(item.resourceId);
				childHolder.background = (RelativeLayout)convertView.findViewById(R.id.my_score_item_background);
				childHolder.childPosition = childPosition;
				
				// Header style: title and subtitle on two lines in black with the first progress
				// bar; other children use gray text and the second bar.
				if(childPosition==0){
					childHolder.title.setText(item.title+"\n"+item.subtitle);
					childHolder.title.setTextColor(Color.parseColor("#000000"));
		    		childHolder.result.setTextColor(Color.parseColor("#000000"));
		    		childHolder.progressBar.setVisibility(View.VISIBLE);
		    		childHolder.progressBar2.setVisibility(View.GONE);
				}
				else{
					childHolder.title.setText(item.title);
					childHolder.title.setTextColor(Color.parseColor("#9f7b7b7b"));
		    		childHolder.result.setTextColor(Color.parseColor("#9f7b7b7b"));
		    		childHolder.progressBar.setVisibility(View.GONE);
		    		childHolder.progressBar2.setVisibility(View.VISIBLE);
				}

				

				if (childPosition % 2 == 0 && childPosition!=0)
					childHolder.background.setBackgroundColor(Color.parseColor("#FAFAFA"));
				else if(childPosition!=0){
					childHolder.background.setBackgroundColor(Color.parseColor("#EDEDED"));
				}
				// Storing the holder in the tag lets the recycled branch get it back without new
				// lookups.
				convertView.setTag(childHolder);

			} else {
				 // A reused row may have shown another child or group, so the holder is fetched
				 // and the fields below are overwritten.
				 childHolder = (ChildHolder) convertView.getTag();

				 if(childPosition==0){
						childHolder.title.setText(item.title+"\n"+item.subtitle);
						childHolder.title.setTextColor(Color.parseColor("#000000"));
			    		childHolder.result.setTextColor(Color.parseColor("#000000"));
			    		childHolder.progressBar.setVisibility(View.VISIBLE);
			    		childHolder.progressBar2.setVisibility(View.GONE);
					}
					else{
						childHolder.title.setText(item.title);
						childHolder.title.setTextColor(Color.parseColor("#9f7b7b7b"));
			    		childHolder.result.setTextColor(Color.parseColor("#9f7b7b7b"));
			    		childHolder.progressBar.setVisibility(View.GONE);
			    		childHolder.progressBar2.setVisibility(View.VISIBLE);
					}
				childHolder.result.setText(item.result);
				childHolder.progressBar.setMax(item.totalQuestion);
				childHolder.progressBar.setProgress(item.totalAnswers);
				childHolder.image.setBackgroundResource(item.resourceId);
			}

			
				// Runs for new and reused rows alike, so a row moving between the header position
				// and a body position always switches text, colors and visible bar.
				if(childPosition==0){
					childHolder.title.setText(item.title+"\n"+item.subtitle);
					childHolder.title.setTextColor(Color.parseColor("#000000"));
		    		childHolder.result.setTextColor(Color.parseColor("#000000"));
		    		childHolder.progressBar.setVisibility(View.VISIBLE);
		    		childHolder.progressBar2.setVisibility(View.GONE);
				}
				else{
					childHolder.title.setText(item.title);
					childHolder.title.setTextColor(Color.parseColor("#9f7b7b7b"));
		    		childHolder.result.setTextColor(Color.parseColor("#9f7b7b7b"));
		    		childHolder.progressBar.setVisibility(View.GONE);
		    		childHolder.progressBar2.setVisibility(View.VISIBLE);
				}
			
			// Zebra shading from the second child on. Odd positions get #EDEDED and even ones
			// #FAFAFA, for example 1→EDEDED, 2→FAFAFA. The first child gets the layout's own
			// white background back.
			if (childPosition % 2 == 0 && childPosition!=0)
				childHolder.background.setBackgroundColor(Color.parseColor("#FAFAFA"));
			else if(childPosition!=0){
				childHolder.background.setBackgroundColor(Color.parseColor("#EDEDED"));
			}
			else
				childHolder.background.setBackgroundColor(Color.parseColor("#FFFFFF"));
			// Both bars get the same max and progress so whichever one is visible shows
			// totalAnswers out of totalQuestion; 3 of 10, for example, fills 30 percent.
			childHolder.result.setText(item.result);
			childHolder.progressBar.setMax(item.totalQuestion);
			childHolder.progressBar.setProgress(item.totalAnswers);
			childHolder.progressBar2.setMax(item.totalQuestion);
			childHolder.progressBar2.setProgress(item.totalAnswers);
			childHolder.image.setBackgroundResource(item.resourceId);
			
		
		return convertView;
	}

	/**
	 * Reports the real child count to the animated base adapter, which uses it for the expand
	 * animation and normal layout.
	 */
	@Override
	public int getRealChildrenCount(int groupPosition) {
		return items.get(groupPosition).items.size();
	}

	@Override
	public GroupItemMyScore getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	/**
	 * Throws if setData was never called, since items is still null then.
	 */
	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Binds a group row as a section header or a game row and attaches the swipe and tap listeners
	 * to game rows.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Final so the listeners built in swipeMenu can capture it.
		final GroupHolder groupHolder;
		final GroupItemMyScore item = getGroup(groupPosition);
		 /*Swipe*/
		 final SwipeDetector swipeDetector = new SwipeDetector();
		// New row path: inflate, cache views, then apply menu, arrow, achievement and turn state.
		if (convertView == null) {
			groupHolder = new GroupHolder();
		 // Same pixel-width check as the child rows, picking the small or normal group layout.
		 WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
           // Narrow screens use the compact layout
           if(width < 520)
            	convertView = inflater.inflate(R.layout.custom_my_score_group_small, null);
            else
            	convertView = inflater.inflate(R.layout.custom_my_score_group, null);


			// Many views are looked up here; any of them missing in a layout would give null and
			// fail on first use below.
			groupHolder.section = (LinearLayout) convertView.findViewById(R.id.my_score_section);
			groupHolder.arrowContent = (LinearLayout) convertView.findViewById(R.id.content_expan);
			groupHolder.group = (RelativeLayout) convertView.findViewById(R.id.my_score_group_item);
			groupHolder.title = (TextView) convertView.findViewById(R.id.my_score_title);
			groupHolder.name = (TextView)convertView.findViewById(R.id.user_name_my_score_group);
			groupHolder.time_score = (TextView)convertView.findViewById(R.id.time_score);
			
			groupHolder.userImage = (CircularImageView) convertView.findViewById(R.id.my_score_picture_user);
			groupHolder.arrow = (ImageView) convertView.findViewById(R.id.picture_expan);
			groupHolder.card = (ImageView) convertView.findViewById(R.id.user_card);
			groupHolder.picture = (ImageView) convertView.findViewById(R.id.user_picture);
			groupHolder.chat = (ImageView)convertView.findViewById(R.id.user_chat);
			

			groupHolder.flagButton = (ImageView)convertView.findViewById(R.id.flag);
			groupHolder.blockButton = (ImageView)convertView.findViewById(R.id.block);
			groupHolder.trashButton = (ImageView)convertView.findViewById(R.id.trash);

			groupHolder.scoreBack = (Button)convertView.findViewById(R.id.score_back);
			groupHolder.seeResults = (Button)convertView.findViewById(R.id.see_results);
			groupHolder.menu = (LinearLayout) convertView.findViewById(R.id.my_score_drawer_layout);
			/*Group content */
			groupHolder.contentGroup = (RelativeLayout)convertView.findViewById(R.id.my_score_group_content);
			/*Items content*/
			
			//This is for "Your turn", "Their turn" & "Finished" sections
			groupHolder.contentItems = (LinearLayout)convertView.findViewById(R.id.my_score_items_content);
			
			//This is for the star achivement section
			groupHolder.contentItemsStar = (LinearLayout)convertView.findViewById(R.id.my_score_items_content_star);
			

			// These holder fields are filled only when the row is created and are not refreshed on
			// reuse.
			groupHolder.isMenuOpen = item.isMenuOpen;
			groupHolder.position = groupPosition;
			
			// The divider is hidden for sections; on new rows it stays as inflated for game rows.
			groupHolder.divider = (ImageView) convertView.findViewById(R.id.dividerMyscore);
			
			groupHolder.archivements = item.archivements;
			groupHolder.imageUrl = item.imageUrl;
			
			//Closing menu if there is another item with open menu
			if(item.isMenuOpen && groupPosition!=itemMenuOpen){
     					// Another group was opened after this one, so this one is closed, which
     					// sets its flag false and triggers a redraw.
     					closeMenu(groupPosition,convertView,groupHolder);					
			}
				
			// These two checks make the menu's visibility match item.isMenuOpen; the second one
			// restores a menu that a redraw needs to show.
			if(groupHolder.menu.getVisibility()==View.VISIBLE && !item.isMenuOpen)
				groupHolder.menu.setVisibility(View.GONE);
			if(groupHolder.menu.getVisibility()==View.GONE && item.isMenuOpen)
					groupHolder.menu.setVisibility(View.VISIBLE);
			
			// Debug log of the child count for this group.
			Log.d("GetCheldrenCount",""+getRealChildrenCount(groupPosition));
			
			// With fewer than two children there is nothing more to expand, so the arrow is shown
			// disabled.
			if(getRealChildrenCount(groupPosition)<2)
				groupHolder.arrow.setImageResource(R.drawable.my_scores_expand_arrow_disabled2x);
			
			// Game rows fill the user picture, achievements and turn state; section rows only show
			// the header.
			if(!item.isSection){
				
				// Puts the placeholder back before the fetch so the row never shows a picture from
				// a previous binding while loading.
				groupHolder.userImage.setImageResource(R.drawable.unknowuser);
				imageFetcher.attachImage(item.imageUrl, groupHolder.userImage);
				groupHolder.userImage.setBorderWidth(2);
				groupHolder.userImage.setBorderColor(Color.GRAY);
				
				// Picks the arrow image from expansion and child count; this can overwrite the
				// image set just above.
				indicatorPosition(isExpanded, groupHolder,groupPosition);
				
				groupHolder.group.setVisibility(View.VISIBLE);
				groupHolder.section.setVisibility(View.GONE);
				groupHolder.contentGroup.setVisibility(View.VISIBLE);
				
				
	
				// Achievement level as a string turns on icons in order: "1" card, "2" card and
				// picture, "3" all three. Any other value leaves the icons as inflated or as last
				// set on a reused row.
				if(item.archivements.equals("0")){
					groupHolder.card.setBackgroundResource(R.drawable.small_card_icon_disabled2x);
					groupHolder.picture.setBackgroundResource(R.drawable.small_picture_icon_disabled2x);
					groupHolder.chat.setBackgroundResource(R.drawable.small_chat_icon_disabled2x);
				}else if(item.archivements.equals("1")){
					groupHolder.card.setBackgroundResource(R.drawable.small_card_icon_enabled2x);
					groupHolder.picture.setBackgroundResource(R.drawable.small_picture_icon_disabled2x);
					groupHolder.chat.setBackgroundResource(R.drawable.small_chat_icon_disabled2x);
				}
				else if(item.archivements.equals("2")){
					groupHolder.card.setBackgroundResource(R.drawable.small_card_icon_enabled2x);
					groupHolder.picture.setBackgroundResource(R.drawable.small_picture_icon_enabled2x);
					groupHolder.chat.setBackgroundResource(R.drawable.small_chat_icon_disabled2x);
				}else if(item.archivements.equals("3")){
					groupHolder.card.setBackgroundResource(R.drawable.small_card_icon_enabled2x);
					groupHolder.picture.setBackgroundResource(R.drawable.small_picture_icon_enabled2x);
					groupHolder.chat.setBackgroundResource(R.drawable.small_chat_icon_enabled2x);
				}
	
				/*Adding listeners to content*/
	
				groupHolder.contentItems.setVisibility(View.VISIBLE);
				// Finished star rows switch this back below; every other row shows the normal
				// items content.
				groupHolder.contentItemsStar.setVisibility(View.GONE);
				
	
				// This are for game section (Your turn, Their turn & Finished)
				if (item.isYourTurn) {
					// flagSection codes passed to the callback: 0 your turn, 1 their turn, 2
					// finished.
					groupHolder.flagSection = 0;
					groupHolder.scoreBack.setVisibility(View.VISIBLE);
					groupHolder.time_score.setVisibility(View.GONE);
					groupHolder.seeResults.setVisibility(View.GONE);
	
				} else if (item.isTheirTurn) {
					// Their turn shows when the game was created in time_score and hides both
					// buttons.
					groupHolder.flagSection = 1;
					groupHolder.scoreBack.setVisibility(View.GONE);
					groupHolder.time_score.setVisibility(View.VISIBLE);
					groupHolder.seeResults.setVisibility(View.GONE);
					
					groupHolder.time_score.setTypeface(null);
					groupHolder.time_score.setText(item.timeCreated);
				} else if (item.isFinished) {
					// A finished star game swaps the normal items content for the star content.
					if(item.isStar){
						groupHolder.contentItems.setVisibility(View.GONE);
						groupHolder.contentItemsStar.setVisibility(View.VISIBLE);
	
					}
					// Finished rows use time_score for the percent score, e.g. score 85 shows
					// "85%".
					groupHolder.flagSection = 2;
					groupHolder.scoreBack.setVisibility(View.GONE);
					groupHolder.time_score.setText(item.score+"%");
					groupHolder.time_score.setTextSize(40);
					// The thin font is loaded from the app assets under fonts/ on each bind of a
					// finished row.
					String fontName = "HelveticaNeueLTPro-Th.ttf";
					Typeface myTypeface = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/" + fontName);
					groupHolder.time_score.setTypeface(myTypeface);
					
					// Once results are viewed the score shows; before that the See results button
					// takes its place.
					if(item.isViewed){
						groupHolder.time_score.setVisibility(View.VISIBLE);
						groupHolder.seeResults.setVisibility(View.GONE);
	
					}
					else{
						groupHolder.time_score.setVisibility(View.GONE);
						groupHolder.seeResults.setVisibility(View.VISIBLE);
	
					}
				}
				// Built once flagSection is set for this row, which the flag, block and trash listeners keep.
				swipeMenu(groupPosition,convertView,groupHolder,item,swipeDetector);
			}
			else{
				// Section rows hide all game parts and show only the section title bar.
				groupHolder.divider.setVisibility(View.GONE);
				groupHolder.contentGroup.setVisibility(View.GONE);
				groupHolder.group.setVisibility(View.GONE);
				groupHolder.section.setVisibility(View.VISIBLE);
				
				
			}
			// Tagging the holder lets the reuse branch skip the lookups.
			convertView.setTag(groupHolder);

		} else {

			// Reuse path: the row may have been a different group or kind, so each visible state
			// below is set again.
			groupHolder = (GroupHolder) convertView.getTag();
			// Only game layouts have the user picture view; the null check covers a row whose
			// layout lacks it.
			if(groupHolder.userImage!=null){
				groupHolder.userImage.setImageResource(R.drawable.unknowuser);
				imageFetcher.attachImage(item.imageUrl, groupHolder.userImage);
				groupHolder.userImage.setBorderWidth(2);
				groupHolder.userImage.setBorderColor(Color.GRAY);
			}
			// Same one-open-menu rule as for new rows; the menu is hidden first so it does not
			// show while the close animation is set up.
			if(item.isMenuOpen && groupPosition!=itemMenuOpen){
				//First clear visibility for groupHolder
				groupHolder.menu.setVisibility(View.GONE);

     					closeMenu(groupPosition,convertView,groupHolder);

				
			}
				
			// Brings menu visibility in line with the item's stored flag after any close above.
			if(groupHolder.menu.getVisibility()==View.VISIBLE && !item.isMenuOpen)
				groupHolder.menu.setVisibility(View.GONE);
			if(groupHolder.menu.getVisibility()==View.GONE && item.isMenuOpen)
					groupHolder.menu.setVisibility(View.VISIBLE);
			
			// Unlike the new-row path, both arrow states are set here because a reused row may
			// carry the other image.
			if(getRealChildrenCount(groupPosition)> 1)
				groupHolder.arrow.setImageResource(R.drawable.my_scores_expand_arrow2x);
			else
				groupHolder.arrow.setImageResource(R.drawable.my_scores_expand_arrow_disabled2x);
			
			
			// The divider is made visible again because a reused row may have been a section,
			// which hides it.
			if(!item.isSection){
				groupHolder.divider.setVisibility(View.VISIBLE);
				groupHolder.group.setVisibility(View.VISIBLE);
				groupHolder.section.setVisibility(View.GONE);
				groupHolder.contentGroup.setVisibility(View.VISIBLE);
	
				
				// Expanded rows get the collapse arrow whatever the child count.
				indicatorPosition(isExpanded, groupHolder,groupPosition);
				/*Fill card*/
				
				if(item.archivements.equals("0")){
					// Same achievement mapping as on new rows.
					groupHolder.card.setBackgroundResource(R.drawable.small_card_icon_disabled2x);
					groupHolder.picture.setBackgroundResource(R.drawable.small_picture_icon_disabled2x);
					groupHolder.chat.setBackgroundResource(R.drawable.small_chat_icon_disabled2x);
				}else if(item.archivements.equals("1")){
					groupHolder.card.setBackgroundResource(R.drawable.small_card_icon_enabled2x);
					groupHolder.picture.setBackgroundResource(R.drawable.small_picture_icon_disabled2x);
					groupHolder.chat.setBackgroundResource(R.drawable.small_chat_icon_disabled2x);
				}
				else if(item.archivements.equals("2")){
					groupHolder.card.setBackgroundResource(R.drawable.small_card_icon_enabled2x);
					groupHolder.picture.setBackgroundResource(R.drawable.small_picture_icon_enabled2x);
					groupHolder.chat.setBackgroundResource(R.drawable.small_chat_icon_disabled2x);
				}else if(item.archivements.equals("3")){
					groupHolder.card.setBackgroundResource(R.drawable.small_card_icon_enabled2x);
					groupHolder.picture.setBackgroundResource(R.drawable.small_picture_icon_enabled2x);
					groupHolder.chat.setBackgroundResource(R.drawable.small_chat_icon_enabled2x);
				}
	
				/*Adding listeners to content*/
	
				groupHolder.contentItems.setVisibility(View.VISIBLE);
				// Reset to normal content since a reused row may have been a star row.
				groupHolder.contentItemsStar.setVisibility(View.GONE);
	
				/*Changing visibility & text for the game sections (Your turn, Their turn & Finished)*/
				if (item.isYourTurn) {
					// Same section codes as on new rows: 0 your turn, 1 their turn, 2 finished.
					groupHolder.flagSection = 0;
					groupHolder.scoreBack.setVisibility(View.VISIBLE);
					groupHolder.time_score.setVisibility(View.GONE);
					groupHolder.seeResults.setVisibility(View.GONE);
	
				} else if (item.isTheirTurn) {
					groupHolder.flagSection = 1;
					groupHolder.scoreBack.setVisibility(View.GONE);
					groupHolder.time_score.setVisibility(View.VISIBLE);
					groupHolder.seeResults.setVisibility(View.GONE);
					
					// A reused row may come from a finished row with the large thin font, so
					// their-turn resets both typeface and text size to 12.
					groupHolder.time_score.setTypeface(null);
					groupHolder.time_score.setTextSize(12);
					groupHolder.time_score.setText(item.timeCreated);
				} else if (item.isFinished) {
					// Star swap for finished star games, as on new rows.
					if(item.isStar){
						groupHolder.contentItems.setVisibility(View.GONE);
						groupHolder.contentItemsStar.setVisibility(View.VISIBLE);
	
					}
					groupHolder.flagSection = 2;
					groupHolder.scoreBack.setVisibility(View.GONE);
					// Percent score with the large asset font, as on new rows.
					groupHolder.time_score.setText(item.score+"%");
					groupHolder.time_score.setTextSize(40);
					String fontName = "HelveticaNeueLTPro-Th.ttf";
					Typeface myTypeface = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/" + fontName);
					groupHolder.time_score.setTypeface(myTypeface);
					
					// Viewed results show the score; unviewed ones show the See results button.
					if(item.isViewed){
						groupHolder.time_score.setVisibility(View.VISIBLE);
						groupHolder.seeResults.setVisibility(View.GONE);
	
					}
					else{
						groupHolder.time_score.setVisibility(View.GONE);
						groupHolder.seeResults.setVisibility(View.VISIBLE);
	
					}
				}
				// Built once flagSection is set for this row, which the flag, block and trash listeners keep.
				swipeMenu(groupPosition,convertView,groupHolder,item,swipeDetector);
			}
			else{
				// Section rows hide game parts again, since a reused row may have been a game row.
				groupHolder.divider.setVisibility(View.GONE);
				groupHolder.contentGroup.setVisibility(View.GONE); 
				groupHolder.group.setVisibility(View.GONE);
				groupHolder.section.setVisibility(View.VISIBLE);
				
			}
		}
			
		
			// Section rows put the name into the section title, game rows into the user name;
			// findViewById gives null for an id the layout lacks, hence the guards.
			if (item.isSection) {
				if(groupHolder.title!=null)
					groupHolder.title.setText(item.name);
			} else 
				if(groupHolder.name!=null)groupHolder.name.setText(item.name);
	
		
		return convertView;

	}
	
	

	/**
	 * Sets the arrow image: expanded gets the collapse arrow; collapsed with 0 or 1 child gets the
	 * disabled arrow; collapsed with 2 or more gets the expand arrow. For example, a collapsed
	 * group with 3 children shows the expand arrow.
	 */
	private void indicatorPosition(boolean isExpanded, GroupHolder groupHolder, int groupPosition) {
		
		if (isExpanded){ 
			groupHolder.arrow
			.setImageResource(R.drawable.my_scores_non_expand_arrow2x);
		}
		else if(getRealChildrenCount(groupPosition)<= 1){
			groupHolder.arrow.setImageResource(R.drawable.my_scores_expand_arrow_disabled2x);
		}
		else
			groupHolder.arrow.setImageResource(R.drawable.my_scores_expand_arrow2x);
		
		
	}

	/**
	 * Closes a group's menu with the slide-out animation, clears its isMenuOpen and asks the list
	 * to redraw.
	 */
	private void closeMenu(int groupPosition,View convertView,final GroupHolder groupHolder) {
		// Only the slide-out animation is attached to the menu below.
		Animation animIn = AnimationUtils.loadAnimation(convertView.getContext(),
				R.anim.slide_in_rigth_my_score);
		// Final so its end listener can hide the menu once the slide finishes.
		final Animation animOut = AnimationUtils.loadAnimation(convertView.getContext(),
				R.anim.slide_out_left_my_score);
		animIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
		// Hiding the menu at animation end lets the slide play before the view goes away.
		animOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				groupHolder.menu.setVisibility(View.GONE);
			}
		});
		
		
		// setAnimation only schedules the animation for the next draw, so the notifyDataSetChanged
		// below is what makes it run.
		groupHolder.menu.setAnimation(animOut);
		// The item flag, not the view, is what getGroupView reads on the next bind to decide
		// visibility.
		getGroup(groupPosition).isMenuOpen = false;
		notifyDataSetChanged();
	}

	/**
	 * Wires every touchable part of a game row to one shared SwipeDetector: its touch events
	 * record the gesture, then each click listener checks swipeDetected and getAction to choose
	 * between toggling the menu and forwarding the tap.
	 */
	private void swipeMenu(final int groupPosition,View convertView,final GroupHolder groupHolder,final GroupItemMyScore item,final SwipeDetector swipeDetector) {
		// These two animations are shared by all listeners on this row.
		final Animation animIn = AnimationUtils.loadAnimation(convertView.getContext(),
				R.anim.slide_in_rigth_my_score);
		final Animation animOut = AnimationUtils.loadAnimation(convertView.getContext(),
				R.anim.slide_out_left_my_score);
		// The slide-in needs no end work; the menu is already visible when it starts.
		animIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
		// Hides the menu after it slides out, as in closeMenu.
		animOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				groupHolder.menu.setVisibility(View.GONE);
			}
		});
		
		/*Swipe*/

		groupHolder.contentGroup
		.setOnTouchListener(swipeDetector);
		
		// Tapping the row body does nothing here; only swipes toggle the menu.
		groupHolder.contentGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Debug log of whether the last gesture counted as a swipe.
				Log.d("Swipe",""+swipeDetector.swipeDetected());
				
				// LR on an open menu closes it and RL on a closed menu opens it; any other mix
				// leaves state unchanged.
				if(swipeDetector.swipeDetected()){
					// item is captured when the row is bound, so this reads the flag of the group
					// that was at this position then.
					if(item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.LR)){
						groupHolder.menu.setAnimation(animOut);
						getGroup(groupPosition).isMenuOpen = false;
						notifyDataSetChanged();
					}
					
					else if(!item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.RL)){						
						
						// The menu is shown before the slide-in is set so the animation has a
						// visible view to draw.
						groupHolder.menu.setVisibility(View.VISIBLE);
						groupHolder.menu.setAnimation(animIn);
						// Recording this position makes the next redraw close any other group
						// whose menu is still open.
						itemMenuOpen = groupPosition;
						getGroup(groupPosition).isMenuOpen = true;
						notifyDataSetChanged();
					}
						
				}
				
				
			} 

		});

		// The items area repeats the same swipe handling so a swipe that starts over it still
		// toggles the menu.
		groupHolder.contentItems
		.setOnTouchListener(swipeDetector);
		
		// Taps without a swipe on the items area are ignored.
		groupHolder.contentItems.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d("Swipe",""+swipeDetector.swipeDetected());
				
				if(swipeDetector.swipeDetected()){
					if(item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.LR)){
						groupHolder.menu.setAnimation(animOut);
						getGroup(groupPosition).isMenuOpen = false;
						notifyDataSetChanged();
					}
					
					else if(!item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.RL)){								
						groupHolder.menu.setVisibility(View.VISIBLE);
						groupHolder.menu.setAnimation(animIn);
						itemMenuOpen = groupPosition;
						getGroup(groupPosition).isMenuOpen = true;
						notifyDataSetChanged();
					}		
				}
			} 

		});
		
		// Swipes over the open menu itself can close it as well.
		groupHolder.menu
		.setOnTouchListener(swipeDetector);
		
		// This listener opens the menu without updating itemMenuOpen.
		groupHolder.menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d("Swipe",""+swipeDetector.swipeDetected());
				
				if(swipeDetector.swipeDetected()){
					if(item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.LR)){
						groupHolder.menu.setAnimation(animOut);
						getGroup(groupPosition).isMenuOpen = false;
						notifyDataSetChanged();
					}
					
					else if(!item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.RL)){
							
						
						// Shows the menu and sets the slide-in animation, then marks the item open
						// and redraws.
						groupHolder.menu.setVisibility(View.VISIBLE);
						groupHolder.menu.setAnimation(animIn);
						getGroup(groupPosition).isMenuOpen = true;
						notifyDataSetChanged();
					}
						
				}
				
				
			} 

		});

		/* Adding on click listeners to Card Picture & chat */
		
		cardClick(groupPosition,groupHolder,item,swipeDetector,animIn,animOut);
		// Each icon listener forwards a tap only when the achievement level has unlocked that
		// icon.
		pictureClick(groupPosition,groupHolder,item,swipeDetector,animIn,animOut);
		// Chat is the last icon in the unlock order and needs level "3".
		chatClick(groupPosition,groupHolder,item,swipeDetector,animIn,animOut);
		

		// flagSection is read now, when the listener is built, so it must already be set for this
		// row, as the calls in getGroupView ensure.
		groupHolder.flagButton.setOnClickListener(new CustomOnClickListener(
				callback, groupPosition, 6,groupHolder.flagSection));
		groupHolder.blockButton.setOnClickListener(new CustomOnClickListener(
				callback, groupPosition, 7,groupHolder.flagSection));
		groupHolder.trashButton.setOnClickListener(new CustomOnClickListener(
				callback, groupPosition, 8,groupHolder.flagSection));
		
		// Score back is only wired on the user's turn, the only state that shows the button.
		if (item.isYourTurn) {
			groupHolder.scoreBack.setOnTouchListener(swipeDetector);
			// Anonymous subclass: a swipe toggles the menu, and a plain tap sends action 4 through
			// the adapter's callback.
			groupHolder.scoreBack.setOnClickListener(new CustomOnClickListener(
					callback, groupPosition, 4,groupHolder.flagSection){
				
				@Override
				public void onClick(View v) {
					// When the gesture counted as a swipe, the tap is not forwarded.
					if(swipeDetector.swipeDetected()){
						if(item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.LR)){
							groupHolder.menu.setAnimation(animOut);
							getGroup(groupPosition).isMenuOpen = false;
							notifyDataSetChanged();
						}
						
						else if(!item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.RL)){
							
							groupHolder.menu.setVisibility(View.VISIBLE);
							groupHolder.menu.setAnimation(animIn);
							itemMenuOpen = groupPosition;
							getGroup(groupPosition).isMenuOpen = true;
							notifyDataSetChanged();
						}
							
					}
					else
						CustomExpandableListMyScore.this.callback.OnCustomClick(v, groupPosition, 4,groupHolder.flagSection);
				} 

			});
		}
		// See results is wired only while a finished game's results are unviewed, the only state
		// that shows the button.
		if (item.isFinished && !item.isViewed) {
			groupHolder.seeResults.setOnTouchListener(swipeDetector);
			// A plain tap sends action 5; a swipe toggles the menu instead.
			groupHolder.seeResults.setOnClickListener(new CustomOnClickListener(callback,
					groupPosition, 5,groupHolder.flagSection) {
				

					@Override
					public void onClick(View v) {
						Log.d("CUSTOMCLICK", "hice click en See Result");
						// Same swipe handling as the other views on this row.
						if(swipeDetector.swipeDetected()){
							if(item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.LR)){
								groupHolder.menu.setAnimation(animOut);
								getGroup(groupPosition).isMenuOpen = false;
								notifyDataSetChanged();
							}
							
							else if(!item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.RL)){
								
								groupHolder.menu.setVisibility(View.VISIBLE);
								groupHolder.menu.setAnimation(animIn);
								itemMenuOpen = groupPosition;
								getGroup(groupPosition).isMenuOpen = true;
								notifyDataSetChanged();
							}
								
						}
						else
							CustomExpandableListMyScore.this.callback.OnCustomClick(v, groupPosition, 5,groupHolder.flagSection);
							
				}

			});
		}

		// The arrow area also takes part in swiping so the gesture is not lost over it.
		groupHolder.arrowContent
				.setOnTouchListener(swipeDetector);
		// A plain tap here sends action 3 to the callback.
		groupHolder.arrowContent.setOnClickListener(new CustomOnClickListener(
				callback, groupPosition, 3,groupHolder.flagSection) {

			@Override
			public void onClick(View v) {
				
				// A swipe over the arrow area toggles the menu and does not send the action.
				if(swipeDetector.swipeDetected()){
					if(item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.LR)){
						groupHolder.menu.setAnimation(animOut);
						getGroup(groupPosition).isMenuOpen = false;
						notifyDataSetChanged();
					}
					
					else if(!item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.RL)){
						
						groupHolder.menu.setVisibility(View.VISIBLE);
						groupHolder.menu.setAnimation(animIn);
						itemMenuOpen = groupPosition;
						getGroup(groupPosition).isMenuOpen = true;
						notifyDataSetChanged();
					}
						
				}
				else
				CustomExpandableListMyScore.this.callback.OnCustomClick(v, groupPosition, 3,groupHolder.flagSection);
			}
		});
	}

	/**
	 * Chat icon: a swipe toggles the menu; a tap sends action 2 only at achievement level "3".
	 */
	private void chatClick(final int groupPosition, final GroupHolder groupHolder,final GroupItemMyScore item,final SwipeDetector swipeDetector,final Animation animIn,final Animation animOut) {
		// Registered on the shared detector so taps on the icon can tell a swipe from a tap.
		groupHolder.chat.setOnTouchListener(swipeDetector);
		groupHolder.chat.setOnClickListener(new CustomOnClickListener(
				callback, groupPosition, 2,groupHolder.flagSection) {

			@Override
			public void onClick(View v) {

				// Same open and close rule as the row body: LR closes an open menu and RL opens a
				// closed one.
				if(swipeDetector.swipeDetected()){
					if(item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.LR)){
						groupHolder.menu.setAnimation(animOut);
						getGroup(groupPosition).isMenuOpen = false;
						notifyDataSetChanged();
					}
					
					else if(!item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.RL)){
						groupHolder.menu.setVisibility(View.VISIBLE);
						groupHolder.menu.setAnimation(animIn);
						itemMenuOpen = groupPosition;
						getGroup(groupPosition).isMenuOpen = true;
						notifyDataSetChanged();
					}
						
				}
				else{
					// Below level "3" the chat icon is drawn disabled and the tap is dropped.
					if(item.archivements.equals("3"))
						CustomExpandableListMyScore.this.callback.OnCustomClick(v, groupPosition, 2,groupHolder.flagSection);
				}
			}
		});
		
	}

	/**
	 * Picture icon: a tap sends action 1 at achievement level "2" or "3".
	 */
	private void pictureClick(final int groupPosition, final GroupHolder groupHolder,final GroupItemMyScore item,final SwipeDetector swipeDetector,final Animation animIn,final Animation animOut) {
		groupHolder.picture.setOnTouchListener(swipeDetector);
		groupHolder.picture.setOnClickListener(new CustomOnClickListener(
			callback, groupPosition, 1,groupHolder.flagSection) {

		@Override
		public void onClick(View v) {

			// Swipes toggle the menu exactly as on the other views of the row.
			if(swipeDetector.swipeDetected()){
				if(item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.LR)){
					groupHolder.menu.setAnimation(animOut);
					getGroup(groupPosition).isMenuOpen = false;
					notifyDataSetChanged();
				}
				
				else if(!item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.RL)){
					
					groupHolder.menu.setVisibility(View.VISIBLE);
					groupHolder.menu.setAnimation(animIn);
					itemMenuOpen = groupPosition;
					getGroup(groupPosition).isMenuOpen = true;
					notifyDataSetChanged();
				}
					
			}
			else{
				// Level "1" enables only the card, so a picture tap there is dropped.
				if(item.archivements.equals("2") || item.archivements.equals("3"))
					CustomExpandableListMyScore.this.callback.OnCustomClick(v, groupPosition, 1,groupHolder.flagSection);
			}
		}
	});
		
	}

	/**
	 * Card icon: a tap sends action 0 at any achievement level from "1" to "3".
	 */
	private void cardClick(final int groupPosition, final GroupHolder groupHolder,final GroupItemMyScore item,final SwipeDetector swipeDetector,final Animation animIn,final Animation animOut) {
		// Registered on the shared detector so the click listener can check for a swipe.
		groupHolder.card.setOnTouchListener(swipeDetector);

		groupHolder.card.setOnClickListener(new CustomOnClickListener(
				callback, groupPosition, 0,groupHolder.flagSection) {

			@Override
			public void onClick(View v) {
				
				// Swipe takes precedence over the tap action.
				if(swipeDetector.swipeDetected()){
					if(item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.LR)){
						groupHolder.menu.setAnimation(animOut);
						getGroup(groupPosition).isMenuOpen = false;
						notifyDataSetChanged();
					}
					
					else if(!item.isMenuOpen && swipeDetector.getAction().equals(SwipeDetector.Action.RL)){

						groupHolder.menu.setVisibility(View.VISIBLE);
						groupHolder.menu.setAnimation(animIn);
						itemMenuOpen = groupPosition;
						getGroup(groupPosition).isMenuOpen = true;
						notifyDataSetChanged();
					}
						
				}
				else{
					// Level "0", or any value outside "1" to "3", drops the tap.
					if(item.archivements.equals("1")||item.archivements.equals("2") || item.archivements.equals("3"))
						CustomExpandableListMyScore.this.callback.OnCustomClick(v, groupPosition, 0,groupHolder.flagSection);
				}
			}
		});
		
	}

	/**
	 * Ids come from getGroupId and getChildId, which return positions.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Every child row can be selected, so the list reports taps on children.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Cached views of one group row, stored as the row's tag; each layout variant must contain the
	 * ids looked up into these fields.
	 */
	private class GroupHolder {
		LinearLayout section;
		RelativeLayout group;
		TextView title;
		TextView name;
		TextView time_score;
		CircularImageView userImage;
		
		ImageView arrow;

		ImageView divider;
		/*Cards*/
		ImageView card;
		ImageView picture;
		ImageView chat;
		ImageView flagButton;
		ImageView blockButton;
		ImageView trashButton;

		Button scoreBack;
		Button seeResults;
		LinearLayout arrowContent;
		LinearLayout menu;
		RelativeLayout contentGroup;
		LinearLayout contentItemsStar;
		LinearLayout contentItems;
		/**
		 * Set once at creation from the item; visibility is driven by the item's own flag.
		 */
		boolean isMenuOpen;
		int position;
		/**
		 * Section code 0, 1 or 2 for your turn, their turn or finished, given to each listener
		 * built in swipeMenu.
		 */
		int flagSection;
		String archivements,imageUrl;
	}

	/**
	 * Cached views of one child row, stored as its tag.
	 */
	private class ChildHolder {
		TextView title;
		ProgressBar progressBar,progressBar2;
		/**
		 * Copied from the child that created the row, alongside max, progress and childPosition.
		 */
		Integer resourceId;
		ImageView image;
		int max;
		int progress;
		TextView result;
		int childPosition;
		RelativeLayout background;
	}
}
