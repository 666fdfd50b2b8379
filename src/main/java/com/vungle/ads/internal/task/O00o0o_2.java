package com.vungle.ads.internal.task;

/** The task whose thread priority O0Oo00oooo000_2 gives; nothing reads its members. */
public class O00o0o_2 {
}
