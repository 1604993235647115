/*
 * Runs a comic reader screen on top of ReaderActivity and keeps three settings as State values:
 * image quality, page layout and turn style. initReaderFromBundle reads them from UserSettings,
 * onSaveInstanceState stores them, and they change through a settings screen or a quality toggle.
 * applyMode maps each State to one effect. Quality reloads the chapter list in a new request
 * version, layout locks the screen orientation, and turn style swaps the scroll or flip fragment
 * into the reader container. The seek bar and page counter follow the chapter's proportion list,
 * and a tip image is chosen from device, orientation, turn style and reading direction.
 */
package com.melvitix.ccc.view.reader

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ChapterData

import app.dalvitix.DalviTixFragment
import app.dalvitix.ReaderScrollFragment
import app.settings.FlagStore
import app.settings.UserSettings.Companion as UserSettings
import app.settings.ClickGuard
import app.settings.showToast

class ComicReaderActivity : ReaderActivity() {
    /**
     * Holds each view id's lookup result after the first successful find. A missing view is not
     * stored, so the next call searches again.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * These defaults hold only until initReaderFromBundle and onCreate replace them from
     * UserSettings and classValue.
     */
    private var imageQuality: State = State.ordinary
    private var pageMode: State = State.singlepage
    private var turnPage: State = State.scroll
    /**
     * Both fragments are created once with the activity and reused on every swap in applyMode, so
     * their state lives as long as the activity.
     */
    private val scrollFragment = ReaderScrollFragment()
    private val flipFragment = DalviTixFragment()
    private var isRtl: Boolean = false




    override fun applyPagePosition() {
        // Falls back to position 0 when the view model, its page config or its value is null.
        val ordinal = bookViewModel?.switchPageConfig?.value?.position?:0
        bookViewModel?.loadChapterList(ordinal)
    }

    /**
     * The progress range runs from 0 to size - 1, so each step matches one proportion entry. With
     * 5 entries, max is 4. An empty list gives -1.
     */
    override fun setupSeekBar(it: ChapterData) {
        (findCachedView(R.id.seekBar_read) as SeekBar).max = it.chapter.proportion.size - 1
    }

    /**
     * Shows a 1-based page count. For example, progress 0 with max 4 reads "1/5". If the seek bar
     * is missing, both parts fall back to 0 and it reads "1/1".
     */
    override fun updateProgressText() {
        (findCachedView(R.id.tvReaderPage) as TextView).text =
            "${((findCachedView(R.id.seekBar_read) as SeekBar?)?.progress ?: 0) + 1}/${((findCachedView(R.id.seekBar_read) as SeekBar?)?.max ?: 0) + 1}"
    }

    override fun onSettingsClicked() {
        // classValue 2 opens the full settings screen, classValue 3 only toggles image quality in
        // place, and any other value ignores the tap.
        when (classValue) {
            2 -> {
                val intent = Intent(this, ReaderModeSettingActivity::class.java)
                // Sends the current modes so the settings screen can start from them, and it
                // returns the chosen ones as extras under the same keys.
                intent.putExtra("imageQuality", imageQuality)
                intent.putExtra("pageMode", pageMode)
                intent.putExtra("turnPage", turnPage)
                hideControlsAnimated()
                startActivityForResult(intent, ReaderActivity.defaultValue)
            }
            3 -> {
                // Flips between the two qualities. Going from ordinary to high switches the
                // request version to 2, reloads at bookmarkPosition, then updates the icon and
                // shows a toast. The else branch does the reverse with version 1.
                when (imageQuality) {
                    State.ordinary -> {
                        bookViewModel?.switchRequestVersion(State.high.value)
                        bookViewModel?.loadChapterList(bookmarkPosition)
                        imageQuality = State.high
                        (findCachedView(R.id.imgReaderSettingBtn) as ImageView).setImageResource(
                            com.melvitix.ccc.R.drawable.ic_ccc_32_btn_reader_quality_high
                        )
                        showToast(message = getString(com.melvitix.ccc.R.string.quality_high))
                    }
                    else -> {
                        bookViewModel?.switchRequestVersion(State.ordinary.value)
                        bookViewModel?.loadChapterList(bookmarkPosition)
                        imageQuality = State.ordinary
                        (findCachedView(R.id.imgReaderSettingBtn) as ImageView).setImageResource(
                            com.melvitix.ccc.R.drawable.ic_ccc_32_btn_reader_quality_ordinary_
                        )
                        showToast(message = getString(com.melvitix.ccc.R.string.quality_ordinary))
                    }
                }
            }
        }
    }


