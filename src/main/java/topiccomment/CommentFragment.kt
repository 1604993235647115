/*
 * Shows one top-level comment with its reply thread and a reply box, serving either a topic
 * comment or a chapter comment depending on the "type" argument. onCreateView builds the list,
 * listeners and input field, then reads the arguments, then loads replies and observes results;
 * the arguments must be read before observeData and loadReplies, because both branch on
 * commentType and use the stored ids. "topic" routes every request through topicViewModel, and any
 * other value routes them through chapterViewModel. After posting, deleting or returning to the
 * page, the reply list is reloaded and the parent is told to refresh.
 */
package topiccomment

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.discussion.ReplyAdapter
import app.network.callback.AppProviders.INSTANCE as AppProviders
import app.network.callback.CreatorViewModelFactory
import app.reader.repository.BookViewModel
import app.reader.repository.ReaderRepositoryImpl
import app.settings.DialogHelper
import app.settings.checkLoginAndRun
import app.settings.setGuardedClickListener
import app.settings.showToast
import app.melvitix.viewmodel.MainViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.CommentDataSet
import com.melvitix.ccc.network.datamodel.UserInfoData
import com.melvitix.ccc.view.comment.CommentActivity
import com.melvitix.ccc.view.comment.ReportActivity
import session.AppState.INSTANCE as AppState
import topic.comment.TopicRepositoryImpl
import topic.comment.TopicViewModel

/**
 * 主題留言頁面
 * */
class CommentFragment : BaseFragment() {

    lateinit var rootView: View

    // 主留言
    lateinit var mainComment: CommentDataSet

    lateinit var mReplyAdapter: ReplyAdapter
    /**
     * The keyboard height from the previous layout pass; it stays null until the first pass, so
     * the first pass only records a value.
     */
    private var previousKeyboardHeight: Int? = null
    private var keyboardHeight: Int? = null
    /**
     * Any value other than "topic", including this initial empty string, takes the chapter path
     * wherever the type is checked.
     */
    var commentType: String = ""
        private set
    /**
     * Both this and chapterCommentId receive the same main comment id; which one is sent depends
     * on commentType.
     */
    var commentId = 0
        private set
    var chapterCommentId = 0
        private set
    /**
     * Parsed once on first access from the JSON in the "authors" argument; a missing argument
     * gives an empty list. Members whose id is in this list are marked as the writer.
     */
    val authorIds: List<Long> by lazy {
        val json = arguments?.getString("authors")
        if (json != null) Gson().fromJson(json, AuthorListType().type) else emptyList()
    }

    /**
     * Gson needs a TypeToken subclass to keep the List<Long> element type at runtime; a plain
     * class literal would lose the generic type.
     */
    private class AuthorListType : TypeToken<List<Long>>()
    /**
     * ViewModelProvider scoped to this fragment returns the same instance on every get, so all
     * code here shares one TopicViewModel. The lazy delegate builds it on first use.
     */
    val topicViewModel: TopicViewModel by lazy {
        ViewModelProvider(
            this,
            CreatorViewModelFactory(TopicViewModelProvider)
        ).get(TopicViewModel::class.java)
    }

    /**
     * Supplied to CreatorViewModelFactory as the creator; it builds a TopicViewModel backed by a
     * new TopicRepositoryImpl.
     */
    private object TopicViewModelProvider : Function0<TopicViewModel> {
        override fun invoke(): TopicViewModel {
            return TopicViewModel(TopicRepositoryImpl())
        }
    }

    val chapterViewModel: BookViewModel by lazy {
        ViewModelProvider(
            this,
            CreatorViewModelFactory(ChapterViewModelProvider)
        ).get(BookViewModel::class.java)
    }

    /**
     * Supplied as the creator for the chapter path; it builds a BookViewModel over a new
     * ReaderRepositoryImpl.
     */
    private object ChapterViewModelProvider : Function0<BookViewModel> {
        override fun invoke(): BookViewModel {
            return BookViewModel(ReaderRepositoryImpl())
        }
    }

