package cn.ralrinor.android.appwall;

/**
 * Callbacks fired as the app wall, app ads and single ads open and close.
 */
public interface AppWallListener {
    void onAppWallPresentScreen();

    void onAppWallDismissScreen();

    void onAppAdsPresentScreen(int type);

    void onAppAdsDismissScreen(int type);

    /**
     * Reports a load result; mode and count are passed through as the caller gave them.
     */
    void onReceiveSuccess(int mode, int count);

    void onReceiveFail(int mode, int code);

    void onAdPresentScreen();

    void onAdDismissScreen();
}
