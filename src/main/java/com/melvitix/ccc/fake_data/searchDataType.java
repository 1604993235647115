/*
 * Names three kinds of search data: history, type and tag.
 */
package com.melvitix.ccc.fake_data;

public enum searchDataType {
    History,
    Type,
    Tag
}
