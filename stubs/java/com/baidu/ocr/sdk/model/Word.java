// Stand-in for the Baidu OCR SDK (not served): no position data here.
package com.baidu.ocr.sdk.model;

public class Word extends WordSimple {
    public Word(String words) {
        super(words);
    }
}
