/*
 * Tests the touch-handling rules one at a time, without a running session. It covers TapDetector
 * pairing a down with its up, RotationGestureDetector forgetting a cancelled pinch, and
 * SessionManager giving touch delegates to new views. It also covers ViewUtils indexing siblings
 * of the same class and ViewUtils' list-edge checks on a ListView that has been laid out. setUp
 * and tearDown place and remove Robolectric's Application around each test.
 */
package com.appsee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that touches rest on: the detectors, the touch delegates and what a tapped view is told apart by */
@RunWith(RobolectricTestRunner.class)
public class TouchesTest {

    @Before
    public void setUp() throws Exception {
        LibraryState.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        LibraryState.setApplication(null);
    }

    @Test
    public void aQuickTapIsReportedAndAnUpWithoutItsDownIsNot() {
        final List<MotionEvent> taps = new ArrayList<MotionEvent>();
        TapDetector detector = new TapDetector(new TapListener() {
            @Override
            public void onTap(MotionEvent event) {
                taps.add(event);
            }
        });

        // An up with no down before it has no start to measure from, so no tap is reported.
        detector.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(taps.isEmpty());

        detector.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down at time 0 and an up at event time 100 ms, at the same point, count as one quick
        // tap.
        detector.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(1, taps.size());
    }

    @Test
    public void aCancelledPinchLeavesTheNextPinchToBeMeasuredFromItsOwnStart() {
        final List<Integer> scales = new ArrayList<Integer>();
        RotationGestureDetector detector = new RotationGestureDetector(new RotationGestureDetector.Listener() {
            @Override
            public void onRotate(float amount, short[] ids, MotionEvent event) {
            }

            @Override
            public void onScale(int delta, short[] ids, MotionEvent event) {
                scales.add(delta);
            }
        });

        // The first gesture starts with finger 1 at x 300, 200 px from finger 0, and is then
        // cancelled without either finger lifting.
        detector.onTouchEvent(twoFingers(MotionEvent.ACTION_DOWN, 0, 300));
        detector.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 1, 300));
        // After the cancel, the detector must drop the 200 px starting gap; otherwise the next
        // pinch would be measured against it.
        detector.onTouchEvent(twoFingers(MotionEvent.ACTION_CANCEL, 0, 300));

        // fingers 40 px apart spread to 200 px
        detector.onTouchEvent(twoFingers(MotionEvent.ACTION_DOWN, 0, 140));
        detector.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 1, 140));
        // Lifting finger 1 at x 300 ends the pinch. The gap grew from 40 to 200 px, so one
        // positive scale is reported. If the cancelled pinch's 200 px start had been kept, the
        // change would be 0.
        detector.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP, 1, 300));
        detector.onTouchEvent(twoFingers(MotionEvent.ACTION_UP, 0, 300));

        assertEquals(1, scales.size());
        // Only the sign of the delta is checked, not its size.
        assertTrue(scales.get(0) > 0);
    }

    @Test
    public void viewsChangedGiveEveryViewWithoutOneATouchDelegate() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        ViewInterceptor interceptor = new ViewInterceptor(window, window.getDecorView(), null);
        View tracked = new View(activity);
        // This view already has a ViewTouchDelegate, as a view handled earlier would.
        tracked.setTouchDelegate(new ViewTouchDelegate(interceptor, tracked));
        View added = new View(activity);

        // Both views are in the change list, but only the one without a delegate should get a new
        // one.
        SessionManager.getInstance().onViewsChanged(interceptor, Arrays.asList(tracked, added));

        assertTrue(added.getTouchDelegate() instanceof ViewTouchDelegate);
    }

    @Test
    public void viewsWithTheSameRectKeepTheirOrderInTheTargetIndex() {
        // Two CheckBoxes share a parent and, never laid out, have the same empty rect. The first
        // one added is expected to be described as "1", which shows that insertion order decides
        // when rects tie.
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        CheckBox first = new CheckBox(RuntimeEnvironment.getApplication());
        root.addView(first);
        root.addView(new CheckBox(RuntimeEnvironment.getApplication()));

        assertEquals("1", ViewUtils.describeTargets(first, false, ViewUtils.toClassList(CheckBox.class)));
    }

    @Test
    public void aListBelowTheTopOfItsParentIsAtItsStartAndNotAtItsEndWhileItsLastRowIsClipped() {
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        parent.setOrientation(LinearLayout.VERTICAL);
        // A 100 px spacer pushes the list down, so its top is not at its parent's top.
        parent.addView(new View(RuntimeEnvironment.getApplication()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        String[] rows = new String[7];
        Arrays.fill(rows, "row");
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, rows));
        // The list is 300 px tall inside a 400 px parent, so it spans y 100 to y 400.
        parent.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // Measuring and laying out with exact sizes gives every view real bounds and lets the
        // ListView lay out the rows it can show, which both checks below read.
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 480, 400);

        // The first row sits at the list's top, so the list is at its start. Of the seven rows,
        // the last is clipped or not yet shown, so the list is not at its end.
        assertTrue(ViewUtils.isListAtStart(list));
        assertFalse(ViewUtils.isListAtEnd(list));
    }

    /** Finger 0 at x 100 and finger 1 at x = second, both at y 100; the action's pointer is the given index */
    private static MotionEvent twoFingers(int action, int index, float second) {
        // Both pointers are always filled in, but ACTION_DOWN and ACTION_UP pass a count of 1, so
        // only finger 0 is in those events.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 100 : second;
            coords[i].y = 100;
        }
        int count = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
        // The pointer index is shifted into the action's upper bits, so POINTER_DOWN with index 1
        // names finger 1. The trailing arguments are metaState 0, buttonState 0, x and y precision
        // 1, deviceId 0, edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(0, 0, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT), count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
