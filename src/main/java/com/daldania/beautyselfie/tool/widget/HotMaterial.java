/*
 * Built entirely in code: a header with the title and More text, then a horizontal RecyclerView
 * backed by a MaterialAdapter that the outer view configures through its setters. The adapter
 * holds the row's items, the cell size and the click listener, and each setter rebinds the list,
 * while refreshItem redraws one cell by position. Taps on a cell go to the item listener with the
 * cell's current position, taps on More to the more listener.
 */
package com.daldania.beautyselfie.tool.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.hometask.HomeTaskItem;
import com.daldania.beautyselfie.tool.hometask.hot.HomeHotItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One hot row of the home screen: its title with a "More" button, and a horizontal list of
 * item cells showing each item's title image, with a "Coins" or "Get" badge on a locked one.
 */
public class HotMaterial extends LinearLayout {

    private final TextView title;
    private final TextView more;
    private final MaterialAdapter adapter = new MaterialAdapter();

    public HotMaterial(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(8);
        LinearLayout header = new LinearLayout(context);
        header.setPadding(pad, pad, pad, pad / 2);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        // Zero width with weight 1 lets the title take all the space left after More.
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        more = new TextView(context);
        more.setText("More");
        header.addView(more);
        addView(header);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        // 4 dp at the list ends plus each cell's own 4 dp padding matches the header's 8 dp inset.
        list.setPadding(pad / 2, 0, pad / 2, 0);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // Truncates toward zero, so 3 dp at density 1.5 gives 4 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setMore(boolean shown) {
        more.setVisibility(shown ? VISIBLE : GONE);
    }

    /** The size of each item cell. */
    public void setItemLayoutParams(ViewGroup.MarginLayoutParams params) {
        adapter.itemParams = params;
        // Every bound cell is rebound so existing cells take the new size.
        adapter.notifyDataSetChanged();
    }

    public void setDataSourceGroup(HomeHotItem group) {
        title.setText(group.getTitle());
        // The group's list is used as is, not copied.
        adapter.items = group.getItems();
        adapter.notifyDataSetChanged();
    }

    public void setListeners(MaterialAdapter.OnItemClickListener itemListener,
            View.OnClickListener moreListener) {
        adapter.listener = itemListener;
        more.setOnClickListener(moreListener);
    }

    /** Shows the item at this position again (e.g. after it was unlocked). */
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** The row's cells. */
    public static class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.Holder> {

        /** Told which item of the row was tapped. */
        public interface OnItemClickListener {
            void onItemClick(int position, HomeTaskItem data);
        }

        /**
         * Empty until a group is set, so the list shows no cells rather than failing.
         */
        private List<HomeTaskItem> items = new ArrayList<>();
        /**
         * 200 by 200 pixels until setItemLayoutParams supplies a size.
         */
        private ViewGroup.MarginLayoutParams itemParams = new ViewGroup.MarginLayoutParams(200, 200);
        private OnItemClickListener listener;

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            int pad = (int) (4 * parent.getResources().getDisplayMetrics().density);
            cell.setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the image fills the cell and the badge
            // wraps its text in the top end corner.
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            TextView badge = new TextView(parent.getContext());
            badge.setBackgroundColor(0xAA000000);
            badge.setTextColor(Color.WHITE);
            badge.setPadding(pad, 0, pad, 0);
            cell.addView(badge, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
            return new Holder(cell, image, badge);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final HomeTaskItem item = items.get(position);
            // A fresh RecyclerView.LayoutParams copy per bind, so cells never share one params
            // object and a later size change reaches recycled cells.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemParams));
            // The item's title string is the model Glide loads; the placeholder shows until it
            // arrives, and loading into a recycled cell's view replaces that view's earlier
            // request.
            Glide.with(holder.image.getContext()).load(item.getTitle())
                    .apply(new RequestOptions().placeholder(R.drawable.material_glide_load_default_300)).into(holder.image);
            // Unlocked items show no badge; a locked one reads "Coins" when it needs coins, else
            // "Get".
            holder.badge.setVisibility(item.isUnlocked() ? View.GONE : View.VISIBLE);
            holder.badge.setText(item.isCoinRequired() ? "Coins" : "Get");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, since items may have moved since binding;
                    // NO_POSITION means the cell is no longer tied to an item.
                    int at = holder.getAdapterPosition();
                    if (listener != null && at != RecyclerView.NO_POSITION) {
                        listener.onItemClick(at, items.get(at));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {

            final ImageView image;
            final TextView badge;

            Holder(View cell, ImageView image, TextView badge) {
                super(cell);
                this.image = image;
                this.badge = badge;
            }
        }
    }
}
