package com.melnolin;

public final class R {
}
