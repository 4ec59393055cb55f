/*
 * Checks the app shell. XYDApplication must report uncaught exceptions and low memory to a native
 * library, which writes them to the file named by ENGINE_REPORT. XYDWebView must lay a closable
 * overlay over its owner activity. XYDUtils must describe the build and the app, list files and
 * delete folders.
 */
package com.eldero.zpoc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	/**
	 * Static, so the library is loaded only once across all tests.
	 */
	private static boolean engineLoaded;

	/** As the engine does, from inside the sandbox (JNI binds a library to one class loader). */
	@Before
	public void loadEngine() {
		if (!engineLoaded) {
			// The library path comes from the engine.library system property.
			System.load(System.getProperty("engine.library"));
			engineLoaded = true;
		}
	}

	private static String engineReport() throws Exception {
		File file = new File(System.getenv("ENGINE_REPORT"));
		// A missing report file counts as empty, so a length of 0 is used as the starting point.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}

	@Test
	public void applicationReportsCrashesAndLowMemoryToTheEngine() throws Exception {
		XYDApplication app = (XYDApplication) RuntimeEnvironment.getApplication();
		assertSame(app, XYDApplication.getAppContext());
		Thread.UncaughtExceptionHandler jvm = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] passedOn = new Throwable[1];
		// Captures what the app's handler passes on; the JVM's handler is restored in the finally
		// block.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
		try {
			app.onCreate();
			final RuntimeException crash = new RuntimeException("boom", new IllegalStateException("root"));
			// Records the current length so that only the text this test adds is compared.
			int from = engineReport().length();
			Thread thread = new Thread(() -> {
				throw crash;
			});
			thread.start();
			thread.join();
			app.onLowMemory();
			StringWriter trace = new StringWriter();
			crash.printStackTrace(new PrintWriter(trace));
			// The crash must appear as "java exception:" followed by its full stack trace, and
			// then "low memory".
			assertEquals("java exception:\n" + trace + "low memory\n", engineReport().substring(from));
			// After reporting, the app's handler hands the crash to the handler that was installed
			// before it.
			assertSame(crash, passedOn[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(jvm);
		}
	}

	@Test
	public void webViewOverlaysItsOwnerUntilClosed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		XYDWebView web = (XYDWebView) XYDWebView.get();
		// With no owner, opening a page adds nothing to any screen.
		XYDWebView.setOwner(null);
		web.openURL("http://127.0.0.1/a");
		assertEquals(0, content.getChildCount());

		XYDWebView.setOwner(activity);
		web.openURL("http://127.0.0.1/a");
		FrameLayout layout = (FrameLayout) content.getChildAt(0);
		WebView first = (WebView) layout.getChildAt(0);
		ImageButton close = (ImageButton) layout.getChildAt(1);
		assertEquals("http://127.0.0.1/a", shadowOf(first).getLastLoadedUrl());
		// The close button sits at the top right corner, above the web view.
		assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity);
		// Opened again while open, the same overlay shows the new page.
		web.openURL("http://127.0.0.1/a2");
		assertEquals(2, layout.getChildCount());
		assertEquals("http://127.0.0.1/a2", shadowOf(first).getLastLoadedUrl());
		// Closing removes both children and destroys the web view.
		close.performClick();
		assertEquals(0, layout.getChildCount());
		assertTrue(shadowOf(first).wasDestroyCalled());

		// Opening after a close creates a new web view in the same layout.
		web.openURL("http://127.0.0.1/b");
		WebView second = (WebView) layout.getChildAt(0);
		assertNotSame(first, second);
		assertEquals("http://127.0.0.1/b", shadowOf(second).getLastLoadedUrl());
	}

	@Test
	public void utilsDescribeTheAppAndHandleFolders() throws Exception {
		ShadowBuild.setBrand("brand");
		ShadowBuild.setModel("model");
		ShadowBuild.setManufacturer("maker");
		ShadowBuild.setFingerprint("f/p");
		// Brand, model, manufacturer and fingerprint are joined with "/", and the fingerprint
		// itself contains one.
		assertEquals("brand/model/maker/f/p", XYDUtils.getDeviceDescription());
		assertEquals("com.eldero.zpoc", XYDUtils.getPackageName());
		assertEquals("1.0", XYDUtils.getVersionName());
		assertEquals("ZPOC", XYDUtils.getApplicationName());

		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tree");
		File file = new File(dir, "a");
		new File(dir, "sub").mkdirs();
		file.createNewFile();
		new File(dir, "sub/b").createNewFile();
		// Only plain files directly inside the folder are listed, not the sub folder or the files
		// within it.
		assertArrayEquals(new String[] {file.getAbsolutePath()}, XYDUtils.listFiles(dir.getPath()));
		// Deletes the whole tree, including the sub folder that is not empty.
		assertTrue(XYDUtils.deleteFile(dir.getPath()));
		assertFalse(dir.exists());
		// A missing folder lists as an empty array rather than null.
		assertEquals(0, XYDUtils.listFiles(dir.getPath()).length);
	}
}
