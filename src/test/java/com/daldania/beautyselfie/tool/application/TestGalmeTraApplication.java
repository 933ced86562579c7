/*
 * Points the material server address at an unused local port before the application starts, so no
 * test reaches a real server unless it overrides this value.
 */
package com.daldania.beautyselfie.tool.application;

import com.galmetra.libstickercollage.stickervertical.mag.loader.MagLoader;

/**
 * The app under Robolectric (picked by its name): the material server setting points at this
 * machine, where nothing listens unless a test starts the material server stand-in.
 */
public class TestGalmeTraApplication extends GalmeTraApplication {

    @Override
    public void onCreate() {
        MagLoader.serverUrl = "http://127.0.0.1:9/public/PhotoGalmeTra/";
        super.onCreate();
    }
}
