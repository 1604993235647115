/*
 * Novel reading screen built on ReaderActivity that hosts one ReaderNovelFragment and feeds it
 * four display settings: text size, line spacing, text color and background color.
 * initReaderFromBundle loads these from UserSettings and commits the fragment with them as
 * arguments. onSettingsClicked sends the current values to NovelSettingActivity, and
 * onActivityResult copies the returned values back and pushes them into the same fragment. Reading
 * progress is shown as a percentage of a seek bar whose maximum is 100, and views found by id are
 * cached in viewCache.
 */
package com.melvitix.ccc.view.reader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.reader.repository.BookViewModel;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ChapterData;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.dalvitix.ReaderNovelFragment;

import app.settings.UserSettings;

import views.ViewIds;

public final class NovelReaderActivity extends ReaderActivity {
    private int textSize;
    private double lineSpacing;
    /**
     * Keyed by view id; only views that were found are stored, so an id with no view is searched
     * again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private String textColor = "defaultTextColor";
    private String bgColor = "defaultBgColor";
    /**
     * One instance for the life of the activity, so the settings pushed in onActivityResult reach
     * the fragment that initReaderFromBundle committed.
     */
    private final ReaderNovelFragment readerFragment = new ReaderNovelFragment();

    @Override
    public void applyPagePosition() {
        // No chapter is marked read when there is no view model.
        BookViewModel bookViewModel = this.getBookViewModel();
        if (bookViewModel != null) {
            bookViewModel.markChapterRead(this.getCurrentChapterId());
        }

    }

    /**
     * The maximum is fixed at 100 whatever chapter arrives, so the progress value reads directly
     * as a percent; a null chapter throws before that.
     */
    @Override
    public void setupSeekBar(ChapterData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        ((SeekBar)this.findCachedView(R.id.seekBar_read)).setMax(100);
    }

    @Override
    public void updateProgressText() {
        TextView label = (TextView)this.findCachedView(ViewIds.tvProgress);
        StringBuilder builder = new StringBuilder();
        SeekBar seekBar = (SeekBar)this.findCachedView(R.id.seekBar_read);
        // A progress of 42 gives the label "42%".
        label.setText(builder.append(seekBar == null ? null : Integer.valueOf(seekBar.getProgress())).append('%').toString());
    }

    @Override
    public void onSettingsClicked() {
        Intent data = (new Intent(this, NovelSettingActivity.class)).putExtra("TextSize", this.getTextSize()).putExtra("LineSpacing", this.getLineSpacing()).putExtra("TextColor", this.getTextColor()).putExtra("BgColor", this.getBgColor());
        // onActivityResult only handles request code 1, so the returned settings are applied only
        // when this default value is 1.
        this.startActivityForResult(data, ReaderActivity.Companion.getDefaultValue());
    }

    public final String getBgColor() {
        return this.bgColor;
    }

    public final double getLineSpacing() {
        return this.lineSpacing;
    }

    public final String getTextColor() {
        return this.textColor;
    }

    public final int getTextSize() {
        return this.textSize;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of -1 is RESULT_OK; a cancelled or data-less return leaves every setting
        // unchanged.
        if (requestCode == 1 && resultCode == -1 && data != null) {
            this.textSize = data.getIntExtra("TextSize", 0);
            this.lineSpacing = data.getDoubleExtra("LineSpacing", 0.0D);
            String textColorExtra = data.getStringExtra("TextColor");
            // A missing string extra becomes an empty string, not the initial placeholder value;
            // missing numeric extras become 0 and 0.0.
            this.textColor = textColorExtra == null ? "" : textColorExtra;
            String bgColorExtra = data.getStringExtra("BgColor");
            this.bgColor = bgColorExtra != null ? bgColorExtra : "";
            ReaderNovelFragment fragment = this.readerFragment;
            Bundle arguments = new Bundle();
            arguments.putInt("TextSize", this.getTextSize());
            arguments.putDouble("LineSpacing", this.getLineSpacing());
            arguments.putString("TextColor", this.getTextColor());
            arguments.putString("BgColor", this.getBgColor());
            // The fragment is already attached at this point, so the new values go through
            // restoreArguments with the same keys that initReaderFromBundle builds.
            fragment.restoreArguments(arguments);
        }
    }

    @Override
    public void initReaderFromBundle(Bundle savedInstanceState) {
        // Stored user settings replace the field initializers before the fragment is built, so the
        // fragment starts from saved values.
        UserSettings.Companion settings = UserSettings.Companion;
        this.textSize = settings.getNovelTextSize();
        this.lineSpacing = settings.getNovelLineSpacing();
        this.textColor = settings.getNovelTextColor();
        this.bgColor = settings.getNovelBgColor();
        ImageView settingButton = (ImageView)this.findCachedView(ViewIds.imgSetting);
        settingButton.setImageResource(R.drawable.ic_ccc_32_btn_reader_setting_word);
        FragmentManager manager = this.getSupportFragmentManager();
        // Throws if the activity has no fragment manager.
        Intrinsics.checkNotNull(manager);
        FragmentTransaction transaction = manager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "this.supportFragmentManager!!.beginTransaction()");
        Fragment fragment = this.readerFragment;
        Bundle arguments = new Bundle();
        arguments.putInt("TextSize", this.getTextSize());
        arguments.putDouble("LineSpacing", this.getLineSpacing());
        arguments.putString("TextColor", this.getTextColor());
        arguments.putString("BgColor", this.getBgColor());
        // Arguments must be set before the commit so the fragment can read them when it is
        // created.
        fragment.setArguments(arguments);
        Unit unit = Unit.INSTANCE;
        // Replace removes any fragment already in the container, so a second call leaves a single
        // reader fragment.
        transaction.replace(R.id.layoutReaderContainer, fragment);
        transaction.commit();
    }

    /**
     * A cache hit returns directly; on a miss the view is looked up and stored only if found,
     * otherwise null is returned and callers that cast it will fail on use.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view == null) {
                view = null;
            } else {
                cache.put(id, view);
            }
        }
        return view;
    }
}
