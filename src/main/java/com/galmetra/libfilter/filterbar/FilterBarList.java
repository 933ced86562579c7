/*
 * Builds a fixed, ordered list of filter entries for one group chosen by the constructor's group
 * number, and serves them by position through the ResourceManager interface. The constructor runs
 * at most one of eight blocks (groups 0 to 7). Each block fills the list through createFilter,
 * except group 6, which uses createFilterWithValue to also store a strength value per entry. Both
 * factory methods load the group's icon asset, fill in the same display fields, and mark an entry
 * as liked when likedKey contains its name, filter type and icon path joined by commas. After
 * construction the list is only read, by getCount and getItem.
 */
package com.galmetra.libfilter.filterbar;

import android.content.Context;
import android.graphics.Bitmap;

import com.daldania.beautyselfie.tool.libfilter.R;

import java.util.ArrayList;
import java.util.List;

import org.photoart.instafilter.filter.FilterItem;
import org.photoart.lib.bitmap.BitmapUtil;
import org.photoart.lib.filter.gpu.GPUFilterType;
import org.photoart.lib.resource.ResourceItem;
import org.photoart.lib.resource.manager.ResourceManager;

public class FilterBarList implements ResourceManager {

    /**
     * Passed to every entry and used to load icon assets and, for group 6, the label color, so it
     * must be set before any list block runs.
     */
    private Context context;

    /**
     * Selects which block in the constructor fills the list; any value outside 0 to 7 leaves the
     * list empty.
     */
    private int group;

    /**
     * Entries in display order, where the index is the position getItem takes. Sizes per group are
     * 8 for groups 0 to 3, 11 for group 4, 7 for group 5, 12 for group 6 and 17 for group 7.
     */
    private List<FilterItem> filters = new ArrayList<FilterItem>();

    /**
     * Text searched for each entry's comma-joined descriptor; a null or empty key skips the liked
     * check entirely.
     */
    private String likedKey;

