// Stand-in for HEC-FIA's import failure (hec2.fia.alternative.aimport.model.AlternativeImportException), written from the plug-in's calls.
package hec2.fia.alternative.aimport.model;

public class AlternativeImportException extends Exception {

  public AlternativeImportException(String message) {
    super(message);
  }
}
