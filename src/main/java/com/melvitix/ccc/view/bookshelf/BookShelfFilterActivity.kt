/*
 * Edits one bookshelf filter and hands it back. The screen starts from the passed config, fills
 * the type picker from the server in the background, and on apply packs the picked type, the
 * checked radio button and the trimmed keyword into a new config. The picker, the reset button and
 * the apply button all share the fields type, completed and keyword, and showType is where type is
 * set.
 */
package com.melvitix.ccc.view.bookshelf

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import app.base.BaseActivity
import app.network.api.ApiClient
import app.network.callback.ApiCallback
import app.settings.DialogHelper
import app.settings.setGuardedClickListener
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.GetTypesResponse
import com.melvitix.ccc.view.data_class.BookshelfFilterConfig
import com.melvitix.ccc.view.data_class.PickerData
import retrofit2.Call

/**
 * The bookshelf's filter: a book type (of the "class" extra), finished or ongoing, and a keyword.
 * It opens on the "FilterConfig" extra and answers RESULT_OK with the chosen BookshelfFilterConfig
 * under the same key; closing answers nothing.
 */
class BookShelfFilterActivity : BaseActivity() {
    /**
     * The first picker entry, shown whenever no type with a value is set.
     */
    private val all by lazy { PickerData(getString(R.string.common_all)) }
    private val types = mutableListOf<PickerData>()
    private var type: PickerData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookshelf_filter)
        // Without the extra, the screen starts from a config built with its defaults.
        val config = intent.getParcelableExtra<BookshelfFilterConfig>(FILTER_CONFIG_KEY) ?: BookshelfFilterConfig()
        types.add(all)
        // A saved type whose value is null counts as no type, so the label shows the all entry.
        showType(config.type?.takeIf { it.value != null } ?: all)
        // Completed is kept as a string: "0" checks the serial button, "1" the finished one, and
        // anything else, null included, checks all.
        completed.check(when (config.completed) {
            "0" -> R.id.rbSerialBookshelfFilter
            "1" -> R.id.rbEndBookshelfFilter
            else -> R.id.rbAllBookshelfFilter
        })
        keyword.setText(config.keyword ?: "")
        // Types arrive asynchronously and are appended after the all entry, so a picker opened
        // before the answer offers only that entry. A non-zero code adds nothing, and a missing
        // "class" extra sends an empty string.
        ApiClient.api.getBookTypes(intent.getStringExtra("class") ?: "").enqueue(object : ApiCallback<GetTypesResponse>() {
            override fun onSuccess(call: Call<GetTypesResponse>, response: GetTypesResponse?) {
                if (response?.code == 0) response.data.forEach { types.add(PickerData(it.name, it.id)) }
            }
        })
        findViewById<TextView>(R.id.tvTypeBookshelfFilter).setGuardedClickListener {
            // The current entry is passed so the dialog can mark it. The choice goes through
            // showType so that the label and the field stay in step.
            DialogHelper.showPickerDialog(this, types, type, true) { showType(it) }
        }
        findViewById<ImageView>(R.id.imgCloseBookshelfFilter).setGuardedClickListener { finish() }
        findViewById<TextView>(R.id.btnResetBookshelfFilter).setGuardedClickListener {
            showType(all)
            completed.check(R.id.rbAllBookshelfFilter)
            keyword.setText("")
        }
        findViewById<TextView>(R.id.btnApplyBookshelfFilter).setGuardedClickListener {
            // This is the reverse of the mapping in onCreate; the all button gives null, so the
            // config carries no status.
            val status = when (completed.checkedRadioButtonId) {
                R.id.rbSerialBookshelfFilter -> "0"
                R.id.rbEndBookshelfFilter -> "1"
                else -> null
            }
            // A keyword that is blank after trimming becomes null, so "  " applies no keyword
            // filter. The config goes back under the key the screen was opened with.
            setResult(Activity.RESULT_OK, Intent().putExtra(FILTER_CONFIG_KEY,
                BookshelfFilterConfig(type, status, keyword.text.toString().trim().takeIf { it.isNotEmpty() })))
            finish()
        }
    }

    /**
     * These are looked up on each use and are valid only after setContentView.
     */
    private val completed get() = findViewById<RadioGroup>(R.id.rgCompletedBookshelfFilter)
    private val keyword get() = findViewById<EditText>(R.id.etKeywordBookshelfFilter)

    private fun showType(picked: PickerData) {
        type = picked
        findViewById<TextView>(R.id.tvTypeBookshelfFilter).text = picked.showContent
    }

    private companion object {
        const val FILTER_CONFIG_KEY = "FilterConfig"
    }
}
