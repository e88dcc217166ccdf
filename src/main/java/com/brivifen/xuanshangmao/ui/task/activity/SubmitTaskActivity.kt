/*
 * Lets the user hand in proof for a task order passed in the intent: optional text info plus
 * exactly as many uploaded images as the task has sample images. onCreate shows the sample gallery
 * and sets up an editable upload gallery capped at that same count. The submit click checks both
 * inputs, asks for confirmation in a dialog, then calls ApiClient.submitTask. On success it posts
 * events on RxBus, sets RESULT_OK and shows a reward dialog whose button closes the screen.
 */
package com.brivifen.xuanshangmao.ui.task.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.model.EmptyModelTwo
import com.brivifen.xuanshangmao.model.TaskOrder
import com.brivifen.xuanshangmao.model.TaskOrderEvent
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.util.TextFieldUtils
import com.brivifen.xuanshangmao.util.formatPrice
import com.brivifen.xuanshangmao.util.join
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util.splitComma
import com.brivifen.xuanshangmao.util2.DisplayUtils
import com.brivifen.xuanshangmao.widget.GalleryView
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.hwangjr.rxbus.RxBus

@SuppressLint("SetTextI18n")
class SubmitTaskActivity : BaseActivity(), View.OnClickListener {
    private lateinit var taskOrder: TaskOrder

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_task)
        // The intent must carry a TaskOrder under this key; if the extra is missing, the non-null
        // cast throws.
        taskOrder = intent.getSerializableExtra("task_order") as TaskOrder
        // The info block is shown only when requiresInfo is true, the same test submitTask uses to
        // decide whether empty info is rejected.
        findViewById<LinearLayout>(R.id.submit_task_require_area).setVisible(requiresInfo())
        val explanation = findViewById<TextView>(R.id.tv_submit_task_require)
        explanation.text = taskOrder.task.explanation
        TextFieldUtils.setOnTextChanged(findViewById<EditText>(R.id.et_submit_task_info), object: ValueCallback<Editable?> {
            override fun onValue(value: Editable?) {
                // Refreshes the counter on every text change, so 12 typed characters show as
                // 12/50.
                findViewById<TextView>(R.id.tv_submit_task_info_count).text = "${findViewById<EditText>(R.id.et_submit_task_info).length()}/50"
            }
        })
        loadSampleImages()
        setupImageUpload()
    }

    private fun loadSampleImages() {
        val images = splitComma(taskOrder.task.sampleImgs)
        findViewById<GalleryView>(R.id.submit_task_sample_image_container).imageList = images
        findViewById<GalleryView>(R.id.submit_task_sample_image_container).imageHeight = DisplayUtils.dpToPx(145f)
        findViewById<GalleryView>(R.id.submit_task_sample_image_container).refresh()
    }

    private fun setupImageUpload() {
        val count = splitComma(taskOrder.task.sampleImgs).size
        findViewById<GalleryView>(R.id.submit_task_image_container).isEditMode = true
        // The cap equals the number of sample images: a sample list that splits into three entries
        // allows three uploads, and submitTask later demands exactly that many.
        findViewById<GalleryView>(R.id.submit_task_image_container).maxCount = count
        findViewById<GalleryView>(R.id.submit_task_image_container).addLabel = "${count}张图片"
        findViewById<GalleryView>(R.id.submit_task_image_container).refresh()
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.btn_submit_task) -> submitTask()
        }
    }

    private fun submitTask() {

        //info
        val info = findViewById<EditText>(R.id.et_submit_task_info).text.toString()
        if (requiresInfo() && (TextUtils.isEmpty(info))) {
            ToastUtil.show("请输入需要提交的信息")
            return
        }

        //image
        val count = splitComma(taskOrder.task.sampleImgs).size
        val uploadImages = findViewById<GalleryView>(R.id.submit_task_image_container).imageList
        // The counts must match exactly, so a task whose sample list splits into no entries
        // accepts only an empty upload list.
        if (uploadImages.size != count) {
            ToastUtil.show("请上传${count}张图片")
            return
        }

        //check
        CommonDialog(this)
                .setTitle("请确认您上传的信息准确无误，上传信息后无法再次修改！")
                .setPositiveButton("确认提交")
                .setNegativeButton("再看看")
                .setButtonListener(object: CommonDialog.ButtonClickListener {
                    override fun onClick(dialog: Dialog, index: Int) {
                        when(index) {
                            // Only the positive button, index 0, submits; any other index does
                            // nothing here and leaves the form as it was.
                            0 -> submitTaskInternal(info, uploadImages)
                        }
                    }
                }).show()

    }

    private fun submitTaskInternal(info: String, uploadImages: List<String>) {
        showLoading()
        ApiClient.instance.submitTask(taskOrder.id, info, uploadImages.join()).subscribe(object: BaseRequestObserver<Any>(this) {
            override fun onResult(error_code: Int, error_msg: String, data: Any?) {
                dismissLoading()
                if (error_code == 0) {
                    // Listeners elsewhere learn about the submitted order through these two RxBus
                    // posts before the reward dialog appears.
                    RxBus.get().post(TaskOrderEvent(1, taskOrder.taskId, taskOrder.id))
                    RxBus.get().post(EmptyModelTwo())
                    // The screen is not finished here; it stays up under the reward dialog until
                    // that dialog's button is pressed.
                    setResult(RESULT_OK)
                    showRewardDialog()
                } else {
                    ToastUtil.show(error_msg)
                }
            }
        })
    }

    private fun showRewardDialog() {
        CommonDialog(this)
                .setTitle("奖励现金${taskOrder.money.formatPrice()}")
                .setMessage("奖励将在${taskOrder.task.checkTime}小时内审核发放")
                .setPositiveButton("知道啦")
                .setCancelable(false)
                .setButtonListener(object: CommonDialog.ButtonClickListener {
                    override fun onClick(dialog: Dialog, index: Int) {
                        when(index) {
                            0 -> finish()
                        }
                    }
                }).show()
    }

    private fun requiresInfo(): Boolean {
        // Info is required only for task class type 1 with a non-empty explanation; any other
        // class, or type 1 with no explanation, makes info optional.
        return if (taskOrder.task.taskClass.type == 1) {
            !TextUtils.isEmpty(taskOrder.task.explanation)
        } else {
            false
        }
    }
}
