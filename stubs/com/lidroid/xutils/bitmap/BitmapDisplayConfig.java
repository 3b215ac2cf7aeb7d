// 替身：xUtils 2 的 BitmapDisplayConfig（本项目只用作字段类型）
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
