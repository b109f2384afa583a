/*
 * Lists font names for one source, chosen by the fontSource string "free", "system" or "online",
 * and draws each name in its own typeface. The checkbox is ticked on the one row whose global
 * index equals Settings2.fontIndex. Tapping a row or its checkbox saves that global index as the
 * "CurrFontStyle" preference and in Settings2.fontIndex, then calls notifyDataSetChanged so every
 * checkbox is redrawn. An online entry not yet downloaded instead calls
 * MPKFontSetActivity.instance.downloadFont. System and online rows read tabIndex and pageIndex
 * from MPKFontSetActivity.instance, which must exist while these rows bind or are tapped. Any
 * other fontSource value shows plain rows and ignores taps.
 */
package app.sticker.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import droid.photokeypad.myphotokeyboard.MPKFontSetActivity;
import droid.photokeypad.myphotokeyboard.R;
import droid.photokeypad.myphotokeyboard.Settings2;

import java.util.ArrayList;

public class FontListAdapter extends BaseAdapter {

    Context context = null;

    ArrayList<String> fontNames;
    private LayoutInflater inflater;
    String fontSource;

    Typeface currentTypeface;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public FontListAdapter(Context context, ArrayList<String> fontNames, String fontSource) {
        super();
        this.context = context;
        this.fontNames = fontNames;
        this.fontSource = fontSource;

        // Preferences and one shared editor are opened once; the listeners below write through
        // this editor and commit synchronously.
        prefs = context.getSharedPreferences(
                Settings2.prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItem(int position) {
        return fontNames.get(position);
    }

    @Override
    public int getCount() {
        return fontNames.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        // Child views are looked up only when a row is inflated; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {

            vi = inflater.inflate(R.layout.sfont_item, null);


            ViewHolder holder = new ViewHolder();

            holder.titleText = (TextView) vi.findViewById(R.id.textlang);
            holder.container = (RelativeLayout) vi.findViewById(R.id.rlLang);
            holder.selectionBox = (CheckBox) vi.findViewById(R.id.langselection);
            holder.iconView = (ImageView) vi.findViewById(R.id.imageView1);

            vi.setTag(holder);
        }


        ViewHolder holder = (ViewHolder) vi.getTag();

        // A Typeface is built on every bind, recycled rows included. Free fonts map position
        // directly into Settings2.fontPaths, so that list must line up with this one; position 0
        // uses the default typeface.
        if (fontSource.equals("free")) {
            if (position == 0) {
                holder.titleText.setTypeface(Typeface.DEFAULT);
            } else {
                currentTypeface = (Typeface.createFromAsset(context.getAssets(), Settings2.fontPaths.get(position)));
                holder.titleText.setTypeface(currentTypeface);
            }
        } else if (fontSource.equals("system")) {
            // System fonts sit after an offset in fontPaths: with tabIndex 5, position 2 loads
            // fontPaths entry 7.
            currentTypeface = (Typeface.createFromFile(Settings2.fontPaths.get(MPKFontSetActivity.instance.tabIndex + position)));
            holder.titleText.setTypeface(currentTypeface);
        } else if (fontSource.equals("online")) {
            // Entries marked ":online" are not downloaded yet
            if (fontNames.get(position).contains(":online")) {
                holder.titleText.setTypeface(Typeface.DEFAULT);
            } else {
                if (fontNames.get(position).contains("http")) {
                    currentTypeface = (Typeface.createFromFile(Settings2.filesDirPath + "/fontFiles/" + (fontNames.get(position).substring(fontNames.get(position).lastIndexOf("/") + 1, fontNames.get(position).length()))));
                } else {
                    currentTypeface = (Typeface.createFromFile(Settings2.filesDirPath + "/fontFiles/" + fontNames.get(position)));
                }
                holder.titleText.setTypeface(currentTypeface);
            }
        }

        // Settings2.fontIndex is one index shared by all sources. Free uses position,
        // system uses position + tabIndex, and online uses position + tabIndex + pageIndex. These
        // sums must match the ones written by the click listeners. For example, position 3,
        // tabIndex 5 and pageIndex 10 give 18.
        if (fontSource.equals("free")) {

            // Free and system rows always show a checkbox and hide the download icon.
            holder.iconView.setVisibility(View.GONE);
            holder.selectionBox.setVisibility(View.VISIBLE);
            holder.titleText.setText(fontNames.get(position));

            if (Settings2.fontIndex != position) {
                holder.selectionBox.setChecked(false);
            } else {
                holder.selectionBox.setChecked(true);
            }

        } else if (fontSource.equals("system")) {
            holder.iconView.setVisibility(View.GONE);
            holder.selectionBox.setVisibility(View.VISIBLE);
            holder.titleText.setText(fontNames.get(position));

            if (Settings2.fontIndex != position + MPKFontSetActivity.instance.tabIndex) {
                holder.selectionBox.setChecked(false);
            } else {
                holder.selectionBox.setChecked(true);
            }

        } else if (fontSource.equals("online")) {
            if (fontNames.get(position).contains(":online")) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.selectionBox.setVisibility(View.GONE);
                holder.titleText.setText(fontNames.get(position).substring(fontNames.get(position).lastIndexOf("/") + 1, fontNames.get(position).lastIndexOf(".")));
            } else {
                holder.iconView.setVisibility(View.GONE);
                holder.selectionBox.setVisibility(View.VISIBLE);
                if (fontNames.get(position).contains("http")) {
                    holder.titleText.setText(fontNames.get(position).substring(fontNames.get(position).lastIndexOf("/") + 1, fontNames.get(position).lastIndexOf(".")));
                } else {
                    // A local name must contain a "."; "Bold.ttf" shows "Bold".
                    holder.titleText.setText(fontNames.get(position).substring(0, fontNames.get(position).lastIndexOf(".")));
                }
                if (Settings2.fontIndex != position + MPKFontSetActivity.instance.tabIndex + MPKFontSetActivity.instance.pageIndex) {
                    holder.selectionBox.setChecked(false);
                } else {
                    holder.selectionBox.setChecked(true);
                }
            }
        }

        // Both branches set a color, because a recycled row may still carry the other stripe.
        if (position % 2 == 0) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.setting_colors));
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }
        // Android toggles the checkbox before onClick runs. notifyDataSetChanged then sets every
        // box again from Settings2.fontIndex, so tapping the box that is already ticked leaves it
        // ticked.
        holder.selectionBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (fontSource.equals("free")) {
                    Settings2.currentTab = 0;
                    // Each source writes the same sum to the preference and to
                    // Settings2.fontIndex, and also sets Settings2.currentTab to 0.
                    prefsEditor.putInt("CurrFontStyle", position);
                    prefsEditor.commit();
                    Settings2.fontIndex = position;

                } else if (fontSource.equals("system")) {
                    Settings2.currentTab = 0;
                    prefsEditor.putInt("CurrFontStyle", position + MPKFontSetActivity.instance.tabIndex);
                    prefsEditor.commit();
                    Settings2.fontIndex = position + MPKFontSetActivity.instance.tabIndex;
                } else if (fontSource.equals("online")) {
                    if (fontNames.get(position).contains(":online")) {
                        // Starting a download returns before notifyDataSetChanged and leaves the
                        // saved selection unchanged.
                        MPKFontSetActivity.instance.downloadFont(position);
                        return;
                    } else {
                        Settings2.currentTab = 0;
                        prefsEditor.putInt("CurrFontStyle", position + MPKFontSetActivity.instance.tabIndex + MPKFontSetActivity.instance.pageIndex);
                        prefsEditor.commit();
                        Settings2.fontIndex = position + MPKFontSetActivity.instance.tabIndex + MPKFontSetActivity.instance.pageIndex;
                    }
                } else {
                    // An unknown source changes nothing and skips the redraw.
                    return;
                }
                notifyDataSetChanged();
            }
        });

        // A row tap selects the same way as the checkbox. When the "doRate" preference is true, it
        // first stores 2 under "rateCount" through a separate editor.
        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (prefs.getBoolean("doRate", false)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("rateCount", 2);
                    editor.commit();
                }
                if (fontSource.equals("free")) {
                    Settings2.currentTab = 0;
                    prefsEditor.putInt("CurrFontStyle", position);
                    prefsEditor.commit();
                    Settings2.fontIndex = position;
                } else if (fontSource.equals("system")) {
                    Settings2.currentTab = 0;
                    prefsEditor.putInt("CurrFontStyle", position + MPKFontSetActivity.instance.tabIndex);
                    prefsEditor.commit();
                    Settings2.fontIndex = position + MPKFontSetActivity.instance.tabIndex;
                } else if (fontSource.equals("online")) {
                    if (fontNames.get(position).contains(":online")) {
                        MPKFontSetActivity.instance.downloadFont(position);
                        return;
                    } else {
                        Settings2.currentTab = 0;
                        prefsEditor.putInt("CurrFontStyle", position + MPKFontSetActivity.instance.tabIndex + MPKFontSetActivity.instance.pageIndex);
                        prefsEditor.commit();
                        Settings2.fontIndex = position + MPKFontSetActivity.instance.tabIndex + MPKFontSetActivity.instance.pageIndex;
                    }
                } else {
                    return;
                }
                notifyDataSetChanged();
            }
        });

        return vi;
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        protected TextView titleText;
        ImageView iconView;
        protected CheckBox selectionBox;
        RelativeLayout container;
    }
}
