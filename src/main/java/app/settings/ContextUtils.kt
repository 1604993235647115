/*
 * Shows a short animated message over an activity's content view or over a given ViewGroup, with
 * shortcuts for the add-to-collection and remove-from-collection strings. Each call first removes
 * any view tagged "Toast", so at most one message is shown per host. It then inflates view_toast,
 * sets its text, adds it, and runs snackbar_anime on the text view. When the animation ends,
 * removal of the message is posted and the optional callback runs.
 */
@file:JvmName("ContextUtils")

package app.settings

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.melvitix.ccc.R
import ids.ViewIds

/**
 * Context variants go to Context.showToast; ViewGroup variants go to ViewGroup.showToast using the
 * view's context for the string.
 */
fun Context.removeFromCollection(callback :( () -> Unit)? = null){
    val string = getString(R.string.remove_collection)
    showToast(string,callback)
}

fun ViewGroup.removeFromCollection(callback: (() -> Unit)? = null){
    val string = context.getString(R.string.remove_collection)
    showToast(string,callback)
}

fun Context.addToCollection(callback: (() -> Unit)? = null){
    val string = getString(R.string.add_to_collection)
    showToast(string,callback)
}

fun ViewGroup.addToCollection(callback: (() -> Unit)? = null){
    val string = context.getString(R.string.add_to_collection)
    showToast(string,callback)
}

fun Context.showToast(message :String, callback :( () -> Unit)? = null){
    // The receiver must be an Activity; any other Context, such as an application context, throws
    // ClassCastException here.
    val activity = this as Activity
    val decorView = activity.window.decorView
    val contentView = decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
    val toastView = contentView.findViewWithTag<View>("Toast")
    toastView?.let {
        contentView.removeView(it)
    }
    // Inflated with attachToRoot false so layout params come from contentView, while the view is
    // only attached later by addView.
    val toast = LayoutInflater.from(activity.applicationContext).inflate(R.layout.view_toast,contentView,false)
    toast.findViewById<TextView>(ViewIds.toastMessage).text = message
    toast.tag ="Toast"
    //以下是框體進入及退出動畫
    val animation = AnimationSet(true).apply {
        setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationRepeat(p0: Animation?) {

            }
            override fun onAnimationEnd(p0: Animation?) {
                // The removal is posted to the current thread's looper, so callback runs first
                // while the message is still attached.
                Handler().post {
                    contentView.removeView(toast)
                }
                callback?.invoke()
            }
            override fun onAnimationStart(p0: Animation?) {
            }
        })
        addAnimation(AnimationUtils.loadAnimation(this@showToast, R.anim.snackbar_anime))
    }

    contentView.addView(toast)

    // Only the message TextView is animated, while the inflated container stays in place until it
    // is removed.
    toast.findViewById<TextView>(ViewIds.toastMessage).startAnimation(animation)
}

/**
 * Same flow as the Context version, but the receiver itself hosts the message and callback has no
 * default.
 */
fun ViewGroup.showToast(message :String, callback :( () -> Unit)?){
    val toastView = this.findViewWithTag<View>("Toast")
    toastView?.let {
        this.removeView(it)
    }
    val toast = LayoutInflater.from(context).inflate(R.layout.view_toast,this,false)
    toast.findViewById<TextView>(ViewIds.toastMessage).text = message
    toast.tag ="Toast"
    //以下是框體進入及退出動畫
    val animation = AnimationSet(true).apply {
        setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationRepeat(p0: Animation?) {

            }
            override fun onAnimationEnd(p0: Animation?) {
                Handler().post {
                    removeView(toast)
                }
                callback?.invoke()

            }
            override fun onAnimationStart(p0: Animation?) {
            }
        })
        addAnimation(AnimationUtils.loadAnimation(context, R.anim.snackbar_anime))
    }

    addView(toast)

    toast.findViewById<TextView>(ViewIds.toastMessage).startAnimation(animation)
}
