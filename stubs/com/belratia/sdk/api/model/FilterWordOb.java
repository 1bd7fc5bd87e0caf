// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** A reason the user may give for disliking an ad, with its sub-options. */
public class FilterWordOb {

    private String id;
    private String name;
    private boolean isSelected;
    private List<FilterWordOb> options;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void addOption(FilterWordOb option) {
        if (options == null) {
            options = new ArrayList<>();
        }
        options.add(option);
    }

    /** A word is valid when it has both an id and a name. */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name);
    }
}
