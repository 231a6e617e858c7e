// Stand-in for RMA's wild-card file filter (rma.util.WildCardFileFilter): '*' and '?' patterns, case-insensitive.
package rma.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class WildCardFileFilter implements FileFilter {

  private final Pattern mPattern;
  private boolean mAcceptDirectories = true;

  public WildCardFileFilter(String wildCard) {
    StringBuilder regex = new StringBuilder();
    for (char c : wildCard.toCharArray()) {
      if (c == '*') {
        regex.append(".*");
      } else if (c == '?') {
        regex.append('.');
      } else {
        regex.append(Pattern.quote(String.valueOf(c)));
      }
    }
    mPattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
  }

  /** Whether folders are accepted (whatever their name); true until set. */
  public void setAcceptDirectories(boolean accept) {
    mAcceptDirectories = accept;
  }

  @Override
  public boolean accept(File f) {
    if (f.isDirectory()) {
      return mAcceptDirectories;
    }
    return mPattern.matcher(f.getName()).matches();
  }
}
