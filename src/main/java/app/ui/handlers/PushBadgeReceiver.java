/*
 * Broadcast receiver tied to the main menu activity that turns each intent's "total" integer into
 * the menu's badge count. It checks no action itself, so its registration decides which broadcasts
 * arrive.
 */
package app.ui.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.bradafen.gui.NewMenuPrincipalActivity;

/**
 * Receives "com.push_badge.action" (sent by the messages tab with the unread total in the "total"
 * extra) and shows that count on the menu's badge.
 */
public final class PushBadgeReceiver extends BroadcastReceiver {

    public final NewMenuPrincipalActivity activity;

    public PushBadgeReceiver(NewMenuPrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "total" extra counts as 0, so the badge is set to zero rather than left
        // unchanged.
        activity.setBadgeCount(intent.getIntExtra("total", 0));
    }
}
