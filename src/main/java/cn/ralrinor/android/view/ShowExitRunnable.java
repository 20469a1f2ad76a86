package cn.ralrinor.android.view;

class ShowExitRunnable implements Runnable {
    final AdBannerLayout owner;
    
    ShowExitRunnable(AdBannerLayout layout) {
        owner = layout;
    }
    
    @Override
    public void run() {
        owner.addView(owner.exitButton, owner.exitParams);
    }
}
