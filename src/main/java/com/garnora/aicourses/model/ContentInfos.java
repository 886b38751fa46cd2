package com.garnora.aicourses.model;

import com.google.gson.annotations.SerializedName;
import com.quatelix.basiclib.api.entity.IApiRespDoExtra;

/** A Chinese text of the AI chat (a word, a reply hint) with its translation. */
public class ContentInfos implements IApiRespDoExtra {
    /**
     * Unlike the translation, this has no default and doExtra leaves it alone, so it can stay
     * null.
     */
    @SerializedName("content")
    private String contentZh;
    @SerializedName("contentTranslate")
    private String contentTranslate;

    public String getContentZh() {
        return contentZh;
    }

    public void setContentZh(String contentZh) {
        this.contentZh = contentZh;
    }

    public String getContentTranslate() {
        return contentTranslate;
    }

    public void setContentTranslate(String contentTranslate) {
        this.contentTranslate = contentTranslate;
    }

    /** a missing translation shows as empty */
    @Override
    public void doExtra() {
        // The word toast joins the word and its translation in a Kotlin string template, which
        // would print a null as "null".
        if (contentTranslate == null) {
            contentTranslate = "";
        }
    }
}
