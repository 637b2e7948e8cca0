/*
 * Checks that the home page of a logged-in resident shows what the cloud serves: banner images,
 * function and shortcut labels, and the shop floors of one group. A shortcut click must open its
 * module. Banner images are collected by walking the banner's views for String tags.
 */
package com.welmelor.app.page.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymenia.cloudparking.ui.activity.CPMyCarActivity;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * A fresh AppRun per test.
     */
    @Rule
    public final AppRun app = new AppRun();

    /** A7: the home page shows the cloud's ads, functions, shortcuts and shop floors; a shortcut opens its module. */
    @Test
    public void homeShowsTheCloudsModels() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        View home = app.page().getView();
        Set<String> ads = new HashSet<>();
        // Collects the tags of every ImageView under the banner; the images are identified by tag,
        // not by what they draw.
        images(home.findViewById(R.id.banner), ads);
        assertEquals(new HashSet<>(Arrays.asList("banner://http://web.service.example/img/ad/1.png",
                "banner://http://web.service.example/img/ad/2.png")), ads);
        // containsAll ignores order and any extra labels on the screen.
        assertTrue(app.texts().containsAll(Arrays.asList("智能家居", "门禁", "我的", "社区公告",
                "我的车辆", "帮访客缴费", "报警记录")));
        // only the floors of group "A"
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rv_market_floor)).getAdapter().getItemCount());
        app.click("我的车辆");
        assertEquals(CPMyCarActivity.class, app.current().getClass());
    }

    /**
     * Depth-first walk: an ImageView with a String tag is added, and any other ViewGroup has its
     * children visited. The Set keeps each tag once, so an image repeated in several banner views
     * still gives one entry.
     */
    private static void images(View view, Set<String> tags) {
        if (view instanceof ImageView && view.getTag() instanceof String) {
            tags.add((String) view.getTag());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                images(((ViewGroup) view).getChildAt(i), tags);
            }
        }
    }
}
