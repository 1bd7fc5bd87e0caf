package com.veltetor.webframe;

/**
 * An item of the text-selection menu was tapped: its type (the item's id) and the selected text.
 */
public interface ActionSelectListener {
    void onClick(int type, String selectText);
}
