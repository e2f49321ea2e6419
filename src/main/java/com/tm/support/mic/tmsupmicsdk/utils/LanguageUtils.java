/*
 * Converts emoji keys from MessageDecoder to numbered placeholders and back, and builds fixed
 * lists of language names and codes. Both placeholder maps number the keys from 1 in getEmojiKeys
 * order and skip "*tmdel", so the same key gets {{00n}} in one map and {{{00n}}} in the other.
 * toPlaceholders writes the triple form, toSpannableMessage turns both forms back into keys, and
 * stripPlaceholders deletes keys outright. The two index lookups search a LanguageType list by
 * code and differ only in their not-found result, and each list builder returns a new ArrayList
 * per call.
 */
package com.tm.support.mic.tmsupmicsdk.utils;

import android.annotation.SuppressLint;
import android.text.SpannableString;

import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.tm.support.mic.tmsupmicsdk.bean.LanguageType;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 语言数据类，用于国际化承载国际化支持语言列表
 */
public class LanguageUtils {

    public static final String chatRoomLanguageKey = "chat_room_LanguageType";
    public static final String personalLanguageKey = "Personal_LanguageType";
    public static final String buyerLanguageKey = "Personal_LanguageType_Buyer";

    /**
     * 表情代码到编号占位符的映射（跳过删除键）
     */
    @SuppressLint("DefaultLocale")
    public static Map<String, String> getDoubleBracePlaceholders() {
        Map<String, String> placeholders = new HashMap<>();
        String[] key = MessageDecoder.getEmojiKeys();
        // The counter advances only for kept keys, so keys [a, *tmdel, b] give a→{{001}} and
        // b→{{002}}; a repeated key overwrites its earlier entry but still consumes a number.
        int counter = 1;
        for (String k : key) {
            if (k.equals("*tmdel")) {
                continue;
            }
            // %03d zero-pads to three digits, e.g. 7 becomes {{007}}; from 1000 on the number just
            // grows to four digits.
            String formattedCounter = String.format("{{%03d}}", counter);
            placeholders.put(k, formattedCounter);
            counter++;
        }
        return placeholders;
    }


    /**
     * Numbers the keys exactly like getDoubleBracePlaceholders, only wrapped in three braces, so a
     * key mapped to {{001}} there is mapped to {{{001}}} here; toSpannableMessage depends on the
     * two staying in step.
     */
    @SuppressLint("DefaultLocale")
    public static Map<String, String> getTripleBracePlaceholders() {
        Map<String, String> placeholders = new HashMap<>();
        String[] key = MessageDecoder.getEmojiKeys();
        int counter = 1;
        for (String k : key) {
            if (k.equals("*tmdel")) {
                continue;
            }
            String formattedCounter = String.format("{{{%03d}}}", counter);
            placeholders.put(k, formattedCounter);
            counter++;
        }
        return placeholders;
    }

