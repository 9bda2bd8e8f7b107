/*
 * onPathStart fires on touch-down; onNewPathDrawn fires on release, never on cancel.
 */
package br.com.bradafen.framework.view.drawview;

/**
 * Told by FreeDrawView when a stroke starts and when it has been drawn.
 */
public interface PathDrawnListener {

    void onNewPathDrawn();

    void onPathStart();
}
