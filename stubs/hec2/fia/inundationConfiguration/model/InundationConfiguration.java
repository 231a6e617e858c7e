// Stand-in for HEC-FIA's inundation configuration (hec2.fia.inundationConfiguration.model.InundationConfiguration), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.model;

import com.rma.io.RmaFile;
import com.rma.model.Manager;

import java.io.IOException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import rma.util.lookup.Lookup;

/**
 * Keys: type (see InundationConfigurationLoader), watershedConfiguration (path), and for each event
 * event.NAME.FIELD (FIELD "name" plus the fields its setters name).
 */
public abstract class InundationConfiguration extends Manager {

  private final String mType;
  private final Map<String, ConfigurationEvent> mEvents = new LinkedHashMap<>();

  protected InundationConfiguration(String type) {
    mType = type;
  }

  public RmaFile getWatershedConfigurationPath() {
    return getPathProperty("watershedConfiguration");
  }

  /** Finds this configuration itself when it is of the asked type. */
  public Lookup getLookup() {
    InundationConfiguration self = this;
    return new Lookup() {
      @Override
      public <T> T lookup(Class<T> c) {
        return c.isInstance(self) ? c.cast(self) : null;
      }

      @Override
      public <T> Collection<? extends T> lookupAll(Class<T> c) {
        return c.isInstance(self) ? Collections.singletonList(c.cast(self)) : Collections.emptyList();
      }
    };
  }

  /** A new, empty event of this configuration's kind; null for configurations without events. */
  protected ConfigurationEvent newEvent() {
    return null;
  }

  protected ConfigurationEvent findEvent(String name) {
    return mEvents.get(name);
  }

  protected void putEvent(ConfigurationEvent event) {
    mEvents.put(event.getName(), event);
  }

  /** The flags of InundationConfigurationWithGrids. */
  public boolean useAgricultureArrival() {
    return flag("useAgricultureArrival");
  }

  public boolean useAgricultureDuration() {
    return flag("useAgricultureDuration");
  }

  public boolean useDepthVelocityGrid() {
    return flag("useDepthVelocityGrid");
  }

  public boolean useInundationGrid() {
    return flag("useInundationGrid");
  }

  public boolean useLifeLossArrival() {
    return flag("useLifeLossArrival");
  }

  public boolean useLifeLossDuration() {
    return flag("useLifeLossDuration");
  }

  /** The DSS file and E part of DssInundationConfiguration and InundationConfigurationWithCrossSections. */
  public RmaFile getDssFilePath() {
    return getPathProperty("dssFile");
  }

  public void setDssFilePath(RmaFile dssFile) {
    setPathProperty("dssFile", dssFile);
  }

  public String getEPart() {
    return getProperty("ePart");
  }

  public void setEPart(String ePart) {
    setProperty("ePart", ePart);
  }

  private boolean flag(String key) {
    return Boolean.parseBoolean(getProperty(key));
  }

  @Override
  public boolean readData() {
    boolean ok = super.readData();
    mEvents.clear();
    if (!ok || newEvent() == null || getFile() == null || !getFile().isFile()) {
      return ok;
    }
    Properties keys = new Properties();
    try (InputStream in = new FileInputStream(getFile())) {
      keys.load(in);
    } catch (IOException ex) {
      return false;
    }
    for (String key : keys.stringPropertyNames()) {
      int dot = key.lastIndexOf('.');
      if (key.startsWith("event.") && dot > "event.".length()) {
        String name = key.substring("event.".length(), dot);
        ConfigurationEvent event = mEvents.computeIfAbsent(name, n -> newEvent());
        event.set("name", name);
        event.set(key.substring(dot + 1), getProperty(key));
      }
    }
    return true;
  }

  @Override
  public boolean saveData() {
    setProperty("type", mType);
    for (ConfigurationEvent event : mEvents.values()) {
      for (Map.Entry<String, String> value : event.mValues.entrySet()) {
        setProperty("event." + event.getName() + "." + value.getKey(), value.getValue());
      }
    }
    return super.saveData();
  }
}
