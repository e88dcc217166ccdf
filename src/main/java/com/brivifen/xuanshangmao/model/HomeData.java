/*
 * Home-screen payload from the server, mapped by Gson: image-manage entries, pagination, task
 * classes, tasks and ad-time tasks. Two more fields, the selected task class and a sort value, are
 * transient, so Gson and Java serialization skip them, and they are set only through
 * setCurrentTaskClass and setSort. equals and hashCode still include those two fields, so two
 * payloads with identical server data compare unequal once their selections differ.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HomeData implements Serializable {

    @SerializedName("imgManages")
    private List<ImageManage> imgManages;

    @SerializedName("params")
    private Pagination params;

    @SerializedName("taskClass")
    private List<TaskClass> taskClass;

    @SerializedName("taskAdTimes")
    private List<Task> taskAdTimes;

    @SerializedName("tasks")
    private List<Task> tasks;

    /**
     * Transient, so after deserialization it is null until setCurrentTaskClass is called.
     */
    private transient TaskClass currentTaskClass;

    /**
     * Transient, so it reads back as 0 after deserialization until setSort runs.
     */
    private transient int sort;

    // constructor
    public HomeData() {
        // Mask 127 covers all seven arguments: four empty lists, a default Pagination, a null task
        // class and sort 0.
        this(null, null, null, null, null, null, 0, 127, null);
    }

    /**
     * All seven values are stored as given; no argument is checked or copied.
     */
    public HomeData(List<ImageManage> imgManages, Pagination params, List<TaskClass> taskClass, List<Task> tasks, List<Task> taskAdTimes, TaskClass currentTaskClass, int sort) {
        super();
        this.imgManages = imgManages;
        this.params = params;
        this.taskClass = taskClass;
        this.tasks = tasks;
        this.taskAdTimes = taskAdTimes;
        this.currentTaskClass = currentTaskClass;
        this.sort = sort;
    }

    /**
     * Bits in parameter order: 1 imgManages, 2 params, 4 taskClass, 8 tasks, 16 taskAdTimes, 32
     * current class, 64 sort. Tasks come before taskAdTimes here, unlike the field declarations.
     * For example, j = 0x18 replaces both task lists with empty lists and keeps the rest.
     */
    public HomeData(List list, Pagination pagination, List list1, List list2, List list3, TaskClass todoclass, int i, int j, DefaultConstructorMarker defaultconstructormarker) {
        this((j & 1) != 0 ? CollectionsKt.emptyList() : list,
                (j & 2) != 0 ? new Pagination(0, 0, 0, 0, 15, null) : pagination,
                (j & 4) != 0 ? CollectionsKt.emptyList() : list1,
                (j & 8) != 0 ? CollectionsKt.emptyList() : list2,
                (j & 0x10) != 0 ? CollectionsKt.emptyList() : list3,
                (j & 0x20) != 0 ? (TaskClass) null : todoclass,
                (j & 0x40) != 0 ? 0 : i);
    }

    public final List<ImageManage> getImgManages() {
        return imgManages;
    }

    public final void setSort(int i) {
        sort = i;
    }

    public final void setCurrentTaskClass(TaskClass todoclass) {
        currentTaskClass = todoclass;
    }

    /**
     * Second name for getParams; both return the same Pagination reference.
     */
    public final Pagination getPageInfo() { return getParams(); }

    public final Pagination getParams() {
        return params;
    }

    public final List<TaskClass> getTaskClass() {
        return taskClass;
    }

    public final List<Task> getTasks() {
        return tasks;
    }

    public final List<Task> getTaskAdTimes() {
        return taskAdTimes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HomeData) {
                obj = (HomeData) obj;
                // The transient fields take part too, so a selection made through the setters
                // affects equality.
                if (!Intrinsics.areEqual(imgManages, ((HomeData) (obj)).imgManages) || !Intrinsics.areEqual(params, ((HomeData) (obj)).params) || !Intrinsics.areEqual(taskClass, ((HomeData) (obj)).taskClass) || !Intrinsics.areEqual(tasks, ((HomeData) (obj)).tasks) || !Intrinsics.areEqual(taskAdTimes, ((HomeData) (obj)).taskAdTimes) || !Intrinsics.areEqual(currentTaskClass, ((HomeData) (obj)).currentTaskClass) || sort != ((HomeData) (obj)).sort)
                    return false;
            } else {
                return false;
            }
        }
        return true;
    }

    public final TaskClass getCurrentTaskClass() {
        return currentTaskClass;
    }

    public final int getSort() {
        return sort;
    }

    @Override
    public int hashCode() {
        int i;
        int l;
        int i1;
        int j1;
        int k1;
        Object obj = imgManages;
        // j holds the currentTaskClass hash and stays 0 when that field is null.
        int j = 0;
        if (obj != null) {
            i = obj.hashCode();
        } else {
            i = 0;
        }
        obj = params;
        if (obj != null) {
            l = obj.hashCode();
        } else {
            l = 0;
        }
        obj = taskClass;
        if (obj != null) {
            i1 = obj.hashCode();
        } else {
            i1 = 0;
        }
        obj = tasks;
        if (obj != null) {
            j1 = obj.hashCode();
        } else {
            j1 = 0;
        }
        obj = taskAdTimes;
        if (obj != null) {
            k1 = obj.hashCode();
        } else {
            k1 = 0;
        }
        obj = currentTaskClass;
        if (obj != null) {
            j = obj.hashCode();
        }
        // Folds in the order imgManages, params, taskClass, tasks, taskAdTimes, currentTaskClass,
        // then adds sort unchanged as the last term.
        return (((((i * 31 + l) * 31 + i1) * 31 + j1) * 31 + k1) * 31 + j) * 31 + sort;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("HomeData(imgManages=").append(imgManages).append(", params=").append(params).append(", taskClass=").append(taskClass).append(", tasks=").append(tasks).append(", taskAdTimes=").append(taskAdTimes).append(", currentTaskClass=").append(currentTaskClass).append(", sort=").append(sort).append(")").toString();
    }
}
