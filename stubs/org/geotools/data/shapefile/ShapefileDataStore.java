// Stand-in for GeoTools' ShapefileDataStore (org.geotools.data.shapefile.ShapefileDataStore): a shapefile's dBase table through javadbf.
package org.geotools.data.shapefile;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFException;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.linuxense.javadbf.DBFWriter;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import org.geotools.data.DataStore;
import org.geotools.data.DefaultTransaction;
import org.geotools.data.FeatureWriter;
import org.geotools.data.Transaction;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.FeatureTypes;
import org.geotools.feature.simple.SimpleFeatureImpl;
import org.geotools.feature.simple.SimpleFeatureTypeImpl;
import org.geotools.feature.type.AttributeDescriptorImpl;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;

/**
 * The type name is the shapefile's base name; its attributes are the .dbf's fields and its features the
 * .dbf's records. The .shp/.shx/.prj are not parsed. Every call reads the .dbf afresh and every change
 * rewrites it whole, so no file stays open between calls.
 */
public class ShapefileDataStore implements DataStore {
  /**
   * This stub only copies these files between shapefiles and never parses them, unlike GeoTools,
   * which reads and writes them.
   */
  private static final String[] GEOMETRY_EXTENSIONS = {"shp", "shx", "prj"};

  private final File shp;
  private final String typeName;

  private record Table(DBFField[] fields, List<Object[]> rows, Charset charset) {
  }

  public ShapefileDataStore(URL url) throws IOException {
    if (url == null) {
      throw new IOException("No shapefile URL");
    }
    try {
      shp = new File(url.toURI());
    } catch (URISyntaxException | IllegalArgumentException e) {
      throw new IOException("Not a file URL: " + url, e);
    }
    typeName = baseName(shp);
  }

  @Override
  public String[] getTypeNames() {
    return new String[] {typeName};
  }

  @Override
  public SimpleFeatureType getSchema(String name) throws IOException {
    return schema(read(name).fields());
  }

  /** Writes an empty .dbf with the type's attributes as fields (the type's own name is not used). */
  @Override
  public void createSchema(SimpleFeatureType type) throws IOException {
    List<DBFField> fields = new ArrayList<>();
    for (AttributeDescriptor ad : type.getAttributeDescriptors()) {
      fields.add(field(ad));
    }
    // This stub writes only the .dbf, whereas GeoTools createSchema also creates the .shp and .shx
    // files.
    write(new Table(fields.toArray(new DBFField[0]), new ArrayList<>(), null));
  }

  @Override
  public SimpleFeatureSource getFeatureSource(String name) throws IOException {
    checkName(name);
    return new FeatureStore();
  }

  @Override
  public FeatureWriter<SimpleFeatureType, SimpleFeature> getFeatureWriter(String name, Transaction transaction)
          throws IOException {
    return new Writer(read(name), transaction);
  }

  /** Nothing to release: no file is held open between calls. */
  @Override
  public void dispose() {
  }

  private void checkName(String name) throws IOException {
    if (!typeName.equals(name)) {
      throw new IOException("No type " + name + " in " + shp + " (its type is " + typeName + ")");
    }
  }

  private static String baseName(File f) {
    String n = f.getName();
    int dot = n.lastIndexOf('.');
    return dot > 0 ? n.substring(0, dot) : n;
  }

  /** The file beside shpFile with the same base name and extension ext (lower case, else upper case). */
  private static File sibling(File shpFile, String ext) {
    File lower = new File(shpFile.getAbsoluteFile().getParentFile(), baseName(shpFile) + "." + ext);
    File upper = new File(lower.getParentFile(), baseName(shpFile) + "." + ext.toUpperCase());
    return !lower.exists() && upper.exists() ? upper : lower;
  }

  private Table read(String name) throws IOException {
    checkName(name);
    File dbf = sibling(shp, "dbf");
    if (!dbf.isFile()) {
      throw new FileNotFoundException("No dBase table " + dbf);
    }
    try (InputStream in = new BufferedInputStream(new FileInputStream(dbf)); DBFReader reader = new DBFReader(in)) {
      DBFField[] fields = new DBFField[reader.getFieldCount()];
      for (int i = 0; i < fields.length; i++) {
        fields[i] = reader.getField(i);
      }
      List<Object[]> rows = new ArrayList<>();
      for (Object[] rec = reader.nextRecord(); rec != null; rec = reader.nextRecord()) {
        for (int i = 0; i < fields.length; i++) {
          rec[i] = fromDbf(fields[i], rec[i]);
        }
        rows.add(rec);
      }
      return new Table(fields, rows, reader.getCharset());
    } catch (DBFException e) {
      throw new IOException("Cannot read " + dbf + ": " + e.getMessage(), e);
    }
  }

