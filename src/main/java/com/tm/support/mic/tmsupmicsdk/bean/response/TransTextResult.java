package com.tm.support.mic.tmsupmicsdk.bean.response;

/** A translated text, as the translation service answers it. */
public class TransTextResult {
    private String translatedText;

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }
}
