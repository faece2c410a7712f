/*
 * Feeds a RecyclerView from a caller-owned list that mixes Content items with ready-made
 * UnifiedNativeAdView objects. getItemViewType decides by position arithmetic which rows are ads,
 * so the caller must have inserted its ad views at exactly those positions. onBindViewHolder then
 * moves each ad view into a recycled container, or fills a card with name, category, a circular
 * image or a resource icon, and a playing indicator. Clicks go to the registered OnClickListener,
 * and rows animate the first time a higher position is bound. The list reference is kept, so the
 * caller's later changes show after notifyDataSetChanged.
 */
package com.bririfen.dreamwinner.soccer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.ads.AdsAssistants;
import com.bririfen.dreamwinner.soccer.ads.AdsObj;
import com.bririfen.dreamwinner.soccer.config.ContentConfig;
import com.bririfen.dreamwinner.soccer.entity.Content;
import com.bririfen.dreamwinner.soccer.util.ContentDataset;
import com.bririfen.dreamwinner.soccer.util.ItemAnimation;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values for currentMenu: LIST_MENU counts categories for the ad threshold, while any other
     * value counts listSubContent.
     */
    public static final int LIST_MENU = 1;
    public static final int LIST_SUB_MENU = 2;

    /**
     * getItemViewType returns only these two view types.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private List<Object> listContent;
    private String categoryName;
    private Context context;
    private int currentMenu;
    private OnClickListener listener;

    private List<Content> listSubContent;

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    /**
     * True until the first scroll state change; while true, animations receive the row position
     * instead of -1.
     */
    private boolean on_attach = true;
    private int animation_type = ContentConfig.ANIMATION_LIST;

    private AdsAssistants adsAssistants;
    private AdsObj adsObj;

    public ContentListAdapter(Context context, List<Object> listContent, int currentMenu,
                              AdsAssistants adsAssistants, AdsObj adsObj) {
        this.listContent = listContent;
        this.context = context;
        this.currentMenu = currentMenu;
        this.adsAssistants = adsAssistants;
        this.adsObj = adsObj;
    }

    public void setListSubContent(List<Content> listSubContent) {
        this.listSubContent = listSubContent;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        switch (viewType) {
            // Ad rows get an empty container; the ad view itself is attached in onBindViewHolder.
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                View nativeExpressLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_ad_container, parent, false);
                return new UnifiedNativeAdViewHolder(nativeExpressLayoutView);
            case MENU_ITEM_VIEW_TYPE:
            default:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listcontent_item_card, parent, false);
                return new ContentHolder(menuItemLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                UnifiedNativeAdViewHolder nativeExpressHolder =
                        (UnifiedNativeAdViewHolder) holder;
                // The cast relies on the caller having put an ad view at each position that
                // getItemViewType reports as an ad.
                UnifiedNativeAdView adView =
                        (UnifiedNativeAdView) listContent.get(position);
                ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;

                // A recycled container may still hold the ad of another position.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A view can have only one parent and addView throws otherwise, so the ad is
                // detached from whatever container it was last bound to.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                adCardView.addView(adView);

                setAnimation(nativeExpressHolder.itemView, position);
                break;
            case MENU_ITEM_VIEW_TYPE:
            default:
                ContentHolder menuItemHolder = (ContentHolder) holder;
                // Positions not reported as ads must hold Content objects.
                Content objContent = (Content) listContent.get(position);
                menuItemHolder.bind(objContent, position);

                setAnimation(holder.itemView, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int amountMenu = 0;

        // Without either ads helper the list has no ad rows.
        if (adsAssistants == null || adsObj == null || !adsAssistants.isShowNativeAds()) {
            return MENU_ITEM_VIEW_TYPE;
        }
        // The default count is every content in the dataset; LIST_MENU replaces it with the
        // category count only when there is more than one category.
        amountMenu = ContentDataset.getInstance().getListContents().size();
        if (currentMenu == LIST_MENU) {
            if (ContentDataset.getInstance().getListCategories().size() > 1) {
                amountMenu = ContentDataset.getInstance().getListCategories().size();
            }
        } else {
            // Requires setListSubContent before binding in sub-menu mode.
            amountMenu = listSubContent.size();
        }
        // Example with ITEM_PER_AD 5 and more items than the threshold: position 0 is content, 5,
        // 10 and 15 are ads, and every other position is content. At or below the threshold no
        // position is an ad.
        if (amountMenu > adsObj.getMAX_ITEM_SHOW_LISTNATIVE()) {
            // 0 is divisible by any ITEM_PER_AD, so without this check the first row would be an
            // ad.
            if (position == 0) {
                return MENU_ITEM_VIEW_TYPE;
            }

            return position % adsObj.getITEM_PER_AD() == 0 ? NATIVE_EXPRESS_AD_VIEW_TYPE
                    : MENU_ITEM_VIEW_TYPE;
        }

        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // Counts ad rows as well as content rows.
        return listContent.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Once the user scrolls, items animate without the per-position delay
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                // Any state change, settling to idle included, clears the flag for good; nothing
                // sets it back to true.
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View viewToAnimate, int position) {

        // Rows animate only when binding moves past the furthest position so far: after rows 0 to
        // 6 have shown, scrolling back to 3 does nothing, while 7 animates.
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1,
                    animation_type);
            lastPosition = position;
        }
    }

    private class ContentHolder extends RecyclerView.ViewHolder {

        public ImageView iconContent, ivAnim;
        public TextView nameContent, categoryContent;
        public View viewParent;

        public ContentHolder(@NonNull View itemView) {
            super(itemView);

            viewParent = itemView.findViewById(R.id.view_parent);
            iconContent = itemView.findViewById(R.id.ivIconContent);
            ivAnim = itemView.findViewById(R.id.iv_anim);
            nameContent = itemView.findViewById(R.id.tvContenName);
            categoryContent = itemView.findViewById(R.id.tvContenName_category);
        }

        public void bind(final Content objContent, final int position) {
            nameContent.setText(objContent.getName());
            categoryContent.setText(objContent.getCategory());

            // A non-null image string is loaded by Glide as a bitmap, center-cropped and kept out
            // of the memory cache, then shown through a circular RoundedBitmapDrawable.
            if (objContent.getContentImage() != null) {
                Log.d("YWV", "objContent.ImageName = "
                        + objContent.getContentImage());
                String uri = objContent.getContentImage();

                Glide.with(context)
                        .load(uri)
                        .asBitmap()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .into(new BitmapImageViewTarget(iconContent) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
                                        .create(context.getResources(),
                                                resource);
                                circularBitmapDrawable.setCircular(true);
                                iconContent
                                        .setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else {
                // A recycled row may still wait for its previous item's image.
                Glide.clear(iconContent);
                iconContent.setImageResource(objContent.getResIcon());
            }

            // Holders are recycled, so the indicator is hidden explicitly for rows that are not
            // playing.
            if (objContent.isPlayed()) {
                ivAnim.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.raw.bar3).into(ivAnim);
            } else {
                ivAnim.setVisibility(View.GONE);
            }

            // Set again on every bind so the click carries this row's item and its bind-time
            // position; clicks are dropped while no listener is set.
            viewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (listener != null) {
                        listener.onItemClicked(objContent, position);
                    }
                }
            });
        }
    }

    /**
     * position is the index in the mixed list, ad rows included.
     */
    public interface OnClickListener {
        void onItemClicked(Content objContent, int position);
    }

    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        UnifiedNativeAdViewHolder(View view) {
            super(view);
        }
    }
}
