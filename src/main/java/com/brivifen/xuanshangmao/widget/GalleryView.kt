/*
 * Shows image thumbnails in a grid that can also act as an upload editor: each entry in imageList
 * becomes a tile that opens ImageActivity on tap and, when isShowOption is set, an option dialog
 * on long press. In edit mode, tiles at or past fixedCount get a delete button, and a trailing add
 * tile picks more images up to maxCount. Every change to the list, from a delete or a pick, ends
 * in rebuildViews, which removes and re-inflates all tiles. Callers set the properties and then
 * call refresh, which waits for a measured width because tile sizes are derived from it.
 */
package com.brivifen.xuanshangmao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.brivifen.xuanshangmao.AppIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.image.ImagePicker
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.ui.main.activity.ImageActivity
import com.brivifen.xuanshangmao.util.loadImage
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util2.DisplayUtils
import com.brivifen.xuanshangmao.widget.dialog.ImageOptionDialog
import com.brivifen.xuanshangmao.widget.toast.ToastUtil

class GalleryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GridLayout(context, attrs, defStyleAttr) {
    private val longClickHandler = ImageOptionDialog(context)
    var showAdd = false
    var isShowOption = false
    var isEditMode = false
    var imageHeight = -1
    var addClickTips = "请先领取任务"
    var maxCount = 3
    var fixedCount = 0
    var addLabel = "添加图片"
    /**
     * Assigning copies the elements into the existing list rather than replacing it; tiles are not
     * rebuilt until refresh.
     */
    var imageList: MutableList<String> = mutableListOf()
        set(value) {
            field.clear()
            field.addAll(value)
        }
    var horizontalSpacing = 20
    var verticalSpacing = 10
    /**
     * Example: width 1080 px, no padding, 3 columns and dp2px(20) = 60 give (1080 - 2*60) / 3 =
     * 320 px per tile, square unless imageHeight is positive. Index i places the tile: column 0
     * gets no left margin and the first row no top margin.
     */
    private fun layoutItem(view: View, i: Int) {
        // Spacings are in dp; items share the remaining width equally
        val itemWidth = (width - paddingLeft - paddingRight - (columnCount - 1) * DisplayUtils.dp2px(horizontalSpacing)) / columnCount
        val layoutParams = view.layoutParams as GridLayout.LayoutParams
        layoutParams.width = itemWidth
        layoutParams.height = if (imageHeight > 0) imageHeight else itemWidth
        layoutParams.leftMargin = if (i % columnCount == 0) 0 else DisplayUtils.dp2px(horizontalSpacing)
        layoutParams.topMargin = if (i < columnCount) 0 else DisplayUtils.dp2px(verticalSpacing)
        view.layoutParams = layoutParams
    }

    private fun rebuildViews() {
        removeAllViews()
        imageList.forEachIndexed { index, url ->
            LayoutInflater.from(context).inflate(R.layout.upload_image_item, this@GalleryView, false).apply {
                layoutItem(this, index)
                findViewById<ImageView>(AppIds.id.v_upload_image_delete).setVisible(isEditMode && index >= fixedCount)
                findViewById<ImageView>(AppIds.id.v_upload_image_delete).setOnClickListener {
                    // index is captured per tile; rebuilding after the removal re-numbers every
                    // tile, so old indexes go away with the old views.
                    imageList.removeAt(index)
                    rebuildViews()
                }
                findViewById<ImageView>(AppIds.id.iv_upload_image).loadImage(url)
                findViewById<ImageView>(AppIds.id.iv_upload_image).setOnClickListener {
                    ImageActivity.start(context, imageList, index, isShowOption)
                }
                findViewById<ImageView>(AppIds.id.iv_upload_image).setOnLongClickListener {
                    if (isShowOption) {
                        longClickHandler.showImageOptions(url)
                    }
                    // Returning isShowOption consumes the long press only when the option dialog
                    // was shown.
                    isShowOption
                }
                addView(this)
            }
        }
        // && binds tighter, so the add tile appears whenever showAdd is set, or in edit mode while
        // fewer than maxCount images exist; it takes the slot after the last image.
        if (showAdd || isEditMode && imageList.size < maxCount) {
            LayoutInflater.from(context).inflate(R.layout.upload_image_add, this, false).apply {
                findViewById<TextView>(AppIds.id.tv_upload_image_add_label).text = addLabel
                layoutItem(this, imageList.size)
                setOnClickListener {
                    if (isEditMode) {
                        // context must be a BaseActivity. Only the remaining capacity is
                        // requested, e.g. maxCount 3 with one image asks for 2.
                        ImagePicker.pickImages(context as BaseActivity, object : ImagePicker.PickCallback {
                            override fun onPicked(urlList: List<String>) {
                                imageList.addAll(urlList)
                                rebuildViews()
                            }
                        }, maxCount - imageList.size)
                    } else {
                        // Outside edit mode the add tile only shows addClickTips.
                        ToastUtil.show(addClickTips)
                    }
                }
                addView(this)
            }
        }
    }

    init {
        // An undefined or non-positive column count falls back to three columns.
        if (columnCount <= 0) {
            columnCount = 3
        }
    }

    fun refresh() {
        if (width > 0) {
            rebuildViews()
        } else {
            // Item sizes depend on the measured width
            post {
                rebuildViews()
            }
        }
    }
}
