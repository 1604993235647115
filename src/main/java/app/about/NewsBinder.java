/*
 * Fills one banner page with a block of five news entries, each a title and a date, with four
 * dividers between them. createView inflates the page layout and stores its fourteen child views
 * in fields through the setters. bindView then writes the five entries of a NewsList into those
 * fields through the getters. bindView reads only the fields, so it needs a createView call first,
 * and it writes into whichever views the most recent createView stored.
 */
package app.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.fake_data.NewsList;

import kotlin.jvm.internal.Intrinsics;

import com.zhpan.bannerview.ItemBinder;

public final class NewsBinder implements ItemBinder<NewsList> {
    /**
     * The fourteen view fields stay null until createView runs. They are public, so outside code
     * can read or replace them without the null checks the getters and setters apply.
     */
    public TextView date1;
    public TextView date2;
    public TextView date3;
    public TextView date4;
    public TextView date5;
    /**
     * There are four dividers for five entries, so no divider is tied to the fifth.
     */
    public View divider1;
    public View divider2;
    public View divider3;
    public View divider4;
    /**
     * Title N and date N together form entry N of the block.
     */
    public TextView title1;
    public TextView title2;
    public TextView title3;
    public TextView title4;
    public TextView title5;

    /**
     * Like every getter here, usable only after createView; before that the field is still null
     * and this goes to Intrinsics.throwUninitializedPropertyAccessException with the field's name instead of returning a view.
     */
    public final TextView getDate1() {
        TextView textView = this.date1;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("date1");
        return null;
    }

    public final TextView getDate2() {
        TextView textView = this.date2;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("date2");
        // The throw call above always throws, so this line is never reached. Java still needs a
        // return on every path.
        return null;
    }

    public final TextView getDate3() {
        TextView textView = this.date3;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("date3");
        return null;
    }

    public final TextView getDate4() {
        TextView textView = this.date4;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("date4");
        return null;
    }

    public final TextView getDate5() {
        TextView textView = this.date5;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("date5");
        return null;
    }

    /**
     * Returns a plain View rather than a TextView, since dividers are only shown or hidden and
     * never given text.
     */
    public final View getDivider1() {
        View view = this.divider1;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("divider1");
        return null;
    }

    public final View getDivider2() {
        View view = this.divider2;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("divider2");
        return null;
    }

    public final View getDivider3() {
        View view = this.divider3;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("divider3");
        return null;
    }

    public final View getDivider4() {
        View view = this.divider4;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("divider4");
        return null;
    }

    /**
     * bindView reads through these getters, so a bindView before createView fails at the first
     * one, getTitle1, naming title1.
     */
    public final TextView getTitle1() {
        TextView textView = this.title1;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("title1");
        return null;
    }

    public final TextView getTitle2() {
        TextView textView = this.title2;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("title2");
        return null;
    }

    public final TextView getTitle3() {
        TextView textView = this.title3;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("title3");
        return null;
    }

    public final TextView getTitle4() {
        TextView textView = this.title4;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("title4");
        return null;
    }

    public final TextView getTitle5() {
        TextView textView = this.title5;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("title5");
        return null;
    }

    /**
     * Each setter rejects null before storing, so no field can be set back to null through it. A
     * lookup that found nothing has already failed at its checkNotNullExpressionValue call before
     * reaching a setter.
     */
    public final void setDate1(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.date1 = textView;
    }

    public final void setDate2(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.date2 = textView;
    }

    public final void setDate3(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.date3 = textView;
    }

    public final void setDate4(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.date4 = textView;
    }

    public final void setDate5(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.date5 = textView;
    }

    /**
     * Takes any View, matching the divider getters; createView passes the looked-up view with no
     * cast.
     */
    public final void setDivider1(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.divider1 = view;
    }

    public final void setDivider2(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.divider2 = view;
    }

    public final void setDivider3(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.divider3 = view;
    }

    public final void setDivider4(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.divider4 = view;
    }

    public final void setTitle1(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.title1 = textView;
    }

    public final void setTitle2(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.title2 = textView;
    }

    public final void setTitle3(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.title3 = textView;
    }

    public final void setTitle4(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.title4 = textView;
    }

    public final void setTitle5(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.title5 = textView;
    }

