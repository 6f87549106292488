package com.iflytek.aipsdk.locale;

import java.util.Arrays;

/**
 * Error texts in English, indexed as SpeechError maps its codes; fallbackMessages holds the code
 * prefix [0] and the default text [1].
 */
public class EnglishStrings {
    public static final String[] fallbackMessages = {"Error code", "Unknown error"};

    public static final String[] messages = new String[68];

    static {
        Arrays.fill(messages, "Unknown error");
        messages[1] = "No network connection";
        messages[2] = "Network connection timed out";
        messages[3] = "Network connection error";
        messages[5] = "No valid result";
        messages[7] = "Invalid parameter";
        messages[9] = "Recording failed";
        messages[10] = "No matching result";
        messages[11] = "No speech detected";
        messages[28] = "Engine not initialised";
        for (int i = 43; i <= 64; i++) {
            messages[i] = "Speech synthesis error";
        }
    }
}
