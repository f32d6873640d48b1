// Stand-in for the Youdao SDK's obfuscated result parser (not served).
package com.youdao.localtransengine.other;

import com.youdao.sdk.ydtranslate.Translate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class a {
    /** Parses {"query":..,"translation":[..]}; null on bad JSON. */
    public static Translate a(String word, String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.optJSONArray("translation");
            List<String> translations = new ArrayList<String>();
            for (int i = 0; array != null && i < array.length(); i++) {
                translations.add(array.getString(i));
            }
            Translate translate = new Translate();
            translate.setQuery(obj.optString("query", word));
            translate.setTranslations(translations);
            return translate;
        } catch (JSONException e) {
            return null;
        }
    }
}
