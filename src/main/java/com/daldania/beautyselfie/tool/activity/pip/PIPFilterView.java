/*
 * A horizontal bar of eight expandable filter groups, each with an icon and a label, plus one like
 * button shared by all of them. When a group opens, its listener collapses the other groups, loads
 * that group's filters into its own horizontal list with a new adapter, and records which group is
 * open. Clicking an item in the list passes the chosen filter to the registered listener. The like
 * button adds or removes the selected filter's name,type,icon entry in a comma-separated
 * preference string. The group listeners and loadGroup share state through itemCount,
 * selectedGroup, currentGroupKey, filterList and adapter.
 */
package com.daldania.beautyselfie.tool.activity.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.beautyselfie.tool.R;
import com.galmetra.libcollage.widget.CollageWidget;
import com.galmetra.libfilter.filterbar.ExpandableLayout;
import com.galmetra.libfilter.filterbar.ExpandableLayout.ExpandableLayoutListener;
import com.galmetra.libfilter.filterbar.FilterBarAdapter;
import com.galmetra.libfilter.filterbar.FilterBarList;
import org.photoart.instafilter.filter.FilterItem;
import org.photoart.lib.bitmap.BitmapUtil;
import org.photoart.lib.util.PrefsUtils;
import org.photoart.lib.resource.ResourceItem;

import java.io.File;
import java.util.HashMap;

import org.photoart.lib.resource.widget.BMWBHorizontalListView;

public class PIPFilterView extends FrameLayout {

    /**
     * Indexed by the values in groupIndexes. It is filled in initViews only after setupGroups has
     * found the groups, and both scrollToGroup and collapseOtherGroups walk it by index.
     */
    private ExpandableLayout[] filterGroups;
    /**
     * Set by an item click in the current list and read by the like button as an index into
     * filterList.
     */
    protected int selectedPosition;
    /**
     * Null until the first group is opened; each loadGroup replaces it.
     */
    private FilterBarAdapter adapter;
    private BMWBHorizontalListView listView;
    private ExpandableLayout classicGroup;
    private ExpandableLayout vintageGroup;
    private ExpandableLayout sweetGroup;
    private ExpandableLayout lomoGroup;
    private ExpandableLayout bwGroup;
    private ExpandableLayout winterGroup;
    private ExpandableLayout movieGroup;
    private ExpandableLayout fadeGroup;
    private Bitmap filterBitmap;

    private OnFilterSelectedListener listener;
    private int groupType = 0;
    private Context context;

    protected CollageWidget collageWidget;

    /**
     * Item count of the most recently loaded group. loadGroup sets it and each group's onClosed
     * sets it back to 0. It sizes the list width and the scroll correction in collapseOtherGroups.
     */
    private int itemCount = 0;

    private HorizontalScrollView filterScrollView;
    /**
     * Index of the last opened group. onOpened updates it only after collapseOtherGroups has
     * compared the new index against it.
     */
    private int selectedGroup = 0;
    private int scrollOffset;
    /**
     * Replaced in initViews by a dimension resource in pixels, so the value 65 only holds before
     * inflation.
     */
    private int itemWidth = 65;
    /**
     * The group index last passed to loadGroup. The item click handler checks it to decide whether
     * the like button is shown.
     */
    private int currentGroup = 0;
    /**
     * Null until loadGroup runs for the first time. The like button returns early while it is
     * null.
     */
    private FilterBarList filterList;
    private View likeButton;

    /**
     * Clears the scratch icon folder and creates the collage icon folder before any view is
     * inflated.
     */
    public PIPFilterView(Context context, int groupType) {
        super(context);
        this.context = context;
        this.groupType = groupType;
        clearSquareMakerIcons();
        ensureCollageIconDir();
        initViews(context);
    }

    /**
     * Item clicks only reach this listener, and only update the selection and like button, once it
     * is set.
     */
    public void setOnSquareUiFilterToolBarViewListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * release() recycles the bitmap stored here, so the caller should not keep using it after
     * release.
     */
    public void setFiterBitmap(Bitmap bmp) {
        this.filterBitmap = bmp;
    }

