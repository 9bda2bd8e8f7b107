/*
 * Keeps the browsing state in four fields (the mode, the path, the search flag and the last
 * results) and routes every change through atualizarLista, which picks what to show from them and
 * hands it to mostrar. Rows are read through a new LibraryDbConnection on each refresh. Favourite
 * and recent codes are JSON arrays in shared preferences, stored under the table's key plus a
 * suffix. The click, long-click and header-click listeners set up in init are the only entry
 * points from the user. Until bind gets a table, only the placeholder appears.
 */
package br.com.bradafen.tabelas.gui.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.views.ItemView;
import br.com.bradafen.framework.gui.adapters.GenericBaseAdapter;
import br.com.bradafen.tabelas.gui.ValoracaoActivity_;
import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.database.LibraryDbConnection;
import br.com.mtmtecnologia.mobilex.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of the library screen for one table: the chapters, groups and items to walk through
 * (the path above the list goes back a level), the search results, and the recent and favourite
 * items (kept per table in the "tabelas" preferences). A tap on an item opens the price
 * calculator for CBHPM tables and the item's detail for the others; a long press adds it to or
 * removes it from the favourites.
 */
public class ViewBiblioteca extends LinearLayout {

    /**
     * One preferences file serves every table; keys inside it are prefixed with the table's key,
     * so each table's lists stay apart.
     */
    public static final String PREFS = "tabelas";
    /**
     * Cap on stored recents; adicionarRecente drops the oldest codes beyond it.
     */
    public static final int MAX_RECENTES = 20;
    public static final int MODO_RESULTADOS = 0, MODO_RECENTES = 1, MODO_FAVORITOS = 2;

    public LinearLayout llTextPath;
    public TextView textPath;
    public ListView list;
    public TextView noResults;

    public LibraryDescriptor libraryDescriptor;
    /**
     * False until bind gets a non-null table; while false, every refresh shows only the
     * placeholder and searches are ignored.
     */
    public boolean isBinded;
    public boolean isShowingPesquisa;
    public int modo = MODO_RESULTADOS;
    /** The chapter and group walked into, top first. */
    public final ArrayList<ToolsData> caminho = new ArrayList<>();
    /**
     * Rows of the last search; kept after the search is left, but shown only while
     * isShowingPesquisa is true.
     */
    public List<ToolsData> resultadosPesquisa = new ArrayList<>();
    public String ultimaPesquisa = "";
    public GenericBaseAdapter<ToolsData> adapter;

    public ViewBiblioteca(Context context) {
        super(context);
        init();
    }

