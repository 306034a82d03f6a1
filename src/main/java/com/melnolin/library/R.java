package com.melnolin.library;

public final class R {
}
