// Stand-in routing for https URLs opened through java.net.URL (the older Pocket client's
// connections), chosen by a setting, -Djava.protocol.handler.pkgs=server.url: https://getpocket.com
// goes to the Pocket API stand-in at pocket.api.url. No other https host can be reached here.
package server.url.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        String pocket = System.getProperty("pocket.api.url");
        // Without pocket.api.url set, even getpocket.com throws here, where the JDK's own https
        // handler would connect.
        if (pocket != null && "getpocket.com".equals(url.getHost())) {
            return new URL(pocket + url.getFile()).openConnection();
        }
        throw new IOException("No network here for " + url);
    }
}
