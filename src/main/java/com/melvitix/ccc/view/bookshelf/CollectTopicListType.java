/*
 * Carries the full generic type of a list of CollectTopicDataSet so Gson can parse a JSON array
 * into it.
 */
package com.melvitix.ccc.view.bookshelf;

import com.google.gson.reflect.TypeToken;
import com.melvitix.ccc.network.datamodel.CollectTopicDataSet;

import java.util.List;

public final class CollectTopicListType extends TypeToken<List<? extends CollectTopicDataSet>> {
}
