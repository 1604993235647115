/*
 * Shows a full-screen, bottom-anchored settings panel where the reader picks image quality
 * (ordinary or high), page mode (single or double) and page turning (scroll or flip). The caller
 * passes the three current modes as intent extras. onCreate reads them into the three fields,
 * paints the radio rows through applyState and wires the option rows, which change one field and
 * repaint it. Confirm writes each mode's name to UserSettings and returns all three modes as
 * RESULT_OK extras. Close finishes without setting a result. All view lookups go through
 * findCachedView, which must run after setContentView.
 */
package com.melvitix.ccc.view.reader

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.settings.UserSettings.Companion as UserSettings
import com.melvitix.ccc.R
import ui.ViewIds

class ReaderModeSettingActivity : AppCompatActivity() {

    /**
     * The three mode fields hold the current selection; these defaults are replaced in onCreate
     * from the intent extras.
     */
    private var imageQuality = ComicReaderActivity.State.ordinary
    private var pageMode = ComicReaderActivity.State.singlepage
    private var turnPage = ComicReaderActivity.State.scroll

    override fun onCreate(savedInstanceState: Bundle?) {
        // The caller must supply a "pageMode" extra: if it is missing, the cast of null to the
        // non-null State type throws. It is read here, ahead of the other two, which
        // readIntentExtras reads after the layout exists.
        pageMode = intent.getSerializableExtra("pageMode") as ComicReaderActivity.State
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reader_mode_setting)

        // Read the current modes from the intent.
        readIntentExtras()
        // Option rows switch the selected modes.
        bindClickListeners()

