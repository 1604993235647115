/*
 * Bundles nullable history, typeLable and tagLable data; only history can be reassigned.
 */
package com.melvitix.ccc.fake_data

data class PreSearchData(var history: SearchNormalData?, val typeLable: SearchNormalData?, val tagLable: SearchNormalData?)
