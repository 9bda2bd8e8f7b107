/*
 * equals is not overridden, so two instances with the same name are still unequal; toString gives
 * "<name>".
 */
package app.internal;

/** A named marker object compared by identity (kotlinx-coroutines keeps its own Symbol internal). */
public final class Symbol {
    public final String symbol;

    public Symbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
