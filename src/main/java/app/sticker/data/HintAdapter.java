/*
 * Shows suggestion strings in text cells that can display emoji, one cell per hint. Text colour
 * and size are read from AppConfig only when a cell is first inflated. Margins, text and
 * background are reset on every bind. Rows are recycled through a holder kept in the view's tag.
 */
package app.sticker.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import droid.photokeypad.adapter.MPKEmojiTextView;
import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.R;

import java.util.ArrayList;

public class HintAdapter extends BaseAdapter {


    ArrayList<String> hints;
    private LayoutInflater inflater;

    /**
     * Only the hint list and an inflater made from the context are kept. mArea and listSize are
     * neither stored nor read.
     */
    public HintAdapter(Context context, ArrayList<String> hints, int mArea, int listSize) {
        this.hints = hints;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItem(int position) {

        return hints.get(position);
    }

    @Override
    public int getCount() {
        return hints.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class HintViewHolder {
        protected MPKEmojiTextView hintText;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HintViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shint_item, null);
            holder = new HintViewHolder();
            holder.hintText = (MPKEmojiTextView) convertView.findViewById(R.id.hint_item);

            // Colour and size are applied only when a cell is created. A later change to
            // AppConfig.hintColorCode or suggestionTextSize reaches only newly inflated cells;
            // reused cells keep the old values.
            holder.hintText.setTextColor(AppConfig.hintColorCode);
            holder.hintText.setTextSize(AppConfig.suggestionTextSize);

            convertView.setTag(holder);
        } else
            holder = (HintViewHolder) convertView.getTag();

        // New layout params are built on every bind. Width wraps the text, height fills the
        // parent, and there are 18-pixel margins on the left and right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(18, 0, 18, 0);
        holder.hintText.setLayoutParams(layoutParams);
        holder.hintText.setText(hints.get(position));
        // A transparent background clears any background left on a recycled cell.
        convertView.setBackgroundColor(Color.TRANSPARENT);
        return convertView;
    }
}
