// Stand-in for HEC-RTS's edit action offered by a plug-in (hec2.plugin.action.EditAction), written from the plug-in's calls.
package hec2.plugin.action;

import java.io.Serializable;

public interface EditAction extends Serializable {
  String getName();

  String getPlugin();

  String getCommand();

  boolean isNeedsModelAlt();

  void setNeedsModelAlt(boolean needsModelAlt);
}
