/*
 * Filters search suggestions for the owning adapter. Android's Filter runs performFiltering on a
 * worker thread and publishResults on the UI thread. performFiltering turns the constraint into a
 * string, empty for null, and asks the adapter for a suggestions cursor only while its search view
 * and window are visible. It wraps that cursor and its count in FilterResults, and publishResults
 * swaps the cursor into the adapter. Every method casts owner to SuggestionsAdapter, and
 * publishResults also casts it to CursorAdapter, so any other FilterClient fails with a
 * ClassCastException.
 */
package app.cursor;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import androidx.cursoradapter.widget.CursorAdapter;

import widget.SuggestionsAdapter;

public final class CursorFilter extends Filter
{
    /**
     * Has no members; it only gives owner a type, and each method casts owner to
     * SuggestionsAdapter.
     */
    public static interface FilterClient {
    }

    public FilterClient owner;

    public CursorFilter(FilterClient owner) {
        this.owner = owner;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue)
    {
        final FilterClient client = this.owner;
        final Cursor c = (Cursor) resultValue;
        return ((SuggestionsAdapter)client).convertToString(c);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint)
    {
        final FilterClient client = this.owner;
        String s = null;
        if( constraint != null )
        {
            s = constraint.toString();
        }
        else
        {
            s = "";
        }
        Cursor cursor = null;

        SuggestionsAdapter _this = (SuggestionsAdapter)client;
        // only query while the search view is shown
        if( _this.searchView.getVisibility() != View.VISIBLE || _this.searchView.getWindowVisibility() != View.VISIBLE )
            ;
        else
        {
            try
            {
                cursor = ((SuggestionsAdapter)client).getSuggestions(((SuggestionsAdapter)client).searchable, s);
                if( cursor != null )
                {
                    // The count is computed inside the try so that a RuntimeException raised while
                    // computing it is caught below; the result itself is not used here.
                    cursor.getCount();
                }
            }
            catch (RuntimeException localRuntimeException)
            {
                // A failing query counts as no suggestions rather than an error.
                cursor = null;
            }
        }

        Filter.FilterResults localFilterResults = new Filter.FilterResults();
        if( cursor != null )
        {
            localFilterResults.count = cursor.getCount();
            localFilterResults.values = cursor;
            return localFilterResults;
        }

        // Hidden view, failed query and null cursor all end here with count 0 and null values.
        localFilterResults.count = 0;
        localFilterResults.values = null;
        return localFilterResults;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results)
    {
        final FilterClient client = this.owner;
        Cursor cursor = ((CursorAdapter)client).getCursor();
        // Null values leave the current cursor in place, so a hidden view or a failed query keeps
        // the suggestions already shown; a cursor that is already the adapter's is not set again.
        if( results.values != null && results.values != cursor )
        {
            ((SuggestionsAdapter)client).changeCursor((Cursor) results.values);
        }
    }
}
