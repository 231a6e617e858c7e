// Stand-in for HEC's import failure (hec.lang.ImportException), written from the plug-in's calls.
package hec.lang;

public class ImportException extends Exception {
  public ImportException(String message) {
    super(message);
  }
}
