/*
 * Renders the category list: each row shows a GameCategory's title, subtitle, price, icon and
 * purchase state. When the star flag is set, position 0 shows a separate star cell instead. Two
 * view types keep that first row's view apart from the others during recycling. Icons come from
 * two parallel arrays indexed by the numeric category id, green for purchased and white for not
 * purchased. Backgrounds, text colours and visibility are set on every bind, so a recycled row
 * does not keep the previous category's styling.
 */
package com.midevia.appsl.score.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.GameCategory;

import java.util.ArrayList;

/**
 * Custom  class for ArrayAdapter used in ListView in CATEGORIES section
 *
 */
public class CustomListCategories extends ArrayAdapter<Item> {

    View vieww;
    /**
     * Holds 31 entries indexed by Integer.parseInt of the category id, so valid ids run from 0 to
     * 30; for example, id 4 picks so_satisfying_icon_off2x and id 30 picks cat_random. A 0 entry
     * passed to setBackgroundResource clears the background, so those ids show no icon. An id
     * above 30 throws ArrayIndexOutOfBoundsException.
     */
    Integer[] resourceIdWhite = {
            0,
            R.drawable.you_just_got_to_icon_off2x,
            R.drawable.dream_on_icon_off2x,
            0,
            R.drawable.so_satisfying_icon_off2x,
            R.drawable.spontaenously_icon_off2x,
            R.drawable.either_or_icon_off2x,
            R.drawable.el_loco_icon_off2x,
            R.drawable.frisky_icon_off2x,
            0,
            R.drawable.sexy_is_icon_off2x,
            R.drawable.give_me_the_night_icon_off2x,
            R.drawable.have_you_ever_icon_off2x,
            0,
            R.drawable.home_run_icon_off2x,
            R.drawable.foodgasm_icon_off2x,
            R.drawable.im_feeling_icon_off2x,
            R.drawable.deep_icon_off2x,
            R.drawable.seriously_icon_off2x,
            R.drawable.must_have_icon_off2x,

            R.drawable.cat1_white,
            R.drawable.cat2_white,
            R.drawable.cat3_white,
            0,
            R.drawable.cat4_white,
            0, 0, 0, 0,
            0,
            R.drawable.cat_random
    };

    /**
     * Must keep the same length and order as resourceIdWhite, since both are indexed by the same
     * id; this array supplies the icon for purchased categories.
     */
    Integer[] resourceIdGreen = {
            0,
            R.drawable.you_just_got_to_icon_on2x,
            R.drawable.dream_on_icon_on2x,
            0,
            R.drawable.so_satisfying_icon_on2x,
            R.drawable.spontaenously_icon_on2x,
            R.drawable.either_or_icon_on2x,
            R.drawable.el_loco_icon_on2x,
            R.drawable.frisky_icon_on2x,
            0,
            R.drawable.sexy_is_icon_on2x,
            R.drawable.give_me_the_night_icon_on2x,
            R.drawable.have_you_ever_icon_on2x,
            0,
            R.drawable.home_run_icon_on2x,
            R.drawable.foodgasm_icon_on2x,
            R.drawable.im_feeling_icon_on2x,
            R.drawable.deep_icon_on2x,
            R.drawable.seriously_icon_on2x,
            R.drawable.must_have_icon_on2x,

            R.drawable.cat1_green,
            R.drawable.cat2_green,
            R.drawable.cat3_green,
            0,
            R.drawable.cat4_green,
            0, 0, 0, 0,
            0,
            R.drawable.cat_random_green
    };
    private Context context;
    private ArrayList<Item> items;
    private LayoutInflater vi;
    /**
     * When true, position 0 is drawn as the star cell, and the category of its item is never read.
     */
    private boolean isStar;

    public boolean isStar() {
        return isStar;
    }

    public void setStar(boolean isStar) {
        this.isStar = isStar;
    }

