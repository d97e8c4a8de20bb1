/*
 * Signs in through AppHost and checks two service screens. The phone book is reached by starting
 * MessageCenterEmptyActivity with the payload a message list would pass; its headline number is
 * dialed first, then a listed row's call icon. The community screen is reached from the
 * all-services grid. Its info tab is read as flat texts, and its photos tab (ViewPager page 1) is
 * used to upload through UploadCommunityPhotoActivity, with the new photo expected first in the
 * list. Each dial is checked through the dialed helper's intent data.
 */
package com.galdaro.client.telephone;

import static com.galdaro.client.Views.texts;
import static com.galdaro.client.report.Screens.addPhoto;
import static com.galdaro.client.report.Screens.dialed;
import static com.galdaro.client.report.Screens.galleryHoldsAPhoto;
import static com.galdaro.client.report.Screens.inRow;
import static com.galdaro.client.report.Screens.rows;
import static com.galdaro.client.report.Screens.shows;
import static com.galdaro.client.report.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.message.MessageCenterEmptyActivity;
import com.galdaro.client.service.AllServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The property's phone book and the community's info and photos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class TelephoneJobsTest {
    private static final String MOBILE = "13800000001";

    /** the community screen from the service catalogue, once its info is in */
    private static Activity community(AppHost host) throws Exception {
        MainActivity home = host.signIn(MOBILE);
        tap(home, "全部服务");
        // Waits for AllServiceActivity and for its entry text, since the catalogue fills only
        // after a network answer.
        Activity services = host.runUntil(screen -> screen instanceof AllServiceActivity && shows(screen, "社区信息"));
        tap(services, "社区信息");
        // Waiting on the overview heading makes sure the community info has arrived before callers
        // read it.
        return host.runUntil(screen -> screen instanceof MyCommunityActivity && shows(screen, "小区概况"));
    }

    private static RecyclerView photos(Activity community) {
        return community.findViewById(R.id.rv_photo);
    }

    /** the photos tab, once its photos are in */
    private static void photosTab(AppHost host, Activity community) throws Exception {
        ((ViewPager) community.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Switching pages does not load photos at once; the wait holds until the adapter is set
        // and at least one child is laid out.
        host.runUntil(screen -> photos(community).getAdapter() != null && photos(community).getChildCount() > 0);
    }

    @Test
    public void aResidentDialsThePropertyNumbers() throws Exception {
        AppHost host = new AppHost();
        host.signIn(MOBILE);
        // a message-centre message "物业电话$ET9901" opens the phone book, as the message list passes it on
        Intent message = new Intent(host.current(), MessageCenterEmptyActivity.class);
        // The extra holds a label and a service code separated by '$'; noJurisdictionJump is set
        // to true, as the message list passes it.
        message.putExtra("data", "物业电话$ET9901");
        message.putExtra("noJurisdictionJump", true);
        host.startFromCurrent(message);
        Activity phones = host.runUntil(screen -> screen instanceof PropertyPhoneActivity && shows(screen, "0755-26000000"));
        tap(phones.findViewById(R.id.play_phone));
        // The headline play_phone button dials its number as a tel: URI.
        assertEquals("tel:0755-26000000", dialed().getData().toString());
        // the headline number is the first entry and is not listed again
        ListView list = phones.findViewById(R.id.property_listview);
        // Takes the first text of rows 0 to 2; the headline number is not among them.
        assertEquals(Arrays.asList("保安监控室", "维修热线", "社区居委会"),
                Arrays.asList(rows(list).get(0).get(0), rows(list).get(1).get(0), rows(list).get(2).get(0)));
        // The condition is always true, so this returns on its first check and only lets the host
        // run once before a row's icon is tapped.
        host.runUntil(screen -> true);
        // The call icon in the row with the matching label dials that row's own number, not the
        // headline one.
        tap(inRow(list, "维修热线", R.id.iv_phone_call));
        assertEquals("tel:0755-26000003", dialed().getData().toString());
    }

    @Test
    public void aResidentReadsTheCommunityInfoAndUploadsAPhoto() throws Exception {
        // Puts a picture in the gallery before the host starts, so addPhoto has one to pick on the
        // upload screen.
        galleryHoldsAPhoto();
        AppHost host = new AppHost();
        Activity community = community(host);
        // Reads every text under the ViewPager, so the labels and values of all cards end up in
        // one list.
        List<String> info = texts(community.findViewById(R.id.viewPager));
        // a card shows its first four rows, an empty value as "---"
        assertTrue(info.toString(), info.containsAll(Arrays.asList("占地面积:", "5.2万㎡", "绿化率:", "35%", "停车费:", "---")));
        // This label lies past a card's first four rows, so it must not be shown.
        assertFalse(info.contains("容积率:"));
        assertTrue(info.containsAll(Arrays.asList("翠湖便利店", "0755-26000011")));
        // The phone icon in the row holding that number dials it.
        tap(inRow(community.findViewById(R.id.viewPager), "0755-26000012", R.id.iv_convenience_services_phone));
        assertEquals("tel:0755-26000012", dialed().getData().toString());

        photosTab(host, community);
        // Counted before the upload; the wait below expects exactly one more item.
        int before = photos(community).getAdapter().getItemCount();
        tap(community.findViewById(R.id.rl_upload_photo));
        Activity upload = host.runUntilOn(UploadCommunityPhotoActivity.class);
        addPhoto(host, upload, upload.findViewById(R.id.gv_select_pic_list));
        tap(upload.findViewById(R.id.tv_save));
        host.runUntil(screen -> upload.isFinishing());
        // The upload screen closes first, and the photo list then refreshes to show one more item.
        host.runUntil(screen -> photos(community).getAdapter().getItemCount() == before + 1);
        // Position 0 holds the newest photo, and its uploader name shows masked.
        View newest = photos(community).getLayoutManager().findViewByPosition(0);
        assertEquals("张*上传", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());
    }

    /** the upload is offered on the photos tab only, and asks for a picture */
    @Test
    public void aPhotoUploadIsOfferedWithThePhotosAndNeedsAPicture() throws Exception {
        AppHost host = new AppHost();
        Activity community = community(host);
        // The upload bar is hidden while the info tab is current.
        assertFalse(community.findViewById(R.id.rl_upload_photo).isShown());
        photosTab(host, community);
        assertTrue(community.findViewById(R.id.rl_upload_photo).isShown());
        tap(community.findViewById(R.id.rl_upload_photo));
        Activity upload = host.runUntilOn(UploadCommunityPhotoActivity.class);
        tap(upload.findViewById(R.id.tv_save));
        // Saving with no picture gives this toast, and after the host settles the screen is still
        // open.
        assertEquals("请至少选择或拍摄一张图片进行上传", ShadowToast.getTextOfLatestToast());
        host.runUntilSettled();
        assertFalse(upload.isFinishing());
    }
}
