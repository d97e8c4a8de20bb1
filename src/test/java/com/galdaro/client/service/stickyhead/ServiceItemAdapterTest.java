/*
 * Builds a two-entry adapter (a heading and one service under it) and binds it to a RecyclerView
 * on a five-span GridLayoutManager inside a Robolectric activity. It lays the list out at a fixed
 * size so both view holders exist, then checks the span sizes the adapter installs and that the
 * heading row has no click listener. Last, it checks that clicking the service row passes that
 * same ServiceItem object to the registered listener.
 */
package com.galdaro.client.service.stickyhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdaro.client.service.stickyhead.ServiceItemResult.ServiceBean.ServiceItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The all-services grid (AllServiceActivity): a group heading fills its row of the 5-column grid
 * and is not a service; a service takes one cell and a tap reports that service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceItemAdapterTest {

    @Test
    public void headingsFillTheRowAndServicesReportTheirTap() {
        // setup() drives the activity through create, start and resume, so setContentView and
        // layout run on a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceItem heading = new ServiceItem("物业服务", ServiceItemAdapter.TYPE_HEAD);
        ServiceItem service = new ServiceItem("报事报修", ServiceItemAdapter.TYPE_ITEM);
        List<StickyHeadEntity<ServiceItem>> data = new ArrayList<>();
        // The heading entry takes its type from heading.getItemType(), while the service entry
        // below passes TYPE_ITEM directly; both carry the same group key string.
        data.add(new StickyHeadEntity<>(heading, heading.getItemType(), "物业服务"));
        data.add(new StickyHeadEntity<>(service, ServiceItemAdapter.TYPE_ITEM, "物业服务"));

        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 5);
        list.setLayoutManager(grid);
        ServiceItemAdapter adapter = new ServiceItemAdapter(data);
        final List<ServiceItem> tapped = new ArrayList<>();
        adapter.setItemClickListener(new OnItemClickListener<ServiceItem>() {
            @Override
            public void onItemClick(View v, ServiceItem item, int position) {
                tapped.add(item);
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        // An exact 720x1280 measure and layout make the RecyclerView create and bind view holders;
        // without them findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        // A span size of 5 equals the grid's span count, so the heading takes the whole row, while
        // position 1 takes one of the five cells.
        assertEquals(5, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.hasOnClickListeners());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, tapped.size());
        // assertSame rather than assertEquals: the listener must receive the very item stored in
        // the entry.
        assertSame(service, tapped.get(0));
    }
}
