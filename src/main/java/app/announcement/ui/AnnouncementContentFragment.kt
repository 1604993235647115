/*
 * Shows a single announcement. onCreate reads the announcement id from the arguments and asks the
 * view model to fetch it, while onCreateView inflates the layout, configures the WebView and wires
 * the back and share buttons. When the view model's announcementDetail emits, bindAnnouncement
 * wraps the HTML body in a full page and fills the title, type, date and cover image views. The
 * loading state started by showLoading is ended by dismissLoading, called either from
 * AnnouncementWebViewClient.onPageFinished or when the chrome client reports progress 100.
 * Lifecycle overrides pause, resume, save and destroy the WebView along with the fragment, and
 * reapply the status bar colour on resume.
 */
package app.announcement.ui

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
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.announcement.AnnouncementViewModel
import app.base.BaseFragment
import app.network.callback.CreatorViewModelFactory
import app.settings.setGuardedClickListener
import com.bumptech.glide.Glide
import com.melvitix.ccc.R
import com.melvitix.ccc.ViewIds
import com.melvitix.ccc.network.datamodel.AnnouncementDetail
import com.melvitix.ccc.utilties.custom.UnscrollableWebView
import com.melvitix.ccc.view.MainActivity
import ui.home.HomeFragment
import java.net.URLEncoder
import java.util.Locale

class AnnouncementContentFragment : BaseFragment() {
    /**
     * Set once from the "announcement" argument in onCreate and stays 0 when no arguments exist;
     * it drives both the fetch and the share link.
     */
    var announcementId: Int = 0
        private set
    lateinit var rootView: View
    /**
     * Built on first access, which happens in loadAnnouncement during onCreate; the holder object
     * is passed to CreatorViewModelFactory as the creator of the view model.
     */
    val viewModel: AnnouncementViewModel by lazy {
        AnnouncementViewModelHolder?.let { viewModelFactoryProvider ->
            ViewModelProvider(this, CreatorViewModelFactory(viewModelFactoryProvider))
                .get(AnnouncementViewModel::class.java)
        } ?: ViewModelProvider(this).get(AnnouncementViewModel::class.java)
    }

    /**
     * Must run after rootView is inflated, since both lookups go through it. The share link is the
     * web_base_url string plus "/announcement/" plus the id, so id 42 gives base +
     * "/announcement/42".
     */
    private fun bindClickListeners() {
        rootView.findViewById<ImageView>(ViewIds.imgBackAnnouncementContent).setGuardedClickListener {
            activity?.onBackPressed()
        }
        rootView.findViewById<ImageView>(ViewIds.imgShareAnnouncement).setGuardedClickListener {
            showShareDialog(
                getString(R.string.web_base_url) + "/announcement/${announcementId}"
            )
        }
    }

    /**
     * Called from setupView and again from onResume, so the colour is reapplied whenever the
     * fragment returns to the foreground.
     */
    private fun setStatusBarColor2() {
        this.requireActivity().window.statusBarColor =
            ContextCompat.getColor(
                requireContext(),
                R.color.colorDFDFDF
            )
    }

