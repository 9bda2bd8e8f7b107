/*
 * Turns each stored offline answer into a list row. The title comes from the answer's parsed form
 * data, and the identifier is used when that data has no title or cannot be read. The activity
 * owns the list and both listeners, and the adapter reads the list only at bind time, so any
 * change to it needs a RecyclerView notify call before the rows match again.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.OfflineFormsSyncActivity;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.List;

/**
 * Rows of the offline answers list: form title, status and last change. A tap on the row opens
 * the answer and a tap on the delete icon asks to delete it; both read the row index from the
 * view's tag.
 */
public class OfflineFormsAdapter extends RecyclerView.Adapter<OfflineFormsAdapter.FormViewHolder> {

    public final OfflineFormsSyncActivity activity;
    public final List<FormDinamicoEmbarcadoAnswersRealm> forms;
    public final View.OnClickListener openListener;
    public final View.OnClickListener deleteListener;
    /**
     * Optional color text for the delete icon. When null, the icon keeps its layout color;
     * otherwise Utils.parseColor converts it on every bind.
     */
    public final String color;

    public OfflineFormsAdapter(OfflineFormsSyncActivity activity, List<FormDinamicoEmbarcadoAnswersRealm> forms, View.OnClickListener openListener, View.OnClickListener deleteListener, String color) {
        this.activity = activity;
        this.forms = forms;
        this.openListener = openListener;
        this.deleteListener = deleteListener;
        this.color = color;
    }

    @Override
    public FormViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the root's layout parameters apply.
        return new FormViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_form, parent, false));
    }

    @Override
    public void onBindViewHolder(FormViewHolder holder, int position) {
        // Only reached for positions below getItemCount, which is zero when forms is null, so the
        // list is non-null here.
        FormDinamicoEmbarcadoAnswersRealm answer = forms.get(position);
        String title = answer.realmGet$identifier();
        // Any failure while reading the form data is printed and swallowed, including a null
        // result that makes form.getTitle throw. A broken answer still gets a row showing its
        // identifier.
        try {
            FormDinamicoDTO form = answer.getDTO().getResult();
            if (form.getTitle() != null) {
                title = form.getTitle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.title.setText(title);
        holder.status.setText(answer.realmGet$status());
        holder.date.setText(answer.realmGet$lastUpdate());
        if (color != null) {
            holder.deleteIcon.setTextColor(Utils.parseColor(color));
        }
        // Tags are rewritten on every bind because holders are recycled. Example: a holder first
        // bound at 0 and reused for row 5 now carries 5, which the listeners read back.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(openListener);
        holder.deleteIcon.setTag(position);
        holder.deleteIcon.setOnClickListener(deleteListener);
    }

    @Override
    public int getItemCount() {
        return forms == null ? 0 : forms.size();
    }

    /**
     * Looks up the four views once per holder, so binding makes no findViewById calls.
     */
    public static class FormViewHolder extends RecyclerView.ViewHolder {
        public final TextViewPlus title;
        public final TextViewPlus status;
        public final TextViewPlus date;
        public final TextViewPlus deleteIcon;

        public FormViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_offline_form_title);
            status = view.findViewById(R.id.tv_offline_form_status);
            date = view.findViewById(R.id.tv_offline_form_date);
            deleteIcon = view.findViewById(R.id.tv_offline_form_delete);
        }
    }
}
