/*
 * Gson-mapped task record in which id, money, number and doneNumber are final and isDone is the
 * only mutable field. The no-argument constructor passes mask 31, so every field starts at zero.
 * equals and hashCode both include isDone, so a setIsDone call changes their results for that
 * object.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class NewTask implements Serializable {
    @com.google.gson.annotations.SerializedName("id")
    private final long id;
    @com.google.gson.annotations.SerializedName("isDone")
    private int isDone;
    @com.google.gson.annotations.SerializedName("money")
    private final double money;
    @com.google.gson.annotations.SerializedName("number")
    private final int number;
    @com.google.gson.annotations.SerializedName("doneNumber")
    private final int doneNumber;

    public NewTask() {
        // 31 is binary 11111, one bit for each of the five arguments, so every argument is reset.
        this(0, 0, 0.0d, 0, 0, 31, null);
    }

    public NewTask(long id, int isDone, double money, int number, int doneNumber) {
        this.id = id;
        this.isDone = isDone;
        this.money = money;
        this.number = number;
        this.doneNumber = doneNumber;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public NewTask(long id, int isDone, double money, int number, int doneNumber, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Example: mask 4 with money 2.5 stores 0.0 and keeps the other four arguments.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : isDone, (mask & 4) != 0 ? 0.0d : money, (mask & 8) != 0 ? 0 : number, (mask & 16) != 0 ? 0 : doneNumber);
    }

    public final long getId() {
        return this.id;
    }

    /**
     * Any int is stored as given; no range check is applied.
     */
    public final void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public final int getIsDone() {
        return this.isDone;
    }

    public final double getMoney() {
        return this.money;
    }

    public final int getNumber() {
        return this.number;
    }

    public final int getDoneNumber() {
        return this.doneNumber;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof NewTask) {
            NewTask newTask = (NewTask) obj;
            if ((this.id == newTask.id ? 1 : null) != null) {
                // money is compared with Double.compare, matching the doubleToLongBits value used
                // in hashCode.
                if ((this.isDone == newTask.isDone ? 1 : null) != null && Double.compare(this.money, newTask.money) == 0) {
                    if ((this.number == newTask.number ? 1 : null) != null) {
                        if (this.doneNumber == newTask.doneNumber) {
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long id = this.id;
        int result = ((((int) (id ^ (id >>> 32))) * 31) + this.isDone) * 31;
        long bits = Double.doubleToLongBits(this.money);
        // The fold here is bits ^ (bits >>> 32), the same value as the other order since XOR
        // commutes. Example: number 3, doneNumber 1 and all other fields 0 gives (0 * 31 + 3) * 31
        // + 1 = 94.
        return ((((result + ((int) (bits ^ (bits >>> 32)))) * 31) + this.number) * 31) + this.doneNumber;
    }

    @Override
    public final String toString() {
        return "NewTask(id=" + this.id + ", isDone=" + this.isDone + ", money=" + this.money + ", number=" + this.number + ", doneNumber=" + this.doneNumber + ")";
    }
}
