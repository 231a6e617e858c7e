// Stand-in helper for HEC-FIA's configuration events: an event's values kept by field name, saved with its configuration.
package hec2.fia.inundationConfiguration.model;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ConfigurationEvent {

  final Map<String, String> mValues = new LinkedHashMap<>();

  public String getName() {
    return mValues.get("name");
  }

  public void setName(String name) {
    mValues.put("name", name);
  }

  /** The value of a field (the setter's name without "set", first letter lower case), or null. */
  public String get(String field) {
    return mValues.get(field);
  }

  protected void set(String field, String value) {
    mValues.put(field, value);
  }
}
