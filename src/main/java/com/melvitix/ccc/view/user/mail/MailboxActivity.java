/*
 * Shows the user's paged mail list and routes each tapped mail, by sender type, to a detail
 * fragment, a browser view or a customer-service dialog. onCreate builds the adapter and the click
 * handlers. initViews then subscribes to the view model's mail pages, unread count and auto-login
 * flag, and onResume shows the loading indicator and requests a fresh list. The detail and delete
 * screens replace the contents of vgMailContent and sit on the back stack. A manage menu can mark
 * all mail read or open the delete screen.
 */
package com.melvitix.ccc.view.user.mail;

import app.base.BaseActivity;
import app.mailbox.MailDetailFragment;
import app.mailbox.MailDetailFragment2;
import app.mailbox.MailListAdapter;
import app.mailbox.MailboxDeleteFragment;
import app.settings.ClickGuard;
import app.settings.DialogHelper;
import app.melvitix.viewmodel.MainViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.MailListDataSet;

import kotlin.jvm.functions.Function0;

import views.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.paging.PagedList;

import app.network.callback.CreatorViewModelFactory;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class MailboxActivity extends BaseActivity {
    /**
     * Set once by setupRecyclerView; reading it through getMMailboxAdapter before then throws.
     */
    public MailListAdapter mMailboxAdapter;
    public Map<Integer, View> viewCache;
    private final Lazy viewModel;

    public MailboxActivity() {
        viewCache = new LinkedHashMap<>();
        viewModel = LazyKt.lazy(new Function0<MainViewModel>() {
            @Override
            public final MainViewModel invoke() {
                MailboxViewModelCreator mailboxViewModelCreator = MailboxViewModelCreator.INSTANCE;
                return mailboxViewModelCreator == null ? new ViewModelProvider(MailboxActivity.this).get(MainViewModel.class) : new ViewModelProvider(MailboxActivity.this, new CreatorViewModelFactory(mailboxViewModelCreator)).get(MainViewModel.class);
            }
        });
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) viewModel.getValue();
    }

    // White status bar with dark status bar icons where supported.
    private final void setupStatusBar() {
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    /**
     * Shows the loading indicator before the request. It is dismissed when the next unread count
     * reaches updateEmptyState$lambda$2, or when the refresh flag turns true.
     */
    private final void refreshMailbox() {
        showLoading();
        getViewModel().refreshMailList();
    }

    /**
     * Passes the mail id under "mail_id" in the fragment arguments and adds the transaction to the
     * back stack, so pressing back returns to the list instead of leaving the activity.
     */
    private final void showMailFragment(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("mail_id", i);
        MailDetailFragment mailFragment = new MailDetailFragment();
        mailFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.vgMailContent, mailFragment, "mail").addToBackStack("mMailFragment").commit();
    }

    /**
     * Same pattern as showMailFragment, but the id goes under "msg_id" to MailDetailFragment2,
     * which gets its own tag.
     */
    private final void showMemberMsgFragment(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("msg_id", i);
        MailDetailFragment2 memberMsgFragment = new MailDetailFragment2();
        memberMsgFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.vgMailContent, memberMsgFragment, "memberMsgFragment").addToBackStack("memberMsgFragment").commit();
    }

    /**
     * Opens the delete screen in vgMailContent without arguments, also on the back stack, so back
     * returns to the list.
     */
    private final void showDeleteFragment() {
        MailboxDeleteFragment mailboxDeleteFragment = new MailboxDeleteFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.vgMailContent, mailboxDeleteFragment, "mMailboxDeletePageFragment").addToBackStack("mMailboxDeletePageFragment").commit();
    }

    /**
     * Calls getMMailboxAdapter, so a page update that arrives before setupRecyclerView throws
     * instead of being dropped.
     */
    private static final void updateMailboxList$lambda$1(MailboxActivity mailboxActivity, PagedList notificationItems) {
        Intrinsics.checkNotNullParameter(mailboxActivity, "this$0");
        mailboxActivity.getMMailboxAdapter().submitList(notificationItems);
    }

    /**
     * The empty panel depends on the unread count. Exactly 0 shows it, while null or any other
     * value, such as 2, hides it. Every update also dismisses the loading indicator started by
     * refreshMailbox.
     */
    private static final void updateEmptyState$lambda$2(MailboxActivity mailboxActivity, Integer num) {
        Intrinsics.checkNotNullParameter(mailboxActivity, "this$0");
        if (num == null || num.intValue() != 0) {
            ((LinearLayout) mailboxActivity.getCachedView(ViewIds.llMailboxEmpty)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) mailboxActivity.getCachedView(ViewIds.llMailboxEmpty)).setVisibility(View.VISIBLE);
        }
        mailboxActivity.dismissLoading();
    }

    /**
     * Acts only when the flag turns true: it reloads the list, hides the loading indicator and
     * writes false back, so each true value triggers one reload. The false write is observed as
     * well, but it does nothing. A null value makes the null check throw.
     */
    private static final void onRefreshFlagChanged$lambda$3(MailboxActivity mailboxActivity, Boolean bool) {
        Intrinsics.checkNotNullParameter(mailboxActivity, "this$0");
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            mailboxActivity.getViewModel().refreshMailList();
            mailboxActivity.dismissLoading();
            mailboxActivity.getViewModel().isAutoLoginEnabled().setValue(Boolean.FALSE);
        }
    }

    /**
     * Must run before setupContent, which attaches the item listener through getMMailboxAdapter.
     */
    private final void setupRecyclerView() {
        setupStatusBar();
        setMMailboxAdapter(new MailListAdapter(this));
        ((RecyclerView) getCachedView(ViewIds.rvMailbox)).setAdapter(getMMailboxAdapter());
        ((RecyclerView) getCachedView(ViewIds.rvMailbox)).setLayoutManager(new LinearLayoutManager(this));
    }

    private final void setupContent() {
        ImageView imageView = (ImageView) getCachedView(ViewIds.imgBackMailbox);
        Intrinsics.checkNotNullExpressionValue(imageView, "imgBackMailbox");
        ClickGuard.setGuardedClickListener(imageView, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                MailboxActivity.this.finish();
                return Unit.INSTANCE;
            }
        });
        getMMailboxAdapter().setListener(new MailListAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(MailListDataSet mailListDataSet) {
                Intrinsics.checkNotNullParameter(mailListDataSet, "data");
                // The sender type decides the action taken for a tapped mail; any other type is
                // ignored.
                switch (mailListDataSet.getFrom()) {
                    case admin_message:
                        MailboxActivity.this.showMailFragment(mailListDataSet.getId());
                        return;
                    case member_message:
                        // A null or blank url opens the in-app message view. Otherwise the mail is
                        // first marked read, and then its url is handed to an ACTION_VIEW intent.
                        String url = mailListDataSet.getUrl();
                        boolean z = true;
                        if (url != null && !StringsKt.isBlank(url)) {
                            z = false;
                        }
                        if (z) {
                            MailboxActivity.this.showMemberMsgFragment(mailListDataSet.getId());
                            return;
                        }
                        MailboxActivity.this.getViewModel().markMailRead(mailListDataSet.getId());
                        MailboxActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mailListDataSet.getUrl())));
                        return;
                    case one_by_one_message:
                        Integer contactGm = mailListDataSet.getContact_gm();
                        // The date shown is the text before the first space of send_at; a value
                        // with no space is passed whole. The last argument is true only when
                        // contact_gm is exactly 1, so null or 0 give false.
                        DialogHelper.INSTANCE.showCustomerServiceDialog(MailboxActivity.this, mailListDataSet.getTitle(), CollectionsKt.first(StringsKt.split(mailListDataSet.getSend_at(), new String[]{" "}, false, 0)), mailListDataSet.getContent(), contactGm != null && contactGm.intValue() == 1);
                        return;
                    default:
                        return;
                }
            }
        });
        ImageView imageView2 = (ImageView) getCachedView(ViewIds.ivManage);
        Intrinsics.checkNotNullExpressionValue(imageView2, "ivManage");
        ClickGuard.setGuardedClickListener(imageView2, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                final String str = MailboxActivity.this.getString(R.string.user_mailbox_setAllReaded);
                Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.user_mailbox_setAllReaded)");
                final String str2 = MailboxActivity.this.getString(R.string.user_mailbox_delete);
                Intrinsics.checkNotNullExpressionValue(str2, "getString(R.string.user_mailbox_delete)");
                final String str3 = MailboxActivity.this.getString(R.string.cancel);
                Intrinsics.checkNotNullExpressionValue(str3, "getString(R.string.cancel)");
                final String[] strArr = {str, str2, str3};
                // Menu rows follow strArr by index, and each tap is matched back by label. The
                // first row marks all mail read, the second opens the delete screen and the third
                // closes the dialog. getOrNull returns null for an index outside the array, which
                // matches no label.
                new AlertDialog.Builder(MailboxActivity.this).setTitle(MailboxActivity.this.getString(R.string.user_mailbox_manage)).setItems(strArr, (dialogInterface, i) -> {
                    String option = ArraysKt.getOrNull(strArr, i);
                    if (Intrinsics.areEqual(option, str)) {
                        MailboxActivity.this.getViewModel().setAllMailReaded();
                    } else if (Intrinsics.areEqual(option, str2)) {
                        MailboxActivity.this.showDeleteFragment();
                    } else if (Intrinsics.areEqual(option, str3)) {
                        dialogInterface.dismiss();
                    }
                }).show();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        getViewModel().getMailList().observe(this, notificationItems -> updateMailboxList$lambda$1(this, notificationItems));
        getViewModel().getUnreadCount().observe(this, num -> updateEmptyState$lambda$2(this, num));
        // The auto-login flag also acts as a reload trigger, handled by
        // onRefreshFlagChanged$lambda$3.
        getViewModel().isAutoLoginEnabled().observe(this, bool -> onRefreshFlagChanged$lambda$3(this, bool));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mailbox);
        setupRecyclerView();
        // setupContent needs the adapter created by setupRecyclerView, so these two calls cannot
        // swap places.
        setupContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMailbox();
    }

    /**
     * Throws UninitializedPropertyAccessException while the adapter is unset; the return null
     * after that throw is never reached.
     */
    public final MailListAdapter getMMailboxAdapter() {
        MailListAdapter mailListAdapter = this.mMailboxAdapter;
        if (mailListAdapter != null) {
            return mailListAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMailboxAdapter");
        return null;
    }

    public final void setMMailboxAdapter(MailListAdapter mailListAdapter) {
        Intrinsics.checkNotNullParameter(mailListAdapter, "<set-?>");
        this.mMailboxAdapter = mailListAdapter;
    }

    /**
     * Returns the cached view for the id, or else calls findViewById and caches the result if it
     * is not null. A miss returns null and is not cached, so a later call tries again.
     */
    public View getCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }
}
