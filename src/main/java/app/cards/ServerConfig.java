/*
 * Plain mutable holder for server connection settings: URL, port, key, secret and name.
 */
package app.cards;

public final class ServerConfig {
    public String url;
    public int port;
    public String apiKey;
    public String secret;
    public String name;
}
