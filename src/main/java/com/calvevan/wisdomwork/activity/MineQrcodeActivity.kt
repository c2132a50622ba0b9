/*
 * Shows the user's QR code image, fetched from the server, together with the avatar, name and
 * school stored locally, and lets the user save the code image. setupView starts the request and
 * fills the profile views. The request callback decodes the returned Base64 text into bitmap and
 * displays it. The title's right button saves bitmap only once it is set, so tapping before a
 * successful response does nothing.
 */
package com.calvevan.wisdomwork.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.project.common.base.BasicActivity
import com.project.common.base.entity.ResultEntity
import com.project.common.base.entity.UserEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.ZxingEntity
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.utils.DonwloadSaveImg
import com.calvevan.wisdomwork.widget.TitleView

import io.reactivex.Observable

class MineQrcodeActivity : BasicActivity() {

    /**
     * Null until getZxing's response decodes successfully; the download action checks it.
     */
    var bitmap:Bitmap?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_qrcode_layout
    }

    override fun setupView() {
        val titleView = findViewById<TitleView>(R.id.titleView)
        titleView.setTitleStyle(TitleView.TITLE_STYLE_2)
        titleView.setTitle("我的二维码")
        titleView.setRightText("下载")
        titleView.setOnRightClickListener(object : TitleView.RightClickListener {
            override fun onRightClick() {
                // After saving, only the label changes and the listener stays, so each further tap
                // saves again.
                bitmap?.let{
                    DonwloadSaveImg.saveFile(activity,bitmap)
                    titleView.setRightText("已下载")
                }
            }
        })
        getZxing()
        showUserInfo()
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MineQrcodeActivity::class.java))
        }
    }

    fun getZxing() {
        val zxingEntity = ZxingEntity("zhl", "zhl", 4, SpUtil.getUserId())
        // The request is built from the stored user id, and the result body is a String.
        val observable : Observable<ResultEntity<String>> = ApiUtil.getApiService(activity).mineZxing(zxingEntity)
        HttpManager.getInstance().doHttpRequest(activity,observable,object : HttpOnNextListener<String>() {
            override fun onNext(t: String?) {
               t?.let {
                   try {
                       // Takes the text after the first comma, as in a data URI header followed by
                       // the Base64 payload; a string with no comma throws, the catch below
                       // swallows it, and bitmap stays unchanged.
                       val decodedBytes = Base64.decode((it.split(",")[1]), Base64.DEFAULT)
                       // decodeByteArray returns null for bytes that are not an image, so bitmap
                       // can still be null after this line.
                       bitmap = BitmapFactory.decodeByteArray(decodedBytes,0,decodedBytes.size)
                       findViewById<ImageView>(R.id.zxingImg).setImageBitmap(bitmap)
                   } catch (e: Exception) {
                       e.printStackTrace()
                   }
               }
            }
        })
    }

    fun showUserInfo() {
        // With no stored user, all three views keep their layout defaults.
        val userInfo: UserEntity? = SpUtil.getUser()
        userInfo?.let { user ->
            val headImg = findViewById<CircleImageView>(R.id.headImg)
            GlideUtil.loadImage(headImg,user.avatar)
            val nickTv = findViewById<TextView>(R.id.nickTv)
            nickTv.setText(user.fullName)
            user.schoolInfo?.let {
                val schoolTv = findViewById<TextView>(R.id.schoollTv)
                schoolTv.setText(user.schoolInfo!!.name)
            } ?: let {
                val schoolTv = findViewById<TextView>(R.id.schoollTv)
                // INVISIBLE rather than GONE keeps the school row's space, so the surrounding
                // layout does not shift.
                schoolTv.setVisibility(View.INVISIBLE)
            }
        }
    }
}