    public FilterBarList(Context context, int group, String likedKey) {
        // Assigned before any block runs because createFilter and createFilterWithValue read
        // likedKey and context while the list is being filled.
        this.likedKey = likedKey;
        this.context = context;
        this.group = group;

        // The group numbers are distinct, so at most one block runs; any group outside 0 to 7
        // leaves filters empty and getCount returns 0.
        if (group == 0) {
            filters.clear();
            // Every entry in this group names the same icon file, so each call loads that asset
            // again.
            filters.add(createFilter("C1", "filter/image/classic.png",
                    GPUFilterType.GINGHAM));
            filters.add(createFilter("C2", "filter/image/classic.png",
                    GPUFilterType.CHARMES));
            filters.add(createFilter("C3", "filter/image/classic.png",
                    GPUFilterType.WILLOW));
            filters.add(createFilter("C4", "filter/image/classic.png",
                    GPUFilterType.ASHBY));
            filters.add(createFilter("C5", "filter/image/classic.png",
                    GPUFilterType.BWRetro));
            filters.add(createFilter("C6", "filter/image/classic.png",
                    GPUFilterType.CLARENDON));
            filters.add(createFilter("C7", "filter/image/classic.png",
                    GPUFilterType.INKWELL));
            filters.add(createFilter("C8", "filter/image/classic.png",
                    GPUFilterType.DOGPATCH));
        }
        if (group == 1) {
            filters.clear();
            filters.add(createFilter("V1", "filter/image/vintage.png",
                    GPUFilterType.AMARO));
            filters.add(createFilter("V2", "filter/image/vintage.png",
                    GPUFilterType.MAYFAIR));
            filters.add(createFilter("V3", "filter/image/vintage.png",
                    GPUFilterType.RISE));
            filters.add(createFilter("V4", "filter/image/vintage.png",
                    GPUFilterType.HUDSON));
            filters.add(createFilter("V5", "filter/image/vintage.png",
                    GPUFilterType.VALENCIA));
            filters.add(createFilter("V6", "filter/image/vintage.png",
                    GPUFilterType.SIERRA));
            filters.add(createFilter("V7", "filter/image/vintage.png",
                    GPUFilterType.TOASTER));
            filters.add(createFilter("V8", "filter/image/vintage.png",
                    GPUFilterType.BRANNAN));
        }
        if (group == 2) {
            filters.clear();
            filters.add(createFilter("S1", "filter/image/sweet.png",
                    GPUFilterType.FADE_DARK_DESATURATE));
            filters.add(createFilter("S2", "filter/image/sweet.png",
                    GPUFilterType.FADE_DIFFUSED_MATTE));
            filters.add(createFilter("S3", "filter/image/sweet.png",
                    GPUFilterType.FADE_EVERYDAY));
            filters.add(createFilter("S4", "filter/image/sweet.png",
                    GPUFilterType.FADE_LIME));
            filters.add(createFilter("S5", "filter/image/sweet.png",
                    GPUFilterType.FADE_LUCID));
            filters.add(createFilter("S6", "filter/image/sweet.png",
                    GPUFilterType.FADE_RETRO));
            filters.add(createFilter("S7", "filter/image/sweet.png",
                    GPUFilterType.FADE_WHITE_WASH));
            filters.add(createFilter("S8", "filter/image/sweet.png",
                    GPUFilterType.FADE_BEAUTIFULLY));
        }
        if (group == 3) {
            filters.clear();
            // Names here run L1 to L8 and group 7 continues at L9, so the two groups never share a
            // name in their liked descriptors.
            filters.add(createFilter("L1", "filter/image/lomo.png",
                    GPUFilterType.FILM_PREMIUM_6));
            filters.add(createFilter("L2", "filter/image/lomo.png",
                    GPUFilterType.FILM_PREMIUM_19));
            filters.add(createFilter("L3", "filter/image/lomo.png",
                    GPUFilterType.FILM_PREMIUM_31));
            filters.add(createFilter("L4", "filter/image/lomo.png",
                    GPUFilterType.FILM_RENDEZVOUS));
            filters.add(createFilter("L5", "filter/image/lomo.png",
                    GPUFilterType.FILM_18));
            filters.add(createFilter("L6", "filter/image/lomo.png",
                    GPUFilterType.FILM_NIGHT_FATE_2));
            filters.add(createFilter("L7", "filter/image/lomo.png",
                    GPUFilterType.FILM_NIGHT_FATE_6));
            filters.add(createFilter("L8", "filter/image/lomo.png",
                    GPUFilterType.FILM_NIGHT_FATE_3));
        }
        if (group == 4) {
            filters.clear();
            // For M1 the descriptor is "M1," followed by the type, so it does not match inside
            // M10's descriptor, where "M1" is followed by "0".
            filters.add(createFilter("M1", "filter/image/fade.png",
                    GPUFilterType.FOOD_ADJUST_TONE_COOL_SHADOWS));
            filters.add(createFilter("M2", "filter/image/fade.png",
                    GPUFilterType.FOOD_BRIGHTEN_MIDTONES));
            filters.add(createFilter("M3", "filter/image/fade.png",
                    GPUFilterType.FOOD_CALI));
            filters.add(createFilter("M4", "filter/image/fade.png",
                    GPUFilterType.FOOD_CONTRAST_HIGH_KEY));
            filters.add(createFilter("M5", "filter/image/fade.png",
                    GPUFilterType.FOOD_DETAILS_PAINT_IN_SATURATION));
            filters.add(createFilter("M6", "filter/image/fade.png",
                    GPUFilterType.FOOD_FIRST_CLASS));
            filters.add(createFilter("M7", "filter/image/fade.png",
                    GPUFilterType.FOOD_GEMMA));
            filters.add(createFilter("M8", "filter/image/fade.png",
                    GPUFilterType.FOOD_LUCIANA));
            filters.add(createFilter("M9", "filter/image/fade.png",
                    GPUFilterType.FOOD_ORTON));
            filters.add(createFilter("M10", "filter/image/fade.png",
                    GPUFilterType.FOOD_PRETTY_PEEPERS));
            filters.add(createFilter("M11", "filter/image/fade.png",
                    GPUFilterType.FOOD_RESTORE_COLOR));

        }
        if (group == 5) {
            filters.clear();
            // The HALO types are listed as 4, 3, 2, 7, 6, 5, 1; the list position, not the number
            // in the type, decides where each entry appears.
            filters.add(createFilter("B1", "filter/image/bw.png",
                    GPUFilterType.HALO4));
            filters.add(createFilter("B2", "filter/image/bw.png",
                    GPUFilterType.HALO3));
            filters.add(createFilter("B3", "filter/image/bw.png",
                    GPUFilterType.HALO2));
            filters.add(createFilter("B4", "filter/image/bw.png",
                    GPUFilterType.HALO7));
            filters.add(createFilter("B5", "filter/image/bw.png",
                    GPUFilterType.HALO6));
            filters.add(createFilter("B6", "filter/image/bw.png",
                    GPUFilterType.HALO5));
            filters.add(createFilter("B7", "filter/image/bw.png",
                    GPUFilterType.HALO1));
        }
        if (group == 6) {
            filters.clear();
            // Only this group stores a per-entry value, ranging from 15 to 90 here; W1 gets LOMO1
            // with 40.
            filters.add(createFilterWithValue("W1",
                    "filter/image/winter.png", GPUFilterType.LOMO1, 40));
            filters.add(createFilterWithValue("W2",
                    "filter/image/winter.png", GPUFilterType.LOMO2, 40));
            filters.add(createFilterWithValue("W3",
                    "filter/image/winter.png", GPUFilterType.LOMO6, 80));
            filters.add(createFilterWithValue("W4",
                    "filter/image/winter.png", GPUFilterType.LOMO8, 45));
            filters.add(createFilterWithValue("W5",
                    "filter/image/winter.png", GPUFilterType.LOMO3, 60));
            filters.add(createFilterWithValue("W6",
                    "filter/image/winter.png", GPUFilterType.LOMO12, 50));
            filters.add(createFilterWithValue("W7",
                    "filter/image/winter.png", GPUFilterType.LOMO16, 15));
            filters.add(createFilterWithValue("W8",
                    "filter/image/winter.png", GPUFilterType.LOMO9, 30));
            filters.add(createFilterWithValue("W9",
                    "filter/image/winter.png", GPUFilterType.LOMO11, 80));
            filters.add(createFilterWithValue("W10",
                    "filter/image/winter.png", GPUFilterType.LOMO5, 80));
            filters.add(createFilterWithValue("W11",
                    "filter/image/winter.png", GPUFilterType.LOMO27, 90));
            filters.add(createFilterWithValue("W12",
                    "filter/image/winter.png", GPUFilterType.LOMO15, 30));
        }
        if (group == 7) {
            filters.clear();
            // Seventeen entries, L9 to L25, make this the largest group.
            filters.add(createFilter("L9", "filter/image/movie.png",
                    GPUFilterType.RETRO_PS));
            filters.add(createFilter("L10", "filter/image/movie.png",
                    GPUFilterType.RETRO_A_VOL_1));
            filters.add(createFilter("L11", "filter/image/movie.png",
                    GPUFilterType.RETRO_A_VOL_2));
            filters.add(createFilter("L12", "filter/image/movie.png",
                    GPUFilterType.RETRO_A_VOL_4));
            filters.add(createFilter("L13", "filter/image/movie.png",
                    GPUFilterType.RETRO_A_VOL_12));
            filters.add(createFilter("L14", "filter/image/movie.png",
                    GPUFilterType.RETRO_A_VOL_20));
            filters.add(createFilter("L15", "filter/image/movie.png",
                    GPUFilterType.RETRO_A_VOL_22));
            filters.add(createFilter("L16", "filter/image/movie.png",
                    GPUFilterType.RETRO_AMBITIOUS));
            filters.add(createFilter("L17", "filter/image/movie.png",
                    GPUFilterType.RETRO_BRISK));
            filters.add(createFilter("L18", "filter/image/movie.png",
                    GPUFilterType.RETRO_C_VOL_2));
            filters.add(createFilter("L19", "filter/image/movie.png",
                    GPUFilterType.RETRO_C_VOL_8));
            filters.add(createFilter("L20", "filter/image/movie.png",
                    GPUFilterType.RETRO_C_VOL_13));
            filters.add(createFilter("L21", "filter/image/movie.png",
                    GPUFilterType.RETRO_CHESTNUT_BROWN));
            filters.add(createFilter("L22", "filter/image/movie.png",
                    GPUFilterType.RETRO_CP_24));
            filters.add(createFilter("L23", "filter/image/movie.png",
                    GPUFilterType.RETRO_DELICATE_BROWN));
            filters.add(createFilter("L24", "filter/image/movie.png",
                    GPUFilterType.RETRO_FLASH_BACK));
            filters.add(createFilter("L25", "filter/image/movie.png",
                    GPUFilterType.RETRO_PREMIUM));
        }
    }

