/*
 * Opens the main screen against the test backend and checks the Home tab. The maker and parent
 * lists show the server's titles, each card or button starts the expected screen with its extras,
 * and signed-out users are sent to login. `home()` builds the host and hands back the Home
 * fragment's view. `titles()` waits for a list to be fully bound before reading it.
 * `clickBanner()` scrolls the banner to a page and clicks it once that page is bound.
 */
package com.garvabex.scratchJr.mvp.view.main.fragment;

import static com.garvabex.scratchJr.mvp.view.login.Accounts.click;
import static com.garvabex.scratchJr.mvp.view.login.Accounts.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.VideoInfoBean;
import com.garvabex.scratchJr.mvp.view.WebActivity;
import com.garvabex.scratchJr.mvp.view.expand.ClassWorksActivity;
import com.garvabex.scratchJr.mvp.view.expand.FreeDesignActivity;
import com.garvabex.scratchJr.mvp.view.expand.SignedIn;
import com.garvabex.scratchJr.mvp.view.home.ArticleDetailsActivity;
import com.garvabex.scratchJr.mvp.view.home.VideoListActivity;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.mvp.view.main.MainActivity;
import com.garvabex.scratchJr.utils.UserHelper;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The Home tab: the server's videos, the cards, banners and works buttons open their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Assigned by `home()`. `started(host, ...)` checks the intents fired from this instance.
     */
    private MainActivity host;

    /**
     * Builds the activity with `setup()` and returns the `HomeFragment`'s view without selecting a
     * tab. It throws if no Home fragment is attached.
     */
    private View home() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) return fragment.getView();
        }
        throw new AssertionError("no Home tab");
    }

    /** the card titles once the server's videos are in */
    private static List<String> titles(RecyclerView cards, int count) throws InterruptedException {
        // Both checks are needed. The adapter count can be right before layout, and
        // `findViewHolderForAdapterPosition` returns null for positions not laid out yet, which
        // would break the loop below.
        SignedIn.await(() -> cards.getAdapter().getItemCount() == count
                && cards.findViewHolderForAdapterPosition(count - 1) != null ? true : null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Waits for two real banner pages, then moves without animation to adapter position `real +
     * 1`, the offset this banner's pages use ahead of the first real one. For example, real 0 maps
     * to position 1.
     */
    private static void clickBanner(Banner<?, ?> banner, int real) throws InterruptedException {
        SignedIn.await(() -> banner.getRealCount() == 2 ? true : null);
        banner.setCurrentItem(real + 1, false);
        // `ViewPager2` holds its pages in an internal `RecyclerView`, its first child, which is
        // searched for the page's holder.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // The lambda yields null until that page's holder exists. Its item view is then clicked.
        click(SignedIn.await(() -> {
            RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(real + 1);
            return page == null ? null : page.itemView;
        }));
    }

    @Test
    public void aSignedInUserSeesTheServersVideosAndTheCardsAndWorksButtonsOpenTheirScreens() throws Exception {
        SignedIn.user("13800190001", 0, 0);
        View home = home();
        RecyclerView makers = home.findViewById(R.id.maker_recycler_view);
        // The cards must appear in the server's order.
        assertEquals(Arrays.asList("我的小花园", "太空旅行", "赛车游戏", "下雪啦"), titles(makers, 4));
        View cover = makers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_maker_cover);
        // The cover must fill the full height of its parent card.
        assertEquals(cover.getHeight(), ((View) cover.getParent()).getHeight());
        RecyclerView parents = home.findViewById(R.id.parent_recycler_view);
        assertEquals(Arrays.asList("如何陪孩子学编程", "专注力从游戏开始"), titles(parents, 2));

        // Clicking the third card (index 2) opens the feed at position 2 with all four videos. The
        // item at that index carries id 153.
        click(makers.findViewHolderForAdapterPosition(2).itemView);
        Intent feed = started(host, VideoListActivity.class);
        assertEquals(2, feed.getIntExtra("position", -1));
        List<VideoInfoBean> videos = feed.getParcelableArrayListExtra("videoList");
        assertEquals(4, videos.size());
        assertEquals(153, videos.get(2).getId());

        click(parents.findViewHolderForAdapterPosition(1).itemView);
        // The second parent card (index 1) opens its article by id 132.
        assertEquals(132, started(host, ArticleDetailsActivity.class).getIntExtra("id", 0));

        click(home.findViewById(R.id.btn_class_works));
        started(host, ClassWorksActivity.class);
        click(home.findViewById(R.id.btn_my_works));
        started(host, FreeDesignActivity.class);
    }

    @Test
    public void signedOutTheWorksButtonsAskForLoginAndTheBannersOpenTheirPageOrRoute() throws Exception {
        // A running backend with no session, so the works buttons have no user.
        BackendServer.start();
        UserHelper.getInstance().loginOut();
        View home = home();
        click(home.findViewById(R.id.btn_class_works));
        started(host, LoginActivity.class);
        click(home.findViewById(R.id.btn_my_works));
        started(host, LoginActivity.class);

        Banner<?, ?> banner = home.findViewById(R.id.banner);
        clickBanner(banner, 0);
        String page = started(host, WebActivity.class).getStringExtra("webUrl");
        // The first banner's page is the server address, from the `app.server` system property,
        // plus the banner path.
        assertEquals(System.getProperty("app.server") + "/h5/banner1", page);
        clickBanner(banner, 1);
        // The second banner opens `MainActivity` itself, asking for pager 1.
        assertEquals(1, started(host, MainActivity.class).getIntExtra("pager", 0));
    }
}
