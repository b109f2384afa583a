/*
 * Rows are recycled through a holder stored in each row's tag. Each getView call recomputes the
 * marking from selectedItem and showAll before asking the loader for the image. The two setters
 * change that state and call notifyDataSetChanged so visible rows redraw, and picking a single
 * item turns showAll off.
 */
package app.evdalix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import droid.photokeypad.myphotokeyboard.R;

import java.util.ArrayList;

/**
 * Shows items loaded by ThemePackImageLoader from folderName and marks the selected one, or every item
 * when showAll is set.
 */
public class SubThemeAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> items;
    private LayoutInflater inflater = null;

    String selectedItem;

    boolean showAll;

    ThemePackImageLoader loader;

    /**
     * folderName goes only to the loader. The list is kept by reference, so later changes to it
     * appear after notifyDataSetChanged.
     */
    public SubThemeAdapter(Activity activity, ArrayList<String> items, String selectedItem,
                           boolean showAll, String folderName) {

        this.activity = activity;
        Resources resources = activity.getResources();
        float height = resources.getDimension(R.dimen.subtheme_height);
        this.items = items;
        loader = new ThemePackImageLoader(activity, folderName);
        this.selectedItem = selectedItem;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PackageManager packageManager = activity.getPackageManager();
        this.showAll = showAll;

    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
        // Choosing one item ends show-all mode, so only that item stays marked.
        showAll = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the item's string, which getView passes to the loader.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class SubThemeViewHolder {

        ImageView image;
        View mask;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowview = convertView;
        SubThemeViewHolder holder;

        if (rowview == null) {
            rowview = inflater.inflate(R.layout.sub_theme_raw_item, null);
            holder = new SubThemeViewHolder();
            // initialize views here
            holder.image = (ImageView) rowview.findViewById(R.id.imageView1);
            holder.mask = rowview.findViewById(R.id.rl_black_mask);
            rowview.setTag(holder);
        } else
            holder = (SubThemeViewHolder) rowview.getTag();

        String item = (String) getItem(position);

        // selectedItem must be non-null unless showAll is on, because equals is called on it. When
        // showAll is on, the short-circuit skips reading it.
        if (showAll || selectedItem.equals(item)) {
            ImageView checkbox = rowview.findViewById(R.id.iv_checkbox);
            checkbox.setVisibility(View.VISIBLE);
            holder.mask.setVisibility(View.VISIBLE);
        } else {
            ImageView checkbox = rowview.findViewById(R.id.iv_checkbox);
            checkbox.setVisibility(View.GONE);
            holder.mask.setVisibility(View.GONE);
        }

        // The image is requested on every bind, including for recycled rows, so it follows the
        // current position.
        loader.displayImage(item, holder.image);

        // Logs each bound row under the tag main.
        Log.d("main", "Convertview: " + rowview);

        return rowview;
    }

}
