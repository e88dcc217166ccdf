/*
 * Gson-mapped bundle of settings data: the basic Config, the current customer, withdrawal rate
 * tiers, the publish withdrawal rate, rich text, member purchase packages and refresh packages.
 * After construction the fields are only read, through getters. equals, hashCode and toString
 * cover all seven fields. Construction goes through the full constructor, and the mask constructor
 * supplies a default for each argument whose bit is set.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigWrap implements Serializable {

    @SerializedName("basic")
    private Config basic;

    @SerializedName("customer")
    private User customer;

    @SerializedName("customerMemberBuys")
    private List<VipPackage> customerMemberBuys;

    @SerializedName("publishWithdrawRate")
    private double publishWithdrawRate;

    @SerializedName("refreshPackages")
    private List<RefreshPackage> refreshPackages;

    @SerializedName("richText")
    private RichText richText;

    @SerializedName("withdrawRates")
    private List<WithdrawRate> withdrawRates;

    // constructor
    public ConfigWrap() {
        // Mask 127 is binary 1111111 and sets bits 0 to 6, so all seven arguments are replaced:
        // default user, config and rich text, three empty lists and a rate of 0.0. The nulls
        // passed here are never stored. When Gson can use this no-arg constructor, fields missing
        // from the JSON keep these defaults.
        this(null,null,null,0.0D,null,null,null,127,null);
    }

    /**
     * Stores the arguments as given with no null checks, so a null list passed here stays null and
     * its getter returns null.
     */
    public ConfigWrap(User user, Config config, List<WithdrawRate> list, double d, RichText richtext, List<VipPackage> list1, List<RefreshPackage> list2) {
        super();
        customer = user;
        basic = config;
        withdrawRates = list;
        publishWithdrawRate = d;
        richText = richtext;
        customerMemberBuys = list1;
        refreshPackages = list2;
    }

    /**
     * Bit n of i replaces argument n with its default, in parameter order: 1 user, 2 config, 4
     * withdrawRates, 8 rate, 16 rich text, 32 member packages, 64 refresh packages. For example, i
     * = 5 defaults the user and withdrawRates and keeps the rest. The marker parameter only tells
     * this signature apart from the others.
     */
    public ConfigWrap(User user, Config config, List list, double d, RichText richtext, List list1, List list2, int i, DefaultConstructorMarker defaultconstructormarker) {
        this((i & 1) != 0 ? new User(0L, null, null, null, 0, null, null, null, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0, 0, 0L, 0L, 0L, 0.0D, 0.0D, 0, 0, null, 0L, 0L, 0, 0, 0, 0, 0, 0, null, null, null, 0, 0, 0.0D, 0.0D, -1, 63, null) : user,
                (i & 2) != 0 ? new Config(0.0D, 0, 0, 0, 0, 0.0D, 0.0D, null, 0, 0.0D, 0.0D, 0.0D, 0, 0, 0, 0, 0, 131071, null) : config,
                (i & 4) != 0 ? CollectionsKt.emptyList() : list,
                (i & 8) != 0 ? 0.0D : d,
                (i & 0x10) != 0 ? new RichText(0L, null, null, 7, null) : richtext,
                (i & 0x20) != 0 ? CollectionsKt.emptyList() : list1,
                (i & 0x40) != 0 ? CollectionsKt.emptyList() : list2);
    }

    public final User getCustomer() {
        return customer;
    }

    public final Config getBasic() {
        return basic;
    }

    public final List<WithdrawRate> getWithdrawRates() {
        return withdrawRates;
    }

    public final double getPublishWithdrawRate() {
        return publishWithdrawRate;
    }

    public final RichText getRichText() {
        return richText;
    }

    public final List<VipPackage> getCustomerMemberBuys() {
        return customerMemberBuys;
    }

    public final List<RefreshPackage> getRefreshPackages() {
        return refreshPackages;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ConfigWrap) {
                obj = (ConfigWrap) obj;
                // Lists compare element by element through their own equals. The rate uses
                // Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
                if (!Intrinsics.areEqual(customer, ((ConfigWrap) (obj)).customer) || !Intrinsics.areEqual(basic, ((ConfigWrap) (obj)).basic) || !Intrinsics.areEqual(withdrawRates, ((ConfigWrap) (obj)).withdrawRates) || Double.compare(publishWithdrawRate, ((ConfigWrap) (obj)).publishWithdrawRate) != 0 || !Intrinsics.areEqual(richText, ((ConfigWrap) (obj)).richText) || !Intrinsics.areEqual(customerMemberBuys, ((ConfigWrap) (obj)).customerMemberBuys) || !Intrinsics.areEqual(refreshPackages, ((ConfigWrap) (obj)).refreshPackages))
                    return false;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i;
        int j;
        int k;
        int l;
        int i1;
        int k1;
        Object obj = customer;
        // l1 starts at 0 and is only overwritten when refreshPackages is non-null, so a null field
        // adds 0, like the other null fields.
        int l1 = 0;
        if (obj != null) {
            i = obj.hashCode();
        } else {
            i = 0;
        }
        obj = basic;
        if (obj != null) {
            j = obj.hashCode();
        } else {
            j = 0;
        }
        obj = withdrawRates;
        if (obj != null) {
            k = obj.hashCode();
        } else {
            k = 0;
        }
        l = Double.valueOf(publishWithdrawRate).hashCode();
        obj = richText;
        if (obj != null) {
            i1 = obj.hashCode();
        } else {
            i1 = 0;
        }
        obj = customerMemberBuys;
        if (obj != null) {
            k1 = obj.hashCode();
        } else {
            k1 = 0;
        }
        obj = refreshPackages;
        if (obj != null) {
            l1 = obj.hashCode();
        }
        // Folds with multiplier 31 in the order customer, basic, withdrawRates, rate, richText,
        // member packages, refresh packages, the same fields that equals checks.
        return (((((i * 31 + j) * 31 + k) * 31 + l) * 31 + i1) * 31 + k1) * 31 + l1;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("ConfigWrap(user=").append(customer).append(", config=").append(basic).append(", withdrawRates=").append(withdrawRates).append(", publishWithdrawRate=").append(publishWithdrawRate).append(", richText=").append(richText).append(", customerMemberBuys=").append(customerMemberBuys).append(", refreshPackages=").append(refreshPackages).append(")").toString();
    }

}
