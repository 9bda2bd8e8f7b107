/*
 * Binds an in-memory list of string arrays to rows, showing only the first element of each. Every
 * row action is left to listeners passed in by the owner. The revision flag is fixed at
 * construction, so switching modes needs a new adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

/**
 * The answers of a repeating sub-form field, one row each with its first text: tapping a row opens
 * it and the delete icon (hidden in revision) asks to remove it. Both listeners get the row's
 * position as the view's tag.
 */
public class ScrollController extends RecyclerView.Adapter<ScrollController.RowHolder> {

    private final Context context;
    private final ArrayList<String[]> rows;
    private final View.OnClickListener openListener;
    private final View.OnClickListener deleteListener;
    private final boolean isRevision;

    public ScrollController(Context context, ArrayList<String[]> rows, View.OnClickListener openListener,
                            View.OnClickListener deleteListener, boolean isRevision) {
        this.context = context;
        // A null list becomes a private empty list, so getItemCount and binding never see null.
        // The caller holds no reference to that list and cannot add rows to it later.
        this.rows = rows != null ? rows : new ArrayList<String[]>();
        this.openListener = openListener;
        this.deleteListener = deleteListener;
        this.isRevision = isRevision;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's; attachToRoot is false because
        // RecyclerView attaches the row.
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.sub_form_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        String[] row = rows.get(position);
        // A null or empty array shows a blank row. Example: {"Pump", "3"} shows "Pump", and {}
        // shows nothing.
        holder.text.setText(row != null && row.length > 0 ? row[0] : "");
        // Positions are re-tagged on each bind because holders move between rows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(openListener);
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(deleteListener);
        // Set on every bind so a recycled holder never keeps a stale visibility.
        holder.delete.setVisibility(isRevision ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {

        public final TextView text;
        public final TextView delete;

        public RowHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_text);
            delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
