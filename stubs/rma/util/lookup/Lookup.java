// Stand-in for RMA's lookup (rma.util.lookup.Lookup); the default one finds services registered under META-INF/services.
package rma.util.lookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ServiceLoader;

public abstract class Lookup {

  private static final Lookup DEFAULT = new Lookup() {
    @Override
    public <T> T lookup(Class<T> c) {
      for (T t : load(c)) {
        return t;
      }
      return null;
    }

    @Override
    public <T> Collection<? extends T> lookupAll(Class<T> c) {
      List<T> list = new ArrayList<>();
      load(c).forEach(list::add);
      return list;
    }

    private <T> ServiceLoader<T> load(Class<T> c) {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      return ServiceLoader.load(c, cl != null ? cl : Lookup.class.getClassLoader());
    }
  };

  public static Lookup getDefault() {
    return DEFAULT;
  }

  public abstract <T> T lookup(Class<T> c);

  public abstract <T> Collection<? extends T> lookupAll(Class<T> c);
}
