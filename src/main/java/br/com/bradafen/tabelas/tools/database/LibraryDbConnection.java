/*
 * Loads tabelas.json from the app assets once and answers every library query from that parsed
 * tree. getTabela holds the shared cache; getItens picks one level's array, filters it by parent
 * and turns rows into ToolsData, or CBHPMData for CBHPM items, and getItem and pesquisar build on
 * it. The porte, UCO and film lookups read the same cache, and formatarValor produces the currency
 * text shown.
 */
package br.com.bradafen.tabelas.tools.database;

import android.content.Context;

import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMDescriptor;
import br.com.bradafen.tabelas.tools.cbhpm.PorteData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the procedure tables from assets/tabelas/tabelas.json: for each table (keyed by
 * LibraryDescriptor.getChave) its chapters, groups and items, and for the CBHPM editions the
 * portes with their values, the UCO value and the film value (R$ per m2).
 */
public class LibraryDbConnection {

    public static final String ARQUIVO = "tabelas/tabelas.json";

    // Read once per process; the file ships with the app and does not change.
    private static JSONObject dados;

    /**
     * Used only to reach the assets on the first load; later calls read the static cache.
     */
    private final Context context;

    public LibraryDbConnection(Context context) {
        this.context = context;
    }

    /**
     * Returns the object stored under the table key, loading the whole file on first use; a key
     * absent from the file throws JSONException.
     */
    private JSONObject getTabela(String chave) throws IOException, JSONException {
        // Locking on the class makes concurrent first callers wait, so the file is parsed once and
        // shared by all instances.
        synchronized (LibraryDbConnection.class) {
            if (dados == null) {
                InputStream in = context.getAssets().open(ARQUIVO);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    // The cache is set only after a successful parse, so a failed read or bad JSON
                    // leaves it null and the next call tries again.
                    dados = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                } finally {
                    in.close();
                }
            }
        }
        return dados.getJSONObject(chave);
    }

    /** The rows of one level; codigoPai null gives all of them. */
    public List<ToolsData> getItens(LibraryDescriptor library, int nivel, String codigoPai) throws IOException, JSONException {
        // The level's descriptor has the form table.array: the part before the dot is the table
        // key, the part after names the array, so it must contain a dot.
        String[] tabela = library.getTableDescriptor(nivel).split("\\.");
        JSONArray rows = getTabela(tabela[0]).getJSONArray(tabela[1]);
        List<ToolsData> itens = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // With a parent code, rows without a pai field read as null and are left out; results
            // keep file order.
            if (codigoPai == null || codigoPai.equals(row.optString("pai", null))) {
                itens.add(toData(library, nivel, row));
            }
        }
        return itens;
    }

    /** The row of the given level and code, or null. */
    public ToolsData getItem(LibraryDescriptor library, int nivel, String codigo) throws IOException, JSONException {
        // Scans the whole level with no parent filter and returns the first exact, case-sensitive
        // code match.
        for (ToolsData data : getItens(library, nivel, null)) {
            if (data.getCodigo().equals(codigo)) {
                return data;
            }
        }
        return null;
    }

    /**
     * The items whose code starts with the query (dots and dashes ignored) or whose description
     * holds every word of it, regardless of case and accents. An empty query gives every item.
     */
    public List<ToolsData> pesquisar(LibraryDescriptor library, String query) throws IOException, JSONException {
        // A null query counts as empty; the text is trimmed, stripped of accents and lower-cased
        // before any comparison.
        String termo = normalizar(query == null ? "" : query.trim());
        // Code form of the query: "10.101-01" becomes "1010101", compared as a prefix of item
        // codes cleaned the same way.
        String codigo = termo.replaceAll("[.\\-\\s]", "");
        String[] palavras = termo.isEmpty() ? new String[0] : termo.split("\\s+");
        List<ToolsData> resultado = new ArrayList<>();
        for (ToolsData data : getItens(library, LibraryDescriptor.TABELA_ITENS, null)) {
            boolean encontrado = !codigo.isEmpty() && normalizar(data.getCodigo()).replaceAll("[.\\-\\s]", "").startsWith(codigo);
            if (!encontrado) {
                String descricao = normalizar(data.getDescricao());
                // Every word must appear in the description, in any order and even inside a longer
                // word: "cardiaca cirurgia" matches "Cirurgia cardíaca". With no words the loop
                // leaves this true.
                encontrado = true;
                for (String palavra : palavras) {
                    encontrado &= descricao.contains(palavra);
                }
            }
            if (encontrado) {
                resultado.add(data);
            }
        }
        return resultado;
    }

    /** The portes of a CBHPM table (tabela from getTableDescriptor(TABELA_PORTES)), in file order. */
    public List<PorteData> getAllPorteData(String tabela) throws IOException, JSONException {
        String[] nome = tabela.split("\\.");
        JSONArray rows = getTabela(nome[0]).getJSONArray(nome[1]);
        List<PorteData> portes = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            PorteData porte = new PorteData();
            porte.setCodigo(row.getString("codigo"));
            // A row missing codigo or a numeric valor throws JSONException and the whole list
            // fails.
            porte.setValorPorte(row.getDouble("valor"));
            porte.setDescricao(formatarValor(row.getDouble("valor")));
            portes.add(porte);
        }
        return portes;
    }

    /** The value of one porte ("3B") of the table, or 0 when the code is empty or unknown. */
    public double getValorPorte(CBHPMDescriptor library, String codigo) throws IOException, JSONException {
        for (PorteData porte : getAllPorteData(library.getTableDescriptor(LibraryDescriptor.TABELA_PORTES))) {
            // Case is ignored, so "3b" finds "3B"; a null code never matches and yields 0.
            if (porte.getCodigo().equalsIgnoreCase(codigo)) {
                return porte.getValorPorte();
            }
        }
        return 0;
    }

    /** The UCO value of the table, as shown: "R$ 17,43". */
    public String getUCO(CBHPMDescriptor library) throws IOException, JSONException {
        return formatarValor(getValorUCO(library));
    }

    public double getValorUCO(CBHPMDescriptor library) throws IOException, JSONException {
        // uco and filme are numbers at the top of the table's object, reached through getChave
        // rather than a table descriptor.
        return getTabela(library.getChave()).getDouble("uco");
    }

    /** The film value of the table, in R$ per m2. */
    public double getValorFilme(CBHPMDescriptor library) throws IOException, JSONException {
        return getTabela(library.getChave()).getDouble("filme");
    }

    public static String formatarValor(double valor) {
        // Brazilian currency format, e.g. 100 gives R$ 100,00; any no-break space from the
        // formatter becomes an ordinary space.
        return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(valor).replace('\u00a0', ' ');
    }

    private static String normalizar(String texto) {
        // NFD splits an accented letter into base and combining mark, \p{M} drops the marks and
        // ROOT keeps lower-casing locale-independent: "Cardíaca" becomes "cardiaca".
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static ToolsData toData(LibraryDescriptor library, int nivel, JSONObject row) throws JSONException {
        String pai = row.optString("pai", null);
        // Only item rows of a CBHPM edition carry pricing; chapter and group rows, and every other
        // library, become plain ToolsData at the given level.
        if (nivel == LibraryDescriptor.TABELA_ITENS && library instanceof CBHPMDescriptor) {
            CBHPMData data = new CBHPMData(row.getString("codigo"), row.getString("descricao"), pai);
            data.setPorte(row.optString("porte", null));
            // Missing pricing fields default to 0, and a missing porte to null, instead of failing
            // the row.
            data.setCustoOperacional(row.optDouble("custoOperacional", 0));
            data.setNumeroAuxiliares(row.optInt("numeroAuxiliares", 0));
            data.setPorteAnestesico(row.optInt("porteAnestesico", 0));
            data.setFilme(row.optDouble("filme", 0));
            return data;
        }
        return new ToolsData(row.getString("codigo"), row.getString("descricao"), nivel, pai);
    }
}
