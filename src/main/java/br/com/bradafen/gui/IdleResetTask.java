package br.com.bradafen.gui;

/**
 * Zera a contagem de toques no logo depois de um periodo sem toques.
 */
public final class IdleResetTask implements Runnable{
    private final LoginActivity activity;

    /**
     * Keeps a strong reference to the activity while the task is waiting in idleHandler.
     */
    public IdleResetTask(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        try{
            this.activity.tapCount = 0;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
