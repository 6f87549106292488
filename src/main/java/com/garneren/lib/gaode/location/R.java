package com.garneren.lib.gaode.location;

public final class R {
}
