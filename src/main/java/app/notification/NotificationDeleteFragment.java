/*
 * Shows a screen where the user ticks notifications and deletes them in one request. A lazily
 * created `MainViewModel` supplies the paged notification list, a count that toggles the
 * empty-state layout, and a flag that marks a finished delete. `onCreateView` inflates the layout,
 * builds the adapter and sets the selection counter text, wires the listeners, then asks for a
 * refresh. Item ticks update the counter, and the delete button turns the selected ids into
 * indexed request parameters. A true delete flag, the back arrow or the hardware back key each
 * refresh the list and leave the screen.
 */
package app.notification;

import app.base.BaseFragment;

import app.network.callback.CreatorViewModelFactory;

import app.settings.ClickGuard;

import app.melvitix.viewmodel.MainViewModel;

import androidx.paging.PagedList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import views.ViewIds;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.NotificationListData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class NotificationDeleteFragment extends BaseFragment {


    public NotificationDeleteFragment() {
        // The view model is not built here: `LazyKt.lazy` runs `ViewModelInitializer` on the first
        // `getViewModel` call, and later calls return that same instance.
        this.viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());
    }

    private final Lazy viewModelDelegate;

    private MainViewModel getViewModel() {
        return (MainViewModel) this.viewModelDelegate.getValue();
    }

    /**
     * The name aside, this only asks the view model to refresh notifications. It does not reset or
     * remove it.
     */
    private final void clearViewModel() {
        MainViewModel viewModel = this.getViewModel();
        viewModel.refreshNotifications();
    }

    /**
     * Each new paged list from the view model goes straight to the adapter. The adapter must
     * already exist, which `setupViews` ensures.
     */
    private static final void onItemsChanged(NotificationDeleteFragment this$0, PagedList items) {
        DeletePageNotificationAdapter adapter = this$0.getAdapter();
        adapter.submitList(items);
    }

    private static final void onSelectionCountChanged(NotificationDeleteFragment this$0, Integer count) {
        // The empty-state layout shows only when the count is exactly 0. A null or any non-zero
        // count hides it. The loading indicator is dismissed in both cases.
        if (count == null || count != 0) {
            ((LinearLayout) this$0.getCachedView(ViewIds.layoutEmpty)).setVisibility(android.view.View.GONE);
        } else {
            LinearLayout emptyLayout = (LinearLayout) this$0.getCachedView(ViewIds.layoutEmpty);
            emptyLayout.setVisibility(android.view.View.VISIBLE);
        }

        this$0.dismissLoading();
    }

    private static final void onDeleteFinished(
            NotificationDeleteFragment this$0,
            Boolean deleted
    ) {
        // A true value means the delete finished. The list is refreshed and the loading shown by
        // `DeleteClickAction` is dismissed before leaving the screen.
        if (deleted == true) {
            MainViewModel viewModel = this$0.getViewModel();
            viewModel.refreshNotifications();
            this$0.dismissLoading();

            // Resetting the flag to false stops an observer registered later from being handed the
            // stale true value and leaving the screen again. The false value this posts does
            // nothing in this handler.
            this$0.getViewModel().getVerificationSent().setValue(false);

            ComponentActivity activity = this$0.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    /**
     * Must run after `setRootView`, because every lookup goes through `getRootView`. It creates
     * the adapter that `setupListeners` and `onItemsChanged` rely on.
     */
    private final void setupViews() {
        this.configureStatusBar();

        Context context = this.requireContext();
        DeletePageNotificationAdapter newAdapter = new DeletePageNotificationAdapter(context);

        this.setAdapter(
                newAdapter);

        ((RecyclerView) this.getRootView().findViewById(ViewIds.rvNotificationDelete)).setAdapter(
                this.getAdapter());

        RecyclerView recycler = (RecyclerView) this.getRootView().findViewById(ViewIds.rvNotificationDelete);

        Context layoutContext = this.requireContext();

        recycler.setLayoutManager(new LinearLayoutManager(layoutContext));

        TextView amountView = (TextView) this.getRootView().findViewById(ViewIds.tvDeleteAmount);

        Object[] formatArgs =
                new Object[1];

        int selectedCount;

        // Counts the currently selected items to fill the counter. If the list has no value yet,
        // the count is 0. For example, 3 ticked items out of 10 pass 3 as the single format
        // argument of `delete_amount`.
        PagedList items = this.getViewModel().getNotificationList().getValue();
        if (items == null) {
            selectedCount = 0;

        } else {
            ArrayList selected = new ArrayList();
            for (Object item : items) {
                if (((NotificationListData) item).isSelected()) {
                    selected.add(item);
                }
            }

            selectedCount = selected.size();
        }

        formatArgs[0] = selectedCount;
        String amountText = this.getString(R.string.
                delete_amount, formatArgs);

        amountView.setText(amountText);
    }

    /**
     * Needs the adapter from `setupViews`, since it attaches the selection listener to it.
     */
    private final void setupListeners() {
        ImageView back = (ImageView) getRootView().findViewById(ViewIds.imgBackNotificationDeletePage);

        ClickGuard.setGuardedClickListener(back, new BackClickAction());

        DeletePageNotificationAdapter adapter = getAdapter();
        adapter.setListener(new SelectionListener());

        FrameLayout deleteButton = (FrameLayout) getRootView().findViewById(ViewIds.btnDeleteNotification);

        ClickGuard.setGuardedClickListener(deleteButton, new DeleteClickAction());

        View root = getRootView();
        // The back key is consumed on both key-down and key-up, so nothing else handles it. The
        // refresh and navigation run only on `ACTION_UP`, which makes one press act once.
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    MainViewModel viewModel = getViewModel();
                    viewModel.refreshNotifications();

                    ComponentActivity activity = getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Makes the status bar opaque white. The light-status-bar flag needs API 23 (M) or higher,
     * hence the version check.
     */
    private final void configureStatusBar() {
        Window window = requireActivity().getWindow();
        Objects.requireNonNull(window);
        Window window2 = window;
        window2.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window2.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window2.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window2.setStatusBarColor(Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_notification_delete_page, container, false);
        // The root view must be stored before `setupViews` and `setupListeners` run, because both
        // find their views through it.
        setRootView(view);
        this.setupViews();
        this.setupListeners();

        // Asks for fresh notifications each time the view is created, so the list the observers
        // receive is current.
        this.clearViewModel();

        return this.getRootView();
    }

    @Override
    public void initViews() {
        super.initViews();
        NotificationDeleteFragment fragment = this;

        // Each observer uses the fragment as lifecycle owner, so callbacks stop when the
        // fragment's lifecycle ends.
        getViewModel().getNotificationList().observe(fragment, items -> onItemsChanged(fragment, items));
        getViewModel().getGiftCount().observe(
                fragment, count -> onSelectionCountChanged(fragment, count));
        getViewModel().getVerificationSent().observe(
                fragment, deleted -> onDeleteFinished(fragment, deleted));
    }

    public final View getRootView() {
        return this.rootView;
    }

    public final void setRootView(View view) {
        this.rootView = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached views so that `getCachedView` does not return views from a destroyed
        // hierarchy after the view is recreated.
        this.clearViewCache();
    }

    public final DeletePageNotificationAdapter getAdapter() {
        return this.adapter;
    }

    public final void setAdapter(DeletePageNotificationAdapter newAdapter) {
        this.adapter = newAdapter;
    }

    public View rootView;
    public DeletePageNotificationAdapter adapter;
    /**
     * Maps view ids to views found by `getCachedView`. It holds only successful lookups.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Looks first in the cache, then in the fragment's current view, and caches only a view that
     * was found. It returns null when the fragment has no view or the id is missing, so a miss is
     * retried on the next call.
     */
    public View getCachedView(int i) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(i);
        if (view == null) {
            View fragmentView = this.getView();
            if (fragmentView == null) {
                view = null;
            } else {
                View found = fragmentView.findViewById(i);
                if (found == null) {
                    view = null;
                } else {
                    cache.put(i, found);
                    view = found;
                }
            }
        }

        return view;
    }


    /**
     * Runs once through the lazy delegate. `ViewModelFactoryHolder.instance` is set in that
     * class's static initializer, so the provider gets a `CreatorViewModelFactory` built around
     * it. The provider is scoped to this fragment, so repeated `get` calls return the same stored
     * `MainViewModel`.
     */
    private final class ViewModelInitializer extends Lambda<MainViewModel> implements Function0<MainViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final MainViewModel invoke() {
            NotificationDeleteFragment notificationDeleteFragment = NotificationDeleteFragment.this;
            ViewModelFactoryHolder factoryHolder = ViewModelFactoryHolder.instance;
            ViewModelProvider provider;
            if (factoryHolder == null) {
                provider = new ViewModelProvider(notificationDeleteFragment);
            } else {
                provider = new ViewModelProvider(notificationDeleteFragment, new CreatorViewModelFactory(factoryHolder));
            }
            return provider.get(MainViewModel.class);
        }
    }


    private final class BackClickAction extends Lambda implements Function0 {
        BackClickAction() {
            super(0);
        }

        public final void onClick() {
            final NotificationDeleteFragment notificationDeleteFragment = NotificationDeleteFragment.this;
            notificationDeleteFragment.getViewModel().refreshNotifications();

            ComponentActivity activity = notificationDeleteFragment.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }

        @Override
        public Object invoke() {
            onClick();
            return Unit.INSTANCE;
        }
    }


    private final class SelectionListener implements DeletePageNotificationAdapter.OnItemCheckListener {
        SelectionListener() {
        }

        @Override
        public void onItemChecked(NotificationListData data) {
            // The selection flag is flipped on the data object itself. The recount below reads the
            // same objects from the view model's list, so the tick is included at once.
            data.setSelected(!data.isSelected());
            PagedList items = getViewModel().getNotificationList().getValue();
            ArrayList list = null;
            if (items != null) {
                ArrayList arrayList = new ArrayList();
                for (Object item : items) {
                    if (((NotificationListData) item).isSelected()) {
                        arrayList.add(item);
                    }
                }
                list = arrayList;
            }

            TextView textView = (TextView) getRootView().findViewById(ViewIds.tvDeleteAmount);
            // With no list value the format argument is null, not 0 as in `setupViews`.
            Integer count = list != null ? list.size() : null;
            textView.setText(getString(R.string.delete_amount, count));
        }
    }
    private final class DeleteClickAction extends Lambda implements Function0 {
        DeleteClickAction() {
            super(0);
        }

        public final void onClick() {
            NotificationDeleteFragment fragment = NotificationDeleteFragment.this;
            PagedList items = fragment.getViewModel().getNotificationList().getValue();
            ArrayList arrayList = null;
            if (items != null) {
                arrayList = new ArrayList();
                for (Object o : items) {
                    if (((NotificationListData) o).isSelected()) {
                        arrayList.add(o);
                    }
                }
            }
            // This branch runs when there is no list value or at least one item is selected. With
            // a list and nothing selected, the screen is simply left.
            if (arrayList == null || arrayList.size() != 0) {
                ArrayList arrayList2 = new ArrayList();
                if (arrayList != null) {
                    Iterator iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                        arrayList2.add(((NotificationListData) iterator.next()).getId());
                    }
                }

                // Each id gets an indexed key, in selection order: ids 17 and 42 become
                // `data[0][id]`=17 and `data[1][id]`=42. `LinkedHashMap` keeps that order.
                Map deleteParams = new LinkedHashMap();
                int i = 0;
                int size = arrayList2.size();
                while (i < size) {
                    String key = "data[" + i + "][id]";
                    Object idObj = arrayList2.get(i);
                    deleteParams.put(key, idObj);
                    i++;
                }
                // Loading is shown before the request. `onDeleteFinished` dismisses it when the
                // delete flag turns true.
                fragment.showLoading();
                fragment.getViewModel().deleteNotification(deleteParams);
            } else {
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        }

        @Override
        public Object invoke() {
            onClick();
            return Unit.INSTANCE;
        }
    }
}
