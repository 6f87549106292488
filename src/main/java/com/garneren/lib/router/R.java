package com.garneren.lib.router;

public final class R {
    public static final class style {
        public static final int routerTransparentActivityStyle=0x7f100200;
    }

    public static final class string {
        public static final int app_name=0x7f0f004a;
    }
}
