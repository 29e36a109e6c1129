/*
 * Checks that the user-orders screen, opened with an empty intent, selects its first tab.
 */
package com.dd.ddyd.activity.drawer;

import android.content.Intent;

import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserOrdersActivityTest {

    /** The home drawer's 我的订单 opens the screen with no extras: its first page. */
    @Test
    public void openedWithoutExtrasShowsTheFirstPage() {
        Backend.signIn("w21-orders");
        // With no extra naming a page, the selected tab position must be 0.
        TabLayout pages = Robolectric.buildActivity(UserOrdersActivity.class, new Intent()).setup().get().findViewById(R.id.tabs);
        assertEquals(0, pages.getSelectedTabPosition());
    }
}
