package com.sysarel.appui.address;

/**
 * How deep AreaPickerView goes before it reports: the province only, province and city, or down to the area.
 */
public enum SelectType {
    PROVINCE, CITY, AREA
}