        // Stretches the window to full width and height, anchors it at the bottom, clears
        // translucent status and lets the window draw the system bar background in colorE6000000.
        val window = this.window
        val attributes = window.attributes
        window.decorView.setPadding(0, 0, 0, 0)
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this@ReaderModeSettingActivity, R.color.colorE6000000)

        // Save settings and close dialog.
        (findCachedView(ViewIds.layoutConfirm) as ConstraintLayout).setOnClickListener {

            // The returned intent carries the same three State values under the keys the caller
            // used, so it can read them back the same way.
            val intent = Intent()

            // Only the enum names are stored, for example "doublepage", not the enum objects.
            UserSettings.setComicQuality(imageQuality.name)
            UserSettings.setComicPage(pageMode.name)
            UserSettings.setComicMode(turnPage.name)
            // finish and return the chosen modes to the caller
            intent.putExtra("imageQuality", imageQuality)
            intent.putExtra("pageMode", pageMode)
            intent.putExtra("turnPage", turnPage)

            this@ReaderModeSettingActivity.setResult(Activity.RESULT_OK, intent)
            this@ReaderModeSettingActivity.finish()
        }


        // close dialog
        (findCachedView(ViewIds.layoutClose) as ConstraintLayout).setOnClickListener {
            // No setResult is called here, so the caller receives Android's default
            // RESULT_CANCELED and nothing is saved.
            this@ReaderModeSettingActivity.finish()
        }

        // reset button
        (findCachedView(ViewIds.textReset) as TextView).setOnClickListener {
            // Reset restores ordinary, singlepage and flip. Flip differs from the scroll default
            // of the turnPage field.
            imageQuality = ComicReaderActivity.State.ordinary
            pageMode = ComicReaderActivity.State.singlepage
            turnPage = ComicReaderActivity.State.flip
            applyState(imageQuality)
            applyState(pageMode)
            applyState(turnPage)
        }
    }

    /**
     * read data
     */
    private fun readIntentExtras() {

        // Like "pageMode", both extras must be present and hold State values, or these casts
        // throw.
        imageQuality = intent.getSerializableExtra("imageQuality") as ComicReaderActivity.State
        turnPage = intent.getSerializableExtra("turnPage") as ComicReaderActivity.State

        // quality & mode setting
        applyState(imageQuality)
        // pageMode is applied last. When it is doublepage, its branch forces turnPage to flip, so
        // that override is the final state even if the intent asked for scroll.
        applyState(turnPage)
        applyState(pageMode)
    }

    /**
     * mode 切換圖片、文字顏色
     */
    private fun applyState(mode: ComicReaderActivity.State) {
        // Each branch checks one radio of its pair, unchecks the other, and colours the chosen
        // label colorE69312 and the other colorFFFFFF. A call therefore touches only the group
        // that the given mode belongs to.
        when (mode) {
            ComicReaderActivity.State.ordinary -> {
                (findCachedView(ViewIds.radioQualityOrdinary) as RadioButton).isChecked = true
                (findCachedView(ViewIds.textQualityOrdinary) as TextView).setTextColor(ContextCompat.getColor(this@ReaderModeSettingActivity, R.color.colorE69312))
                (findCachedView(ViewIds.radioQualityHigh) as RadioButton).isChecked = false
                (findCachedView(ViewIds.textQualityHigh) as TextView).setTextColor(ContextCompat.getColor(this@ReaderModeSettingActivity, R.color.colorFFFFFF))
            }
            ComicReaderActivity.State.high -> {
                (findCachedView(ViewIds.radioQualityOrdinary) as RadioButton).isChecked = false
                (findCachedView(ViewIds.textQualityOrdinary) as TextView).setTextColor(ContextCompat.getColor(this@ReaderModeSettingActivity, R.color.colorFFFFFF))
                (findCachedView(ViewIds.radioQualityHigh) as RadioButton).isChecked = true
                (findCachedView(ViewIds.textQualityHigh) as TextView).setTextColor(ContextCompat.getColor(this@ReaderModeSettingActivity, R.color.colorE69312))
            }
            // Besides its radio pair, single-page mode shows the textSinglePageOnly and
            // layoutSinglePageOnly views that double-page mode hides.
            ComicReaderActivity.State.singlepage -> {
                (findCachedView(ViewIds.radioPageSingle) as RadioButton).isChecked = true
                (findCachedView(ViewIds.textPageSingle) as TextView).setTextColor(ContextCompat.getColor(this@ReaderModeSettingActivity, R.color.colorE69312))
                (findCachedView(ViewIds.radioPageDouble) as RadioButton).isChecked = false
                (findCachedView(ViewIds.textPageDouble) as TextView).setTextColor(ContextCompat.getColor(this@ReaderModeSettingActivity, R.color.colorFFFFFF))

                // Single-page mode shows these views.
                (findCachedView(ViewIds.textSinglePageOnly) as TextView).visibility = View.VISIBLE
                (findCachedView(ViewIds.layoutSinglePageOnly) as LinearLayout).visibility = View.VISIBLE
            }
            // Example: pageMode = doublepage with turnPage = scroll. This branch checks the double
            // radio, hides the single-page-only views, sets turnPage to flip and recurses, so the
            // flip radio ends up checked.
            ComicReaderActivity.State.doublepage -> {
                (findCachedView(ViewIds.radioPageSingle) as RadioButton).isChecked = false
                (findCachedView(ViewIds.textPageSingle) as TextView).setTextColor(ContextCompat.getColor(this@ReaderModeSettingActivity, R.color.colorFFFFFF))
                (findCachedView(ViewIds.radioPageDouble) as RadioButton).isChecked = true
                (findCachedView(ViewIds.textPageDouble) as TextView).setTextColor(ContextCompat.getColor(this@ReaderModeSettingActivity, R.color.colorE69312))

                // Double-page mode hides these views.
                (findCachedView(ViewIds.textSinglePageOnly) as TextView).visibility = View.GONE
                (findCachedView(ViewIds.layoutSinglePageOnly) as LinearLayout).visibility = View.GONE

                // Double-page mode always turns pages by flipping
                turnPage = ComicReaderActivity.State.flip
                // The recursion ends after one step, because the flip branch does not call
                // applyState.
                applyState(turnPage)
            }
            ComicReaderActivity.State.scroll -> {
                (findCachedView(ViewIds.radioTurnScroll) as RadioButton).isChecked = true
                (findCachedView(ViewIds.textTurnScroll) as TextView).setTextColor(ContextCompat.getColor(this@ReaderModeSettingActivity, R.color.colorE69312))
                (findCachedView(ViewIds.radioTurnFlip) as RadioButton).isChecked = false
                (findCachedView(ViewIds.textTurnFlip) as TextView).setTextColor(ContextCompat.getColor(this@ReaderModeSettingActivity, R.color.colorFFFFFF))
            }
            ComicReaderActivity.State.flip -> {
                (findCachedView(ViewIds.radioTurnScroll) as RadioButton).isChecked = false
                (findCachedView(ViewIds.textTurnScroll) as TextView).setTextColor(ContextCompat.getColor(this@ReaderModeSettingActivity, R.color.colorFFFFFF))
                (findCachedView(ViewIds.radioTurnFlip) as RadioButton).isChecked = true
                (findCachedView(ViewIds.textTurnFlip) as TextView).setTextColor(ContextCompat.getColor(this@ReaderModeSettingActivity, R.color.colorE69312))
            }
            else -> {
            }
        }
    }

    /**
     * Each row click stores its mode in the matching field and repaints that group. The choice
     * takes effect only if the confirm button is pressed later.
     */
    private fun bindClickListeners() {
        (findCachedView(ViewIds.layoutQualityOrdinary) as LinearLayout).setOnClickListener {
            imageQuality = ComicReaderActivity.State.ordinary
            applyState(imageQuality)
        }
        (findCachedView(ViewIds.layoutQualityHigh) as LinearLayout).setOnClickListener {
            imageQuality = ComicReaderActivity.State.high
            applyState(imageQuality)
        }
        (findCachedView(ViewIds.layoutTurnScroll) as LinearLayout).setOnClickListener {
            turnPage = ComicReaderActivity.State.scroll
            applyState(turnPage)
        }
        (findCachedView(ViewIds.layoutTurnFlip) as LinearLayout).setOnClickListener {
            turnPage = ComicReaderActivity.State.flip
            applyState(turnPage)
        }
        (findCachedView(ViewIds.layoutPageSingle) as LinearLayout).setOnClickListener {
            pageMode = ComicReaderActivity.State.singlepage
            applyState(pageMode)
        }
        (findCachedView(ViewIds.layoutPageDouble) as LinearLayout).setOnClickListener {
            // Choosing double page also switches turnPage to flip, through the doublepage branch
            // of applyState.
            pageMode = ComicReaderActivity.State.doublepage
            applyState(pageMode)
        }
    }

    /**
     * Maps view id to view. Entries are added on first successful lookup and never removed for the
     * life of the activity.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * findCachedView returns the cached view for id, or looks it up with findViewById and caches
     * it. A null lookup is not cached, so it is retried on every call. Callers cast the result to
     * a non-null type, so an id missing from the layout throws at the cast.
     */
    fun findCachedView(id: Int): View? {
        val viewCache = this.viewCache
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view == null) {
                return null
            }
            viewCache[id] = view
        }
        return view
    }
}
