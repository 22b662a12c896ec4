/*
 * Stand-in for edu.stanford.ejalbert.BrowserLauncher, not the library itself.
 * Maven Central serves only BrowserLauncher2, whose openURL throws other
 * checked exceptions and whose jar cannot open a page on Linux; this class
 * has the one static method the program calls and hands the URL to the
 * system's browser.
 */
package edu.stanford.ejalbert;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class BrowserLauncher {

  public static void openURL(String url) throws IOException {
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
      try {
        Desktop.getDesktop().browse(new URI(url));
      } catch (URISyntaxException e) {
        throw new IOException(e.getMessage());
      }
    } else {
      Runtime.getRuntime().exec(new String[] { "xdg-open", url });
    }
  }
}