  private void write(Table table) throws IOException {
    File dbf = sibling(shp, "dbf");
    try (OutputStream out = new BufferedOutputStream(new FileOutputStream(dbf))) {
      DBFWriter writer = table.charset() == null ? new DBFWriter(out) : new DBFWriter(out, table.charset());
      writer.setFields(table.fields());
      for (Object[] row : table.rows()) {
        Object[] rec = new Object[row.length];
        for (int i = 0; i < rec.length; i++) {
          rec[i] = toDbf(table.fields()[i], row[i]);
        }
        writer.addRecord(rec);
      }
      writer.close();
    } catch (DBFException e) {
      throw new IOException("Cannot write " + dbf + ": " + e.getMessage(), e);
    }
  }

  private static Class<?> binding(DBFField f) {
    switch (f.getType()) {
      case CHARACTER: case VARCHAR: return String.class;
      // This stub binds numeric fields only to Integer or Double, whereas GeoTools binds wider
      // whole-number fields to Long or BigInteger. For example, a NUMERIC field of length 12 with
      // 0 decimals gives Double here.
      case NUMERIC: case FLOATING_POINT: return f.getDecimalCount() == 0 && f.getLength() < 10 ? Integer.class : Double.class;
      case LONG: case AUTOINCREMENT: return Integer.class;
      case DOUBLE: case CURRENCY: return Double.class;
      case LOGICAL: return Boolean.class;
      case DATE: return Date.class;
      default: return Object.class;
    }
  }

  private static Object fromDbf(DBFField f, Object value) {
    if (value instanceof Number) {
      Class<?> b = binding(f);
      return b == Integer.class ? (Object) ((Number) value).intValue()
              : b == Double.class ? (Object) ((Number) value).doubleValue() : value;
    }
    return value;
  }

