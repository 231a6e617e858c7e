// Stand-in for GeoTools' ListFeatureCollection (org.geotools.data.collection.ListFeatureCollection): features held in a list.
package org.geotools.data.collection;

import java.util.Iterator;
import java.util.List;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/**
 * Offers only the schema and iteration; GeoTools' version also has size, bounds, add and
 * subCollection.
 */
public class ListFeatureCollection implements SimpleFeatureCollection {
  private final SimpleFeatureType schema;
  private final List<SimpleFeature> features;

  public ListFeatureCollection(SimpleFeatureType schema, List<SimpleFeature> features) {
    this.schema = schema;
    this.features = features;
  }

  @Override
  public SimpleFeatureType getSchema() {
    return schema;
  }

  @Override
  public SimpleFeatureIterator features() {
    Iterator<SimpleFeature> it = features.iterator();
    return new SimpleFeatureIterator() {
      @Override public boolean hasNext() { return it.hasNext(); }
      @Override public SimpleFeature next() { return it.next(); }
      @Override public void close() { }
    };
  }
}
