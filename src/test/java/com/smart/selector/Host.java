package com.smart.selector;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part that Robolectric leaves out, shared by the start and the tests: a drawing surface
 * for CircleView, and each sound's length for MediaPlayer.
 */
public final class Host {

	private Host() {
	}

	/** Launches an activity as Android does (created, started, resumed, visible); setup idles. */
	public static <T extends Activity> ActivityController<T> launch(Class<T> type) {
		return Robolectric.buildActivity(type).setup();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Draws the activity's window a frame at a time for the given time, as a display does;
	 * Robolectric draws no frames, and views that animate in draw (the drawer) need them.
	 */
	public static void drawFrames(Activity activity, Duration time) {
		View window = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		for (long shown = 0; shown < time.toMillis(); shown += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			window.draw(canvas);
		}
	}

	/** Idles the main looper until the condition holds; the wheel's thread posts its changes. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(5);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The last frame that the view's surface showed. */
	public static Bitmap frame(SurfaceView view) {
		Surface surface = Shadow.extract(view);
		synchronized (surface.holder) {
			return surface.holder.front.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/**
	 * Tells MediaPlayer that each raw WAV sound can be prepared, and its length from its header.
	 */
	public static void registerSounds(Context context) throws Exception {
		for (Field field : R.raw.class.getFields()) {
			int id = field.getInt(null);
			try (InputStream in = context.getResources().openRawResource(id)) {
				byte[] header = new byte[44];
				new DataInputStream(in).readFully(header);
				if (!new String(header, 0, 4, "US-ASCII").equals("RIFF")) {
					continue;
				}
				long bytesPerSecond = littleEndian(header, 28);
				long dataBytes = littleEndian(header, 40);
				ShadowMediaPlayer.addMediaInfo(
						DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
						new ShadowMediaPlayer.MediaInfo((int) (dataBytes * 1000 / bytesPerSecond), 0));
			}
		}
	}

	private static long littleEndian(byte[] bytes, int offset) {
		return (bytes[offset] & 0xFFL) | (bytes[offset + 1] & 0xFFL) << 8
				| (bytes[offset + 2] & 0xFFL) << 16 | (bytes[offset + 3] & 0xFFL) << 24;
	}

	/**
	 * Robolectric's SurfaceView gives no canvas and never creates its surface. This one gives a
	 * double-buffered bitmap of the view's size, tells the callbacks surfaceCreated once the view is
	 * shown (after its first layout) and surfaceDestroyed when it leaves the window.
	 */
	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {

		@RealObject
		private SurfaceView view;
		private final BitmapHolder holder = new BitmapHolder();

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}

		@Override
		@Implementation
		protected void onAttachedToWindow() {
			view.post(() -> {
				holder.front = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				holder.back = holder.front.copy(Bitmap.Config.ARGB_8888, true);
				for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
					callback.surfaceCreated(holder);
				}
			});
		}

		@Implementation
		protected void onDetachedFromWindow() {
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceDestroyed(holder);
			}
			holder.front = null;
			reflector(SurfaceViewReflector.class, view).onDetachedFromWindow();
		}
	}

	static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {

		volatile Bitmap front;
		Bitmap back;

		@Override
		public synchronized Canvas lockCanvas() {
			return front == null ? null : new Canvas(back);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (this) {
				Bitmap shown = back;
				back = front;
				front = shown;
			}
			try {
				// A frame every 10 ms, as a display paces its surface.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@ForType(SurfaceView.class)
	interface SurfaceViewReflector {
		@Direct
		void onDetachedFromWindow();
	}
}
