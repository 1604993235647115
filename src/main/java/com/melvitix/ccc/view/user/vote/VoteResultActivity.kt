/*
 * Shows the result of one vote with links to the votes before and after it. onCreate reads the
 * vote id and share URL from the launching intent, then builds the adapter and the click handlers.
 * onResume and each previous/next tap call refreshVoteResult, which shows loading and asks the
 * view model to load the result for the current voteId. The observer registered in initObservers
 * fills the list and header from each loaded result and hides loading. voteId is shared state that
 * previous/next taps overwrite, so a later onResume reloads the vote last shown, not the one the
 * screen was opened with.
 */
package com.melvitix.ccc.view.user.vote

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.VoteType

import base.BaseActivity

import java.net.URLEncoder
import java.util.Locale

import m8.ActivityVoteResultBinding

import mb.VoteAdapter

import app.network.callback.CreatorViewModelFactory

import q9.VoteResultViewModel

import app.settings.ClickGuard
import utils.ThemeUtils
import app.settings.load

class VoteResultActivity : BaseActivity<ActivityVoteResultBinding>() {
    /**
     * Created on first access through a factory that builds a VoteResultViewModel;
     * ViewModelProvider hands back the same instance for this activity across configuration
     * changes.
     */
    private val viewModel: VoteResultViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { VoteResultViewModel() })
            .get(VoteResultViewModel::class.java)
    }
    /**
     * Stays null until setupRecyclerView runs; the observer uses a safe call, so a result arriving
     * before then would not reach the list.
     */
    private var adapter: VoteAdapter? = null
    /**
     * Holds -1 when the intent has no "vote_id" extra, and that -1 is still passed to
     * loadVoteResult.
     */
    private var voteId: Int = -1
    /**
     * Empty when the "url" extra is missing, in which case every share action sends empty text.
     */
    private var shareUrl: String = ""

    override fun inflateBinding(): ActivityVoteResultBinding {
        return ActivityVoteResultBinding.inflate(layoutInflater)
    }

    /**
     * Builds a dialog anchored to the bottom of the screen with four share targets and a cancel
     * button; only cancel dismisses it, so the dialog stays open behind a launched share activity.
     */
    private fun showShareDialog() {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        val inflater = LayoutInflater.from(this)
        val dialogLayout = inflater.inflate(R.layout.alertdialog_share, null)
        builder.setView(dialogLayout)
        val dialog: AlertDialog = builder.create()

        val shareLink = dialogLayout.findViewById<CardView>(R.id.shareLinkCardView)
        val shareFacebook = dialogLayout.findViewById<CardView>(R.id.shareFacebookCardView)
        val shareLine = dialogLayout.findViewById<CardView>(R.id.shareLineCardView)
        val shareOthers = dialogLayout.findViewById<CardView>(R.id.shareMoreCardView)
        val shareCancel = dialogLayout.findViewById<Button>(R.id.workShareCancelButton)
        shareLink.setOnClickListener {
            val clipboard: ClipboardManager =
                this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("text label", shareUrl)
            clipboard.setPrimaryClip(clipData)
            Toast.makeText(
                this,
                this.resources.getText(R.string.copyed_to_clipboardmanager),
                Toast.LENGTH_SHORT
            ).show()
        }
        shareFacebook.setOnClickListener {
            var isInstalled = false
            var packageName = ""
            var shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
            // Lists the apps able to take a plain-text send; the loop stops at the first whose
            // lowercased package name contains the target, and keeps that package's original
            // spelling for setPackage.
            val resInfoList = packageManager.queryIntentActivities(shareIntent, 0)
            for (resolveInfo in resInfoList) {
                val pkgName: String = resolveInfo.activityInfo.packageName.lowercase(Locale.getDefault())
                if (pkgName.contains("com.facebook.katana")) {
                    isInstalled = true
                    packageName = resolveInfo.activityInfo.packageName
                    break
                }
            }
            if (isInstalled) {
                shareIntent.setPackage(packageName)
            } else {
                // No Facebook app installed: fall back to the web sharer
                val url = "https://www.facebook.com/sharer/sharer.php?u=" + shareUrl
                shareIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            startActivity(shareIntent)
        }
        shareLine.setOnClickListener {
            var isInstalled = false
            var packageName = ""
            var shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
            val resInfoList = packageManager.queryIntentActivities(shareIntent, 0)
            for (resolveInfo in resInfoList) {
                val pkgName: String = resolveInfo.activityInfo.packageName.lowercase(Locale.getDefault())
                if (pkgName.contains("jp.naver.line")) {
                    isInstalled = true
                    packageName = resolveInfo.activityInfo.packageName
                    break
                }
            }
            if (isInstalled) {
                shareIntent.setPackage(packageName)
            } else {
                // No LINE app installed: fall back to the web share link
                val url = "https://line.me/R/share?text=" + URLEncoder.encode(shareUrl, "utf-8")
                shareIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            startActivity(shareIntent)
        }
        // Sends the link with no target package, so the system decides which app handles it.
        shareOthers.setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
            startActivity(shareIntent)
        }
        shareCancel.setOnClickListener {
            dialog.dismiss()
        }
        // The width change comes after show() because the layout was inflated without a parent, so
        // it only gets layout params once the dialog attaches it; the cast expects a FrameLayout
        // parent.
        dialog.show()
        val displayMetrics = DisplayMetrics()
        val windowsManager: WindowManager =
            getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowsManager.defaultDisplay.getMetrics(displayMetrics)
        (dialogLayout.layoutParams as FrameLayout.LayoutParams).let {
            // Stretches the sheet to the full display width in pixels, e.g. 1080 on a
            // 1080-pixel-wide screen.
            it.width = displayMetrics.widthPixels
            dialogLayout.layoutParams = it
        }
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.Dialog_anim)
    }

    /**
     * Scrolling to the top first means a newly loaded vote starts at its title; hideLoading is
     * only called later, from the observer.
     */
    private fun refreshVoteResult() {
        showLoading()
        binding?.scrollView?.scrollTo(0, 0)
        viewModel.loadVoteResult(voteId)
    }

    override fun initObservers() {
        super.initObservers()
        // Each emission, including a null result, replaces the adapter's data and header.
        viewModel.voteResult.observe(this) { voteResult ->
            adapter?.setData(
                voteResult?.voteItems?.toList() ?: emptyList(),
                voteResult?.voteActivity?.type ?: VoteType.TEXT,
                voteResult?.voteItems?.maxOfOrNull {
                    it?.voteCount ?: -1
                } ?: -1
            )
            binding?.apply {
                tvTitle.text = voteResult?.voteActivity?.title ?: ""
                img.load(voteResult?.voteActivity?.image1)
                // A missing neighbour is made INVISIBLE rather than GONE, so the side that is
                // present keeps its place.
                voteResult?.lastVoteActivity?.let {
                    tvPrevTitle.text = it.title
                    ivImgPrev.load(it.image2)
                    groupPrev.visibility = View.VISIBLE
                } ?: run {
                    groupPrev.visibility = View.INVISIBLE
                }
                voteResult?.nextVoteActivity?.let {
                    tvNextTitle.text = it.title
                    ivImgNext.load(it.image2)
                    groupNext.visibility = View.VISIBLE
                } ?: run {
                    groupNext.visibility = View.INVISIBLE
                }
                // Without any neighbouring vote, drop the navigation area entirely
                if (groupPrev.visibility == View.INVISIBLE && groupNext.visibility == View.INVISIBLE) {
                    groupPrev.visibility = View.GONE
                    groupNext.visibility = View.GONE
                }
            }
            hideLoading()
        }
    }

    /**
     * Chooses light status bar icons unless ThemeUtils reports dark mode, and paints the status
     * bar with the whiteBg color.
     */
    private fun setupWindow() {
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            binding?.root?.let {
                ViewCompat.getWindowInsetsController(it)?.isAppearanceLightStatusBars =
                    !ThemeUtils.isDarkMode()
            }
            statusBarColor = ContextCompat.getColor(this@VoteResultActivity, R.color.whiteBg)
        }
    }

    /**
     * setupWindow runs inside the binding block, so the window styling is only applied when
     * binding is non-null.
     */
    private fun setupRecyclerView() {
        binding?.apply {
            setupWindow()
            adapter = VoteAdapter()
            // The adapter must be stored before the observer fires, because the observer pushes
            // data through this field.
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(this@VoteResultActivity)
        }
    }

    private fun setupClickListeners() {
        binding?.apply {
            ClickGuard.setGuardedClickListener(imgBack) {
                this@VoteResultActivity.finish()
            }
            ClickGuard.setGuardedClickListener(imgShare) {
                showShareDialog()
            }
            // Each view referenced by the constraint group gets a handler. The handler reads the
            // latest result when tapped, so it always follows whichever vote is shown, and does
            // nothing if that vote has no neighbour id.
            for (id in groupPrev.referencedIds) {
                ClickGuard.setGuardedClickListener(findViewById(id)) {
                    viewModel.voteResult.value?.lastVoteActivity?.id?.let {
                        // Overwriting voteId makes later reloads, including the one in onResume,
                        // fetch this neighbour.
                        voteId = it
                        refreshVoteResult()
                    }
                }
            }
            for (id in groupNext.referencedIds) {
                ClickGuard.setGuardedClickListener(findViewById(id)) {
                    viewModel.voteResult.value?.nextVoteActivity?.id?.let {
                        voteId = it
                        refreshVoteResult()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read before the setup calls; the first load is left to onResume, which runs
        // after onCreate and again each time the screen returns to the foreground.
        voteId = intent.getIntExtra("vote_id", -1)
        shareUrl = intent.getStringExtra("url") ?: ""
        setupRecyclerView()
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume using whatever voteId currently holds.
        refreshVoteResult()
    }
}
