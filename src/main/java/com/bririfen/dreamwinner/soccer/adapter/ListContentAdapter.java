/*
 * Backs a ListView with Content rows recycled through a view holder, and filters those rows by
 * name in place. The list given to the constructor is both the ArrayAdapter's data and
 * allContents, so filter clears and refills that same list. masterAllContent is a copy taken at
 * construction, searchContents is the pool that queries search, and backupAllContent is kept for
 * restoring. After each filter the FilterAction receives a mode and the current list, then the
 * view is redrawn.
 */
package com.bririfen.dreamwinner.soccer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.config.Constant;
import com.bririfen.dreamwinner.soccer.entity.Content;
import com.bririfen.dreamwinner.soccer.util.FilterAction;

import java.util.ArrayList;
import java.util.Locale;

public class ListContentAdapter extends ArrayAdapter<Content> {

    private Activity activity;
    private int row;
    /**
     * Same list as the one given to super, so its contents are the rows the ListView shows.
     */
    private ArrayList<Content> allContents;
    private ArrayList<Content> backupAllContent;
    private ArrayList<Content> searchContents;
    private boolean isCategoryMoreThanOne;
    private Content objContent;

    /**
     * Snapshot of the initial rows, unaffected by the clearing in filter.
     */
    private ArrayList<Content> masterAllContent;
    private FilterAction filterAction;

    public ListContentAdapter(Activity a, int rowLayout, ArrayList<Content> listContent,
                              int resId, boolean isCategoryMoreThanOne, ArrayList<Content> listContentBackup,
                              FilterAction filterAction) {
        super(a, rowLayout, listContent);
        activity = a;
        row = rowLayout;
        allContents = listContent;
        this.masterAllContent = new ArrayList<>(allContents);
        this.isCategoryMoreThanOne = isCategoryMoreThanOne;
        this.backupAllContent = listContentBackup;
        searchContents = new ArrayList<>();
        this.filterAction = filterAction;
        // With more than one category, queries search the backup list; otherwise they search the
        // initial rows.
        if (this.isCategoryMoreThanOne) {
            searchContents.addAll(backupAllContent);
        } else {
            searchContents.addAll(allContents);
        }
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Stored in a field, so it holds the item of the most recent getView call.
        objContent = allContents.get(position);
        final ViewHolder holder;

        if (convertView == null) {
            convertView = ((LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(row, null);
            holder = new ViewHolder();

            if (allContents == null || position + 1 > allContents.size()) {
                return convertView;
            } else {
                holder.iconContent = convertView
                        .findViewById(R.id.ivIconContent);
                holder.ivAnim = convertView
                        .findViewById(R.id.iv_anim);
                holder.nameContent = convertView
                        .findViewById(R.id.tvContenName);
                holder.categoryContent = convertView
                        .findViewById(R.id.tvContenName_category);
                // The holder rides on the row view so a recycled row skips the findViewById
                // lookups.
                convertView.setTag(holder);
            }
        } else {
            Log.d("YWV - Holder", "Music Name = "
                    + objContent.getName() + " & ImageName = "
                    + objContent.getContentImage());
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameContent.setText(objContent.getName());
        holder.categoryContent.setText(objContent.getCategory());

        if (objContent.getContentImage() != null) {
            Log.d("YWV", "objContent.ImageName = "
                    + objContent.getContentImage());
            String uri = objContent.getContentImage();

            // Unlike ContentListAdapter, no centerCrop is applied before the circular crop.
            Glide.with(activity)
                    .load(uri)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .into(new BitmapImageViewTarget(holder.iconContent) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
                                    .create(activity.getResources(),
                                            resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.iconContent
                                    .setImageDrawable(circularBitmapDrawable);
                        }
                    });

        } else {
            // A recycled row may still wait for its previous item's image.
            Glide.clear(holder.iconContent);
            holder.iconContent.setImageResource(objContent.getResIcon());
        }

        // Recycled rows keep their old visibility, so both branches set it.
        if (objContent.isPlayed()) {
            holder.ivAnim.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.bar3).into(holder.ivAnim);
        } else {
            holder.ivAnim.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void filter(String charText) {
        // charText must be non-null; it is lower-cased with the default locale, the same way names
        // are below.
        charText = charText.toLowerCase(Locale.getDefault());
        // Empties the shown list itself; masterAllContent and searchContents are separate lists,
        // so they keep their items.
        allContents.clear();
        // An empty query restores rows: the snapshot when there is more than one category,
        // otherwise the backup list.
        if (charText.length() == 0) {
            if (isCategoryMoreThanOne) {
                allContents.addAll(masterAllContent);
            } else {
                allContents.addAll(backupAllContent);
            }

            filterAction.doFilter(Constant.MODE_FILTER_NOQUERY);
            filterAction.setCurrentListContent(allContents);
        } else {
            // Example: the query "Goal" becomes "goal" and matches "Golden Goal" and "Goalkeeper"
            // but not "Kickoff".
            for (Content content : searchContents) {
                // The match is a case-insensitive substring test using the default locale. The
                // listener is told once, whether anything matches or not.
                if (content.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    allContents.add(content);
                }
            }
            filterAction.doFilter(Constant.MODE_FILTER_ANYQUERY);
            filterAction.setCurrentListContent(allContents);
        }
        // Redraws after the listener has been given the new list.
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public ImageView iconContent, ivAnim;
        public TextView nameContent, categoryContent;
    }
}
