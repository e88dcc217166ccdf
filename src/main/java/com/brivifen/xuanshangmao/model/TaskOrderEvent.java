package com.brivifen.xuanshangmao.model;

/**
 * Posted when the user's order on a task changes. Action 0: the task was taken, and the home list
 * writes status into its copy of the task. Action 1: the order was submitted, and the home list
 * drops the task.
 */
public final class TaskOrderEvent {
    private final int action;
    private final long taskId;
    private final long orderId;
    private int status;

    public TaskOrderEvent(int action, long taskId, long orderId) {
        this.action = action;
        this.taskId = taskId;
        this.orderId = orderId;
    }

    public final int getAction() {
        return action;
    }

    public final long getTaskId() {
        return taskId;
    }

    public final long getOrderId() {
        return orderId;
    }

    public final int getStatus() {
        return status;
    }
}
