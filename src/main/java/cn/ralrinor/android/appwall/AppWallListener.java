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
     * Reports a load result; i and j are passed through as the caller gave them.
     */
    void onReceiveSuccess(int i, int j);

    void onReceiveFail(int i, int j);

    void onAdPresentScreen();

    void onAdDismissScreen();
}
