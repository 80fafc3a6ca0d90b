// Bridge for the start branch only: stands in for the companion of src/main/java/com/sysarel/appui/ui/fragment/HomeTabFragment.kt
// (its task counter, which LoginActivity resets) while that file is on left-out.txt.
// Delete this file when HomeTabFragment.kt comes into the build.
package com.sysarel.appui.ui.fragment

class HomeTabFragment {
    companion object {
        var myTaskCount = -1
    }
}
