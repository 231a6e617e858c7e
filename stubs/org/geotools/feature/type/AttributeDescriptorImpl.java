// Stand-in for GeoTools' AttributeDescriptorImpl (org.geotools.feature.type.AttributeDescriptorImpl): a dBase field's name, value class, length.
package org.geotools.feature.type;

import org.geotools.feature.NameImpl;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.Name;

public class AttributeDescriptorImpl implements AttributeDescriptor {
  private final Name name;
  private final Class<?> binding;
  /**
   * GeoTools' descriptors hold no length; it comes from type restrictions.
   */
  private final int length;
  private final int decimals;

  /** length and decimals: the dBase field's, -1 when unknown. */
  public AttributeDescriptorImpl(String name, Class<?> binding, int length, int decimals) {
    this.name = new NameImpl(name);
    this.binding = binding;
    this.length = length;
    this.decimals = decimals;
  }

  @Override
  public Name getName() {
    return name;
  }

  @Override
  public String getLocalName() {
    return name.getLocalPart();
  }

  public Class<?> getBinding() {
    return binding;
  }

  public int getLength() {
    return length;
  }

  public int getDecimals() {
    return decimals;
  }
}
