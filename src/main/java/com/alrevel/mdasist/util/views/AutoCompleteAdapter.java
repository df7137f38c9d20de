/*
 * Filters suggestions by substring on each item's toString against the typed text,
 * case-insensitively in the default locale. It always searches the array it was built with.
 */
package com.alrevel.mdasist.util.views;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Suggestions for an AutoCompleteTextView: every item whose text contains what was typed. */
public class AutoCompleteAdapter<T> extends ArrayAdapter<T> {

    private final T[] objects;

    public AutoCompleteAdapter(Context context, int layoutResId, T[] objects) {
        // The shown list is a mutable copy, because publishResults clears and refills it. objects
        // stays the untouched source, so a narrower query followed by a wider one still finds
        // everything.
        super(context, layoutResId, new ArrayList<T>(Arrays.asList(objects)));
        this.objects = objects;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes the empty query, which every item contains. Example:
                // Aspirin and Parol with the query ri gives [Aspirin].
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                List<T> found = new ArrayList<T>();
                for (T item : objects)
                    if (item.toString().toLowerCase(Locale.getDefault()).contains(query))
                        found.add(item);
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Notification is held so that clear and addAll do not each redraw; a single
                // notify follows the refill.
                setNotifyOnChange(false);
                clear();
                addAll((List<T>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
