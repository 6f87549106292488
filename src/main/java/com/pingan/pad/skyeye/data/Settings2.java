package com.pingan.pad.skyeye.data;

public class Settings2 {
    public static String settingA = "";
    public static String settingB = "";
    public static String settingC = "";
    public static String settingD = "";
    public static String settingE = "";
    public static String settingF = "";

    public static String settingG = "";
    public static String settingH = "";
    public static String settingI = "";
    public static String settingJ = "";
    public static String settingK = "";
    public static String settingL = "";
    public static String settingM = "";

    public static final String[] settingsArrayA =
            new String[]{"",
                    ""};

    public static final String[] settingsArrayB =
            new String[]{"",
                    ""};

    public static String valueC;
    public static String valueD;
    public static String valueE;
    public static String valueF;

    public static String valueG = "";
    public static String valueH = "";
    public static String valueI = "";
    public static String valueJ = "";
    public static String valueK = "";
    public static String valueL = "";
    public static String valueM = "";
    public static String valueN = "";
    public static String valueO = "";
    public static String valueP = "";
    public static String valueQ = "";
    public static String valueR = "";
    public static String valueS = "";
    public static String valueT = "";
    public static String valueU = "";
    public static String valueV = "";
    public static String valueW = "";
    public static String valueX = "";
    public static String valueY = "";
    public static String valueZ = "";

    /*
     * The SDK's collector hosts, app keys, their cipher key and the names its device ids are kept
     * under are hidden values: they are not held here. One empty host/key pair keeps the choice
     * of an index working; smt.host points the upload at a collector on this machine.
     */
    public static String encodedTestHost = "";
    public static String encodedTestAppKey = "";
    public static final String[] encodedHosts = new String[]{""};
    public static final String[] encodedAppKeys = new String[]{""};
    public static String cipherKey = "";
    public static String deviceIdSetting = "";
    public static String newDeviceIdSetting = "";
}
