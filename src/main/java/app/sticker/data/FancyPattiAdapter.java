/*
 * Lists preview strings for fancy text styles and sends a tapped row's position to
 * MPKSimpleIME.activeService.selectFancyFont. Each bind reads shared static state:
 * Settings2.selectedFancyIndex picks the highlighted row, and the size of FontStyles.styleNameList
 * marks the final row. That state must be set before the list draws, and the list must be redrawn
 * after it changes. Text color and size are applied only when a row is inflated, so later changes
 * to Settings2.textSize reach only newly inflated rows.
 */
package app.sticker.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import droid.photokeypad.myphotokeyboard.FontStyles;
import droid.photokeypad.myphotokeyboard.MPKSimpleIME;
import droid.photokeypad.myphotokeyboard.R;
import droid.photokeypad.myphotokeyboard.Settings2;

import java.util.ArrayList;

public class FancyPattiAdapter extends BaseAdapter {

    ArrayList<String> items = null;
    private LayoutInflater inflater;

    public FancyPattiAdapter(Context context, ArrayList<String> items, int numCharacters) {
        super();
        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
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

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        // A new row gets a holder here; both new and recycled rows then read it back from the tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.sfancyfont_item, null);


            ViewHolder holder = new ViewHolder();

            holder.hintText = (TextView) vi.findViewById(R.id.hint_item);
            holder.itemLayout = (RelativeLayout) vi.findViewById(R.id.items_lay);

            holder.hintText.setTextColor(Color.BLACK);
            holder.hintText.setTextSize(Settings2.textSize);
            vi.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) vi.getTag();

        // Both branches set a background, so a recycled row loses any old highlight.
        if (position == Settings2.selectedFancyIndex) {
            holder.itemLayout.setBackgroundResource(R.drawable.fancy_selected);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.fancy_unselected);
        }

        // The last entry is the download item
        if (position == FontStyles.styleNameList.size() - 1) {
            // This overrides the selection background for the final style. The check uses
            // FontStyles.styleNameList, not items, so the two lists must be the same length: with
            // 20 styles, position 19 gets this background.
            holder.itemLayout.setBackgroundResource(R.drawable.fancydownloadpatti);
        }

        holder.hintText.setText(items.get(position));

        // The listener is replaced on every bind, so a recycled row sends its current position.
        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MPKSimpleIME) MPKSimpleIME.activeService).selectFancyFont(position);
            }

        });
        // The row's own background is cleared; the visible background comes from itemLayout inside
        // it.
        vi.setBackgroundColor(Color.TRANSPARENT);
        return vi;
    }

    static class ViewHolder {
        protected TextView hintText;
        protected RelativeLayout itemLayout;
    }
}
