// Stand-in for HEC-RTS's model linking failure (hec2.plugin.lang.ModelLinkingException), written from the plug-in's calls.
package hec2.plugin.lang;

public class ModelLinkingException extends Exception {
  public ModelLinkingException(String message) {
    super(message);
  }
}
