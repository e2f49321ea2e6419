/*
 * Holds the tables that tie chat emotion codes (short strings beginning with "/:", plus the delete
 * markers "*tmdel" and "*#del") to drawable resource ids and to English and Chinese labels, along
 * with helpers that convert text between plain codes and codes wrapped in square brackets. Each
 * code array is paired with a resource array of the same length and read by index, and
 * emotionResMap and hotEmotionResMap combine such a pair into a code-to-image HashMap. The two
 * bracket methods wrap every known code found in a text. unwrapEmotionCodes and phraseSendText
 * strip the brackets from "/:" codes again before the text is sent. All tables are public, static
 * and non-final, so every caller reads the same arrays and maps.
 */
package com.zennoza.tm.tminner.util.decodeMessage;

import com.zennoza.tm.tminner.R;
import common.StringUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BehaviorType {
    /**
     * Image for emotionCodes[i] at index i, 65 entries, filled by the static block below before
     * any static method can run.
     */
    public static int emotionResIds[];

    static {
        // Static initializers run in textual order, so this array is complete before the
        // emotionCodes initializer below runs.
        int[] arrayOfInt = new int[65];
        arrayOfInt[0] = R.drawable.emotion_wx;
        arrayOfInt[1] = R.drawable.emotion_tp;
        arrayOfInt[2] = R.drawable.emotion_tx;
        arrayOfInt[3] = R.drawable.emotion_dx;
        arrayOfInt[4] = R.drawable.emotion_sa;
        arrayOfInt[5] = R.drawable.emotion_mm;
        arrayOfInt[6] = R.drawable.emotion_ax;
        arrayOfInt[7] = R.drawable.emotion_ks;
        arrayOfInt[8] = R.drawable.emotion_huaix;
        arrayOfInt[9] = R.drawable.emotion_hanx;
        arrayOfInt[10] = R.drawable.emotion_ka;
        arrayOfInt[11] = R.drawable.emotion_hx;
        arrayOfInt[12] = R.drawable.emotion_kl;
        arrayOfInt[13] = R.drawable.emotion_ng;
        arrayOfInt[14] = R.drawable.emotion_ll;
        arrayOfInt[15] = R.drawable.emotion_wq;
        arrayOfInt[16] = R.drawable.emotion_jj;
        arrayOfInt[17] = R.drawable.emotion_kj;
        arrayOfInt[18] = R.drawable.emotion_dc;
        arrayOfInt[19] = R.drawable.emotion_nk;
        arrayOfInt[20] = R.drawable.emotion_lh;
        arrayOfInt[21] = R.drawable.emotion_wbk;
        arrayOfInt[22] = R.drawable.emotion_kn;
        arrayOfInt[23] = R.drawable.emotion_sz;
        arrayOfInt[24] = R.drawable.emotion_jy;
        arrayOfInt[25] = R.drawable.emotion_bs;
        arrayOfInt[26] = R.drawable.emotion_gz;
        // Indexes 27, 55 and 64 hold the delete image, matching the three "*tmdel" slots in
        // emotionCodes.
        arrayOfInt[27] = R.drawable.emotion_del_normal;
        arrayOfInt[28] = R.drawable.emotion_am;
        arrayOfInt[29] = R.drawable.emotion_ot;
        arrayOfInt[30] = R.drawable.emotion_zk;
        arrayOfInt[31] = R.drawable.emotion_bz;
        arrayOfInt[32] = R.drawable.emotion_sq;
        arrayOfInt[33] = R.drawable.emotion_fn;
        arrayOfInt[34] = R.drawable.emotion_shuai;
        arrayOfInt[35] = R.drawable.emotion_yun;
        arrayOfInt[36] = R.drawable.emotion_jk;
        arrayOfInt[37] = R.drawable.emotion_yw;
        arrayOfInt[38] = R.drawable.emotion_sk;
        arrayOfInt[39] = R.drawable.emotion_zj;
        arrayOfInt[40] = R.drawable.emotion_ku;
        arrayOfInt[41] = R.drawable.emotion_xu;
        arrayOfInt[42] = R.drawable.emotion_xk;
        arrayOfInt[43] = R.drawable.emotion_jz;
        arrayOfInt[44] = R.drawable.emotion_heih;
        arrayOfInt[45] = R.drawable.emotion_zhoum;
        arrayOfInt[46] = R.drawable.emotion_baiy;
        arrayOfInt[47] = R.drawable.emotion_wl;
        arrayOfInt[48] = R.drawable.emotion_dl;
        arrayOfInt[49] = R.drawable.emotion_xd;
        arrayOfInt[50] = R.drawable.emotion_xs;
        arrayOfInt[51] = R.drawable.emotion_zan;
        arrayOfInt[52] = R.drawable.emotion_ws;
        arrayOfInt[53] = R.drawable.emotion_ruo;
        arrayOfInt[54] = R.drawable.emotion_ye;
        arrayOfInt[55] = R.drawable.emotion_del_normal;
        arrayOfInt[56] = R.drawable.emotion_by;
        arrayOfInt[57] = R.drawable.emotion_lai;
        arrayOfInt[58] = R.drawable.emotion_hd;
        arrayOfInt[59] = R.drawable.emotion_cf;
        arrayOfInt[60] = R.drawable.emotion_kf;
        arrayOfInt[61] = R.drawable.emotion_dg;
        arrayOfInt[62] = R.drawable.emotion_lih;
        arrayOfInt[63] = R.drawable.emotion_bb;
        arrayOfInt[64] = R.drawable.emotion_del_normal;
        emotionResIds = arrayOfInt;
    }
    /**
     * 62 distinct "/:" codes plus "*tmdel" at indexes 27, 55 and 64; because the marker repeats,
     * emotionResMap produces 63 keys from these 65 slots.
     */
    public static String emotionCodes[] = new String[]{"/:wx", "/:tp", "/:tx", "/:dx", "/:sa", "/:mm", "/:ax", "/:ks", "/:huaix",
            "/:hanx", "/:ka", "/:hx", "/:kl", "/:ng", "/:ll", "/:wq", "/:jj", "/:kj", "/:dc", "/:nk", "/:lh", "/:wbk", "/:kn", "/:sz", "/:jy", "/:bs", "/:gz",
            "*tmdel", "/:am", "/:ot", "/:zk", "/:bz", "/:sq", "/:fn", "/:shuai", "/:yun", "/:jk", "/:yw", "/:sk", "/:zj", "/:ku", "/:xu", "/:xk", "/:jz", "/:heih",
            "/:zhoum", "/:baiy", "/:wl", "/:dl", "/:xd", "/:xs", "/:zan", "/:ws", "/:ruo", "/:ye", "*tmdel", "/:by", "/:lai", "/:hd", "/:cf", "/:kf", "/:dg",
            "/:lih", "/:bb", "*tmdel"};//数组的顺序很重要，与emotionResIds[]的顺序一致
    /**
     * Holds the same 65 resource ids in the same order as emotionResIds, as a separate array;
     * emotionResMap reads emotionResIds, not this one.
     */
    public static int emotionCodeResIds[] = new int[]{R.drawable.emotion_wx, R.drawable.emotion_tp, R.drawable.emotion_tx, R.drawable.emotion_dx,
            R.drawable.emotion_sa, R.drawable.emotion_mm, R.drawable.emotion_ax, R.drawable.emotion_ks, R.drawable.emotion_huaix, R.drawable.emotion_hanx,
            R.drawable.emotion_ka, R.drawable.emotion_hx, R.drawable.emotion_kl, R.drawable.emotion_ng, R.drawable.emotion_ll, R.drawable.emotion_wq,
            R.drawable.emotion_jj, R.drawable.emotion_kj, R.drawable.emotion_dc, R.drawable.emotion_nk, R.drawable.emotion_lh, R.drawable.emotion_wbk,
            R.drawable.emotion_kn, R.drawable.emotion_sz, R.drawable.emotion_jy, R.drawable.emotion_bs, R.drawable.emotion_gz, R.drawable.emotion_del_normal,
            R.drawable.emotion_am, R.drawable.emotion_ot, R.drawable.emotion_zk, R.drawable.emotion_bz, R.drawable.emotion_sq, R.drawable.emotion_fn,
            R.drawable.emotion_shuai, R.drawable.emotion_yun, R.drawable.emotion_jk, R.drawable.emotion_yw, R.drawable.emotion_sk, R.drawable.emotion_zj,
            R.drawable.emotion_ku, R.drawable.emotion_xu, R.drawable.emotion_xk, R.drawable.emotion_jz, R.drawable.emotion_heih, R.drawable.emotion_zhoum,
            R.drawable.emotion_baiy, R.drawable.emotion_wl, R.drawable.emotion_dl, R.drawable.emotion_xd, R.drawable.emotion_xs, R.drawable.emotion_zan,
            R.drawable.emotion_ws, R.drawable.emotion_ruo, R.drawable.emotion_ye, R.drawable.emotion_del_normal, R.drawable.emotion_by, R.drawable.emotion_lai,
            R.drawable.emotion_hd, R.drawable.emotion_cf, R.drawable.emotion_kf, R.drawable.emotion_dg, R.drawable.emotion_lih, R.drawable.emotion_bb,
            R.drawable.emotion_del_normal};
    /**
     * Same 65 codes in the same order as emotionCodes, but a separate array, so writing to one
     * leaves the other unchanged.
     */
    public static String emotionCodesCopy[] = new String[]{"/:wx", "/:tp", "/:tx", "/:dx", "/:sa", "/:mm", "/:ax", "/:ks", "/:huaix", "/:hanx", "/:ka",
            "/:hx", "/:kl", "/:ng", "/:ll", "/:wq", "/:jj", "/:kj", "/:dc", "/:nk", "/:lh", "/:wbk", "/:kn", "/:sz", "/:jy", "/:bs", "/:gz",
            "*tmdel", "/:am", "/:ot", "/:zk", "/:bz", "/:sq", "/:fn", "/:shuai", "/:yun", "/:jk", "/:yw", "/:sk", "/:zj", "/:ku", "/:xu", "/:xk", "/:jz", "/:heih",
            "/:zhoum", "/:baiy", "/:wl", "/:dl", "/:xd", "/:xs", "/:zan", "/:ws", "/:ruo", "/:ye", "*tmdel", "/:by", "/:lai", "/:hd", "/:cf", "/:kf", "/:dg",
            "/:lih", "/:bb", "*tmdel"};
    /**
     * Double-brace initialization: an anonymous HashMap subclass fills itself in its instance
     * initializer. It also has keys that are not in emotionCodes ("/:qq", "/:cm", "/:dhl", "/:zm",
     * "/:cy"), and it has no entry for the delete markers, so get returns null for them. "/:am"
     * and "/:zm" both map to "[abuse]", so a label does not identify a single code.
     */
    public static Map<String, String> emotionMeaningsEn = new HashMap<String, String>() {{
        put("/:wx", "[smile]");
        put("/:tp", "[naughty]");
        put("/:qq", "[kiss]");
        put("/:tx", "[titter]");
        put("/:dx", "[laugh]");
        put("/:sa", "[show love]");
        put("/:mm", "[amiable]");
        put("/:ax", "[kind heart]");
        put("/:ks", "[prurience]");
        put("/:cm", "[money grubber]");
        put("/:huaix", "[evil smile]");
        put("/:hanx", "[rustic laughter]");
        put("/:ka", "[cute]");
        put("/:hx", "[shy]");
        put("/:kl", "[pitiful]");
        put("/:ng", "[feel unhappy]");
        put("/:ll", "[cry]");
        put("/:wq", "[aggrieved]");
        put("/:jj", "[irresolute]");
        put("/:kj", "[ashamed]");
        put("/:dc", "[tremble]");
        put("/:nk", "[embarrassed]");
        put("/:lh", "[speechless]");
        put("/:wbk", "[pick nose]");
        put("/:kn", "[tired]");
        put("/:dhl", "[snore]");
        put("/:sz", "[sleep]");
        put("/:jy", "[strive]");
        put("/:bs", "[contempt]");
        put("/:gz", "[applause]");
        put("/:am", "[abuse]");
        put("/:ot", "[vomit]");
        put("/:zk", "[fretful]");
        put("/:bz", "[shut up]");
        put("/:sq", "[angry]");
        put("/:zm", "[abuse]");
        put("/:fn", "[umbrage]");
        put("/:shuai", "[bad luck]");
        put("/:yun", "[daze]");
        put("/:jk", "[fear]");
        put("/:yw", "[interrogative]");
        put("/:sk", "[thinking]");
        put("/:zj", "[goodbye]");
        put("/:cy", "[smoking]");
        put("/:ku", "[cool]");
        put("/:xu", "[shhh]");
        put("/:xd", "[be moved]");
        put("/:xs", "[broken heart]");
        put("/:zan", "[compliment]");
        put("/:ws", "[shake hands]");
        put("/:ruo", "[inferior]");
        put("/:ye", "[Victory]");
        put("/:by", "[No]");
        put("/:lai", "[come here]");
        put("/:cf", "[eat]");
        put("/:kf", "[coffee]");
        put("/:dg", "[happy birthday]");
        put("/:hd", "[OK]");
        put("/:bb", "[hug]");
        put("/:baiy", "[slight]");
        put("/:xk", "[laugh cry]");
        put("/:jz", "[smart]");
        put("/:heih", "[hey]");
        put("/:wl", "[facepalm]");
        put("/:zhoum", "[concerned]");
        put("/:lih", "[party]");
        put("/:dl", "[mybad]");
    }};
    //表情代码对应的中文含义
    public static Map<String, String> emotionMeaningsZh = new HashMap<String, String>() {
        {
            // The 26 codes from here down to "/:b0" have no English entry; every key of
            // emotionMeaningsEn also appears further down with a Chinese label.
            put("/:kx", "[开心]");
            put("/:xm", "[羡慕]");
            put("/:as", "[哀伤]");
            put("/:fad", "[发呆]");
            put("/:nu", "[怒]");
            put("/:jon", "[囧]");
            put("/:bairm", "[白日梦]");
            put("/:bn", "[暴怒]");
            put("/:fen", "[愤]");
            put("/:hqmm", "[含情脉脉]");
            put("/:hc", "[花痴]");
            put("/:mq", "[勉强]");
            put("/:wn", "[无奈]");
            put("/:toux", "[投降]");
            put("/:gx", "[恭喜]");
            put("/:sj", "[睡觉]");
            put("/:fd", "[奋斗]");
            put("/:han", "[汗]");
            put("/:duibq", "[对不起]");
            put("/:dk", "[大哭]");
            put("/:haozy", "[好主意]");
            put("/:xia", "[吓]");
            put("/:ss", "[搜索]");
            put("/:cs", "[财神]");
            put("/:zcm", "[招财猫]");
            put("/:b0", "[图片]");
            put("/:wx", "[微笑]");
            put("/:tp", "[调皮]");
            put("/:qq", "[亲亲]");
            put("/:tx", "[偷笑]");
            put("/:dx", "[大笑]");
            put("/:sa", "[示爱]");
            put("/:mm", "[卖萌]");
            put("/:ax", "[爱心]");
            put("/:ks", "[口水]");
            put("/:cm", "[财迷]");
            put("/:huaix", "[坏笑]");
            put("/:hanx", "[憨笑]");
            put("/:ka", "[可爱]");
            put("/:hx", "[害羞]");
            put("/:kl", "[可怜]");
            put("/:ng", "[难过]");
            put("/:ll", "[流泪]");
            put("/:wq", "[委屈]");
            put("/:jj", "[纠结]");
            put("/:kj", "[愧疚]");
            put("/:dc", "[打颤]");
            put("/:nk", "[难堪]");
            put("/:lh", "[流汗]");
            put("/:wbk", "[挖鼻孔]");
            put("/:kn", "[困]");
            put("/:dhl", "[打呼噜]");
            put("/:sz", "[睡着]");
            put("/:jy", "[加油]");
            put("/:bs", "[鄙视]");
            put("/:gz", "[鼓掌]");
            put("/:am", "[傲慢]");
            put("/:ot", "[呕吐]");
            put("/:zk", "[抓狂]");
            put("/:bz", "[闭嘴]");
            put("/:sq", "[生气]");
            put("/:zm", "[咒骂]");
            put("/:fn", "[发怒]");
            put("/:shuai", "[衰]");
            put("/:yun", "[晕]");
            put("/:jk", "[惊恐]");
            put("/:yw", "[疑问]");
            put("/:sk", "[思考]");
            put("/:zj", "[再见]");
            put("/:cy", "[抽烟]");
            put("/:ku", "[酷]");
            put("/:xu", "[嘘]");
            put("/:xd", "[心动]");
            put("/:xs", "[心碎]");
            put("/:zan", "[赞]");
            put("/:ws", "[握手]");
            put("/:ruo", "[弱]");
            put("/:ye", "[耶]");
            put("/:by", "[不要]");
            put("/:lai", "[来]");
            put("/:cf", "[吃饭]");
            put("/:kf", "[咖啡]");
            put("/:dg", "[蛋糕]");
            put("/:hd", "[好的]");
            put("/:bb", "[抱抱]");
            put("/:baiy", "[白眼]");
            put("/:xk", "[笑哭]");
            put("/:jz", "[机智]");
            put("/:heih", "[嘿哈]");
            put("/:wl", "[捂脸]");
            put("/:zhoum", "[皱眉]");
            put("/:lih", "[礼花]");
            put("/:dl", "[打脸]");
        }
    };
    /**
     * 81 slots read together with hotEmotionResIds by index: "*#del" at 23, 47 and 80, and ""
     * padding at 69–79 paired with 0 there. The padding is skipped by hotEmotionResMap and by
     * bracketHotEmotionCodes.
     */
    public static String hotEmotionCodes[] = new String[]{"/:tp", "/:tx", "/:dx", "/:sa", "/:ks", "/:hanx", "/:ka", "/:wq", "/:ll",
            "/:kl", "/:jj", "/:hx", "/:lh", "/:zk", "/:bs", "/:ot", "/:shuai", "/:yw", "/:dhl", "/:zj","/:cy",
            "/:zm", "/:ku", "*#del", "/:gz", "/:xu", "/:wbk", "/:sk", "/:am", "/:jk", "/:yun", "/:xd", "/:xs", "/:zan", "/:ws",
            "/:ruo", "/:by", "/:ye", "/:lai", "/:dg", "/:kf", "/:bz", "/:cm", "/:dc", "/:jy", "/:mm", "/:kj", "*#del",
            "/:kn", "/:ng", "/:nk", "/:qq", "/:fn", "/:sz", "/:sq", "/:wx", "/:ax", "/:huaix", "/:cf", "/:hd", "/:bb", "/:xk", "/:jz", "/:heih", "/:zhoum", "/:baiy", "/:lih", "/:dl", "/:wl",
            "", "", "", "", "", "", "", "", "", "", "", "*#del"};

    /**
     * Must stay exactly as long as hotEmotionCodes (81), because hotEmotionResMap indexes both
     * arrays with the same i. Inserting or removing an entry in only one array shifts every later
     * code onto a different image.
     */
    public static int hotEmotionResIds[] = new int[]{
            R.drawable.emotion_tp,//调皮
            R.drawable.emotion_tx,//偷笑
            R.drawable.emotion_dx,//大笑
            R.drawable.emotion_sa,//示爱
            R.drawable.emotion_ks,//口水
            R.drawable.emotion_hanx,//憨笑
            R.drawable.emotion_mm,//卖萌
            R.drawable.emotion_wq,//委屈
            R.drawable.emotion_ll,//流泪
            R.drawable.emotion_kl,//可怜
            R.drawable.emotion_jj,//纠结
            R.drawable.emotion_hx,//害羞
            R.drawable.emotion_lh,//流汗
            R.drawable.emotion_zk,//抓狂
            R.drawable.emotion_bs,//鄙视
            R.drawable.emotion_ot,//呕吐
            R.drawable.emotion_shuai,//衰
            R.drawable.emotion_yw,//疑问
            R.drawable.emotion_sz,//睡着
            R.drawable.emotion_zj,//再见
            R.drawable.emotion_21,
            R.drawable.emotion_22,
            R.drawable.emotion_ku,//酷
            R.drawable.emotion_del_normal,//删除
            R.drawable.emotion_gz,//鼓掌
            R.drawable.emotion_xu,//嘘
            R.drawable.emotion_wbk,//挖鼻孔
            R.drawable.emotion_sk,//思考
            R.drawable.emotion_am,//傲慢
            R.drawable.emotion_jk,//惊恐
            R.drawable.emotion_yun,//晕
            R.drawable.emotion_xd,//心动
            R.drawable.emotion_xs,//心碎
            R.drawable.emotion_zan,//赞
            R.drawable.emotion_ws,//握手
            R.drawable.emotion_ruo,//弱
            R.drawable.emotion_by,//不要
            R.drawable.emotion_ye,//耶
            R.drawable.emotion_lai,//来
            R.drawable.emotion_dg,//蛋糕
            R.drawable.emotion_kf,//咖啡
            R.drawable.emotion_bz,//闭嘴
            R.drawable.emotion_42,
            R.drawable.emotion_dc,//打颤
            R.drawable.emotion_jy,//加油
            R.drawable.emotion_ka,//可爱
            R.drawable.emotion_kj,//愧疚
            R.drawable.emotion_del_normal,//删除
            R.drawable.emotion_kn,//困
            R.drawable.emotion_ng,//难过
            R.drawable.emotion_nk,//难堪
            R.drawable.emotion_qq,//亲亲
            R.drawable.emotion_fn,//发怒
            R.drawable.emotion_52,
            R.drawable.emotion_sq,//生气
            R.drawable.emotion_wx,//微笑
            R.drawable.emotion_ax,//爱心
            R.drawable.emotion_huaix,//坏笑
            R.drawable.emotion_cf,//吃饭
            R.drawable.emotion_hd,//好的
            R.drawable.emotion_bb,//抱抱
            R.drawable.emotion_xk,//笑哭
            R.drawable.emotion_jz,//机智
            R.drawable.emotion_heih,//嘿哈
            R.drawable.emotion_zhoum,//皱眉
            R.drawable.emotion_baiy,//白眼
            R.drawable.emotion_lih,//礼花
            R.drawable.emotion_dl,//打脸
            R.drawable.emotion_wl,//捂脸
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            R.drawable.emotion_del_normal//删除
    };

    /**
     * 72 entries, index-aligned with alternateEmotionCodes: the delete image at every 24th slot
     * (23, 47, 71) and 0 at 64–70 opposite the "" codes. No method here reads this pair.
     */
    public static int alternateEmotionResIds[] = new int[]{R.drawable.emotion_wx, R.drawable.emotion_tp, R.drawable.emotion_tx,
            R.drawable.emotion_dx, R.drawable.emotion_sa, R.drawable.emotion_ka, R.drawable.emotion_ax, R.drawable.emotion_ks,
            R.drawable.emotion_huaix, R.drawable.emotion_hanx, R.drawable.emotion_mm, R.drawable.emotion_hx, R.drawable.emotion_kl,
            R.drawable.emotion_ng, R.drawable.emotion_ll, R.drawable.emotion_wq, R.drawable.emotion_jj, R.drawable.emotion_kj,
            R.drawable.emotion_dc, R.drawable.emotion_nk, R.drawable.emotion_lh, R.drawable.emotion_wbk, R.drawable.emotion_kn,
            R.drawable.emotion_del_normal, R.drawable.emotion_52, R.drawable.emotion_jy, R.drawable.emotion_bs, R.drawable.emotion_gz,
            R.drawable.emotion_am, R.drawable.emotion_ot, R.drawable.emotion_zk, R.drawable.emotion_bz, R.drawable.emotion_sq,
            R.drawable.emotion_fn, R.drawable.emotion_shuai, R.drawable.emotion_yun, R.drawable.emotion_jk, R.drawable.emotion_yw,
            R.drawable.emotion_sk, R.drawable.emotion_zj, R.drawable.emotion_ku, R.drawable.emotion_xu, R.drawable.emotion_xd,
            R.drawable.emotion_xs, R.drawable.emotion_zan, R.drawable.emotion_ws, R.drawable.emotion_ruo, R.drawable.emotion_del_normal,
            R.drawable.emotion_ye, R.drawable.emotion_by, R.drawable.emotion_lai, R.drawable.emotion_hd, R.drawable.emotion_bb,
            R.drawable.emotion_baiy, R.drawable.emotion_xk, R.drawable.emotion_jz, R.drawable.emotion_heih, R.drawable.emotion_wl,
            R.drawable.emotion_zhoum, R.drawable.emotion_dl, R.drawable.emotion_lih, R.drawable.emotion_cf, R.drawable.emotion_kf,
            R.drawable.emotion_dg, 0, 0, 0, 0, 0, 0, 0, R.drawable.emotion_del_normal};

    /**
     * Same length (72) as alternateEmotionResIds, with "*#del" at 23, 47 and 71 opposite the
     * delete images.
     */
    public static String alternateEmotionCodes[] = new String[]{"/:wx", "/:tp", "/:tx", "/:dx", "/:sa", "/:mm", "/:ax", "/:ks",
            "/:huaix", "/:hanx", "/:ka", "/:hx", "/:kl", "/:ng", "/:ll", "/:wq", "/:jj", "/:kj", "/:dc", "/:nk", "/:lh", "/:wbk",
            "/:kn", "*#del", "/:sz", "/:jy", "/:bs", "/:gz", "/:am", "/:ot", "/:zk", "/:bz", "/:sq", "/:fn", "/:shuai", "/:yun",
            "/:jk", "/:yw", "/:sk", "/:zj", "/:ku", "/:xu", "/:xd", "/:xs", "/:zan", "/:ws", "/:ruo", "*#del", "/:ye", "/:by",
            "/:lai", "/:hd", "/:bb", "/:baiy", "/:xk", "/:jz", "/:heih", "/:wl", "/:zhoum", "/:dl", "/:lih", "/:cf",
            "/:kf", "/:dg", "", "", "", "", "", "", "", "*#del"};

    /**
     * 具体表情符号所对应的图片资源
     */
    public static Map emotionResMap() {
        // A new map is built on each call, so the loop runs every time and each caller gets its
        // own map to change. The raw Map return type means callers must cast the Integer values.
        Map<String, Integer> map = new HashMap<String, Integer>();
        if (map.isEmpty()) {
            for (int i = 0; i < emotionCodes.length; i++) {
                // Null or empty codes are skipped; emotionCodes has none, so all 65 slots are
                // visited.
                if (emotionCodes[i] != null && !"".equals(emotionCodes[i])) {
                    // put replaces on a duplicate key. All three "*tmdel" slots hold the same
                    // delete image, so the later puts change nothing and the map ends with 63
                    // keys.
                    map.put(emotionCodes[i], emotionResIds[i]);
                }
            }
        }
        return map;
    }

    /**
     * 热点表情
     */
    public static Map hotEmotionResMap() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        if (map.isEmpty()) {
            // Reads hotEmotionResIds[i] for every i of hotEmotionCodes, so a shorter resource
            // array would throw ArrayIndexOutOfBoundsException.
            for (int i = 0; i < hotEmotionCodes.length; i++) {
                // 81 slots minus 11 empty ones gives 70 puts; "*#del" repeats twice more, so the
                // map holds 68 keys.
                if (hotEmotionCodes[i] != null && !"".equals(hotEmotionCodes[i])) {
                    map.put(hotEmotionCodes[i], hotEmotionResIds[i]);
                }
            }
        }
        return map;
    }


    /**
     * 外部调用判断表情 的字符串的形式
     */
    public static String bracketHotEmotionCodes(String content) {
        // Blank input gives "" rather than null, so callers can keep applying String methods to
        // the result.
        if (StringUtils2.isBlank(content)) {
            return "";
        }
        // The text should hold plain codes: an already wrapped "[/:tp]" still contains "/:tp" and
        // would become "[[/:tp]]". The haveContent check must keep the "" padding out, because
        // contains("") is true for every string, and replace with an empty target inserts "[]"
        // between every character.
        for (String item : hotEmotionCodes) {
            if (StringUtils2.haveContent(item)) {
                // Each replace wraps every occurrence of the code at once, e.g. "ok /:tp /:tp"
                // becomes "ok [/:tp] [/:tp]".
                if (content.contains(item)) {
                    // replace reads item as plain text, so the "/:" codes and the "*#del"
                    // marker match literally.
                    content = content.replace(item, "[" + item + "]");
                }
            }
        }

        return content;
    }

    /**
     * 外部调用判断表情 的字符串的形式
     */
    public static String bracketEmotionCodes(String content) {
        // Works like bracketHotEmotionCodes, but over emotionCodes. Codes found only in the hot
        // list ("/:qq", "/:cm", "/:dhl", "/:zm", "/:cy") stay unbracketed here: "/:qq/:wx" becomes
        // "/:qq[/:wx]".
        if (StringUtils2.isBlank(content)) {
            return "";
        }
        for (String item : emotionCodes) {
            if (StringUtils2.haveContent(item)) {
                if (content.contains(item)) {
                    // replace reads item as plain text, so "/:" codes and the "*tmdel"
                    // marker match literally.
                    content = content.replace(item, "[" + item + "]");
                }
            }
        }

        return content;
    }

    /**
     * 处理完后的表情图片会以[]包围的样式出现，提供此方法去除[]
     */
    public static String unwrapEmotionCodes(String spannableText) {

        // The pieces concatenate to the regex \[/:.+?\]. The lazy .+? stops at the first "]", so
        // "[/:wx][/:tp]" gives two matches rather than one. Only bracketed text starting with "/:"
        // matches, so "[*tmdel]" and "[*#del]" keep their brackets, while any "[/:...]" is
        // unwrapped even if it is not a known code. Because "." skips line terminators, a bracket
        // pair split by a newline is left alone.
        Pattern emotionPattern = Pattern.compile("\\[" + "/:" + ".+?\\" + "]");

        // The matcher stays bound to the original string, so reassigning spannableText inside the
        // loop does not change which matches find returns.
        Matcher matcher = emotionPattern.matcher(spannableText);

        while (matcher.find()) {

            String match = matcher.group();
            // Dropping the first and last characters removes just the brackets: "[/:wx]" becomes
            // "/:wx".
            String subMatch = match.substring(1, match.length() - 1);
            // replace rewrites every copy of this match in one step, so a later find of the same
            // text changes nothing more. For example, "a[/:wx]b[/:wx]" ends as "a/:wxb/:wx".
            spannableText = spannableText.replace(match, subMatch);
        }
        return spannableText;

    }
    /**
     * Same pattern and steps as unwrapEmotionCodes, so it returns the same result for any input.
     */
    public static String removeEmotionBrackets(String spannableText) {

        Pattern emotionPattern = Pattern.compile("\\[" + "/:" + ".+?\\" + "]");

        Matcher matcher = emotionPattern.matcher(spannableText);

        while (matcher.find()) {
            String match = matcher.group();
            String subMatch = match.substring(1, match.length() - 1);
            spannableText = spannableText.replace(match, subMatch);
        }
        return spannableText;

    }

    /** The input's text as it is sent: bracketed codes back to plain codes, the ends trimmed. */
    public static String phraseSendText(String text) {
        // Unwrapping comes first, then trim strips characters up to U+0020 from both ends: "
        // [/:wx]hi\n" becomes "/:wxhi". Delete markers keep their brackets, as described for
        // unwrapEmotionCodes.
        return unwrapEmotionCodes(text).trim();
    }
}
