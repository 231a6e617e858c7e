// Stand-in for HEC-FIA's simulation (hec2.fia.simulation.model.Simulation), written from the plug-in's calls; compute() only reports.
package hec2.fia.simulation.model;

import com.rma.io.RmaFile;
import com.rma.model.ComputeProgressListener;
import com.rma.model.Manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;

/**
 * Keys: alternative.count and, for N = 0 .. count-1, alternative.N.name, alternative.N.file (path),
 * alternative.N.event, alternative.N.timeWindow, alternative.N.timeWindowFile (path), alternative.N.dssFile.
 */
public class Simulation extends Manager {

  public static final String EXTENSION = "sim";

  public interface SimulationOutputDirectoryProvider {
    RmaFile getSimulationOutputDirectory();
  }

  private static final Logger LOGGER = Logger.getLogger(Simulation.class.getName());
  private static final String[] FIELDS = {"name", "file", "event", "timeWindow", "timeWindowFile", "dssFile"};

  private final List<ComputeProgressListener> mListeners = new CopyOnWriteArrayList<>();
  private SimulationOutputDirectoryProvider mOutputDirectoryProvider;
  private volatile boolean mComputing;
  private volatile boolean mCancelRequested;

  public void setAlternativeList(List<AlternativeRecord> records) {
    int oldCount = count();
    for (int i = 0; i < oldCount; i++) {
      for (String field : FIELDS) {
        setProperty(key(i, field), null);
      }
    }
    setProperty("alternative.count", Integer.toString(records.size()));
    for (int i = 0; i < records.size(); i++) {
      AlternativeRecord r = records.get(i);
      setProperty(key(i, "name"), r.getAlternativeName());
      setPathProperty(key(i, "file"), r.getAlternativeFile());
      setProperty(key(i, "event"), r.getEventName());
      setProperty(key(i, "timeWindow"), r.getTimeWindowName());
      setPathProperty(key(i, "timeWindowFile"), r.getTimeWindowFile());
      setProperty(key(i, "dssFile"), r.getDssRecord());
    }
  }

  public void addComputeListener(ComputeProgressListener listener) {
    if (listener != null && !mListeners.contains(listener)) {
      mListeners.add(listener);
    }
  }

  public void removeComputeProgressListener(ComputeProgressListener listener) {
    mListeners.remove(listener);
  }

  public void setSimulationOutputDirectoryProvider(SimulationOutputDirectoryProvider provider) {
    mOutputDirectoryProvider = provider;
  }

  /** Makes the output directory and reports each alternative record; no consequences are computed. */
  public boolean compute() {
    mComputing = true;
    mCancelRequested = false;
    try {
      LOGGER.log(Level.INFO, "Computing simulation {0}", getName());
      RmaFile outputDirectory = mOutputDirectoryProvider != null
              ? mOutputDirectoryProvider.getSimulationOutputDirectory() : null;
      if (outputDirectory != null) {
        outputDirectory.mkdirs();
      }
      for (int i = 0, n = count(); i < n && !mCancelRequested; i++) {
        String message = "Simulation " + getName()
                + ": alternative " + getProperty(key(i, "name"))
                + ", event " + getProperty(key(i, "event"))
                + ", time window " + getProperty(key(i, "timeWindow"))
                + ", DSS file " + getProperty(key(i, "dssFile"))
                + ", output directory " + (outputDirectory != null ? outputDirectory.getAbsolutePath() : "(none)");
        for (ComputeProgressListener listener : mListeners) {
          listener.addMessage(message);
        }
      }
      return true;
    } finally {
      mComputing = false;
    }
  }

  /** True when a compute is running and has now been asked to stop; false otherwise. */
  public boolean cancelCompute() {
    if (!mComputing) {
      return false;
    }
    mCancelRequested = true;
    return true;
  }

  private int count() {
    return RMAIO.parseInt(getProperty("alternative.count"), 0);
  }

  private static String key(int index, String field) {
    return "alternative." + index + "." + field;
  }
}
