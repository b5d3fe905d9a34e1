package com.garvabex.web;

public final class BuildConfig {
}