    /**
     * 查找语言所在下标，未找到时返回0
     */
    public static int findLanguageIndex(List<LanguageType> data,String languageCodeTemp) {
        // Returns the first matching index; a null or empty list or no match also gives 0, the
        // same value as a match at the first position, so use indexOfLanguage when absence must be
        // detected.
        if(StringUtils2.isNotNull(data)&&data.size()>0){
            for(int i=0;i<data.size();i++){
                LanguageType languageType = data.get(i);
                if(StringUtils2.isNotNull(languageType)){
                    // A null entry is skipped above, but an entry whose code is null throws
                    // NullPointerException here, while a null languageCodeTemp simply never
                    // matches.
                    if(languageType.getLanguageCode().equals(languageCodeTemp)){
                       return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Same search as findLanguageIndex, but a null or empty list or a missing code yields -1.
     */
    public static int indexOfLanguage(List<LanguageType> data,String languageCode) {
        if(StringUtils2.isNotNull(data)&&data.size()>0){
            for(int i=0;i<data.size();i++) {
                LanguageType languageType = data.get(i);
                if(StringUtils2.isNotNull(languageType)){
                    if(languageType.getLanguageCode().equals(languageCode)){
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Input that StringUtils2.isEmpty accepts yields an empty SpannableString; otherwise
     * placeholders are turned back into emoji keys and the text is optionally passed through
     * MessageDecoder.
     */
    public static SpannableString toSpannableMessage(String message, Boolean toUnicode) {
        if (StringUtils2.isEmpty(message)) return new SpannableString("");
        // Triple braces must be replaced first, because {{001}} is a substring of {{{001}}}:
        // replacing the double form first would turn {{{001}}} into "{" + key + "}".
        Map<String, String> placeholders = getTripleBracePlaceholders();
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (message.contains(v)) {
                Pattern pattern = Pattern.compile(Pattern.quote(v));
                Matcher matcher = pattern.matcher(message);
                // The matcher scans the text as it was before replacement, so the body runs once
                // per original occurrence, yet the first String.replace already swaps all of them
                // and later passes change nothing.
                while (matcher.find()) {
                    message = message.replace(v, k);
                }
            }
        }
        Map<String, String> placeholders2 = getDoubleBracePlaceholders();
        for (Map.Entry<String, String> entry : placeholders2.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (message.contains(v)) {
                Pattern pattern = Pattern.compile(Pattern.quote(v));
                Matcher matcher = pattern.matcher(message);
                while (matcher.find()) {
                    message = message.replace(v, k);
                }
            }
        }
        // toUnicode is a boxed Boolean unboxed here, so passing null throws NullPointerException.
        if (toUnicode) {
            return MessageDecoder.toSpannable(MessageDecoder.toUnicode(message));
        } else {
            return new SpannableString(message);
        }

    }

    /**
     * Replaces emoji keys with their triple-brace numbers; message must not be null, since
     * contains is called on it directly. "*tmdel" has no entry in the map and passes through
     * unchanged.
     */
    public static String toPlaceholders(String message) {

        Map<String, String> placeholders = getTripleBracePlaceholders();
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            String kk = "[" + k + "]";
            // The bracketed form wins: with k mapped to {{{003}}}, "hi [k] k" becomes "hi
            // {{{003}}} k", because the bare-key branch is skipped whenever [k] is present.
            if (message.contains(kk)) {
                Pattern pattern = Pattern.compile(kk);
                Matcher matcher = pattern.matcher(message);
                while (matcher.find()) {
                    message = message.replace(kk, v);
                }
            } else {
                if (message.contains(k)) {
                    Pattern pattern = Pattern.compile(k);
                    Matcher matcher = pattern.matcher(message);
                    while (matcher.find()) {
                        message = message.replace(k, v);
                    }
                }
            }

        }

        return message;
    }

    /**
     * 获取支持的中文和英文
     */
    public static List<LanguageType> getChineseEnglish() {


        // Chinese first, then English.
        List<LanguageType> langList = new ArrayList<>();

        langList.add(new LanguageType("中文", "zh"));
        langList.add(new LanguageType("英文", "en"));


        return langList;
    }


    /**
     * 获取支持的所有语言(本地化)
     */
    public static List<LanguageType> getAllLanguagesNativeNames() {


        // English comes first here, while the Chinese-named lists start with 中文, so an index from
        // findLanguageIndex on one list does not pick the same language in the other; all 17 codes
        // of getLanguageCodes appear.
        List<LanguageType> langList = new ArrayList<>();
        langList.add(new LanguageType("English", "en"));
        langList.add(new LanguageType("中文", "zh"));
        langList.add(new LanguageType("Español", "es"));
        langList.add(new LanguageType("Português", "pt"));
        langList.add(new LanguageType("Français", "fr"));
        langList.add(new LanguageType("русский язык", "ru"));
        langList.add(new LanguageType("Italiano", "it"));
        langList.add(new LanguageType("Deutsch", "de"));
        langList.add(new LanguageType("Nederlands", "nl"));
        langList.add(new LanguageType("عربي ،", "ar"));
        langList.add(new LanguageType("日本語", "ja"));
        langList.add(new LanguageType("한국어", "ko"));
        langList.add(new LanguageType("हिंदी", "hi"));
        langList.add(new LanguageType("ภาษาไทย", "th"));
        langList.add(new LanguageType("Türkçe", "tr"));
        langList.add(new LanguageType("Tiếng Việt", "vi"));
        langList.add(new LanguageType("Bahasa Indonesia", "id"));
        return langList;
    }


    /**
     * 中英语言
     */
    public static List<LanguageType> getChineseEnglishPair() {

        // Same two entries in the same order as getChineseEnglish.
        List<LanguageType> langList = new ArrayList<>();
        langList.add(new LanguageType("中文", "zh"));
        langList.add(new LanguageType("英文", "en"));

        return langList;
    }
    /**
     * 获取除英文外的所有语言(中文名)
     */
    public static List<LanguageType> getForeignLanguagesChineseNames() {


        // Sixteen entries: every code of getLanguageCodes except en, with zh first.
        List<LanguageType> langList = new ArrayList<>();

        langList.add(new LanguageType("中文", "zh"));
        langList.add(new LanguageType("西班牙语", "es"));
        langList.add(new LanguageType("葡萄牙语", "pt"));
        langList.add(new LanguageType("法文", "fr"));
        langList.add(new LanguageType("俄语", "ru"));
        langList.add(new LanguageType("意大利语", "it"));
        langList.add(new LanguageType("德语", "de"));
        langList.add(new LanguageType("荷兰语", "nl"));
        langList.add(new LanguageType("阿拉伯语", "ar"));
        langList.add(new LanguageType("日语", "ja"));
        langList.add(new LanguageType("韩语", "ko"));
        langList.add(new LanguageType("印地语", "hi"));
        langList.add(new LanguageType("泰语", "th"));
        langList.add(new LanguageType("土耳其语", "tr"));
        langList.add(new LanguageType("越南语", "vi"));
        langList.add(new LanguageType("印度尼西亚语", "id"));
        return langList;
    }

    /**
     * 获取除中文外的所有语言(中文名)，英文在首
     */
    public static List<LanguageType> getForeignLanguagesEnglishFirst() {

        // Sixteen entries: every code except zh, with en first and the rest in the order of
        // getForeignLanguagesChineseNames.
        List<LanguageType> langList = new ArrayList<>();
        langList.add(new LanguageType("英文", "en"));
        langList.add(new LanguageType("西班牙语", "es"));
        langList.add(new LanguageType("葡萄牙语", "pt"));
        langList.add(new LanguageType("法文", "fr"));
        langList.add(new LanguageType("俄语", "ru"));
        langList.add(new LanguageType("意大利语", "it"));
        langList.add(new LanguageType("德语", "de"));
        langList.add(new LanguageType("荷兰语", "nl"));
        langList.add(new LanguageType("阿拉伯语", "ar"));
        langList.add(new LanguageType("日语", "ja"));
        langList.add(new LanguageType("韩语", "ko"));
        langList.add(new LanguageType("印地语", "hi"));
        langList.add(new LanguageType("泰语", "th"));
        langList.add(new LanguageType("土耳其语", "tr"));
        langList.add(new LanguageType("越南语", "vi"));
        langList.add(new LanguageType("印度尼西亚语", "id"));
        return langList;
    }

    /**
     * 获取所有语言(中文名)
     */
    public static List<LanguageType> getAllLanguagesChineseNames() {


        // Seventeen entries in exactly the order of getLanguageCodes, so index i names the same
        // language in both lists.
        List<LanguageType> langList = new ArrayList<>();

        langList.add(new LanguageType("中文", "zh"));
        langList.add(new LanguageType("英文", "en"));
        langList.add(new LanguageType("西班牙语", "es"));
        langList.add(new LanguageType("葡萄牙语", "pt"));
        langList.add(new LanguageType("法文", "fr"));
        langList.add(new LanguageType("俄语", "ru"));
        langList.add(new LanguageType("意大利语", "it"));
        langList.add(new LanguageType("德语", "de"));
        langList.add(new LanguageType("荷兰语", "nl"));
        langList.add(new LanguageType("阿拉伯语", "ar"));
        langList.add(new LanguageType("日语", "ja"));
        langList.add(new LanguageType("韩语", "ko"));
        langList.add(new LanguageType("印地语", "hi"));
        langList.add(new LanguageType("泰语", "th"));
        langList.add(new LanguageType("土耳其语", "tr"));
        langList.add(new LanguageType("越南语", "vi"));
        langList.add(new LanguageType("印度尼西亚语", "id"));
        return langList;
    }


    /**
     * 获取所有语言(本地化变体)
     */
    public static List<LanguageType> getAllLanguagesNativeNamesAlt() {


        // Same contents and order as getAllLanguagesNativeNames; the two are separate copies, so a
        // change to one must be repeated in the other.
        List<LanguageType> langList = new ArrayList<>();

        langList.add(new LanguageType("English", "en"));
        langList.add(new LanguageType("中文", "zh"));
        langList.add(new LanguageType("Español", "es"));
        langList.add(new LanguageType("Português", "pt"));
        langList.add(new LanguageType("Français", "fr"));
        langList.add(new LanguageType("русский язык", "ru"));
        langList.add(new LanguageType("Italiano", "it"));
        langList.add(new LanguageType("Deutsch", "de"));
        langList.add(new LanguageType("Nederlands", "nl"));
        langList.add(new LanguageType("عربي ،", "ar"));
        langList.add(new LanguageType("日本語", "ja"));
        langList.add(new LanguageType("한국어", "ko"));
        langList.add(new LanguageType("हिंदी", "hi"));
        langList.add(new LanguageType("ภาษาไทย", "th"));
        langList.add(new LanguageType("Türkçe", "tr"));
        langList.add(new LanguageType("Tiếng Việt", "vi"));
        langList.add(new LanguageType("Bahasa Indonesia", "id"));
        return langList;
    }

    /**
     * 获取所有语言(中文名) Alt
     */
    public static List<LanguageType> getAllLanguagesChineseNamesAlt() {


        // Same contents and order as getAllLanguagesChineseNames, kept as a separate copy.
        List<LanguageType> langList = new ArrayList<>();

        langList.add(new LanguageType("中文", "zh"));
        langList.add(new LanguageType("英文", "en"));
        langList.add(new LanguageType("西班牙语", "es"));
        langList.add(new LanguageType("葡萄牙语", "pt"));
        langList.add(new LanguageType("法文", "fr"));
        langList.add(new LanguageType("俄语", "ru"));
        langList.add(new LanguageType("意大利语", "it"));
        langList.add(new LanguageType("德语", "de"));
        langList.add(new LanguageType("荷兰语", "nl"));
        langList.add(new LanguageType("阿拉伯语", "ar"));
        langList.add(new LanguageType("日语", "ja"));
        langList.add(new LanguageType("韩语", "ko"));
        langList.add(new LanguageType("印地语", "hi"));
        langList.add(new LanguageType("泰语", "th"));
        langList.add(new LanguageType("土耳其语", "tr"));
        langList.add(new LanguageType("越南语", "vi"));
        langList.add(new LanguageType("印度尼西亚语", "id"));
        return langList;
    }

    /**
     * Order matches getAllLanguagesChineseNames entry for entry; when adding a language, keep both
     * in step.
     */
    public static List<String> getLanguageCodes() {
        List<String> languageCodes = new ArrayList<>();
        languageCodes.add("zh");
        languageCodes.add("en");
        languageCodes.add("es");
        languageCodes.add("pt");
        languageCodes.add("fr");
        languageCodes.add("ru");
        languageCodes.add("it");
        languageCodes.add("de");
        languageCodes.add("nl");
        languageCodes.add("ar");
        languageCodes.add("ja");
        languageCodes.add("ko");
        languageCodes.add("hi");
        languageCodes.add("th");
        languageCodes.add("tr");
        languageCodes.add("vi");
        languageCodes.add("id");
        return languageCodes;
    }

    /**
     * Deletes every emoji key from content, which must not be null; unlike the placeholder maps,
     * "*tmdel" is not skipped here, and keys that StringUtils2.isEmpty accepts are ignored.
     */
    public static String stripPlaceholders(String content) {
        String[] replace = MessageDecoder.getEmojiKeys();
        for (int k = 0; k < replace.length; k++) {
            if (!StringUtils2.isEmpty(replace[k])) {
                // The bracketed form is removed before the bare key so no empty brackets are left,
                // e.g. "a[k]b k" becomes "ab k" and then "ab ".
                String replaced = "[" + replace[k] + "]";
                Pattern pattern = Pattern.compile("\\[" + replace[k] + "\\]");
                Matcher matcher = pattern.matcher(content);
                if (content.contains(replaced)) {
                    while (matcher.find()) {
                        content = content.replace(replaced, "");
                    }
                }
                // Keys run in getEmojiKeys order, so a shorter key removed early also cuts its
                // text out of any longer key that contains it.
                if (content.contains(replace[k])) {
                    pattern = Pattern.compile(Pattern.quote(replace[k]));
                    matcher = pattern.matcher(content);
                    while (matcher.find()) {
                        content = content.replace(replace[k], "");
                    }
                }
            }
        }
        return content;


    }


}
