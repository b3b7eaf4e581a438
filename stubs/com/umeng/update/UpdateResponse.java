package com.umeng.update;

/** Stand-in for Umeng's description of a newer version (the update SDK is not served). */
public class UpdateResponse {
}