    public ViewBiblioteca(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_biblioteca, this, true);
        llTextPath = findViewById(R.id.llTextPath);
        textPath = findViewById(R.id.textPath);
        list = findViewById(R.id.list);
        noResults = findViewById(R.id.noResults);
        // Rows are ItemViewBiblioteca, an inner class, so each row can ask this view whether its
        // item is a favourite.
        adapter = new GenericBaseAdapter<ToolsData>() {
            @Override
            public ItemView<ToolsData> buildItemView() {
                return new ItemViewBiblioteca(getContext());
            }
        };
        list.setAdapter(adapter);
        list.setEmptyView(noResults);
        llTextPath.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBackText();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickItem(adapter.getItem(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ToolsData item = adapter.getItem(position);
                // Only items can be favourites; a long press on a chapter or group does nothing
                // but is still consumed.
                if (item.isItem()) {
                    boolean favorito = alternarFavorito(item);
                    Toast.makeText(getContext(), favorito ? "Adicionado aos favoritos" : "Removido dos favoritos", Toast.LENGTH_SHORT).show();
                    atualizarLista();
                }
                // Returning true consumes the press, so the normal click does not also open the
                // item.
                return true;
            }
        });
        mostrar(new ArrayList<ToolsData>(), "Selecione uma tabela");
    }

    /** Shows the table's chapters; a null table shows nothing. */
    public void bind(LibraryDescriptor libraryDescriptor) {
        this.libraryDescriptor = libraryDescriptor;
        isBinded = libraryDescriptor != null;
        // Switching tables starts again at the new table's chapters, outside any search, in the
        // results mode.
        caminho.clear();
        resultadosPesquisa = new ArrayList<>();
        ultimaPesquisa = "";
        isShowingPesquisa = false;
        modo = MODO_RESULTADOS;
        atualizarLista();
    }

    /** The walk-through list, or the search results while a search is shown. */
    public void showViewResultados() {
        modo = MODO_RESULTADOS;
        atualizarLista();
    }

    public void setListRecentes() {
        modo = MODO_RECENTES;
        atualizarLista();
    }

    public void setListFavoritos() {
        modo = MODO_FAVORITOS;
        atualizarLista();
    }

    /** Searches the items of the table; an empty query goes back to the walk-through. */
    public void pesquisarBiblioteca(String query) {
        if (!isBinded) {
            return;
        }
        // A null or blank query trims to empty, which ends the search instead of listing
        // everything.
        ultimaPesquisa = query == null ? "" : query.trim();
        isShowingPesquisa = !ultimaPesquisa.isEmpty();
        if (isShowingPesquisa) {
            // A query that throws leaves the search shown with no rows, not with the previous
            // results.
            try {
                resultadosPesquisa = new LibraryDbConnection(getContext()).pesquisar(libraryDescriptor, ultimaPesquisa);
            } catch (Exception e) {
                e.printStackTrace();
                resultadosPesquisa = new ArrayList<>();
            }
        }
        atualizarLista();
    }

    /**
     * Goes back one step: out of a search, then up one level. False when there was nowhere to go.
     */
    public boolean onClickBackText() {
        // The search is left before the path is shortened, so one back step from a search made
        // inside a group returns to that group's list.
        if (isShowingPesquisa) {
            isShowingPesquisa = false;
            ultimaPesquisa = "";
        } else if (modo == MODO_RESULTADOS && !caminho.isEmpty()) {
            // Dropping the last step moves up one level; in recents or favourites mode the path is
            // left alone and the method returns false.
            caminho.remove(caminho.size() - 1);
        } else {
            return false;
        }
        atualizarLista();
        return true;
    }

    public void onClickItem(ToolsData item) {
        // Chapters and groups are entered by pushing them on the path, which the next refresh
        // turns into the deeper query.
        if (!item.isItem()) {
            caminho.add(item);
            atualizarLista();
            return;
        }
        // Recorded before opening, so the item appears in recents whichever screen it goes to.
        adicionarRecente(item);
        if (libraryDescriptor.isValoravel()) {
            Intent intent = new Intent(getContext(), ValoracaoActivity_.class)
                    .putExtra("data", item)
                    .putExtra("library", libraryDescriptor);
            // From an Activity the screen is started for a result with request code 0; from any
            // other context Android needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(intent, 0);
            } else {
                getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else {
            // Other tables show the item's fields in a dialog titled with the table name.
            GenericDetailView detalhe = new GenericDetailView(getContext());
            if (getContext() instanceof Activity) {
                detalhe.setActivity((Activity) getContext());
            }
            detalhe.bind(item.toGenericResponseDTO());
            new AlertDialog.Builder(getContext()).setTitle(libraryDescriptor.getNome()).setView(detalhe)
                    .setPositiveButton("OK", null).show();
        }
    }

    public void atualizarLista() {
        if (!isBinded) {
            mostrar(new ArrayList<ToolsData>(), "Selecione uma tabela");
            return;
        }
        try {
            LibraryDbConnection db = new LibraryDbConnection(getContext());
            if (modo == MODO_RECENTES) {
                // Recents ignore any active search and always show the full stored list, newest
                // first.
                mostrar(carregar(db, lerCodigos("_recentes")), "Recentes");
            } else if (modo == MODO_FAVORITOS) {
                List<ToolsData> favoritos = carregar(db, lerCodigos("_favoritos"));
                // The filter relies on ToolsData.equals, so a favourite is kept when some result
                // has the same code and level.
                if (isShowingPesquisa) {
                    favoritos.retainAll(resultadosPesquisa);
                }
                mostrar(favoritos, "Favoritos");
            } else if (isShowingPesquisa) {
                mostrar(resultadosPesquisa, "Resultados para \"" + ultimaPesquisa + "\"");
            } else {
                // The path length is the level to list and its last step is the parent: an empty
                // path lists level 0 with a null parent, and one chapter deep lists level 1 under
                // that chapter's code.
                int nivel = caminho.size();
                String pai = caminho.isEmpty() ? null : caminho.get(caminho.size() - 1).getCodigo();
                // The header is the table name followed by " > " and each step's description, e.g.
                // "AMB 90 > A > B" for a path of A then B.
                StringBuilder texto = new StringBuilder(libraryDescriptor.getNome());
                for (ToolsData passo : caminho) {
                    texto.append(" > ").append(passo.getDescricao());
                }
                mostrar(db.getItens(libraryDescriptor, nivel, pai), texto.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure shows an empty list under the table name instead of stale rows.
            mostrar(new ArrayList<ToolsData>(), libraryDescriptor.getNome());
        }
    }

    private void mostrar(List<ToolsData> itens, String caminhoTexto) {
        textPath.setText(caminhoTexto);
        adapter.setList(itens);
        adapter.notifyDataSetChanged();
    }

    private List<ToolsData> carregar(LibraryDbConnection db, List<String> codigos) throws Exception {
        List<ToolsData> itens = new ArrayList<>();
        for (String codigo : codigos) {
            // Codes are looked up among items, and codes no longer found are skipped, so the
            // result keeps the stored order without gaps.
            ToolsData item = db.getItem(libraryDescriptor, LibraryDescriptor.TABELA_ITENS, codigo);
            if (item != null) {
                itens.add(item);
            }
        }
        return itens;
    }

    public boolean isFavorito(ToolsData item) {
        // Reads the preferences on every call, so each row's star reflects the latest toggle; with
        // no table bound the answer is false.
        return libraryDescriptor != null && lerCodigos("_favoritos").contains(item.getCodigo());
    }

    /** Adds or removes the item; true when it is a favourite now. */
    public boolean alternarFavorito(ToolsData item) {
        List<String> favoritos = lerCodigos("_favoritos");
        // remove returns true when the code was present, so a present code is removed and an
        // absent one goes to the front: [B, A] toggled with C gives [C, B, A], and toggled with B
        // gives [A].
        boolean adicionar = !favoritos.remove(item.getCodigo());
        if (adicionar) {
            favoritos.add(0, item.getCodigo());
        }
        gravarCodigos("_favoritos", favoritos);
        return adicionar;
    }

    /** Newest first, without repeats, at most MAX_RECENTES. */
    public void adicionarRecente(ToolsData item) {
        List<String> recentes = lerCodigos("_recentes");
        // Removing first moves a repeat to the front instead of duplicating it; with 20 stored and
        // a new code, the new code goes in at index 0 and the 21st is dropped.
        recentes.remove(item.getCodigo());
        recentes.add(0, item.getCodigo());
        while (recentes.size() > MAX_RECENTES) {
            recentes.remove(recentes.size() - 1);
        }
        gravarCodigos("_recentes", recentes);
    }

    private List<String> lerCodigos(String sufixo) {
        List<String> codigos = new ArrayList<>();
        try {
            // The key is the table key plus the suffix, e.g. "AMB90_recentes". A missing key reads
            // as an empty array, and unreadable JSON also yields an empty list, which the next
            // write replaces.
            JSONArray array = new JSONArray(prefs().getString(libraryDescriptor.getChave() + sufixo, "[]"));
            for (int i = 0; i < array.length(); i++) {
                codigos.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codigos;
    }

    private void gravarCodigos(String sufixo, List<String> codigos) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the following atualizarLista already sees the change.
        prefs().edit().putString(libraryDescriptor.getChave() + sufixo, new JSONArray(codigos).toString()).apply();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Row of the list: code, description and, for favourites, a star. */
    public class ItemViewBiblioteca extends ItemView<ToolsData> {

        public TextView codigo, descricao, favorito;

        public ItemViewBiblioteca(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.item_biblioteca, this, true);
            codigo = findViewById(R.id.tv_codigo);
            descricao = findViewById(R.id.tv_descricao);
            favorito = findViewById(R.id.tv_favorito);
        }

        @Override
        public void bind(ToolsData item) {
            codigo.setText(item.getCodigo());
            descricao.setText(item.getDescricao());
            // Chapters and groups never show the star, even if their code matches a stored
            // favourite.
            favorito.setVisibility(item.isItem() && isFavorito(item) ? VISIBLE : GONE);
        }
    }
}
