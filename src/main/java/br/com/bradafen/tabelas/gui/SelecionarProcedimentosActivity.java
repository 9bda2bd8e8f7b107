package br.com.bradafen.tabelas.gui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui3.HeaderView;
import app.views.ItemView;
import br.com.bradafen.framework.gui.adapters.GenericBaseAdapter;
import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.database.LibraryDbConnection;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;

/**
 * Picks the further procedures of a price calculation, from the items of the same table. Its
 * result (always RESULT_OK) carries "checkedItems" and echoes "isMesmaVia"; cancelling returns
 * the list it was given.
 */
@EActivity(R.layout.bibs2)
public class SelecionarProcedimentosActivity extends AppCompatActivity {

    public View linear;
    public ListView list;
    public TextView noResults, textPath;
    public LinearLayout llTextPath;
    public SearchView tv_pesquisa;
    public RelativeLayout barraPesquisa;
    public RadioGroup tabs;
    public HeaderView header;

    public LibraryDescriptor libraryDescriptor;
    public boolean isMesmaVia;
    /**
     * Holds a copy of the incoming list, so toggling never changes the list object the caller
     * sent.
     */
    public ArrayList<ToolsData> checkedItems = new ArrayList<>();
    /**
     * Snapshot of the incoming selection, returned unchanged on cancel.
     */
    public ArrayList<ToolsData> originalItems = new ArrayList<>();
    /**
     * Current search results, replaced rather than cleared on each search.
     */
    public List<ToolsData> todos = new ArrayList<>();
    public boolean mostrandoSelecionados;
    public String pesquisa = "";
    public GenericBaseAdapter<ToolsData> adapter;

    @SuppressWarnings("unchecked")
    public void init() {
        libraryDescriptor = (LibraryDescriptor) getIntent().getSerializableExtra("libraryDescriptor");
        isMesmaVia = getIntent().getBooleanExtra("isMesmaVia", false);
        // Null when the caller sends no selection, in which case both lists stay empty.
        ArrayList<ToolsData> recebidos = (ArrayList<ToolsData>) getIntent().getSerializableExtra("checkedItems");
        if (recebidos != null) {
            checkedItems = new ArrayList<>(recebidos);
            originalItems = new ArrayList<>(recebidos);
        }
        if (header != null) {
            // The header may be missing from the layout, so the title is set only when it exists.
            header.titleText.setText(isMesmaVia ? "Mesma via" : "Diferentes vias");
        }
        adapter = new GenericBaseAdapter<ToolsData>() {
            @Override
            public ItemView<ToolsData> buildItemView() {
                return new ItemViewProcedimento();
            }
        };
        list.setAdapter(adapter);
        list.setEmptyView(noResults);
        tv_pesquisa.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                pesquisar(query);
                tv_pesquisa.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                pesquisar(newText);
                // Returns false so the SearchView keeps its default handling; the results already
                // update on every keystroke.
                return false;
            }
        });
        // Loads the whole table once, using an empty query.
        pesquisar("");
    }

    public void pesquisar(String query) {
        // Null becomes empty and spaces are trimmed, so "  10101  " searches for "10101".
        pesquisa = query == null ? "" : query.trim();
        try {
            // Opens a new connection for each search, and any failure shows an empty list instead
            // of crashing.
            todos = new LibraryDbConnection(this).pesquisar(libraryDescriptor, pesquisa);
        } catch (Exception e) {
            e.printStackTrace();
            todos = new ArrayList<>();
        }
        atualizarLista();
    }

    public void atualizarLista() {
        if (mostrandoSelecionados) {
            textPath.setText("Selecionados (" + checkedItems.size() + ")");
            // Gives the adapter a copy, so removing a pick from checkedItems does not change the
            // rows until the next atualizarLista.
            adapter.setList(new ArrayList<>(checkedItems));
        } else {
            // With pesquisa set to "abc", the path reads Resultados para "abc".
            textPath.setText(pesquisa.isEmpty() ? "Procedimentos" : "Resultados para \"" + pesquisa + "\"");
            adapter.setList(todos);
        }
        adapter.notifyDataSetChanged();
    }

    /** Leaves the search, or the selected tab, for the full list. */
    public void onClickBackText() {
        if (mostrandoSelecionados) {
            tabs.check(R.id.tab_todos);
            // Calls swichTab with the view of the all tab, so the flag, the search bar and the
            // list follow the newly checked tab.
            swichTab(findViewById(R.id.tab_todos));
        } else if (!pesquisa.isEmpty()) {
            tv_pesquisa.setQuery("", false);
            pesquisar("");
        }
    }

    public void swichTab(View view) {
        // Any tab other than tab_selecionados shows all results.
        mostrandoSelecionados = view.getId() == R.id.tab_selecionados;
        barraPesquisa.setVisibility(mostrandoSelecionados ? View.GONE : View.VISIBLE);
        atualizarLista();
    }

    public void onItemClickLista(ToolsData item) {
        // Toggles the item: remove returns false when it was not picked, and then it is added.
        // This relies on how ToolsData defines equality.
        if (!checkedItems.remove(item)) {
            checkedItems.add(item);
        }
        atualizarLista();
    }

    public void onClickOk() {
        devolver(checkedItems);
    }

    public void onClickCancelar() {
        devolver(originalItems);
    }

    public void back() {
        onClickCancelar();
    }

    @Override
    public void onBackPressed() {
        onClickCancelar();
    }

    private void devolver(ArrayList<ToolsData> itens) {
        // The result code is the same for OK and cancel, so the caller tells them apart only by
        // the list it receives.
        setResult(RESULT_OK, new Intent().putExtra("checkedItems", itens).putExtra("isMesmaVia", isMesmaVia));
        finish();
    }

    /** Row: code, description and whether it is picked. */
    public class ItemViewProcedimento extends ItemView<ToolsData> {

        public TextView codigo, descricao;
        public CheckBox selecionado;

        public ItemViewProcedimento() {
            super(SelecionarProcedimentosActivity.this);
            LayoutInflater.from(getContext()).inflate(R.layout.item_procedimento_selecao, this, true);
            codigo = findViewById(R.id.tv_codigo);
            descricao = findViewById(R.id.tv_descricao);
            selecionado = findViewById(R.id.ck_selecionado);
        }

        @Override
        public void bind(ToolsData item) {
            codigo.setText(item.getCodigo());
            descricao.setText(item.getDescricao());
            // Reads the activity's checkedItems, so the rows show the current picks after every
            // notifyDataSetChanged.
            selecionado.setChecked(checkedItems.contains(item));
        }
    }
}
