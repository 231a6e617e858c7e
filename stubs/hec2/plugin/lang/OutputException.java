// Stand-in for HEC-RTS's report failure (hec2.plugin.lang.OutputException), written from the plug-in's calls.
package hec2.plugin.lang;

public class OutputException extends Exception {
  public OutputException(String message) {
    super(message);
  }
}