    /**
     * Builds one list entry: loads the icon bitmap, sets name, type and display fields, then the
     * liked flag. The same name serves as both the item name and its shown label.
     */
    protected FilterItem createFilter(String name, String iconFileName,
                                       GPUFilterType type) {
        Bitmap iconImage = BitmapUtil.getImageFromAsset(context.getResources(),
                iconFileName);
        FilterItem filter = new FilterItem();
        filter.setContext(context);
        filter.setName(name);
        filter.setFilterType(type);
        filter.setIconFileName(iconFileName);
        filter.setIconType(ResourceItem.ImageType.FILTERED);
        filter.setImageType(ResourceItem.ImageType.ASSERT);
        filter.setShowText(name);
        filter.setIsShowText(true);
        filter.setSRC(iconImage);
        // With a null or empty likedKey the like flag is never set, so the entry keeps
        // FilterItem's default for it.
        if (likedKey != null && !"".equals(likedKey)) {
            // For example, name C1, type GINGHAM and icon filter/image/classic.png give
            // "C1,GINGHAM,filter/image/classic.png" when the enum prints its constant name. A
            // likedKey holding several such strings marks every entry whose descriptor appears
            // anywhere in it.
            String filterLiked = name + "," + type + ","
                    + iconFileName;
            // This is a plain substring match with no delimiter checked in front, so any longer
            // text that ends in the descriptor also counts.
            if (likedKey.contains(filterLiked)) {
                filter.setIsShowLikeIcon(true);
            } else {
                filter.setIsShowLikeIcon(false);
            }
        }
        return filter;
    }

