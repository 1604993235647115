/*
 * A single mail's content; send_at uses the JSON key as its field name.
 */
package com.melvitix.ccc.network.datamodel

data class MailDataSet(val content: String,
                       val id: Int,
                       val title: String,
                       val send_at : String,

)
