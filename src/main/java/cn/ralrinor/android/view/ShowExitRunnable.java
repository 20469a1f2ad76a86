/*
 * When run, adds the screen ad layout's exit button using the layout's stored exit parameters.
 */
package cn.ralrinor.android.view;

class ShowExitRunnable implements Runnable {
    final ScreenAdLayout owner;
    
    ShowExitRunnable(ScreenAdLayout layout) {
        owner = layout;
    }
    
    @Override
    public void run() {
        owner.addView(owner.exitButton, owner.exitParams);
    }
}
