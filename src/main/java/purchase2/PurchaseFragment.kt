package purchase2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.melvitix.viewmodel.MainViewModel
import app.network.callback.AppProviders.INSTANCE as AppProviders
import app.network.callback.CreatorViewModelFactory
import app.reader.repository.BookViewModel
import app.reader.repository.ReaderRepositoryImpl
import app.settings.setGuardedClickListener
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.BookChapterData
import com.melvitix.ccc.network.datamodel.ChapterData
import com.melvitix.ccc.view.user.RechargeActivity
import com.melvitix.ccc.view.user.edit_portfolio.EditPortfolioActivity

/**
 * The purchase page of a paid chapter, laid over the book page or the reader. Arguments:
 * chapter_id, rent_hours and class. It shows the chapter's prices from /book/chapter/{id} and the
 * member's coin and point balance, and buys the chapter (coin or point), rents it for its rent
 * hours (coin, point or a read coupon of the book) or buys a pack holding it. The server decides
 * whether the balance covers the price; a refusal is shown as its message and nothing changes.
 * After a purchase or rental the page closes and the action given to newInstance runs (it opens
 * the chapter).
 */
class PurchaseFragment : BaseFragment() {

    private var afterPurchase: (() -> Unit)? = null
    lateinit var rootView: View

    private val chapterId by lazy { requireArguments().getInt("chapter_id") }
    private val rentHours by lazy { requireArguments().getInt("rent_hours") }

    val bookViewModel: BookViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { BookViewModel(ReaderRepositoryImpl()) }).get(BookViewModel::class.java)
    }
    val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { MainViewModel(AppProviders.primaryProvider) }).get(MainViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_purchase, container, false)
        rootView.findViewById<Button>(R.id.btnPurchaseClose).setGuardedClickListener { parentFragmentManager.popBackStack() }
        rootView.findViewById<Button>(R.id.btnPurchaseRecharge).setGuardedClickListener { openRecharge() }
        return rootView
    }

    override fun initViews() {
        super.initViews()
        bookViewModel.chapter.observe(viewLifecycleOwner) { showPrices(it) }
        bookViewModel.bookChapter.observe(viewLifecycleOwner) { showPacks(it) }
        mainViewModel.userInfo.observe(viewLifecycleOwner) { info ->
            rootView.findViewById<TextView>(R.id.tvPurchaseBalance).text = getString(R.string.purchase_balance, info.coin, info.point)
        }
        // A bought chapter or pack and a rented chapter each report success through their own holder.
        bookViewModel.isFavorite.observe(viewLifecycleOwner) { if (it == true) onPurchased() }
        bookViewModel.autoRenew.observe(viewLifecycleOwner) { if (it == true) onPurchased() }
    }

    override fun initData() {
        super.initData()
        bookViewModel.refreshChapter(chapterId)
        mainViewModel.fetchUserInfo()
    }

    private fun showPrices(data: ChapterData) {
        val chapter = data.chapter
        rootView.findViewById<TextView>(R.id.tvPurchaseTitle).text = "${chapter.vol_name} ${chapter.name}"
        val hours = if (rentHours > 0) rentHours else 48
        offer(R.id.btnBuyCoin, chapter.buy_coin?.let { getString(R.string.purchase_buy_coin, it) }) { bookViewModel.purchaseChapter(chapterId, "coin") }
        offer(R.id.btnBuyPoint, chapter.buy_point?.let { getString(R.string.purchase_buy_point, it) }) { bookViewModel.purchaseChapter(chapterId, "point") }
        offer(R.id.btnRentCoin, chapter.rent_coin?.let { getString(R.string.purchase_rent_coin, hours, it) }) { bookViewModel.rentChapterWith(chapterId, "coin", null) }
        offer(R.id.btnRentPoint, chapter.rent_point?.let { getString(R.string.purchase_rent_point, hours, it) }) { bookViewModel.rentChapterWith(chapterId, "point", null) }
        val coupon = chapter.read_coupon
        offer(R.id.btnRentCoupon, coupon?.let { getString(R.string.purchase_rent_coupon, hours, it.name ?: "") }) {
            bookViewModel.rentChapterWith(chapterId, "coupon", coupon?.id)
        }
        // The packs are listed with the book's chapters.
        bookViewModel.requestReplies(data.book.id)
    }

    private fun showPacks(data: BookChapterData) {
        val container = rootView.findViewById<LinearLayout>(R.id.vgPurchasePacks)
        container.removeAllViews()
        val chapter = data.chapters.firstOrNull { it.id == chapterId } ?: return
        val unit = if (chapter.unit == "point") "point" else "coin"
        val bookId = bookViewModel.chapter.value?.book?.id ?: return
        for (pack in chapter.pack ?: emptyList()) {
            val button = layoutInflater.inflate(R.layout.item_purchase_pack, container, false) as Button
            button.text = getString(if (unit == "coin") R.string.purchase_pack_coin else R.string.purchase_pack_point, pack.name, pack.total_price)
            button.setGuardedClickListener { bookViewModel.payChapterByUnit(bookId, unit, pack.id) }
            container.addView(button)
        }
    }

    /** Shows a price button with its label, or hides it when the chapter has no such price. */
    private fun offer(id: Int, label: String?, action: () -> Unit) {
        val button = rootView.findViewById<Button>(id)
        button.visibility = if (label == null) View.GONE else View.VISIBLE
        button.text = label ?: ""
        button.setGuardedClickListener(action)
    }

    private fun onPurchased() {
        bookViewModel.isFavorite.value = null
        bookViewModel.autoRenew.value = null
        parentFragmentManager.popBackStack()
        afterPurchase?.invoke()
    }

    /** Recharge needs a verified mobile number, as on the member page. */
    private fun openRecharge() {
        val mobileVerifiedAt = mainViewModel.userInfo.value?.mobile_verified_at
        val intent = if (mobileVerifiedAt.isNullOrBlank()) {
            Intent(requireContext(), EditPortfolioActivity::class.java).apply { putExtra("showVerifyMobileHint", true) }
        } else {
            Intent(requireContext(), RechargeActivity::class.java)
        }
        startActivityForResult(intent, requestRechargeCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from recharging: the balance may have changed.
        if (requestCode == requestRechargeCode) {
            mainViewModel.fetchUserInfo()
        }
    }

    companion object {
        /** Request code of the recharge (or mobile verification) screen opened to top up. */
        const val requestRechargeCode = 780

        fun newInstance(afterPurchase: () -> Unit): PurchaseFragment {
            return PurchaseFragment().apply { this.afterPurchase = afterPurchase }
        }
    }
}
