/*
 * Shows a list of collected books or topics, passed in the launching intent as a "type" extra and
 * a JSON "data" extra, and lets the user remove entries. The constructor only registers lazy
 * readers for the extras and the view model, so the intent is not touched until onCreate runs
 * setupRecyclerView. That method picks the book or topic list by type and wires the adapter's
 * remove callback to BookListViewModel2. initViews observes the view model's loading flag and
 * shows a delete-success toast when it turns false. Views are looked up through a per-activity id
 * cache.
 */
package com.melvitix.ccc.view.bookshelf;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.booklist.BookListViewModel2;
import app.network.callback.CreatorViewModelFactory;
import app.settings.ClickGuard;
import app.settings.ContextUtils;
import app.settings.FlagStore;

import bookshelf2.EditCollectionAdapter;

import com.google.gson.Gson;
import com.melvitix.ccc.network.datamodel.CollectBookDataSet;
import com.melvitix.ccc.network.datamodel.CollectTopicDataSet;
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration;
import com.melvitix.ccc.utilties.custom.HeaderFooterItemDecoration;

import kotlin.jvm.functions.Function0;

import ids.ViewIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EditCollectionActivity extends BaseActivity {
    /**
     * Assigned once by setupRecyclerView; reads through getRemoveBookAdapter throw until then.
     */
    public EditCollectionAdapter mRemoveBookAdapter;
    /**
     * Each Lazy computes its value on the first getValue and then reuses it, so each extra is read
     * and parsed at most once.
     */
    private final Lazy typeExtra;
    private final Lazy bookDataList;
    private final Lazy topicDataList;
    private final Lazy viewModel$delegate;

    public EditCollectionActivity() {
        final class TypeExtraReader extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                // Returns null when the intent has no "type" extra; callers then treat it like any
                // non-Book type and show topics.
                return getIntent().getStringExtra("type");
            }

            TypeExtraReader() {
                super(0);
            }
        }

        typeExtra = LazyKt.lazy(new TypeExtraReader());

        final class CollectBookListReader extends Lambda<List<? extends CollectBookDataSet>> implements Function0<List<? extends CollectBookDataSet>> {
            @Override
            public final List<CollectBookDataSet> invoke() {
                String stringExtra = getIntent().getStringExtra("data");
                List list = null;
                if (stringExtra != null) {
                    // The TypeToken subclass keeps the element type that erasure would drop. A
                    // missing extra or the JSON literal null leaves list null, and malformed JSON
                    // throws from Gson.
                    list = (List)new Gson().fromJson(stringExtra, new CollectBookListType().getType());
                }

                List<CollectBookDataSet> collectList = list;
                // Callers never get null: with no "data" extra, for example, the adapter is given
                // an empty list and shows no rows.
                if (collectList == null) {
                    collectList = new ArrayList<>();
                }
                return collectList;
            }

            CollectBookListReader() {
                super(0);
            }
        }

        bookDataList = LazyKt.lazy(new CollectBookListReader());

        final class CollectTopicListReader extends Lambda<List<? extends CollectTopicDataSet>> implements Function0<List<? extends CollectTopicDataSet>> {
            @Override
            public final List<CollectTopicDataSet> invoke() {
                // Parses the same "data" extra as the book reader, but as topics;
                // setupRecyclerView uses only the reader that matches the type extra.
                String stringExtra = getIntent().getStringExtra("data");
                List list = null;
                if (stringExtra != null) {
                    list = (List)new Gson().fromJson(stringExtra, new CollectTopicListType().getType());
                }

                List<CollectTopicDataSet> collectList = list;
                if (collectList == null) {
                    collectList = new ArrayList<>();
                }
                return collectList;
            }

            CollectTopicListReader() {
                super(0);
            }
        }

        topicDataList = LazyKt.lazy(new CollectTopicListReader());

        final class ViewModelInitializer extends Lambda<BookListViewModel2> implements Function0<BookListViewModel2> {
            @Override
            public final BookListViewModel2 invoke() {
                EditCollectionActivity activity = EditCollectionActivity.this;
                // Passing this factory through CreatorViewModelFactory makes the provider build
                // BookListViewModel2 from a new BookListViewModel. The provider is scoped to this
                // activity, so later get calls, including after rotation, return the same
                // instance.
                DefaultViewModelFactory factory = DefaultViewModelFactory.defaultInstance;
                BookListViewModel2 vm;
                if (factory == null) {
                    ViewModelProvider provider = new ViewModelProvider(activity);
                    vm = (BookListViewModel2)provider.get(BookListViewModel2.class);
                } else {
                    ViewModelProvider provider = new ViewModelProvider(activity, new CreatorViewModelFactory(factory));
                    vm = (BookListViewModel2)provider.get(BookListViewModel2.class);
                }

                return vm;
            }

            ViewModelInitializer() {
                super(0);
            }
        }

        viewModel$delegate = LazyKt.lazy(new ViewModelInitializer());
    }

    public final BookListViewModel2 getViewModel() {
        return (BookListViewModel2)viewModel$delegate.getValue();
    }

    public final String getTypeExtra() {
        return (String)typeExtra.getValue();
    }

    public final List<CollectBookDataSet> getBookDataList() {
        return (List)bookDataList.getValue();
    }

    public final List<CollectTopicDataSet> getTopicDataList() {
        return (List)topicDataList.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the two setup calls, because both look up views by id;
        // before it, findViewById finds nothing and the cache stays empty.
        this.setContentView(com.melvitix.ccc.R.layout.activity_edit_collection);
        this.setupRecyclerView();
        this.setupBackButton();
    }

    @Override
    public void initViews() {
        super.initViews();
        EditCollectionActivity activity = this;
        // With the activity as lifecycle owner, delivery stops once it is destroyed; the captured
        // activity lets the static handler load strings.
        this.getViewModel().getLoading().observe(this, result -> onDeleteResult(activity, result));
    }

    private static final void onDeleteResult(EditCollectionActivity this$0, Boolean it) {
        // A false loading value is taken as the end of a removal and shows the success toast; true
        // values are ignored.
        if (!it.booleanValue()) {
            String message = this$0.getString(com.melvitix.ccc.R.string.bookshelf_collection_delete_success);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.books…ollection_delete_success)");
            ContextUtils.showToast((Context)this$0, message, null);
        }

    }

    private final void setupRecyclerView() {
        this.makeStatusBarTransparent();
        // The adapter must exist before the listener is attached and before any
        // getRemoveBookAdapter call below.
        this.setRemoveBookAdapter(new EditCollectionAdapter((Context)this));
        this.getRemoveBookAdapter().setListener((EditCollectionAdapter.OnItemRemoveListener)(new EditCollectionAdapter.OnItemRemoveListener() {
            @Override
            public void onRemoveItem(int position) {
                String type = EditCollectionActivity.this.getTypeExtra();
                // Only a type that passes the equals("Book") test takes the purchase path; null or
                // any other string uses the commend path, matching the list choice below.
                if (type != null && type.hashCode() == 2076425 && type.equals("Book")) {
                    EditCollectionActivity.this.getViewModel().setPurchaseFlag2(position, false);
                } else {
                    EditCollectionActivity.this.getViewModel().setCommendFlag2(position, false);
                }

            }
        }));
        ((RecyclerView)this.findCachedView(ViewIds.rvEditCollection)).setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter)this.getRemoveBookAdapter());
        // areEqual is null-safe, so a missing type extra shows topics rather than throwing.
        if (Intrinsics.areEqual(this.getTypeExtra(), "Book")) {
            this.getRemoveBookAdapter().showBooks(this.getBookDataList());
        } else {
            this.getRemoveBookAdapter().showTopics(this.getTopicDataList());
        }

        // The 200 ms add and remove durations let a removed row visibly animate out.
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(200L);
        animator.setRemoveDuration(200L);
        ((RecyclerView)this.findCachedView(ViewIds.rvEditCollection)).setItemAnimator((androidx.recyclerview.widget.RecyclerView.ItemAnimator)animator);
        boolean isTablet = FlagStore.isEnabled();
        int verticalSpacing;
        int horizontalSpacing;
        // Tablets show a two-column grid, phones a single list.
        if (isTablet) {
            ((RecyclerView)this.findCachedView(ViewIds.rvEditCollection)).setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager)(new GridLayoutManager((Context)this, 2)));
            // Dimensions come back as pixel floats, and the int cast truncates them, so 12.7 px
            // becomes 12.
            verticalSpacing = (int)this.getResources().getDimension(com.melvitix.ccc.R.dimen.bookshelf_tablet_verti_spacing);
            horizontalSpacing = (int)this.getResources().getDimension(com.melvitix.ccc.R.dimen.bookshelf_tablet_horiz_spacing);
            ((RecyclerView)this.findCachedView(ViewIds.rvEditCollection)).addItemDecoration((androidx.recyclerview.widget.RecyclerView.ItemDecoration)(new GridOffsetItemDecoration(horizontalSpacing, horizontalSpacing, 0, 0, verticalSpacing, horizontalSpacing, 2, 0, 128, null)));
        } else if (!isTablet) {
            ((RecyclerView)this.findCachedView(ViewIds.rvEditCollection)).setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this)));
            // Phones use only horizontal padding; verticalSpacing stays unset because this branch
            // never reads it.
            horizontalSpacing = (int)this.getResources().getDimension(com.melvitix.ccc.R.dimen.bookshelf_mobile_horiz_spacing);
            ((RecyclerView)this.findCachedView(ViewIds.rvEditCollection)).addItemDecoration((androidx.recyclerview.widget.RecyclerView.ItemDecoration)(new HeaderFooterItemDecoration(horizontalSpacing, horizontalSpacing, 0, 0, 0, 0, 0, 124, null)));
        }

    }

    private final void setupBackButton() {
        // Throws at once if the layout lacks the back view, instead of failing later in the click
        // setup.
        ImageView view = (ImageView)this.findCachedView(ViewIds.imgBackEditCollection);
        Intrinsics.checkNotNullExpressionValue(view, "imgBackEditCollection");
        final class BackClickAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                this.onBackClicked();
                // Returns Unit to satisfy the Function0 shape that ClickGuard takes.
                return Unit.INSTANCE;
            }

            public final void onBackClicked() {
                EditCollectionActivity.this.finish();
            }

            BackClickAction() {
                super(0);
            }
        }

        // Finishing is the only back action; no result is set for the caller.
        ClickGuard.setGuardedClickListener((View)view, (Function0)(new BackClickAction()));
    }

    private final void makeStatusBarTransparent() {
        Window window = this.getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // required for setStatusBarColor below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 23) {
            // The light-status-bar flag exists only from API 23; it draws dark icons so they stay
            // visible on the white bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    // Looks up a view by id and caches it once found.
    public View findCachedView(int id) {
        Map cache = this.viewCache;
        // Keys are boxed Integer view ids.
        View cachedView = (View)cache.get(id);
        View view = cachedView;
        if (cachedView == null) {
            view = this.findViewById(id);
            // A view that is not found is not cached, so the caller gets null and a later call
            // searches the hierarchy again.
            if (view == null) {
                view = null;
            } else {
                cache.put(id, view);
            }
        }

        return view;
    }

    /**
     * The field initializer runs during construction, before onCreate, so the cache is ready for
     * the first lookup.
     */
    public Map<Integer, View> viewCache = (Map)(new LinkedHashMap());

    public final EditCollectionAdapter getRemoveBookAdapter() {
        EditCollectionAdapter adapter = this.mRemoveBookAdapter;
        // Throws Kotlin's UninitializedPropertyAccessException if read before setupRecyclerView
        // assigns the adapter.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRemoveBookAdapter");
        }

        return adapter;
    }

    public final void setRemoveBookAdapter(EditCollectionAdapter adapter) {
        // Rejects null with an exception, so the field is null only before the first assignment.
        Intrinsics.checkNotNullParameter(adapter, "<set-?>");
        this.mRemoveBookAdapter = adapter;
    }
}
