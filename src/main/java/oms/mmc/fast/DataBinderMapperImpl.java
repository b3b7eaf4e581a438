/*
 * Data binding mapper for this module. It knows a single layout, base_data_binding_layout: it
 * turns that layout's tag into its id and builds its BaseDataBindingLayoutBinding. It lists the
 * base adapters and multitype mappers as dependencies.
 */
package oms.mmc.fast;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import databinding.BaseDataBindingLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 means the
   * layout is not handled here.
   */
  private static final int LAYOUT_BASEDATABINDINGLAYOUT = 1;

  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.base_data_binding_layout, LAYOUT_BASEDATABINDINGLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    if("layout/base_data_binding_layout_0".equals(tag)) {
      return R.layout.base_data_binding_layout;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.base_data_binding_layout maps to 1, and a view tagged
    // layout/base_data_binding_layout_0 gets a binding. Any other layout maps to 0 and yields null
    // without reading the tag.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BASEDATABINDINGLAYOUT: {
          if("layout/base_data_binding_layout_0".equals(tag)) {
            return new BaseDataBindingLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for base_data_binding_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here binds multiple root views, so a registered layout still ends in null once its
    // first view has a tag; an untagged first view throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
}
