package com.youdao.localtransengine;

/**
 * Direction of an offline translation; AUTO picks it from the text.
 */
public enum LanguageConvert {
    AUTO, EN2CH, CH2EN
}
