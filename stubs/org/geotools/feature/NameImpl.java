// Stand-in for GeoTools' NameImpl (org.geotools.feature.NameImpl): an attribute's name.
package org.geotools.feature;

import org.opengis.feature.type.Name;

/**
 * Keeps only a local part; GeoTools' NameImpl also carries a namespace.
 */
public class NameImpl implements Name {
  private final String local;

  public NameImpl(String local) {
    this.local = local;
  }

  @Override
  public String getLocalPart() {
    return local;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof NameImpl && local.equals(((NameImpl) o).local);
  }

  @Override
  public int hashCode() {
    return local.hashCode();
  }

  @Override
  public String toString() {
    return local;
  }
}