    private fun setupWebView() {
        // A wide viewport with overview mode fits the page to the screen width; JavaScript is
        // enabled for the loaded announcement HTML.
        rootView.findViewById<UnscrollableWebView>(ViewIds.wbvAnnouncementContent).settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
        }
        rootView.findViewById<UnscrollableWebView>(ViewIds.wbvAnnouncementContent).webViewClient =
            AnnouncementWebViewClient(this, requireActivity())
        rootView.findViewById<UnscrollableWebView>(ViewIds.wbvAnnouncementContent).webChromeClient =
            object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // This is a second dismissal path next to
                    // AnnouncementWebViewClient.onPageFinished, so dismissLoading can run more
                    // than once for a single load.
                    if (newProgress == 100) {
                        dismissLoading()
                    }
                }
            }
    }

    /**
     * Builds a share sheet inside the host activity; when the fragment has no activity, activity
     * is null and nothing is shown.
     */
    private fun showShareDialog(shareLink: String) {
        activity?.apply {
            val dialogBuilder = AlertDialog.Builder(this, R.style.DialogTheme)
            val view = LayoutInflater.from(this).inflate(R.layout.alertdialog_share, null)
            val builder = dialogBuilder.setView(view).create()

            val shareLinkCardView = view.findViewById<CardView>(R.id.shareLinkCardView)
            val shareFacebookCardView = view.findViewById<CardView>(R.id.shareFacebookCardView)
            val shareLineCardView = view.findViewById<CardView>(R.id.shareLineCardView)
            val shareMoreCardView = view.findViewById<CardView>(R.id.shareMoreCardView)
            val cancelButton = view.findViewById<Button>(R.id.workShareCancelButton)

            // Copies the plain link to the clipboard and confirms with a short toast; the dialog
            // stays open.
            shareLinkCardView.setOnClickListener {
                val clipboard =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("text label", shareLink)
                clipboard.setPrimaryClip(clipData)
                Toast.makeText(
                    this,
                    this@AnnouncementContentFragment.resources.getText(R.string.copyed_to_clipboardmanager),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Scans the activities that accept a plain-text send for a package name containing
            // "com.facebook.katana"; the first match pins the intent to that package and stops the
            // scan.
            shareFacebookCardView.setOnClickListener {
                var intent = Intent(Intent.ACTION_SEND)
                intent.setType("text/plain")
                intent.putExtra(Intent.EXTRA_TEXT, shareLink)
                val pm = packageManager
                val activityList = pm.queryIntentActivities(intent, 0)
                var chooser1 = false
                for (app in activityList) {
                    if ((app.activityInfo.packageName).lowercase(Locale.getDefault()).contains("com.facebook.katana")) {
                        chooser1 = true
                        intent.setPackage(app.activityInfo.packageName)
                        break // stop looking for other application
                    }
                }
                // With no match, the send intent is replaced by an ACTION_VIEW on the web sharer
                // URL with the link appended after "u=".
                if (!chooser1) {
                    val url = "https://www.facebook.com/sharer/sharer.php?u=" + shareLink
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                }
                this@AnnouncementContentFragment.startActivity(intent)
            }

            // Same lookup as the Facebook button but matching "jp.naver.line"; the fallback
            // URL-encodes the link as UTF-8 into the text parameter.
            shareLineCardView.setOnClickListener {
                var intent = Intent(Intent.ACTION_SEND)
                intent.setType("text/plain")
                intent.putExtra(Intent.EXTRA_TEXT, shareLink)
                val pm = packageManager
                val activityList = pm.queryIntentActivities(intent, 0)
                var chooser1 = false
                for (app in activityList) {
                    if ((app.activityInfo.packageName).lowercase(Locale.getDefault()).contains("jp.naver.line")) {
                        chooser1 = true
                        intent.setPackage(app.activityInfo.packageName)
                        break // stop looking for other application
                    }
                }
                if (!chooser1) {
                    val url = "https://line.me/R/share?text=" + URLEncoder.encode(shareLink, "utf-8")
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                }
                this@AnnouncementContentFragment.startActivity(intent)
            }

            // No package is set, so the system resolves or lets the user pick the target app.
            shareMoreCardView.setOnClickListener {
                val intent = Intent(Intent.ACTION_SEND)
                intent.setType("text/plain")
                intent.putExtra(Intent.EXTRA_TEXT, shareLink)
                this@AnnouncementContentFragment.startActivity(intent)
            }

            // Only the cancel button closes the dialog explicitly; the share actions leave it
            // open.
            cancelButton.setOnClickListener {
                builder.dismiss()
            }

            // show() runs first so the inflated view is attached to the dialog and has layout
            // params to cast and resize; the content is then stretched to the full display width
            // and the window anchored to the bottom with a custom animation.
            builder.apply {
                show()
                var metrics = DisplayMetrics()
                val windowsManager =
                    getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowsManager.defaultDisplay.getMetrics(metrics)
                val params = view.layoutParams as FrameLayout.LayoutParams
                params.width = metrics.widthPixels
                view.layoutParams = params
                window!!.setGravity(Gravity.BOTTOM)
                window!!.setWindowAnimations(R.style.Dialog_anim)
            }

        }
    }

    /**
     * Shows the loading state before requesting; the result arrives through announcementDetail,
     * observed in initViews.
     */
    private fun loadAnnouncement() {
        showLoading()
        viewModel.fetchAnnouncement(announcementId)
    }

    /**
     * Reaches every view through the passed fragment's rootView. The body text from bean.content
     * is wrapped in a page with a device-width viewport tag and a stylesheet link taken from the
     * css_url string.
     */
    private fun bindAnnouncement(fragment: AnnouncementContentFragment, bean: AnnouncementDetail) {
        fragment.rootView.findViewById<UnscrollableWebView>(ViewIds.wbvAnnouncementContent).loadDataWithBaseURL(
            "",
            "<!DOCTYPE html>\n" +
                    "<html lang=\"en\">\n" +
                    "  <head>\n" +
                    "    <meta charset=\"UTF-8\" />\n" +
                    "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" />\n" +
                    "    <link\n" +
                    "      rel=\"stylesheet\"\n" +
                    "      href=\"${fragment.getString(R.string.css_url)}\"\n" +
                    "    />\n" +
                    "  </head>\n" +
                    "  <body>${bean.content}</body>\n" +
                    "</html>",
            "text/html",
            "UTF-8", ""
        )
        fragment.rootView.findViewById<TextView>(ViewIds.tvTitle).text = bean.title

        // A null or blank image2 hides the cover view; otherwise it is made visible and Glide
        // loads the image into it.
        if (bean.image2.isNullOrBlank()) {
            fragment.rootView.findViewById<ImageView>(ViewIds.imgCover).visibility = View.GONE
        } else {
            fragment.rootView.findViewById<ImageView>(ViewIds.imgCover).visibility = View.VISIBLE
            Glide.with(fragment.requireContext())
                .load(bean.image2)
                .into(fragment.rootView.findViewById<ImageView>(ViewIds.imgCover))
        }
        fragment.rootView.findViewById<TextView>(ViewIds.tvType).text = bean.type.name
        fragment.rootView.findViewById<TextView>(ViewIds.tvContentTitle).text = bean.title
        // Keeps only the text before the first space, so "day time" becomes "day"; a value with no
        // space is kept whole.
        fragment.rootView.findViewById<TextView>(ViewIds.tvOnlineAt).text = bean.online_at.split(" ")[0]
    }



    private fun setupView() {
        // Offset the layout below the status bar
        if (activity is MainActivity) {
            // The platform status bar height dimension is looked up by name and the guideline is
            // pushed down by that many pixels; this only happens when the host is MainActivity.
            val resourceId: Int =
                resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusHeight = resources.getDimensionPixelSize(resourceId)

            rootView.findViewById<Guideline>(ViewIds.guidelineStatusBar).setGuidelineBegin(statusHeight)
        }
        // Both calls need rootView to be inflated already, which onCreateView guarantees before
        // calling setupView.
        setStatusBarColor2()
        setupWebView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView is assigned before any helper runs, because setupView, the state restore and
        // bindClickListeners all read it.
        rootView = inflater.inflate(
            R.layout.fragment_announcement_content_frgament, container,
            false
        )
        setupView()
        // On recreation the WebView state written by onSaveInstanceState is restored into the
        // freshly inflated WebView.
        savedInstanceState?.let {
            rootView.findViewById<UnscrollableWebView>(ViewIds.wbvAnnouncementContent).restoreState(it)
        }
        bindClickListeners()
        return rootView
    }

    override fun onDestroyView() {
        // pauseTimers affects WebView timers process-wide; the cache, including disk files, is
        // cleared before the WebView is destroyed.
        rootView.findViewById<UnscrollableWebView>(ViewIds.wbvAnnouncementContent).apply {
            pauseTimers()
            clearCache(true)
            destroy()
        }
        super.onDestroyView()
    }

    override fun onDetach() {
        (activity?.supportFragmentManager?.findFragmentByTag("NewHomeFragment") as HomeFragment?)?.refreshStatusBar()
        super.onDetach()
    }

    override fun onPause() {
        // Pauses the WebView and its timers before the fragment's own pause.
        rootView.findViewById<UnscrollableWebView>(ViewIds.wbvAnnouncementContent).apply {
            onPause()
            pauseTimers()
        }
        super.onPause()
    }

    /**
     * Reverses onPause and also resets the status bar colour that this screen sets.
     */
    override fun onResume() {
        super.onResume()
        setStatusBarColor2()
        rootView.findViewById<UnscrollableWebView>(ViewIds.wbvAnnouncementContent).apply {
            onResume()
            resumeTimers()
        }
    }


    /**
     * Writes the WebView history into the fragment's saved bundle; onCreateView reads it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        rootView.findViewById<UnscrollableWebView>(ViewIds.wbvAnnouncementContent).saveState(outState)
    }

    override fun initViews() {
        super.initViews()
        // Observes with the fragment as lifecycle owner, so every new detail value rebinds all the
        // views.
        viewModel.announcementDetail.observe(this) {
            bindAnnouncement(this, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            announcementId = getInt("announcement")
        }
        // The fetch starts here, before any view exists, so it runs once per onCreate and not
        // again when only the view is recreated.
        loadAnnouncement()

        view?.findViewById<UnscrollableWebView>(ViewIds.wbvAnnouncementContent)?.apply {
            if (savedInstanceState == null) {
                return
            } else {
                restoreState(savedInstanceState)
            }
        }
    }
}
