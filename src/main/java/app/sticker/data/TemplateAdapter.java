/*
 * Lists text templates and narrows them to the ones that start with a typed prefix, ignoring case.
 * The filter reads originalItems and swaps in a new filteredItems list, so the full list remains
 * available for later queries; getCount, getItem and getView all read the filtered list. Tapping a
 * row commits that row's text through the input service, and a filter that matches nothing asks
 * the service to show its result panel.
 */
package app.sticker.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.MPKSimpleIME;
import droid.photokeypad.myphotokeyboard.R;

import java.util.ArrayList;
import java.util.Locale;

public class TemplateAdapter extends BaseAdapter implements Filterable {

    ArrayList<String> originalItems = new ArrayList<String>();
    private ArrayList<String> filteredItems = new ArrayList<String>();
    private LayoutInflater inflater;
    public TemplateFilter filter;

    /**
     * Both lists start out as the same caller's list, so every item is shown until the first
     * filter runs.
     */
    public TemplateAdapter(Context context, ArrayList<String> list) {

        this.originalItems = list;
        this.filteredItems = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filter = new TemplateFilter();
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public String getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    class TemplateViewHolder {
        TextView textView;
        LinearLayout itemLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TemplateViewHolder holder = null;
        if (convertView == null) {
            holder = new TemplateViewHolder();
            convertView = inflater.inflate(R.layout.stemplate_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.textView1);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.llItem);
            convertView.setTag(holder);
        } else {
            holder = (TemplateViewHolder) convertView.getTag();
        }
        holder.textView.setText(filteredItems.get(position));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getItem is evaluated at click time against the current filtered list, so if a
                // filter has changed the list since this bind, the position indexes the new list.
                MPKSimpleIME.commitSuggestion(getItem(position));
            }
        });
        return convertView;
    }

    private class TemplateFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // prefix must be non-null. Locale.US keeps case folding independent of the device
            // locale, for example the Turkish dotless i.
            String filterString = prefix.toString().toLowerCase(Locale.US);
            // Removes only one leading space, so " Hel" becomes "hel" while "  hel" becomes "
            // hel".
            if (filterString.startsWith(" ")) {
                filterString = filterString.substring(1, filterString.length());
            }
            // The cleaned query is stored app-wide before matching, even when nothing matches.
            AppConfig.searchQuery = filterString;
            ArrayList<String> list = originalItems;
            int count = list.size();
            final ArrayList<String> nlist = new ArrayList<String>(count);
            String filterableString;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // Matching is prefix-only: "he" keeps "Hello there" and "help" but not "the", and
                // an empty query keeps every item.
                if (filterableString.toLowerCase(Locale.US).startsWith(filterString)) {
                    nlist.add(filterableString);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The Filter class calls this on the UI thread after performFiltering runs in the
            // background, so the list is swapped on the thread that draws it.
            filteredItems = (ArrayList<String>) results.values;
            // currentInputService must be a non-null MPKSimpleIME when nothing matches.
            if (filteredItems.size() == 0) {
                ((MPKSimpleIME) MPKSimpleIME.currentInputService).showResultPanel();
            }
            // Without this call the list view would keep showing the old rows and count.
            notifyDataSetChanged();
        }
    }
}
