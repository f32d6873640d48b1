// Stand-in for the Youdao translate SDK (not served).
package com.youdao.sdk.ydtranslate;

import java.util.List;

public class Translate {
    private String query;
    private List<String> translations;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public List<String> getTranslations() {
        return translations;
    }

    public void setTranslations(List<String> translations) {
        this.translations = translations;
    }
}
