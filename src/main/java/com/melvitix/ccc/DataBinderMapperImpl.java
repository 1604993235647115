/*
 * Acts as the app's data binding mapper, but binds no layouts itself. It names two library mappers
 * as dependencies so that their layouts can still bind. Its own lookup table is empty, and every
 * lookup method returns null or 0.
 */
package com.melvitix.ccc;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps layout ids to binding entries. It is created with capacity 0 and nothing in this class
   * adds to it, so get yields SparseIntArray's default of 0 for any id.
   */
  private static final SparseIntArray viewTagKeys;

  static {
    SparseIntArray sparseIntArray1 = new SparseIntArray(0);
    viewTagKeys = sparseIntArray1;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The runtime also consults these two mappers, so layouts that belong to the base adapters
    // library and the linesdk package are resolved there.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Only a value above 0 would require a tagged view. With the empty table the value is 0, so
    // the tag check is skipped and null is returned.
    int localizedLayoutId = viewTagKeys.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array returns null before view[0] would be read.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = viewTagKeys.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
