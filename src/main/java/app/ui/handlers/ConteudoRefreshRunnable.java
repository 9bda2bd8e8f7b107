package app.ui.handlers;

import br.com.bradafen.gui.ContentActivity;
import br.com.bradafen.gui.ConteudoActivity_;

/**
 * Runnable de refresh da tela de conteúdo
 */
public final class ConteudoRefreshRunnable implements Runnable {
    private final ContentActivity activity;

    public ConteudoRefreshRunnable(ConteudoActivity_ activity) { this.activity = activity;}

    /**
     * Calls reload on whatever thread runs this Runnable.
     */
    @Override
    public final void run() { this.activity.reload();}

}
