/*
 * Shows one task type's image, name and description, and a tap starts publishing a new task of
 * that type. The constructor installs the listener once, and it reads getData() at tap time, so it
 * always uses the type currently bound.
 */
package com.brivifen.xuanshangmao.ui.task.check;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.model.TaskClass;
import com.brivifen.xuanshangmao.ui.task.activity.PublishTaskStep1;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;
import app.router.Router;

import java.io.Serializable;

@ViewType(R.layout.view_holder_task_type)
public final class TaskTypeViewHolder extends BaseViewHolder<TaskClass> {

    /**
     * Kept from the constructor for child lookups in bindView.
     */
    private final View itemView;

    public TaskTypeViewHolder(View item) {
        super(item);
        this.itemView = item;
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // a task with all default values, only the chosen type is set
                Task task = new Task((long) 0, null, null, 0.0d, 0.0d, 0.0d, 0, 0, 0, 0, 0, 0, 0, 0, null, 0, 0, 0, 0, 0, null, null, 0, null, 0, null, 0, 0, null, null, 0, null, null, null, 0, 0, 0, 0, 0, null, 0, 0, 0, 0, -1, 4095, null);
                // The bound TaskClass is the only value set on the fresh task. It is passed to
                // PublishTaskStep1 as the Serializable extra "task", together with "type" 0.
                task.setTaskClass(TaskTypeViewHolder.this.getData());
                Router.INSTANCE.from(TaskTypeViewHolder.this.getContext()).to(PublishTaskStep1.class).with("task", (Serializable) task).with("type", 0).start();
            }
        });
    }

    @Override
    public void bindView() {
        // Unlike other holders, loadImage is called here without the trailing boolean flag.
        ImageLoaderKt.loadImage((ImageView) this.itemView.findViewById(AppIds.ViewIds.iv_task_type_img), getData().getImg());
        TextView textView = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_task_type_name);
        textView.setText(getData().getName());
        TextView textView2 = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_task_type_desc);
        textView2.setText(getData().getDescription());
    }
}
