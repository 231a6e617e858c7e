// Stand-in for GeoTools' FeatureTypes (org.geotools.feature.FeatureTypes): the dBase length of an attribute.
package org.geotools.feature;

import org.geotools.feature.type.AttributeDescriptorImpl;
import org.opengis.feature.type.AttributeDescriptor;

public final class FeatureTypes {
  private FeatureTypes() {
  }

  /** The attribute's field length, -1 when unknown. */
  public static int getFieldLength(AttributeDescriptor descriptor) {
    // Only AttributeDescriptorImpl's stored length counts here; GeoTools reads the type's
    // restrictions.
    return descriptor instanceof AttributeDescriptorImpl ? ((AttributeDescriptorImpl) descriptor).getLength() : -1;
  }
}
