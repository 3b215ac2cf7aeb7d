package com.weldeno.view.common;

/**
 * 摇一摇监听（FloatingPanel只用到此类型）
 */
public class ShakeListener {
}