    /**
     * Runs the same setup sequence as the other constructor; attrs is only passed to the
     * FrameLayout.
     */
    public PIPFilterView(Context context, AttributeSet attrs, int groupType) {
        super(context, attrs);
        this.context = context;
        this.groupType = groupType;
        clearSquareMakerIcons();
        ensureCollageIconDir();
        initViews(context);
    }

    /**
     * Maps each label constant to the text shown under its group icon. setupGroups reads it, so it
     * must be filled before that call.
     */
    HashMap<String, String> filterNames = new HashMap<String, String>();
    /**
     * Position of each group in filterGroups. scrollToGroup and collapseOtherGroups depend on this
     * order, and each onOpened passes the same number to loadGroup as a literal.
     */
    HashMap<String, Integer> groupIndexes = new HashMap<String, Integer>();
    /**
     * Resource id of each group's horizontal list. loadGroup looks it up through currentGroupKey.
     */
    HashMap<String, Integer> listViewIds = new HashMap<String, Integer>();

    final private String favoriteLabel = "Favorite";
    final private String winterLabel = "Winter";
    final private String classicLabel = "Classic";
    final private String sweetLabel = "Sweet";
    final private String lomoLabel = "Lomo";
    final private String filmLabel = "Film";
    final private String fadeLabel = "Fade";
    final private String bwLabel = "B&W";
    final private String vintageLabel = "Vintage";
    final private String movieLabel = "Movie";

    private ImageView classicIcon;
    private ImageView vintageIcon;
    private ImageView sweetIcon;
    private ImageView lomoIcon;
    private ImageView bwIcon;
    private ImageView winterIcon;
    private ImageView movieIcon;
    private ImageView fadeIcon;

