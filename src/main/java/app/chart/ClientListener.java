package app.chart;

/**
 * Listener for the client to respond to various events received from the server.
 */
public interface ClientListener {

    /**
     * Both are called from ProtocolClient.run, on the connection loop's thread.
     */
    public void onLoggedIn();
    public void onDataEnd();
}
