/*
 * A guest reads free comic chapter 101 of Sky Harbor, first in scroll mode and then in flip mode
 * chosen in ReaderModeSettingActivity. The settings result is handed back to the reader with
 * receiveResult. Page images are checked by comparing a decoded pixel against the colour the
 * server's seed gives that page. The chapter's end list of recommended comics must open book 2.
 */
package com.melvitix.ccc.book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvitix.ccc.R;
import com.melvitix.ccc.view.book.BookActivity;
import com.melvitix.ccc.view.reader.ComicReaderActivity;
import com.melvitix.ccc.view.reader.ReaderModeSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import session.AppState;

/**
 * Native graphics give decoded bitmaps real pixel colours, which shownPixel reads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicReaderTest extends BookPaths {
    @Before
    public void asGuest() {
        AppState.INSTANCE.setToken(null);
    }

    @Test
    public void aFreeComicChapterReadsInScrollModeAndInFlipMode() {
        BookActivity book = openBookFromHome("Sky Harbor");
        tapChapter(book, 101);
        ComicReaderActivity reader = Robolectric.buildActivity(ComicReaderActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        RecyclerView pages = reader.findViewById(R.id.rv_reader);
        waitUntil(() -> pages.getChildCount() > 0);
        // Page 1011 is the first page of chapter 101, so the first scroll item must show its
        // colour.
        assertEquals(seedPageColour(1011), shownPixel(pages.getChildAt(0).findViewById(R.id.imgScrollItem)));
        assertEquals("Volume 1 Chapter 1: Departure", ((TextView) reader.findViewById(R.id.tvTitleReader)).getText().toString());
        // Page 1 of 3, matching the pager's count of 3 once flip mode is on.
        assertEquals("1/3", ((TextView) reader.findViewById(R.id.tvReaderPage)).getText().toString());

        reader.findViewById(R.id.ivSettings).performClick();
        ShadowActivity.IntentForResult request = shadowOf(reader).getNextStartedActivityForResult();
        ReaderModeSettingActivity settings = Robolectric.buildActivity(ReaderModeSettingActivity.class, request.intent).setup().get();
        settings.findViewById(R.id.layoutTurnFlip).performClick();
        settings.findViewById(R.id.layoutConfirm).performClick();
        // The built settings screen's result code and intent reach the reader only through this
        // call.
        shadowOf(reader).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(request.intent, shadowOf(reader).getNextStartedActivity());
        // The pager is looked up inside the wait since it can be absent until flip mode is
        // applied; a view tagged 0 shows the pager has built its first page.
        waitUntil(() -> {
            ViewPager pager = reader.findViewById(R.id.viewpagerDalviTix);
            return pager != null && pager.findViewWithTag(0) != null;
        });
        ViewPager pager = reader.findViewById(R.id.viewpagerDalviTix);
        assertEquals(3, pager.getAdapter().getCount());
        // The chapter reads left to right (image_rtl 0), so the pager is not mirrored.
        assertEquals(0f, pager.getRotationY(), 0f);
        assertEquals(seedPageColour(1011), shownPixel(pager.findViewWithTag(0).findViewById(R.id.imgFlipItem)));

        // The chapter's end recommends other comics; a tap opens the recommended book.
        RecyclerView recommended = reader.findViewById(R.id.authorListView);
        waitUntil(() -> recommended.getChildCount() > 0);
        recommended.getChildAt(0).performClick();
        // The extra defaults to 0 when missing, so 2 shows the intent carries the recommended
        // book's id.
        assertEquals(2, shadowOf(reader).getNextStartedActivity().getIntExtra("book_id", 0));
    }
}