    public CustomListCategories(Context context, ArrayList<Item> item) {
        super(context, R.layout.custom_categories_list, item);
        this.context = context;
        this.items = item;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets its own view type, so the list only hands a row-0 view back to position
        // 0. Together with getViewTypeCount returning 2, this keeps the star cell from being
        // recycled into a category row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        vieww = convertView;

        Log.d("estoy entrand", "por getView" + position);
        // The cast happens before the star check, so the item at position 0 must be an
        // EntryItemsCategories even when the star cell is shown.
        EntryItemsCategories ei = (EntryItemsCategories) items.get(position);

        if (isStar && position == 0) {

            Log.d("taggy", "star cat");
            if (vieww == null) {
                // The star cell is inflated once and returned with no ViewHolder and no data
                // binding, so it carries no per-category content.
                vieww = vi.inflate(R.layout.star_select_category_cell, null);
            }

            return vieww;
        } else {
            final GameCategory currentCategory = ei.getCategory();

            ViewHolder holder;
            Log.d("taggy", "pos " + position + " cat " + ei.getCategory());
            if (vieww == null) {
                vieww = vi.inflate(R.layout.custom_categories_list, null);

                holder = new ViewHolder();

                holder.title = (TextView) vieww.findViewById(R.id.categories_list_title);
                holder.info = (TextView) vieww.findViewById(R.id.categories_list_info);
                holder.price = (TextView) vieww.findViewById(R.id.categories_list_price);
                holder.imageView = (ImageView) vieww.findViewById(R.id.small_picture_categories);
                holder.imageViewS = (ImageView) vieww.findViewById(R.id.picture_state);
                holder.backG = (TableRow) vieww.findViewById(R.id.categories_cell_back);

                holder.id = currentCategory.getId();
                if (holder.title != null) {
                    holder.title.setText(currentCategory.getTitle());
                }
                if (holder.info != null) {
                    holder.info.setText(currentCategory.getSubtitle());
                }

                vieww.setTag(holder);
            } else {
                Log.d("taggy", "" + "tagg " + vieww.getTag());
                holder = (ViewHolder) convertView.getTag();

                if (holder.title != null) {
                    holder.title.setText(currentCategory.getTitle());
                }
                if (holder.info != null) {
                    holder.info.setText(currentCategory.getSubtitle());

                }
                if (holder.price != null) {
                    holder.price.setText(currentCategory.getPrice());

                }
            }

            // These setters run for both new and recycled rows, so title, subtitle and price
            // always match the category at this position.
            if (holder.title != null) {
                holder.title.setText(currentCategory.getTitle());
            }
            if (holder.info != null) {
                holder.info.setText(currentCategory.getSubtitle());
            }
            if (holder.price != null) {
                holder.price.setText(currentCategory.getPrice());
            }

            //ITEMS PURCHASED
            if (currentCategory.isPurchased()) {
                if (holder.imageViewS != null) {
                    holder.imageViewS.setBackgroundResource(R.drawable.username_taken_icon);
                    holder.imageViewS.setVisibility(View.VISIBLE);
                }
                if (holder.title != null)
                    holder.title.setTextColor(Color.BLACK);
                if (holder.info != null)
                    holder.info.setTextColor(Color.parseColor("#666666"));

                if (holder.price != null) {
                    holder.price.setVisibility(View.GONE);
                }

                // backG and title are used here without a null check, so custom_categories_list
                // must contain categories_cell_back and categories_list_title.
                holder.backG.setBackgroundResource(R.drawable.rounded_item_list_one);
                holder.title.setTextColor(Color.BLACK);
                if (holder.imageView != null) {
                    // A purchased category must have a numeric id from 0 to 30. The id all is
                    // handled only in the unpurchased branch; here it would make parseInt throw
                    // NumberFormatException.
                    holder.imageView.setBackgroundResource(resourceIdGreen[Integer.parseInt(currentCategory.getId())]);
                    holder.imageView.setVisibility(View.VISIBLE);
                }
                // A purchased category whose status is false replaces the rounded_item_list_one
                // background set above with rounded_item_list_two.
                if (!currentCategory.isStatus()) {
                    holder.backG.setBackgroundResource(R.drawable.rounded_item_list_two);
                }

            }
            //ITEMS NO PURCHASED
            else {
                if (holder.imageViewS != null) {
                    holder.imageViewS.setBackgroundResource(R.drawable.s);
                    holder.imageViewS.setVisibility(View.VISIBLE);
                }

                if (holder.title != null)
                    holder.title.setTextColor(Color.WHITE);
                if (holder.info != null)
                    holder.info.setTextColor(Color.WHITE);
                if (holder.price != null) {
                    holder.price.setTextColor(Color.WHITE);
                    holder.price.setVisibility(View.VISIBLE);
                }

                // The id all has no icon slot, so it is checked before any parseInt; it gets the
                // rounded_item_list_cero background with the icon hidden.
                if (currentCategory.getId().equals("all")) {
                    if (holder.imageView != null) {
                        holder.imageView.setVisibility(View.GONE);
                    }
                    holder.backG.setBackgroundResource(R.drawable.rounded_item_list_cero);
                } else {
                    if (holder.imageView != null) {
                        // For example, an unpurchased category with id 2 gets dream_on_icon_off2x,
                        // while id 3 maps to a 0 entry, which clears the icon background even
                        // though the view stays visible.
                        holder.imageView.setBackgroundResource(resourceIdWhite[Integer.parseInt(currentCategory.getId())]);
                        holder.imageView.setVisibility(View.VISIBLE);
                    }

                    holder.backG.setBackgroundResource(R.drawable.rounded_item_list_two);
                }
            }

            // The expand animation is loaded and started on every category-row bind, including
            // rows reused while scrolling, but never on the star cell.
            Animation animExpandCategory = AnimationUtils.loadAnimation(context, R.anim.categories_cell_expand);
            vieww.startAnimation(animExpandCategory);

            return vieww;
        }

    }

    private class ViewHolder {
        ImageView imageView;
        ImageView imageViewS;
        TextView title;
        TextView info;
        TextView price;
        TableRow backG;
        String id;


    }

}
