// Stand-in for HEC's time-series record base (hec.model.AbstractTSRecord): DSS pathname parsing.
package hec.model;

public abstract class AbstractTSRecord {

  /** The six parts of "/A/B/C/D/E/F/"; null for the parts the path does not have. */
  public static String[] parseDssPath(String path) {
    String[] parts = new String[6];
    if (path == null) {
      return parts;
    }
    String s = path.trim();
    if (s.startsWith("/")) {
      s = s.substring(1);
    }
    String[] tokens = s.split("/", -1);
    // a part ends with '/'; an empty tail after the last '/' is not a part
    int n = tokens[tokens.length - 1].isEmpty() ? tokens.length - 1 : tokens.length;
    for (int i = 0; i < 6 && i < n; i++) {
      parts[i] = tokens[i];
    }
    return parts;
  }
}
