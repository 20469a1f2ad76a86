package cn.ralrinor.android.appwall.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.AppWallManager;
import cn.ralrinor.android.appwall.adapter.GridAppAdapter;
import cn.ralrinor.android.appwall.data.AppEntry;
import cn.ralrinor.android.appwall.data.AppInfo;
import cn.ralrinor.android.appwall.util.TabType;
import cn.ralrinor.android.appwall.view.AppDetailView;
import cn.ralrinor.android.appwall.view.ExpandableDescription;
import cn.ralrinor.android.appwall.widget.ListController;
import cn.ralrinor.android.model.AdDetail2;
import cn.ralrinor.android.model.AdHolder;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.model.AdSummary;
import cn.ralrinor.android.util.FileUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import standin.AdServer;

/** The offer wall, opened as the host opens it (AppWallManager.showAppWall), on the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AppWallViewTest {
	private AdServer server;
	private Activity host;
	/**
	 * Callbacks can come from worker threads while the test reads; copying with new ArrayList
	 * takes a snapshot under the list's lock before it is iterated.
	 */
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private final AppWallListener listener = new AppWallListener() {
		public void onAppWallPresentScreen() {
			calls.add("present");
		}

		public void onAppWallDismissScreen() {
			calls.add("dismiss");
		}

		public void onAppAdsPresentScreen(int type) {
			calls.add("ads " + type);
		}

		// Not recorded: no test asserts on this callback.
		public void onAppAdsDismissScreen(int type) {
		}

		public void onReceiveSuccess(int mode, int count) {
			calls.add("success " + mode + " " + count);
		}

		public void onReceiveFail(int mode, int code) {
			calls.add("fail " + mode + " " + code);
		}

		public void onAdPresentScreen() {
			calls.add("detail");
		}

		public void onAdDismissScreen() {
		}
	};

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager.init(host, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, 0, 0, "channel1");
		// A static, so it outlives a test in the same JVM; cleared so each test opens the wall
		// with no wall marked as showing.
		AppWallManager.isShowing = false;
		TabType.selected = 0; // no layout set yet, as at the start of the app
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each round advances the main looper's clock by 50 ms and sleeps 100 ms for worker
		// threads: up to about 20 s, after which the assert fails the test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}

	/** showAppWall, then the ad activity "O" it asked for, until the second tab shows its first page. */
	private ActivityController<AdActivity> open() throws Exception {
		new AppWallManager(host).showAppWall(listener);
		// peek leaves the intent queued; getNextStartedActivity then takes it.
		waitFor(() -> shadowOf(host.getApplication()).peekNextStartedActivity() != null);
		Intent started = shadowOf(host.getApplication()).getNextStartedActivity();
		assertEquals("O", started.getAction());
		ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, started).setup();
		// The wall view exists only once the activity has built its layout, hence the null check.
		waitFor(() -> wall(controller.get()) != null && wall(controller.get()).secondAdapter.getCount() > 0);
		return controller;
	}

	private static AppWallView wall(Activity activity) {
		return find(activity.getWindow().getDecorView(), AppWallView.class);
	}

	/** The first view of the type in the tree under view (the other screen tests use it too). */
	public static <T> T find(View view, Class<T> type) {
		// Depth first, the view itself before its children; null when the tree has none of the
		// type.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<String> packages(AppWallView wall) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < wall.secondAdapter.getCount(); i++) {
			names.add(((AppInfo) wall.secondAdapter.getItem(i)).getPackageName());
		}
		return names;
	}

	/** The list controller of the second tab, scrolled to its last row. */
	private static void scrollToEnd(AppWallView wall) {
		ListController controller = wall.secondPanel.content;
		int rows = wall.secondListView.getCount();
		// First visible 0, visible count and total both rows: the last row shows, which is what
		// asks for the next page.
		controller.onScroll(wall.secondListView, 0, rows, rows);
	}

	@Test
	public void openShowsTheSecondTabsFirstPage() throws Exception {
		AppWallView wall = wall(open().get());
		assertEquals(java.util.Arrays.asList("com.example.wall2", "com.example.wall4"), packages(wall));
		assertTrue(calls.contains("present"));
		// Mode 3 with count 2: the two apps of page 1 listed above.
		assertTrue(calls.contains("success 3 2"));
		assertTrue(calls.contains("ads 3"));
		// Event 51 (the second tab's page) goes to the event action.
		waitFor(() -> server.requests.contains(AdServer.API + "evt"));
		assertEquals(View.VISIBLE, wall.secondPanel.getVisibility());
		assertEquals(View.GONE, wall.firstPanel.getVisibility());
	}

	@Test
	public void scrollingToTheEndAppendsPagesUntilTheLast() throws Exception {
		final AppWallView wall = wall(open().get());
		scrollToEnd(wall);
		// Page 2 adds one row.
		waitFor(() -> wall.secondAdapter.getCount() == 3);
		assertEquals("com.example.wall6", packages(wall).get(2));
		assertEquals(3, wall.getSecondAppList().getList().size());
		// Page 3 is empty: it ends paging, and the end of the list asks for nothing more.
		scrollToEnd(wall);
		waitFor(() -> calls.contains("success 3 0"));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// The number of page requests once paging has ended; another scroll to the end must not
		// change it.
		int pages = Collections.frequency(new ArrayList<>(server.requests), AdServer.API + "walllist");
		scrollToEnd(wall);
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(pages, Collections.frequency(new ArrayList<>(server.requests), AdServer.API + "walllist"));
		assertEquals(3, wall.secondAdapter.getCount());
	}

	@Test
	public void refreshReplacesTheRowsSoTapsOpenTheRightApp() throws Exception {
		final AppWallView wall = wall(open().get());
		// The list pages on by itself while its end shows: wait for the last (empty) page, before and
		// after the refresh, as the rows seen in between depend on the pace of the fetches.
		waitFor(() -> {
			scrollToEnd(wall);
			return calls.contains("success 3 0");
		});
		// The refresh replaces the rows; the wait below is for a second empty page, the end of the
		// refreshed list.
		wall.secondPanel.refresh();
		waitFor(() -> {
			scrollToEnd(wall);
			return Collections.frequency(new ArrayList<>(calls), "success 3 0") == 2;
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(java.util.Arrays.asList("com.example.wall2", "com.example.wall4", "com.example.wall6"), packages(wall));
		assertEquals(3, wall.getSecondAppList().getList().size());
		// The data behind the rows matches them row for row, so a tap on row 0 opens wall2.
		assertEquals("com.example.wall2", ((AdSummary) wall.getSecondAppList().getList().get(0)).getPname());
	}

	@Test
	public void aRefreshWhileAPageLoadsShowsOnlyTheNewPages() throws Exception {
		final AppWallView wall = wall(open().get());
		// The end of the list asks for page 2 (unless it has by itself), and the refresh comes
		// before that page has arrived.
		scrollToEnd(wall);
		// Straight after the scroll, so the refresh comes while page 2 may still be loading.
		wall.secondPanel.refresh();
		waitFor(() -> {
			scrollToEnd(wall);
			return calls.contains("success 3 0");
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(java.util.Arrays.asList("com.example.wall2", "com.example.wall4", "com.example.wall6"), packages(wall));
	}

	@Test
	public void aDownloadLinkWithNoDotInItsLastPartShowsItsRowAndDetail() throws Exception {
		AppWallView wall = wall(open().get());
		// The last part of the path, "get", has no dot in it.
		String link = server.url() + "/files/get?app=902";
		// Its row in the list and in a grid, as they ask their adapters for it.
		AppInfo app = new AppInfo(null, link, "Wall app 9", "Wall app number 9", "90", "com.example.wall9", false);
		wall.secondAdapter.addData(Collections.singletonList(app), true);
		View row = wall.secondAdapter.getView(wall.secondAdapter.getCount() - 1, null, wall.secondListView);
		assertEquals("免费下载", ((AppListItemView) row).getButton().getText().toString());
		GridView grid = new GridView(host);
		GridAppAdapter gridAdapter = new GridAppAdapter(host, grid, wall);
		gridAdapter.addData(Collections.singletonList(app), true);
		assertEquals("免费下载", ((AppGridItemView) gridAdapter.getView(0, null, grid)).getButton().getText().toString());
		// Its detail page, opened by a row tap, is built to the end.
		((AdSummary) wall.getSecondAppList().getList().get(0)).setDown(link);
		wall.secondListView.performItemClick(null, 0, 0);
		Activity detail = Robolectric.buildActivity(AdActivity.class, shadowOf(host.getApplication()).getNextStartedActivity()).setup().get();
		assertNotNull(find(find(detail.getWindow().getDecorView(), AppDetailView.class), ExpandableDescription.class));
	}

	@Test
	public void aSecondOpenAfterCloseWorks() throws Exception {
		ActivityController<AdActivity> first = open();
		// finish alone clears isShowing and reports the dismiss; destroy comes after.
		first.get().finish();
		assertFalse(AppWallManager.isShowing);
		assertTrue(calls.contains("dismiss"));
		first.destroy();
		assertNotNull(wall(open().get()));
	}

	@Test
	public void installedAppsShowAsOpen() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.wall4";
		// wall4 is the second row of page 1, so only that row is marked installed.
		shadowOf(host.getPackageManager()).installPackage(installed);
		AppWallView wall = wall(open().get());
		assertFalse(((AppInfo) wall.secondAdapter.getItem(0)).isInstalled());
		assertTrue(((AppInfo) wall.secondAdapter.getItem(1)).isInstalled());
	}

	/** The row of the second tab at the given position, as the list shows it. */
	private static AppListItemView row(AppWallView wall, int position) {
		// Idling first lets the list lay out its rows.
		shadowOf(Looper.getMainLooper()).idle();
		// The list has children only for visible rows, so the child index is the position less the
		// first visible position.
		return (AppListItemView) wall.secondListView.getChildAt(position - wall.secondListView.getFirstVisiblePosition());
	}

	@Test
	public void rowButtonsDownloadOrOpenTheirApp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileUtils.getCacheFile(host, "app.apk").delete();
		ActivityController<AdActivity> controller = open();
		AppWallView wall = wall(controller.get());
		// Download: event 72 for that app, then the APK comes down and its install screen "F" opens.
		assertEquals("免费下载", row(wall, 0).getButton().getText().toString());
		row(wall, 0).getButton().performClick();
		// The event line holds the device's UUID, the ad id and 72.
		String event = "evt " + cn.ralrinor.android.util.AppInfo.getUuid(host) + " 902 72";
		waitFor(() -> server.events("evt").contains(event));
		waitFor(() -> shadowOf(host.getApplication()).peekNextStartedActivity() != null);
		assertEquals("F", shadowOf(host.getApplication()).getNextStartedActivity().getAction());
		// Installed meanwhile: after a resume the row offers to open it, and its button starts it.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.wall2";
		shadowOf(host.getPackageManager()).installPackage(installed);
		ComponentName main = new ComponentName("com.example.wall2", "com.example.wall2.Main");
		// An activity with a MAIN/LAUNCHER filter, so a launch intent for wall2 resolves to it.
		shadowOf(host.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(host.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// The pause and resume make the rows check again which apps are installed.
		controller.pause().resume();
		assertEquals("打开运行", row(wall, 0).getButton().getText().toString());
		row(wall, 0).getButton().performClick();
		assertEquals(main, shadowOf(host.getApplication()).getNextStartedActivity().getComponent());
	}

	@Test
	public void setLayoutTwoOpensTheWallAsGrids() throws Exception {
		// Set on one manager and read by another: the layout outlives the instance, and the intent
		// carries it as layout_type 2.
		new AppWallManager(host).setLayout(2);
		new AppWallManager(host).showAppWall(listener);
		waitFor(() -> shadowOf(host.getApplication()).peekNextStartedActivity() != null);
		Intent started = shadowOf(host.getApplication()).getNextStartedActivity();
		assertEquals(2, started.getIntExtra("layout_type", 0));
		final AppWallView wall = wall(Robolectric.buildActivity(AdActivity.class, started).setup().get());
		waitFor(() -> wall.secondGridAdapter.getCount() >= 2); // it may page on by itself
		assertTrue(calls.contains("ads 3"));
		// The end of the grid loads page 2; a cell's button downloads its app (event 72).
		wall.secondGridPanel.container.onScroll(wall.secondGrid, 0, 2, 2);
		waitFor(() -> wall.secondGridAdapter.getCount() == 3);
		shadowOf(Looper.getMainLooper()).idle();
		((AppGridItemView) wall.secondGrid.getChildAt(2)).getButton().performClick();
		String event = "evt " + cn.ralrinor.android.util.AppInfo.getUuid(host) + " 906 72";
		waitFor(() -> server.events("evt").contains(event));
	}

	/** "R" and "S", which nothing in the code sends, with the extras AppWallActivity reads. */
	@Test
	public void showcaseScreensOpenAsTheLauncherBuildsThem() throws Exception {
		AdDetail2 app = new AdDetail2();
		app.setId("102");
		app.setRsd("rsd102");
		Intent intent = new Intent(host, AdActivity.class).setAction("R").putExtra("ShowCaseAppAd", app);
		Activity showcase = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		assertNotNull(find(showcase.getWindow().getDecorView(), cn.ralrinor.android.appwall.view.ShowCaseDetailView.class));
		// Showing the showcase detail reports event 1 for ad 102.
		waitFor(() -> server.events("evt").contains("evt " + cn.ralrinor.android.util.AppInfo.getUuid(host) + " 102 1"));
		intent = new Intent(host, AdActivity.class).setAction("S").putExtra("ShowCase", new AdHolder());
		showcase = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		assertNotNull(find(showcase.getWindow().getDecorView(), ShowCaseView.class));
	}

	@Test
	public void aRowTapOpensItsDetailWithTheRelatedApps() throws Exception {
		AppWallView wall = wall(open().get());
		// Position 1 is wall4, the second row.
		wall.secondListView.performItemClick(null, 1, 1);
		Intent started = shadowOf(host.getApplication()).getNextStartedActivity();
		assertEquals("P", started.getAction());
		Activity detail = Robolectric.buildActivity(AdActivity.class, started).setup().get();
		AppDetailView page = find(detail.getWindow().getDecorView(), AppDetailView.class);
		assertEquals("com.example.wall4", page.appInfo.getPname());
		assertTrue(calls.contains("detail"));
		// The related grid: the other apps of its tab, from the server's related list.
		final GridView related = find(page, GridView.class);
		// Two related apps, wall2 and wall6, the rest of its tab; item 1 is wall6.
		waitFor(() -> related.getAdapter() != null && related.getAdapter().getCount() == 2);
		assertEquals("Wall app 2", ((AppEntry) related.getAdapter().getItem(0)).getTitle());
		related.performItemClick(null, 1, 1);
		started = shadowOf(host.getApplication()).getNextStartedActivity();
		assertEquals("V", started.getAction());
		assertEquals("com.example.wall6", ((AdInfo) started.getSerializableExtra("relatapp")).getPname());
	}
}