  /** The value as the field's type stores it; text longer than a character field is cut to its length. */
  private static Object toDbf(DBFField f, Object value) {
    if (value == null) {
      return null;
    }
    switch (f.getType()) {
      case CHARACTER: case VARCHAR:
        String s = value.toString();
        return s.length() > f.getLength() ? s.substring(0, f.getLength()) : s;
      case NUMERIC: case FLOATING_POINT: case DOUBLE: case LONG:
        if (value instanceof Number) {
          return value;
        }
        try {
          return Double.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
          return null;
        }
      case LOGICAL:
        return value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim());
      default:
        return value;
    }
  }

  private SimpleFeatureType schema(DBFField[] fields) {
    List<AttributeDescriptor> descriptors = new ArrayList<>();
    for (DBFField f : fields) {
      descriptors.add(new AttributeDescriptorImpl(f.getName(), binding(f), f.getLength(), f.getDecimalCount()));
    }
    // This stub's type has no geometry attribute and no CRS, whereas GeoTools puts the .shp
    // geometry first as the_geom.
    return new SimpleFeatureTypeImpl(typeName, null, descriptors);
  }

  /** The dBase field for an attribute: its length as given, else dBase's usual widths. */
  private static DBFField field(AttributeDescriptor ad) {
    Class<?> b = ad instanceof AttributeDescriptorImpl ? ((AttributeDescriptorImpl) ad).getBinding() : String.class;
    int length = FeatureTypes.getFieldLength(ad);
    String name = ad.getLocalName();
    if (b == Integer.class || b == Long.class || b == Short.class || b == Byte.class) {
      return new DBFField(name, DBFDataType.NUMERIC, length > 0 ? Math.min(length, 32) : 10, 0);
    }
    if (Number.class.isAssignableFrom(b)) {
      int decimals = ((AttributeDescriptorImpl) ad).getDecimals();
      return length > 0 && decimals >= 0 ? new DBFField(name, DBFDataType.NUMERIC, Math.min(length, 32), decimals)
              : new DBFField(name, DBFDataType.NUMERIC, 24, 15);
    }
    if (b == Boolean.class) {
      return new DBFField(name, DBFDataType.LOGICAL);
    }
    if (Date.class.isAssignableFrom(b)) {
      return new DBFField(name, DBFDataType.DATE);
    }
    return new DBFField(name, DBFDataType.CHARACTER, length > 0 ? Math.min(length, 254) : 254);
  }

  private SimpleFeature feature(SimpleFeatureType type, Object[] row) {
    return new SimpleFeatureImpl(type, row, shp);
  }

  /** Applies the change now, or on commit when the transaction is a DefaultTransaction. */
  private static void apply(Transaction transaction, DefaultTransaction.Change change) throws IOException {
    if (transaction instanceof DefaultTransaction) {
      ((DefaultTransaction) transaction).addChange(change);
    } else {
      change.apply();
    }
  }

  /**
   * When records were added to an empty table and all came from one other shapefile, that
   * shapefile's geometry files are copied unchanged to this store's base name.
   */
  private void copyGeometry(List<SimpleFeature> added) throws IOException {
    Set<File> sources = new HashSet<>();
    for (SimpleFeature f : added) {
      sources.add(f instanceof SimpleFeatureImpl ? ((SimpleFeatureImpl) f).getSource() : null);
    }
    File source = sources.size() == 1 ? sources.iterator().next() : null;
    if (source == null || source.getAbsoluteFile().equals(shp.getAbsoluteFile())) {
      return;
    }
    // This stub never writes feature geometries, whereas GeoTools writes the .shp and .shx from
    // each feature's geometry.
    for (String ext : GEOMETRY_EXTENSIONS) {
      File from = sibling(source, ext);
      if (from.isFile()) {
        Files.copy(from.toPath(), sibling(shp, ext).toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  private final class FeatureStore implements SimpleFeatureStore {
    private Transaction transaction = Transaction.AUTO_COMMIT;

    @Override
    public SimpleFeatureCollection getFeatures() throws IOException {
      Table table = read(typeName);
      SimpleFeatureType type = schema(table.fields());
      List<SimpleFeature> features = new ArrayList<>();
      for (Object[] row : table.rows()) {
        features.add(feature(type, row));
      }
      return new ListFeatureCollection(type, features);
    }

    @Override
    public void setTransaction(Transaction transaction) {
      this.transaction = transaction == null ? Transaction.AUTO_COMMIT : transaction;
    }

    /** Appends the features' values, matched to the .dbf's fields by name. */
    @Override
    public void addFeatures(SimpleFeatureCollection collection) throws IOException {
      List<SimpleFeature> added = new ArrayList<>();
      SimpleFeatureIterator it = collection.features();
      try {
        while (it.hasNext()) {
          added.add(it.next());
        }
      } finally {
        it.close();
      }
      apply(transaction, () -> {
        Table table = read(typeName);
        boolean wasEmpty = table.rows().isEmpty();
        for (SimpleFeature f : added) {
          Object[] row = new Object[table.fields().length];
          for (int i = 0; i < row.length; i++) {
            row[i] = f.getAttribute(table.fields()[i].getName());
          }
          table.rows().add(row);
        }
        write(table);
        if (wasEmpty) {
          copyGeometry(added);
        }
      });
    }
  }

  /** Hands out copies of the records; write() keeps the current one's values; close() rewrites the .dbf. */
  private final class Writer implements FeatureWriter<SimpleFeatureType, SimpleFeature> {
    private final Table table;
    private final SimpleFeatureType type;
    private final Transaction transaction;
    private int index = -1;
    private SimpleFeature current;
    private boolean changed;

    Writer(Table table, Transaction transaction) {
      this.table = table;
      this.type = schema(table.fields());
      this.transaction = transaction;
    }

    @Override
    public boolean hasNext() {
      return index + 1 < table.rows().size();
    }

    @Override
    public SimpleFeature next() {
      if (!hasNext()) {
        throw new NoSuchElementException("No more features in " + shp);
      }
      current = feature(type, table.rows().get(++index));
      return current;
    }

    @Override
    public void write() throws IOException {
      if (current == null) {
        throw new IOException("No current feature: call next() first");
      }
      Object[] row = table.rows().get(index);
      for (int i = 0; i < row.length; i++) {
        row[i] = current.getAttribute(table.fields()[i].getName());
      }
      changed = true;
    }

    @Override
    public void close() throws IOException {
      if (changed) {
        changed = false;
        apply(transaction, () -> ShapefileDataStore.this.write(table));
      }
    }
  }
}
