package com.solderex.irregularverbs.dialog;

/**
 * One language of the chooser: the translation column code and its display name.
 */
public class LangDialogItem {

    private String code;
    private String name;

    public LangDialogItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
