/*
 * Groups exactly five NewsData entries into separately named fields.
 */
package com.melvitix.ccc.fake_data

data class NewsList(val news1: NewsData, val news2: NewsData, val news3: NewsData, val news4: NewsData, val news5: NewsData)
