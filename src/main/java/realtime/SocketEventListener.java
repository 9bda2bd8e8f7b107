package realtime;

import okhttp3.WebSocketListener;

/**
 * Listener of the real-time socket (OkHttp web socket) named by the institution's webSocketUrl.
 * The main menu creates it beside the client but never opens the socket.
 */
public final class SocketEventListener extends WebSocketListener {
}
