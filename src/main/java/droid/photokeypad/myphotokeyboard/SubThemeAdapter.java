/*
 * Adapts a list of StringPair theme rows. getView inflates a row, or reuses a recycled one through
 * its ViewHolder tag, shows the checkbox and dark mask on selected rows, and loads the image and
 * optional background with Picasso. A row counts as selected when selectAll is set or its first
 * equals selectedName. setSelectedName clears selectAll, so choosing one theme deselects the rest.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.sticker.data.StringPair;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Theme rows. first is the image source and is matched against selectedName; second is the
 * background, a file path (the user's photo) or an asset URL.
 */
public class SubThemeAdapter extends BaseAdapter {


    boolean showBackground;
    private Activity activity;
    private LayoutInflater inflater=null;
    private ArrayList<StringPair> items;
    String selectedName;
    boolean selectAll;

    public SubThemeAdapter(Activity activity, ArrayList<StringPair> items, String selectedName,boolean selectAll, boolean showBackground) {
        this.activity = activity;
        this.showBackground = showBackground;
        activity.getResources().getDimension(R.dimen.subtheme_height);
        this.items=items;
        this.selectedName=selectedName;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity.getPackageManager();
        this.selectAll=selectAll;
    }

    public void setSelectAll(boolean selectedAll){
        this.selectAll=selectedAll;
        this.notifyDataSetChanged();
    }

    public void setSelectedName(String selectedName){
        this.selectedName=selectedName;
        this.selectAll=false;
        this.notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final StringPair item=(StringPair)getItem(position);
        final View view;
        final ViewHolder holder;


        if (convertView == null) {
            // The holder is stored as the tag at the end of getView, which is what lets a recycled
            // row reach it in the branch below.
            view = inflater.inflate(R.layout.sub_theme_raw_item, null);
            holder = new ViewHolder();
            holder.image = view.findViewById(R.id.imageView1);
            holder.background = view.findViewById(R.id.imageViewBack);
            holder.mask = view.findViewById(R.id.rl_black_mask);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // With hideCheckbox set, the checkbox and mask are not touched, so they keep whatever the
        // layout or a recycled row left.
        if(!Settings2.hideCheckbox) {
            if (this.selectAll || item.first.equals(this.selectedName)) {
                // The checkbox is not cached in the holder and is looked up on each bind.
                view.findViewById(R.id.iv_checkbox).setVisibility(View.VISIBLE);
                holder.mask.setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.iv_checkbox).setVisibility(View.GONE);
                holder.mask.setVisibility(View.GONE);
            }
        }

        Picasso.with(activity).load(item.getFirst()).fit().into(holder.image);


        // A second value without the "file:" prefix is loaded as a File path, for example
        // "/data/bg.jpg". One with the prefix is passed to Picasso as a URI string.
        if(showBackground) {
            (!item.getSecond().startsWith("file:") ? Picasso.with(activity).load(new File(item.getSecond())) : Picasso.with(activity).load(item.getSecond())).fit().into(holder.background);
        }
        view.setTag(holder);
        return view;
    }

    public static class ViewHolder{
        ImageView image;
        ImageView background;
        View mask;
    }

}
