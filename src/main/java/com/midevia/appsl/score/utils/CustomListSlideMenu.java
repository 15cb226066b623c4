/*
 * Builds the rows of a slide-out menu list from a mix of header entries and menu entries, picking
 * the row kind from each Item's isSection. Headers show a name and a picture fetched from a URL by
 * the ImageFetcher. Menu entries show a title, a drawable and a notification badge. Each row's
 * looked-up views are cached in a ViewHolder kept as the row's tag, so a recycled row skips
 * findViewById.
 */
package com.midevia.appsl.score.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevia.appsl.score.R;

import java.util.ArrayList;

import org.droidparts.net.image.ImageFetcher;

public class CustomListSlideMenu extends ArrayAdapter<Item> {
	/**
	 * Holds the row built by the latest getView call and is reassigned on every call, so it
	 * carries nothing between rows.
	 */
	View vieww;

	private Context context;
	private ArrayList<Item> items;
	private LayoutInflater vi;
	private ImageFetcher imageFetcher;

	public CustomListSlideMenu(Context context, ArrayList<Item> items) {
		super(context, R.layout.custom_categories_list, items);
		this.context = context;
		this.items = items;
		imageFetcher = new ImageFetcher(context);

		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemViewType(int position) {
		// Headers and items have their own layouts, so a recycled view only comes back to its kind.
		return items.get(position).isSection() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns: 0 for headers and 1
		// for menu entries.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		vieww = convertView;
		ViewHolder holder;

		final Item i = items.get(position);

		if (i.isSection()) {

			// Among the shown Item types, only EntrySectionSlideMenu returns true from isSection,
			// which is what lets this cast hold.
			final EntrySectionSlideMenu si = (EntrySectionSlideMenu) i;

			if (vieww == null) {
				holder = new ViewHolder();
				vieww = vi.inflate(R.layout.custom_slide_menu_section, null);

				// A click listener makes the header clickable, so taps land on the header itself,
				// and the empty handler makes them do nothing.
				vieww.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

				vieww.setOnLongClickListener(null);
				vieww.setLongClickable(false);

				holder.name = (TextView) vieww
						.findViewById(R.id.user_name_slide_menu);
				holder.circularImageView = (CircularImageView) vieww
						.findViewById(R.id.picture_slide_menu_section);

				vieww.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.imageUrl = si.imageUrl;

			if (holder.name != null) {
				holder.name.setText(si.name);

			}

			// Runs on every bind, so a recycled row requests the picture for its current entry
			// instead of keeping the previous one.
			imageFetcher.attachImage(holder.imageUrl,
					holder.circularImageView);

		} else {

			EntryItemsSlideMenu ei = (EntryItemsSlideMenu) i;

			if (vieww == null) {

				holder = new ViewHolder();

				Display display = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				// The layout is chosen from the display width in pixels, and only when a row is
				// first inflated; a 480-pixel-wide display gets the small layout, a 720-pixel one
				// the regular layout.
				if (size.x < 520) {
					vieww = vi
							.inflate(R.layout.custom_slide_menu_item_small,
									null);
				} else {
					vieww = vi.inflate(R.layout.custom_slide_menu_item,
							null);
				}
				holder.title = (TextView) vieww
						.findViewById(R.id.slide_menu_title);
				holder.imageView = (ImageView) vieww
						.findViewById(R.id.picture_slide_menu);

				holder.notifications = (TextView) vieww
						.findViewById(R.id.slide_notifi_my_score);
				vieww.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A count from 1 to 9 uses the plain circle and 10 or more the second drawable. Zero
			// or a negative count hides the badge, which also clears a badge left on a recycled
			// row.
			if (ei.notifications > 0) {

				if (holder.notifications != null) {

					if (ei.notifications >= 10) {
						holder.notifications
								.setBackgroundResource(R.drawable.notification_cicle_two);
					} else {
						holder.notifications
								.setBackgroundResource(R.drawable.notification_circle);
					}

					holder.notifications.setVisibility(View.VISIBLE);
					holder.notifications.setText(String
							.valueOf(ei.notifications));
					holder.notifications.setGravity(Gravity.CENTER);

				}

			} else {

				if (holder.notifications != null) {
					holder.notifications.setVisibility(View.GONE);
				}

			}

			// The null checks let a layout that lacks one of these ids still bind its other
			// fields.
			if (holder.title != null) {
				holder.title.setText(ei.title);
			}

			if (holder.imageView != null) {
				holder.imageView.setBackgroundResource(ei.resourceId);
			}
		}

		return vieww;
	}

	/**
	 * Header rows fill only name, circularImageView and imageUrl; menu rows fill only title,
	 * imageView and notifications.
	 */
	private class ViewHolder {
		TextView title, name, notifications;
		CircularImageView circularImageView;
		ImageView imageView;
		String imageUrl;
	}
}
