/*
 * Builds one row list from a list of sections when the adapter is constructed. Null sections, null
 * item lists and null items are skipped, and later changes to the sections are not seen. Binding
 * takes each row's text, colour and click from its Item; companyInfo only supplies the fallback
 * colour.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Item;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items of a page's sections, one row each, in section order. A row shows the item's
 * first detail (or its value) in the item's colour, else the company's; a tap runs its default
 * action, else its first one.
 */
public final class SectionListAdapter extends RecyclerView.Adapter<SectionListAdapter.SectionItemHolder> {
    public List<Item> items = new ArrayList<>();
    public CompanyInfo companyInfo;
    public String template;

    public static final class SectionItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SectionItemHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.field_title);
        }
    }

    /**
     * sections itself must not be null. For example, sections [A with 2 items, null, B with 1
     * item] give 3 rows, with A's items first.
     */
    public SectionListAdapter(List<Section> sections, CompanyInfo companyInfo, String template) {
        this.companyInfo = companyInfo;
        this.template = template;
        for (Section section : sections) {
            if (section != null && section.getSections() != null) {
                for (Item item : section.getSections()) {
                    if (item != null) items.add(item);
                }
            }
        }
    }

    @Override
    public SectionItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false));
    }

    @Override
    public void onBindViewHolder(SectionItemHolder holder, int position) {
        final Item item = items.get(position);
        String text = item.getValue();
        // The first detail's value replaces the item's value even when it is null, and then the
        // row is blank.
        if (item.getDetails() != null && !item.getDetails().isEmpty() && item.getDetails().first() != null) {
            Detail detail = item.getDetails().first();
            text = detail.getValue();
        }
        holder.titleView.setText(text != null ? text : "");
        // An empty item colour still wins over the company's; then no colour is set, and a reused
        // holder keeps its previous text colour.
        String color = item.getColor() != null ? item.getColor() : companyInfo != null ? companyInfo.getColor() : null;
        if (color != null && !color.isEmpty()) {
            // A colour that Utils.parseColor rejects is only logged, and the text colour stays as
            // it was.
            try {
                holder.titleView.setTextColor(Utils.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getActions() == null || item.getActions().isEmpty()) return;
                // For example, actionDefault 2 with 3 actions runs the third action; a default of
                // 5 or a null default falls back to the first.
                int index = item.getActionDefault() != null && item.getActionDefault() < item.getActions().size() ? item.getActionDefault() : 0;
                item.getActions().get(index).getDTO().getListener(view.getContext(), item).onClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
