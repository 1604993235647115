/*
 * Carries the full generic type of a list of CollectBookDataSet so Gson can parse a JSON array
 * into it.
 */
package com.melvitix.ccc.view.bookshelf;

import com.google.gson.reflect.TypeToken;
import com.melvitix.ccc.network.datamodel.CollectBookDataSet;

import java.util.List;

public final class CollectBookListType extends TypeToken<List<? extends CollectBookDataSet>> {
}
