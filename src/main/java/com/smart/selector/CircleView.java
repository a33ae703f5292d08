package com.smart.selector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.dd.plist.NSDictionary;

import java.util.List;

/**
 * SurfaceView that draws a ring of items on its own thread and rotates it on fling or on request.
 * Drawing starts only once both the surface exists and start() has supplied items, whichever
 * happens last.
 */
public class CircleView extends SurfaceView implements SurfaceHolder.Callback {
	
	private static final String NAME_KEY = "Name";
	private static final String STATE_ONE_KEY = "State1";
	private static final String STATE_TWO_KEY = "State2";
	private static final String STATE_THREE_KEY = "State3";
	private static final String STATE_FOUR_KEY = "State4";
	private static final String PREFER_CLASS = "PreferredDefinitionClass";
	private static final String ALTERNATIVE_CLASS = "AlternativeDefinitionClass";
	// Circle item list
	private List<NSDictionary> mCircleItems;

	// Gesture detector
	private GestureDetector mGestureDetector;
	
	// Drawing thread
	private DrawingThread mDrawingThread;
	
	// Callback
	private OnSelectedItemChangedCallback mSelectedItemChangedCallback;
	
	// Flags for indicating whether we're ready to go or not
	private boolean surfaceReady = false;
	/**
	 * start() may run before the surface exists; surfaceCreated then replays start() with the
	 * stored list and resource ID.
	 */
	private boolean itemsReady = false;
	
	// Values to hold until we're ready
	private int overlayDrawableResId;
	
	private BitmapDrawable overlayBitmapDrawable;
	/**
	 * Static, so it is shared by every CircleView. It is updated on the UI thread after each
	 * selection callback.
	 */
	public static int selectedPosition = 0;


