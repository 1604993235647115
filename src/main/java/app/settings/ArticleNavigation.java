/*
 * Starts the article content screen for a given article id, launched either from an activity or
 * from a fragment.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.melvitix.ccc.view.article.ArticleContentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleNavigation {
    public static final void openArticle(Activity activity, int articleId) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intent intent = new Intent(activity, ArticleContentActivity.class);
        // Both methods put the id as an int extra under the same "article_id" key, so the started
        // screen gets the same extra from either entry point.
        intent.putExtra("article_id", articleId);
        activity.startActivity(intent);
    }

    public static final void openArticleFromFragment(Fragment fragment, int articleId) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intent intent = new Intent(fragment.getContext(), ArticleContentActivity.class);
        intent.putExtra("article_id", articleId);
        fragment.startActivity(intent);
    }
}
