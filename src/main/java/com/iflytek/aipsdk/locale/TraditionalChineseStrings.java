package com.iflytek.aipsdk.locale;

import java.util.Arrays;

/**
 * Error texts in traditional Chinese, indexed as SpeechError maps its codes; fallbackMessages
 * holds the code prefix [0] and the default text [1].
 */
public class TraditionalChineseStrings {
    public static final String[] fallbackMessages = {"錯誤碼", "未知錯誤"};

    public static final String[] messages = new String[68];

    static {
        Arrays.fill(messages, "未知錯誤");
        messages[1] = "無有效的網路連接";
        messages[2] = "網路連接逾時";
        messages[3] = "網路連接發生異常";
        messages[5] = "無有效的結果";
        messages[7] = "參數錯誤";
        messages[9] = "錄音失敗";
        messages[10] = "沒有匹配的結果";
        messages[11] = "未偵測到語音";
        messages[28] = "引擎未初始化";
        for (int i = 43; i <= 64; i++) {
            messages[i] = "語音合成錯誤";
        }
    }
}
