package author;

import ac.s_2;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.AppCompatImageButton;

import function2.a_2;

import mc.n_2;

/**
 * The click action used by AuthorAdapter's link buttons. It opens the stored link with an
 * ACTION_VIEW intent.
 */
final class OpenLinkAction extends n_2 implements a_2 {
    final AppCompatImageButton $button;
    final String $link;

    public final void openLink() {
        Intent intent = new Intent();
        String str = this.$link;
        intent.setAction("android.intent.action.VIEW");
        // The link is parsed only when the button is clicked, not when the action is built.
        intent.setData(Uri.parse(str));
        // The activity is started from the button's own context.
        this.$button.getContext().startActivity(intent);
    }

    @Override
    public Object invoke() {
        openLink();
        return s_2.a;
    }

    OpenLinkAction(AppCompatImageButton appCompatImageButton, String str) {
        super(0);
        this.$button = appCompatImageButton;
        this.$link = str;
    }
}
