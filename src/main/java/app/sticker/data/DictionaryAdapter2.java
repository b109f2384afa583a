/*
 * Shows FontEntry items as striped rows, each with a status icon and the entry's path as its
 * title. An entry marked enabled gets the available icon, and any other entry gets the download
 * icon. Rows are recycled through a holder kept in the view's tag.
 */
package app.sticker.data;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import droid.photokeypad.myphotokeyboard.R;

import java.util.ArrayList;

/**
 * Simple adapter for displaying a list of dictionaries.
 */
public class DictionaryAdapter2 extends BaseAdapter {

    Activity activity;
    /**
     * The empty list made here is replaced by the constructor's argument. After that, the adapter
     * reads the caller's list object directly, so changes the caller makes appear once the adapter
     * is told to refresh.
     */
    ArrayList<FontEntry> items = new ArrayList<>();


    public DictionaryAdapter2(Activity activity,
                              ArrayList<FontEntry> items) {

        this.activity = activity;
        this.items = items;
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

    /**
     * Caches the row layout, icon and title found in a newly inflated row.
     */
    private class DictionaryViewHolder {
        RelativeLayout row;
        ImageView icon;
        TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DictionaryViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.sdictionary_item, null);
            holder = new DictionaryViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.title = (TextView) convertView.findViewById(R.id.textView1);
            holder.row = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        } else {
            holder = (DictionaryViewHolder) convertView.getTag();
        }

        // getItem returns a plain Object, so the entry is cast back to FontEntry here.
        FontEntry entry = (FontEntry) getItem(position);
        // Even rows take the settings colour and odd rows are reset to transparent, so recycled
        // rows do not keep the old stripe.
        if(position%2==0)
            holder.row.setBackgroundColor(activity.getResources().getColor(R.color.setting_colors));
        else
            holder.row.setBackgroundColor(Color.TRANSPARENT);
        // Both branches set the icon, so a recycled row never keeps the previous entry's status.
        if (entry.enabled) {
            holder.icon.setBackgroundResource(R.drawable.ic_available);
        }
        else {
            holder.icon.setBackgroundResource(R.drawable.ic_download);
        }
        holder.title.setText(entry.path);
        return convertView;
    }

}
