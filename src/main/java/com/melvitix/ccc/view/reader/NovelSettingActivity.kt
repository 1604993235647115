/*
 * Builds a settings screen for novel reading text that shows a live HTML preview of the chosen
 * font size, line spacing and colour pair. The current values live in fontSize, lineSpacing,
 * textColor and bgColor. Each update method rewrites its part of the inline style inside html in
 * place, and loadPreview reloads the WebView with the result. Starting values come from intent
 * extras when present and otherwise from the defaults. Confirming stores the values in
 * UserSettings and returns them as result extras under the same keys that loadIntentSettings
 * reads.
 */
package com.melvitix.ccc.view.reader

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.melvitix.ccc.R
import com.melvitix.ccc.utilties.custom.SingleSelectConstrainlayout
import app.settings.UserSettings.Companion as UserSettings
import views.ViewIds

class NovelSettingActivity : AppCompatActivity() {

    /**
     * Font size goes from 26 to 50 in steps of 2. Starting at the default 50, twelve decrease
     * clicks reach 26.
     */
    private val minFontSize = 26
    private val maxFontSize = 50
    private val defaultFontSize = 50
    private val fontSizeStep = 2

    /**
     * Line spacing goes from 1.0 to 2.25 in steps of 0.25, which is five increase clicks.
     */
    private val minLineSpacing = 1.0
    private val maxLineSpacing = 2.25
    private val lineSpacingStep = 0.25

    private val defaultTextColor = "#222222"
    private val defaultBgColor = "#FFFFFF"


    // text color -> background color shown with it
    val colorPairs = mapOf(
    "#222222" to "#FFFFFF",
    "#444444" to "#EEEEEE",
    "#4A3E3B" to "#F0E8D1",
    "#FFFFFF" to "#444444",
    "#EEEEEE" to "#222222",
    "#CCCCCC" to "#000000"
    )

    /**
     * The style fields keep this order: color, font-size, line-height, background-color. The
     * update methods find each value by the text just before it and just after it, so changing
     * this template means changing those markers too.
     */
    private val defaultHtml = """<div style="color:$defaultTextColor;font-size:${defaultFontSize}px;line-height:$minLineSpacing;background-color:$defaultBgColor;">CCC為您獻上今年臺灣漫畫總整理，關注日漸蓬勃多樣的本土創作，心懷在地，同時走向全球化，在韻致盎然的作品裡，看見嶄新豐富的創意與可能性。</div>"""

    /**
     * Each update method sets one of these fields and patches html, so the two stay in step.
     */
    var fontSize = defaultFontSize
        private set
    var lineSpacing = minLineSpacing
        private set
    var textColor = defaultTextColor
    var bgColor = defaultBgColor
    var html = defaultHtml

    /**
     * Colouring the WebView and the frame tint with bgColor makes the area behind the page match
     * the chosen background. It reads bgColor, so it must run after any colours from the intent
     * are applied.
     */
    private fun setupWebView() {
        findViewById<WebView>(ViewIds.wbvReaderTextPreview).settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
        }

        findViewById<WebView>(ViewIds.wbvReaderTextPreview).apply {
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            setBackgroundColor(Color.parseColor(bgColor))
        }

