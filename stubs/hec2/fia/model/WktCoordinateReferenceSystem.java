// Stand-in for a GeoTools CRS as FIA's project keeps it: only its WKT (the rest of the interface answers null/empty).
package hec2.fia.model;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.opengis.metadata.extent.Extent;
import org.opengis.referencing.ReferenceIdentifier;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.cs.CoordinateSystem;
import org.opengis.util.GenericName;
import org.opengis.util.InternationalString;

final class WktCoordinateReferenceSystem implements CoordinateReferenceSystem, Serializable {

  private static final long serialVersionUID = 1L;

  private final String mWkt;

  WktCoordinateReferenceSystem(String wkt) {
    mWkt = wkt;
  }

  @Override
  public String toWKT() {
    return mWkt;
  }

  @Override
  public CoordinateSystem getCoordinateSystem() {
    // This stub gives null; a GeoTools CRS parsed from WKT gives its coordinate system.
    return null;
  }

  @Override
  public Extent getDomainOfValidity() {
    return null;
  }

  @Override
  public InternationalString getScope() {
    return null;
  }

  @Override
  public ReferenceIdentifier getName() {
    return null;
  }

  @Override
  public Collection<GenericName> getAlias() {
    return Collections.emptyList();
  }

  @Override
  public Set<ReferenceIdentifier> getIdentifiers() {
    return Collections.emptySet();
  }

  @Override
  public InternationalString getRemarks() {
    return null;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof WktCoordinateReferenceSystem && mWkt.equals(((WktCoordinateReferenceSystem) o).mWkt);
  }

  @Override
  public int hashCode() {
    return mWkt.hashCode();
  }

  @Override
  public String toString() {
    return mWkt;
  }
}