    override fun initViews() {
        super.initViews()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK changes anything. A cancelled settings screen leaves
        // all three modes as they were.
        when (requestCode) {
            1 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Expects the result to carry every extra as a State, because the cast to
                        // a non-null State fails on a missing one.
                        val quality = data?.getSerializableExtra("imageQuality") as State
                        if (imageQuality != quality) {
                            applyMode(quality)
                            imageQuality = quality
                        }
                        // When the layout changed, only the orientation is applied, after a 200 ms
                        // delay. The turn style in the result is read only in the else branch.
                        if (pageMode != data?.getSerializableExtra("pageMode") as State) {
                            // the page mode switch is applied after the settings screen has closed
                            Handler().postDelayed(
                                {
                                    applyMode(data?.getSerializableExtra("pageMode") as State)
                                },
                                200
                            )
                        } else {
                            val oldTurnPage = turnPage
                            turnPage = data?.getSerializableExtra("turnPage") as State
                            // Replaces the reader fragment even if the turn style is unchanged,
                            // which also refreshes the flip fragment's arguments.
                            applyMode(turnPage)
                            // Shows the tip again only when the turn style really changed, so that
                            // the matching scroll or flip hint appears.
                            if (oldTurnPage != turnPage) {
                                updateTipImage()
                            }
                            pageMode = data?.getSerializableExtra("pageMode") as State
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Decides the layout before super.onCreate so the orientation request is queued early.
        // Only classValue 2 reads the stored comicPage, and every other value is forced to single
        // page.
        if (classValue == 2) {
            pageMode =
                if (UserSettings.comicPage == State.singlepage.name) {
                    State.singlepage
                } else {
                    State.doublepage
                }
        } else
            pageMode = State.singlepage
        when (pageMode) {
            State.singlepage -> {
                // With a delay of 0, the orientation change runs as a separate message once the
                // current onCreate work has finished.
                Handler().postDelayed(
                    {
                        requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    },
                    0
                )
            }
            State.doublepage -> {
                Handler().postDelayed(
                    {
                        requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    },
                    0
                )
            }
            else -> {}
        }
        super.onCreate(savedInstanceState)

        if (pageMode == State.doublepage) {
            // Only the double-page layout needs the reader measured here.
            measureReader()
        }

        // Shows the tip once per install and sets the flag right away so later launches skip it.
        if (!UserSettings.hasShowTips) {
            updateTipImage()
            UserSettings.hasShowTips = true
        }
        val savedMode = savedInstanceState?.getSerializable("pageMode") as? State
        // A saved layout that differs from the current one gets a fresh tip. For example, a state
        // saved in single page that returns as double page.
        if (savedMode != null && savedMode != pageMode) {
            updateTipImage()
        }

        initTipButton()

    }

    private fun initTipButton() {
        // Lets the user bring the tip image back on demand.
        ClickGuard.setGuardedClickListener(findCachedView(R.id.imgReaderTipBtn) as ImageView) {
            updateTipImage()
        }
    }

    private fun updateTipImage() {
        // Builds the drawable name from optional parts, with null parts dropped. A tablet in
        // landscape flipping an RTL chapter gives "img_tip_pad_hori_flip_rtl". A phone in portrait
        // scrolling gives "img_tip_phone_scroll".
        val deviceId   = if (FlagStore.isEnabled()) "pad" else "phone"
        val orientId   = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> "hori"
            else                                 -> null
        }
        val modeId     = if (turnPage == State.scroll) "scroll" else "flip"
        // Direction matters only in flip mode, and only when the loaded chapter marks image_rtl as
        // 1.
        val dir      = if (turnPage == State.scroll) {
            null
        } else {
            val chapEvent = bookViewModel?.chapter?.value
            val chapData  = chapEvent?.chapter
            if (chapEvent != null && chapData != null && chapData.image_rtl == 1) "rtl" else null
        }

        val key = "img_tip_" + listOf(deviceId, orientId, modeId, dir)
            .filterNotNull()
            .joinToString("_")

        val imageView = findCachedView(R.id.imgReaderTips) as ImageView
        Glide.with(this)
            .load(resources.getIdentifier(key, "drawable", packageName))
            .into(imageView)
        // Each call makes the tip visible. Nothing in this method hides it again.
        imageView.visibility = View.VISIBLE
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the three modes under the same keys the settings screen uses, and onCreate reads
        // "pageMode" back to compare layouts.
        outState.putSerializable("imageQuality", imageQuality)
        outState.putSerializable("pageMode", pageMode)
        outState.putSerializable("turnPage", turnPage)
        super.onSaveInstanceState(outState)
    }

    override fun initReaderFromBundle(savedInstanceState: Bundle?) {
        // Any stored value other than "ordinary" counts as high quality. Likewise, any comicMode
        // other than "flip" means scroll.
        imageQuality =
            if (UserSettings.comicQuality == State.ordinary.name) {
                State.ordinary
            } else {
                State.high
            }
        when (classValue) {
            2 -> {
                turnPage =
                    if (UserSettings.comicMode == State.flip.name) {
                        State.flip
                    } else {
                        State.scroll
                    }
                (findCachedView(R.id.imgReaderSettingBtn) as ImageView).setImageResource(
                    com.melvitix.ccc.R.drawable.ic_ccc_32_btn_reader_setting
                )
                pageMode = if (UserSettings.comicPage == State.singlepage.name) {
                    State.singlepage
                } else {
                    State.doublepage
                }
            }
            // classValue 3 is fixed to scrolling single pages, and its settings button becomes a
            // quality icon that matches the current quality.
            3 -> {
                turnPage = State.scroll
                (findCachedView(R.id.imgReaderSettingBtn) as ImageView).setImageResource(
                    if (imageQuality == State.ordinary) {
                        com.melvitix.ccc.R.drawable.ic_ccc_32_btn_reader_quality_ordinary_
                    } else {
                        com.melvitix.ccc.R.drawable.ic_ccc_32_btn_reader_quality_high
                    }
                )
                pageMode = State.singlepage
            }
            else -> {
                turnPage = State.scroll
                pageMode = State.singlepage
            }
        }
        // Only the turn style is applied here, which places the first reader fragment. Quality and
        // layout take effect elsewhere.
        applyMode(turnPage)
    }

    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The non-local return exits findCachedView with null before getOrPut can store
            // anything, so a missing view never enters the cache.
            findViewById<View>(id) ?: return null
        }
    }

    private fun applyMode(mode: State) {
        // Dispatches on the kind of State. The quality cases reload data, the layout cases set
        // orientation, and the turn cases replace the container fragment.
        when (mode) {
            State.ordinary -> {
                bookViewModel?.switchRequestVersion(State.ordinary.value)
                bookViewModel?.loadChapterList(bookmarkPosition)
            }
            State.high -> {
                bookViewModel?.switchRequestVersion(State.high.value)
                bookViewModel?.loadChapterList(bookmarkPosition)
            }
            State.singlepage -> {
                Handler().postDelayed(
                    {
                        requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    },
                    0
                )
            }
            State.doublepage -> {
                Handler().postDelayed(
                    {
                        requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    },
                    0
                )
            }
            State.scroll -> {
                supportFragmentManager.beginTransaction().run {
                    replace(com.melvitix.ccc.R.id.layoutReaderContainer, scrollFragment)
                    commit()
                }
            }
            State.flip -> {
                supportFragmentManager.beginTransaction().run {
                    // Rewrites the arguments of the same flip fragment on each swap, so it
                    // receives the current page layout and the isRtl flag.
                    val fragment = flipFragment.apply {
                        arguments = Bundle().apply {
                            putSerializable("page", pageMode)
                            putBoolean("isRtl", isRtl)
                        }
                    }
                    replace(R.id.layoutReaderContainer, fragment)
                    commit()
                }
            }
        }
    }

    /**
     * Only ordinary (1) and high (2) carry a meaningful value, which is passed to switchRequestVersion.
     * The layout and turn modes all share 0 and are told apart by identity, not by value.
     */
    enum class State(value: Int) {
        ordinary(1),
        high(2),
        singlepage(0),
        doublepage(0),
        scroll(0),
        flip(0);

        val value = value
    }
}