    @Override
    public View createView(ViewGroup viewGroup, Context context, int position) {
        // attachToRoot is false, so the view is returned unattached and viewGroup only supplies
        // layout parameters for the root.
        View inflate = LayoutInflater.from(context).inflate(R.layout.viewholder_about_us_news, viewGroup, false);
        // Titles are looked up first, then dates, then dividers. The order only decides which
        // missing id is reported first.
        View findViewById = inflate.findViewById(R.id.tvNewsTitle1);
        // Each lookup is checked for null before the cast and store. A layout missing one of these
        // ids fails here, with the id in the message, rather than later inside bindView.
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById<TextView>(R.id.tvNewsTitle1)");
        setTitle1((TextView) findViewById);
        View findViewById2 = inflate.findViewById(R.id.tvNewsTitle2);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById<TextView>(R.id.tvNewsTitle2)");
        setTitle2((TextView) findViewById2);
        View findViewById3 = inflate.findViewById(R.id.tvNewsTitle3);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById<TextView>(R.id.tvNewsTitle3)");
        setTitle3((TextView) findViewById3);
        View findViewById4 = inflate.findViewById(R.id.tvNewsTitle4);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById<TextView>(R.id.tvNewsTitle4)");
        setTitle4((TextView) findViewById4);
        View findViewById5 = inflate.findViewById(R.id.tvNewsTitle5);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById<TextView>(R.id.tvNewsTitle5)");
        setTitle5((TextView) findViewById5);
        View findViewById6 = inflate.findViewById(R.id.tvNewsDate1);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById<TextView>(R.id.tvNewsDate1)");
        setDate1((TextView) findViewById6);
        View findViewById7 = inflate.findViewById(R.id.tvNewsDate2);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById<TextView>(R.id.tvNewsDate2)");
        setDate2((TextView) findViewById7);
        View findViewById8 = inflate.findViewById(R.id.tvNewsDate3);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "view.findViewById<TextView>(R.id.tvNewsDate3)");
        setDate3((TextView) findViewById8);
        View findViewById9 = inflate.findViewById(R.id.tvNewsDate4);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "view.findViewById<TextView>(R.id.tvNewsDate4)");
        setDate4((TextView) findViewById9);
        View findViewById10 = inflate.findViewById(R.id.tvNewsDate5);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "view.findViewById<TextView>(R.id.tvNewsDate5)");
        setDate5((TextView) findViewById10);
        // Dividers are stored as plain Views, with no cast, because only their visibility is ever
        // changed.
        View findViewById11 = inflate.findViewById(R.id.dividerNews1);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "view.findViewById<ViewGroup>(R.id.dividerNews1)");
        setDivider1(findViewById11);
        View findViewById12 = inflate.findViewById(R.id.dividerNews2);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "view.findViewById<ViewGroup>(R.id.dividerNews2)");
        setDivider2(findViewById12);
        View findViewById13 = inflate.findViewById(R.id.dividerNews3);
        Intrinsics.checkNotNullExpressionValue(findViewById13, "view.findViewById<ViewGroup>(R.id.dividerNews3)");
        setDivider3(findViewById13);
        View findViewById14 = inflate.findViewById(R.id.dividerNews4);
        Intrinsics.checkNotNullExpressionValue(findViewById14, "view.findViewById<ViewGroup>(R.id.dividerNews4)");
        setDivider4(findViewById14);
        // Returns the root whose children the fields now reference; bindView writes into those
        // children.
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return inflate;
    }

    @Override
    public void bindView(Context context, NewsList newsList, int position, int count) {
        // Entry N of the NewsList goes to title N and date N. Titles are all set before dates, and
        // each getter throws if createView has not run.
        getTitle1().setText(newsList.getNews1().getTitle());
        getTitle2().setText(newsList.getNews2().getTitle());
        getTitle3().setText(newsList.getNews3().getTitle());
        getTitle4().setText(newsList.getNews4().getTitle());
        getTitle5().setText(newsList.getNews5().getTitle());
        getDate1().setText(newsList.getNews1().getDate());
        getDate2().setText(newsList.getNews2().getDate());
        getDate3().setText(newsList.getNews3().getDate());
        getDate4().setText(newsList.getNews4().getDate());
        getDate5().setText(newsList.getNews5().getDate());
        // Divider N sits below entry N. When that entry's title is empty it becomes INVISIBLE
        // rather than GONE, so the layout keeps its spacing.
        if (Intrinsics.areEqual(newsList.getNews1().getTitle(), "")) {
            // Only an exact empty string counts. Intrinsics.areEqual compares with "", so a null
            // or whitespace title leaves this divider untouched.
            getDivider1().setVisibility(View.INVISIBLE);
        }
        if (Intrinsics.areEqual(newsList.getNews2().getTitle(), "")) {
            getDivider2().setVisibility(View.INVISIBLE);
        }
        // For example, a list whose third and fourth titles are empty makes dividers three and
        // four INVISIBLE and leaves one and two alone.
        if (Intrinsics.areEqual(newsList.getNews3().getTitle(), "")) {
            getDivider3().setVisibility(View.INVISIBLE);
        }
        if (Intrinsics.areEqual(newsList.getNews4().getTitle(), "")) {
            // The fifth title is never checked, since no divider follows it.
            getDivider4().setVisibility(View.INVISIBLE);
        }
    }
}
