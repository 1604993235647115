/*
 * A guest opens chapter 401 of the novel The Quiet Observatory, which starts NovelReaderActivity
 * instead of the comic reader. The text is read from the WebView's last loadDataWithBaseURL call,
 * as recorded by its Robolectric shadow, and must contain the chapter text the test server stores.
 * After one text-size step in NovelSettingActivity, passed back with receiveResult, the reloaded
 * HTML must carry the larger font size.
 */
package com.melvitix.ccc.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.view.book.BookActivity;
import com.melvitix.ccc.view.reader.NovelReaderActivity;
import com.melvitix.ccc.view.reader.NovelSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import session.AppState;

public class NovelReaderTest extends BookPaths {
    @Before
    public void asGuest() {
        AppState.INSTANCE.setToken(null);
    }

    @Test
    public void aNovelChapterOpensTheNovelReaderWithItsDecryptedText() {
        BookActivity book = openBookFromHome("The Quiet Observatory");
        tapChapter(book, 401);
        Intent open = shadowOf(book).getNextStartedActivity();
        assertEquals(NovelReaderActivity.class.getName(), open.getComponent().getClassName());
        NovelReaderActivity reader = Robolectric.buildActivity(NovelReaderActivity.class, open).setup().get();
        WebView text = reader.findViewById(R.id.unscrollableWebViewNovel);
        // Waits for the first load, since the text is set only after the chapter arrives.
        waitUntil(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null);

        String seedText = server.store.find(server.store.chapters, 401).text;
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains(seedText));
        assertEquals("Part One Chapter 1: The Empty Dome", ((TextView) reader.findViewById(R.id.tvTitleReader)).getText().toString());

        // The reader's text settings: one step larger, confirmed, redraws the text at that size.
        reader.findViewById(R.id.ivSettings).performClick();
        ShadowActivity.IntentForResult request = shadowOf(reader).getNextStartedActivityForResult();
        NovelSettingActivity settings = Robolectric.buildActivity(NovelSettingActivity.class, request.intent).setup().get();
        // The starting size comes from the "TextSize" extra the reader passes, 0 if absent; one
        // increase step is expected to add 2, so a size of 16 must show as font-size:18px.
        int size = request.intent.getIntExtra("TextSize", 0);
        settings.findViewById(R.id.vgReaderTextSizeIncrease).performClick();
        settings.findViewById(R.id.vgReaderSettingConfirm).performClick();
        shadowOf(reader).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        String html = shadowOf(text).getLastLoadDataWithBaseURL().data;
        // Passing html as the message puts the whole page into a failure report; the seed text
        // must also survive the redraw.
        assertTrue(html, html.contains("font-size:" + (size + 2) + "px") && html.contains(seedText));
    }
}
