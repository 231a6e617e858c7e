// Stand-in for HEC-RTS's ensemble-aware plug-in server (hec2.rts.plugin.EnsemblePluginServer), written from the plug-in's calls.
package hec2.rts.plugin;

import hec2.plugin.model.ModelAlternative;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface EnsemblePluginServer extends Remote {
  boolean isEnsembleAlt(ModelAlternative modelAlt) throws RemoteException;

  /** IOException covers RemoteException. */
  boolean copyFilesToEnsembleFolder(String forecastDir, String ensembleDir) throws IOException;
}
