package com.galmetra.libfilter.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldania.beautyselfie.tool.libfilter.R;

import org.photoart.instafilter.filter.FilterItem;

/**
 * Shows filter items as cells of a filter bar: the item's (filtered) icon, a heart when the
 * item is liked, and its caption. The selected cell is highlighted. Icons are made once and
 * kept until clear().
 */
public class FilterBarAdapter extends BaseAdapter {

    private final Context context;
    private FilterItem[] items;
    private Bitmap[] icons;
    private final int textColor;
    private boolean showIcons = true;
    private int selectedPosition = -1;

    /** textColor is an RGB value; it is drawn opaque. */
    public FilterBarAdapter(Context context, FilterItem[] items, int textColor) {
        this.context = context;
        this.items = items;
        this.icons = new Bitmap[items.length];
        this.textColor = textColor | 0xff000000;
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Empties the adapter and recycles the icons it made. */
    public void clear() {
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] != null && icons[i] != items[i].getSRC()) {
                icons[i].recycle();
            }
        }
        items = new FilterItem[0];
        icons = new Bitmap[0];
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            int width = (int) context.getResources().getDimension(R.dimen.fliter_group_head_img_width);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout box = new FrameLayout(context);
            holder = new Holder();
            holder.icon = new ImageView(context);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.icon.setPadding(4, 4, 4, 4);
            box.addView(holder.icon, new FrameLayout.LayoutParams(width, width));
            holder.like = new TextView(context);
            holder.like.setText("\u2665");
            holder.like.setTextColor(Color.RED);
            box.addView(holder.like, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            cell.addView(box);
            holder.name = new TextView(context);
            holder.name.setGravity(Gravity.CENTER);
            holder.name.setTextSize(11);
            cell.addView(holder.name, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (Holder) convertView.getTag();
        }

        FilterItem item = items[position];
        if (showIcons && icons[position] == null) {
            icons[position] = item.getIconBitmap();
        }
        holder.icon.setImageBitmap(showIcons ? icons[position] : null);
        holder.like.setVisibility(item.getIsShowLikeIcon() ? View.VISIBLE : View.GONE);
        holder.name.setText(item.getIsShowText() ? item.getShowText() : "");
        holder.name.setTextColor(item instanceof ValueFilterRes
                ? ((ValueFilterRes) item).getTextColor() : textColor);
        convertView.setBackgroundColor(position == selectedPosition ? 0x66ff4081 : Color.TRANSPARENT);
        return convertView;
    }

    private static class Holder {
        ImageView icon;
        TextView like;
        TextView name;
    }
}