    /**
     * The order of steps matters. The names must be in place before setupGroups labels the heads,
     * and filterGroups can only be filled after setupGroups has assigned the group fields.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pc_pip_ui_filter_view_pro, this, true);

        // getDimension returns pixels as a float, and the cast drops the fraction.
        itemWidth = (int) getResources().getDimension(R.dimen.fliter_group_head_img_width);

        filterNames.put(classicLabel, "Classic");
        filterNames.put(vintageLabel, "Vintage");
        filterNames.put(sweetLabel, "Sweet");
        filterNames.put(lomoLabel, "Lomo");
        filterNames.put(fadeLabel, "Fade");
        filterNames.put(bwLabel, "B&W");
        filterNames.put(winterLabel, "Winter");
        filterNames.put(movieLabel, "Movie");

        groupIndexes.put(classicLabel, 0);
        groupIndexes.put(vintageLabel, 1);
        groupIndexes.put(sweetLabel, 2);
        groupIndexes.put(lomoLabel, 3);
        groupIndexes.put(fadeLabel, 4);
        groupIndexes.put(bwLabel, 5);
        groupIndexes.put(winterLabel, 6);
        groupIndexes.put(movieLabel, 7);

        setupGroups();

        // Sized from the index map, so it holds the eight groups mapped above.
        filterGroups = new ExpandableLayout[groupIndexes.size()];
        filterGroups[groupIndexes.get(classicLabel)] = classicGroup;
        filterGroups[groupIndexes.get(vintageLabel)] = vintageGroup;
        filterGroups[groupIndexes.get(sweetLabel)] = sweetGroup;
        filterGroups[groupIndexes.get(lomoLabel)] = lomoGroup;
        filterGroups[groupIndexes.get(fadeLabel)] = fadeGroup;
        filterGroups[groupIndexes.get(bwLabel)] = bwGroup;
        filterGroups[groupIndexes.get(winterLabel)] = winterGroup;
        filterGroups[groupIndexes.get(movieLabel)] = movieGroup;

        listViewIds.put(classicLabel, R.id.hrzlvFilter0);
        listViewIds.put(vintageLabel, R.id.hrzlvFilter1);
        listViewIds.put(sweetLabel, R.id.hrzlvFilter2);
        listViewIds.put(lomoLabel, R.id.hrzlvFilter3);
        listViewIds.put(fadeLabel, R.id.hrzlvFilter4);
        listViewIds.put(bwLabel, R.id.hrzlvFilter5);
        listViewIds.put(winterLabel, R.id.hrzlvFilter6);
        listViewIds.put(movieLabel, R.id.hrzlvFilter7);
    }

    /**
     * Loads each group's head icon from assets and sets its label. It then binds each
     * ExpandableLayout with a listener and wires the like button. The eight group listeners follow
     * the same pattern.
     */
    private void setupGroups() {

        // load images
        Bitmap iconClassic = BitmapUtil.getImageFromAsset(getResources(), "filter/group/classic.png");
        Bitmap iconVintage = BitmapUtil.getImageFromAsset(getResources(), "filter/group/vintage.png");
        Bitmap iconSweet = BitmapUtil.getImageFromAsset(getResources(), "filter/group/sweet.png");
        Bitmap iconLomo = BitmapUtil.getImageFromAsset(getResources(), "filter/group/lomo.png");
        Bitmap iconFade = BitmapUtil.getImageFromAsset(getResources(), "filter/group/fade.png");
        Bitmap iconBW = BitmapUtil.getImageFromAsset(getResources(), "filter/group/bw.png");
        Bitmap iconWinter = BitmapUtil.getImageFromAsset(getResources(), "filter/group/winter.png");
        Bitmap iconMovie = BitmapUtil.getImageFromAsset(getResources(), "filter/group/movie.png");

        // set Classic filter
        classicIcon = (ImageView)findViewById(R.id.img_FilterGroup_icon);
        classicIcon.setImageBitmap(iconClassic);
        ((TextView) findViewById(R.id.txt_name)).setText(filterNames.get(classicLabel));

        // set Vintage filter
        vintageIcon = (ImageView)findViewById(R.id.img_FilterGroup_icon2);
        vintageIcon.setImageBitmap(iconVintage);
        ((TextView) findViewById(R.id.txt_name2)).setText(filterNames.get(vintageLabel));

        // set Sweet filter
        sweetIcon = (ImageView)findViewById(R.id.img_FilterGroup_icon3);
        sweetIcon.setImageBitmap(iconSweet);
        ((TextView) findViewById(R.id.txt_name3)).setText(filterNames.get(sweetLabel));

        // set Lomo filter
        lomoIcon = (ImageView)findViewById(R.id.img_FilterGroup_icon4);
        lomoIcon.setImageBitmap(iconLomo);
        ((TextView) findViewById(R.id.txt_name4)).setText(filterNames.get(lomoLabel));

        // set Fade filter
        fadeIcon = (ImageView)findViewById(R.id.img_FilterGroup_icon5);
        fadeIcon.setImageBitmap(iconFade);
        ((TextView) findViewById(R.id.txt_name5)).setText(filterNames.get(fadeLabel));

        // set BW filter
        bwIcon = (ImageView)findViewById(R.id.img_FilterGroup_icon6);
        bwIcon.setImageBitmap(iconBW);
        ((TextView) findViewById(R.id.txt_name6)).setText(filterNames.get(bwLabel));

        // set Winter filter
        winterIcon = (ImageView)findViewById(R.id.img_FilterGroup_icon7);
        winterIcon.setImageBitmap(iconWinter);
        ((TextView) findViewById(R.id.txt_name7)).setText(filterNames.get(winterLabel));

        // set Movie filter
        movieIcon = (ImageView)findViewById(R.id.img_FilterGroup_icon8);
        movieIcon.setImageBitmap(iconMovie);
        ((TextView) findViewById(R.id.txt_name8)).setText(filterNames.get(movieLabel));

        // In onOpened the order is needed. collapseOtherGroups must see the previous selectedGroup
        // and itemCount, and currentGroupKey must be set before loadGroup uses it to find the list
        // view. selectedGroup is updated last.
        classicGroup = (ExpandableLayout) findViewById(R.id.filter_group_classic);
        classicGroup.setonExpandableLayoutListener(new ExpandableLayoutListener() {
            @Override
            public void onOpened() {
                collapseOtherGroups(groupIndexes.get(classicLabel));
                currentGroupKey = classicLabel;
                // Must match groupIndexes for Classic (0). This number selects which filters
                // FilterBarList builds.
                loadGroup(0);
                selectedGroup = groupIndexes.get(classicLabel);
            }

            @Override
            public void onClosed() {
                // Resetting the count means a later open of a higher group does not subtract this
                // closed group's width again.
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToGroup(groupIndexes.get(classicLabel));
            }

            @Override
            public void onRefresh() {
                resetAdapter();
            }
        });

        // Movie passes 7, the same as its groupIndexes value.
        movieGroup = (ExpandableLayout) findViewById(R.id.filter_group_movie);
        movieGroup.setonExpandableLayoutListener(new ExpandableLayoutListener() {
            @Override
            public void onOpened() {
                collapseOtherGroups(groupIndexes.get(movieLabel));
                currentGroupKey = movieLabel;
                loadGroup(7);
                selectedGroup = groupIndexes.get(movieLabel);

            }

            @Override
            public void onClosed() {
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToGroup(groupIndexes.get(movieLabel));
            }

            @Override
            public void onRefresh() {
                resetAdapter();
            }
        });

        winterGroup = (ExpandableLayout) findViewById(R.id.filter_group_winter);
        winterGroup.setonExpandableLayoutListener(new ExpandableLayoutListener() {
            @Override
            public void onOpened() {
                collapseOtherGroups(groupIndexes.get(winterLabel));
                currentGroupKey = winterLabel;
                loadGroup(6);
                selectedGroup = groupIndexes.get(winterLabel);
            }

            @Override
            public void onClosed() {
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToGroup(groupIndexes.get(winterLabel));
            }

            @Override
            public void onRefresh() {
                resetAdapter();
            }
        });

        vintageGroup = (ExpandableLayout) findViewById(R.id.filter_group_vintage);
        vintageGroup.setonExpandableLayoutListener(new ExpandableLayoutListener() {
            @Override
            public void onOpened() {
                collapseOtherGroups(groupIndexes.get(vintageLabel));
                currentGroupKey = vintageLabel;
                loadGroup(1);
                selectedGroup = groupIndexes.get(vintageLabel);
            }

            @Override
            public void onClosed() {
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToGroup(groupIndexes.get(vintageLabel));
            }

            @Override
            public void onRefresh() {
                resetAdapter();
            }
        });


        sweetGroup = (ExpandableLayout) findViewById(R.id.filter_group_sweet);
        sweetGroup.setonExpandableLayoutListener(new ExpandableLayoutListener() {
            @Override
            public void onOpened() {
                collapseOtherGroups(groupIndexes.get(sweetLabel));
                currentGroupKey = sweetLabel;
                loadGroup(2);
                selectedGroup = groupIndexes.get(sweetLabel);
            }

            @Override
            public void onClosed() {
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToGroup(groupIndexes.get(sweetLabel));
            }

            @Override
            public void onRefresh() {
                resetAdapter();
            }
        });

        lomoGroup = (ExpandableLayout) findViewById(R.id.filter_group_lomo);
        lomoGroup.setonExpandableLayoutListener(new ExpandableLayoutListener() {
            @Override
            public void onOpened() {
                collapseOtherGroups(groupIndexes.get(lomoLabel));
                currentGroupKey = lomoLabel;
                loadGroup(3);
                selectedGroup = groupIndexes.get(lomoLabel);
            }

            @Override
            public void onClosed() {
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToGroup(groupIndexes.get(lomoLabel));
            }

            @Override
            public void onRefresh() {
                resetAdapter();
            }
        });

        // The Fade group is bound to the layout view with the film id, and it loads group 4.
        fadeGroup = (ExpandableLayout) findViewById(R.id.filter_group_film);
        fadeGroup.setonExpandableLayoutListener(new ExpandableLayoutListener() {
            @Override
            public void onOpened() {
                collapseOtherGroups(groupIndexes.get(fadeLabel));
                currentGroupKey = fadeLabel;
                loadGroup(4);
                selectedGroup = groupIndexes.get(fadeLabel);
            }

            @Override
            public void onClosed() {
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToGroup(groupIndexes.get(fadeLabel));
            }

            @Override
            public void onRefresh() {
                resetAdapter();
            }
        });

        bwGroup = (ExpandableLayout) findViewById(R.id.filter_group_bw);
        bwGroup.setonExpandableLayoutListener(new ExpandableLayoutListener() {
            @Override
            public void onOpened() {
                collapseOtherGroups(groupIndexes.get(bwLabel));
                currentGroupKey = bwLabel;
                loadGroup(5);
                selectedGroup = groupIndexes.get(bwLabel);
            }

            @Override
            public void onClosed() {
                itemCount = 0;
            }

            @Override
            public void onScrollRequested() {
                scrollToGroup(groupIndexes.get(bwLabel));
            }

            @Override
            public void onRefresh() {
                resetAdapter();
            }
        });

        filterScrollView = (HorizontalScrollView) findViewById(R.id.hrzScrollView);

        likeButton = findViewById(R.id.btn_filter_like);
        // Toggles the like state of the filter at selectedPosition in the current list. It
        // rewrites the preference string, updates that item's like icon and sets the button's
        // selected state.
        likeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing until loadGroup has set filterList. selectedPosition indexes the
                // current group's list.
                if (filterList == null) {
                    return;
                }
                // If selectedPosition is past the end of the current list, this depends on how
                // FilterBarList handles an out-of-range index.
                FilterItem item = (FilterItem) filterList.getItem(selectedPosition);

                String filterName = item.getName();
                String filterType = item.getFilterType().toString();
                // If the icon name is null, string concatenation writes the text "null" into the
                // stored entry.
                String iconFileName = item.getIconFileName();
                // liked filters are stored as comma-separated name,type,icon entries
                String store = PrefsUtils.getValue(context, "FilterLike", "IsFilterLike");

                if (filterName != null && filterType != null) {
                    // When nothing is stored yet, the entry is written without a leading comma, so
                    // the string never starts with a separator.
                    if (store == null || "".equals(store)) {

                        PrefsUtils.setValue(context, "FilterLike",
                                "IsFilterLike", filterName + ","
                                        + filterType + "," + iconFileName);
                        item.setIsShowLikeIcon(true);
                        v.setSelected(true);
                        adapter.notifyDataSetChanged(); // refresh icon view

                    } else {
                        // A plain substring test. For example, "A,T,a.png" is found in
                        // "A,T,a.png,B,T,b.png", so clicking that filter removes its like.
                        if (store.contains(filterName + "," + filterType + "," + iconFileName)) {

                            // remove like for this filter
                            PrefsUtils.setValue(
                                    context,
                                    "FilterLike",
                                    "IsFilterLike",
                                    store.replace(filterName + "," + filterType
                                            + "," + iconFileName + ",", "")
                                            .replace(
                                                    "," + filterName + ","
                                                            + filterType + ","
                                                            + iconFileName, "")
                                            .replace(
                                                    filterName + "," + filterType
                                                            + "," + iconFileName,
                                                    ""));

                            item.setIsShowLikeIcon(false);
                            v.setSelected(false);
                            adapter.notifyDataSetChanged(); // refresh icon view

                        } else {
                            // add like for this filter
                            PrefsUtils
                                    .setValue(context, "FilterLike",
                                            "IsFilterLike",
                                            store + "," + filterName + ","
                                                    + filterType + ","
                                                    + iconFileName);

                            item.setIsShowLikeIcon(true);
                            v.setSelected(true);
                            adapter.notifyDataSetChanged(); // refresh icon view
                        }
                    }
                }
            }
        });
    }

    /**
     * Scrolls the head bar so the given group's head is at the left edge. It counts the visible
     * groups before that group and multiplies by itemWidth. For example, group 3 with all earlier
     * heads visible and itemWidth 120 px scrolls to 360. This assumes each head is exactly
     * itemWidth wide.
     */
    protected void scrollToGroup(int groupId) {
        int offsetIndex = 0;
        for (int i = 0; i < groupId; i++) {
            if (filterGroups[i].getVisibility() == View.VISIBLE) {
                offsetIndex++;
            }
        }
        scrollOffset = offsetIndex * itemWidth;
        filterScrollView.smoothScrollTo(scrollOffset, 0);
    }

    /**
     * Called from each group's onRefresh. It turns the adapter's icons on and redraws the current
     * list.
     */
    protected void resetAdapter() {
        this.adapter.setShowIcons(true);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Collapses every group except groupId. When the new group lies to the right of the previously
     * selected one, the bar is shifted left by the width of the previous list. For example, 10
     * items at 65 px gives -650 px. This is the width that list occupied before the new head.
     */
    protected void collapseOtherGroups(int groupId) {
        for (int i = 0; i < filterGroups.length; i++) {
            if (i != groupId) {
                filterGroups[i].collapse();
            }
        }
        // compensate for the items of the previously expanded group
        if (groupId > selectedGroup) {
            filterScrollView.scrollBy(-itemWidth * itemCount, 0);
        }

    }

    /**
     * Label of the group being opened. It is set in onOpened before loadGroup, which uses it as
     * the key into listViewIds.
     */
    String currentGroupKey = "";

    /**
     * Builds the FilterBarList for the group index together with the liked-filters string. It
     * sizes the group's list to hold every item, and installs a new adapter and click listener.
     * The listener captures group and store as they were at load time, so likes added later reach
     * onFilterSelected only after the group is loaded again.
     */
    private void loadGroup(final int group) {

        currentGroup = group;
        final String store = PrefsUtils.getValue(context,
                "FilterLike", "IsFilterLike");

        listView = (BMWBHorizontalListView) findViewById(listViewIds.get(currentGroupKey));
        filterList = new FilterBarList(getContext(), group, store);

        itemCount = filterList.getCount();
        // The list sits inside the horizontal scroll view, so its width is set to itemWidth times
        // the item count. For example, 12 items at 65 px gives 780 px.
        listView.getLayoutParams().width = itemWidth * itemCount;

        FilterItem[] fbl = new FilterItem[itemCount];
        for (int i = 0; i < itemCount; i++) {
            if (i < itemCount) {
                fbl[i] = (FilterItem) filterList.getItem(i);
            }
        }

        if (adapter != null) {
            // The previous group's adapter is cleared before it is dropped, so its items are not
            // left in it.
            adapter.clear();
        }

        // The colour argument is passed through unchanged to FilterBarAdapter.
        adapter = new FilterBarAdapter(context, fbl, 0xffffff);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedPosition is recorded even without a listener, so the like button still
                // works on that item.
                selectedPosition = position;
                FilterItem item = (FilterItem) filterList.getItem(position);

                if (listener != null) {
                    listener.onFilterSelected(item, position, group, store);
                    adapter.setSelectedPosition(position);
                    // The first item of group 0 hides the like button; any other item shows it.
                    if (currentGroup == 0 && position == 0)
                        likeButton.setVisibility(View.INVISIBLE);
                    else
                        likeButton.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Detaches the list's adapter, disposes the collage widget and deletes the scratch icon folder
     * again. It then recycles the bitmap from setFiterBitmap. The adapter and filterList fields
     * are left as they are.
     */
    public void release() {
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }

        if (collageWidget != null) {
            collageWidget.dispose();
        }
        collageWidget = null;

        clearSquareMakerIcons();

        if (filterBitmap != null && !filterBitmap.isRecycled()) {
            filterBitmap.recycle();
        }
        filterBitmap = null;
    }

    /**
     * Deletes the SquareMakerFilterIcon folder under external storage, including the folder
     * itself, not only its contents.
     */
    private void clearSquareMakerIcons() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/SquareMakerFilterIcon";
        clearDirectory(path);
    }

    /**
     * The result of mkdirs is ignored, so a folder that cannot be created causes no error here.
     */
    private void ensureCollageIconDir() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/CollageFilterIcon";
        // make sure directory exists
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * Converts the path to a File and hands it to deleteRecursively, which tolerates a path that
     * does not exist.
     */
    private void clearDirectory(String directory) {
        File dirFile = new File(directory);
        deleteRecursively(dirFile);
    }

    /**
     * Contents are removed before the directory itself, because a directory delete only succeeds
     * once it is empty. A path that is a plain file is left as it is, a directory that cannot be
     * listed is left alone, and delete results are ignored.
     */
    private void deleteRecursively(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();
        if (dir.isDirectory() && files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteRecursively(file);
                }
            }
            dir.delete();
        }
    }

    /**
     * Called on an item click with the clicked item, its position, the group index and the
     * liked-filters string captured when the group was loaded.
     */
    public interface OnFilterSelectedListener {
        public void onFilterSelected(ResourceItem item, int position, int group, String store);
    }
}
