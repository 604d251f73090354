/*
 * Supplies an autocomplete view with place suggestions from JsonPlace.autocomplete instead of the
 * base ArrayAdapter's own items. The Filter runs performFiltering on a background worker thread,
 * so the lookup stays off the UI thread. publishResults then runs on the UI thread, replaces
 * resultList and notifies the view, and getCount and getItem read only that list.
 */
package com.bravator.dailywalktracker;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
    private ArrayList<String> resultList;
 
    public PlacesAutoCompleteAdapter(Context context, int textViewResourceId)
    {
        super(context, textViewResourceId);
    }
 
    @Override
    public int getCount() {
        // Both methods read resultList, which is only set once a filter pass with non-null text has
        // been published.
        return resultList.size();
    }
 
    @Override
    public String getItem(int index) {
        return resultList.get(index);
    }
 
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint returns empty results, with values null and count 0.
                if (constraint != null) {
                    // Retrieve the autocomplete results; resultList is replaced only in publishResults.
                    ArrayList<String> places = JsonPlace.autocomplete(constraint.toString());
 
                    // Assign the data to the FilterResults
                    filterResults.values = places;
                    filterResults.count = places.size();
                }
                return filterResults;
            }
 
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // When values is null, the previous list stays in place.
                if (results != null && results.values != null) {
                    resultList = (ArrayList<String>) results.values;
                }
                // With zero results the data set is marked invalid, so the view stops showing the
                // old suggestions.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }
}
