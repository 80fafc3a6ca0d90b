// Stand-in for the Matisse image picker library (com.zhihu.matisse), written from the app's callers:
// why a Filter rejected an item, and how the user should be told (toast, dialog or not at all).
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public static final int TOAST = 0x00;
    public static final int DIALOG = 0x01;
    public static final int NONE = 0x02;

    private final int form;
    private final String title;
    private final String message;

    public IncapableCause(String message) {
        this(TOAST, null, message);
    }

    public IncapableCause(String title, String message) {
        this(TOAST, title, message);
    }

    public IncapableCause(int form, String message) {
        this(form, null, message);
    }

    public IncapableCause(int form, String title, String message) {
        this.form = form;
        this.title = title;
        this.message = message;
    }

    public int getForm() { return form; }

    public String getTitle() { return title; }

    public String getMessage() { return message; }
}
