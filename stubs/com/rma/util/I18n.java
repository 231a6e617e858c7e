// Stand-in for RMA's I18n (com.rma.util.I18n): the text a resource bundle holds for a key (the prefix).
package com.rma.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class I18n {

  private final String mPrefix;
  private final String mBundleName;

  public I18n(String prefix, String bundleName) {
    mPrefix = prefix;
    mBundleName = bundleName;
  }

  /** The bundle's value for the prefix key; the key itself when the bundle or key is missing. */
  public String getText() {
    try {
      return ResourceBundle.getBundle(mBundleName).getString(mPrefix);
    } catch (MissingResourceException ex) {
      Logger.getLogger(I18n.class.getName()).log(Level.WARNING, "No text for {0} in {1}",
                                                 new Object[]{mPrefix, mBundleName});
      return mPrefix;
    }
  }
}
