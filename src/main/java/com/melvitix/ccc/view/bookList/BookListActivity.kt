package com.melvitix.ccc.view.bookList

import android.os.Bundle
import app.base.BaseActivity
import com.melvitix.ccc.R

/**
 * Hosts BookListFragment on its own screen; the fragment gets this screen's extras as its
 * arguments (isTypeOrTag, typeName, typeId, tagName, tagId), so a type or tag opens that one list.
 */
class BookListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_list)
        if (savedInstanceState == null) {
            val fragment = BookListFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().add(R.id.vgBookListContainer, fragment).commit()
        }
    }
}
