/*
 * Binds a two-column grid of magazine template resources and routes taps on them. Each item is
 * built into or shipped with the app as an asset, already available on the device, a coin item not
 * yet unlocked, or a download. Binding shows a thumbnail plus at most one badge, either a download
 * hint or a coin price. Tapping returns or opens an available item, or starts the coin or download
 * screen. The "theme_activity" flag read in the constructor chooses between these two paths.
 * MagItemLoader decides availability and unlock state both when binding and when clicking, so
 * onResume's rebind in MagMaterialLib picks up changes.
 */
package com.daldania.beautyselfie.tool.material.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.baiwang.squaremaker.mag.resource.model.MagResource;
import com.galmetra.libstickercollage.stickervertical.mag.loader.MagItemLoader;
import com.daldania.beautyselfie.tool.R;
import com.daldania.beautyselfie.tool.activity.theme.ThemeActivity;
import com.daldania.beautyselfie.tool.activity.theme.download.DownloadActivity;
import com.daldania.beautyselfie.tool.notifycoins.SMakerCoinsAct;

import org.photoart.lib.resource.Resource;
import org.photoart.lib.util.ScreenUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    /**
     * Decides availability and coin unlock state for each resource, both when binding and on
     * click.
     */
    MagItemLoader materialChecker;
    /**
     * Null until setItems is called; getItemCount then reports 0, so no binding or click can touch
     * it.
     */
    private List<MagResource> items;
    /**
     * True when the hosting Activity was started as a picker for ThemeActivity. The choice must
     * then go back through setResult instead of opening a new theme screen.
     */
    private boolean fromThemeActivity;

    /**
     * The context must be an Activity, because its launch Intent is read here and clicks later
     * call setResult, finish and startActivityForResult on it.
     */
    public MaterialAdapter(Context context)
    {
        this.context = context;
        materialChecker = new MagItemLoader(context);
        Intent intent = ((Activity)context).getIntent();
        fromThemeActivity = intent.getBooleanExtra("theme_activity",false);
    }


    /**
     * Replaces the list and redraws every row; MagMaterialLib calls this from the MagLoader
     * listener.
     */
    public void setItems(List<MagResource> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ItemViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.pc_view_mag_lib_item_pro, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Asset items are always treated as usable and get no badge. Other items load their icon
        // by URL and get at most one badge.
        MagResource item = items.get(position);
        if(item.getLocationType() == Resource.LocationType.ASSERT){
            // Asset thumbnails sit at a fixed name inside the item's asset directory.
            // try-with-resources closes the stream even when decoding fails.
            try (InputStream ims = context.getResources().getAssets().open( item.getAssetDir() + "thumbnail.post")) {
                ((ItemViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeStream(ims));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A recycled holder may still show a download hint or a coin price.
            ((ItemViewHolder) holder).typeHintView.setVisibility(View.GONE);
            ((ItemViewHolder) holder).coinView.setVisibility(View.GONE);
        }else{
            String iconpath = item.getIconUrl();
            // The placeholder is shown until Glide finishes, so a recycled row does not briefly
            // show the previous icon.
            Glide.with(context).load(iconpath).apply(new RequestOptions().placeholder(R.drawable.material_glide_load_default_300)).into(((ItemViewHolder) holder).iconView);
            ((ItemViewHolder) holder).coinView.setVisibility(View.GONE);
            if(materialChecker.isAvailable(item)){
                ((ItemViewHolder) holder).typeHintView.setVisibility(View.GONE);
            }else{
                // Coin items still locked show their price. Everything else that is not available
                // shows the download icon.
                if(item.isCoinMaterial() && !materialChecker.isUnlocked(item)){
                    ((ItemViewHolder) holder).typeHintView.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).coinView.setVisibility(View.VISIBLE);
                    try {
                        ((ItemViewHolder) holder).coinText.setText(String.valueOf(item.getCoinCount()));
                    } catch (Exception e) {
                    }

                }else{
                    ((ItemViewHolder) holder).typeHintView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).typeHintView.setImageResource(R.drawable.bm_download);
                }
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder
    {

        private ImageView iconView;
        private ImageView typeHintView;
        private View coinView;
        private TextView coinText;

        public ItemViewHolder(View itemView)
        {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_material_icon);
            typeHintView = (ImageView) itemView.findViewById(R.id.res_type_hint);
            coinView = itemView.findViewById(R.id.view_coin);
            coinText=(TextView)itemView.findViewById(R.id.txt_bgres_coins);
            // Two items per row, square
            itemView.getLayoutParams().width = (int)(ScreenUtils.getScreenWidth(context) / 2.0F);
            itemView.getLayoutParams().height = (int)(ScreenUtils.getScreenWidth(context) / 2.0F);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // NO_POSITION occurs when the row has been removed or the data changed before
                    // layout; the tap is ignored then.
                    int position = getAdapterPosition();
                    if(position == RecyclerView.NO_POSITION)
                        return;
                    MagResource magRes = items.get(position);
                    // Asset items count as available even if the checker says otherwise, the same
                    // rule used when binding.
                    boolean available = materialChecker.isAvailable(magRes) || magRes.getLocationType() == Resource.LocationType.ASSERT;
                    if(available){
                        if(fromThemeActivity == true){
                            // Picker mode: hand the resource back to the caller and close this
                            // list.
                            Intent data = new Intent();
                            data.putExtra("magres",magRes);
                            ((Activity)context).setResult(Activity.RESULT_OK,data);
                            ((Activity)context).finish();
                        }else{
                            // CLEAR_TOP reuses an existing ThemeActivity in the back stack rather
                            // than stacking another copy.
                            Intent intent = new Intent(context, ThemeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("magres", magRes);
                            context.startActivity(intent);
                        }

                    }else{
                        // Not available yet: unlock with coins or download first
                        if(fromThemeActivity == true){
                            Intent data = new Intent();
                            // The coin check comes before download, so a locked coin item always
                            // goes to the coin screen first.
                            if(magRes.isCoinMaterial() && !materialChecker.isUnlocked(magRes)){
                                data.setClass(context, SMakerCoinsAct.class);
                                data.putExtra("coin_material", "magazine");
                            }else{
                                data.setClass(context, DownloadActivity.class);
                            }
                            data.putExtra("magres",magRes);
                            data.putExtra("theme_activity", true);
                            ((Activity)context).startActivityForResult(data,1);
                        }else{
                            Intent intent = new Intent();
                            if(magRes.isCoinMaterial() && !materialChecker.isUnlocked(magRes)){
                                intent.setClass(context, SMakerCoinsAct.class);
                                intent.putExtra("coin_material", "magazine");
                                intent.putExtra("magres", magRes);
                            }else{
                                intent.setClass(context, DownloadActivity.class);
                                intent.putExtra("magres", magRes);
                            }
                            // Tells the coin or download screen it was not opened from the theme
                            // picker, so it need not return a result.
                            intent.putExtra("theme_activity", false);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}
