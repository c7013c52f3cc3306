/*
 * Builds and shows a bottom-anchored dialog as wide as the screen, holding a title and a
 * description. The description appears twice: as cleaned plain text in a TextView, and as raw HTML
 * in a CmsWebView. The close view gets a larger tap area through a TouchDelegate, which is set on
 * its parent only after that parent has run the posted task.
 */
package app.device

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView
import app.web.WebViewHandler
import com.drabetro.ahwang.R
import com.drabetro.cloud.webview.CmsWebView
import com.drabetro.cloud.webview.CmsWebViewClient
import java.util.regex.Pattern

class DescDialog {
    companion object Utils {

        /**
         * The work is posted to the parent so the hit rect is read after layout; read earlier, the
         * view's bounds can still be empty and the grown area would sit at the origin.
         */
        private fun expandTouchArea(view: View, expandTop:Int, expandDown:Int, expandLeft:Int, expandRight:Int){
            val parent = view.parent as View
            parent.post {
                applyTouchDelegate(view, expandTop, expandDown, expandLeft, expandRight)
            }

        }

        /**
         * Each side is pushed outward by its own amount. For example, a hit rect spanning 100..140
         * horizontally, grown by 10 on each side, becomes 90..150. A parent holds one delegate, so
         * this replaces any delegate it already had.
         */
        private fun applyTouchDelegate(view: View, expandTop:Int, expandDown:Int, expandLeft:Int, expandRight:Int) {
            val bounds = Rect()
            view.isEnabled = true
            view.getHitRect(bounds)
            bounds.top -= expandTop
            bounds.bottom += expandDown
            bounds.left -= expandLeft
            bounds.right += expandRight
            val touchDelegate = TouchDelegate(bounds, view)
            if(view.parent is View){
                (view.parent as View).touchDelegate = touchDelegate
            }

        }

        private fun dismissDialog(dialog: Dialog?, v: View) {
            dialog?.dismiss();
        }

        /**
         * Returns without showing anything when desc is null or empty. The context is cast to
         * Activity further down, so any other Context throws ClassCastException.
         */
        fun showDescDialog(context: Context,tipTile:String?,desc:String?){
            if (TextUtils.isEmpty(desc)) return
            val descDialog = Dialog(context, R.style.custom_dialog)
            val inflater = LayoutInflater.from(context)
            val dialogView = inflater.inflate(R.layout.live_vertical_des_dialog_view, null) // 获得对话框布局

            descDialog.setContentView(dialogView)
            dialogView.findViewById<TextView>(R.id.titleTV).text = tipTile
            dialogView.findViewById<TextView>(R.id.tv_content).text = desc?.let { cleanText(it) }
            val closeView = dialogView.findViewById<View>(R.id.closeView)
            closeView.setOnClickListener { v -> dismissDialog(descDialog, v) }
            val expandVal = context.resources.getDimensionPixelSize(R.dimen.DIMEN_10DP)
            // The same pixel size for 10dp is added on all four sides.
            expandTouchArea(closeView, expandVal, expandVal, expandVal, expandVal)
            val webView = dialogView.findViewById<CmsWebView>(R.id.webView)
            webView.settings.setFeatureEnabled(false)
            val titleBar = WebViewHandler(context as Activity, webView)
            webView.setWebViewClient(CmsWebViewClient(context, titleBar,null))
            // The web view gets the raw desc, not the cleanText result used in the TextView above.
            webView.loadDataWithBaseUrl(null, desc, "text/html", "UTF-8", "about:blank")

            val window = descDialog.window
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.AnimBottom)
            val layoutParams = window?.attributes
            layoutParams?.width = ScreenUtils.getScreenWidth(context)
            window?.attributes = layoutParams
            // A dim amount of 0 leaves the screen behind the dialog undarkened.
            window?.setDimAmount(0f)
            descDialog.show()
        }

        /**
         * Swaps four full-width marks for ASCII ones, deletes 『 and 』, then trims. For example,
         * "【提示】：好！『注』 " becomes "[提示]:好!注".
         */
        fun cleanText(text: String): String {
            // 替换特殊字符
            val replaced = text
                .replace("【".toRegex(), "[")
                    .replace("】".toRegex(), "]")
                    .replace("！".toRegex(), "!")
                    .replace("：".toRegex(), ":")
            return Pattern.compile("[『』]").matcher(replaced).replaceAll("")
                    .trim()
            }

    }
}
