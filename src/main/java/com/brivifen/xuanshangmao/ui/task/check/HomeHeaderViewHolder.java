/*
 * Builds and binds the home screen header: a banner of promoted images, a horizontal list of
 * recommended tasks, a three-tab sort bar and shortcut buttons. The constructor wires the
 * listeners, the tabs and the inner adapter once; bindView then pushes the current HomeData into
 * each part in turn. Sort tabs the user picks go to the item at index 1 through TabIndexListener,
 * while selections made during binding stay silent. Banner clicks, button clicks and drags on the
 * recommend list all end in a Router navigation or an RxBus post.
 */
package com.brivifen.xuanshangmao.ui.task.check;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.HomeData;
import com.brivifen.xuanshangmao.model.ImageManage;
import com.brivifen.xuanshangmao.model.MainTab;
import com.brivifen.xuanshangmao.model.TabHolder;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.model.TaskClass;
import com.brivifen.xuanshangmao.ui.task.activity.TaskDetailActivity;
import com.brivifen.xuanshangmao.util.CollectionUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.DisplayUtils;
import com.brivifen.xuanshangmao.widget.ShareVipLayout;
import com.brivifen.xuanshangmao.widget.pager.BoldTabListener;
import com.dalvilia.library.DragContainer;
import com.dalvilia.library.DragListener;
import com.hwangjr.rxbus.RxBus;
import com.youth.banner.Banner;

import ui.adapter.BaseViewHolder;
import ui.adapter.MultiTypeAdapter;
import ui.adapter.ViewType;
import app.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * @see R.layout.view_holder_home_header
 */