	public CircleView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
	}
	
	/**
	 * Creates a new program module view.
	 * @param context the context in which this view is created
	 * @param circleItems the list of items to display
	 * @param staticResourceId the overlay resource ID
	 * @param selectedItemChangedCallback callback, called whenever the selected item on the circle changed
	 */
	public CircleView(Context context, List<NSDictionary> circleItems, int staticResourceId,
			OnSelectedItemChangedCallback selectedItemChangedCallback) {
		super(context);
		getHolder().addCallback(this);
		mSelectedItemChangedCallback = selectedItemChangedCallback;
		// If the surface is not created yet, this only stores the values; the thread starts later
		// from surfaceCreated.
		start(circleItems, staticResourceId);
	}
	
	/**
	 * Creates a new program module view.
	 * @param context the context in which this view is created
	 * @param circleItems the list of items to display
	 * @param staticResourceId the overlay resource ID
	 */
	public CircleView(Context context, List<NSDictionary> circleItems, int staticResourceId) {
		this(context, circleItems, staticResourceId, null);
	}
	
	/**
	 * Starts this program module with the given data.
	 * @param circleItems the list of items to display
	 * @param overlayDrawableResId the resource ID of the circle overlay drawable
	 */
	public void start(List<NSDictionary> circleItems, int overlayDrawableResId) {
		
		// Set values
		mCircleItems = circleItems;
		this.overlayDrawableResId = overlayDrawableResId;
		
		// Set flag
		itemsReady = true;
		
		// If the surface is ready, we're good to go
		if (surfaceReady) {
			
			// Get rid of the old drawing thread, or create the gesture detector on first start
			if (mDrawingThread != null) {
				// The old thread is joined before anything else, so it no longer draws the bitmap
				// recycled below. The gesture detector is created whenever no thread exists,
				// including after the surface was destroyed.
				teardownDrawingThread();
			} else {
				OnCircleViewFlingListener flingListener = new OnCircleViewFlingListener(this);
				mGestureDetector = new GestureDetector(getContext(), flingListener);
			}

			// Recycle the old bitmap
			if (overlayBitmapDrawable != null) {
				// Safe to recycle only because the previous drawing thread has already been
				// joined.
				overlayBitmapDrawable.getBitmap().recycle();
				overlayBitmapDrawable = null;
			}
			
	        // Load overlay bitmap
			Bitmap overlayBitmap = BitmapFactory.decodeResource(getResources(), overlayDrawableResId);
	        overlayBitmapDrawable = new BitmapDrawable(getResources(), overlayBitmap);
	        // These bounds cover the whole bitmap; doDraw uses them as the source rectangle and
	        // scales the bitmap into circleBounds.
	        overlayBitmapDrawable.setBounds(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight());

	        // Start new drawing thread
			mDrawingThread = new DrawingThread();
			mDrawingThread.setRunning(true);
			mDrawingThread.start();
			
			// Fire selected item changed callback for initialization
			fireSelectedItemChangedCallback();
		}
	}
	
	/**
	 * Sets a callback which is called whenever the item in the center is changed
	 * @param callback the callback
	 */
	public void setOnSelectedItemChangedCallback(OnSelectedItemChangedCallback callback) {
		mSelectedItemChangedCallback = callback;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		surfaceReady = true;
		if (itemsReady) {
			start(mCircleItems, overlayDrawableResId);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceReady = false;
		// Blocks until the drawing thread leaves its loop, so the surface is no longer used after
		// this callback returns.
		teardownDrawingThread();
	}
	
	private void teardownDrawingThread() {
		if (mDrawingThread != null) {
			mDrawingThread.setRunning(false);
			try {
				// Waits for run() to see running == false. If interrupted, the reference is still
				// dropped.
				mDrawingThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mDrawingThread = null;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before the first start there is no detector, and touches get the default handling.
		return mGestureDetector != null ?
				mGestureDetector.onTouchEvent(event) :
					super.onTouchEvent(event);
	}
	
	/**
	 * Rotates the circle in the given direction if it's not rotating at the moment.
	 * @param direction <code>true</code> for CW <code>false</code> for CC rotation
	 */
	public void rotate(boolean direction) {
		// Needs a running drawing thread, i.e. start() called with the surface ready.
		mDrawingThread.rotate(1, direction);
	}
	
	/**
	 * Rotates the circles to the given ("circular valid") index
	 * @param index the index to rotate to
	 */
	public void rotateToIndex(int index) {
		mDrawingThread.rotateToIndex(index);
	}
	
	private void fireSelectedItemChangedCallback() {
		// Fire callback
		if (mSelectedItemChangedCallback != null) {
			// doUpdate calls this from the drawing thread, so the callback and the list updates
			// are posted to the UI thread.
			post(new Runnable() {
				
				@Override
				public void run() {
					// The thread may be torn down between posting and running.
					if (mDrawingThread != null) {
						NSDictionary displayedItem =
								mDrawingThread.getCurrentDisplayedItem();
						 // Each item is expected to hold all seven keys.
						 String  name_value  = displayedItem.objectForKey(NAME_KEY).toString();
			              String  State1_value  = displayedItem.objectForKey(STATE_ONE_KEY).toString();
			              String  State2_value  = displayedItem.objectForKey(STATE_TWO_KEY).toString();
			              String  State3_value  = displayedItem.objectForKey(STATE_THREE_KEY).toString();
			              String  State4_value  = displayedItem.objectForKey(STATE_FOUR_KEY).toString();
			              String  prefer_class_value  = displayedItem.objectForKey(PREFER_CLASS).toString();
			              String  alternative_class_value  = displayedItem.objectForKey(ALTERNATIVE_CLASS).toString();
						mSelectedItemChangedCallback.OnSelectedItemChanged(name_value,
								State1_value,
								State2_value,
								State3_value,
								State4_value,
								prefer_class_value,
								alternative_class_value);
						
						// Read when the runnable runs, so a rotation committed after posting is
						// already reflected.
						selectedPosition = mDrawingThread.getCurrentDisplayedItemIndex();
						// On tablets the side list mirrors the wheel: it highlights, refreshes and
						// scrolls to the centre item.
						if(MainActivity.tabletSize){
							MainActivity.adapter.setSelectedItem(selectedPosition);
							MainActivity.adapter.notifyDataSetChanged();
							MainActivity.listview.smoothScrollToPosition(selectedPosition);
						}

					}
				}
			});
		}
	}
	
	/**
	 * Thread to handle the drawing
	 * 
	 */
	class DrawingThread extends Thread {
		
		/**
		 * Each visible item takes one of 16 segments around the circle.
		 */
		private final float NUMBER_OF_SEGMENTS = 16;
		/**
		 * 360 / 16 = 22.5 degrees per segment.
		 */
		private final float ANGLE_PER_SEGMENT = 360f / NUMBER_OF_SEGMENTS;
		
		// Path for the middle WordArt text
		private Path middlePath;
		private float middlePathLengthPerWord;
		
		// Path for the outer WordArt text
		private Path outerPath;
		private float outerPathLengthPerWord;
		
		// Path for the inner WordArt text
		private Path innerPath;
		private float innerPathLengthPerWord;
		
		// Path for the second middle WordArt text
		private Path middlePath1;
		private float middlePathLengthPerWord1;
		
		// Path for the second inner WordArt text
		private Path innerPath1;
		private float innerPathLengthPerWord1;
		
		// Text paint and text height
		private Paint textPaint;
		private float textHeight;
		
		// Circle boundaries
		private Rect circleBounds;
		
		// Flag which checks if this thread is running
		private boolean running = false;
		
		// Background color
		private int backgroundColor;
		
		// Index of the first visible item
		private int activeStartIndex = 0;
		/**
		 * Last item index drawn. The visible window runs from activeStartIndex to this, wrapping
		 * past the end of the list.
		 */
		private int activeEndIndex;
		private int pendingActiveStartIndex;
		private int pendingActiveEndIndex;
		
		// Rotation fields
		private boolean rotating = false;
		/**
		 * Degrees of animation on top of the committed indexes. It is reset to 0 whenever a
		 * rotation finishes.
		 */
		private float currentRotation = 0;
		private float targetRotation = currentRotation;
		/**
		 * 2 degrees per frame, so one 22.5° segment takes about 11 frames. The last step of 2° or
		 * less snaps to the target.
		 */
		private final float rotationStep = 2;

		// Center of the view
		private float oX;
		private float oY;
		
		/**
		 * Creates a new drawing thread.
		 */
		public DrawingThread() {
			// Lock canvas to measure the surface
			Canvas c = getHolder().lockCanvas();
			
			oX = c.getWidth() / 2f;
			oY = c.getHeight() / 2f;
			
			activeStartIndex = 0;
			// Five items are visible (0..4). With fewer than five, all are shown and end = size -
			// 1; a single item gives end = 0.
			activeEndIndex = 4;
			
			if (mCircleItems.size() < 5) {
				if (mCircleItems.size() == 1) {
					activeEndIndex = 0;
				} else {
					activeEndIndex = mCircleItems.size() - 1;
				}
			}
			
			// Hold background color
			backgroundColor = getResources().getColor(R.color.circle_background_color);
			
			// Load textpaint
			textPaint = new Paint();
			textPaint.setColor(getResources().getColor(android.R.color.black));
			textPaint.setTypeface(Typeface.SANS_SERIF);
					 
			int fontSize = getResources().getDimensionPixelSize(R.dimen.circle_font_size);
			textPaint.setStrokeWidth(0);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextSize(fontSize);
			textPaint.setAntiAlias(true);
			Rect textHeightBounds = new Rect();
			textPaint.getTextBounds("A", 0, 1, textHeightBounds);
			// The height of "A" is used to offset text by half a capital height from each path.
			textHeight = textHeightBounds.height();
			
			// Compute circle radius and bounds
			float bound;
			// The radius is half the shorter side, so the circle fits. For example, 1080x1920
			// gives bound 540 and the rectangle (0,420)-(1080,1500).
			if (c.getHeight() > c.getWidth()) {
				bound = 0.5f * c.getWidth();
			} else {
				bound = 0.5f * c.getHeight();
			}
			circleBounds = new Rect((int)(oX - bound), (int)(oY - bound), (int)(oX + bound), (int)(oY + bound));
			
			// Initialize paths
			initPaths(bound);
			
			// Unlock drawing
			getHolder().unlockCanvasAndPost(c);
			
			// Set flag
			running = true;
		}
		
		/*
		 * (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			// Thread.run() without a target does nothing; the loop below does the work.
			super.run();
			
			while (running) {
				Canvas c = getHolder().lockCanvas();
				// lockCanvas returns null once the surface is gone; the thread then ends itself.
				if (c == null) {
					running = false;
					break;
				}
				// Do updates
				doUpdate();

				// Let's draw
				doDraw(c);

				// Unlock drawing
				getHolder().unlockCanvasAndPost(c);
			}
		}
		
		private void initPaths(float circleRadius) {
			// Create outer path
			float outerPathRadius = 0.92f * circleRadius;
			// Arc length of one segment, used as the per-item hOffset. For example, circleRadius
			// 500 gives radius 460 and 2π·460/16 ≈ 180.6 px.
			outerPathLengthPerWord = (float) (2f * Math.PI * outerPathRadius / NUMBER_OF_SEGMENTS);
			outerPath = new Path();
			// Clockwise, so hOffsets measure distance in the same direction that positive canvas
			// rotation turns.
			outerPath.addCircle(oX, oY, outerPathRadius, Path.Direction.CW);
			// Create middle path
			float middlePathRadius = 0.84f * circleRadius;
			middlePathLengthPerWord = (float) (2f * Math.PI * middlePathRadius / NUMBER_OF_SEGMENTS);
			middlePath = new Path();
			middlePath.addCircle(oX, oY, middlePathRadius, Path.Direction.CW);
			// Create inner path
			float innerPathRadius = 0.78f * circleRadius;
			innerPathLengthPerWord = (float) (2f * Math.PI * innerPathRadius / NUMBER_OF_SEGMENTS);
			innerPath = new Path();
			innerPath.addCircle(oX, oY, innerPathRadius, Path.Direction.CW);
			
			// Create second middle path, inside the inner path
			float middlePathRadius1 = 0.68f * circleRadius;
			middlePathLengthPerWord1 = (float) (2f * Math.PI * middlePathRadius1 / NUMBER_OF_SEGMENTS);
			middlePath1 = new Path();
			middlePath1.addCircle(oX, oY, middlePathRadius1, Path.Direction.CW);
			// Create second inner path, inside the second middle path
			float innerPathRadius1 = 0.62f * circleRadius;
			innerPathLengthPerWord1 = (float) (2f * Math.PI * innerPathRadius1 / NUMBER_OF_SEGMENTS);
			innerPath1 = new Path();
			innerPath1.addCircle(oX, oY, innerPathRadius1, Path.Direction.CW);
			
		}
		
		/**
		 * The order matters: indexes are committed before currentRotation resets to 0. The next
		 * frame then draws the new start index at the same screen position the animation reached.
		 */
		private void doUpdate() {
			if (rotating) {
				if (currentRotation == targetRotation) {
					// Set rotating to false
					rotating = false;
					// Commit active indexes
					commitPendingActiveIndexes();
					// Reset current rotation
					currentRotation = 0;
					// Fire callback
					fireSelectedItemChangedCallback();
				} else if (Math.abs(currentRotation - targetRotation) <= rotationStep) {
					// Set current rotation
					currentRotation = targetRotation;
					// Set rotating to false
					rotating = false;
					// Commit active indexes
					commitPendingActiveIndexes();
					// Reset current rotation
					currentRotation = 0;
					// Fire callback
					fireSelectedItemChangedCallback();
				} else {
					// Do rotations
					if (currentRotation - targetRotation > 0) {
						// Moves one step toward the target from either side.
						currentRotation -= rotationStep;
					} else {
						currentRotation += rotationStep;
					}
				}
			}
		}
		
		private void doDraw(Canvas c) {			
			// The outer save wraps the whole frame; the inner save lets the overlay be drawn
			// unrotated.
			c.save();
			
			// Draw background
			c.drawColor(backgroundColor);
			
			// Save state before rotating
			c.save();
			
			// Rotate to the start offset
			float offset = -101.25f;
			// -101.25° is 4.5 segments of 22.5°.
			c.rotate(offset, oX, oY);
			// Apply currentRotation
			c.rotate(currentRotation, oX, oY);
			
			int currentAngle = 0;
			
			// Walks indexes circularly and stops only after drawing activeEndIndex. For example,
			// size 10, start 8, end 2 draws 8, 9, 0, 1, 2.
			for (int i = activeStartIndex; i < mCircleItems.size(); i = (i+1 < mCircleItems.size() ? i+1 : 0)) {
				NSDictionary currentCircleItem = mCircleItems.get(i);
				String State1_value = currentCircleItem.objectForKey(STATE_ONE_KEY).toString();
				String State2_value = currentCircleItem.objectForKey(STATE_TWO_KEY).toString();
				String State3_value = currentCircleItem.objectForKey(STATE_THREE_KEY).toString();
				String State4_value = currentCircleItem.objectForKey(STATE_FOUR_KEY).toString();
				
				// Draw middle
				c.drawTextOnPath(" "+ State1_value +"      ", middlePath, middlePathLengthPerWord * currentAngle, textHeight / 2f, textPaint);
				// Draw inner
				c.drawTextOnPath(" "+ State2_value, innerPath, innerPathLengthPerWord * currentAngle, textHeight / 2f, textPaint);
				// Draw middle1
				c.drawTextOnPath(" "+ State3_value +"      ", middlePath1, middlePathLengthPerWord1 * currentAngle, textHeight / 2f, textPaint);
				// Draw inner1
				c.drawTextOnPath(" "+ State4_value, innerPath1, innerPathLengthPerWord1 * currentAngle, textHeight / 2f, textPaint);
				
				// Counts segments, not degrees.
				currentAngle++;
				
				if (i == activeEndIndex) {
					break;
				}
			}
			
			// Draw circle
			c.restore();
			// Drawn after the restore, so the overlay stays fixed while the text rotates.
			c.drawBitmap(overlayBitmapDrawable.getBitmap(), overlayBitmapDrawable.getBounds(), circleBounds, textPaint);
			
			// Restore
			c.restore();
		}
		
		/**
		 * Returns the index of the currently displayed item in the circle.
		 * @return the item's index
		 */
		private int getCurrentDisplayedItemIndex() {
			// The centre item is the third visible one, wrapped; for example, size 10 and start 9
			// give 11 % 10 = 1, and a single item is its own centre.
			return (activeStartIndex + 2) % mCircleItems.size();
		}
		
		/**
		 * Returns the item which is currently displayed in the center.
		 * @return the currently displayed item
		 */
		private NSDictionary getCurrentDisplayedItem() {
			return mCircleItems.get(getCurrentDisplayedItemIndex());
		}
		
		/**
		 * Applied only when a rotation ends. During the animation, drawing uses the old indexes
		 * plus currentRotation.
		 */
		private void commitPendingActiveIndexes() {
			activeStartIndex = pendingActiveStartIndex;
			activeEndIndex = pendingActiveEndIndex;
		}
		
		/**
		 * Clockwise moves both indexes back by offset, with a single wrap. For example, size 10,
		 * start 1, offset 3 CW gives -2, which becomes 8.
		 */
		private void setPendingActiveIndexes(int offset, boolean direction) {
			pendingActiveStartIndex = activeStartIndex;
			pendingActiveEndIndex = activeEndIndex;
			
			if (direction) {
				pendingActiveStartIndex = pendingActiveStartIndex - offset;
				pendingActiveEndIndex = pendingActiveEndIndex - offset;
			} else {
				pendingActiveStartIndex = pendingActiveStartIndex + offset;
				pendingActiveEndIndex = pendingActiveEndIndex + offset;
			}
			
			// Correct circle
			if (pendingActiveStartIndex >= mCircleItems.size()) {
				pendingActiveStartIndex = pendingActiveStartIndex - mCircleItems.size();
			} else if (pendingActiveStartIndex < 0) {
				pendingActiveStartIndex = mCircleItems.size() + pendingActiveStartIndex;
			}
			if (pendingActiveEndIndex >= mCircleItems.size()) {
				pendingActiveEndIndex = pendingActiveEndIndex - mCircleItems.size();
			} else if (pendingActiveEndIndex < 0) {
				pendingActiveEndIndex = mCircleItems.size() + pendingActiveEndIndex;
			}
		}
		
		/**
		 * Rotates the circles to the given ("circular valid") index
		 * @param indexToRotateTo the index to rotate to
		 */
		private void rotateToIndex(int indexToRotateTo) {
			// Offset which defines how much we have to rotate
			int offset = 0;
			// Number of segments the animation turns
			int segments = 0;
			boolean rotateCW = false;
			// Requests made while turning are dropped, not queued.
			if (!rotating) {
				// Calculate offset
				offset = indexToRotateTo - getCurrentDisplayedItemIndex();
				if (offset < 0) {
					rotateCW = true;
				} else if (offset > 0) {
					rotateCW = false;
				} else {
					// Offset is zero, no need to start rotation
					return;
				}
				// Animate at most three segments for offsets greater than 2
				if (Math.abs(offset) <= 2) {
					segments = Math.abs(offset);
				} else {
					segments = 3;
				}
			} else {
				// No rotation can occur when we're still turning
				return;
			}
			
			float r = currentRotation;
			if (rotateCW) {
				r += (ANGLE_PER_SEGMENT * segments);
			} else {
				r -= (ANGLE_PER_SEGMENT * segments);
			}
			
			targetRotation = r;
			rotating = true;
			
			setPendingActiveIndexes(Math.abs(offset), rotateCW);
		}
		
		/**
		 * Rotates the circle in the given direction if it's not rotating at the moment.
		 * @param offset how many elements to rotate
		 * @param direction <code>true</code> for CW <code>false</code> for CC rotation
		 */
		private void rotate(int offset, boolean direction) {
			// Dropped while a rotation is in progress.
			if (!rotating) {
				float r = currentRotation;
				if (direction) {
					r += (ANGLE_PER_SEGMENT * offset);
				} else {
					r -= (ANGLE_PER_SEGMENT * offset);
				}
				
				targetRotation = r;
				rotating = true;
				
				setPendingActiveIndexes(offset, direction);
			}
		}
		
		private void setRunning(boolean running) {
			this.running = running;
		}
	}
}
