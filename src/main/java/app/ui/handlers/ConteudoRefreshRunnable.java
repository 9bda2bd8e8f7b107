package app.ui.handlers;

import br.com.bradafen.gui.BaseMenuActivity;
import br.com.bradafen.gui.ConteudoActivity_;

/**
 * Runnable de refresh da tela de conteúdo
 */
public final class ConteudoRefreshRunnable implements Runnable {
    private final BaseMenuActivity activity;

    public ConteudoRefreshRunnable(ConteudoActivity_ activity) { this.activity = activity;}

    /**
     * Calls refreshContent on whatever thread runs this Runnable.
     */
    @Override
    public final void run() { this.activity.refreshContent();}

}
