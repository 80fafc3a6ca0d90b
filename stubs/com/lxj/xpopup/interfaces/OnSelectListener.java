// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's callers:
// the choice made in a list popup (asBottomList), by position and text.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
