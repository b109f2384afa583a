/*
 * Lists strings in EmojiconTextView rows and, when a row is tapped, sends that row's string to
 * MPKSimpleIME.activeService through commitTextDirect. Rows are inflated from sart_item only when
 * no recycled view is given; the ViewHolder kept in the tag holds the text view. The click
 * listener is set again on every bind, so a recycled row always commits the string at its current
 * position.
 */
package app.sticker.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import droid.photokeypad.myphotokeyboard.MPKSimpleIME;
import droid.photokeypad.myphotokeyboard.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;

public class EmojiListAdapter extends BaseAdapter {

    ArrayList<String> items = null;
    private LayoutInflater inflater;
    int selectedIndex = 0;

    public EmojiListAdapter(Context context, ArrayList<String> items, String foldername) {
        super();
        this.items = items;
        selectedIndex = 0;
        // The inflater is fetched once and used for every new row.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            vi = inflater.inflate(R.layout.sart_item, null);

            holder.messageText = (EmojiconTextView) vi.findViewById(R.id.textView1);
            // This is set only when a row is first inflated, and recycled rows keep the setting.
            holder.messageText.setUseSystemDefault(false);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.messageText.setText(items.get(position));

        // The listener captures the final position and reads items at tap time.
        // MPKSimpleIME.activeService must be a live MPKSimpleIME when the tap happens, or the cast
        // or call fails.
        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MPKSimpleIME) MPKSimpleIME.activeService).commitTextDirect(items.get(position));
            }
        });
        return vi;
    }

    class ViewHolder {
        EmojiconTextView messageText;
    }

}
