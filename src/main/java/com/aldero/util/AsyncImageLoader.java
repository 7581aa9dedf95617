package com.aldero.util;

/**
 * 异步图片加载器。PictureAdapter only constructs it; its pictures are loaded by
 * com.aldero.image.ImageLoader. Loading through this class would report back through
 * com.aldero.callback.ImageCallback.
 */
public class AsyncImageLoader {
}
