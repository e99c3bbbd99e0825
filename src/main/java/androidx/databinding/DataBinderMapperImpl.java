package androidx.databinding;

/**
 * The mapper registry that DataBindingUtil loads by this name. A build with data binding turned on
 * generates it; here it is written out: it merges the app's own mapper (which in turn names the
 * library base-adapters mapper as a dependency).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fentevex.zipmaster.DataBinderMapperImpl());
  }
}
