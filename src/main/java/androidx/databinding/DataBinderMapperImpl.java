package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil uses. The app module's mapper comes first, and through
 * its dependencies the wacclientlib and base adapters mappers follow.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fenvarix.spaontheavenue.DataBinderMapperImpl());
  }
}