    /**
     * Same steps as createFilter, plus black label text and the stored value. The result is added
     * to the FilterItem list, so ValueFilterRes is a FilterItem subtype.
     */
    protected ValueFilterRes createFilterWithValue(String name, String iconFileName,
                                                 GPUFilterType type, int value) {
        Bitmap iconImage = BitmapUtil.getImageFromAsset(context.getResources(),
                iconFileName);
        ValueFilterRes filter = new ValueFilterRes();
        filter.setContext(context);
        filter.setName(name);
        filter.setFilterType(type);
        filter.setIconFileName(iconFileName);
        filter.setIconType(ResourceItem.ImageType.FILTERED);
        filter.setImageType(ResourceItem.ImageType.ASSERT);
        filter.setShowText(name);
        filter.setIsShowText(true);
        // The label color is looked up from the context's resources on every call.
        filter.setTextColor(context.getResources().getColor(R.color.black));
        filter.setValue(value);
        filter.setSRC(iconImage);
        // Same check as createFilter's. The value is not part of the descriptor, so changing a
        // value does not change which entries are marked liked.
        if (likedKey != null && !"".equals(likedKey)) {
            String filterLiked = name + "," + type + ","
                    + iconFileName;
            if (likedKey.contains(filterLiked)) {
                filter.setIsShowLikeIcon(true);
            } else {
                filter.setIsShowLikeIcon(false);
            }
        }
        return filter;
    }

    @Override
    public int getCount() {
        // Zero when the group number matched no block.
        return filters.size();
    }

    @Override
    public ResourceItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1. The
        // returned entry is the list's own object, so changes made to it stay in this list.
        return filters.get(position);
    }

}