    val commentViewModel: MainViewModel by lazy {
        ViewModelProvider(
            this,
            CreatorViewModelFactory(CommentViewModelProvider)
        ).get(MainViewModel::class.java)
    }

    /**
     * Creator for the view model that provides the signed-in user's info, which feeds the
     * reply-box avatar.
     */
    private object CommentViewModelProvider : Function0<MainViewModel> {
        override fun invoke(): MainViewModel {
            return MainViewModel(
                AppProviders.primaryProvider
            )
        }
    }

    private val userInfoObserver = Observer<UserInfoData> { bindAvatar(it) }

    /**
     * Registered on the activity's decor view, so it fires on every global layout pass of the
     * whole window, not just this fragment's layout.
     */
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        checkKeyboardVisibility()
    }

    // 用來追蹤 Fragment 是否剛被建立，避免在第一次進入時就重複呼叫 onResume() 中的 loadReplies()
    private var skipNextResume: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_topic_comment, container, false)
        // callback and the adapter are created here first. Their listeners only read commentType
        // when they fire, so it is fine that the type is set later, in populateComment.
        setupReplyList()
        setupClickListeners()
        setupInputField()
        // Must run before loadReplies and observeData, which need commentType and the comment ids
        // set here.
        populateComment()
        loadReplies()
        observeData()

        return rootView
    }

    override fun onResume() {
        super.onResume()

        if (!skipNextResume) {
            loadReplies()
        } else if (skipNextResume) {
            skipNextResume = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        // The listener lives on the activity's view tree, which outlives this view. Removing it
        // stops checkKeyboardVisibility from running against a destroyed rootView.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)
        super.onDestroyView()
    }

    override fun initViews() {
        super.initViews()

        // Observers in this method use the fragment itself as lifecycle owner, while observeData
        // uses viewLifecycleOwner.
        commentViewModel.userInfo.observe(this, userInfoObserver)

        // Which LiveData is watched is fixed by commentType at the moment this runs.
        if (commentType == "topic") {
            // On a successful post, this clears and unfocuses the input and restores the idle
            // avatar layout, then reloads the list.
            topicViewModel.replyAdded.observe(this) { success ->
                if (success == true) {
                    // clear input
                    rootView.findViewById<EditText>(R.id.edt_message_content).text.clear()
                    rootView.findViewById<ImageView>(R.id.imgSendTopicReplyMessage).visibility = View.GONE
                    rootView.findViewById<ImageView>(R.id.imgv_avatar).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_head).visibility = View.GONE
                    rootView.findViewById<EditText>(R.id.edt_message_content).clearFocus()
                    loadReplies()
                    // Reset to false after handling. LiveData redelivers its last value to new or
                    // re-activated observers, so a lingering true would repeat the clear and
                    // reload.
                    topicViewModel.replyAdded.value = false
                    callback?.onRefresh()
                }
            }

            topicViewModel.commentDeleted.observe(this) { done ->
                if (done == true) {
                    loadReplies()
                    callback?.onRefresh()
                    // Also reset after handling, so the same deletion result is not processed
                    // twice.
                    topicViewModel.commentDeleted.value = false
                }
            }
        } else {
            // Chapter-path counterpart of the reply-added handler: a true value clears the input,
            // moves focus to the root, reloads and refreshes, then resets.
            chapterViewModel.isPurchased.observe(this) { success ->
                if (success == true) {
                    // clear input
                    rootView.findViewById<EditText>(R.id.edt_message_content).text.clear()
                    rootView.findViewById<ImageView>(R.id.imgSendTopicReplyMessage).visibility = View.GONE
                    rootView.findViewById<ImageView>(R.id.imgv_avatar).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_head).visibility = View.GONE
                    rootView.findViewById<EditText>(R.id.edt_message_content).clearFocus()
                    rootView.requestFocus()
                    loadReplies()
                    chapterViewModel.isPurchased.value = false
                    callback?.onRefresh()
                }
            }

            // Chapter-path counterpart of the deletion handler: reload, refresh the parent, then
            // reset to false.
            chapterViewModel.isBookCollected.observe(this) { done ->
                if (done == true) {
                    loadReplies()
                    callback?.onRefresh()
                    chapterViewModel.isBookCollected.value = false
                }
            }
        }
    }

    private fun populateComment() {
        arguments?.let {
            // Both arguments are required; a missing "type" or "comment" throws here.
            commentType = it.getString("type")!!
            mainComment = it.getParcelable("comment")!!
            val status = it.getInt("status", 0)
            // A status of 0 shows the report icon; any other value hides it. INVISIBLE keeps its
            // space so the header layout does not shift.
            rootView.findViewById<ImageView>(R.id.imgMainTopicCommentReport).visibility =
                if (status == 0) View.VISIBLE else View.INVISIBLE
            rootView.findViewById<TextView>(R.id.txv_main_nickname).text =
                mainComment.member.nickname
            rootView.findViewById<TextView>(R.id.txv_main_date).text =
                mainComment.created_at.substring(0, 10)
            rootView.findViewById<TextView>(R.id.txv_main_msg).text = mainComment.content
            val url = mainComment.member.avatar
            if (!url.isNullOrBlank()) {
                Glide.with(requireContext())
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(rootView.findViewById<ImageView>(R.id.imgv_main_photo))
            } else {
                Glide.with(requireContext())
                    .load(R.drawable.default_avatar)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(rootView.findViewById<ImageView>(R.id.imgv_main_photo))
            }


            // Known authors get the writer label and no badge; everyone else gets the achievement
            // image loaded into the badge view. A null image is passed to Glide as is.
            if (authorIds.contains(mainComment.member.id)) {
                rootView.findViewById<TextView>(R.id.txv_main_writer).visibility = View.VISIBLE
                rootView.findViewById<ShapeableImageView>(R.id.img_laoren).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(R.id.txv_main_writer).visibility = View.GONE
                Glide.with(rootView.findViewById<ShapeableImageView>(R.id.img_laoren).context)
                    .load(mainComment.member.achievement?.image)
                    .into(rootView.findViewById<ShapeableImageView>(R.id.img_laoren))
                rootView.findViewById<ShapeableImageView>(R.id.img_laoren).visibility =
                    View.VISIBLE
            }

            commentId = mainComment.id
            chapterCommentId = mainComment.id
        }
    }

    private fun setupReplyList() {
        // The parent fragment is preferred over the activity. With neither implementing
        // RefreshCallback, callback stays null and every refresh call becomes a no-op.
        callback = when {
            parentFragment is RefreshCallback -> parentFragment as RefreshCallback
            activity is RefreshCallback -> activity as RefreshCallback
            else -> null
        }
        mReplyAdapter = ReplyAdapter(requireContext()).apply {
            listener = object : ReplyAdapter.ReplyListener {
                // Login-gated. It opens ReportActivity for a reply with request code 1;
                // onActivityResult tells a reply report from a comment report by the "reply_id"
                // key in the result.
                override fun onReport(replyId: Int) {
                    requireActivity().checkLoginAndRun {
                        val intent = Intent(activity, ReportActivity::class.java)
                        intent.putExtra("reply_id", replyId)
                        if (commentType == "topic") {
                            intent.putExtra("kind", ReportActivity.Kind.TOPIC)
                        } else {
                            intent.putExtra("kind", ReportActivity.Kind.CHAPTER)
                        }

                        startActivityForResult(intent, 1)
                    }
                }

                // Runs only after the user confirms in the delete dialog. A type that is neither
                // "topic" nor "chapter" does nothing.
                override fun onDelete(replyId: Int) {
                    DialogHelper.showDeleteCommentDialog(requireActivity()) {
                        if (commentType == "topic") {
                            topicViewModel.deleteComment(replyId)
                        } else if (commentType == "chapter") {
                            chapterViewModel.unlikeComment(replyId)
                        }
                    }
                }
            }
        }
        // Gives the adapter the author ids so replies by authors can be marked the same way as the
        // main comment.
        mReplyAdapter.setCheckedIds(authorIds)

        rootView.findViewById<RecyclerView>(R.id.rv_messages).adapter = mReplyAdapter
        rootView.findViewById<RecyclerView>(R.id.rv_messages).layoutManager =
            LinearLayoutManager(context)
        setupStatusBar()

        // 偵測鍵盤狀態
        requireActivity().window.decorView.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
    }

    private var callback: RefreshCallback? = null

    interface RefreshCallback {
        fun onRefresh()
    }

    /**
     * Estimates keyboard height as the full root height minus the visible frame height. For
     * example, with a root of 2000 px and a visible frame of 1200 px it is 800; if the frame then
     * grows to 1900 it becomes 100.
     */
    private fun checkKeyboardVisibility() {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        keyboardHeight = rootView.rootView.height - (rect.bottom - rect.top)

        // A drop in height from one pass to the next (800 to 100 above) means the keyboard closed,
        // so focus is moved off the input and the focus listener restores the idle layout.
        if (previousKeyboardHeight != null && keyboardHeight!! < previousKeyboardHeight!!) {
            rootView.findViewById<EditText>(R.id.edt_message_content).clearFocus()
            rootView.findViewById<EditText>(R.id.edt_message_content).rootView.requestFocus()
        }

        previousKeyboardHeight = keyboardHeight
    }

    private fun setupInputField() {
        // Gaining focus swaps the avatar for the character counter and shows the send button.
        // Losing focus reverses this, but keeps the send button visible while any text remains.
        rootView.findViewById<EditText>(R.id.edt_message_content).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    rootView.findViewById<EditText>(R.id.edt_message_content).requestFocus()
                    rootView.findViewById<ImageView>(R.id.imgv_avatar).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_head).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(R.id.imgSendTopicReplyMessage).visibility = View.VISIBLE
                } else {
                    rootView.findViewById<ImageView>(R.id.imgv_avatar).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_head).visibility = View.GONE
                    if (rootView.findViewById<EditText>(R.id.edt_message_content).text.isNullOrEmpty()) {
                        rootView.findViewById<ImageView>(R.id.imgSendTopicReplyMessage).visibility = View.GONE
                    }
                }
            }

        rootView.findViewById<EditText>(R.id.edt_message_content)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Shows the current length against 250, for example "12/250". The counter only
                // displays the length; it does not limit the input.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val input = rootView.findViewById<EditText>(R.id.edt_message_content).text
                    rootView.findViewById<TextView>(R.id.tv_head).text = "${input.length}/250"
                }

                override fun afterTextChanged(s: Editable?) {
                    // One or more characters switches the send icon to its active drawable, and
                    // empty text switches it back.
                    if (s!!.length >= 1) {
                        rootView.findViewById<ImageView>(R.id.imgSendTopicReplyMessage)
                            .setImageResource(R.drawable.ic_ccc_32_btn_message_sent_on)
                    } else {
                        rootView.findViewById<ImageView>(R.id.imgSendTopicReplyMessage)
                            .setImageResource(R.drawable.ic_ccc_32_btn_message_sent)
                    }
                }
            })
    }

    private fun setupClickListeners() {
        rootView.findViewById<ImageView>(R.id.img_left).setOnClickListener {
            activity?.onBackPressed()
        }

        // setGuardedClickListener wraps the report and send taps, and both actions also require
        // login through checkLoginAndRun.
        rootView.findViewById<ImageView>(R.id.imgMainTopicCommentReport).setGuardedClickListener {
            requireActivity().checkLoginAndRun {
                val intent = Intent(activity, ReportActivity::class.java)
                if (commentType == "topic") {
                    intent.putExtra("comment_id", commentId)
                } else {
                    intent.putExtra("comment_id", chapterCommentId)
                }

                intent.putExtra("kind", if (commentType == "topic") ReportActivity.Kind.TOPIC else ReportActivity.Kind.CHAPTER)
                startActivityForResult(intent, 1)
            }
        }

        rootView.findViewById<ImageView>(R.id.imgSendTopicReplyMessage).setGuardedClickListener {
            requireActivity().checkLoginAndRun {
                // The text is sent as is; the send button is only visible once the input has focus
                // or text.
                postReply(rootView.findViewById<EditText>(R.id.edt_message_content).text.toString())
            }
        }

        // On a touch-down with no token, this returns true to consume the event, so the field
        // never takes focus or opens the keyboard. checkLoginAndRun is called with an empty
        // action.
        rootView.findViewById<EditText>(R.id.edt_message_content).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val token = AppState.token
                    if (token.isNullOrBlank()) {
                        requireActivity().checkLoginAndRun { }
                        return@setOnTouchListener true
                    }
                }
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Runs after populateComment, so the branch matches the real type. Each branch hides the
     * loading indicator that loadReplies shows once its data or result signal arrives.
     */
    private fun observeData() {
        if (commentType == "topic") {
            // 觀察留言
            topicViewModel.replyList.observe(viewLifecycleOwner) { data ->
                mReplyAdapter.submitList(data)
            }

            // Any non-null value ends the loading state, whatever the value is.
            topicViewModel.replyListReset.observe(viewLifecycleOwner) { done ->
                if (done != null) {
                    dismissLoading()
                }
            }
        } else {
            // 觀察留言
            chapterViewModel.replies.observe(viewLifecycleOwner) { data ->
                mReplyAdapter.submitList(data)
                dismissLoading()
            }

            chapterViewModel.isBookLiked.observe(viewLifecycleOwner) { done ->
                if (done != null) {
                    dismissLoading()
                }
            }
        }
    }

    /**
     * FLAG_TRANSLUCENT_STATUS must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for
     * statusBarColor to take effect. These changes apply to the whole host activity window, not
     * just this fragment.
     */
    private fun setupStatusBar() {
        // 狀態列顏色設置
        requireActivity().window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorDFDFDF)
        }
    }

    /**
     * Loads the signed-in user's avatar, circle-cropped, into the reply-box avatar; a blank URL
     * falls back to the default drawable. requireView throws if it runs while no view exists.
     */
    private fun bindAvatar(user: UserInfoData) {
        val url = user.avatar
        if (!url.isNullOrBlank()) {
            Glide.with(this)
                .load(user.avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(requireView().findViewById(R.id.imgv_avatar))
        } else {
            Glide.with(this)
                .load(R.drawable.default_avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(requireView().findViewById(R.id.imgv_avatar))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both report flows use request code 1. The result extras decide the case: "comment_id"
        // means the main comment was reported, and "reply_id" means a reply was.
        data?.extras?.let { bundle ->
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                requireActivity().showToast(resources.getString(R.string.report_success_hint))

                // Hides the report icon and replaces the main message with the notified-manager
                // text. The host must be a CommentActivity, otherwise the cast throws.
                if (bundle.keySet().contains("comment_id")) {
                    rootView.findViewById<ImageView>(R.id.imgMainTopicCommentReport).visibility =
                        View.INVISIBLE
                    rootView.findViewById<TextView>(R.id.txv_main_msg).setText(R.string.common_has_notify_manager)
                    val id = bundle.getInt("comment_id")
                    (activity as CommentActivity).removeComment(id)
                } else if (bundle.keySet().contains("reply_id")) {
                    val id = bundle.getInt("reply_id")
                    // Only the single reported reply is updated in the adapter; no reload is done.
                    mReplyAdapter.markReported(id)
                }
            }
        }
    }

    /**
     * Topic replies go to commentId and chapter replies to chapterCommentId. The success handlers
     * in initViews then clear the input and reload.
     */
    private fun postReply(message: String) {
        if (commentType == "topic") {
            topicViewModel.addReply(commentId, message)
        } else {
            chapterViewModel.postReply(chapterCommentId, message)
        }
    }

    /**
     * Shows loading before requesting; the matching observer in observeData dismisses it when the
     * reply data or result signal arrives.
     */
    private fun loadReplies() {
        showLoading()
        if (commentType == "topic") {
            topicViewModel.reloadReplies(commentId)
        } else {
            chapterViewModel.requestComments(chapterCommentId)
        }
    }
}
