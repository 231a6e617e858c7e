// Stand-in for HEC-RTS's compute action of a plug-in (hec2.rts.plugin.action.ComputeModelAction), written from the plug-in's calls.
package hec2.rts.plugin.action;

public class ComputeModelAction extends EditActionImpl {
  public ComputeModelAction(String name, String plugin, String command) {
    super(name, plugin, command);
  }
}
