/*
 * Drives the address book screen under Robolectric against the in-process test backend. Each test
 * seeds a signed-in user's saved addresses, reaches the screen, and reads name and address rows
 * from its two pager pages. Rows seeded with type 1 show on the first page and rows with type 2 on
 * the second. page() finds a pager fragment by the tag a FragmentPagerAdapter gives it, so a page
 * can be read only once its fragment exists.
 */
package com.dd.ddyd.activity.drawer;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.MeActivity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.dd.ddyd.Backend.signIn;
import static com.dd.ddyd.Shippers.*;
import static com.dd.ddyd.Ui.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DrawAddressActivityTest {

    /**
     * Returns null while the fragment for position i has not been created or has no view yet, so
     * callers poll it with idleUntil rather than reading it once.
     */
    private static View page(DrawAddressActivity book, int i) {
        Fragment f = book.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
        return f == null ? null : f.getView();
    }

    @Test
    public void addressBookListsSendersAndRecipientsAndSearchesClearsAndRefreshes() {
        // Another account's recipient is seeded first, so the exact lists asserted below also
        // prove that only the signed-in user's rows are shown.
        add(signIn("i7-other", 1), 2, "别人", "13800000004", "上海市-上海市-黄浦区", "南京东路1号");
        int me = signIn("i7-book", 1);
        add(me, 1, "王寄", "13800000001", "北京市-北京市-东城区", "东直门南大街5号");
        add(me, 2, "李收", "13800000002", "浙江省-杭州市-西湖区", "文三路90号");
        add(me, 2, "赵收", "13800000003", "上海市-上海市-黄浦区", "南京东路100号");
        click(Robolectric.buildActivity(MeActivity.class).setup().get().findViewById(R.id.tv_dzb));
        DrawAddressActivity book = Backend.next(DrawAddressActivity.class);
        ((TabLayout) book.findViewById(R.id.tabs)).getTabAt(1).select();
        // The test selects the second tab to get that page created, then waits, so that page(book,
        // 1) no longer returns null.
        Backend.idleUntil(() -> page(book, 1) != null);
        View senders = page(book, 0), recipients = page(book, 1);
        Backend.idleUntilAnswered(() -> texts(recipients, R.id.tv_name).size() == 2);
        assertEquals(Arrays.asList("李收", "赵收"), texts(recipients, R.id.tv_name));
        // The address text joins the three region parts without their dashes and appends the
        // street part.
        assertEquals("浙江省杭州市西湖区文三路90号", texts(recipients, R.id.tv_addres).get(0));
        assertEquals(Arrays.asList("王寄"), texts(senders, R.id.tv_name));

        EditText search = recipients.findViewById(R.id.et_search);
        search.setText("赵");
        // The search runs on the IME search action, not on the text change alone.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.idleUntil(() -> texts(recipients, R.id.tv_name).equals(Arrays.asList("赵收")));
        // Clearing the search with the delete icon must bring back both recipients.
        recipients.findViewById(R.id.iv_delete).performClick();
        Backend.idleUntil(() -> texts(recipients, R.id.tv_name).size() == 2);
        // This row is added straight to the backend, so only the pull-to-refresh below can make it
        // appear as the third row.
        add(me, 2, "钱收", "13800000005", "广东省-深圳市-南山区", "科技园南路10号");
        ((SmartRefreshLayout) recipients.findViewById(R.id.refreshLayout)).autoRefresh();
        Backend.idleUntil(() -> texts(recipients, R.id.tv_name).size() == 3);
    }

    @Test
    public void theRecipientsPageKeepsItsTypeWhenTheScreenIsRecreated() {
        int me = signIn("i7-again", 1);
        add(me, 1, "王寄", "13800000001", "北京市-北京市-东城区", "东直门南大街5号");
        add(me, 2, "李收", "13800000002", "浙江省-杭州市-西湖区", "文三路90号");
        // recreate() after setup rebuilds the activity, checking that the second page still loads
        // the type 2 rows and not the senders.
        DrawAddressActivity book = Robolectric.buildActivity(DrawAddressActivity.class).setup().recreate().get();
        ((TabLayout) book.findViewById(R.id.tabs)).getTabAt(1).select();
        Backend.idleUntil(() -> page(book, 1) != null && texts(page(book, 1), R.id.tv_name).equals(Arrays.asList("李收")));
    }
}
