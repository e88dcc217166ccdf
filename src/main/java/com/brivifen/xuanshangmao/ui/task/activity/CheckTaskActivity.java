/*
 * Hosts five CheckTaskFragment tabs, positions 0 to 4, in a TabLayoutHelper that links a
 * ScrollableViewPager with a TabLayout. Each fragment is built through Router with its position as
 * "type" and the same Task as "task". The Task comes from the "task" extra or is built from the
 * "id" extra, and the screen opens on the tab given by "position". A text menu opens an
 * information dialog, fragments may rename tabs through setTabTitle, and pause and resume hide and
 * show the current fragment.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import app.router.Router;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.task.list.CheckTaskFragment;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.pager.ScrollableViewPager;
import com.brivifen.xuanshangmao.widget.pager.TabLayoutHelper;

import java.io.Serializable;
import java.util.HashMap;

/*
任务检查页面
 */
public final class CheckTaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by every tab fragment; must be loaded before createFragment runs.
     */
    private Task task;

    private TabLayoutHelper pager;

    private View menuGoing;

    private HashMap<Integer, View> viewCache;

    /*
    创建TabItem Fragment
     */
    private Fragment createFragment(final int position) {
        return Router
            .INSTANCE
            .with(this)
            .target(CheckTaskFragment.class)
            .param("type", position)
            .param("task", (Serializable) task)
            .buildFragment();
    }

    /*
    没有传入任务对象时，只用任务id构造
     */
    private Task loadTask() {
        // When no Task object was passed, a new one carrying only the id is used; the id is -1 if
        // that extra is missing too.
        Task task = (Task) getIntent().getSerializableExtra("task");
        if (task == null) {
            task = new Task();
            long taskId = getIntent().getLongExtra("id", -1);
            task.setId(taskId);
        }
        return task;
    }

    /*
    按id缓存查找到的View
     */
    @Override
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_task);
        // Defaults to 1, the second of the five tabs.
        final int position = getIntent().getIntExtra("position", 1);

        task = loadTask();
        menuGoing = addTextMenu("", false);
        assert menuGoing != null;
        menuGoing.setOnClickListener(this);

        final FragmentManager fm = getSupportFragmentManager();
        pager = new TabLayoutHelper(fm, (ScrollableViewPager) findView(ViewIds.check_task_view_pager), (TabLayout) findView(ViewIds.check_task_tab_layout));
        // The order of addFragment calls sets tab positions, so each tab's index equals the "type"
        // given to its fragment.
        pager.addFragment(createFragment(0));
        pager.addFragment(createFragment(1));
        pager.addFragment(createFragment(2));
        pager.addFragment(createFragment(3));
        pager.addFragment(createFragment(4));
        pager.setup();

        pager.setCurrentPosition(position);
    }

    /**
     * Works only after onCreate has created pager.
     */
    public final void setTabTitle(final int position, final CharSequence title) {
        pager.setTabTitle(position, title);
    }

    @Override
    public void onClick(final View view) {
        // Compares against the stored menu view so that only the menu item opens the dialog.
        if (view != null && view.equals(menuGoing)) {
            new CommonDialog(this).title("", false)
                .message(getString(R.string.task_detail_check_going_tips))
                .build()
                .display();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with showCurrentFragment in onResume so the visible tab follows the activity's
        // lifecycle.
        pager.hideCurrentFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();

        pager.showCurrentFragment();
    }
}
