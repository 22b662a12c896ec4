package edu.stanford.ejalbert;

import java.util.ArrayList;
import java.util.List;

/**
 * Test double of the BrowserLauncher stand-in, ahead of it on the tests' class path:
 * it records the addresses that the program hands on instead of opening a browser.
 */
public class BrowserLauncher {
  /**
   * Every URL passed to openURL, in call order; nothing here ever clears it.
   */
  public static final List OPENED = new ArrayList();

  public static void openURL(String url) {
    OPENED.add(url);
  }
}
