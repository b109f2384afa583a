/*
 * Fills a grid with one button per string in the list. Each button's background is a fixed
 * drawable chosen by its position, and a click asks the running input service to show the tab with
 * the same index. Cells are recycled through a view holder kept in each view's tag, so the button
 * lookup runs only once per inflated cell. The strings decide how many cells there are, but they
 * are never drawn.
 */
package app.sticker.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import droid.photokeypad.myphotokeyboard.MPKSimpleIME;
import droid.photokeypad.myphotokeyboard.R;

import java.util.ArrayList;

public class ButtonGridAdapter extends BaseAdapter {
    Context context = null;
    ArrayList<String> items = null;

    private LayoutInflater inflater;

    public ButtonGridAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItem(int position) {

        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the button found in a newly inflated cell so that a recycled cell can skip
     * findViewById.
     */
    static class ButtonViewHolder {
        protected Button button;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ButtonViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scutom_grid_item, null);
            holder = new ButtonViewHolder();
            holder.button = (Button) convertView.findViewById(R.id.GridItemButton);
            convertView.setTag(holder);
        } else
            holder = (ButtonViewHolder) convertView.getTag();


        // Only positions 0 to 4 get a drawable here. A sixth or later item keeps whatever
        // background the reused view or the layout already had.
        switch (position) {
            case 0:
                holder.button.setBackgroundResource(R.drawable.lay1);
                break;
            case 1:
                holder.button.setBackgroundResource(R.drawable.lay2);
                break;
            case 2:
                holder.button.setBackgroundResource(R.drawable.lay3);
                break;
            case 3:
                holder.button.setBackgroundResource(R.drawable.lay4);
                break;
            case 4:
                holder.button.setBackgroundResource(R.drawable.lay5);
                break;
        }
        // The listener is attached again on every bind, so a recycled button opens the tab for its
        // current position and not the one it was first built for. The static service is cast to
        // MPKSimpleIME, so that service has to be running for a click to work.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MPKSimpleIME)MPKSimpleIME.activeService).showTab(position);
            }
        });

        return convertView;
    }


}
