/*
 * Shows a list of PipItem thumbnails and marks one position as selected with a mask overlay. The
 * list only grows through addItems. Each change to the items or the selection calls
 * notifyDataSetChanged so the view rebinds its rows. getView reuses row views through a ViewHolder
 * stored in the view's tag.
 */
package com.daldania.beautyselfie.tool.activity.pip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldania.beautyselfie.tool.R;

import java.util.ArrayList;
import java.util.List;

import org.photoart.lib.bitmap.BitmapUtil;
import org.photoart.lib.onlineImage.BMImageViewOnline;
import org.photoart.lib.resource.ImageResource;

public class PipAdapter extends BaseAdapter {

    private Context context;
    private List<PipItem> items = new ArrayList<>();
    /**
     * Index of the highlighted row, starting at the first row. It is not checked against the item
     * count, so an out-of-range value leaves every mask hidden.
     */
    private int selectedPosition = 0;

    public PipAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each item twice.
     */
    public void addItems(List<PipItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.pc_item_splash_src_pro, null);
            holder = new ViewHolder();
            holder.imageView = (BMImageViewOnline) convertView.findViewById(R.id.iv_splash);
            holder.maskView = convertView.findViewById(R.id.layer_item_mask);
            convertView.setTag(holder);
        }

        PipItem item = (PipItem) getItem(position);
        // Online or cached icons treat the icon string as a URL to fetch; any other type reads it
        // as an asset path.
        if (item.getIconType() == ImageResource.IconType.ONLINE || item.getIconType() == ImageResource.IconType.CACHE) {
            holder.imageView.setImageBitmapFromUrl(item.getIcon());
        } else {
            holder.imageView.setImageBitmap(BitmapUtil.getImageFromAsset(context.getResources(), item.getIcon()));
        }

        // A recycled row may still carry the mask from the row it last showed, so the mask is
        // hidden first and shown again only for the selected position.
        if (holder.maskView.getVisibility() == View.VISIBLE) {
            holder.maskView.setVisibility(View.INVISIBLE);
        }

        if (position == selectedPosition) {
            holder.maskView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder{
        BMImageViewOnline imageView;
        View maskView;
    }
}
