/*
 * Extends LinkWebViewClient so that, once the announcement WebView finishes loading a page, the
 * owning fragment's loading state is dismissed.
 */
package app.announcement.ui

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.settings.LinkWebViewClient

class AnnouncementWebViewClient(
    private val fragment: AnnouncementContentFragment,
    activity: FragmentActivity
) :
    LinkWebViewClient(activity) {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        fragment.dismissLoading()
    }

}
