/*
 * Drives MainActivity's tab pager and the Mine tab against the test backend. mine() finds the
 * MineFragment among the activity's fragments and returns its root view, so lookups hit that tab's
 * own buttons. Accounts.click and started() tap entries and check which screen each tap launched.
 * The first test runs signed out and moves to a tab through newIntent. The second signs a user in
 * through SignedIn before the activity is built.
 */
package com.garvabex.scratchJr.mvp.view.main;

import static com.garvabex.scratchJr.mvp.view.login.Accounts.click;
import static com.garvabex.scratchJr.mvp.view.login.Accounts.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.mvp.view.AboutActivity;
import com.garvabex.scratchJr.mvp.view.expand.SignedIn;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.mvp.view.main.fragment.MineFragment;
import com.garvabex.scratchJr.mvp.view.user.AccountManageActivity;
import com.garvabex.scratchJr.mvp.view.user.UserInfoActivity;
import com.garvabex.scratchJr.utils.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** The main shell: the `pager` extra picks a tab, back goes Home and twice there leaves; the Mine tab's entries. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Throws instead of returning null, so a missing tab fails with a clear message.
     */
    private static View mine(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) return fragment.getView();
        }
        throw new AssertionError("no Mine tab");
    }

    @Test
    public void thePagerExtraOpensMineWhichOffersLoginAndBackTwiceOnHomeLeaves() {
        // No @Before here, so this test starts the backend and signs out itself.
        BackendServer.start();
        UserHelper.getInstance().loginOut();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Delivers the pager extra to the running activity; 3 is the Mine tab.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("pager", 3));
        assertEquals(3, pager.getCurrentItem());
        View mine = mine(main);
        // Signed out, Mine hides the account entry and offers login.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_account).getVisibility());
        click(mine.findViewById(R.id.btn_login));
        started(main, LoginActivity.class);

        // The first back press from Mine returns to Home (item 0) instead of leaving.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        // On Home, one press does not finish the activity; the second does.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSignedInUsersMineTabOpensTheProfileAccountAndAbout() throws Exception {
        // Signed in before the activity is built, so Mine renders the signed-in view.
        SignedIn.user("13800140002", 0, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mine(main);
        assertEquals(View.GONE, mine.findViewById(R.id.btn_login).getVisibility());
        assertEquals("13800140002", ((TextView) mine.findViewById(R.id.tv_user)).getText().toString());
        click(mine.findViewById(R.id.tv_child_info));
        // The profile entry passes type 1.
        assertEquals(1, started(main, UserInfoActivity.class).getIntExtra("type", 0));
        click(mine.findViewById(R.id.tv_account));
        started(main, AccountManageActivity.class);
        click(mine.findViewById(R.id.tv_about));
        started(main, AboutActivity.class);
    }
}
