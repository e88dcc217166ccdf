/*
 * Shows a list of image URLs full screen in a swipeable pager. start packs the list, the start
 * index and the option flag into intent extras, and onCreate reads them back. onCreate copies the
 * list into urlList, which the inner adapter reads for both its page count and each page's image,
 * so the list must be filled before the adapter is attached. Each page is a zoomable photo view: a
 * tap closes the screen and, when showOption is set, a long press opens the image option dialog
 * for that page's URL. onPageSelected keeps a page counter in step with swipes.
 */
package com.brivifen.xuanshangmao.ui.main.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.widget.ImageView
import app.router.Router
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.github.chrisbanes.photoview.PhotoView
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.util.loadImage
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.widget.dialog.ImageOptionDialog
import kotlinx.android.synthetic.main.activity_image.*

@SuppressLint("")
class ImageActivity : BaseActivity(), ViewPager.OnPageChangeListener {

  companion object {
    private const val KEY_URL_LIST = "url_list"
    private const val KEY_POSITION = "position"
    private const val KEY_SHOW_OPTION = "show_option"

    /**
     * urlList is copied into an ArrayList so it can travel as a serializable extra, and onCreate
     * casts it back to that type. position and showOption default to the first image and to no
     * long-press options.
     */
    fun start(context: Context, urlList: List<String>, position: Int = 0, showOption: Boolean = false) {
      Router.with(context)
          .to(ImageActivity::class.java)
          .putExtra(KEY_URL_LIST, ArrayList(urlList))
          .putExtra(KEY_POSITION, position)
          .putExtra(KEY_SHOW_OPTION, showOption)
          .start()
    }
  }

  private var showOption = false
  private val urlList = ArrayList<String>()
  private val photoSaver = ImageOptionDialog(this)

  override fun isTitleBarEnabled() = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Fullscreen is set on the window before the layout is inflated.
    window.setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN)
    setContentView(R.layout.activity_image)

    @Suppress("UNCHECKED_CAST")
    val list = intent.getSerializableExtra(KEY_URL_LIST) as ArrayList<String>
    val position = intent.getIntExtra(KEY_POSITION, 0)
    showOption = intent.getBooleanExtra(KEY_SHOW_OPTION, false)

    urlList.addAll(list)

    image_view_pager.addOnPageChangeListener(this)
    image_view_pager.adapter = pagerAdapter
    // The current item is set only after the adapter is attached, because ViewPager ignores a
    // position while it has no adapter. An index past the end is clamped by ViewPager to the last
    // page.
    image_view_pager.currentItem = position
    // The counter is hidden when there is only one image.
    tv_image_indicator.setVisible(urlList.size > 1)
    // For a start position of 2 in a list of 5 the counter reads 3/5. Later swipes update it in
    // onPageSelected.
    tv_image_indicator.text = "${position + 1}/${urlList.size}"
  }

  private val pagerAdapter = PhotoPagerAdapter()

  // Pages are plain PhotoView instances used directly as the adapter keys. That is why
  // isViewFromObject compares the view with the key, and why destroyItem can cast the key back to
  // a View to remove it from the container.
  private inner class PhotoPagerAdapter : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
      container.removeView(obj as View)
    }

    override fun getCount() = urlList.size

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      val photoView = PhotoView(container.context)
      photoView.loadImage(urlList[position])
      photoView.setOnPhotoTapListener(object : OnPhotoTapListener {
        override fun onPhotoTap(view: ImageView?, x: Float, y: Float) {
          finish()
        }
      })
      // the long press is only consumed when image options are enabled
      photoView.setOnLongClickListener {
        // position is the page index captured when the view was created, so the dialog gets the
        // URL of the page that was long-pressed.
        if (showOption) {
          photoSaver.showImageOptions(urlList[position])
        }
        showOption
      }
      container.addView(photoView)
      return photoView
    }
  }

  override fun onPageScrollStateChanged(state: Int) {
  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
  }

  override fun onPageSelected(position: Int) {
    tv_image_indicator.text = "${position + 1}/${urlList.size}"
  }

}
