/*
 * A CursorAdapter that starts with no cursor and gets its rows through CursorFilter, which calls
 * getSuggestions. getSuggestions turns a SearchableInfo's suggestion settings into a content URI
 * and queries that URI through the content resolver.
 */
package widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Filter;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;

import app.cursor.CursorFilter;

/**
 * The suggestions adapter of a SearchView, with the members that CursorFilter calls (appcompat keeps
 * its own SuggestionsAdapter package-private). Subclasses make and bind the rows.
 */
public abstract class SuggestionsAdapter extends CursorAdapter implements CursorFilter.FilterClient {
    public final SearchView searchView;
    public final SearchableInfo searchable;

    public SuggestionsAdapter(Context context, SearchView searchView, SearchableInfo searchable) {
        // No cursor at the start, and flags 0, so no content observer is registered.
        super(context, null, 0);
        this.searchView = searchView;
        this.searchable = searchable;
    }

    @Override
    public Filter getFilter() {
        // A new filter on every call, each one holding this adapter as its client.
        return new CursorFilter(this);
    }

    // Queries the searchable's suggestion provider for query, the way SearchManager builds the URI.
    public Cursor getSuggestions(SearchableInfo searchable, String query) {
        // No suggestion authority means no provider to ask, so the result is null rather than an
        // empty cursor.
        if (searchable == null || searchable.getSuggestAuthority() == null) {
            return null;
        }
        Uri.Builder uriBuilder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(searchable.getSuggestAuthority()).query("").fragment("");
        String contentPath = searchable.getSuggestPath();
        if (contentPath != null) {
            uriBuilder.appendEncodedPath(contentPath);
        }
        uriBuilder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selArgs = null;
        // With a selection, the query goes in as its only argument. Without one, it becomes the
        // last path segment, encoded by appendPath.
        if (selection != null) {
            selArgs = new String[] { query };
        } else {
            uriBuilder.appendPath(query);
        }
        // mContext is CursorAdapter's field, set by the super constructor.
        return mContext.getContentResolver().query(uriBuilder.build(), null, selection, selArgs, null);
    }
}