@ViewType(R.layout.view_holder_home_header)
@SuppressLint("SetTextI18n")
public final class HomeHeaderViewHolder
    extends BaseViewHolder<HomeData>
    implements TabLayout.OnTabSelectedListener,
               View.OnClickListener,
               DragListener
{
    public static final Companion Companion = new Companion();

    /**
     * Kept so every bind and click can look child views up by id; the lookups are repeated on each
     * call rather than cached.
     */
    private final View itemView;
    /**
     * Backing list shared with adapter2: bindHeadline replaces its contents in place and then
     * notifies the adapter, so the adapter never needs a new list.
     */
    private final List<Task> tasks = new ArrayList<>();
    private final MultiTypeAdapter adapter2 = new MultiTypeAdapter(tasks);

    public HomeHeaderViewHolder(View item)
    {
        super(item);
        // Listener order matters. BoldTabListener is added before the tabs, so the first tab,
        // which is added already selected, gets its styling. This holder is added only after all
        // three tabs exist, so building them never fires onSortChanged.
        this.itemView = item;
        ((FrameLayout) this.itemView.findViewById(AppIds.Id.home_newer_task)).setOnClickListener(this);
        ((FrameLayout) this.itemView.findViewById(AppIds.Id.home_rank_list)).setOnClickListener(this);
        ((TabLayout) this.itemView.findViewById(AppIds.Id.tl_home_header_sort))
            .addOnTabSelectedListener(new BoldTabListener((TabLayout) this.itemView.findViewById(AppIds.Id.tl_home_header_sort)));
        ((TabLayout) this.itemView.findViewById(AppIds.Id.tl_home_header_sort))
            .addTab(((TabLayout) this.itemView.findViewById(AppIds.Id.tl_home_header_sort)).newTab().setText("默认排序"),
               true);
        ((TabLayout) this.itemView.findViewById(AppIds.Id.tl_home_header_sort))
            .addTab(((TabLayout) this.itemView.findViewById(AppIds.Id.tl_home_header_sort))
                  .newTab()
                  .setText("最新发布"));
        ((TabLayout) this.itemView.findViewById(AppIds.Id.tl_home_header_sort))
            .addTab(((TabLayout) this.itemView.findViewById(AppIds.Id.tl_home_header_sort))
                  .newTab()
                  .setText("佣金最高"));
        ((TabLayout) this.itemView.findViewById(AppIds.Id.tl_home_header_sort)).addOnTabSelectedListener(this);
        ((TextView) this.itemView.findViewById(AppIds.Id.btn_home_header_recommend_more)).setOnClickListener(this);
        // the view type argument is left at its default (mask 4)
        MultiTypeAdapter.register(adapter2,
                                  Task.class,
                                  HomeRecommendTaskHolder.class,
                                  0,
                                  4,
                                  null);
        ((DragContainer) this.itemView.findViewById(AppIds.Id.home_header_recommend_drag)).setDragListener(this);
        ((RecyclerView) this.itemView.findViewById(AppIds.Id.rv_home_header_recommend))
            .setLayoutManager(new LinearLayoutManager(getContext(),
                                                      RecyclerView.HORIZONTAL,
                                                      false));
        ((RecyclerView) this.itemView.findViewById(AppIds.Id.rv_home_header_recommend)).setAdapter(adapter2);
    }

    /**
     * Shows the current class name, or a fixed label when no class is selected (null).
     */
    private void bindTaskType(TaskClass taskClass)
    {
        if (taskClass == null)
        {
            ((TextView) this.itemView.findViewById(AppIds.Id.tv_home_header_type_name)).setText("全部");
        }
        else
        {
            ((TextView) this.itemView.findViewById(AppIds.Id.tv_home_header_type_name)).setText(taskClass.getName());
        }
    }

    /**
     * The banner is hidden when isNotEmpty is false, and it is reconfigured and restarted only
     * when isNotEmpty is true; an empty list leaves the old banner setup in place, just hidden.
     */
    private void bindBanner(HomeData data)
    {
        ViewUtilsKt.setVisible((Banner) itemView.findViewById(AppIds.Id.home_header_banner),
                               CollectionUtilsKt.isNotEmpty(data.getImgManages()));
        if (CollectionUtilsKt.isNotEmpty(data.getImgManages()))
        {
            // URLs are collected in the same order as getImgManages because the click listener
            // maps the banner's reported index i straight to getImgManages().get(i), so page order
            // and list order must match.
            List<String> urls = new ArrayList<>();
            for (ImageManage image : data.getImgManages())
            {
                urls.add(image.getImgUrl());
            }
            ((Banner) this.itemView.findViewById(AppIds.Id.home_header_banner))
                .setImageLoader(new HeaderImageLoader())
                .setImages(urls)
                .setBannerStyle(1)
                .setIndicatorGravity(7)
                .setDelayTime(5000)
                .setOnBannerListener(index -> dispatchBanner(HomeHeaderViewHolder.this,
                                                             (data.getImgManages().get(index))))
                .start();
        }

    }

    /**
     * Picks the action from two codes. Link mode 1 uses the function code: 1 opens the task detail
     * screen with the image's task id as the "id" extra, and 2 posts a TabHolder for
     * MainTab.INVITE on RxBus. Link mode 2 opens the image's own link URL. Any other code in
     * either switch does nothing.
     */
    private void openBanner(ImageManage image)
    {
        switch (image.getLinkMode())
        {
            case 1:
                switch (image.getFunction())
                {
                    case 1:
                        Router.INSTANCE.with(getContext())
                            .target(TaskDetailActivity.class)
                            .putExtra("id", image.getTaskId())
                            .start();
                        break;
                    case 2:
                        RxBus.get()
                            .post(new TabHolder(MainTab.INVITE));
                        break;
                }
                break;
            case 2:
                Router.INSTANCE.with(getContext())
                    .url(image.getLinkUrl())
                    .start();
                break;
        }
    }

    /**
     * Static bridge from the banner listener lambda to the private openBanner of the given holder.
     */
    public static void dispatchBanner(HomeHeaderViewHolder holder,
                                      ImageManage image)
    {
        holder.openBanner(image);
    }

    /**
     * Receives the position of the sort tab the user picked, for example 2 when the third tab is
     * chosen.
     */
    public interface TabIndexListener
    {
        void onSortChanged(int index);
    }

    /**
     * Hidden when getTaskAdTimes is empty; in that case tasks keeps its previous entries and the
     * adapter is not notified.
     */
    private void bindHeadline(HomeData data)
    {
        ViewUtilsKt.setVisible((LinearLayout) itemView.findViewById(AppIds.Id.home_header_headline_area),
                               !data.getTaskAdTimes().isEmpty());
        if (!data.getTaskAdTimes().isEmpty())
        {
            tasks.clear();
            tasks.addAll(data.getTaskAdTimes());
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Detaches this listener around the programmatic select, so restoring the stored sort does not
     * call onSortChanged back. BoldTabListener stays attached, so the styling still follows. An
     * index with no tab makes getTabAt return null, and the current selection is kept.
     */
    private void selectSortTab(int index)
    {
        ((TabLayout) itemView.findViewById(AppIds.Id.tl_home_header_sort)).removeOnTabSelectedListener(this);
        TabLayout.Tab tab = ((TabLayout) itemView.findViewById(AppIds.Id.tl_home_header_sort))
            .getTabAt(index);
        if (tab != null)
        {
            tab.select();
        }
        ((TabLayout) itemView.findViewById(AppIds.Id.tl_home_header_sort)).addOnTabSelectedListener(this);
    }

    /**
     * Binds the parts in a fixed order from the same HomeData; the banner and the headline list
     * keep their earlier content when their input is empty.
     */
    @Override
    public void bindView()
    {
        bindTaskType(getData().getCurrentTaskClass());
        selectSortTab(getData().getSort());
        bindBanner(getData());
        bindHeadline(getData());
        ((ShareVipLayout) itemView.findViewById(AppIds.Id.home_header_share_vip)).refreshVisibility();
    }

    // dragging the recommend list past its end opens the full list
    @Override
    public void onDragEvent()
    {
        ((TextView) itemView.findViewById(AppIds.Id.btn_home_header_recommend_more)).performClick();
    }

    /**
     * A null tab is ignored. tab.getPosition() goes to onSortChanged only when getItemAt(1) implements
     * TabIndexListener.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        if (tab != null)
        {
            Object holder = getItemAt(1);
            if (holder instanceof TabIndexListener)
            {
                ((TabIndexListener) holder).onSortChanged(tab.getPosition());
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {

    }

    /**
     * Identifies the clicked view by comparing it with each registered child; the recommend-more
     * branch also runs when onDragEvent calls performClick on that button. Any other view does
     * nothing.
     */
    @Override
    public void onClick(View v)
    {
        if (v == this.itemView.findViewById(AppIds.Id.home_newer_task))
        {
            Router.INSTANCE
                .with(getContext())
                .url("http://taskapp.example/home/newTask")
                .start();
        }
        else if (v == this.itemView.findViewById(AppIds.Id.home_rank_list))
        {
            Router.INSTANCE
                .with(getContext())
                .url("http://taskapp.example/home/rankList")
                .start();
        }
        else if (v == this.itemView.findViewById(AppIds.Id.btn_home_header_recommend_more))
        {
            Router.INSTANCE
                .with(getContext())
                .url("http://taskapp.example?tab=recommend")
                .start();
        }
    }

    /**
     * Banner image loader that draws into the first child of each page's frame rather than into
     * the frame itself.
     */
    public static final class HeaderImageLoader
        extends com.brivifen.xuanshangmao.image.BannerImageLoader
    {
        HeaderImageLoader()
        {
        }

        /**
         * Loads path into the first child only when the frame is non-null and that child is an
         * ImageView, passing 8 dp converted to pixels; otherwise nothing is loaded.
         */
        public void displayBanner(Context context,
                                  Object path,
                                  FrameLayout imageView)
        {
            View childAt = imageView != null ? imageView.getChildAt(0) : null;
            if (childAt instanceof ImageView)
            {
                ImageLoaderKt.loadImage((ImageView) childAt,
                                        path,
                                        DisplayUtils.INSTANCE.dpToPx(8));
            }
        }

        /**
         * Each page view is cast to FrameLayout before delegating, so the banner must supply
         * frame-based pages.
         */
        @Override
        public void displayImage(Context context,
                                 Object path,
                                 View imageView)
        {
            displayBanner(context, path, (FrameLayout) imageView
            );
        }
    }

    public static final class Companion
    {
        private Companion()
        {
        }
    }
}
