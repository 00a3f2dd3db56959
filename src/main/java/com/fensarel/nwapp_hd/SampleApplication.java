/*
 * Application class that hands start-up to Tinker's loader, which loads any hot patch and then
 * runs the app through the MyApplicationLike delegate.
 */
package com.fensarel.nwapp_hd;

import com.tencent.tinker.loader.app.TinkerApplication;

public class SampleApplication extends TinkerApplication {
    public SampleApplication() {
        // Both class names are plain strings, so they must stay in step with the real class paths.
        super(
                // tinkerFlags, tinker支持的类型, 这里使用全平台支持
                15,
                /**
                 * Application完整路径
                 */
                "com.fensarel.nwapp_hd.MyApplicationLike",
                /**
                 * 默认值, 通常写为com.tencent.tinker.loader.TinkerLoader
                 */
                "com.tencent.tinker.loader.TinkerLoader",
                false
        );
    }
}
