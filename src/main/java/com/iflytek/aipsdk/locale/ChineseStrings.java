package com.iflytek.aipsdk.locale;

import java.util.Arrays;

/**
 * Error texts in simplified Chinese, indexed as SpeechError maps its codes; fallbackMessages holds
 * the code prefix [0] and the default text [1].
 */
public class ChineseStrings {
    public static final String[] fallbackMessages = {"错误码", "未知错误"};

    public static final String[] messages = new String[68];

    static {
        Arrays.fill(messages, "未知错误");
        messages[1] = "无有效的网络连接";
        messages[2] = "网络连接超时";
        messages[3] = "网络连接发生异常";
        messages[5] = "无有效的结果";
        messages[7] = "参数错误";
        messages[9] = "录音失败";
        messages[10] = "没有匹配的结果";
        messages[11] = "未检测到语音";
        messages[28] = "引擎未初始化";
        for (int i = 43; i <= 64; i++) {
            messages[i] = "语音合成错误";
        }
    }
}
