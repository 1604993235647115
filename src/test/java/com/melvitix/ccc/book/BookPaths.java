package com.melvitix.ccc.book;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ChapterDataSet;
import com.melvitix.ccc.network.datamodel.ErrorData;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.book.BookActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.bookdetail.ChapterListAdapter;
import app.settings.TapTimer;
import event.ErrorLiveHandler;
import f9.ErrorBus;
import server.Store;

/** The user's way through the app to a book and its chapters, shared by this package's tests. */
abstract class BookPaths extends AppTestBase {
    /** The book page that openBookFromHome opened last. */
    static ActivityController<BookActivity> bookScreen;

    /** Starts the app, taps the home ranking card of the named book and opens the book page it starts. */
    static BookActivity openBookFromHome(String name) {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        RecyclerView ranking = main.findViewById(R.id.rankingRecyclerView);
        waitUntil(() -> ranking.getChildCount() > 0);
        View card = null;
        for (int i = 0; i < ranking.getChildCount(); i++) {
            View item = ranking.getChildAt(i);
            if (name.contentEquals(((TextView) item.findViewById(R.id.tvNameRanking)).getText())) card = item.findViewById(R.id.cardviewRanking);
        }
        assertNotNull(name + " is on the home ranking", card);
        card.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        home.pause().stop();
        bookScreen = Robolectric.buildActivity(BookActivity.class, intent).setup();
        BookActivity book = bookScreen.get();
        waitUntil(() -> book.getBookViewModel().getBookInfoData().getValue() != null
                && ((RecyclerView) book.findViewById(R.id.rvChapter)).getAdapter().getItemCount() > 0);
        return book;
    }

    /** Scrolls the book page's chapter list to a chapter and taps it. */
    static void tapChapter(BookActivity book, int chapterId) {
        RecyclerView list = book.findViewById(R.id.rvChapter);
        List<ChapterDataSet> chapters = ((ChapterListAdapter) list.getAdapter()).getCurrentList();
        int position = -1;
        for (int i = 0; i < chapters.size(); i++) if (chapters.get(i).getId() == chapterId) position = i;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        TapTimer.setLastTapTime(0);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.worksChapterCardView).performClick();
    }

    /** Waits until the image view shows a decoded picture and returns its top-left pixel. */
    static int shownPixel(ImageView view) {
        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    /** The page colour the stand-in server draws for a page of its seed. */
    static int seedPageColour(int pageId) {
        for (Store.Chapter c : server.store.chapters) {
            for (Store.Page p : c.pages) if (p.id == pageId) return 0xFF000000 | Integer.parseInt(p.color, 16);
        }
        throw new AssertionError("no page " + pageId);
    }

    /** Collects the texts of the app's own toasts (views tagged "Toast" laid over the screen's content). */
    static List<String> toastsOf(Activity activity) {
        List<String> texts = new ArrayList<>();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if ("Toast".equals(child.getTag())) texts.add(((TextView) child.findViewById(R.id.toastMessage)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {}
        });
        return texts;
    }

    /**
     * Screens of earlier steps and tests stay resumed here and keep watching the app-wide error
     * channel; on a device only the screen in front does. Drops every watcher and resumes the
     * book page, whose onResume watches again.
     */
    @SuppressWarnings("unchecked")
    static void onlyTheBookPageTakesErrors() {
        ErrorLiveHandler bus = ErrorBus.INSTANCE.getBus();
        List<Observer<? super ErrorData>> watchers = new ArrayList<>();
        try {
            Field observers = LiveData.class.getDeclaredField("mObservers");
            observers.setAccessible(true);
            for (Map.Entry<Observer<? super ErrorData>, ?> e : (Iterable<Map.Entry<Observer<? super ErrorData>, ?>>) observers.get(bus)) watchers.add(e.getKey());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        watchers.forEach(bus::removeObserver);
        bookScreen.pause().resume();
    }

    /** The purchase page opens at most once in 3 s (ClickThrottle); a test that opens it again waits that out. */
    static void pastClickThrottle() {
        try {
            Thread.sleep(3100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
