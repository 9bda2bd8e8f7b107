/*
 * Shuts down the alarm service when called, returning the fixed string "Done".
 */
package app.ui.handlers;

import br.com.bradafen.gui.AlarmService;

import java.util.concurrent.Callable;

/**
 * Callable que encerra o serviço de alarme
 */
public final class AlarmShutdownCallable implements Callable<Object> {

    private final AlarmService service;

    public AlarmShutdownCallable(AlarmService service) { this.service = service; }

    @Override
    public final Object call() {
        // Raised before onDestroy runs, so onDestroy reads it already set.
        this.service.isPlayingAlarm = true;
        this.service.onDestroy();

        return "Done";
    }
}
