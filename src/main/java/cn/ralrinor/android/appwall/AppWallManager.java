/*
 * Opens the app wall in two stages. setLayout records which tab to show. showAppWall checks the
 * network and a shared showing flag, starts a config thread, and passes the opening to a one-shot
 * single-thread executor. While isShowing is true, further showAppWall calls return without doing
 * anything. TabType.selected is static: setLayout writes it and the load task reads it when it
 * runs.
 */
package cn.ralrinor.android.appwall;

import android.content.Context;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.appwall.launch.AppWallOpener;
import cn.ralrinor.android.appwall.util.TabType;
import cn.ralrinor.android.util.ConnectionUtils;
import cn.ralrinor.android.util.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AppWallManager {
	Context context;
	/**
	 * Set here before the wall opens. AppWallLoadTask clears it if opening throws, and
	 * AppWallActivity.finish clears it when the wall screen closes.
	 */
	public static boolean isShowing = false;

	/**
	 * 仅作初始化使用
	 * 
	 * @param context
	 */
	public AppWallManager(Context context) {
		try {
			this.context = context;
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 设置浏览窗口,传值1为GAMES,2为APPS,其他值为GAMES
	 * 
	 * @param mode
	 *            模式设定
	 */
	public void setLayout(int mode) {
		try {
			if (mode == 1)
				TabType.selected = TabType.GAMES;
			else if (mode == 2)
				TabType.selected = TabType.APPS;
			else
				TabType.selected = TabType.GAMES;
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 弹出应用墙
	 * 
	 * @param listener
	 *            AppWall开闭监听器
	 */
	public void showAppWall(AppWallListener listener) {
		try {
			if (!ConnectionUtils.isNetworkAvailable(this.context) || isShowing)
				return;

			if (AdActivity.getInstance() != null) {
				if (AdActivity.getInstance().getMode().equals("O"))
					AdActivity.getInstance().finish();
			}
			// The config thread runs alongside the rest of this call, and nothing waits for it.
			new AppWallInitThread(this).start();

			if (cn.ralrinor.android.common.AdSettings.isAppWallEnabled()) {
				isShowing = true;

				Logger.info("init", TabType.selected + "APPWALL");

				// A selected value of 0 is replaced by the layout mode from settings, or by 1 if
				// reading it throws.
				if (TabType.selected == 0) {
					try {
						TabType.selected = cn.ralrinor.android.common.AdSettings
								.getLayoutMode(this.context);
						Logger.info("init",
								cn.ralrinor.android.common.AdSettings.getLayoutMode(this.context)
										+ "");
					} catch (Exception e) {
						TabType.selected = 1;
					}
				}
				AppWallOpener appwallloader = new AppWallOpener(this.context);
				ScheduledExecutorService executor = Executors
						.newSingleThreadScheduledExecutor();
				executor.execute(new AppWallLoadTask(this,
						appwallloader, listener));
				// shutdown still lets the one queued task run, after which the executor's thread
				// ends.
				executor.shutdown();
				return;
			}
		} catch (Exception e) {
		}

		return;
	}
}