        findViewById<FrameLayout>(ViewIds.vgReaderTextPreview).backgroundTintList = ColorStateList.valueOf(Color.parseColor(bgColor))
    }

    /**
     * A missing numeric extra reads as 0, so an explicit 0 is also treated as absent and the
     * default stays. Colours are applied only when both TextColor and BgColor are present. The
     * colour view to preselect is found by its tag matching textColor. Without colours,
     * btnTextColor1 is preselected.
     */
    private fun loadIntentSettings() {
        html = defaultHtml
        if (intent.getIntExtra("TextSize", 0).takeIf { it != 0 } != null) {
            html = updateFontSize(intent.getIntExtra("TextSize", 0))
        }
        if(intent.getDoubleExtra("LineSpacing", 0.0).takeIf { it != 0.0 } != null) {
            html = updateLineSpacing(intent.getDoubleExtra("LineSpacing", 0.0))
        }
        if (intent.getStringExtra("TextColor") != null && intent.getStringExtra("BgColor") != null) {
            html = applyColors(intent.getStringExtra("TextColor")!!, intent.getStringExtra("BgColor")!!)
            findViewById<SingleSelectConstrainlayout>(ViewIds.vgReaderTextColor).setInitSelect(this.findViewById<SingleSelectConstrainlayout>(ViewIds.vgReaderTextColor).findViewWithTag(textColor))
        }
        else{
            findViewById<SingleSelectConstrainlayout>(ViewIds.vgReaderTextColor).setInitSelect(this.findViewById(ViewIds.btnTextColor1))
        }
        setupWebView()
        loadPreview(html)
    }

    fun loadPreview(content: String) {
        // Relative references in the HTML resolve against this base URL.
        findViewById<WebView>(ViewIds.wbvReaderTextPreview).loadDataWithBaseURL("https://storage.googleapis.com", content, "text/html", "UTF-8", "")
    }


    /**
     * replaceRange replaces from the start of "line-height:" up to, but not including,
     * ";background". For example, line-height:1.0;background becomes line-height:1.25;background.
     * Both markers must be in html, because indexOf returns -1 when one is missing.
     */
    fun updateLineSpacing(value: Double): String {
        lineSpacing = value
        html = html.replaceRange(
            html.indexOf("line-height:"),
            html.indexOf(";background"),
            "line-height:$lineSpacing"
        )
        return html
    }
    /**
     * The first range runs from style="color: up to ;font-size and the second from
     * background-color: up to ";>, so only the two colour values change.
     */
    fun applyColors(textColor: String, bgColor: String): String {
        this.textColor = textColor
        this.bgColor = bgColor

        html = html.replaceRange(
            html.indexOf("style=\"color:"),
            html.indexOf(";font-size"),
            "style=\"color:${this.textColor}"
        )
        html = html.replaceRange(
            html.indexOf("background-color:"),
            html.indexOf(";\">"),
            "background-color:${this.bgColor}"
        )
        return html
    }

    /**
     * The range stops before "px;", so for example font-size:50px; becomes font-size:48px; and the
     * unit is kept.
     */
    fun updateFontSize(value: Int): String {
        fontSize = value
        html = html.replaceRange(
            html.indexOf("font-size:"),
            html.indexOf("px;"),
            "font-size:$fontSize"
        )
        return html
    }

    fun bindListeners() {
        findViewById<LinearLayout>(ViewIds.vgReaderTextSizeIncrease).setOnClickListener {
            // The limit is checked before stepping, so a size of 48 can step up to 50, and at 50
            // only the toast shows.
            if (fontSize < maxFontSize) {
                updateFontSize(fontSize + fontSizeStep).also {  loadPreview(it) }
            }
            else {
                Toast.makeText(this, "已為最大字型", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<LinearLayout>(ViewIds.vgReaderTextSizeDecrease).setOnClickListener {
            if (fontSize > minFontSize) {
                updateFontSize(fontSize - fontSizeStep).also { loadPreview(it) }
            }
            else {
                Toast.makeText(this, "已為最小字型", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<LinearLayout>(ViewIds.vgReaderLineSpacingIncrease).setOnClickListener {
            if (lineSpacing < maxLineSpacing) {
                loadPreview(updateLineSpacing(lineSpacing + lineSpacingStep))
            } else {
                Toast.makeText(this, "已為最大間距", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<LinearLayout>(ViewIds.vgReaderLineSpacingDecrease).setOnClickListener {
            if (lineSpacing > minLineSpacing) {
                loadPreview(updateLineSpacing(lineSpacing - lineSpacingStep))
            } else {
                Toast.makeText(this, "已為最小間距", Toast.LENGTH_SHORT).show()
            }
        }

        findViewById<SingleSelectConstrainlayout>(ViewIds.vgReaderTextColor).setSelectedListener(object : SingleSelectConstrainlayout.OnSelectedListener {
            override fun onSelected(view: View?) {

                // The selected view's tag must be one of the colorPairs keys, or the !! lookup
                // throws. Choosing #FFFFFF, for example, pairs it with background #444444.
                val color = view?.tag
                textColor = color as String
                bgColor = colorPairs[textColor]!!
                html = applyColors(textColor, bgColor)
                loadPreview(html)
                // loadPreview changes only the HTML, so the WebView and frame backgrounds are
                // recoloured here as well.
                findViewById<WebView>(ViewIds.wbvReaderTextPreview).setBackgroundColor(Color.parseColor(bgColor))
                findViewById<FrameLayout>(ViewIds.vgReaderTextPreview).backgroundTintList = ColorStateList.valueOf(Color.parseColor(bgColor))

            }
        })

        findViewById<TextView>(ViewIds.tvReaderSettingReset).setOnClickListener {
            // The HTML is converted with HtmlCompat into the TextView with id tvReaderTextPreview,
            // apart from the WebView.
            findViewById<TextView>(ViewIds.tvReaderTextPreview).text = HtmlCompat.fromHtml(defaultHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)
            findViewById<SingleSelectConstrainlayout>(ViewIds.vgReaderTextColor).restoreInitSelection()
            // The fields and the preview go back to their defaults, so confirming right after a
            // reset saves the default values.
            fontSize =defaultFontSize
            lineSpacing = minLineSpacing
            textColor = defaultTextColor
            bgColor = defaultBgColor
            html = defaultHtml
            loadPreview(html)
            findViewById<WebView>(ViewIds.wbvReaderTextPreview).setBackgroundColor(Color.parseColor(bgColor))
            findViewById<FrameLayout>(ViewIds.vgReaderTextPreview).backgroundTintList = ColorStateList.valueOf(Color.parseColor(bgColor))



        }


    }


    /**
     * Writes the values to UserSettings, storing line spacing as a Float. It also returns them to
     * the caller with RESULT_OK, keeping the Double in the extra.
     */
    private fun onConfirmClick(context: NovelSettingActivity, view: View) {
        UserSettings.novelTextSize = fontSize
        UserSettings.novelLineSpacing = lineSpacing.toFloat()
        UserSettings.novelTextColor = textColor
        UserSettings.novelBgColor = bgColor

        context.apply {
            val data = Intent().apply {
                putExtra("TextSize", fontSize)
                putExtra("LineSpacing", lineSpacing)
                putExtra("TextColor", textColor)
                putExtra("BgColor", bgColor)

            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
    private fun onCloseClick(context: NovelSettingActivity, view: View) {
        // It ends without setResult, so the caller gets RESULT_CANCELED and no settings are saved.
        context.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before loadIntentSettings, since every step there looks views up
        // with findViewById.
        setContentView(R.layout.activity_reader_novel_setting)
        loadIntentSettings()
        bindListeners()
        this.window.decorView.apply {
            setPadding(0, 0, 0, 0)
        }
        // The window fills the screen and is anchored to the bottom.
        this.window.attributes = this.window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT // 寬度
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM // 靠底部顯示
        }
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorE6000000))
        findViewById<ConstraintLayout>(ViewIds.vgReaderSettingConfirm).setOnClickListener { onConfirmClick(this, it) }
        findViewById<ConstraintLayout>(ViewIds.vgReaderSettingClose).setOnClickListener { onCloseClick(this, it) }


    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
