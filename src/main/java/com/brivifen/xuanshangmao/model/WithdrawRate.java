/*
 * One withdrawal rate tier mapped by Gson, holding an id and the wleft, wright and wrate values.
 * Instances sort by wright alone through compareTo, while equals and hashCode use all four fields,
 * so two tiers with the same wright compare as 0 yet may still be unequal.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WithdrawRate implements Serializable, Comparable {

    @SerializedName("id")
    private long id;

    @SerializedName("wleft")
    private double wleft;

    @SerializedName("wright")
    private double wright;

    @SerializedName("wrate")
    private double wrate;

    // constructor
    public WithdrawRate() {
        // Mask 15 sets bits 0 to 3, so id and all three numbers start at zero.
        this(0L,0.0D,0.0D,0.0D,15,null);
    }

    public WithdrawRate(long id, double wleft, double wright, double wrate) {
        super();
        this.id = id;
        this.wleft = wleft;
        this.wright = wright;
        this.wrate = wrate;
    }
    /**
     * Bit 1 id, bit 2 wleft, bit 4 wright, bit 8 wrate; a set bit replaces that argument with
     * zero.
     */
    public WithdrawRate(long l, double d, double d1, double d2, int i, DefaultConstructorMarker defaultconstructormarker) {
            this((i & 1) != 0 ? 0L : l,
                    (i & 2) != 0 ? 0.0D : d,
                    (i & 4) != 0 ? 0.0D : d1,
                    (i & 8) != 0 ? 0.0D : d2);
                }

                /**
                 * Double.compare orders ascending by wright, puts NaN after every number and ranks
                 * -0.0 before 0.0; for example, wright 100 against 500 returns a negative value.
                 */
                public int compareWith(WithdrawRate other) {
                    return Double.compare(wright, other.wright);
                }

                /**
                 * Changes the sort position and the hash, so re-sort or re-insert any collection
                 * that holds this tier afterwards.
                 */
                public final void setWright(double d) {
                    wright = d;
                }

                @Override
                public int compareTo(Object obj) {
                    // The raw Comparable accepts any object, but the cast needs a WithdrawRate:
                    // anything else throws ClassCastException, and null throws
                    // NullPointerException inside compareWith.
                    return compareWith((WithdrawRate) obj);
                }

          @Override
          public boolean equals(Object obj) {
                    if (this != obj) {
                        if (obj instanceof WithdrawRate) {
                            obj = (WithdrawRate) obj;
                            if (id != ((WithdrawRate) (obj)).id || Double.compare(wleft, ((WithdrawRate) (obj)).wleft) != 0 || Double.compare(wright, ((WithdrawRate) (obj)).wright) != 0 || Double.compare(wrate, ((WithdrawRate) (obj)).wrate) != 0)
                                return false;
                        } else {
                            return false;
                        }
                    }
                    return true;
                }

                @Override
                public int hashCode() {
                    long l = id;
                    int i = (int) (l ^ l >>> 32);
                    l = Double.doubleToLongBits(wleft);
                    int j = (int) (l ^ l >>> 32);
                    l = Double.doubleToLongBits(wright);
                    int k = (int) (l ^ l >>> 32);
                    l = Double.doubleToLongBits(wrate);
                    return ((i * 31 + j) * 31 + k) * 31 + (int) (l ^ l >>> 32);
                }

                @Override
                public String toString() {
                    return (new StringBuilder()).append("WithdrawRate(id=").append(id).append(", wleft=").append(wleft).append(", wright=").append(wright).append(", wrate=").append(wrate).append(")").toString();
                }
            }
