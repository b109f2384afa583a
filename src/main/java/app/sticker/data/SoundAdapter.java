/*
 * Shows one cell per sound id, with a check icon visible only on the cell whose position equals
 * AppConfig.selectedSound. The ids only set the number of cells; nothing in a cell depends on
 * their values. getItem returns "none" for every position.
 */
package app.sticker.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.R;

public class SoundAdapter extends BaseAdapter {
    int[] soundIds;
    private LayoutInflater inflater;

    public SoundAdapter(Context context, int[] soundIds) {
        this.soundIds = soundIds;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItem(int position) {

        return "none";
    }

    @Override
    public int getCount() {
        return soundIds.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the check icon and frame found when the cell is inflated. The layouts field is stored
     * but not read in this class.
     */
    static class SoundViewHolder {
        protected ImageView selectedIcon;
        protected FrameLayout layouts;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SoundViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sound_item, null);
            holder = new SoundViewHolder();

            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.ivSelected);
            holder.layouts = (FrameLayout) convertView.findViewById(R.id.layouts);
            convertView.setTag(holder);
        } else
            holder = (SoundViewHolder) convertView.getTag();


        // Visibility is set in both branches, so a recycled cell does not keep the check mark of
        // the cell it showed before. GONE also removes the icon's space from the layout.
        if(AppConfig.selectedSound==position)
            holder.selectedIcon.setVisibility(View.VISIBLE);
        else
            holder.selectedIcon.setVisibility(View.GONE);

        return convertView;
    }
}
