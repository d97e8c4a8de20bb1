/*
 * Lays out seven fixed-size children in an AutoFlowLayout forced to 250 px wide, then checks line
 * wrapping, line centring, the two-line cap and the position the click listener receives. The
 * adapter gives each view a size of 90×40 with a 10 px right margin. measure runs before layout,
 * so child bounds exist when they are read.
 */
package com.pelreren.lib.view.flowlayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoFlowLayoutTest {

    @Test
    public void itemsWrapAtTheWidthCentreEachLineAndStopAtMaxLines() {
        AutoFlowLayout layout = new AutoFlowLayout(RuntimeEnvironment.getApplication());
        layout.setMaxLines(2);
        layout.setLineCenter(true);
        final int[] clicked = {-1};
        layout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View item) {
                clicked[0] = position;
            }
        });
        // Each item takes 90 + 10 = 100 px across, so 250 / 100 rounds down to 2 items a line. The
        // 50 px left over is split into 25 px on each side.
        layout.setAdapter(new FlowAdapter<String>(Arrays.asList("1", "2", "3", "4", "5", "6", "7")) {
            @Override
            public View getView(int position) {
                View view = new View(RuntimeEnvironment.getApplication());
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(90, 40);
                lp.rightMargin = 10;
                view.setLayoutParams(lp);
                return view;
            }
        });

        // 100 px per item on a 250 px line: two items a line, centred with 25 px on each side.
        layout.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 250, layout.getMeasuredHeight());

        // Two lines of 40 px give 80. The maxLines cap keeps items 4 to 6 from adding height.
        assertEquals(80, layout.getMeasuredHeight());
        assertEquals(25, layout.getChildAt(0).getLeft());
        assertEquals(125, layout.getChildAt(1).getLeft());
        // Item 2 starts the second line, so it returns to the 25 px offset and sits one line
        // height, 40 px, down.
        assertEquals(25, layout.getChildAt(2).getLeft());
        assertEquals(40, layout.getChildAt(2).getTop());
        assertEquals(40, layout.getChildAt(3).getTop());
        // Items past the second line are not shown.
        assertEquals(0, layout.getChildAt(4).getWidth());
        assertEquals(0, layout.getChildAt(6).getHeight());

        // Item 3 is the second item of line two, and the listener must receive its adapter
        // position 3.
        layout.getChildAt(3).performClick();
        assertEquals(3, clicked[0]);
    }
}
